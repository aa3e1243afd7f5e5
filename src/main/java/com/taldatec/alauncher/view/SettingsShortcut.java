/*
 * A home-screen shortcut that shows the themed settings icon and opens PreferenceActivity when
 * clicked.
 */
package com.taldatec.alauncher.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.taldatec.alauncher.activity.PreferenceActivity;
import com.taldatec.alauncher.model.LauncherItem;
import com.taldatec.alauncher.model.ThemeManager;
import com.ixvivio.mobolauncherplus.R;
import com.cylaza.ilauncher.LayoutDimens;
import com.cylaza.ilauncher.StatisticsHelper;

public class SettingsShortcut extends ShortcutItem{

	public SettingsShortcut(Context context, LauncherItem launcherItem) {
		super(context, launcherItem);
		initIcons(context);
	}

	private void initIcons(Context context) {
		iconWidth = LayoutDimens.getAppIconWidth();
		iconHeight = LayoutDimens.getAppIconHeight();
		// 设置图标
		
		iconBitmap = ThemeManager.getInstance().getIconBitmap(R.drawable.home_setting);
		
		// The bitmap is also put on the LauncherItem, so anything reading the item gets the same
		// icon.
		launcherItem.icon = iconBitmap;
	}
	
	@Override
	public void onClick(int x, int y) {
		// 点击被屏蔽时不处理
		boolean isBlocked = workSpace.isShaking();
		// Clicks are ignored while the workspace reports it is shaking.
		if (!isBlocked) {
			Intent intent = new Intent();

			intent.setClass(context, PreferenceActivity.class);
			context.startActivity(intent);
			// The transition is overridden only when both animation ids are set, and the cast
			// requires context to be an Activity.
			if (enterAnim != 0 && exitAnim != 0)
				((Activity) context).overridePendingTransition(enterAnim,
						exitAnim);
			
			// 通知工作空间打开程序项目
			workSpace.onItemDragEnd(this);
			
			StatisticsHelper.recordEvent("SETTING_CLICK");
		}
	}
}
