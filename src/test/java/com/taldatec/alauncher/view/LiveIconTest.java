/*
 * Renders the CalendarItem and ClockItem icons for chosen times and compares pixels. The calendar
 * icon made at construction must equal a render for the current day and differ from yesterday's. A
 * pixel to the right of the clock's centre must take the theme's hour-hand colour at 3:00 but not
 * at 9:00. Native graphics mode makes the drawing produce real pixels.
 */
package com.taldatec.alauncher.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.taldatec.alauncher.model.LauncherItem;
import com.taldatec.alauncher.model.ThemeManager;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveIconTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a minimal item with the given type; the calendar gets TYPE_WIDGET and the clock
     * TYPE_SHORTCUT.
     */
    private static LauncherItem entry(int type) {
        LauncherItem item = new LauncherItem();
        item.packageName = "com.example.live";
        item.activityName = "com.example.live.Main";
        item.title = "Live";
        item.itemType = type;
        return item;
    }

    @Test
    public void calendarIconShowsToday() {
        CalendarItem calendar = new CalendarItem(app, entry(LauncherItem.TYPE_WIDGET));
        // A copy keeps the icon as first drawn, so each later render can be compared with it.
        Bitmap shown = calendar.iconBitmap.copy(Bitmap.Config.ARGB_8888, false);

        calendar.renderIcon(Calendar.getInstance());
        assertTrue(shown.sameAs(calendar.iconBitmap));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        calendar.renderIcon(yesterday);
        assertFalse(shown.sameAs(calendar.iconBitmap));
    }

    @Test
    public void clockIconShowsTheHourHand() {
        ClockItem clock = new ClockItem(app, entry(LauncherItem.TYPE_SHORTCUT));
        // The point lies one eighth of the width right of the centre, on the centre row; for
        // example, a 96x96 icon gives x 60 and y 48. At 3:00 the hour hand points right, over this
        // pixel; at 9:00 it points left.
        int x = clock.iconWidth / 2 + clock.iconWidth / 8;
        int y = clock.iconHeight / 2;
        // The theme gives the colour as a string, and parseColor turns it into the ARGB int that
        // getPixel returns.
        int hourColor = Color.parseColor(ThemeManager.getInstance().getClockHourHandColor());

        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, 3);
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        clock.renderIcon(time);
        assertEquals(hourColor, clock.iconBitmap.getPixel(x, y));

        // Minutes and seconds stay at 0, so only the hour changes between the two renders.
        time.set(Calendar.HOUR_OF_DAY, 9);
        clock.renderIcon(time);
        assertNotEquals(hourColor, clock.iconBitmap.getPixel(x, y));
    }
}
