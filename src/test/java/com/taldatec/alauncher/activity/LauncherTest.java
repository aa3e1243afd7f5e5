package com.taldatec.alauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.taldatec.alauncher.view.ShortcutItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void explore() {
		LauncherTestSupport.install("org.example.alpha", "Alpha");
		LauncherTestSupport.install("org.example.beta", "Beta");
		ActivityController<Launcher> c = LauncherTestSupport.start();
		Launcher l = c.get();
		for (ShortcutItem item : LauncherTestSupport.pageItems(l)) {
			System.out.println(item.getLauncherItem().packageName + " p" + item.getPageIndex() + " pos" + item.getPosition() + " " + item.getBounds() + " " + item.getClass().getSimpleName());
		}
		for (ShortcutItem item : LauncherTestSupport.barItems(l)) {
			System.out.println("bar " + item.getLauncherItem().packageName + " pos" + item.getPosition() + " " + item.getBounds());
		}
		assertNotNull(LauncherTestSupport.find(l, "org.example.alpha"));
	}
}
