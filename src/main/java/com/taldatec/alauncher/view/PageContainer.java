/*
 * Lays its Page children side by side, each at a multiple of its own width, and shows one page by
 * setting the horizontal scroll to focusIndex times width. Page changes go through scrollToPage,
 * which clamps the index, cancels any running animation, updates the indicator, and then jumps or
 * animates. onInterceptTouchEvent and onTouchEvent share downX, lastX and sliding: a move past
 * touch slop towards an existing page takes the gesture from the children, drags the scroll and
 * settles on release. Item queries go to the focused page, while bulk item operations loop over
 * every page.
 */
package com.taldatec.alauncher.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The pages side by side, one screen wide each; the focused page is the one shown. A horizontal
 * swipe or the workspace (edge hold while dragging) moves to the next or previous page. Item
 * lookups go to the focused page, whose origin is the container's.
 */
public class PageContainer extends ViewGroup {

	/**
	 * Animation length in milliseconds.
	 */
	private static final int SCROLL_DURATION = 300;

	private WorkSpace workSpace;
	private PageIndicator indicator;
	/**
	 * Grid handed to pages made by getOrAddPage; setGridSize leaves pages that already exist
	 * unchanged.
	 */
	int rows = 5;
	int columns = 4;

	/**
	 * Kept within 0..count-1 by scrollToPage and reset to 0 by removeAllPages; with no pages it is
	 * 0 and getFocusPage returns null.
	 */
	private int focusIndex;
	private ValueAnimator scrollAnimator;

	// a finger slides the pages
	private boolean sliding;
	private float downX;
	private float lastX;
	/**
	 * Pixels a finger must travel before a move counts as a swipe; on release the same distance
	 * decides whether the page changes.
	 */
	private final int touchSlop;

	public PageContainer(Context context) {
		this(context, null);
	}

	public PageContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	void setWorkspace(WorkSpace workSpace) {
		this.workSpace = workSpace;
	}

	void setIndicator(PageIndicator indicator) {
		this.indicator = indicator;
		updateIndicator();
	}

	void setGridSize(int rows, int columns) {
		this.rows = rows;
		this.columns = columns;
	}

	/** A folder's container works as the workspace's does: nothing to switch. */
	void setFolderMode(boolean folderMode) {
	}


	// ---- pages ----

	void addPage(Page page) {
		addView(page);
		updateIndicator();
	}

	/** The page at index, made with the container's grid if missing (a folder's pages). */
	Page getOrAddPage(int index) {
		// Fills the gap up to index, e.g. with 2 pages and index 4 it makes pages 2, 3 and 4, each
		// numbered by the count before it is added.
		while (getTotalPages() <= index) {
			Page page = new Page(getContext());
			page.setGridSize(rows, columns);
			page.setPageIndex(getTotalPages());
			page.setWorkspace(workSpace);
			addPage(page);
		}
		return getPage(index);
	}

	Page getPage(int index) {
		// Out of range gives null, which the focused-page lookups below turn into null or -1.
		if (index < 0 || index >= getChildCount()) {
			return null;
		}
		return (Page) getChildAt(index);
	}

	int getTotalPages() {
		return getChildCount();
	}

	int getFocusIndex() {
		return focusIndex;
	}

	Page getFocusPage() {
		return getPage(focusIndex);
	}

	void removeAllPages() {
		// Cancelled first so a running animation cannot keep scrolling after the pages are gone.
		stopScroll();
		removeAllViews();
		focusIndex = 0;
		scrollTo(0, 0);
		updateIndicator();
	}

	/** Empties every page, keeping the pages. */
	void resetPages() {
		for (int i = 0; i < getTotalPages(); i++) {
			getPage(i).removeAllItems();
		}
	}

	// ---- items ----

	ArrayList<ShortcutItem> getItemList() {
		ArrayList<ShortcutItem> list = new ArrayList<ShortcutItem>();
		for (int i = 0; i < getTotalPages(); i++) {
			list.addAll(getPage(i).getItemList());
		}
		return list;
	}

	void removeItemsByPackage(String packageName) {
		for (int i = 0; i < getTotalPages(); i++) {
			getPage(i).removeItemsByPackage(packageName);
		}
	}

	void refreshItems() {
		for (int i = 0; i < getTotalPages(); i++) {
			getPage(i).refreshItems();
		}
	}

	void setShakingMode(boolean shaking) {
		for (int i = 0; i < getTotalPages(); i++) {
			getPage(i).setShakingMode(shaking);
		}
	}

	/** The next shaking frame. */
	void update() {
		for (int i = 0; i < getTotalPages(); i++) {
			getPage(i).update();
		}
	}

	ShortcutItem getItemAt(int x, int y, int offsetX, int offsetY) {
		Page page = getFocusPage();
		return page == null ? null : page.getItemAt(x, y, offsetX, offsetY);
	}

	ShortcutItem getOverlappedItem(int x, int y, int offsetX, int offsetY) {
		Page page = getFocusPage();
		return page == null ? null : page.getOverlappedItem(x, y, offsetX, offsetY);
	}

	int getPositionAt(int x, int y, int offsetX, int offsetY) {
		Page page = getFocusPage();
		return page == null ? -1 : page.getPositionAt(x, y, offsetX, offsetY);
	}

	/** The focused page's vacant slot, in the coordinates of the container's parent. */
	Rect getVacantRect() {
		Page page = getFocusPage();
		Rect rect = page == null ? null : page.getVacantRect();
		if (rect != null) {
			// The page rect shares the container's origin, so adding the container's position
			// moves it into parent coordinates, e.g. a container at top 120 turns top 40 into 160.
			rect.offset(getLeft(), getTop());
		}
		return rect;
	}

	// ---- scrolling ----

	boolean isScrolling() {
		// True only for an animated page change, not while a finger drags.
		return scrollAnimator != null && scrollAnimator.isRunning();
	}

	void scrollLeft() {
		if (focusIndex > 0) {
			scrollToPage(focusIndex - 1, true);
		}
	}

	void scrollRight() {
		if (focusIndex < getTotalPages() - 1) {
			scrollToPage(focusIndex + 1, true);
		}
	}

	void scrollToPage(int index, boolean animate) {
		// Clamps, e.g. 3 pages and index 5 give 2, and -1 gives 0; with no pages the result is
		// also 0.
		index = Math.max(0, Math.min(index, getTotalPages() - 1));
		stopScroll();
		focusIndex = index;
		updateIndicator();
		// Scroll x of the page's left edge, e.g. page 2 at width 1080 is 2160.
		int target = index * getWidth();
		if (!animate || getScrollX() == target) {
			scrollTo(target, 0);
			return;
		}
		// Starts from the current scroll, so a half-dragged swipe continues from where the finger
		// left it.
		scrollAnimator = ValueAnimator.ofInt(getScrollX(), target);
		scrollAnimator.setDuration(SCROLL_DURATION);
		scrollAnimator.setInterpolator(new EaseOutQuintInterpolator());
		scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo((Integer) animation.getAnimatedValue(), 0);
			}
		});
		scrollAnimator.start();
	}

	private void stopScroll() {
		if (scrollAnimator != null) {
			scrollAnimator.cancel();
			scrollAnimator = null;
		}
	}

	private void updateIndicator() {
		if (indicator != null) {
			indicator.setPages(getTotalPages(), focusIndex);
		}
	}

	// ---- touch: a horizontal swipe moves one page ----

	/** A swipe only starts towards a page that exists. */
	private boolean startsSliding(float x) {
		// A negative dx means the finger moved left, towards the next page.
		float dx = x - downX;
		if (Math.abs(dx) <= touchSlop) {
			return false;
		}
		// E.g. on the last page a leftward swipe returns false and the touch stays with the
		// children.
		return dx < 0 ? focusIndex < getTotalPages() - 1 : focusIndex > 0;
	}

	private void startSliding() {
		sliding = true;
		// the press is no longer a tap or a long press
		if (workSpace != null && workSpace.selectedItem != null) {
			workSpace.selectedItem.setPressedState(false);
			workSpace.setSelectedItem(null);
		}
		// Also stops ancestors from taking the gesture once the pages slide.
		getParent().requestDisallowInterceptTouchEvent(true);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Recorded here too because a child may take the DOWN, so onTouchEvent never sees it.
			downX = lastX = ev.getX();
			if (sliding) {
				// the last swipe lost its release to the workspace: settle it now
				sliding = false;
				scrollToPage(focusIndex, false);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!sliding && startsSliding(ev.getX())) {
				startSliding();
				// Resets lastX so the first drag step does not jump by the slop distance already
				// travelled.
				lastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			sliding = false;
			break;
		}
		// True hands the rest of the gesture to onTouchEvent and sends the children a cancel.
		return sliding;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			// Claiming DOWN makes later events of a gesture that no child took arrive here.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!sliding && startsSliding(x)) {
				startSliding();
			}
			if (sliding) {
				// Scroll of the last page, e.g. 3 pages at width 1080 give 2160.
				int max = Math.max(0, (getTotalPages() - 1) * getWidth());
				// Moving left (x below lastX) raises the scroll, which is clamped to the first and
				// last pages.
				int scroll = Math.max(0, Math.min(max, getScrollX() + (int) (lastX - x)));
				scrollTo(scroll, 0);
			}
			lastX = x;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (sliding) {
				sliding = false;
				float dx = x - downX;
				int target = focusIndex;
				// The total distance from the press decides, not the speed: past the slop it moves
				// one page, and scrollToPage clamps at the ends.
				if (dx < -touchSlop) {
					target++;
				} else if (dx > touchSlop) {
					target--;
				}
				scrollToPage(target, true);
			}
			return true;
		}
		return true;
	}

	// ---- layout: page i at i * width ----

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Page i spans i·width to (i+1)·width, e.g. page 1 spans 1080 to 2160 at width 1080.
			child.layout(i * width, 0, (i + 1) * width, height);
		}
		// Re-applies the scroll after a size change so the focused page stays in view; skipped
		// mid-animation or mid-drag to avoid a jump.
		if (!isScrolling() && !sliding) {
			scrollTo(focusIndex * width, 0);
		}
	}
}
