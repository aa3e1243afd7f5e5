/*
 * Drives PreferenceActivity's choice listeners directly, for smart boost, text colour, icon size,
 * label size and ad display. An in-range index must store a value whose label the screen shows
 * after the activity is paused and resumed. An index one past the end must change nothing: no
 * reset broadcast is sent and no preference is written.
 */
package com.taldatec.alauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cylaza.ilauncher.DeviceUtils;
import com.ixvivio.mobolauncherplus.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PreferenceActivityTest {

    /**
     * Counts the RESET_ACTION broadcasts among all the broadcasts the application has sent so far,
     * as recorded by Robolectric's application shadow.
     */
    private static int resetCount() {
        int n = 0;
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (Intent intent : sent) {
            if (Launcher.RESET_ACTION.equals(intent.getAction())) {
                n++;
            }
        }
        return n;
    }

    /**
     * Reads the text of the view with the given id; the cast fails if that view is not a TextView.
     */
    private static String shown(PreferenceActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    /** Every label offered for a choice is the label the settings screen shows for the stored value. */
    @Test
    public void eachChoiceShowsTheLabelItWasPickedBy() {
        ActivityController<PreferenceActivity> controller = Robolectric.buildActivity(PreferenceActivity.class).setup();
        PreferenceActivity settings = controller.get();
        // Each row holds a listener, the labels it offers and the id of the view that shows the
        // current choice. Label size reuses iconSizeLabels, so it offers the same labels as icon
        // size.
        Object[][] selectors = {
                {settings.smartBoostListener, settings.smartBoostLabels, R.id.smart_boost_type},
                {settings.textColorListener, settings.textColorLabels, R.id.text_color_value},
                {settings.iconSizeListener, settings.iconSizeLabels, R.id.icon_size_value},
                {settings.labelSizeListener, settings.iconSizeLabels, R.id.text_size_value},
                {settings.adListener, settings.adDisplayLabels, R.id.current_ad_settings},
        };
        for (Object[] selector : selectors) {
            String[] labels = (String[]) selector[1];
            for (int i = 0; i < labels.length; i++) {
                ((ItemSelectListener) selector[0]).onItemSelected(i);
                // Cycling through onPause and onResume makes the checked text the one the screen
                // shows on resuming. This matches the rule that the label shown comes from the
                // stored value.
                controller.pause().resume();
                assertEquals(labels[i], shown(settings, (Integer) selector[2]));
            }
        }
    }

    @Test
    public void outOfRangeChoicesAreIgnored() {
        ActivityController<PreferenceActivity> controller = Robolectric.buildActivity(PreferenceActivity.class).setup();
        PreferenceActivity settings = controller.get();
        // values.length is the first index past the end; for example, with three icon sizes the
        // index is 3. Label size is bounded by iconSizeValues as well.
        settings.iconSizeListener.onItemSelected(settings.iconSizeValues.length);
        settings.labelSizeListener.onItemSelected(settings.iconSizeValues.length);
        settings.smartBoostListener.onItemSelected(settings.smartBoostValues.length);
        settings.textColorListener.onItemSelected(settings.textColorValues.length);
        settings.adListener.onItemSelected(settings.adDisplayValues.length);

        // None of the rejected choices may send the reset broadcast.
        assertEquals(0, resetCount());
        for (String key : new String[]{PreferenceActivity.KEY_ICON_SIZE, PreferenceActivity.KEY_LABEL_SIZE,
                PreferenceActivity.KEY_SMART_BOOST, PreferenceActivity.KEY_TEXT_COLOR, PreferenceActivity.KEY_AD_DISPLAY}) {
            // -7 comes back only if the key was never written. Passing key as the message names
            // the preference that failed.
            assertEquals(key, -7, DeviceUtils.getIntPref(settings, key, -7));
        }
    }
}
