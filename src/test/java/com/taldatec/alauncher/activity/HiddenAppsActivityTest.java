/*
 * Follows one app through hiding and unhiding. The app is installed and found among the loader's
 * home-screen items. It is then hidden through HiddenAppsActivity and SelectHiddenAppActivity, and
 * unhidden by its row's cancel button. At each step, the test checks AppStateStore, the
 * hidden-apps list and the home-screen items. The main looper is idled after each screen is set up
 * and after each click, so that posted work finishes before the views are read.
 */
package com.taldatec.alauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ixvivio.mobolauncherplus.R;
import com.taldatec.alauncher.model.AppLoader;
import com.taldatec.alauncher.model.AppStateStore;
import com.taldatec.alauncher.model.LauncherItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HiddenAppsActivityTest {

    private static final String PKG = "com.example.notes";
    private static final String ACTIVITY = "com.example.notes.Notes";

    /**
     * Reloads the loader on every call, so the answer reflects the current hidden state. It
     * matches on the activity name and returns at the first hit.
     */
    private static boolean onHomeScreen() {
        for (LauncherItem item : AppLoader.getInstance().reload(RuntimeEnvironment.getApplication())) {
            if (ACTIVITY.equals(item.activityName)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void hiddenAppLeavesHomeScreenAndComesBackWhenCancelled() {
        LauncherTestSupport.install(new ComponentName(PKG, ACTIVITY), "Notes");
        assertTrue(onHomeScreen());

        ActivityController<HiddenAppsActivity> controller = Robolectric.buildActivity(HiddenAppsActivity.class).setup();
        HiddenAppsActivity hiddenApps = controller.get();
        // With nothing hidden yet, the list must show its empty view once posted work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, hiddenApps.emptyView.getVisibility());

        // pick the app in SelectHiddenAppActivity and press Done
        hiddenApps.findViewById(R.id.add_btn).performClick();
        // The add button's click is only recorded, so the select screen is built from that intent.
        Intent next = shadowOf(hiddenApps).getNextStartedActivity();
        SelectHiddenAppActivity select = Robolectric.buildActivity(SelectHiddenAppActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The row is found by the "Notes" label given at install.
        shadowOf((ListView) select.findViewById(R.id.list)).findItemContainingText("Notes").performClick();
        assertEquals(View.VISIBLE, select.doneButton.getVisibility());
        select.doneButton.performClick();

        // Pressing Done must both mark the activity hidden in the store and remove it from the
        // reloaded home items.
        assertTrue(AppStateStore.getInstance().isHidden(ACTIVITY));
        assertFalse(onHomeScreen());

        // back in the hidden apps list: shown there; its cancel button unhides it
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) hiddenApps.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, hiddenApps.emptyView.getVisibility());
        View row = shadowOf(list).findItemContainingText("Notes");
        // The cancel button sits inside the app's own row, so it is looked up there rather than on
        // the activity.
        row.findViewById(R.id.cancel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AppStateStore.getInstance().isHidden(ACTIVITY));
        // After unhiding, the list must be empty and the app must be back among the home items.
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(onHomeScreen());
    }
}
