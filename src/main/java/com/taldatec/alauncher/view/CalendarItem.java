/*
 * Keeps its own icon-sized bitmap and repaints it per day. The constructor loads the themed
 * background and renders today; update() re-renders and redraws only when the day of year differs
 * from shownDay.
 */
package com.taldatec.alauncher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;

import com.taldatec.alauncher.model.LauncherItem;
import com.taldatec.alauncher.model.ThemeManager;
import com.ixvivio.mobolauncherplus.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The calendar icon (TYPE_WIDGET): today's weekday and day of the month drawn on calendar_bg, in
 * the theme's sizes and colours. update() redraws it when the day changes.
 */
public class CalendarItem extends ShortcutItem {

	private Bitmap background;
	/**
	 * -1 is never a DAY_OF_YEAR value, so until the first render any day counts as new.
	 */
	private int shownDay = -1;

	public CalendarItem(Context context, LauncherItem item) {
		super(context, item);
		background = ThemeManager.getInstance().getIconBitmap(R.drawable.calendar_bg);
		iconBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
		renderIcon(Calendar.getInstance());
	}

	/** Called every second by the workspace; repaints only on a new day. */
	public void update() {
		Calendar now = Calendar.getInstance();
		if (now.get(Calendar.DAY_OF_YEAR) != shownDay) {
			renderIcon(now);
			redraw();
		}
	}

	void renderIcon(Calendar day) {
		ThemeManager tm = ThemeManager.getInstance();
		iconBitmap.eraseColor(Color.TRANSPARENT);
		Canvas canvas = new Canvas(iconBitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		if (background != null) {
			// A null source rect takes the whole background, stretched over the icon.
			canvas.drawBitmap(background, null, new Rect(0, 0, iconWidth, iconHeight), paint);
		}
		paint.setTextAlign(Align.CENTER);

		String weekDay = new SimpleDateFormat("EEEE", Locale.getDefault()).format(day.getTime());
		paint.setTextSize(tm.getCalendarWeekDaySize());
		// Color.parseColor throws on a theme colour string it cannot parse.
		paint.setColor(Color.parseColor(tm.getCalendarWeekDayColor()));
		FontMetrics fm = paint.getFontMetrics();
		float weekDayHeight = fm.descent - fm.ascent;
		// Subtracting the negative ascent puts the text's top at one eighth down. With iconHeight
		// 160 and ascent -30, the baseline is 20 + 30 = 50.
		float weekDayBaseline = iconHeight / 8f - fm.ascent;
		canvas.drawText(weekDay, iconWidth / 2f, weekDayBaseline, paint);

		paint.setTextSize(tm.getCalendarDateSize());
		paint.setColor(Color.parseColor(tm.getCalendarDateColor()));
		fm = paint.getFontMetrics();
		// The date's top sits below the weekday's full height plus the theme gap. With height 160,
		// weekday height 38, gap 4 and ascent -60: 20 + 38 + 4 + 60 = 122.
		float dateBaseline = iconHeight / 8f + weekDayHeight + tm.getCalendarGapH() - fm.ascent;
		canvas.drawText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), iconWidth / 2f,
				dateBaseline, paint);

		shownDay = day.get(Calendar.DAY_OF_YEAR);
		// Dropping frameCache makes the next draw use the new bitmap instead of a cached frame.
		frameCache = null;
	}
}
