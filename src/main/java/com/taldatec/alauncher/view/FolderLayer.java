package com.taldatec.alauncher.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.taldatec.alauncher.model.FolderInfo;
import com.taldatec.alauncher.model.LauncherItem;
import com.ixvivio.mobolauncherplus.R;
import com.cylaza.ilauncher.LayoutDimens;

import java.util.ArrayList;

/**
 * The opened folder: a panel with the folder's name over its own pages (3x3 grids). It grows out
 * of the folder's icon on open and shrinks back into it on close; a touch outside the panel is
 * the workspace's to close it.
 */
public class FolderLayer extends ViewGroup {

	/**
	 * Length in ms of both the open and the close animation.
	 */
	private static final int ANIM_DURATION = 400;
	/**
	 * The panel's scale at the closed end: opening starts here and closing ends here.
	 */
	private static final float CLOSED_SCALE = 0.2f;

	final PageContainer pageContainer;
	private WorkSpace workSpace;
	private FolderInfo folderInfo;
	private boolean shaking;
	private boolean animating;
	private int topOffset;

	private final Rect panelRect = new Rect();
	private final Paint panelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FolderLayer(Context context) {
		this(context, null);
	}

	public FolderLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A ViewGroup skips onDraw by default, and the panel and title are drawn there.
		setWillNotDraw(false);
		pageContainer = new PageContainer(context);
		// Pages made later by getOrAddPage copy this grid, so it must be set before any folder is
		// loaded.
		pageContainer.setGridSize(3, 3);
		addView(pageContainer);
		panelPaint.setColor(0xCC303030);
		titlePaint.setColor(Color.WHITE);
		titlePaint.setTextAlign(Paint.Align.CENTER);
	}

	void setWorkspace(WorkSpace workSpace) {
		this.workSpace = workSpace;
		pageContainer.setWorkspace(workSpace);
	}

	/** The status bar's height: touch points are that much lower than this layer's. */
	void setTopOffset(int topOffset) {
		this.topOffset = topOffset;
	}

	// ---- content ----

	void reset() {
		pageContainer.removeAllPages();
		folderInfo = null;
	}

	void setFolderInfo(FolderInfo folderInfo) {
		this.folderInfo = folderInfo;
		// A folder with no items list still gets its page 0 below.
		if (folderInfo.items != null) {
			for (LauncherItem item : folderInfo.items) {
				// A negative stored page counts as page 0, and the missing pages up to the index
				// are created.
				Page page = pageContainer.getOrAddPage(Math.max(item.page, 0));
				// When the page is full, the member goes to a new page added at the end, so no
				// member is dropped.
				if (page.addLauncherItem(item) == null) {
					pageContainer.getOrAddPage(pageContainer.getTotalPages()).addLauncherItem(item);
				}
			}
		}
		// Even an empty folder has one page, so scrollToPage and getFocusPage always find one.
		pageContainer.getOrAddPage(0);
		// New pages start out not shaking, so this passes on the layer's current mode.
		pageContainer.setShakingMode(shaking);
		invalidate();
	}

	/**
	 * A plain item opened as a folder (an item was held over it): a new folder holding it.
	 */
	void setItem(ShortcutItem item) {
		FolderInfo info = new FolderInfo();
		info.title = getResources().getString(R.string.default_folder_name);
		info.items = new ArrayList<LauncherItem>();
		info.items.add(item.getLauncherItem());
		setFolderInfo(info);
	}

	/**
	 * The folder as the layer holds it now: its members in page order, and an icon made from
	 * them.
	 */
	FolderInfo getFolderInfo() {
		ArrayList<LauncherItem> items = new ArrayList<LauncherItem>();
		for (ShortcutItem item : pageContainer.getItemList()) {
			items.add(item.getLauncherItem());
		}
		// This changes the held FolderInfo in place and needs setFolderInfo or setItem first. The
		// members come page by page, and slot by slot within a page.
		folderInfo.items = items;
		folderInfo.icon = folderInfo.buildIcon(getContext());
		return folderInfo;
	}

	int getItemCount() {
		return pageContainer.getItemList().size();
	}

	// ---- open and close ----

	void open(boolean animate, int x, int y) {
		// Every open starts on the folder's first page.
		pageContainer.scrollToPage(0, false);
		setVisibility(View.VISIBLE);
		animateScale(animate, x, y, CLOSED_SCALE, 1f);
	}

	void close(boolean animate, int x, int y) {
		animateScale(animate, x, y, 1f, CLOSED_SCALE);
	}

	private void animateScale(boolean animate, int x, int y, float from, final float to) {
		animate().cancel();
		// The pivot is the folder icon's point, so the panel grows out of it and shrinks back into
		// it.
		setPivotX(x);
		setPivotY(y);
		// Closing ends fully transparent and opening ends opaque; the start is the opposite.
		float alpha = to < 1f ? 0f : 1f;
		// Without animation the end state is set at once and the animating flag is not touched.
		if (!animate) {
			setScaleX(to);
			setScaleY(to);
			setAlpha(alpha);
			return;
		}
		setScaleX(from);
		setScaleY(from);
		setAlpha(1f - alpha);
		// Stays true until the animation ends, so callers can wait through isAnimating.
		animating = true;
		animate().scaleX(to).scaleY(to).alpha(alpha).setDuration(ANIM_DURATION)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						animating = false;
					}
				});
	}

	boolean isAnimating() {
		return animating;
	}

	/** Whether the point (in this layer's coordinates) is off the folder's panel. */
	boolean isOutside(int x, int y) {
		// panelRect is set in onLayout, so before the first layout every point counts as outside.
		return !panelRect.contains(x, y);
	}

	// ---- the folder's pages ----

	Page getFocusPage() {
		return pageContainer.getFocusPage();
	}

	boolean isScrolling() {
		return pageContainer.isScrolling();
	}

	/** The item under a touch point (touch points include the status bar). */
	ShortcutItem getItemAt(int x, int y, int offsetX, int offsetY) {
		// Touch points include the status bar, so topOffset is added here but not in
		// getPositionAt.
		return pageContainer.getItemAt(x, y, offsetX + pageContainer.getLeft(), offsetY
				+ topOffset + pageContainer.getTop());
	}

	/** The slot under a point of the drag layer (which lies over this layer). */
	int getPositionAt(int x, int y, int offsetX, int offsetY) {
		return pageContainer.getPositionAt(x, y, offsetX + pageContainer.getLeft(), offsetY
				+ pageContainer.getTop());
	}

	Rect getVacantRect() {
		return pageContainer.getVacantRect();
	}

	void setShakingMode(boolean shaking) {
		this.shaking = shaking;
		pageContainer.setShakingMode(shaking);
	}

	/** The next shaking frame. */
	void update() {
		pageContainer.update();
	}

	// ---- layout and drawing ----

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// The layer takes the whole size it is given, while the pages get the fixed folder page
		// size.
		pageContainer.measure(
				MeasureSpec.makeMeasureSpec(LayoutDimens.getFolderPageWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(LayoutDimens.getFolderPageHeight(), MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int bgWidth = LayoutDimens.getFolderPageBgWidth();
		int bgHeight = LayoutDimens.getFolderPageBgHeight();
		// The panel is centred. For example, 1080 wide with a 900 panel gives left 90.
		int left = (r - l - bgWidth) / 2;
		int top = (b - t - bgHeight) / 2;
		panelRect.set(left, top, left + bgWidth, top + bgHeight);
		// the pages sit at the panel's bottom, the name above them
		int pageLeft = left + (bgWidth - pageContainer.getMeasuredWidth()) / 2;
		int pageTop = panelRect.bottom - pageContainer.getMeasuredHeight();
		pageContainer.layout(pageLeft, pageTop, pageLeft + pageContainer.getMeasuredWidth(),
				pageTop + pageContainer.getMeasuredHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int round = LayoutDimens.getFolderBgRound();
		canvas.drawRoundRect(new RectF(panelRect), round, round, panelPaint);
		if (folderInfo != null && folderInfo.title != null) {
			// The title uses the space above the pages. For example, 120 px gives text size 60
			// with the baseline at top + 80.
			int titleHeight = pageContainer.getTop() - panelRect.top;
			titlePaint.setTextSize(titleHeight / 2f);
			canvas.drawText(folderInfo.title, panelRect.centerX(), panelRect.top + titleHeight
					* 2 / 3, titlePaint);
		}
	}

	/** The layer takes every touch while it shows, so nothing under it reacts. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This also takes touches outside the panel; the workspace decides on closing with
		// isOutside.
		return true;
	}
}
