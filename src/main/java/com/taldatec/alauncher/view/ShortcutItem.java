package com.taldatec.alauncher.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import com.taldatec.alauncher.activity.PreferenceActivity;
import com.taldatec.alauncher.model.NotificationCounts;
import com.taldatec.alauncher.model.FolderInfo;
import com.taldatec.alauncher.model.LauncherItem;
import com.taldatec.alauncher.model.RecentApps;
import com.cylaza.ilauncher.DeviceUtils;
import com.cylaza.ilauncher.LayoutDimens;

/**
 * One icon on a page: an app, a folder or one of the special items (boost, calendar, clock,
 * settings, wallpaper). It is not a View: the page that holds it (hostView) draws it into the
 * item's bounds and hands taps to onClick.
 */
public class ShortcutItem {
	final Context context;
	LauncherItem launcherItem;
	FolderInfo folderInfo;
	WorkspaceCallback workSpace;
	View hostView;

	// Icon
	Bitmap iconBitmap;
	int iconWidth;
	int iconHeight;
	final Rect iconRect = new Rect();

	// Label
	String title;
	String customTitle;
	String subtitle;
	String titleCache;
	int textSize;

	// Badge count and the marker drawn on the icon's top-left corner
	int updateCount;
	/**
	 * A reminderState of 0 means no marker is drawn.
	 */
	final int reminderHidden = 0;
	int reminderState = reminderHidden;
	Bitmap reminderBitmap;

	// Bounds on the host page, the slot it belongs to and the last drawing rect
	final Rect bounds = new Rect();
	final Rect cell = new Rect();
	Rect drawRect = new Rect();

	// States
	boolean pressed;
	boolean highlighted;
	boolean selectedState;
	boolean overTarget;
	boolean hidden;

	// Shaking frames: the icon is turned by frameAngles[frameIndex]
	float[] frameAngles = new float[] { -1.5f, -0.5f, 0.5f, 1.5f, 0.5f, -0.5f };
	Bitmap[] frameCache;
	/**
	 * -1 means not shaking. Every resting draw sets it back to -1.
	 */
	int frameIndex = -1;
	int pivotX;
	int pivotY;

	// Transition played after a launch; 0 keeps the system's
	int enterAnim;
	int exitAnim;

	public ShortcutItem(Context context, LauncherItem launcherItem) {
		this.context = context;
		this.launcherItem = launcherItem;
		// folderInfo is set only for a FolderInfo, and isFolder relies on that.
		if (launcherItem instanceof FolderInfo) {
			folderInfo = (FolderInfo) launcherItem;
		}
		iconBitmap = launcherItem.icon;
		iconWidth = LayoutDimens.getAppIconWidth();
		iconHeight = LayoutDimens.getAppIconHeight();
		textSize = LayoutDimens.getLabelTextSize();
		title = launcherItem.title;
		updateCount = initialBadgeCount();
	}

	/**
	 * A folder starts with the sum of its members' notification counts, an app with its own. The
	 * messaging (TYPE_MESSAGING) and dialer (TYPE_DIALER) counts come from their providers instead.
	 */
	private int initialBadgeCount() {
		NotificationCounts loader = NotificationCounts.getInstance();
		if (folderInfo != null) {
			int sum = 0;
			// A folder with no member list starts at 0.
			if (folderInfo.items == null) {
				return 0;
			}
			for (LauncherItem member : folderInfo.items) {
				// Members without a package add nothing to the sum.
				if (member.packageName != null) {
					sum += loader.getBadgeCount(member.packageName);
				}
			}
			return sum;
		}
		// Messaging, dialer and package-less items start at 0.
		if (launcherItem.itemType == LauncherItem.TYPE_MESSAGING
				|| launcherItem.itemType == LauncherItem.TYPE_DIALER
				|| launcherItem.packageName == null) {
			return 0;
		}
		return loader.getBadgeCount(launcherItem.packageName);
	}

	// ---- model ----

	public LauncherItem getLauncherItem() {
		return launcherItem;
	}

	public FolderInfo getFolderInfo() {
		return folderInfo;
	}

	public boolean isFolder() {
		return folderInfo != null;
	}

	public int getPosition() {
		return launcherItem.position;
	}

	public int getPageIndex() {
		return launcherItem.page;
	}

	public Page getPage() {
		return hostView instanceof Page ? (Page) hostView : null;
	}

	public void setWorkspace(WorkspaceCallback workSpace) {
		this.workSpace = workSpace;
	}

	public void setHostView(View hostView) {
		this.hostView = hostView;
	}

	public void setTitle(String title) {
		this.title = title;
		// The new title is written through to the model, and the cached label is dropped so it is
		// cut again.
		launcherItem.title = title;
		titleCache = null;
	}

	public void setIcon(Bitmap icon) {
		iconBitmap = icon;
		launcherItem.icon = icon;
		// The cached frames still show the old icon.
		frameCache = null;
	}

	/**
	 * Drops the current icon and its shaking frames; setIcon gives the new one.
	 */
	public void resetIcon() {
		iconBitmap = null;
		frameCache = null;
	}

	// ---- geometry ----

	/** The current bounds (moved while dragged or animated). */
	public Rect getBounds() {
		return bounds;
	}

	public void setBounds(Rect rect) {
		// Cached frames match the old size, so only a size change drops them. A plain move keeps
		// them.
		if (bounds.width() != rect.width() || bounds.height() != rect.height()) {
			frameCache = null;
		}
		bounds.set(rect);
	}

	/** The slot the item belongs to on its page, in page coordinates. */
	public Rect getCell() {
		return cell;
	}

	/**
	 * The rect the item takes when it sits in the given cell (the same size, never empty).
	 */
	public static Rect computeBounds(Context context, Rect cell) {
		Rect rect = new Rect(cell);
		// An empty cell becomes a square, one icon width on a side, at the cell's top-left.
		if (rect.isEmpty()) {
			int size = LayoutDimens.getAppIconWidth();
			rect.right = rect.left + size;
			rect.bottom = rect.top + size;
		}
		return rect;
	}

	// ---- states ----

	public void setPressedState(boolean pressed) {
		// Redraws only when the state really changes.
		if (this.pressed != pressed) {
			this.pressed = pressed;
			invalidateHost();
		}
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
		// Losing the highlight also clears the selection.
		if (!highlighted) {
			selectedState = false;
		}
		invalidateHost();
	}

	public void setOverTarget(boolean overTarget) {
		// Nothing is redrawn here; the flag only picks the scale in the next draw.
		this.overTarget = overTarget;
	}

	public boolean isSelectedState() {
		return selectedState;
	}

	public void setSelectedState(boolean selected) {
		selectedState = selected;
		invalidateHost();
	}

	/** A hover is ready once the item has been highlighted as a drop target. */
	public boolean isHoverReady() {
		return highlighted;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	// ---- badge ----

	public int getBadgeCount() {
		return updateCount;
	}

	public void setBadgeCount(int count) {
		// Drops the frames but does not redraw the host; updateBadge does both.
		updateCount = count;
		frameCache = null;
	}

	public void updateBadge() {
		frameCache = null;
		invalidateHost();
	}

	// ---- redraw ----

	void invalidateHost() {
		if (hostView != null) {
			// postInvalidate may be called off the UI thread.
			hostView.postInvalidate();
		}
	}

	public void redraw() {
		frameCache = null;
		invalidateHost();
	}

	public void updateView() {
		titleCache = null;
		redraw();
	}

	/**
	 * Takes the current label size again and measures the label anew; a custom title (such as
	 * the boosting text) gives way to the title.
	 */
	public void refreshText() {
		customTitle = null;
		titleCache = null;
		frameCache = null;
	}

	/** Re-reads the label size after a settings change. */
	public void refresh() {
		textSize = LayoutDimens.getLabelTextSize();
		titleCache = null;
		frameCache = null;
	}

	// ---- tap ----

	/**
	 * A tap on the icon. A folder opens; an app starts and is recorded as a recent app. Nothing
	 * happens while the workspace shakes.
	 */
	public void onClick(int x, int y) {
		// While shaking, taps are ignored, folders included.
		if (workSpace != null && workSpace.isShaking()) {
			return;
		}
		if (isFolder()) {
			if (workSpace != null) {
				workSpace.openFolder(this);
			}
			return;
		}
		// An item missing either name cannot be launched and is not recorded.
		if (launcherItem.packageName == null || launcherItem.activityName == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(new ComponentName(launcherItem.packageName, launcherItem.activityName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		// If startActivity throws, the app is not recorded as recent.
		RecentApps.record(context, launcherItem.packageName, launcherItem.activityName);
		if (workSpace != null) {
			workSpace.onItemDragEnd(this);
		}
	}

	// ---- label ----

	/**
	 * The label that fits the icon cell: the custom title if one is set, else the title, cut
	 * with an ellipsis. Cached until the text changes.
	 */
	String getLabel(Paint textPaint) {
		if (titleCache == null) {
			String text = customTitle != null ? customTitle : title;
			if (text == null) {
				text = "";
			}
			// With no drawn width yet, 1.5 icon widths is used. An icon of 96 and padding of 8
			// give 144 − 16 = 128 px of room.
			int width = drawRect != null && drawRect.width() > 0 ? drawRect.width()
					: LayoutDimens.getAppIconWidth() * 3 / 2;
			float avail = width - LayoutDimens.getCellPadding() * 2;
			android.text.TextPaint tp = new android.text.TextPaint(textPaint);
			// The cut depends on the paint size at the first call. A new size needs refresh or
			// refreshText to take effect.
			titleCache = TextUtils.ellipsize(text, tp, avail, TextUtils.TruncateAt.END).toString();
		}
		return titleCache;
	}

	/**
	 * Gives the label paint the chosen text colour (white or black, from the settings) and a
	 * contrasting shadow behind the letters, keeping the paint's alpha.
	 */
	void drawLabelBackground(Paint textPaint) {
		// setColor replaces the alpha too, so it is saved first and put back after.
		int alpha = textPaint.getAlpha();
		int choice = DeviceUtils.getIntPref(context, PreferenceActivity.KEY_TEXT_COLOR,
				PreferenceActivity.TEXT_COLOR_WHITE);
		if (choice == PreferenceActivity.TEXT_COLOR_BLACK) {
			textPaint.setColor(Color.BLACK);
			textPaint.setShadowLayer(2, 0, 1, 0x80FFFFFF);
		} else {
			textPaint.setColor(Color.WHITE);
			textPaint.setShadowLayer(2, 0, 1, 0x80000000);
		}
		textPaint.setAlpha(alpha);
	}

	// ---- drawing ----

	private Paint newTextPaint(float size) {
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setTextSize(size);
		textPaint.setStyle(Paint.Style.FILL);
		return textPaint;
	}

	private void drawIcon(Canvas canvas, Rect dst, int alpha) {
		if (iconBitmap == null || iconBitmap.isRecycled()) {
			return;
		}
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setAlpha(alpha);
		canvas.drawBitmap(iconBitmap, null, dst, paint);
	}

	/**
	 * The red badge with the count on the icon's top-right corner.
	 */
	void drawBadge(Canvas canvas, int leftIcon, int topIcon, int width) {
		if (updateCount <= 0) {
			return;
		}
		int size = LayoutDimens.getNavBarHeight();
		// The badge diameter is the nav bar height. For 48, the circle's centre sits on the icon's
		// right edge, 8 px below its top.
		int left = leftIcon + width - size / 2;
		int top = topIcon - size / 3;
		Paint circle = new Paint();
		circle.setAntiAlias(true);
		circle.setColor(Color.RED);
		circle.setStyle(Style.FILL);
		canvas.drawCircle(left + size / 2, top + size / 2, size / 2, circle);

		Paint text = newTextPaint(size * 0.6f);
		text.setColor(Color.WHITE);
		FontMetrics fm = text.getFontMetrics();
		// Subtracting the mean of ascent and descent centres the digits vertically on the circle.
		float baseline = top + size / 2 - (fm.ascent + fm.descent) / 2;
		// Counts over 99 show as "99+".
		String count = updateCount > 99 ? "99+" : String.valueOf(updateCount);
		canvas.drawText(count, left + size / 2, baseline, text);
	}

	private void drawStateBackground(Canvas canvas, int leftIcon, int topIcon, int width,
			int height) {
		if (!highlighted && !selectedState) {
			return;
		}
		int round = LayoutDimens.getIconRound();
		int pad = LayoutDimens.getCellPadding();
		// The shade extends one cell padding past the icon on every side.
		RectF r = new RectF(leftIcon - pad, topIcon - pad, leftIcon + width + pad, topIcon
				+ height + pad);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		if (highlighted) {
			paint.setColor(0x60FFFFFF);
			paint.setStyle(Style.FILL);
			canvas.drawRoundRect(r, round, round, paint);
		}
		if (selectedState) {
			paint.setColor(Color.WHITE);
			paint.setStyle(Style.STROKE);
			// The outline is at least 2 px wide.
			paint.setStrokeWidth(Math.max(2, pad / 2));
			canvas.drawRoundRect(r, round, round, paint);
		}
	}

	/**
	 * The item as it is dragged: slightly larger and translucent.
	 */
	public void draw(Canvas canvas, Rect positionRect) {
		drawRect = positionRect;
		// Over a drop target the item shrinks to 0.9 of its size; otherwise it grows to 1.1.
		float scale = overTarget ? 0.9f : 1.1f;
		Paint textPaint = newTextPaint(textSize * scale);
		FontMetrics fm = textPaint.getFontMetrics();
		int textHeight = (int) Math.ceil(fm.descent - fm.ascent);

		int width = (int) (LayoutDimens.getAppIconWidth() * scale);
		int height = (int) (LayoutDimens.getAppIconHeight() * scale);
		int leftIcon = positionRect.left + (positionRect.width() - width) / 2;
		// The icon and label together are centred in the rect.
		int topIcon = positionRect.top + (positionRect.height() - height - textHeight) / 2;
		iconRect.set(leftIcon, topIcon, leftIcon + width, topIcon + height);
		drawIcon(canvas, iconRect, 180);

		// The alpha is set before drawLabelBackground, which keeps it.
		textPaint.setAlpha(180);
		String label = getLabel(textPaint);
		drawLabelBackground(textPaint);
		// The label's baseline sits half a text height plus 20 px below the icon.
		canvas.drawText(label, positionRect.left + positionRect.width() / 2, topIcon + height
				+ textHeight / 2 + 20, textPaint);
		drawBadge(canvas, leftIcon, topIcon, width);
	}

	/**
	 * The item at rest: icon, pressed shade, badge and (if asked) the label.
	 */
	public void drawWithText(Canvas canvas, Rect rect, boolean shouldDrawText) {
		drawRect = rect;
		Paint textPaint = newTextPaint(textSize);
		FontMetrics fm = textPaint.getFontMetrics();
		int textHeight = (int) Math.ceil(fm.descent - fm.ascent);

		int width = LayoutDimens.getAppIconWidth();
		int height = LayoutDimens.getAppIconHeight();
		int leftIcon = rect.left + (rect.width() - width) / 2;
		int topIcon = rect.top + (rect.height() - height - textHeight) / 2;

		drawStateBackground(canvas, leftIcon, topIcon, width, height);
		iconRect.set(leftIcon, topIcon, leftIcon + width, topIcon + height);
		drawIcon(canvas, iconRect, 0xff);
		if (pressed) {
			int round = LayoutDimens.getIconRound();
			Paint shade = new Paint();
			shade.setAntiAlias(true);
			shade.setARGB(100, 0, 0, 0);
			canvas.drawRoundRect(new RectF(iconRect), round, round, shade);
		}
		drawBadge(canvas, leftIcon, topIcon, width);

		if (shouldDrawText) {
			String label = getLabel(textPaint);
			drawLabelBackground(textPaint);
			canvas.drawText(label, rect.left + rect.width() / 2, topIcon + height + textHeight / 2
					+ 20, textPaint);
		}
		// A resting draw ends any shaking, so the next drawShaking starts at frame 0.
		frameIndex = -1;
	}

	/**
	 * The icon alone, translucent, without label or badge.
	 */
	public void drawPlain(Canvas canvas, Rect positionRect) {
		drawRect = positionRect;
		int width = LayoutDimens.getAppIconWidth();
		int height = LayoutDimens.getAppIconHeight();
		int leftIcon = positionRect.left + (positionRect.width() - width) / 2;
		int topIcon = positionRect.top + (positionRect.height() - height) / 2;
		iconRect.set(leftIcon, topIcon, leftIcon + width, topIcon + height);
		drawIcon(canvas, iconRect, 180);
	}

	/**
	 * Moves to the next shaking frame.
	 */
	void nextFrame() {
		// The frame wraps to 0 after the last angle.
		frameIndex = (frameIndex + 1) % frameAngles.length;
	}

	/**
	 * The current shaking frame drawn into rect.
	 */
	public void drawShaking(Canvas canvas, Rect rect) {
		// Frames drawn for another size are discarded.
		if (drawRect == null || drawRect.width() != rect.width()
				|| drawRect.height() != rect.height()) {
			frameCache = null;
		}
		drawRect = rect;
		// A bitmap cannot be created with a zero or negative size.
		if (rect.width() <= 0 || rect.height() <= 0) {
			return;
		}
		if (frameIndex < 0) {
			frameIndex = 0;
		}
		Bitmap frame = renderFrame(frameIndex);
		canvas.drawBitmap(frame, rect.left, rect.top, null);
	}

	/**
	 * The icon, badge and label turned by frameAngles[index] about a pivot chosen once, cached.
	 */
	protected Bitmap renderFrame(int index) {
		if (frameCache == null) {
			// There is one slot per angle, filled lazily.
			frameCache = new Bitmap[frameAngles.length];
		}
		if (frameCache[index] == null) {
			// Frames are drawn at the origin and then blitted at rect's top-left.
			Rect srcRect = new Rect(0, 0, drawRect.width(), drawRect.height());
			Bitmap tempBitmap = Bitmap.createBitmap(srcRect.width(), srcRect.height(),
					Bitmap.Config.ARGB_8888);
			Canvas tempCanvas = new Canvas(tempBitmap);
			tempCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			tempCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
					| Paint.FILTER_BITMAP_FLAG));
			// The pivot is chosen once, in the middle half of the item; 0,0 means not yet chosen.
			// A width of 100 gives a pivotX from 25 to 74.
			if (pivotX == 0 && pivotY == 0) {
				pivotX = srcRect.width() / 4 + (int) (srcRect.width() * Math.random() / 2);
				pivotY = srcRect.height() / 4 + (int) (srcRect.height() * Math.random() / 2);
			}
			tempCanvas.rotate(frameAngles[index], pivotX, pivotY);

			Rect saved = drawRect;
			// The press shade is kept out of the cached frames. frameIndex and drawRect are
			// restored because drawWithText overwrites them.
			boolean wasPressed = pressed;
			int savedIndex = frameIndex;
			pressed = false;
			drawWithText(tempCanvas, srcRect, true);
			pressed = wasPressed;
			frameIndex = savedIndex;
			drawRect = saved;
			frameCache[index] = tempBitmap;
		}
		return frameCache[index];
	}
}
