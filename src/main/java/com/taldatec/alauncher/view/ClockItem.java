/*
 * Keeps an icon-sized bitmap showing a live analog clock. Each renderIcon call erases it, draws
 * the face and three hands from the given time, then drops frameCache. The constructor renders
 * once; update() re-renders and redraws on every call, with no change test.
 */
package com.taldatec.alauncher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.taldatec.alauncher.model.LauncherItem;
import com.taldatec.alauncher.model.Theme;
import com.taldatec.alauncher.model.ThemeManager;
import com.ixvivio.mobolauncherplus.R;
import com.cylaza.ilauncher.LayoutDimens;

import java.util.Calendar;

/**
 * The clock icon (TYPE_SHORTCUT): the clock face with hour, minute and second hands showing the
 * current time, in the theme's colours and widths. The workspace calls update() every second.
 */
public class ClockItem extends ShortcutItem {

	private Bitmap face;

	public ClockItem(Context context, LauncherItem item) {
		super(context, item);
		// The entry's own icon wins; the themed clock drawable is the fallback.
		face = item.icon != null ? item.icon : ThemeManager.getInstance().getIconBitmap(
				R.drawable.app__clock);
		iconBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
		renderIcon(Calendar.getInstance());
	}

	/** Repaints the hands at the current time. */
	public void update() {
		renderIcon(Calendar.getInstance());
		redraw();
	}

	void renderIcon(Calendar time) {
		ThemeManager tm = ThemeManager.getInstance();
		Theme theme = tm.getTheme(tm.getCurrentTheme());
		iconBitmap.eraseColor(Color.TRANSPARENT);
		Canvas canvas = new Canvas(iconBitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		// A recycled or missing face is skipped, leaving the hands on a transparent background.
		if (face != null && !face.isRecycled()) {
			canvas.drawBitmap(face, null, new Rect(0, 0, iconWidth, iconHeight), paint);
		}
		float cx = iconWidth / 2f;
		float cy = iconHeight / 2f;
		// Using the shorter side keeps every hand, at most 75% of this radius, inside a non-square
		// icon.
		float radius = Math.min(iconWidth, iconHeight) / 2f;

		int second = time.get(Calendar.SECOND);
		int minute = time.get(Calendar.MINUTE);
		// HOUR runs 0 to 11, so twelve o'clock gives 0 degrees.
		int hour = time.get(Calendar.HOUR);
		// At 30 degrees per hour plus the minute's share, 3:30 gives (3 + 0.5) * 30 = 105 degrees.
		float hourAngle = (hour + minute / 60f) * 30f;
		float minuteAngle = (minute + second / 60f) * 6f;
		// Whole seconds only, so the second hand jumps 6 degrees each tick.
		float secondAngle = second * 6f;

		paint.setStrokeCap(Paint.Cap.ROUND);
		drawHand(canvas, paint, cx, cy, hourAngle, radius * 0.45f, tm.getClockHourHandColor(),
				handWidth(theme == null ? 0 : theme.clockHourHandWidth, 6));
		drawHand(canvas, paint, cx, cy, minuteAngle, radius * 0.65f,
				tm.getClockMinuteHandColor(), handWidth(theme == null ? 0
						: theme.clockMinuteHandWidth, 4));
		drawHand(canvas, paint, cx, cy, secondAngle, radius * 0.75f,
				tm.getClockSecondHandColor(), handWidth(theme == null ? 0
						: theme.clockSecondHandWidth, 2));
		frameCache = null;
	}

	private static int handWidth(int themeWidth, int defaultWidth) {
		// A theme width of 0 or less uses the default; after scaling, the width is never under 1
		// pixel.
		return Math.max(1, LayoutDimens.scalePx(themeWidth > 0 ? themeWidth : defaultWidth));
	}

	private static void drawHand(Canvas canvas, Paint paint, float cx, float cy, float angle,
			float length, String color, int width) {
		double rad = Math.toRadians(angle);
		paint.setColor(Color.parseColor(color));
		paint.setStrokeWidth(width);
		// Angles run clockwise from twelve: sin gives x, and cos is subtracted because y grows
		// downward. At 90 degrees the hand ends at (cx + length, cy).
		canvas.drawLine(cx, cy, cx + (float) (length * Math.sin(rad)), cy
				- (float) (length * Math.cos(rad)), paint);
	}
}
