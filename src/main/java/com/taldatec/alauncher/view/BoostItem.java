/*
 * Draws a launcher shortcut whose icon is a circular percentage gauge and which, when tapped,
 * starts a boost: an eased Scroller animation announced to a BoostScrollHandler bound to this
 * item, plus a background CacheCleanThread. The gauge is painted by drawProgressIcon into
 * iconBitmap, which init makes the item's icon, and is repainted only while needsRedraw is set.
 * Every draw path (draw, drawWithText, drawPlain, renderFrame) centres the icon and label in its
 * rectangle and blits that cached bitmap. The progress, savedProgress, targetProgress and
 * scrolling fields are state shared with the handler and the helper threads this class starts.
 */
package com.taldatec.alauncher.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.taldatec.alauncher.model.LauncherItem;
import com.taldatec.alauncher.model.ThemeManager;
import com.ixvivio.mobolauncherplus.R;
import com.cylaza.ilauncher.BatteryInfo;
import com.cylaza.ilauncher.CacheSizeRecord;
import com.cylaza.ilauncher.LayoutDimens;
import com.cylaza.ilauncher.StatisticsHelper;

public class BoostItem extends ShortcutItem {

	/**
	 * Drives the boost animation; startAnimation and startFinishAnimation both restart it, so only
	 * one phase runs at a time.
	 */
	protected Scroller scroller;

	/**
	 * Progress captured when the boost starts, so the animation has a value to move away from.
	 */
	int savedProgress;

	/**
	 * Battery level read when the finish animation starts.
	 */
	int targetProgress;

	/**
	 * When true, the next drawProgressIcon repaints iconBitmap; otherwise the cached bitmap is
	 * reused as it is.
	 */
	boolean needsRedraw;

	CacheSizeRecord freedCache;

	/**
	 * Set by startAnimation; while true, taps are ignored and startAnimation does nothing.
	 */
	boolean scrolling;

	private int baseColor = 0x90DD22;

	/**
	 * Ease-out curve, so the scroll moves fast at first and slows near its end.
	 */
	private static final Interpolator scrollInterpolator = new EaseOutQuintInterpolator();

	/**
	 * With scrollDuration, the scroller's x runs from 0 to 1000 over 1000 ms, eased rather than
	 * linear.
	 */
	int scrollDistance = 1000;

	private int scrollDuration = 1000;
	int tickDelay = 50;
	/**
	 * Message codes posted to handler to mark the phases of the animation.
	 */
	private final int messageStart = 1;
	private final int messageStop = 2;
	private final int messageTick = 3;

	@SuppressWarnings("unused")
	private final int messageDone = 4;

	/**
	 * Shown as a percentage: the sweep is 360 * progress / 100, so 100 draws a full ring and 0
	 * draws none.
	 */
	int progress;

	int offsetX, finishSignals;

	/**
	 * Built with this item so it can reach the fields above from the message queue.
	 */
	Handler handler = new BoostScrollHandler(this);

	/**
	 * Repaints the cached gauge only when needsRedraw is set, then always blits iconBitmap into
	 * positionRect with the given alpha. The cached bitmap keeps the alpha and scale of the call
	 * that repainted it; later calls change only the overall alpha and the target rectangle.
	 */
	private void drawProgressIcon(Canvas canvas, Rect positionRect, int alpha, float scale) {
		if (needsRedraw) {
			// Paints straight into iconBitmap, which is also the item's icon, so the cached result
			// is what the launcher sees.
			Canvas c = new Canvas(iconBitmap);

			Rect rect = new Rect(0, 0, iconWidth, iconHeight);

			int percentFontSize = (int) (LayoutDimens.getBoostPercentTextSize() * scale);

			int outerIconW = (int) (iconWidth * scale);
			int outerIconH = (int) (iconHeight * scale);
			// Because rect is the bitmap's own bounds, this centring works out to 0 on both axes.
			int outerIconX = rect.left + rect.width() / 2 - iconWidth / 2;
			int outerIconY = rect.top + rect.height() / 2 - iconHeight / 2;

			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(Color.argb(alpha, 0xff, 0xff, 0xff));

			c.drawBitmap(backgroundBitmap, new Rect(0, 0, backgroundBitmap.getWidth(),
					backgroundBitmap.getHeight()), new Rect(outerIconX, outerIconY, outerIconX
					+ outerIconW, outerIconY + outerIconH), paint);

			// Computed once, from the first repaint's scaled width, and kept for every later
			// repaint. With a 144 px icon at scale 1 this is 144*120/144 = 120 px.
			if (outerCircleSize==0) {
				outerCircleSize=outerIconW*120/144;
			}
			 
			// The grey disc under the wedge; its colour is the empty part of the ring.
			int circleSize =(int)(outerCircleSize * scale);
			// draw the background of progress
			paint.setColor(Color.argb(alpha, 0xc6, 0xc7, 0xca));
			paint.setStyle(Style.FILL);
			c.drawCircle(outerIconX + outerIconW / 2, outerIconY + outerIconH / 2, circleSize / 2, paint);

			// draw the progress
			paint.setColor(getAccentColor(alpha));
			paint.setStyle(Style.FILL);

			// Top-left of the circle's bounding square, so the arc shares its centre with the grey
			// disc.
			int arcLeft = outerIconX + outerIconW / 2 - circleSize / 2;
			int arcTop = outerIconY + outerIconH / 2 - circleSize / 2;
			// Integer maths: progress 45 gives 360*45/100 = 162 degrees.
			int sweepAngel = 360 * progress / 100;
			// Starts at 90 degrees, which on Android is straight down, and sweeps clockwise;
			// useCenter=true draws a filled wedge rather than a stroke.
			c.drawArc(new RectF(arcLeft, arcTop, arcLeft + circleSize, arcTop + circleSize), 90, sweepAngel, true, paint);
			
			// Same lazy rule as the outer circle: 144*104/144 = 104 px for a 144 px icon, leaving
			// an 8 px ring of wedge around the white centre.
			if (innerCircleSize==0) {
				innerCircleSize=outerIconW*104/144;
			}
			int scaledInnerSize =(int)(innerCircleSize * scale);
			// draw the background of percent number
			paint.setColor(Color.argb(alpha, 0xff, 0xff, 0xff));
			// Covers the wedge's centre, so only a ring of progress stays visible around the
			// number.
			c.drawCircle(outerIconX + outerIconW / 2, outerIconY + outerIconH / 2, scaledInnerSize / 2, paint);

			paint.setTextSize(percentFontSize);
			paint.setAntiAlias(true);
			paint.setTextAlign(Align.CENTER);

			paint.setColor(Color.argb(alpha, 0x00, 0x00, 0x00));
			paint.setStyle(Paint.Style.FILL_AND_STROKE);

			FontMetrics fm = paint.getFontMetrics();
			float itemHeight = (float) Math.ceil(fm.descent - fm.ascent);

			// Centre alignment fixes x; dropping the baseline by a third of the line height puts
			// the digits near the vertical centre.
			c.drawText(progress + "%", outerIconX + outerIconW / 2, outerIconY + outerIconH / 2
					+ itemHeight / 3, paint);

			// Cleared only after a full repaint; whoever changes progress must set it again to see
			// the new value.
			needsRedraw = false;

		}
		
		Paint paint = new Paint();
		paint.setAlpha(alpha);
		paint.setAntiAlias(true);
		canvas.drawBitmap(iconBitmap, new Rect(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight()), positionRect, paint);
	}

	/**
	 * init runs after the superclass constructor, so it overrides the icon size and bitmap set
	 * there.
	 */
	public BoostItem(Context context, LauncherItem item) {
		super(context, item);
		init(context);
	}

	private void init(Context context) {
		iconWidth = LayoutDimens.getAppIconWidth();
		iconHeight = LayoutDimens.getAppIconHeight();
		scroller = new Scroller(context, scrollInterpolator);
		// The gauge starts at the current battery level.
		progress = BatteryInfo.getInstance().level;

		// A fresh, blank bitmap of the icon size replaces the old one, and launcherItem.icon is
		// pointed at it so the item's icon is the gauge drawProgressIcon paints.
		if (iconBitmap != null) {
			iconBitmap.recycle();
			iconBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
			launcherItem.icon = iconBitmap;
		}
		// Loaded from the theme once and reused by every repaint.
		if (this.backgroundBitmap == null) {
			ThemeManager tm = ThemeManager.getInstance();
			this.backgroundBitmap = tm.getIconBitmap(R.drawable.boost_bg);
		}
		needsRedraw = true;
	}

	/**
	 * Orange used for the progress wedge, carrying the caller's alpha.
	 */
	private int getAccentColor(int alpha) {
		return Color.argb(alpha, 0xff, 0x95, 0x00);
	}

	/**
	 * Zero means not yet computed; drawProgressIcon fills them on its first repaint.
	 */
	private int outerCircleSize;
	private int innerCircleSize;
	private Bitmap backgroundBitmap;

	@Override
	protected Bitmap renderFrame(int index) {
		if (frameCache == null) {
			frameCache = new Bitmap[frameAngles.length];
		}
		if (frameCache[index] == null) {
			float angle = frameAngles[index];
			Rect srcRect = new Rect(0, 0, drawRect.width(), drawRect.height());

			Bitmap tempBitmap = Bitmap.createBitmap(srcRect.width(), srcRect.height(),
					Bitmap.Config.ARGB_8888);
			Canvas tempCanvas = new Canvas(tempBitmap);
			// Clears the fresh bitmap to full transparency, so only what is drawn below shows.
			tempCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			tempCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
					| Paint.FILTER_BITMAP_FLAG));
			// pick a random rotation pivot once, within the central area
			if (pivotX == 0 && pivotY == 0) {
				// Chosen once per item: randX is in [0, w/2), so the pivot lies in [w/4, 3w/4).
				// For a 200 px frame, pivotX falls between 50 and 149.
				int randX = (int) (srcRect.width() * Math.random() / 2);
				int randY = (int) (srcRect.height() * Math.random() / 2);
				pivotX = randX + srcRect.width() / 4;
				pivotY = srcRect.height() / 4 + randY;
			}

			// Rotation is applied to the whole canvas, so both the gauge and the label turn
			// together about the pivot.
			tempCanvas.rotate(angle, pivotX, pivotY);
			int textSize = this.textSize;

			Paint textPaint = new Paint();
			textPaint.setAntiAlias(true);
			textPaint.setTextAlign(Align.CENTER);
			textPaint.setTextSize(textSize);

			FontMetrics fm = textPaint.getFontMetrics();
			float itemHeight = (float) Math.ceil(fm.descent - fm.ascent);

			textPaint.setColor(Color.WHITE);

			int width = iconBitmap.getWidth();
			int height = iconBitmap.getHeight();

			int appTextOffsetY = (int) itemHeight;

			int appTextX = srcRect.width() / 2;

			// The icon plus one line of text is centred vertically, and the baseline sits half a
			// line below the icon plus 20 px. Height 200, icon 144, text 30: (200-144-30)/2 = 13,
			// so y = 13+144+15+20 = 192.
			int titleTextY = (srcRect.height() - height
 - appTextOffsetY)
					/ 2
					+ height
					+ appTextOffsetY
					/ 2 + 20;

			int left_icon = (srcRect.width() >> 1) - (width >> 1);
			int top_icon = (srcRect.height() - height
 - appTextOffsetY)
					/ 2;

			int reminderW = LayoutDimens.getNavBarHeight();
			int reminderH = LayoutDimens.getNavBarHeight();
			int left_reminder = left_icon - reminderW / 2;
			int top_reminder = top_icon - reminderH / 3;

			Rect dst = new Rect(left_icon, top_icon, left_icon + width, top_icon + height);

			// drawing a icon bitmap
			Matrix matrix = new Matrix();

			matrix.setRotate(angle, iconBitmap.getWidth() / 2, iconBitmap.getHeight() / 2);
			matrix.postTranslate(left_icon, top_icon);

			Paint paint = new Paint();

			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);

			// Full alpha and no scaling, so frames match drawWithText rather than the enlarged,
			// faded look of draw.
			drawProgressIcon(tempCanvas, dst, 255, 1.0f);

			textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

			String drawTitle = getLabel(textPaint);

			// Must run before drawText, since it acts on the same textPaint.
			drawLabelBackground(textPaint);

			tempCanvas.drawText(drawTitle, appTextX, titleTextY, textPaint);
			frameCache[index] = tempBitmap;
		}

		return frameCache[index];
	}

	public void startBoosting() {
		// Runs off the UI thread; it gets this item so it can reach its state while the boost
		// runs.
		Thread t = new CacheCleanThread(this);
		t.start();
	}

	@Override
	public void onClick(int longClickType, int currentScreen) {
		// Ignores taps while an animation is running or while the workspace is shaking.
		if (scrolling) {
			return;
		}
		if (workSpace.isShaking()) {
			return;
		}
		// Dropping titleCache makes the label be rebuilt from the new customTitle.
		titleCache = null;
		Resources res = this.context.getResources();
		customTitle = res.getString(R.string.item_boosting_title);
		// Animation starts before the clean thread, so scrolling is already true when the thread
		// begins.
		startAnimation();
		startBoosting();
		StatisticsHelper.recordEvent("BOOST_CLICK");
		// Ends any drag this tap belongs to.
		workSpace.onItemDragEnd(this);
	}

	@Override
	public void draw(Canvas canvas, Rect positionRect) {
		drawRect = positionRect;
		float radiusScale = 1.1f;
		int textSize = this.textSize;

		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setTextSize(textSize * radiusScale);

		FontMetrics fm = textPaint.getFontMetrics();
		float itemHeight = (float) Math.ceil(fm.descent - fm.ascent);

		int width = (int) (iconBitmap.getWidth() * radiusScale);
		int height = (int) (iconBitmap.getHeight() * radiusScale);

		int appTextOffsetY = (int) itemHeight;

		int appTextX = positionRect.left + positionRect.width() / 2;
		int appTextY = positionRect.top + (positionRect.height() - height
 - appTextOffsetY) / 2
				+ height + appTextOffsetY / 2 + 20;
		int left_icon = positionRect.left + (positionRect.width() >> 1) - (width >> 1);
		int top_icon = positionRect.top + (positionRect.height() - height
 - appTextOffsetY) / 2;

		int reminderW = (int) (LayoutDimens.getNavBarHeight() * radiusScale);
		int reminderH = (int) (LayoutDimens.getNavBarHeight() * radiusScale);

		// Reminder sits half its width left of and a third of its height above the icon's top-left
		// corner.
		int left_reminder = left_icon - reminderW / 2;
		int top_reminder = top_icon - reminderH / 3;

		Matrix matrix = new Matrix();
		float scale = radiusScale;
		matrix.postScale(scale, scale);
		matrix.postTranslate(left_icon, top_icon);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setAlpha(180);
		drawProgressIcon(canvas, new Rect(left_icon, top_icon, left_icon + width,
				top_icon + height), 180, radiusScale);
		textPaint.setColor(Color.WHITE);
		textPaint.setAlpha(180);
		String strText = getLabel(textPaint);

		drawLabelBackground(textPaint);

		canvas.drawText(strText, appTextX, appTextY, textPaint);

		// draw reminder
		if (reminderState != reminderHidden && launcherItem.itemType != LauncherItem.TYPE_MESSAGING) {

			// Shown unless the reminder is hidden or the item is a messaging item.
			canvas.drawBitmap(reminderBitmap, new Rect(0, 0, reminderBitmap.getWidth(), reminderBitmap.getHeight()), new Rect(
					left_reminder, top_reminder, left_reminder + reminderW, top_reminder
							+ reminderH), null);

		}
		// draw update count
		if (updateCount > 0) {
			// A red disc one nav-bar height across, centred half its width past the icon's right
			// edge, with the count in white 12 px text.
			int badgeW = LayoutDimens.getNavBarHeight();
			int badgeH = LayoutDimens.getNavBarHeight();

			int left = left_icon + width - badgeW / 2;
			int top = top_icon - badgeH / 3;
			Paint paintCircle = new Paint();
			paintCircle.setColor(Color.RED);
			paintCircle.setStyle(Style.FILL);
			canvas.drawCircle(left + badgeW / 2, top + badgeH / 2, badgeW / 2, paintCircle);

			Paint paintText = new Paint();
			int updateSize = 12;
			paintText.setTextSize(updateSize);
			paintText.setAntiAlias(true);
			paintText.setTextAlign(Align.CENTER);
			paintText.setColor(Color.WHITE);
			paintText.setStyle(Paint.Style.STROKE);

			FontMetrics fmUpdateText = paintText.getFontMetrics();
			float updateTextHeight = (float) Math.ceil(fmUpdateText.descent - fmUpdateText.ascent);

			canvas.drawText(updateCount + "", left + badgeW / 2, top + badgeH / 2 + updateTextHeight / 3,
					paintText);

		}
		// iconRect keeps the enlarged bounds actually drawn, not the rect passed in.
		iconRect.left = left_icon;
		iconRect.top = top_icon;
		iconRect.right = iconRect.left + width;
		iconRect.bottom = iconRect.top + height;
	}

	@Override
	public void drawWithText(Canvas canvas, Rect rect, boolean shouldDrawText) {
		drawRect = rect;
		int textSize = this.textSize;

		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setTextSize(textSize);

		FontMetrics fm = textPaint.getFontMetrics();
		float itemHeight = (float) Math.ceil(fm.descent - fm.ascent);

		textPaint.setColor(Color.WHITE);

		int width = LayoutDimens.getAppIconWidth();
		int height = LayoutDimens.getAppIconHeight();

		int appTextOffsetY = (int) itemHeight;

		int appTextX = rect.left + rect.width() / 2;
		int appTextY = rect.top + (rect.height() - height - appTextOffsetY) / 2 + height
				+ appTextOffsetY / 2 + 20;
		int left_icon = rect.left + (rect.width() >> 1) - (width >> 1);
		int top_icon = rect.top + (rect.height() - height - appTextOffsetY) / 2;

		drawProgressIcon(canvas, new Rect(left_icon, top_icon, left_icon + width, top_icon + height),
				0xff, 1.0f);

		// A translucent black rounded rectangle over the icon marks the pressed state.
		if (pressed) {
			int cornerRound = LayoutDimens.getIconRound();
			Paint pressedPaint = new Paint();
			pressedPaint.setARGB(100, 0, 0, 0);
			canvas.drawRoundRect(new RectF(left_icon, top_icon, left_icon + width, top_icon + height),
					cornerRound, cornerRound, pressedPaint);
		}
		if (updateCount > 0) {
			int reminderW = LayoutDimens.getNavBarHeight();
			int reminderH = LayoutDimens.getNavBarHeight();

			int left = left_icon + width - reminderW / 2;
			int top = top_icon - reminderH / 3;

			Paint paintCircle = new Paint();
			paintCircle.setColor(Color.RED);
			paintCircle.setStyle(Style.FILL);
			canvas.drawCircle(left + reminderW / 2, top + reminderH / 2, reminderW / 2, paintCircle);

			Paint paintText = new Paint();
			int updateSize = 12;
			paintText.setTextSize(updateSize);
			paintText.setAntiAlias(true);
			paintText.setTextAlign(Align.CENTER);
			paintText.setColor(Color.WHITE);
			paintText.setStyle(Paint.Style.STROKE);

			FontMetrics testFm = paintText.getFontMetrics();
			float testItemHeight = (float) Math.ceil(testFm.descent - testFm.ascent);

			canvas.drawText(updateCount + "", left + reminderW / 2, top + reminderH / 2 + testItemHeight / 3,
					paintText);
			// When pressed, the badge is darkened the same way as the icon.
			if (pressed) {
				LayoutDimens.getIconRound();
				Paint pressedPaint = new Paint();
				pressedPaint.setARGB(100, 0, 0, 0);
				canvas.drawCircle(left + reminderW / 2, top + reminderH / 2, reminderW / 2, pressedPaint);
			}
		}

		if (shouldDrawText) {
			String strText = getLabel(textPaint);

			drawLabelBackground(textPaint);

			canvas.drawText(strText, appTextX, appTextY, textPaint);
		}

		this.iconRect.left = left_icon;
		this.iconRect.top = top_icon;
		this.iconRect.right = this.iconRect.left + width;
		this.iconRect.bottom = this.iconRect.top + height;
		// Marks that no rotated frame is current after this plain draw.
		frameIndex = -1;
	}

	public void startAnimation() {
		// savedProgress is taken here, before the scroll starts, so the handler sees the value
		// from before the boost.
		if (scrolling == false) {
			float distance = scrollDistance;
			int duration = scrollDuration;
			savedProgress = progress;
			scroller.startScroll(0, 0, (int) distance, 0, duration);
			// The message is queued rather than handled inline, so scrolling is already true when
			// the handler sees it.
			handler.sendEmptyMessage(messageStart);
			scrolling = true;
		}
	}

	@Override
	public void drawPlain(Canvas canvas, Rect positionRect) {
		drawRect = positionRect;
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		int textSize = this.textSize;

		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setTextSize(textSize * 1.0f);

		FontMetrics fm = textPaint.getFontMetrics();
		float itemHeight = (float) Math.ceil(fm.descent - fm.ascent);

		int width = (int) (iconBitmap.getWidth() * 1.0f);
		int height = (int) (iconBitmap.getHeight() * 1.0f);

		int appTextOffsetY = (int) itemHeight;

		int appTextX = positionRect.left + positionRect.width() / 2;
		int appTextY = positionRect.top + (positionRect.height() - height - appTextOffsetY) / 2
				+ height + appTextOffsetY / 2 + 20;
		int left_icon = positionRect.left + (positionRect.width() >> 1) - (width >> 1);
		int top_icon = positionRect.top + (positionRect.height() - height - appTextOffsetY) / 2;

		Matrix matrix = new Matrix();
		float scale = 1.0f;
		matrix.postScale(scale, scale);
		matrix.postTranslate(left_icon, top_icon);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setAlpha(180);
		drawProgressIcon(canvas, new Rect(left_icon, top_icon, left_icon + width,
				top_icon + height), 180, 1.0f);
		textPaint.setColor(Color.WHITE);
		textPaint.setAlpha(180);
		this.iconRect.left = left_icon;
		this.iconRect.top = top_icon;
		this.iconRect.right = this.iconRect.left + width;
		this.iconRect.bottom = this.iconRect.top + height;

	}

	public void startFinishAnimation() {
		// Restarts the scroller even if the first phase is still running, then signals the stop
		// phase.
		targetProgress = BatteryInfo.getInstance().level;
		scroller.startScroll(0, 0, scrollDistance, 0, scrollDuration);
		handler.sendEmptyMessage(messageStop);
	}

	public void startBatteryLevelThread() {
		// Runs off the UI thread with a reference to this item.
		Thread t = new BatteryLevelThread(this);
		t.start();
	}

}
