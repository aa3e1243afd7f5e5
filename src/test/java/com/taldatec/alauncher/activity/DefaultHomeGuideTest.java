/*
 * Covers the flow for becoming the default home while HOME still resolves to the system chooser.
 * In the first test, checking the settings screen's set-home box starts the chooser with the guide
 * overlay shown, and pausing then resuming the settings screen hides the guide. In the second
 * test, the guide is shown directly and the main looper runs until the guide starts
 * GuidingService. The test then starts that service by hand, removes the chooser's resolution for
 * HOME, and checks that the guide disappears. GuideOverlay and the loader keep static state, so
 * every test ends by clearing it.
 */
package com.taldatec.alauncher.activity;

import static com.taldatec.alauncher.activity.LauncherTestSupport.CHOOSER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.ixvivio.mobolauncherplus.R;
import com.taldatec.alauncher.service.GuidingService;
import com.taldatec.alauncher.view.GuideOverlay;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DefaultHomeGuideTest {

    @After
    public void tearDown() {
        // Runs before resetStatics because resetStatics nulls GuideOverlay's context,
        // windowManager and guideView fields, and hide needs those fields to still point at the
        // shown guide.
        GuideOverlay.hide();
        LauncherTestSupport.resetStatics();
    }

    /** HOME resolves to the system chooser; returns the HOME intent. */
    private static Intent homeGoesToChooser() {
        // The shadow package manager returns this chooser entry for HOME, so the code under test
        // sees no default home chosen.
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = CHOOSER.getPackageName();
        chooser.activityInfo.name = CHOOSER.getClassName();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // The returned intent is the same key the second test later passes to
        // removeResolveInfosForIntent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(home, chooser);
        return home;
    }

    @Test
    public void setAsDefaultOpensHomeChooserWithGuide() {
        // no default home chosen yet: HOME resolves to the system chooser
        LauncherTestSupport.installChooser();
        homeGoesToChooser();
        // setup runs create, start and resume, so the set-home row's visibility already reflects
        // the chooser resolution.
        ActivityController<PreferenceActivity> controller = Robolectric.buildActivity(PreferenceActivity.class).setup();
        PreferenceActivity settings = controller.get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.set_home_frame).getVisibility());

        ((CheckBox) settings.findViewById(R.id.set_home_checkbox)).performClick();

        // Robolectric only records started activities, so the chooser intent is read back here
        // rather than launched.
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(CHOOSER, started.getComponent());
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(GuideOverlay.isShowing());

        // coming back to the settings takes the guide away
        controller.pause().resume();
        assertFalse(GuideOverlay.isShowing());
    }

    /** The guide's last step starts GuidingService, which ends the guide once this is the default home. */
    @Test
    public void guidingServiceEndsTheGuideOnceThisIsTheDefaultHome() {
        // HOME still goes to the system chooser
        Intent home = homeGoesToChooser();
        // Shows the guide without going through the settings screen, so the test starts at the
        // guide's own timed steps.
        GuideOverlay.show("Launcher", 0, 400, 100, 100, "Always", 200, 700, 200, 80);
        // Four seconds of main-looper time let the guide's delayed steps run until it has started
        // the service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GuidingService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run started services, so the recorded intent is used to create the
        // service and deliver onStartCommand with flags 0 and startId 1.
        Robolectric.buildService(GuidingService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After two more seconds, HOME still goes to the chooser, so the service must leave the
        // guide up.
        assertTrue(GuideOverlay.isShowing());

        // "always" picked for this launcher
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeResolveInfosForIntent(home, "android");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second of looper time is enough for the service to notice the change and hide the
        // guide.
        assertFalse(GuideOverlay.isShowing());
    }
}
