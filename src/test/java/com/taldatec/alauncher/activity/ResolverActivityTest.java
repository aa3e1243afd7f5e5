/*
 * Registers two fake home-screen activities with Robolectric's package manager and starts
 * ResolverActivity. It checks that both are found among the activity's items and that the list
 * adapter shows every item. It also waits until both icons have loaded, which happens off the main
 * thread. Clicking the second entry must start exactly that component with the HOME category and
 * finish the resolver.
 */
package com.taldatec.alauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;

import com.ixvivio.mobolauncherplus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ResolverActivityTest {

    /**
     * Each call adds one more answer for the MAIN plus HOME intent. nonLocalizedLabel gives the
     * label as plain text, without a resource lookup.
     */
    private static void addHome(String pkg, String cls, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = cls;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.nonLocalizedLabel = label;
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(home, info);
    }

    @Test
    public void listsHomeAppsWithIconsAndStartsThePickedOne() throws Exception {
        addHome("com.example.home1", "com.example.home1.Home", "First home");
        addHome("com.example.home2", "com.example.home2.Home", "Second home");

        ResolverActivity resolver = Robolectric.buildActivity(ResolverActivity.class).setup().get();
        ListView list = (ListView) resolver.findViewById(R.id.resolver_list);
        // -1 stands for not found. The loop records where each label sits, because the order of
        // items is the activity's own and is not assumed.
        int first = -1;
        int second = -1;
        for (int i = 0; i < resolver.items.size(); i++) {
            String label = resolver.items.get(i).label.toString();
            first = label.equals("First home") ? i : first;
            second = label.equals("Second home") ? i : second;
        }
        assertTrue(first >= 0 && second >= 0);
        // The rest of the test treats list position i as showing items.get(i), which this count
        // check supports.
        assertEquals(resolver.items.size(), list.getAdapter().getCount());

        // icons load in the background, then the list is redrawn
        long end = System.currentTimeMillis() + 10000;
        // Polls for at most ten seconds. Each pass idles the main looper so results posted from
        // the loading thread are handled, then sleeps 10 ms to give that thread time to run.
        while ((resolver.items.get(first).icon == null || resolver.items.get(second).icon == null)
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull(resolver.items.get(first).icon);
        assertNotNull(resolver.items.get(second).icon);

        // Runs any main-looper work still pending, such as the redraw, before the click.
        shadowOf(Looper.getMainLooper()).idle();
        // The click is by list position, so it picks the Second home entry found above.
        shadowOf(list).performItemClick(second);
        Intent started = shadowOf(resolver).getNextStartedActivity();
        // The started intent names exactly the picked package and class.
        assertEquals(new ComponentName("com.example.home2", "com.example.home2.Home"), started.getComponent());
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(resolver.isFinishing());
    }
}
