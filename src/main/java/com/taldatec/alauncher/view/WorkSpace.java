/*
 * Runs the launcher home screen as a FrameLayout. It stacks a background image, a slidable layer
 * two screens wide (a search page and an app page), a paged grid of shortcut items, a bottom bar,
 * a folder overlay and a dragging layer. dispatchTouchEvent drives the state: ACTION_DOWN picks an
 * item, ACTION_MOVE either slides the layer or moves the dragged item, and ACTION_UP/CANCEL
 * settles the slide, merges into folders or places the item. Shared fields (shaking, inFolderMode,
 * inFolderAnimating, hasDragItem, dragItem, hoverItem, pendingItem) link these phases with the
 * messages posted to handler. bindViews, run from onFinishInflate, must come first because it
 * assigns every view field.
 */
package com.taldatec.alauncher.view;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.taldatec.alauncher.activity.PreferenceActivity;
import com.taldatec.alauncher.model.NotificationCounts;
import com.taldatec.alauncher.model.FolderInfo;
import com.taldatec.alauncher.model.LauncherItem;
import com.ixvivio.mobolauncherplus.R;
import com.cylaza.ilauncher.BatteryInfo;
import com.cylaza.ilauncher.DeviceUtils;
import com.cylaza.ilauncher.DrawableUtil;
import com.cylaza.ilauncher.LayoutDimens;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The WorkspaceCallback overrides (openFolder, closeFolder, onItemDropped, updateItemCount and
 * others) are entry points that the child views registered through setWorkspace(this) can call
 * back into.
 */
public class WorkSpace extends FrameLayout implements WorkspaceCallback {
	static final String TAG = WorkSpace.class.getSimpleName();

	// Page animation duration
	private final int pageAnimDuration = 400;

	// Page check delay
	private final int pageCheckDelay = 1000;

	// Shaking icon delay
	private final int shakeDelay = 25;

	// Long press response delay
	private final int longPressDelay = 1000;

	// Private message
	private final int msgInit = 1;
	/**
	 * Each what-code must stay distinct because removeMessages cancels by code. For example,
	 * removeMessages(msgHoverBlink) before re-posting it keeps only one blink timer queued.
	 */
	private final int msgExitShaking = 2;
	private final int msgLongPress = 3;
	private final int msgCheckChangePage = 4;
	private final int msgHoverBlink = 5;
	private final int msgEnterShaking = 6;
	private final int msgRefresh = 7;
	private final int msgWallpaper = 8;

	// View
	ImageView background;
	View staticLayer;
	DragingLayer dragingLayer;
	View slidableLayer;
	View appPage;
	PageContainer pageContainer;
	PageIndicator pageIndicator;
	SearchPage searchPage;
	Page animPage;
	FolderLayer folderLayer;
	BottomBar bottomBar;

	/**
	 * Target of the folder open and close animations; captureBackground gives it a background
	 * drawable, and updateBackgroundAlpha fades that drawable.
	 */
	View pageLayer;

	/**
	 * Last static wallpaper placed on background. refresh compares it by reference, so an
	 * unchanged drawable is not set again and msgWallpaper is not re-posted.
	 */
	Drawable wallpaperDrawable;
	/**
	 * Set by refresh when WallpaperManager reports wallpaper info; while it is true, both zoom
	 * animations return without starting.
	 */
	boolean hasLiveWallpaper;

	// State
	boolean shaking; // Is in shaking mode?
	boolean hasDragItem; // Is dragging an item now?
	boolean inFolderMode; // Is in folder mode?
	/**
	 * Set by openFolder when the opened item's page index is -2, which selects bottomBar as the
	 * animated page.
	 */
	boolean fromBottomBar;
	boolean inFolderAnimating; // Is folder animating now?

	// Shortcut (non-Folder)
	ShortcutItem dragItem;
	ShortcutItem selectedItem; // Current selected shortcut item
	/**
	 * Item displaced from its slot during a drag. handleDropTarget and handleDragMove keep only
	 * the first one (they assign only when null); onItemDropped pushes it onto the following pages
	 * and then clears it.
	 */
	ShortcutItem pendingItem;
	ShortcutItem hoverItem;
	ShortcutItem sourceItem;
	/**
	 * Screen rect of the item opened as a folder, shifted by its container's left/top; closeFolder
	 * reuses its top-left corner as the animation origin.
	 */
	Rect dragRect; // Current folder rect
	int sourcePosition;
	/**
	 * ACTION_UP builds or fills a folder only while this is true and hoverItem is non-null;
	 * handleDragMove clears it whenever the drag leaves a target.
	 */
	boolean waitingForDrop; // Is waiting for drop action?
	/**
	 * Set by onItemDragEnter and cleared by refresh; onResume leaves shaking mode only while it is
	 * false.
	 */
	boolean dropped;

	// System message shortcut item
	ShortcutItem messageItem;
	ShortcutItem phoneCallItem;
	BoostItem boostItem;
	CalendarItem calendarItem;
	ClockItem clockItem;

	int touchState;

	// Handler
	Handler handler;

	// Scroller
	boolean scrollingPage; // Scrolling page?
	/**
	 * Allows a single msgCheckChangePage per visit to a screen edge. handleDragMove clears it
	 * after posting, and startDrag sets it again.
	 */
	boolean pendingPageCheck = true;
	int hoverBlinkDelay = 200;
	int hoverBlinkLimit = 5;
	/**
	 * Reset to 0 each time a new hover target is found, before msgHoverBlink is posted.
	 */
	int hoverBlinkCount;
	int refreshCount; // redraws made by the shaking loop

	// Drag
	boolean hasMoved;
	private float downX;
	private float downY;
	private float lastTouchX;
	private float lastTouchY;

	// Scroller
	private Scroller scroller;
	/**
	 * The Scroller runs from 0 to the distance d, so computeScroll adds this base to getCurrX to
	 * get the absolute scrollX.
	 */
	int scrollStartX;
	/**
	 * The sign of the last finger delta passed to scrollContent decides which end scrollToLeftPage
	 * settles on.
	 */
	int lastScrollDelta;
	boolean scrolling;

	private static final Interpolator SCROLL_INTERPOLATOR = new EaseOutQuintInterpolator();

	/**
	 * scrollDirection is chosen once per gesture: ACTION_DOWN resets it to NONE, and the first
	 * ACTION_MOVE sets it through setScrollDirection.
	 */
	int DIRECTION_NONE = 0; // No direction
	int DIRECTION_VERTICAL = 1; // Vertical direction
	int DIRECTION_HORIZONTAL = 2; // Horizontal direction

	int scrollDirection = DIRECTION_HORIZONTAL;

	/**
	 * Container origin added to the opened item's bounds in openFolder; it is zeroed when the item
	 * is the one currently selected during shaking.
	 */
	int dragOffsetX = 0;
	int dragOffsetY = 0;
	/**
	 * Duration in milliseconds for both settle scrolls of the slidable layer.
	 */
	int scrollDuration = 800;
	/**
	 * Added to the Y origin used for hit tests in ACTION_DOWN, matching the top margins set in
	 * setStatusBarHeight.
	 */
	private int statusBarHeight;
	int pendingDelay = 10;

	public WorkSpace(Context context) {
		super(context);
		// Each constructor creates the handler, so messages can be posted whichever inflation path
		// built the view.
		handler = new WorkSpaceHandler(this);
	}

	public WorkSpace(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new WorkSpaceHandler(this);
	}

	public WorkSpace(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		handler = new WorkSpaceHandler(this);
	}

	/**
	 * 捕获背景，作为Page、Folder的背景
	 */
	final void captureBackground() {
		// Renders the background ImageView into its drawing cache and installs a drawable built
		// from it on pageLayer. When the cache is null, the page layer keeps its old background
		// and the cache is not destroyed.
		background.buildDrawingCache();
		background.setDrawingCacheEnabled(true);
		Bitmap drawingCache = background.getDrawingCache();

		if (drawingCache != null) {
			pageLayer.setBackgroundDrawable(DrawableUtil.createDrawable(
					drawingCache, getContext()));
			background.destroyDrawingCache();
		}
	}

	/**
	 * 更新背景透明度（左右滑动时）
	 */
	final void updateBackgroundAlpha() {
		// Fades the page background over the last two thirds of the slide. With width 1080:
		// fadeStart is 360 and fadeRange is 720. A scrollX of 720 gives fraction 0.5 and alpha
		// 127; a scrollX of 1080 gives alpha 0; a scrollX at or below 360 gives alpha 255.
		int fadeStart = getWidth() / 3;
		int fadeOffset = slidableLayer.getScrollX() - fadeStart;

		if (fadeOffset < 0) {
			fadeOffset = 0;
		}

		int fadeRange = getWidth() - fadeStart;
		float fraction = (float) fadeOffset / fadeRange;
		int alpha = (int) ((1.0F - fraction) * 255.0F);

		Drawable pageBackground = pageLayer.getBackground();
		if (pageBackground != null)
			pageBackground.setAlpha(alpha);
	}

	/**
	 * 更新静态层透明度（左右滑动时）
	 */
	private void updateStaticLayerAlpha() {
		// Same numbers as updateBackgroundAlpha. With width 1080 and scrollX 720, the static layer
		// alpha is 0.5.
		int fadeStart = getWidth() / 3;
		int fadeOffset = slidableLayer.getScrollX() - fadeStart;

		if (fadeOffset < 0) {
			fadeOffset = 0;
		}

		int fadeRange = getWidth() - fadeStart;
		// This uses the same ramp as updateBackgroundAlpha but not inverted: the static layer is
		// invisible at the search-page end and opaque at full width. refresh fires only when the
		// ramp is clamped at 0.
		float fraction = (float) fadeOffset / fadeRange;
		staticLayer.setAlpha(fraction);
		if (fadeOffset == 0)
			searchPage.refresh();
	}

	private boolean isOnMainPage() {
		boolean ret = false;
		// scrollContent clamps scrollX to at most the width, so this returns false only when the
		// layer is fully scrolled to the width.
		if (slidableLayer.getScrollX() < getWidth()) {
			ret = true;
		}
		return ret;
	}

	// Auto hide softkey
	private void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Called on every slide step so the keyboard is hidden as soon as the layer moves.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}

	private void scrollToLeftPage() {
		// Settles after the finger lifts. A zero or positive last delta targets scrollX 0; a
		// negative one targets the width. Example with width 1080: scrollX 700 and lastScrollDelta
		// -12 give target 1080 and d = 380, so the Scroller runs 0→380 and computeScroll adds 700.
		int targetX = lastScrollDelta >= 0 ? 0 : getWidth();
		scrollStartX = slidableLayer.getScrollX();
		int duration = scrollDuration;
		int d = targetX - scrollStartX;

		scroller.startScroll(0, 0, d, 0, duration);
		scrolling = true;
		invalidate();
	}

	/**
	 * Scroll to Appliction page
	 */
	private void scrollToRightPage() {
		// Always settles at scrollX equal to the width, whatever the last delta was.
		int dx = getWidth();
		scrollStartX = slidableLayer.getScrollX();
		int duration = scrollDuration;
		int d = dx - scrollStartX;
		scroller.startScroll(0, 0, d, 0, duration);
		scrolling = true;
		invalidate();
	}

	/**
	 * 更新动画级别
	 */
	private void updateAnimationLevel() {
		// Only acts once addItem or appendItem has recorded a boost item; otherwise the preference
		// is not even read.
		if (boostItem != null) {
			int smartBoost = DeviceUtils.getIntPref(getContext(),
					PreferenceActivity.KEY_SMART_BOOST, 0);
			if (smartBoost != 0) {
				// Setting 5 always updates boostItem. Settings 1 to 4 update it only when the
				// battery level is above 60, 70, 80 or 90 respectively. Setting 0 does nothing,
				// and any other value gives a threshold of 0.
				if (smartBoost == 5) {
					boostItem.onClick(0, 0);
				} else {
					// The comparison is strict. With setting 2, a battery level of 70 does not
					// click and a level of 71 does.
					int batteryLevel = BatteryInfo.getInstance().level;
					int threshold = 0;
					switch (smartBoost) {
					case 1:
						threshold = 60;
						break;
					case 2:
						threshold = 70;
						break;
					case 3:
						threshold = 80;
						break;
					case 4:
						threshold = 90;
						break;
					}

					if (batteryLevel > threshold)
						boostItem.onClick(0, 0);
				}
			}
		}
	}

	/**
	 * 获取指定索引页或新增默认页
	 */
	private Page getOrAddPage(int pageIndex) {
		// Missing pages are created up to and including index pageIndex, each with a 5×4 grid and its own
		// index, so the index always matches the container position.
		int pageCount = pageContainer.getTotalPages();
		Page page;
		if (pageIndex >= pageCount) {
			while (pageCount <= pageIndex) {
				page = new Page(getContext());
				page.setGridSize(5, 4);
				page.setPageIndex(pageCount);

				page.setWorkspace(this);
				pageContainer.addPage(page);
				pageCount++;
			}
			// Example: with two existing pages and pageIndex 4, the loop adds pages 2, 3 and 4
			// before the lookup.
			page = pageContainer.getPage(pageIndex);
		} else {
			page = pageContainer.getPage(pageIndex);
		}
		return page;
	}

	/**
	 * 更新滑动方向
	 */
	private void updateScrollDirection(int offsetX) {
		// Decides whether horizontal movement slides the whole layer. Shaking, folder mode or a
		// vertical gesture always forbid it. Otherwise it is evaluated only while still false, so
		// a slide that has started stays on for the rest of the gesture.
		if ((shaking) || (inFolderMode))
			scrollingPage = false;
		else {
			if (scrollDirection == DIRECTION_VERTICAL) {
				scrollingPage = false;
			} else if (!scrollingPage) {
				// Leftward movement slides only if the layer has not reached the width. Rightward
				// movement slides only if the page container is at or before its first page. Both
				// need more than the cell padding.
				if ((offsetX < 0)
						&& (slidableLayer.getScrollX() < getWidth())
						&& (Math.abs(offsetX) > LayoutDimens.getCellPadding()))
					scrollingPage = true;
				else if ((offsetX > 0)
						&& (slidableLayer.getScrollX() >= 0)
						&& (pageContainer.getScrollX() <= 0)
						&& (Math.abs(offsetX) > LayoutDimens.getCellPadding()))
					scrollingPage = true;
				else
					scrollingPage = false;
			}
		}
	}

	private void scrollContent(int deltaX) {
		// The delta is subtracted because a finger moving right (positive delta) lowers scrollX.
		// Example: scrollX 1080 and delta +30 give 1050, clamped to the range 0 to width.
		int newScrollX = slidableLayer.getScrollX() - deltaX;

		if (newScrollX > getWidth()) {
			newScrollX = getWidth();
		}

		if (newScrollX < 0) {
			newScrollX = 0;
		}

		slidableLayer.scrollTo(newScrollX, slidableLayer.getScrollY());

		lastScrollDelta = deltaX;

		hideInputMethod();

		updateStaticLayerAlpha();
	}

	void addItemAsync(FolderInfo folderInfo) {
		// The folder is handed to SaveFolderThread, which runs off the calling thread.
		new SaveFolderThread(this, folderInfo).start();
	}

	/**
	 * 推项目到下页面
	 */
	private void pushItemToNextPages(ShortcutItem item) {
		// Works on the folder's pages while a folder is open, otherwise on the home pages.
		PageContainer container = inFolderMode ? folderLayer.pageContainer
				: pageContainer;

		ShortcutItem carriedItem = item;
		int focusIndex = container.getFocusIndex();

		// Cascades the carried item through the pages after the focused one. Each pushItem result
		// is treated as the item that must move on, and the loop stops at the first null. It also
		// ends after the last page whatever that page returned.
		for (int j = focusIndex + 1; j < container.getTotalPages(); ++j) {
			Page page = container.getPage(j);
			if (page != null)
				carriedItem = page.pushItem(carriedItem);
			if (carriedItem == null)
				break;
		}
	}

	final Page getActivePage() {
		return inFolderMode ? folderLayer.getFocusPage() : pageContainer
				.getFocusPage();
	}

	private void initScroller() {
		// The Scroller uses the ease-out interpolator. Both pages are set to the screen width, so
		// the layer is two screens wide, and it starts scrolled to the screen width. The
		// layout-param casts require both pages to sit in a LinearLayout.
		scroller = new Scroller(getContext(), SCROLL_INTERPOLATOR);
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);

		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchPage
				.getLayoutParams();
		layoutParams.width = screenWidth;
		searchPage.setLayoutParams(layoutParams);

		layoutParams = (LinearLayout.LayoutParams) appPage
				.getLayoutParams();
		layoutParams.width = screenWidth;
		appPage.setLayoutParams(layoutParams);

		slidableLayer.scrollTo(screenWidth, slidableLayer.getScrollY());
	}

	private void updateLayoutSize() {
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		int k = getWidth();
		int l = getHeight();
		k = pageContainer.getWidth();
		l = pageContainer.getHeight();
		k = bottomBar.getWidth();
		l = bottomBar.getHeight();
		k = LayoutDimens.getAppIconWidth();
		k = LayoutDimens.getAppIconHeight();

		// Applies the heights from LayoutDimens to the page container, the bottom bar and its
		// background view. requestLayout on each makes the new heights take effect.
		pageContainer.getLayoutParams().height = LayoutDimens
				.getWorkspaceHeight();

		bottomBar.getLayoutParams().height = LayoutDimens.getBottomBarHeight();

		View bottomBarBg = findViewById(R.id.bottombar_bg);

		bottomBarBg.getLayoutParams().height = LayoutDimens.getBottomBarHeight();

		pageContainer.requestLayout();
		bottomBar.requestLayout();
		bottomBarBg.requestLayout();
	}

	public final void refreshPagesAsync() {
		// Work is handed to SaveItemPositionsThread on a new thread; reloadPages and reloadAll
		// call this after clearing.
		new SaveItemPositionsThread(this).start();
	}

	private void handleDropTarget() {
		ShortcutItem targetItem = null;
		Rect rect = null;

		// Runs when the finger lifts during a drag. Outside folder mode, a center at or below the
		// bottom bar top first asks the bar for a slot; -1 means no slot, and the active page is
		// used instead.
		int centerY = dragItem.getBounds().top + dragItem.getBounds().height() / 2;
		int bottomPos = -1;
		// bottomBar
		if (!inFolderMode && centerY >= bottomBar.getTop()) {
			bottomPos = bottomBar.getInsertablePosition();
			if (bottomPos != -1) {
				bottomBar.vacatePosition(bottomPos);
				rect = bottomBar.getVacantRect();
				bottomBar.layoutItems(true);
			}
		}

		// Only the page branch yields a displaced item; in the bottom-bar branch targetItem stays
		// null and pendingItem is left unchanged.
		if (bottomPos == -1) {
			Page focusPage = getActivePage();
			bottomPos = focusPage.getInsertablePosition();
			targetItem = focusPage.vacatePosition(bottomPos);

			if (inFolderMode) {
				rect = folderLayer.getVacantRect();
			} else {
				rect = pageContainer.getVacantRect();
			}
			focusPage.layoutItems(true);
		}

		// Move to
		if (hasMoved) {
			dragingLayer.animateTo(rect, true);
		} else {
			dragingLayer.animateTo(rect, false);
		}

		if (pendingItem == null) {
			pendingItem = targetItem;
		}
	}

	/**
	 * Runs when the finger lifts while a folder animates. In folder mode the item returns to the
	 * home page's focused page; otherwise it goes into the folder layer, where position 0 is
	 * bumped to 1. Unlike handleDropTarget, it always overwrites pendingItem.
	 */
	private void handleDragCancel() {
		ShortcutItem targetItem;
		Rect rect;
		if (inFolderMode) {
			int position = pageContainer
					.getFocusPage().getInsertablePosition();
			targetItem = pageContainer.getFocusPage().vacatePosition(
					position);

			rect = pageContainer.getVacantRect();
			pageContainer.getFocusPage().layoutItems(false);
		} else {
			int position = folderLayer.getFocusPage()
					.getInsertablePosition();
			if (position == 0) {
				position++;
			}

			targetItem = folderLayer.getFocusPage().vacatePosition(position);

			rect = folderLayer.getVacantRect();
			folderLayer.getFocusPage().layoutItems(false);
		}

		// 移动到指定位置动画
		if (hasMoved) {
			dragingLayer.animateTo(rect, true);
		} else {
			dragingLayer.animateTo(rect, false);
		}

		pendingItem = targetItem;
	}

	private void handleDragMove() {
		ShortcutItem displacedItem = null;
		// No target checks run while a folder opens or closes.
		if (inFolderAnimating)
			return;

		int centerX = dragItem.getBounds().left
				+ dragItem.getBounds().width() / 2;
		int centerY = dragItem.getBounds().top
				+ dragItem.getBounds().height() / 2;

		// Over the page area with an edge of the dragged item touching a screen edge, a
		// page-change check is posted after 2000 ms if the container is still scrolling, else
		// after 1000 ms. Any hover state is dropped.
		if ((centerY < bottomBar.getTop())
				&& ((dragItem.getBounds().left <= 0) || (dragItem
						.getBounds().right >= getWidth()))) {
			if (pendingPageCheck) {
				if (pageContainer.isScrolling())
					handler.sendEmptyMessageDelayed(msgCheckChangePage, 2000);
				else {
					handler.sendEmptyMessageDelayed(msgCheckChangePage, 1000);
				}
				Log.e(TAG, "ACTION_MOVE  MSG_CHECK_CHANGE_PAGE");
				pendingPageCheck = false;
			}
			handler.removeMessages(msgHoverBlink);
			if (hoverItem != null) {
				hoverItem.setHighlighted(false);
			}
			if (dragItem != null) {
				dragItem.setOverTarget(false);
			}
			waitingForDrop = false;
		} else {
			// Hover merging applies only outside folders and when the dragged item is not itself a
			// folder. The bar or the pages are hit-tested depending on which side of the bar top
			// the center lies.
			if ((!inFolderMode) && (!dragItem.isFolder())) {

				ShortcutItem previousHoverItem = hoverItem;

				if (centerY < bottomBar.getTop()) {
					hoverItem = pageContainer.getOverlappedItem(centerX, centerY, 0, 0);
				} else {
					hoverItem = bottomBar.getOverlappedItem(centerX, centerY,
							bottomBar.getLeft(),
							bottomBar.getTop());
				}
				// If the hover target has not changed, return early. This keeps the pending
				// msgHoverBlink timer from restarting on every move.
				if (previousHoverItem != null) {
					if (hoverItem != previousHoverItem) {
						previousHoverItem.setHighlighted(false);
						dragItem.setOverTarget(false);
					} else {
						return;
					}
				}

				if (hoverItem != null) {
					if (hoverItem != null) {
						hoverItem.setHighlighted(true);
					}
					if (dragItem != null) {
						dragItem.setOverTarget(true);
					}
					// Hovering over an item (outside folders, and only when the dragged item is
					// not a folder) posts msgHoverBlink after hoverBlinkDelay ms instead of
					// vacating a slot.
					hoverBlinkCount = 0;

					handler.removeMessages(msgHoverBlink);
					handler.sendEmptyMessageDelayed(msgHoverBlink,
							hoverBlinkDelay);
					return;
				}
			}

			handler.removeMessages(msgHoverBlink);
			if (hoverItem != null) {
				hoverItem.setHighlighted(false);
			}
			if (dragItem != null) {
				dragItem.setOverTarget(false);
			}

			waitingForDrop = false;

			// No hover target was found, so the code falls through to reordering: the slot under
			// the center is vacated, shifting items on the page or the bar.
			Page page = getActivePage();
			int vacantPos = page.getVacantPos();

			int targetPos = 0;
			if (inFolderMode) {
				targetPos = folderLayer.getPositionAt(centerX, centerY, 0, 0);
			} else {
				if (centerY < bottomBar.getTop()) {
					targetPos = pageContainer.getPositionAt(centerX, centerY, 0, 0);
					bottomBar.clearVacant(true);
				} else {
					targetPos = bottomBar.getPositionAt(centerX, centerY,
							bottomBar.getLeft(),
							bottomBar.getTop());
					page.clearVacant(true);
				}
			}

			// Reorders only when the center maps to a new valid slot and the page is not
			// mid-animation. Example: vacant slot 3 and target slot 7 vacate slot 7 and lay the
			// items out again.
			if ((vacantPos != targetPos) && (targetPos != -1) && (!page.isAnimating())) {

				if (centerY < bottomBar.getTop()) {
					displacedItem = page.vacatePosition(targetPos);
				} else {
					displacedItem = bottomBar.vacatePosition(targetPos);
				}

				page.layoutItems(true);
				page.invalidate();
				bottomBar.layoutItems(true);
				bottomBar.invalidate();
				if (pendingItem == null)
					pendingItem = displacedItem;
			} else if ((inFolderMode) && (folderLayer.isOutside(centerX, centerY)))
				closeFolder();
		}
	}

	/**
	 * 放大动画
	 */
	private void playZoomInAnimation() {
		// The animation is loaded even when a live wallpaper skips it. setFillAfter keeps the
		// background at its final scale after the animation ends.
		Animation zoomAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.bg_zoom_in);

		zoomAnimation.setFillAfter(true);

		if (hasLiveWallpaper)
			return;
		background.startAnimation(zoomAnimation);
	}

	/**
	 * 缩小动画
	 */
	private void playZoomOutAnimation() {
		Animation zoomAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.bg_zoom_out);

		zoomAnimation.setFillAfter(true);

		if (hasLiveWallpaper) {
			return;
		}
		background.startAnimation(zoomAnimation);
	}

	@Override
	public void closeFolder() {
		// Ignored while the folder layer is still animating. dragRect and sourcePosition come from
		// openFolder, so closing needs a prior open.
		if (!folderLayer.isAnimating()) {
			pageContainer.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);

			// This stays set until FolderCloseAnimationListener runs. Meanwhile touch input ignores new
			// presses, and ACTION_UP only cancels drags.
			inFolderAnimating = true;

			int position = sourcePosition;

			int originX = dragRect.left;
			int originY = dragRect.top;

			folderLayer.close(true, originX, originY);

			// Mirrors openFolder: the page's close animation for the source position plus an alpha
			// ramp from 0 to 1, the reverse of the opening fade.
			AnimationSet animationSet = new AnimationSet(true);
			int closeAnimationId = animPage.getCloseAnimation(position);
			animationSet.addAnimation(AnimationUtils.loadAnimation(
					getContext(), closeAnimationId));

			// Alpha动画
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
			alphaAnimation.setDuration(400L);

			animationSet.addAnimation(alphaAnimation);
			animationSet.setFillAfter(true);
			animationSet
					.setAnimationListener(new FolderCloseAnimationListener(this, position));

			pageLayer.startAnimation(animationSet);

			playZoomOutAnimation();
		}
	}

	void setScrollDirection(int offsetX, int offsetY) {
		// Ties go horizontal. Example: (10, -10) is horizontal and (3, 8) is vertical.
		if ((offsetX == 0) && (offsetY == 0))
			scrollDirection = DIRECTION_NONE;
		else if (Math.abs(offsetX) >= Math.abs(offsetY))
			scrollDirection = DIRECTION_HORIZONTAL;
		else
			scrollDirection = DIRECTION_VERTICAL;
	}

	@Override
	public void updateItemCount(int count, String packageName) {
		// Searches home-page items, then bottom-bar items, for the first one affected by the
		// package. A matching plain item (not messaging or dialer) gets the count and the search
		// stops. A folder sums the badges of all its members, with the matching member replaced by
		// count; if it holds the package, its total is set and the method returns. Example:
		// members at 2 and 3, with the second updated to 5, give 7.
		ArrayList items = new ArrayList();
		items.addAll(pageContainer.getItemList());
		items.addAll(bottomBar.getItemList());
		ShortcutItem folderPageItem;
		for (int i1 = 0; i1 < items.size(); ++i1) {
			ShortcutItem item = (ShortcutItem) items.get(i1);
			if (!item.isFolder()) {
				if (item.launcherItem.itemType == LauncherItem.TYPE_MESSAGING
						|| item.launcherItem.itemType == LauncherItem.TYPE_DIALER
						|| !item.launcherItem.packageName
								.equals(packageName))
					continue;
				item.setBadgeCount(count);
				item.updateBadge();
				break;
			}
			int badgeSum = 0;
			boolean containsPackage = false;
			Iterator memberIterator = item.folderInfo.items
					.iterator();

			while (memberIterator.hasNext()) {
				LauncherItem member = (LauncherItem) memberIterator
						.next();
				int memberCount = NotificationCounts.getInstance().getBadgeCount(
						member.packageName);
				if (member.packageName.equals(packageName)) {
					containsPackage = true;
					memberCount = count;
					// While a folder is open, the matching item shown inside it gets the new count
					// too.
					if (inFolderMode) {
						ArrayList folderPageItems = folderLayer.pageContainer
								.getItemList();
						for (int j = 0; j < folderPageItems.size(); ++j) {
							folderPageItem = (ShortcutItem) folderPageItems
									.get(j);
							if (folderPageItem.launcherItem.itemType == LauncherItem.TYPE_MESSAGING
									|| folderPageItem.launcherItem.itemType == LauncherItem.TYPE_DIALER
									|| !folderPageItem.launcherItem.packageName
											.equals(packageName))
								continue;
							folderPageItem.setBadgeCount(count);
							folderPageItem.updateBadge();
							break;
						}
					}
				}
				badgeSum += memberCount;
			}

			if (containsPackage) {
				item.setBadgeCount(badgeSum);
				item.updateBadge();
				return;
			}
		}
	}

	public void addItem(LauncherItem launcherItem) {
		ShortcutItem shortcutItem = null;

		if (null == launcherItem) {
			return;
		}

		// A page value of -2 marks the bottom bar. Other negative pages add nothing, leaving
		// shortcutItem null, so the type-specific field below is set to null.
		if (launcherItem.page == -2) {
			shortcutItem = bottomBar.addLauncherItem(launcherItem);
		} else {
			if (launcherItem.page >= 0) {
				Page page = getOrAddPage(launcherItem.page);
				shortcutItem = page.addLauncherItem(launcherItem);
			}
		}

		// Records the special items for badge updates and smart boost. The casts assume the page
		// or bar built the matching subclass for each type.
		if (launcherItem.itemType == LauncherItem.TYPE_MESSAGING) {
			messageItem = shortcutItem;
		} else if (launcherItem.itemType == LauncherItem.TYPE_DIALER) {
			phoneCallItem = shortcutItem;
		} else if (launcherItem.itemType == LauncherItem.TYPE_BOOST) {
			boostItem = (BoostItem) shortcutItem;
		} else if (launcherItem.itemType == LauncherItem.TYPE_WIDGET) {
			calendarItem = (CalendarItem) shortcutItem;
		} else if (launcherItem.itemType == LauncherItem.TYPE_SHORTCUT) {
			clockItem = (ClockItem) shortcutItem;
		}
	}

	public void addFolder(FolderInfo folderInfo) {
		if (null == folderInfo) {
			return;
		}

		// Uses the same page rules as addItem: -2 is the bottom bar, and other negative pages are
		// ignored.
		if (folderInfo.page == -2) {
			bottomBar.addFolder(folderInfo);
		} else {
			if (folderInfo.page >= 0) {
				Page page = getOrAddPage(folderInfo.page);
				page.addFolder(folderInfo);
			}
		}
	}

	// / Callback events begin ///
	@Override
	public void onItemDropped(ShortcutItem shortcutItem) {
		// A null item, as passed by the folder-merge path of ACTION_UP, skips placement but still
		// clears vacancies, hides the dragging layer, ends the drag and pushes any pending item.
		Page page = getActivePage();

		if (shortcutItem != null) {
			if (inFolderMode) {
				page = folderLayer.getFocusPage();
				page.addDroppedItem(shortcutItem);
				page.invalidate();
			} else {
				page = pageContainer.getFocusPage();
				int centerY = shortcutItem.getBounds().top
						+ shortcutItem.getBounds().height() / 2;

				// The bar accepts a drop only when the center is strictly below its top and it
				// holds fewer than 4 items, matching its 1×4 grid; otherwise the item goes to the
				// focused page.
				if ((centerY > bottomBar.getTop())
						&& (bottomBar.getItemCount() < 4))
					bottomBar.addDroppedItem(shortcutItem);
				else {
					page.addDroppedItem(shortcutItem);
					page.invalidate();
				}
			}
		}
		bottomBar.clearVacant(true);
		page.clearVacant(true);

		dragingLayer.setVisibility(View.GONE);

		dragItem = null;
		hasDragItem = false;

		if (pendingItem != null) {
			pushItemToNextPages(pendingItem);
			pendingItem = null;
		}
	}

	public void removeItemsByPackage(String packageName) {
		// The folder's pages are cleaned only while a folder is open; the bar and the home pages
		// are always cleaned.
		if (inFolderMode)
			folderLayer.pageContainer.removeItemsByPackage(packageName);
		bottomBar.removeItemsByPackage(packageName);
		pageContainer.removeItemsByPackage(packageName);
	}

	public void appendItem(LauncherItem launcherItem) {
		int pageCount = pageContainer.getTotalPages();

		// Appending targets the last page. If it returns null (treated as full), a new page is
		// created at index pageCount, which is one past the last page.
		Page lastPage = pageCount == 0 ? getOrAddPage(0) : pageContainer
				.getPage(pageCount - 1);

		ShortcutItem shortcutItem = lastPage.addLauncherItem(launcherItem);
		if (shortcutItem == null) {
			shortcutItem = getOrAddPage(pageCount).addLauncherItem(launcherItem);
		}

		if (launcherItem.itemType == LauncherItem.TYPE_MESSAGING) {
			messageItem = shortcutItem;
		} else if (launcherItem.itemType == LauncherItem.TYPE_DIALER) {
			phoneCallItem = shortcutItem;
		} else if (launcherItem.itemType == LauncherItem.TYPE_BOOST) {
			// the boost item made on a first start is appended
			boostItem = (BoostItem) shortcutItem;
		}
	}

	public void appendFolder(FolderInfo folderInfo) {
		// Same last-page-then-new-page rule as appendItem, without recording any special item.
		int pageCount = pageContainer.getTotalPages();

		Page lastPage = pageCount == 0 ? getOrAddPage(0) : pageContainer
				.getPage(pageCount - 1);

		ShortcutItem shortcutItem = lastPage.addFolder(folderInfo);
		if (shortcutItem == null) {
			shortcutItem = getOrAddPage(pageCount).addFolder(folderInfo);
		}
	}

	@Override
	public void openFolder(ShortcutItem shortcutItem) {
		// Opens a folder item, or a single item through setItem, with a zoom from the item's
		// on-screen rect. inFolderAnimating stays set until the listener passed to the animation
		// runs.
		fromBottomBar = false;
		sourceItem = shortcutItem;
		sourcePosition = shortcutItem.getPosition();

		// Folder animation is running
		inFolderAnimating = true;

		int position = sourcePosition;

		dragOffsetX = 0;
		dragOffsetY = 0;

		//
		// In bottom bar
		//
		if (shortcutItem.getPageIndex() == -2) {
			dragOffsetX = bottomBar.getLeft();
			dragOffsetY = bottomBar.getTop();

			fromBottomBar = true;
		} else {
			dragOffsetX = pageContainer.getLeft();
			dragOffsetY = pageContainer.getTop();
		}

		// The selected item during shaking uses its bounds without the container offset.
		if ((shortcutItem == selectedItem) && (shaking)) {
			dragOffsetX = 0;
			dragOffsetY = 0;
		}

		dragRect = new Rect(shortcutItem.getBounds().left
				+ dragOffsetX, shortcutItem.getBounds().top
				+ dragOffsetY, shortcutItem
				.getBounds().right + dragOffsetX, shortcutItem
				.getBounds().bottom + dragOffsetY);

		int originX = dragRect.left;
		int originY = dragRect.top;

		//
		// 开始打开文件夹动画
		//

		//
		// Set folder info
		//
		folderLayer.reset();

		if (shortcutItem.isFolder()) {
			FolderInfo folderInfo = shortcutItem.getFolderInfo();
			folderLayer.setFolderInfo(folderInfo);
		} else {
			folderLayer.setItem(shortcutItem);
		}

		folderLayer.pageContainer.setFolderMode(true);
		folderLayer.open(true, originX, originY);

		// The page that hosted the item runs the open animation, and the item is hidden on it so
		// only the folder layer shows it.
		Page focusPage = pageContainer.getFocusPage();

		if (fromBottomBar) {
			animPage = bottomBar;
		} else {
			animPage = focusPage;
		}

		// 设置隐藏标志
		animPage.setItemHidden(sourceItem, true);

		// The set combines the host page's open animation for the item position with a 400 ms fade
		// from 1 to 0, and keeps the end state through setFillAfter.
		AnimationSet animationSet = new AnimationSet(true);

		// 缩放动画
		Animation animation = AnimationUtils.loadAnimation(getContext(),
				animPage.getOpenAnimation(position));
		animationSet.addAnimation(animation);

		// Alpha动画
		AlphaAnimation animationAlpha = new AlphaAnimation(1.0F, 0.0F);
		animationAlpha.setDuration(400L);

		animationSet.addAnimation(animationAlpha);
		animationSet.setFillAfter(true);
		animationSet.setAnimationListener(new PageShowAnimationListener(this));

		pageLayer.startAnimation(animationSet);

		playZoomInAnimation();
	}

	@Override
	public boolean isShaking() {
		return shaking;
	}

	public void bindViews() {
		// 首页内容视图
		pageContainer = ((PageContainer) findViewById(R.id.page_container));

		pageContainer.setWorkspace(this);
		bottomBar = ((BottomBar) findViewById(R.id.bottombar));
		bottomBar.setGridSize(1, 4);
		bottomBar.setWorkspace(this);
		bottomBar.setPageIndex(-2);

		dragingLayer = ((DragingLayer) findViewById(R.id.draging_layer));
		dragingLayer.setWorkspace(this);

		folderLayer = ((FolderLayer) findViewById(R.id.folder_layer));
		folderLayer.setWorkspace(this);

		pageIndicator = ((PageIndicator) findViewById(R.id.page_indicator));
		pageIndicator.setLeftIcon(R.layout.indicator_search);

		pageContainer.setIndicator(pageIndicator);
		pageContainer.setGridSize(5, 4);

		appPage = findViewById(R.id.app_page);
		slidableLayer = findViewById(R.id.slidable_layer);
		searchPage = ((SearchPage) findViewById(R.id.search_page));
		staticLayer = findViewById(R.id.static_layer);
		pageLayer = findViewById(R.id.page_layer);
		background = ((ImageView) findViewById(R.id.backgroud));

		// Must run last because it sizes searchPage and appPage and scrolls slidableLayer, all
		// bound just above.
		initScroller();
	}

	@Override
	public void onItemDragEnd(ShortcutItem shortcutItem) {
		selectedItem = null;
		dragItem = null;
	}

	// / Callback events end ///

	@Override
	public void computeScroll() {
		// While the Scroller runs, each frame moves the layer and updates both alphas. After it
		// finishes, one last static-layer update clears scrolling, so this branch runs once per
		// settle.
		if (!scroller.isFinished()) {
			if (scroller.computeScrollOffset()) {
				int newScrollX = scrollStartX + scroller.getCurrX();
				slidableLayer.scrollTo(newScrollX, slidableLayer.getScrollY());
				updateStaticLayerAlpha();

				updateBackgroundAlpha();
				invalidate();
			}
		} else if (scrolling) {
			scrolling = false;

			updateStaticLayerAlpha();
			invalidate();
		}
	}

	public void refresh() {

		// Redraws items, resets dropped and re-posts msgRefresh, then syncs the background with
		// the system wallpaper.
		if (pageContainer != null) {
			pageContainer.refreshItems();
		}

		if (bottomBar != null) {
			bottomBar.invalidate();
		}

		if (inFolderMode) {
			folderLayer.pageContainer.refreshItems();
		}

		dropped = false;

		scheduleRefresh();

		WallpaperManager wallpaperManager = WallpaperManager
				.getInstance(getContext());

		// Non-null wallpaper info means a live wallpaper. The image view is hidden and the cached
		// drawable dropped, so a later static wallpaper is always treated as changed.
		if (wallpaperManager.getWallpaperInfo() != null) {
			background.setVisibility(View.INVISIBLE);
			wallpaperDrawable = null;
			hasLiveWallpaper = true;
		} else {
			hasLiveWallpaper = false;

			if (background.getVisibility() == View.INVISIBLE) {
				background.setVisibility(View.VISIBLE);
			}

			Drawable wallpaper = wallpaperManager.getDrawable();
			if (wallpaper != wallpaperDrawable) {
				background.setScaleType(ImageView.ScaleType.CENTER_CROP);
				background.setImageDrawable(wallpaper);
				wallpaperDrawable = wallpaper;

				// Repeated changes within 500 ms collapse into one msgWallpaper because the
				// earlier message is removed first.
				handler.removeMessages(msgWallpaper);
				handler.sendEmptyMessageDelayed(msgWallpaper, 500L);

				if (null != searchPage) {
					searchPage.onWallpaperChanged();
				}
				updateAnimationLevel();
				searchPage.updateBackground();
			}
		}

	}

	@Override
	public void onItemDragEnter(ShortcutItem shortcutItem) {
		dropped = true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Always returns true, so every event of a gesture arrives here. Children get the event
		// only through the conditional super call at the end.
		int action = ev.getAction();
		float touchX = ev.getX();
		float touchY = ev.getY();
		int scrollX = 0;
		int scrollY = 0;

		// Masking with 0xFF strips the pointer-index bits, so secondary-pointer actions compare by
		// their base action.
		switch (action & 0xFF) {
		//
		// ACTION_DOWN
		//
		case MotionEvent.ACTION_DOWN:

			selectedItem = null;
			dragItem = null;
			scrollDirection = DIRECTION_NONE;

			//
			// 文件夹在打开的时候不产生动作
			//
			if (!inFolderAnimating) {

				// Presses that land while the current pages are still flinging leave downX/downY
				// and hasMoved untouched.
				if (inFolderMode ? !folderLayer.isScrolling() : !pageContainer
						.isScrolling()) {

					downX = ev.getX();
					downY = ev.getY();

					hasMoved = false;
					scrollingPage = false;

					if (!dragingLayer.isAnimating()) {
						//
						// Only pick an item when the slidable layer is not scrolled below the page width
						//
						if (!isOnMainPage()) {
							if (inFolderMode) {
								selectedItem = folderLayer.getItemAt(
										(int) downX, (int) downY, 0, 0);
							} else if (downY < bottomBar.getTop()) {
								selectedItem = pageContainer.getItemAt(
										(int) downX, (int) downY, 0,
										(0 + statusBarHeight));
							}
							else {
								selectedItem = bottomBar.getItemAt(
										(int) downX, (int) downY,
										bottomBar.getLeft(),
										bottomBar.getTop()
												+ statusBarHeight);
							}
						}
						if (selectedItem != null) {
							selectedItem.setPressedState(true);
						}
						// Outside shaking, and with the layer fully scrolled, a long-press message
						// is posted after 1000 ms. In shaking mode a selected item starts dragging
						// at once; while the layer is not fully scrolled no item is selected, so
						// no drag starts.
						if ((!shaking) && (!isOnMainPage())) {
							handler.sendEmptyMessageDelayed(msgLongPress,
									longPressDelay);
						} else {
							if (selectedItem != null) {
								startDrag();
							}
							lastTouchX = ev.getX();
							lastTouchY = ev.getY();
						}
					}
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:

			//
			// Calculate move offset
			//
			int offsetX = (int) (ev.getX() - downX);
			int offsetY = (int) (ev.getY() - downY);

			//
			// Mark as moved once the offset exceeds the threshold
			//
			if (!hasMoved) {
				if ((Math.abs(offsetX) > LayoutDimens
						.getCellPadding())
						|| (Math.abs(offsetY) > LayoutDimens
								.getCellPadding())) {
					Log.e(TAG, "dispatchTouchEvent  ACTION_MOVE  mHaveMove=true");
					hasMoved = true;
				}
			}

			//
			// Update scroll direction
			//
			if (scrollDirection == DIRECTION_NONE) {
				setScrollDirection(offsetX, offsetY);
			}

			updateScrollDirection(offsetX);

			//
			// Compute offset
			//
			scrollX = (int) (ev.getX() - lastTouchX);
			scrollY = (int) (ev.getY() - lastTouchY);

			//
			// 如果左右移动，则是滑动页面层，此种情况下不产生其他事件
			//
			if (scrollingPage) {
				scrollContent(scrollX);
				break;
			}

			if ((shaking) && (hasDragItem) && (!dragingLayer.isAnimating())
					&& (dragItem != null)) {
				dragingLayer.moveBy(scrollX, scrollY);

				// Handle drag item move
				if (inFolderAnimating
						|| ((Math.abs(scrollX) > 1) || (Math.abs(scrollY) > 1))) {
					break;
				}
				handleDragMove();
			}

			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			//
			// 此时已经选择了某项项目
			//
			if (selectedItem != null) {
				selectedItem.setPressedState(false);
			}

			//
			// 整个Desktop滑动事件
			//
			if (scrollingPage) {
				// A slide ends by settling the layer, and the press does not become a drop or
				// folder action.
				scrollToLeftPage();
				selectedItem = null;
				dragItem = null;
				break;
			}

			handler.removeMessages(msgLongPress);

			if (inFolderAnimating) {
				if (hasDragItem) {
					handleDragCancel();
				}
				break;
			}

			//
			// Drop
			//
			if ((waitingForDrop) && (hoverItem != null)) {
				if (hoverItem.isFolder()) {
					FolderInfo folderInfo = hoverItem.getFolderInfo();
					folderInfo.addItem(dragItem.getLauncherItem());
					folderInfo.icon = folderInfo.buildIcon(getContext());

					hoverItem.resetIcon();
					hoverItem.setIcon(folderInfo.icon);
					hoverItem.setHighlighted(false);

					if (hoverItem.getFolderInfo().page == -2) {
						bottomBar.layoutItems(false);
						bottomBar.clearVacant(true);
					} else {
						Page page = getActivePage();
						page.layoutItems(false);
						page.clearVacant(true);
					}
				} else {
					int position = hoverItem.getPosition();
					FolderInfo folderInfo = new FolderInfo();
					folderInfo.title = getResources().getString(
							R.string.default_folder_name);
					folderInfo.addItem(new LauncherItem(hoverItem.getLauncherItem()));
					folderInfo.addItem(dragItem.getLauncherItem());
					folderInfo.icon = folderInfo.buildIcon(getContext());

					ShortcutItem newFolderItem = new ShortcutItem(
							getContext(), folderInfo);
					if (hoverItem.getLauncherItem().page == -2) {
						ShortcutItem overflow = bottomBar.insertItem(newFolderItem, position);
						bottomBar.removeItem(hoverItem);
						// on a full bar or page the insert pushed the last item off: the removal freed its slot
						if (overflow != null) {
							bottomBar.placeItem(overflow, overflow.getPosition());
						}
						bottomBar.layoutItems(false);
						bottomBar.clearVacant(true);
					} else {
						Page page = getActivePage();
						ShortcutItem overflow = page.insertItem(newFolderItem, position);
						page.removeItem(hoverItem);
						if (overflow != null) {
							page.placeItem(overflow, overflow.getPosition());
						}
						page.layoutItems(false);
						page.clearVacant(true);
					}
				}

				hoverItem = null;
				// The dragged item now lives in the folder, so onItemDropped gets null and only
				// tears down the drag.
				onItemDropped(null);

				break;
			}

			// Close folder when tapping outside of it
			if ((inFolderMode) && (!hasMoved) && (dragItem == null)) {
				if (folderLayer.isOutside((int) touchX, (int) touchY)) {
					closeFolder();
					break;
				}
			}

			// In shaking mode the drag is settled into a slot. A tap that never moved on a folder
			// opens it, since long presses are not used while shaking.
			if ((shaking) && (hasDragItem) && (!dragingLayer.isAnimating())) {
				if (hasDragItem) {
					handleDropTarget();

					handler.removeMessages(msgHoverBlink);

					if (hoverItem != null) {
						hoverItem.setHighlighted(false);
					}

					if (dragItem != null) {
						dragItem.setOverTarget(false);
					}
				}

				// Open folder
				if ((selectedItem != null) && (selectedItem.isFolder())
						&& (!hasMoved)) {
					openFolder(selectedItem);
				}

				selectedItem = null;
				dragItem = null;
			}
			break;
		}

		// Children see the event only when no shaking drag or drag animation is in progress and
		// the layer is not sliding.
		if (((!shaking) || ((!hasDragItem) && (!dragingLayer
				.isAnimating())))
				&& (!scrollingPage)) {
			super.dispatchTouchEvent(ev);
		}

		// Updated after every event so the next ACTION_MOVE delta is measured from here.
		lastTouchX = ev.getX();
		lastTouchY = ev.getY();
		return true;
	}

	public void onResume() {
		// Shaking survives a resume only when dropped is set; the refresh loop is always stopped.
		if (shaking && !dropped)
			exitShakingMode();
		cancelRefresh();
		searchPage.onResume();
	}

	public void onPause() {
		searchPage.onPause();
		// an app launched meanwhile shows among the recent apps next time
		searchPage.onHidden();
	}

	public void scrollToLastPage() {
		// Only adds one new empty page at index getTotalPages(); no scroll call is made here.
		getOrAddPage(pageContainer.getTotalPages());
	}

	public void reloadPages() {
		// Pages are removed outright, whereas reloadAll calls resetPages. Both clear the bar and
		// mark it unloaded before the async reload.
		pageContainer.removeAllPages();
		pageContainer.invalidate();

		bottomBar.removeAllItems();
		bottomBar.setLoaded(false);
		bottomBar.invalidate();

		refreshPagesAsync();
	}

	public void relayout() {
		updateLayoutSize();
	}

	public void reloadAll() {
		if (inFolderMode)
			folderLayer.pageContainer.resetPages();
		pageContainer.resetPages();

		bottomBar.removeAllItems();
		bottomBar.setLoaded(false);
		bottomBar.invalidate();

		postInvalidate();

		refreshPagesAsync();
	}

	public void startDrag() {
		// Requires selectedItem to be non-null. The drag copy is offset by the origin of its
		// container (the bar, the folder's pages or the home pages), and pendingPageCheck is
		// re-armed so the edge check can fire again.
		Page activePage = getActivePage();

		if (selectedItem.getPageIndex() == -2) {
			dragItem = bottomBar.createDragItem(selectedItem, bottomBar.getLeft(),
					bottomBar.getTop());
		} else {
			PageContainer container = inFolderMode ? folderLayer.pageContainer
					: pageContainer;
			dragItem = activePage.createDragItem(selectedItem, container
					.getLeft(), container.getTop());
		}
		dragingLayer.setDragItem(dragItem);
		dragingLayer.setVisibility(View.VISIBLE);
		hasDragItem = true;
		pendingPageCheck = true;
	}

	public void exitShakingMode() {
		// The flag guard makes repeated calls harmless; the children's exit work is left to
		// msgExitShaking.
		if (shaking) {
			shaking = false;
			handler.sendEmptyMessage(msgExitShaking);
		}
	}

	public void enterShakingMode() {
		// The children switch to shaking immediately, while msgEnterShaking follows 25 ms later.
		if (!shaking) {
			shaking = true;

			pageContainer.setShakingMode(true);
			bottomBar.setShakingMode(true);
			folderLayer.setShakingMode(true);

			handler.sendEmptyMessageDelayed(msgEnterShaking, shakeDelay);
		}
	}

	public void onBackPressed() {
		// Back goes, in order: leave shaking, close the folder, return to the first page when
		// fully scrolled, otherwise settle the slidable layer at the width.
		if (shaking) {
			exitShakingMode();
		} else if (inFolderMode) {
			closeFolder();
		} else if (!isOnMainPage()) {
			// 滚动到第一屏
			pageContainer.scrollToPage(0, true);
		} else {
			scrollToRightPage();
		}
	}

	/**
	 * 重新发送刷新消息
	 */
	public void scheduleRefresh() {
		// Removing before sending keeps at most one msgRefresh queued.
		handler.removeMessages(msgRefresh);
		handler.sendEmptyMessage(msgRefresh);
	}

	@Override
	protected void onFinishInflate() {
		// Views are bound here because findViewById needs the inflated children.
		super.onFinishInflate();
		bindViews();
	}

	/**
	 * 取消刷新
	 */
	public void cancelRefresh() {
		handler.removeMessages(msgRefresh);
	}

	public void resetItemBadges() {
		// Zeroes home-page and bottom-bar badges: folders regardless of member types, and plain
		// items except messaging and dialer. Items inside an open folder are cleared only in
		// folder mode. updateBadge runs only for counts that were non-zero.
		ArrayList<ShortcutItem> items = new ArrayList<ShortcutItem>();
		items.addAll(pageContainer.getItemList());
		items.addAll(bottomBar.getItemList());

		for (int j = 0; j < items.size(); ++j) {
			ShortcutItem item = items.get(j);
			if (item.isFolder()) {
				if (item.getBadgeCount() != 0) {
					item.setBadgeCount(0);
					item.updateBadge();
				}
			} else if (item.launcherItem.itemType != LauncherItem.TYPE_MESSAGING
					&& item.launcherItem.itemType != LauncherItem.TYPE_DIALER) {
				if (item.launcherItem.packageName
						.equals("com.tencent.mobileqq")) {
				}
				if (item.getBadgeCount() != 0) {
					item.setBadgeCount(0);
					item.updateBadge();
				}
			}
		}

		if (inFolderMode) {
			ArrayList<ShortcutItem> folderItems = folderLayer.pageContainer
					.getItemList();
			for (int j = 0; j < folderItems.size(); ++j) {
				ShortcutItem item = folderItems
						.get(j);
				if ((item.launcherItem.itemType != LauncherItem.TYPE_MESSAGING)
						&& (item.launcherItem.itemType != LauncherItem.TYPE_DIALER)
						&& (item.getBadgeCount() != 0)) {
					item.setBadgeCount(0);
					item.updateBadge();
				}
			}
		}
	}

	public void setMessageCount(int count) {
		// postInvalidate lets this be called off the UI thread; nothing happens until addItem or
		// appendItem has recorded a messaging item.
		if (messageItem != null) {
			messageItem.setBadgeCount(count);
			Page page = messageItem.getPage();
			if (page != null)
				page.postInvalidate();
		}
	}

	public void setPhoneCallCount(int count) {
		if (phoneCallItem != null) {
			phoneCallItem.setBadgeCount(count);
			Page page = phoneCallItem.getPage();
			if (page != null)
				page.postInvalidate();
		}
	}

	@Override
	public void setSelectedItem(ShortcutItem shortcutItem) {
		selectedItem = shortcutItem;
	}

	public void setStatusBarHeight(int statusBarH) {
		((FrameLayout.LayoutParams) pageLayer.getLayoutParams()).topMargin = statusBarH;
		((FrameLayout.LayoutParams) dragingLayer
				.getLayoutParams()).topMargin = statusBarH;
		((FrameLayout.LayoutParams) folderLayer
				.getLayoutParams()).topMargin = statusBarH;

		folderLayer.setTopOffset(statusBarH);

		statusBarHeight = statusBarH;
	}

}
