/*
 * Verifies that constructing a ViewTransition gives a transition an epicenter equal to its view's
 * on-screen bounds, that the first result is kept, and that the epicenter is null while no view is
 * set. setUp lays out a 100x50 view at margins (30, 40) inside a 480x800 frame and works out the
 * expected screen rectangle.
 */
package com.cylaza.ilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Rect;
import android.transition.Fade;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EpicenterRectCallbackTest {

    private View view;
    private Rect screenRect;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        view = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 50);
        params.leftMargin = 30;
        params.topMargin = 40;
        frame.addView(view, params);
        activity.setContentView(frame);
        // Measures and lays out by hand so the view has real bounds before any transition reads
        // them.
        frame.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 480, 800);
        int[] frameOnScreen = new int[2];
        frame.getLocationOnScreen(frameOnScreen);
        // Adds the frame's own screen offset to the margins: left 30, top 40, right 30 + 100 =
        // 130, bottom 40 + 50 = 90.
        screenRect = new Rect(frameOnScreen[0] + 30, frameOnScreen[1] + 40, frameOnScreen[0] + 130, frameOnScreen[1] + 90);
    }

    @Test
    public void epicenterIsTheViewsScreenBoundsCachedAfterTheFirstCall() {
        Fade fade = new Fade();
        new ViewTransition(fade, view);

        assertEquals(screenRect, fade.getEpicenter());
        // Moving the view 17 pixels does not change the reported epicenter, which shows the first
        // result was cached.
        view.offsetLeftAndRight(17);
        assertEquals(screenRect, fade.getEpicenter());
    }

    @Test
    public void nothingIsCachedWhileThereIsNoView() {
        Fade fade = new Fade();
        ViewTransition transition = new ViewTransition(fade, null);

        assertNull(fade.getEpicenter());
        // view is a field the test assigns directly; once it is set, the next call computes the
        // bounds instead of returning null.
        transition.view = view;
        assertEquals(screenRect, fade.getEpicenter());
    }
}
