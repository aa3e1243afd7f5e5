package com.taldatec.alauncher.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchH6Test {
	static void p(String tag) {
		Intent dbg = new Intent(Intent.ACTION_MAIN);
		dbg.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
		System.out.println("DBG " + tag + " " + LauncherTestSupport.context().getPackageManager().resolveActivity(dbg, PackageManager.MATCH_DEFAULT_ONLY)
			+ " " + LauncherTestSupport.context().getPackageManager().resolveActivity(dbg, 0));
	}
	@Test
	public void a() {
		shadowOf(LauncherTestSupport.context().getPackageManager()).addActivityIfNotPresent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
		p("plain");
	}
	@Test
	public void b() {
		LauncherTestSupport.install("org.example.alpha", "Alpha");
		shadowOf(LauncherTestSupport.context().getPackageManager()).addActivityIfNotPresent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
		p("afterInstall");
	}
	@Test
	public void c() {
		LauncherTestSupport.resetAppLoader();
		shadowOf(LauncherTestSupport.context().getPackageManager()).addActivityIfNotPresent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
		p("afterReset");
	}
}
