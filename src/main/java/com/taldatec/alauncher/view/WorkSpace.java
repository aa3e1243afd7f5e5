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
import com.taldatec.alauncher.model.DataLoader;
import com.taldatec.alauncher.model.FolderInfo;
import com.taldatec.alauncher.model.LauncherItem;
import com.ixvivio.mobolauncherplus.R;
import com.cylaza.ilauncher.BatteryInfo;
import com.cylaza.ilauncher.DeviceUtils;
import com.cylaza.ilauncher.DrawableUtil;
import com.cylaza.ilauncher.LayoutDimens;

import java.util.ArrayList;
import java.util.Iterator;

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
	private final int msgExitShaking = 2;
	private final int msgLongPress = 3;
	private final int msgCheckChangePage = 4;
	private final int msgChangePage = 5;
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

	View pageLayer;

	Drawable wallpaperDrawable;
	boolean hasLiveWallpaper;

	// State
	boolean shaking; // Is in shaking mode?
	boolean hasDragItem; // Is dragging an item now?
	boolean inFolderMode; // Is in folder mode?
	boolean fromBottomBar;
	boolean inFolderAnimating; // Is folder animating now?

	// Shortcut (non-Folder)
	ShortcutItem dragItem;
	ShortcutItem selectedItem; // Current selected shortcut item
	ShortcutItem pendingItem;
	ShortcutItem hoverItem;
	ShortcutItem sourceItem;
	Rect dragRect; // Current folder rect
	int sourcePageIndex;
	boolean waitingForDrop; // Is waiting for drop action?
	boolean dropped;

	// System message shortcut item
	ShortcutItem messageItem;
	ShortcutItem phoneCallItem;
	BoostItem weatherItem;
	AppItem appItem;
	FolderItem folderItem;

	int touchState;

	// Handler
	Handler handler;

	// Scroller
	boolean scrollingPage; // Scrolling page?
	boolean pendingPageCheck = true;
	int pageChangeDelay = 200;
	int edgeHoldCount = 5;
	int dragDirection;
	int refreshCount; // redraws made by the shaking loop

	// Drag
	boolean hasMoved;
	private float downX;
	private float downY;
	private float lastTouchX;
	private float lastTouchY;

	// Scroller
	private Scroller scroller;
	int scrollStartX;
	int lastScrollDelta;
	boolean scrolling;

	private static final Interpolator SCROLL_INTERPOLATOR = new EaseOutQuintInterpolator();

	int DIRECTION_NONE = 0; // No direction
	int DIRECTION_VERTICAL = 1; // Vertical direction
	int DIRECTION_HORIZONTAL = 2; // Horizontal direction

	int scrollDirection = DIRECTION_HORIZONTAL;

	int dragOffsetX = 0;
	int dragOffsetY = 0;
	int scrollDuration = 800;
	private int statusBarHeight;
	int pendingDelay = 10;

	public WorkSpace(Context paramContext) {
		super(paramContext);
		handler = new WorkSpaceHandler(this);
	}

	public WorkSpace(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		handler = new WorkSpaceHandler(this);
	}

	public WorkSpace(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		handler = new WorkSpaceHandler(this);
	}

	/**
	 * 捕获背景，作为Page、Folder的背景
	 */
	final void captureBackground() {
		// The drawing cache bitmap is wrapped into the page-layer background, then the cache is
		// destroyed. If the cache is null, the old background stays.
		background.buildDrawingCache();
		background.setDrawingCacheEnabled(true);
		Bitmap localDrawingCache = background.getDrawingCache();

		if (localDrawingCache != null) {
			pageLayer.setBackgroundDrawable(DrawableUtil.createDrawable(
					localDrawingCache, getContext()));
			background.destroyDrawingCache();
		}
	}

	/**
	 * 更新背景透明度（左右滑动时）
	 */
	final void updateBackgroundAlpha() {
		// Alpha stays at 255 until scrollX passes one third of the width, then falls linearly
		// toward 0 at full width. For a width of 720: scrollX 480 gives (480-240)/480 = 0.5, so
		// alpha is 127.
		int i = getWidth() / 3;
		int j = slidableLayer.getScrollX() - i;

		if (j < 0) {
			j = 0;
		}

		int k = getWidth() - i;
		float f = (float) j / k;
		int l = (int) ((1.0F - f) * 255.0F);

		Drawable localDrawable = pageLayer.getBackground();
		if (localDrawable != null)
			localDrawable.setAlpha(l);
	}

	/**
	 * 更新静态层透明度（左右滑动时）
	 */
	private void updateStaticLayerAlpha() {
		int i = getWidth() / 3;
		int j = slidableLayer.getScrollX() - i;

		if (j < 0) {
			j = 0;
		}

		int k = getWidth() - i;
		// This uses the same ramp as updateBackgroundAlpha but not inverted: the static layer is
		// invisible at the search-page end and opaque at full width. refresh fires only when the
		// ramp is clamped at 0.
		float f = (float) j / k;
		staticLayer.setAlpha(f);
		if (j == 0)
			searchPage.refresh();
	}

	private boolean isOnMainPage() {
		boolean ret = false;
		if (slidableLayer.getScrollX() < getWidth()) {
			ret = true;
		}
		return ret;
	}

	// Auto hide softkey
	private void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}

	private void scrollToLeftPage() {
		// The target is 0 when the last delta was non-negative (the finger was moving right),
		// otherwise the view width. The scroller runs from 0 to the distance, and computeScroll
		// adds scrollStartX back. For example, starting at scrollX 300 with width 720 and a
		// negative delta, the scroll distance is 420.
		int i = lastScrollDelta >= 0 ? 0 : getWidth();
		scrollStartX = slidableLayer.getScrollX();
		int duration = scrollDuration;
		int d = i - scrollStartX;

		scroller.startScroll(0, 0, d, 0, duration);
		scrolling = true;
		invalidate();
	}

	/**
	 * Scroll to Appliction page
	 */
	private void scrollToRightPage() {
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
		if (weatherItem != null) {
			int i = DeviceUtils.getIntPref(getContext(),
					PreferenceActivity.KEY_SMART_BOOST, 0);
			if (i != 0) {
				// Setting 5 always updates weatherItem. Settings 1 to 4 update it only when the
				// battery level is above 60, 70, 80 or 90 respectively. Setting 0 does nothing,
				// and any other value gives a threshold of 0.
				if (i == 5) {
					weatherItem.onClick(0, 0);
				} else {
					int j = BatteryInfo.getInstance().level;
					int k = 0;
					switch (i) {
					case 1:
						k = 60;
						break;
					case 2:
						k = 70;
						break;
					case 3:
						k = 80;
						break;
					case 4:
						k = 90;
						break;
					}

					if (j > k)
						weatherItem.onClick(0, 0);
				}
			}
		}
	}

	/**
	 * 获取指定索引页或新增默认页
	 */
	private Page getOrAddPage(int i) {
		// Missing pages are created up to and including index i, each with a 5×4 grid and its own
		// index, so the index always matches the container position.
		int j = pageContainer.getTotalPages();
		Page localPage;
		if (i >= j) {
			while (j <= i) {
				localPage = new Page(getContext());
				localPage.setGridSize(5, 4);
				localPage.setPageIndex(j);

				localPage.setWorkspace(this);
				pageContainer.addPage(localPage);
				j++;
			}
			localPage = pageContainer.getPage(i);
		} else {
			localPage = pageContainer.getPage(i);
		}
		return localPage;
	}

	/**
	 * 更新滑动方向
	 */
	private void updateScrollDirection(int paramInt) {
		if ((shaking) || (inFolderMode))
			scrollingPage = false;
		else {
			if (scrollDirection == DIRECTION_VERTICAL) {
				scrollingPage = false;
			} else if (!scrollingPage) {
				// A horizontal page slide starts only when the move exceeds the cell padding.
				// Moving left requires scrollX below the width. Moving right requires the page
				// container to be at or before its first page.
				if ((paramInt < 0)
						&& (slidableLayer.getScrollX() < getWidth())
						&& (Math.abs(paramInt) > LayoutDimens.getCellPadding()))
					scrollingPage = true;
				else if ((paramInt > 0)
						&& (slidableLayer.getScrollX() >= 0)
						&& (pageContainer.getScrollX() <= 0)
						&& (Math.abs(paramInt) > LayoutDimens.getCellPadding()))
					scrollingPage = true;
				else
					scrollingPage = false;
			}
		}
	}

	private void scrollContent(int paramInt) {
		// The new scroll position is clamped to [0, width]. Only two panes exist: the search page
		// at 0 and the app page at the width.
		int i = slidableLayer.getScrollX() - paramInt;

		if (i > getWidth()) {
			i = getWidth();
		}

		if (i < 0) {
			i = 0;
		}

		slidableLayer.scrollTo(i, slidableLayer.getScrollY());

		lastScrollDelta = paramInt;

		hideInputMethod();

		updateStaticLayerAlpha();
	}

	void addItemAsync(FolderInfo paramFolderInfo) {
		new SaveFolderThread(this, paramFolderInfo).start();
	}

	/**
	 * 推项目到下页面
	 */
	private void pushItemToNextPages(ShortcutItem paramShortcutItem) {
		PageContainer localPageContainer = inFolderMode ? folderLayer.pageContainer
				: pageContainer;

		ShortcutItem localShortcutItem = paramShortcutItem;
		int i = localPageContainer.getFocusIndex();

		for (int j = i + 1; j < localPageContainer.getTotalPages(); ++j) {
			Page localPage = localPageContainer.getPage(j);
			if (localPage != null)
				localShortcutItem = localPage.pushItem(localShortcutItem);
			if (localShortcutItem == null)
				break;
		}
	}

	final Page getActivePage() {
		return inFolderMode ? folderLayer.getFocusPage() : pageContainer
				.getFocusPage();
	}

	private void initScroller() {
		scroller = new Scroller(getContext(), SCROLL_INTERPOLATOR);
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);

		int i = wm.getDefaultDisplay().getWidth();
		int j = wm.getDefaultDisplay().getHeight();

		LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) searchPage
				.getLayoutParams();
		localLayoutParams.width = i;
		searchPage.setLayoutParams(localLayoutParams);

		localLayoutParams = (LinearLayout.LayoutParams) appPage
				.getLayoutParams();
		localLayoutParams.width = i;
		appPage.setLayoutParams(localLayoutParams);

		slidableLayer.scrollTo(i, slidableLayer.getScrollY());
	}

	private void updateLayoutSize() {
		int i = getResources().getDisplayMetrics().widthPixels;
		int j = getResources().getDisplayMetrics().heightPixels;
		int k = getWidth();
		int l = getHeight();
		k = pageContainer.getWidth();
		l = pageContainer.getHeight();
		k = bottomBar.getWidth();
		l = bottomBar.getHeight();
		k = LayoutDimens.getAppIconWidth();
		k = LayoutDimens.getAppIconHeight();

		pageContainer.getLayoutParams().height = LayoutDimens
				.getWorkspaceHeight();

		bottomBar.getLayoutParams().height = LayoutDimens.getBottomBarHeight();

		View localView = findViewById(R.id.bottombar_bg);

		localView.getLayoutParams().height = LayoutDimens.getBottomBarHeight();

		pageContainer.requestLayout();
		bottomBar.requestLayout();
		localView.requestLayout();
	}

	public final void refreshPagesAsync() {
		new SaveItemPositionsThread(this).start();
	}

	private void handleDropTarget() {
		ShortcutItem targetItem = null;
		Rect rect = null;

		// If the drag centre is at or below the bottom bar top and the bar has an insertable slot,
		// the item lands there. When the bottom bar returns -1, the active page's insertable slot
		// is used instead.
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

	private void handleDragCancel() {
		ShortcutItem targetItem;
		Rect rect;
		// The branches are crossed relative to the mode flag: in folder mode the item returns to
		// the main page, otherwise to the folder page.
		if (inFolderMode) {
			int i = pageContainer
					.getFocusPage().getInsertablePosition();
			targetItem = pageContainer.getFocusPage().vacatePosition(
					i);

			rect = pageContainer.getVacantRect();
			pageContainer.getFocusPage().layoutItems(false);
		} else {
			int i = folderLayer.getFocusPage()
					.getInsertablePosition();
			// Position 0 is never vacated in the folder page here. An insertable position of 0
			// becomes 1.
			if (i == 0) {
				i++;
			}

			targetItem = folderLayer.getFocusPage().vacatePosition(i);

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
		ShortcutItem localShortcutItem = null;
		if (inFolderAnimating)
			return;

		int i = dragItem.getBounds().left
				+ dragItem.getBounds().width() / 2;
		int j = dragItem.getBounds().top
				+ dragItem.getBounds().height() / 2;

		// The drag item touching either screen edge above the bottom bar counts as an edge hold. A
		// page-change check is queued once per hold: after 2000 ms if the container is still
		// scrolling, otherwise after 1000 ms. pendingPageCheck is reset to true only by startDrag.
		if ((j < bottomBar.getTop())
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
			handler.removeMessages(msgChangePage);
			if (hoverItem != null) {
				hoverItem.setHighlighted(false);
			}
			if (dragItem != null) {
				dragItem.setOverTarget(false);
			}
			waitingForDrop = false;
		} else {
			if ((!inFolderMode) && (!dragItem.isFolder())) {

				ShortcutItem localShortcutItem2 = hoverItem;

				if (j < bottomBar.getTop()) {
					hoverItem = pageContainer.getOverlappedItem(i, j, 0, 0);
				} else {
					hoverItem = bottomBar.getOverlappedItem(i, j,
							bottomBar.getLeft(),
							bottomBar.getTop());
				}
				// If the hover target has not changed, return early. This keeps the pending
				// msgChangePage timer from restarting on every move.
				if (localShortcutItem2 != null) {
					if (hoverItem != localShortcutItem2) {
						localShortcutItem2.setHighlighted(false);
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
					// not a folder) posts msgChangePage after pageChangeDelay ms instead of
					// vacating a slot.
					dragDirection = 0;

					handler.removeMessages(msgChangePage);
					handler.sendEmptyMessageDelayed(msgChangePage,
							pageChangeDelay);
					return;
				}
			}

			handler.removeMessages(msgChangePage);
			if (hoverItem != null) {
				hoverItem.setHighlighted(false);
			}
			if (dragItem != null) {
				dragItem.setOverTarget(false);
			}

			waitingForDrop = false;

			Page localPage = getActivePage();
			int k = localPage.getVacantPos();

			int i1 = 0;
			if (inFolderMode) {
				i1 = folderLayer.getPositionAt(i, j, 0, 0);
			} else {
				if (j < bottomBar.getTop()) {
					i1 = pageContainer.getPositionAt(i, j, 0, 0);
					bottomBar.clearVacant(true);
				} else {
					i1 = bottomBar.getPositionAt(i, j,
							bottomBar.getLeft(),
							bottomBar.getTop());
					localPage.clearVacant(true);
				}
			}

			// A slot is vacated only when the finger is over a different valid position than the
			// current vacancy and the page is not animating. An outside position while in folder
			// mode closes the folder instead.
			if ((k != i1) && (i1 != -1) && (!localPage.isAnimating())) {

				if (j < bottomBar.getTop()) {
					localShortcutItem = localPage.vacatePosition(i1);
				} else {
					localShortcutItem = bottomBar.vacatePosition(i1);
				}

				localPage.layoutItems(true);
				localPage.invalidate();
				bottomBar.layoutItems(true);
				bottomBar.invalidate();
				if (pendingItem == null)
					pendingItem = localShortcutItem;
			} else if ((inFolderMode) && (folderLayer.isOutside(i, j)))
				closeFolder();
		}
	}

	/**
	 * 放大动画
	 */
	private void playZoomInAnimation() {
		Animation localAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.bg_zoom_in);

		localAnimation.setFillAfter(true);

		// The animation is loaded even with a live wallpaper, but it is not started. The
		// background view is invisible in that case.
		if (hasLiveWallpaper)
			return;
		background.startAnimation(localAnimation);
	}

	/**
	 * 缩小动画
	 */
	private void playZoomOutAnimation() {
		Animation localAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.bg_zoom_out);

		localAnimation.setFillAfter(true);

		if (hasLiveWallpaper) {
			return;
		}
		background.startAnimation(localAnimation);
	}

	@Override
	public void closeFolder() {
		if (!folderLayer.isAnimating()) {
			pageContainer.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);

			// This stays set until FolderCloseAnimationListener runs. Meanwhile touch input ignores new
			// presses, and ACTION_UP only cancels drags.
			inFolderAnimating = true;

			int i = sourcePageIndex;

			int j = dragRect.left;
			int k = dragRect.top;

			folderLayer.close(true, j, k);

			Page localPage = pageContainer.getFocusPage();

			AnimationSet localAnimationSet = new AnimationSet(true);
			int i1 = animPage.getCloseAnimation(i);
			localAnimationSet.addAnimation(AnimationUtils.loadAnimation(
					getContext(), i1));

			// Alpha动画
			AlphaAnimation localAlphaAnimation = new AlphaAnimation(0.0F, 1.0F);
			localAlphaAnimation.setDuration(400L);

			localAnimationSet.addAnimation(localAlphaAnimation);
			localAnimationSet.setFillAfter(true);
			localAnimationSet
					.setAnimationListener(new FolderCloseAnimationListener(this, i));

			pageLayer.startAnimation(localAnimationSet);

			playZoomOutAnimation();
		}
	}

	void setScrollDirection(int paramInt1, int paramInt2) {
		if ((paramInt1 == 0) && (paramInt2 == 0))
			scrollDirection = DIRECTION_NONE;
		else if (Math.abs(paramInt1) >= Math.abs(paramInt2))
			scrollDirection = DIRECTION_HORIZONTAL;
		else
			scrollDirection = DIRECTION_VERTICAL;
	}

	@Override
	public void updateItemCount(int paramInt, String paramString) {
		ArrayList localObject = new ArrayList();
		localObject.addAll(pageContainer.getItemList());
		localObject.addAll(bottomBar.getItemList());
		ShortcutItem localShortcutItem2;
		// A non-folder item matching the package gets the new count and ends the search. A
		// folder's badge becomes the sum of its members' counts, with the changed package using
		// the new value, and the method returns at the first folder containing that package.
		for (int i1 = 0; i1 < localObject.size(); ++i1) {
			ShortcutItem localShortcutItem1 = (ShortcutItem) localObject.get(i1);
			if (!localShortcutItem1.isFolder()) {
				if (localShortcutItem1.launcherItem.itemType == LauncherItem.TYPE_APP
						|| localShortcutItem1.launcherItem.itemType == LauncherItem.TYPE_FOLDER
						|| !localShortcutItem1.launcherItem.packageName
								.equals(paramString))
					continue;
				localShortcutItem1.setBadgeCount(paramInt);
				localShortcutItem1.updateBadge();
				break;
			}
			int i2 = 0;
			boolean bool = false;
			Iterator localIterator = localShortcutItem1.folderInfo.items
					.iterator();

			while (localIterator.hasNext()) {
				LauncherItem localLauncherItem = (LauncherItem) localIterator
						.next();
				int i = DataLoader.getInstance().getBadgeCount(
						localLauncherItem.packageName);
				if (localLauncherItem.packageName.equals(paramString)) {
					bool = true;
					i = paramInt;
					if (inFolderMode) {
						ArrayList localArrayList = folderLayer.pageContainer
								.getItemList();
						for (int j = 0; j < localArrayList.size(); ++j) {
							localShortcutItem2 = (ShortcutItem) localArrayList
									.get(j);
							if (localShortcutItem2.launcherItem.itemType == LauncherItem.TYPE_APP
									|| localShortcutItem2.launcherItem.itemType == LauncherItem.TYPE_FOLDER
									|| !localShortcutItem2.launcherItem.packageName
											.equals(paramString))
								continue;
							localShortcutItem2.setBadgeCount(paramInt);
							localShortcutItem2.updateBadge();
							break;
						}
					}
				}
				i2 += i;
			}

			if (bool) {
				localShortcutItem1.setBadgeCount(i2);
				localShortcutItem1.updateBadge();
				return;
			}
		}
	}

	public void addItem(LauncherItem paramLauncherItem) {
		ShortcutItem localShortcutItem = null;

		if (null == paramLauncherItem) {
			return;
		}

		// A page value of -2 marks the bottom bar. Other negative pages add nothing, leaving
		// localShortcutItem null, so the type-specific field below is set to null.
		if (paramLauncherItem.page == -2) {
			localShortcutItem = bottomBar.addLauncherItem(paramLauncherItem);
		} else {
			if (paramLauncherItem.page >= 0) {
				Page localPage = getOrAddPage(paramLauncherItem.page);
				localShortcutItem = localPage.addLauncherItem(paramLauncherItem);
			}
		}

		if (paramLauncherItem.itemType == LauncherItem.TYPE_APP) {
			messageItem = localShortcutItem;
		} else if (paramLauncherItem.itemType == LauncherItem.TYPE_FOLDER) {
			phoneCallItem = localShortcutItem;
		} else if (paramLauncherItem.itemType == LauncherItem.TYPE_BOOST) {
			// These casts assume the item created for each type is of the matching subclass. A
			// mismatch throws ClassCastException.
			weatherItem = (BoostItem) localShortcutItem;
		} else if (paramLauncherItem.itemType == LauncherItem.TYPE_WIDGET) {
			appItem = (AppItem) localShortcutItem;
		} else if (paramLauncherItem.itemType == LauncherItem.TYPE_SHORTCUT) {
			folderItem = (FolderItem) localShortcutItem;
		}
	}

	public void addFolder(FolderInfo paramFolderInfo) {
		if (null == paramFolderInfo) {
			return;
		}

		if (paramFolderInfo.page == -2) {
			bottomBar.addFolder(paramFolderInfo);
		} else {
			if (paramFolderInfo.page >= 0) {
				Page localPage = getOrAddPage(paramFolderInfo.page);
				localPage.addFolder(paramFolderInfo);
			}
		}
	}

	// / Callback events begin ///
	@Override
	public void onItemDropped(ShortcutItem paramShortcutItem) {
		Page localPage = getActivePage();

		if (paramShortcutItem != null) {
			if (inFolderMode) {
				localPage = folderLayer.getFocusPage();
				localPage.addDroppedItem(paramShortcutItem);
				localPage.invalidate();
			} else {
				localPage = pageContainer.getFocusPage();
				int i = paramShortcutItem.getBounds().top
						+ paramShortcutItem.getBounds().height() / 2;

				// The bottom bar accepts a drop only while it holds fewer than 4 items, which
				// matches its 1×4 grid. Otherwise the item goes to the focused page.
				if ((i > bottomBar.getTop())
						&& (bottomBar.getItemCount() < 4))
					bottomBar.addDroppedItem(paramShortcutItem);
				else {
					localPage.addDroppedItem(paramShortcutItem);
					localPage.invalidate();
				}
			}
		}
		bottomBar.clearVacant(true);
		localPage.clearVacant(true);

		dragingLayer.setVisibility(View.GONE);

		dragItem = null;
		hasDragItem = false;

		// pendingItem is the item displaced when a slot was vacated. It is pushed onto the
		// following pages, and each page may return an item it cannot hold, which is passed on to
		// the next page.
		if (pendingItem != null) {
			pushItemToNextPages(pendingItem);
			pendingItem = null;
		}
	}

	public void removeItemsByPackage(String paramString) {
		if (inFolderMode)
			folderLayer.pageContainer.removeItemsByPackage(paramString);
		bottomBar.removeItemsByPackage(paramString);
		pageContainer.removeItemsByPackage(paramString);
	}

	public void appendItem(LauncherItem paramLauncherItem) {
		int i = pageContainer.getTotalPages();

		// Appending targets the last page. If it returns null (treated as full), a new page is
		// created at index i, which is one past the last page.
		Page localPage = i == 0 ? getOrAddPage(0) : pageContainer
				.getPage(i - 1);

		ShortcutItem localShortcutItem = localPage.addLauncherItem(paramLauncherItem);
		if (localShortcutItem == null) {
			localShortcutItem = getOrAddPage(i).addLauncherItem(paramLauncherItem);
		}

		if (paramLauncherItem.itemType == LauncherItem.TYPE_APP) {
			messageItem = localShortcutItem;
		} else if (paramLauncherItem.itemType == LauncherItem.TYPE_FOLDER) {
			phoneCallItem = localShortcutItem;
		} else if (paramLauncherItem.itemType == LauncherItem.TYPE_BOOST) {
			// the boost item made on a first start is appended
			weatherItem = (BoostItem) localShortcutItem;
		}
	}

	public void appendFolder(FolderInfo paramFolderInfo) {
		int i = pageContainer.getTotalPages();

		Page localPage = i == 0 ? getOrAddPage(0) : pageContainer
				.getPage(i - 1);

		ShortcutItem localShortcutItem = localPage.addFolder(paramFolderInfo);
		if (localShortcutItem == null) {
			localShortcutItem = getOrAddPage(i).addFolder(paramFolderInfo);
		}
	}

	@Override
	public void onItemDragStart(ShortcutItem shortcutItem) {
		fromBottomBar = false;
		sourceItem = shortcutItem;
		sourcePageIndex = shortcutItem.getPosition();

		// Folder animation is running
		inFolderAnimating = true;

		int pageIndex = sourcePageIndex;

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

		// A selected item dragged in shaking mode already has screen-space bounds, so no container
		// offset is added.
		if ((shortcutItem == selectedItem) && (shaking)) {
			dragOffsetX = 0;
			dragOffsetY = 0;
		}

		dragRect = new Rect(shortcutItem.getBounds().left
				+ dragOffsetX, shortcutItem.getBounds().top
				+ dragOffsetY, shortcutItem
				.getBounds().right + dragOffsetX, shortcutItem
				.getBounds().bottom + dragOffsetY);

		int focusPosition = dragRect.left;
		int scrollPosition = dragRect.top;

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
		folderLayer.open(true, focusPosition, scrollPosition);

		Page focusPage = pageContainer.getFocusPage();

		if (fromBottomBar) {
			animPage = bottomBar;
		} else {
			animPage = focusPage;
		}

		// 设置隐藏标志
		animPage.setItemHidden(sourceItem, true);

		AnimationSet animationSet = new AnimationSet(true);

		// 缩放动画
		Animation animation = AnimationUtils.loadAnimation(getContext(),
				animPage.getOpenAnimation(pageIndex));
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
		if (!scroller.isFinished()) {
			if (scroller.computeScrollOffset()) {
				// The scroller was started at x 0, so the absolute position is scrollStartX plus
				// the scroller's current offset.
				int i = scrollStartX + scroller.getCurrX();
				slidableLayer.scrollTo(i, slidableLayer.getScrollY());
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

		WallpaperManager localWallpaperManager = WallpaperManager
				.getInstance(getContext());

		// A non-null WallpaperInfo means a live wallpaper. The static drawable is then dropped so
		// that a later switch back compares as changed.
		if (localWallpaperManager.getWallpaperInfo() != null) {
			background.setVisibility(View.INVISIBLE);
			wallpaperDrawable = null;
			hasLiveWallpaper = true;
		} else {
			hasLiveWallpaper = false;

			if (background.getVisibility() == View.INVISIBLE) {
				background.setVisibility(View.VISIBLE);
			}

			Drawable localDrawable = localWallpaperManager.getDrawable();
			// The check compares references, so the image and dependent views update only when
			// WallpaperManager returns a different drawable object.
			if (localDrawable != wallpaperDrawable) {
				background.setScaleType(ImageView.ScaleType.CENTER_CROP);
				background.setImageDrawable(localDrawable);
				wallpaperDrawable = localDrawable;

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
		int i = ev.getAction();
		float f1 = ev.getX();
		float f2 = ev.getY();
		int scrollX = 0;
		int scrollY = 0;

		switch (i & 0xFF) {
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
						// A long press is scheduled only outside shaking mode. In shaking mode a
						// press on an item starts the drag at once.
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
				// Dropping onto a folder adds the dragged item and rebuilds its icon. Dropping
				// onto a plain shortcut replaces that shortcut, at the same position, with a new
				// folder holding a copy of the target's item followed by the dragged item.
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
						Page localPage = getActivePage();
						localPage.layoutItems(false);
						localPage.clearVacant(true);
					}
				} else {
					int position = hoverItem.getPosition();
					FolderInfo folderInfo = new FolderInfo();
					folderInfo.title = getResources().getString(
							R.string.default_folder_name);
					folderInfo.addItem(new LauncherItem(hoverItem.getLauncherItem()));
					folderInfo.addItem(dragItem.getLauncherItem());
					folderInfo.icon = folderInfo.buildIcon(getContext());

					ShortcutItem localShortcutItem2 = new ShortcutItem(
							getContext(), folderInfo);
					if (hoverItem.getLauncherItem().page == -2) {
						// The new folder is inserted before the hover item is removed, so the
						// removal does not shift items out of the position the folder should take.
						ShortcutItem overflow = bottomBar.insertItem(localShortcutItem2, position);
						bottomBar.removeItem(hoverItem);
						// on a full bar or page the insert pushed the last item off: the removal freed its slot
						if (overflow != null) {
							bottomBar.placeItem(overflow, overflow.getPosition());
						}
						bottomBar.layoutItems(false);
						bottomBar.clearVacant(true);
					} else {
						Page localPage = getActivePage();
						ShortcutItem overflow = localPage.insertItem(localShortcutItem2, position);
						localPage.removeItem(hoverItem);
						if (overflow != null) {
							localPage.placeItem(overflow, overflow.getPosition());
						}
						localPage.layoutItems(false);
						localPage.clearVacant(true);
					}
				}

				hoverItem = null;
				// A null argument skips adding anything to a page but still clears vacant slots,
				// hides the drag layer and flushes pendingItem.
				onItemDropped(null);

				break;
			}

			// Close folder when tapping outside of it
			if ((inFolderMode) && (!hasMoved) && (dragItem == null)) {
				if (folderLayer.isOutside((int) f1, (int) f2)) {
					closeFolder();
					break;
				}
			}

			if ((shaking) && (hasDragItem) && (!dragingLayer.isAnimating())) {
				if (hasDragItem) {
					handleDropTarget();

					handler.removeMessages(msgChangePage);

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
					onItemDragStart(selectedItem);
				}

				selectedItem = null;
				dragItem = null;
			}
			break;
		}

		// Touch events reach child views only when not in shaking mode, or when shaking with no
		// drag item and no drag animation, and never while the desktop layer is sliding. Whatever
		// is passed on, this method always returns true, so the event is always consumed here.
		if (((!shaking) || ((!hasDragItem) && (!dragingLayer
				.isAnimating())))
				&& (!scrollingPage)) {
			super.dispatchTouchEvent(ev);
		}

		// These are updated on every event, including ACTION_DOWN, so the next ACTION_MOVE delta
		// is measured from the previous event rather than from the press point.
		lastTouchX = ev.getX();
		lastTouchY = ev.getY();
		return true;
	}

	public void onResume() {
		// Shaking is kept on resume only when an item drag-enter has set dropped since the last
		// refresh.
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
		getOrAddPage(pageContainer.getTotalPages());
	}

	public void reloadPages() {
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
		Page localPage = getActivePage();

		// Bottom-bar drag items are offset by the bar's origin. Page items are offset by the
		// origin of the active container, which is the folder's container while a folder is open.
		if (selectedItem.getPageIndex() == -2) {
			dragItem = bottomBar.createDragItem(selectedItem, bottomBar.getLeft(),
					bottomBar.getTop());
		} else {
			PageContainer localPageContainer = inFolderMode ? folderLayer.pageContainer
					: pageContainer;
			dragItem = localPage.createDragItem(selectedItem, localPageContainer
					.getLeft(), localPageContainer.getTop());
		}
		dragingLayer.setDragItem(dragItem);
		dragingLayer.setVisibility(View.VISIBLE);
		hasDragItem = true;
		// Re-arming the edge check lets one page-change timer fire per edge hold during this drag.
		pendingPageCheck = true;
	}

	public void exitShakingMode() {
		if (shaking) {
			shaking = false;
			handler.sendEmptyMessage(msgExitShaking);
		}
	}

	public void enterShakingMode() {
		if (!shaking) {
			shaking = true;

			pageContainer.setShakingMode(true);
			bottomBar.setShakingMode(true);
			folderLayer.setShakingMode(true);

			// Shaking mode is flagged on all layers at once. The visual start is deferred by
			// shakeDelay ms through msgEnterShaking.
			handler.sendEmptyMessageDelayed(msgEnterShaking, shakeDelay);
		}
	}

	public void onBackPressed() {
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
		// Removing before sending collapses repeated calls into one queued refresh.
		handler.removeMessages(msgRefresh);
		handler.sendEmptyMessage(msgRefresh);
	}

	@Override
	protected void onFinishInflate() {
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
		ArrayList<ShortcutItem> localObject = new ArrayList<ShortcutItem>();
		localObject.addAll(pageContainer.getItemList());
		localObject.addAll(bottomBar.getItemList());

		for (int j = 0; j < localObject.size(); ++j) {
			ShortcutItem localShortcutItem = (ShortcutItem) localObject.get(j);
			if (localShortcutItem.isFolder()) {
				if (localShortcutItem.getBadgeCount() != 0) {
					localShortcutItem.setBadgeCount(0);
					localShortcutItem.updateBadge();
				}
			} else if (localShortcutItem.launcherItem.itemType != LauncherItem.TYPE_APP
					&& localShortcutItem.launcherItem.itemType != LauncherItem.TYPE_FOLDER) {
				if (localShortcutItem.launcherItem.packageName
						.equals("com.tencent.mobileqq")) {
				}
				if (localShortcutItem.getBadgeCount() != 0) {
					localShortcutItem.setBadgeCount(0);
					localShortcutItem.updateBadge();
				}
			}
		}

		if (inFolderMode) {
			ArrayList<ShortcutItem> localObject1 = folderLayer.pageContainer
					.getItemList();
			for (int j = 0; j < ((ArrayList) localObject1).size(); ++j) {
				ShortcutItem localShortcutItem = (ShortcutItem) ((ArrayList<ShortcutItem>) localObject1)
						.get(j);
				if ((localShortcutItem.launcherItem.itemType != LauncherItem.TYPE_APP)
						&& (localShortcutItem.launcherItem.itemType != LauncherItem.TYPE_FOLDER)
						&& (localShortcutItem.getBadgeCount() != 0)) {
					localShortcutItem.setBadgeCount(0);
					localShortcutItem.updateBadge();
				}
			}
		}
	}

	public void setMessageCount(int paramInt) {
		if (messageItem != null) {
			messageItem.setBadgeCount(paramInt);
			Page localPage = messageItem.getPage();
			if (localPage != null)
				localPage.postInvalidate();
		}
	}

	public void setPhoneCallCount(int paramInt) {
		if (phoneCallItem != null) {
			phoneCallItem.setBadgeCount(paramInt);
			Page localPage = phoneCallItem.getPage();
			if (localPage != null)
				localPage.postInvalidate();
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

		// The same status-bar offset is applied to the page, drag and folder layers, so their
		// coordinates stay aligned with the touch offset used in dispatchTouchEvent.
		folderLayer.setTopOffset(statusBarH);

		statusBarHeight = statusBarH;
	}

}
