/*
 * Computes and caches screen-dependent layout sizes as statics, scaling fixed values designed for
 * a 720-pixel-wide screen by the real width. initialize must run before any getter, since every
 * field stays 0 until then. It reads display metrics and resources, then computeIconSizes and
 * computeFolderSizes overwrite several of the resource-read values with scaled ones.
 * setAppIconSize and setLabelSize can later replace the icon and label sizes with one of three
 * presets.
 */
package com.cylaza.ilauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.ixvivio.mobolauncherplus.R;

public class LayoutDimens {
	
	static String tag = LayoutDimens.class.getSimpleName(); 
	private static int screenWidth;
	private static int screenHeight;
	private static int cellHeight;
	private static int labelTextSize;
	private static int appIconWidth;
	private static int appIconHeight;
	private static int navBarHeight;
	private static int pageIndicatorGap;
	private static int pageIndicatorPadding;
	private static int workspaceHeight;
	private static int bottomBarHeight;
	private static int step1BgWidth;
	private static int step2BgWidth;
	private static int folderPageBgWidth;
	private static int folderPageBgHeight;
	private static int folderPageWidth;
	private static int folderPageHeight;
	private static int folderBgRound;
	private static int cellPadding;         //cell padding
	private static int boostPercentTextSize;//boost percent text size
	private static int folderPaddingHeight; //folderPage padding
	private static int folderIconSize;      //folder preview icon size
	private static int defaultWeekDaySize;  //calendar icon week day text size
	private static int defaultDateSize;     //calendar icon date text size
	
	private static int iconRound;

	/**
	 * Preset codes accepted by setAppIconSize and setLabelSize; any other value leaves the current
	 * size unchanged.
	 */
	public static int SIZE_SMALL = 0;
	public static int SIZE_NORMAL = 1;
	public static int SIZE_LARGE = 2;
	
	/**
	 * Scales a size from the 720-pixel reference width to the actual width, truncating the result.
	 * At 1080 pixels wide, 40 becomes 60; at 480 wide, 40 becomes 26.
	 */
	public static int scalePx(int size) {
		return (int) ((float) size * ((float) screenWidth / (float) 720));
	}

	public static void initialize(Context context) {
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		int dpi = context.getResources().getDisplayMetrics().densityDpi;
		Log.e(tag, "init mScreenWidth="+ screenWidth+ ", mScreenHeight="+ screenHeight+ ", dpi="+ dpi);
		
		// These four folder sizes and boostPercentTextSize are replaced at the end of initialize
		// by computeFolderSizes and computeIconSizes. Only the scaled values are visible through
		// the getters.
		folderPageWidth = context.getResources().getDimensionPixelSize(R.dimen.folder_page_width);
		folderPageHeight = context.getResources().getDimensionPixelSize(R.dimen.folder_page_height);
		folderPageBgWidth = context.getResources().getDimensionPixelSize(R.dimen.folder_page_bg_width);
		folderPageBgHeight = context.getResources().getDimensionPixelSize(R.dimen.folder_page_bg_height);
		
		boostPercentTextSize =context.getResources().getInteger(R.integer.boost_percent_text_size);
		
		// The mask drawable must be a BitmapDrawable or the cast throws. Its width and height are
		// later overwritten by computeIconSizes.
		Bitmap iconBg = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.appicon_mask)).getBitmap();
		appIconWidth = iconBg.getWidth();
		appIconHeight = iconBg.getHeight();
		
		// The step background widths stay unscaled bitmap widths, since no later step changes
		// them.
		step1BgWidth = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.step_1_bg)).getBitmap().getWidth();
		step2BgWidth = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.step_2_bg)).getBitmap().getWidth();
		
		iconRound = context.getResources().getInteger(R.integer.icon_round);
		folderBgRound = context.getResources().getInteger(R.integer.folder_bg_round);
		// Integer division: 1080 / 70 gives 15, and 720 / 70 gives 10.
		cellPadding = context.getResources().getDisplayMetrics().widthPixels/70;
		
		// Must follow the screenWidth read above, because both helpers compute their factor from
		// it.
		computeIconSizes();
		computeFolderSizes();
	}

	private static void computeIconSizes() {
		// At 1080 wide the factor is 1.5, giving icons of 180, a bottom bar of 300, a workspace of
		// 1386, label text of 42 and a cell height of 97 after truncation.
		float factor = ((float) screenWidth / (float) 720);
		
		appIconWidth = (int) (factor * 120);
		appIconHeight = (int) (factor * 120);
		bottomBarHeight = (int) (200 * factor);
		workspaceHeight = (int) (924 * factor);
		labelTextSize = (int) (28 * factor);
		navBarHeight = (int) (44 * factor);
		pageIndicatorGap = (int) (12 * factor);
		pageIndicatorPadding = (int) (18 * factor);
		cellHeight = (int) (65 * factor);
		boostPercentTextSize = (int)(35 * factor);
		defaultWeekDaySize = (int) (20 * factor);
		defaultDateSize = (int) (60 * factor);
	}

	private static void computeFolderSizes() {
		// Folder sizes use the same factor; at 720 wide the folder page is 600 by 520, and at 1080
		// wide it is 900 by 780.
		float factor = ((float) screenWidth / (float) 720);
		folderPageBgWidth = (int)(600 * factor);
		folderPageBgHeight = (int)(600 * factor);
		folderPageWidth = (int)(600 * factor);
		folderPageHeight = (int)(520 * factor);
		folderPaddingHeight = (int)(600 * factor);
		folderIconSize = (int)(120 * factor);
	}
	
	public static int getScreenWidth() {
		return screenWidth;
	}
	
	public static int getScreenHeight() {
		return screenHeight;
	}
	
	public static int getCellHeight() {
		return cellHeight;
	}
	
	public static int getLabelTextSize() {
		return labelTextSize;
	}
	
	public static int getAppIconWidth() {
		return appIconWidth;
	}

	public static int getAppIconHeight() {
		return appIconHeight;
	}
	
	public static int getNavBarHeight() {
		return navBarHeight;
	}

	public static int getPageIndicatorGap() {
		return pageIndicatorGap;
	}

	public static int getPageIndicatorPadding() {
		return pageIndicatorPadding;
	}

	public static int getWorkspaceHeight() {
		return workspaceHeight;
	}

	public static int getBottomBarHeight() {
		return bottomBarHeight;
	}

	public static int getStep1BgWidth() {
		return step1BgWidth;
	}

	public static int getStep2BgWidth() {
		return step2BgWidth;
	}
	
	public static int getFolderPageBgWidth() {
		return folderPageBgWidth;
	}

	public static int getFolderPageBgHeight() {
		return folderPageBgHeight;
	}

	public static int getFolderPageWidth() {
		return folderPageWidth;
	}
	
	public static int getFolderPageHeight() {
		return folderPageHeight;
	}

	public static int getIconRound() {
		return iconRound;
	}
	
	public static int getFolderBgRound() {
		return folderBgRound;
	}

	public static int getCellPadding() {
		return cellPadding;
	}
	
	public static int getBoostPercentTextSize() {
		return boostPercentTextSize;
	}
	
	public static int getFolderPaddingHeight() {
    	return folderPaddingHeight;
    }
	
	public static int getFolderIconSize() {
    	return folderIconSize;
    }

	public static int getDefaultWeekDaySize() {
		return defaultWeekDaySize;
	}

	public static int getDefaultDateSize() {
		return defaultDateSize;
	}

	/**
	 * 设置图标大小
     */
    public static void setAppIconSize(int iconSize) {
        // Small, normal and large map to 100, 120 and 130 reference pixels for both width and
        // height; at 1080 wide that is 150, 180 and 195.
        float factor = ((float) screenWidth / (float) 720);
        if (iconSize == SIZE_NORMAL) {
             appIconWidth = (int) (factor * 120);
             appIconHeight = (int) (factor * 120);
        } else if (iconSize == SIZE_SMALL) {
             appIconWidth = (int) (factor * 100);
             appIconHeight = (int) (factor * 100);
        } else if (iconSize == SIZE_LARGE) {
             appIconWidth = (int) (factor * 130);
             appIconHeight = (int) (factor * 130);
        }
    }

	/**
	 * 设置图标与文字间距
     */
	public static void setLabelSize(int labelSize){
		// Sets labelTextSize to 24, 28 or 32 reference units, which is 36, 42 or 48 at 1080 wide.
		float factor = ((float) screenWidth / (float) 720);
		if (labelSize == SIZE_NORMAL) {
			labelTextSize = (int) (factor *  28);
		} else if (labelSize == SIZE_SMALL) {
			labelTextSize = (int) (factor *  24);
		} else if (labelSize == SIZE_LARGE) {
			labelTextSize = (int) (factor *  32);
		}
	}
}
