package com.cylaza.ilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.taldatec.alauncher.activity.PreferenceActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    @Test
    public void settingsOfEveryKindAreKeptInOnePreferencesFile() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(DeviceUtils.isFirstLaunch(context));
        DeviceUtils.setFirstLaunch(context, false);
        DeviceUtils.saveSetting(context, PreferenceActivity.KEY_ICON_SIZE, LayoutDimens.SIZE_LARGE);
        DeviceUtils.saveSetting(context, PreferenceActivity.KEY_CUR_THEME, "flat");

        Map<String, ?> stored = context.getSharedPreferences(DeviceUtils.PREFS_NAME, Context.MODE_PRIVATE).getAll();
        assertEquals(LayoutDimens.SIZE_LARGE, stored.get(PreferenceActivity.KEY_ICON_SIZE));
        assertEquals("flat", stored.get(PreferenceActivity.KEY_CUR_THEME));
        assertFalse(DeviceUtils.isFirstLaunch(context));
        assertEquals(LayoutDimens.SIZE_LARGE, DeviceUtils.getIntPref(context, PreferenceActivity.KEY_ICON_SIZE, 0));
        assertEquals("flat", DeviceUtils.getStringPref(context, PreferenceActivity.KEY_CUR_THEME, null));
    }
}
