/*
 * Settings screen for the launcher. onCreate fills the option label arrays, wires every row to
 * onClick and builds the theme list, and onResume reads each stored preference back into the value
 * text views and the two checkboxes. Changing a value opens SingleSelectActivity with a label
 * array, the position of the current value and one of the ItemSelectListener fields. Each
 * showXSelector finds that position in a value array whose indices line up with its label array,
 * using 0 when nothing matches. The refresh methods clear the guard flags handleHomeCheck and
 * handleNotificationCheck while they call setChecked.
 */
package com.taldatec.alauncher.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.taldatec.alauncher.model.AppLoader;
import com.taldatec.alauncher.model.NotificationCounts;
import com.taldatec.alauncher.model.Theme;
import com.taldatec.alauncher.model.ThemeManager;
import com.taldatec.alauncher.service.NotificationListenService;
import com.taldatec.alauncher.view.GuideOverlay;
import com.ixvivio.mobolauncherplus.R;
import com.cylaza.ilauncher.AppConfig;
import com.cylaza.ilauncher.DeviceUtils;
import com.cylaza.ilauncher.LayoutDimens;
import com.cylaza.ilauncher.LifecycleHelper;
import com.cylaza.ilauncher.StatisticsHelper;
import com.cylaza.ilauncher.UpdateCallback;
import com.cylaza.ilauncher.UpdateChecker;

import java.util.ArrayList;

public class PreferenceActivity extends Activity implements View.OnClickListener {
	/**
	 * Preference keys read through DeviceUtils.getIntPref and getStringPref; they are public and
	 * static but not final.
	 */
	public static String KEY_TEXT_COLOR = "text_color";
	public static String KEY_CUR_THEME = "cur_theme";
	public static String KEY_ICON_SIZE = "icon_size";
	public static String KEY_LABEL_SIZE = "label_size";
	public static String KEY_SMART_BOOST = "smart_boost";
	public static String KEY_AD_DISPLAY = "ad_display";

	/**
	 * Stored text color codes; the index of each in textColorValues is also its index in
	 * textColorLabels.
	 */
	public static int TEXT_COLOR_WHITE = 0;
	public static int TEXT_COLOR_BLACK = 1;

	CheckBox homeCheckBox;
	CheckBox notificationCheckBox;
	boolean handleHomeCheck;
	boolean handleNotificationCheck;
	/**
	 * Last notification-access state seen by refreshNotificationCheckbox, so it can tell when
	 * access has just been turned off.
	 */
	boolean notificationWasEnabled;
	/**
	 * Cached preference values, set by the refresh methods in onResume and read by the
	 * show*Selector methods to find the preselected index.
	 */
	int textColor;
	int iconSize;
	int labelSize;
	int smartBoost;
	int adDisplay;
	String currentTheme;

	/**
	 * Null when there are no themes; otherwise index 0 is AppConfig.edition and index i + 1 is
	 * themes.get(i).
	 */
	String[] themeNames;

	/**
	 * Shared by icon size and label size; onCreate fills the labels as small, normal, large, which
	 * must match this order.
	 */
	int[] iconSizeValues = new int[]{LayoutDimens.SIZE_SMALL, LayoutDimens.SIZE_NORMAL, LayoutDimens.SIZE_LARGE};
	String[] iconSizeLabels = new String[iconSizeValues.length];

	/**
	 * adDisplayDescriptions[1] is set to null in onCreate, so only the first option has a
	 * description.
	 */
	int[] adDisplayValues = new int[]{0, 1};
	String[] adDisplayLabels = new String[adDisplayValues.length];
	String[] adDisplayDescriptions = new String[adDisplayValues.length];

	TextView textColorValue;
	TextView themeValue;
	TextView iconSizeValue;
	TextView labelSizeValue;
	TextView smartBoostValue;
	TextView adSettingsValue;
	View themeContainer;

	int[] textColorValues = new int[]{TEXT_COLOR_WHITE, TEXT_COLOR_BLACK};
	String[] textColorLabels = new String[textColorValues.length];

	/**
	 * Here each stored value equals its own index, so the label for value 3 is
	 * smartBoostLabels[3].
	 */
	int[] smartBoostValues = new int[]{0, 1, 2, 3, 4, 5};
	String[] smartBoostLabels = new String[smartBoostValues.length];

	ArrayList<Theme> themes;

	Handler handler = new Handler();

	/**
	 * Listener objects are created with the activity itself, at field initialization before
	 * onCreate runs.
	 */
	CompoundButton.OnCheckedChangeListener homeCheckListener = new PreferenceCheckListener(this);
	CompoundButton.OnCheckedChangeListener notificationCheckListener = new NotificationSwitchListener(this);
	UpdateCallback updateCallback = new VersionCheckCallback(this);
	ItemSelectListener smartBoostListener = new SmartBoostSelectListener(this);
	ItemSelectListener textColorListener = new TextColorSelectListener(this);
	ItemSelectListener themeListener = new IconStyleSelectListener(this);
	ItemSelectListener iconSizeListener = new IconSizeSelectListener(this);
	ItemSelectListener adListener = new AdDisplaySelectListener(this);
	ItemSelectListener labelSizeListener = new LabelSizeSelectListener(this);

	/**
	 * Must run after setContentView, since every findViewById here expects the view to exist in
	 * preference_layout.
	 */
	private void initViews() {
		findViewById(R.id.back_btn).setOnClickListener(this);
		themeContainer = findViewById(R.id.theme);
		themeContainer.setOnClickListener(this);
		findViewById(R.id.smart_boost).setOnClickListener(this);
		findViewById(R.id.hidden_apps).setOnClickListener(this);
		findViewById(R.id.wallpaper).setOnClickListener(this);
		findViewById(R.id.icon_size).setOnClickListener(this);
		findViewById(R.id.text_size).setOnClickListener(this);
		findViewById(R.id.text_color).setOnClickListener(this);
		findViewById(R.id.reboot_launcher).setOnClickListener(this);
		findViewById(R.id.rate_us).setOnClickListener(this);
		findViewById(R.id.check_update).setOnClickListener(this);
		findViewById(R.id.ad_settings).setOnClickListener(this);

		homeCheckBox = (CheckBox) findViewById(R.id.set_home_checkbox);
		homeCheckBox.setOnCheckedChangeListener(homeCheckListener);

		notificationCheckBox = (CheckBox) findViewById(R.id.set_notification_checkbox);
		notificationCheckBox.setOnCheckedChangeListener(notificationCheckListener);

		TextView currentVersion = (TextView) findViewById(R.id.current_version);
		currentVersion.setText(DeviceUtils.getVersionName(this));

		textColorValue = (TextView) findViewById(R.id.text_color_value);
		themeValue = (TextView) findViewById(R.id.theme_value);
		iconSizeValue = (TextView) findViewById(R.id.icon_size_value);
		labelSizeValue = (TextView) findViewById(R.id.text_size_value);
		smartBoostValue = (TextView) findViewById(R.id.smart_boost_type);
		adSettingsValue = (TextView) findViewById(R.id.current_ad_settings);
	}

	private void refreshTextColor() {
		// An unset preference reads as white; any stored value other than the two known codes
		// leaves the text as it was.
		textColor = DeviceUtils.getIntPref(this, KEY_TEXT_COLOR, TEXT_COLOR_WHITE);
		if (textColor == TEXT_COLOR_WHITE) {
			textColorValue.setText(R.string.setting_text_color_white);
		} else if (textColor == TEXT_COLOR_BLACK) {
			textColorValue.setText(R.string.setting_text_color_black);
		}
	}

	private void loadThemes() {
		// With two themes, themeNames has length 3: the edition name, then both theme names. With
		// none, the row is hidden and themeNames stays null.
		themes = ThemeManager.getInstance().getThemes();
		if (themes != null && themes.size() != 0) {
			themeContainer.setVisibility(View.VISIBLE);
			themeNames = new String[themes.size() + 1];
			themeNames[0] = AppConfig.edition;
			for (int i = 0; i < themes.size(); i++) {
				Theme theme = themes.get(i);
				themeNames[i + 1] = theme.name;
			}
		} else {
			themeContainer.setVisibility(View.GONE);
		}
	}

	private void refreshThemeValue() {
		// Returns early when loadThemes found no themes, so themeNames is not read while it is
		// null.
		if (themes == null || themes.size() == 0) {
			return;
		}

		currentTheme = DeviceUtils.getStringPref(this, KEY_CUR_THEME, null);
		// A null stored id shows the edition name; an id that matches no loaded theme leaves the
		// text unchanged.
		if (currentTheme != null) {
			for (int i = 0; i < themes.size(); i++) {
				Theme theme = themes.get(i);
				if (currentTheme.equals(theme.themeId)) {
					themeValue.setText(theme.name);
					break;
				}
			}
		} else {
			themeValue.setText(themeNames[0]);
		}
	}

	private void refreshAdValue() {
		// Unset defaults to 0; values other than 0 and 1 leave the text unchanged.
		adDisplay = DeviceUtils.getIntPref(this, KEY_AD_DISPLAY, 0);
		if (adDisplay == 0) {
			adSettingsValue.setText(R.string.setting_ad_1);
		} else if (adDisplay == 1) {
			adSettingsValue.setText(R.string.setting_ad_2);
		}
	}

	private void refreshSmartBoostValue() {
		smartBoost = DeviceUtils.getIntPref(this, KEY_SMART_BOOST, 0);
		// Cases map the stored index 0 to 5 to their labels; any other value leaves the text
		// unchanged.
		switch (smartBoost) {
			case 0:
				smartBoostValue.setText(R.string.smart_boost_never);
				break;
			case 1:
				smartBoostValue.setText(R.string.smart_boost_60);
				break;
			case 2:
				smartBoostValue.setText(R.string.smart_boost_70);
				break;
			case 3:
				smartBoostValue.setText(R.string.smart_boost_80);
				break;
			case 4:
				smartBoostValue.setText(R.string.smart_boost_90);
				break;
			case 5:
				smartBoostValue.setText(R.string.smart_boost_allways);
				break;
		}
	}

	private void refreshIconSizeValue() {
		// Unset defaults to SIZE_NORMAL; the checks are ordered normal, small, large but the
		// outcome does not depend on order.
		iconSize = DeviceUtils.getIntPref(this, KEY_ICON_SIZE, LayoutDimens.SIZE_NORMAL);
		if (iconSize == LayoutDimens.SIZE_NORMAL) {
			iconSizeValue.setText(R.string.setting_size_middle);
		} else if (iconSize == LayoutDimens.SIZE_SMALL) {
			iconSizeValue.setText(R.string.setting_size_small);
		} else if (iconSize == LayoutDimens.SIZE_LARGE) {
			iconSizeValue.setText(R.string.setting_size_big);
		}
	}

	/**
	 * Label size shares the LayoutDimens SIZE_* scale and labels with icon size.
	 */
	private void refreshLabelSizeValue() {
		labelSize = DeviceUtils.getIntPref(this, KEY_LABEL_SIZE, LayoutDimens.SIZE_NORMAL);
		if (labelSize == LayoutDimens.SIZE_NORMAL) {
			labelSizeValue.setText(R.string.setting_size_middle);
		} else if (labelSize == LayoutDimens.SIZE_SMALL) {
			labelSizeValue.setText(R.string.setting_size_small);
		} else if (labelSize == LayoutDimens.SIZE_LARGE) {
			labelSizeValue.setText(R.string.setting_size_big);
		}
	}

	private void refreshHomeCheckbox() {
		// Without a resolvable chooser the whole row is hidden and the checkbox is left untouched.
		if (!isHomeChooserAvailable()) {
			findViewById(R.id.set_home_frame).setVisibility(View.GONE);
			return;
		}

		// The check listener only reacts while this flag is true, so programmatic changes are skipped
		handleHomeCheck = false;
		String currentHome = DeviceUtils.getDefaultHomePackage(this);
		// When this app is already the default home, the box is checked and the row is still
		// hidden.
		if (getPackageName().equals(currentHome)) {
			homeCheckBox.setChecked(true);
			findViewById(R.id.set_home_frame).setVisibility(View.GONE);
		} else {
			findViewById(R.id.set_home_frame).setVisibility(View.VISIBLE);
			homeCheckBox.setChecked(false);
		}
		handleHomeCheck = true;
	}

	private void refreshNotificationCheckbox() {
		// Notification access is only offered on API level 18 and up; below that the row is
		// hidden.
		if (Build.VERSION.SDK_INT >= 18) {
			handleNotificationCheck = false;
			if (NotificationListenService.isEnabled(this)) {
				notificationWasEnabled = true;
				notificationCheckBox.setChecked(true);
			} else {
				// Clearing counts and broadcasting happen only on the change from enabled to
				// disabled; resetting the flag stops later resumes from repeating it.
				if (notificationWasEnabled) {
					NotificationCounts.getInstance().clear();
					sendBroadcast(new Intent(NotificationListenService.ACTION_LISTENER_DISABLED));
				}
				notificationWasEnabled = false;
				notificationCheckBox.setChecked(false);
			}
			handleNotificationCheck = true;
		} else {
			findViewById(R.id.notification_setting).setVisibility(View.GONE);
		}
	}

	final void openNotificationSettings() {
		// Opens the notification listener settings by action string in a new task; the result is
		// seen on the next onResume refresh.
		Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	// The system resolver is needed to let the user pick the default home app
	private boolean isHomeChooserAvailable() {
		PackageManager pm = getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN);
		mainIntent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
		// MATCH_DEFAULT_ONLY limits the lookup to activities that accept the default category; a
		// null result means the resolver cannot be launched.
		ResolveInfo info = pm.resolveActivity(mainIntent, PackageManager.MATCH_DEFAULT_ONLY);
		return info != null;
	}

	/**
	 * Static so callers outside this activity can use it; it targets the system resolver with the
	 * HOME category so the user chooses among home apps.
	 */
	static void openHomeChooser(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
		activity.startActivity(intent);
		// As in the launcher's default-home prompt, the guide points at this app in the chooser,
		// then at its "always" button; onResume hides it again.
		int width = LayoutDimens.getScreenWidth();
		int height = LayoutDimens.getScreenHeight();
		GuideOverlay.show(activity.getString(R.string.app_name), 0, height * 2 / 3, width / 4, width / 4,
				activity.getString(R.string.set_default_home_always), width / 2, height - height / 10,
				width / 2, height / 10);
		// Below API level 21, and unless DeviceUtils.isSpecialRom is true, the app's own
		// ResolverActivity is also started after the system chooser.
		if (Build.VERSION.SDK_INT < 21 && !DeviceUtils.isSpecialRom()) {
			activity.startActivity(new Intent(activity, ResolverActivity.class));
		}
	}

	private void rateApp() {
		// If AppConfig.marketPackage is installed, a market: link pinned to that package is used;
		// otherwise a plain https store page is opened with any handler.
		if (AppLoader.getInstance().hasPackage(AppConfig.marketPackage)) {
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setPackage(AppConfig.marketPackage);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	private void showSmartBoostSelector() {
		// Defaults to index 0 if the cached value is in no slot of the value array.
		int index = 0;
		for (int i = 0; i < smartBoostValues.length; i++) {
			if (smartBoost == smartBoostValues[i]) {
				index = i;
				break;
			}
		}

		SingleSelectActivity.start(this, getString(R.string.setting_smart_boost), getString(R.string.smart_boost_description),
				smartBoostLabels, index, smartBoostListener);
	}

	private void showTextColorSelector() {
		int index = 0;
		for (int i = 0; i < textColorValues.length; i++) {
			if (textColor == textColorValues[i]) {
				index = i;
				break;
			}
		}

		SingleSelectActivity.start(this, getString(R.string.setting_text_color), null,
				textColorLabels, index, textColorListener);
	}

	private void showThemeSelector() {
		// Theme indices are shifted by one because themeNames[0] is the edition name; a match on
		// themes.get(1) gives index 2, and a null or unmatched id gives 0.
		int index = 0;
		if (currentTheme != null) {
			for (int i = 0; i < themes.size(); i++) {
				Theme theme = themes.get(i);
				if (theme.themeId.equals(currentTheme)) {
					index = i + 1;
					break;
				}
			}
		}

		SingleSelectActivity.start(this, getString(R.string.setting_theme), null, themeNames, index, themeListener);
	}

	private void showIconSizeSelector() {
		int index = 0;
		for (int i = 0; i < iconSizeValues.length; i++) {
			if (iconSize == iconSizeValues[i]) {
				index = i;
				break;
			}
		}

		SingleSelectActivity.start(this, getString(R.string.setting_icon_size), null,
				iconSizeLabels, index, iconSizeListener);
	}

	private void showAdSelector() {
		int index = 0;
		for (int i = 0; i < adDisplayValues.length; i++) {
			if (adDisplay == adDisplayValues[i]) {
				index = i;
				break;
			}
		}

		// This overload also passes adDisplayDescriptions, whose null second entry means that
		// option has no description.
		SingleSelectActivity.start(this, getString(R.string.setting_ad), null, adDisplayLabels,
				adDisplayDescriptions, index, adListener);
	}

	private void showLabelSizeSelector() {
		int index = 0;
		// Label size reuses the icon size values and labels, so both selectors show the same three
		// choices.
		for (int i = 0; i < iconSizeValues.length; i++) {
			if (labelSize == iconSizeValues[i]) {
				index = i;
				break;
			}
		}

		SingleSelectActivity.start(this, getString(R.string.setting_label_size), null,
				iconSizeLabels, index, labelSizeListener);
	}


	@Override
	public void onClick(View view) {
		// Dispatches on the clicked view id; every branch except the back button records a
		// StatisticsHelper event before acting, and unknown ids do nothing.
		final int id = view.getId();
		if (id == R.id.theme) {
			StatisticsHelper.recordEvent("SETTING_ICON_STYLE");
			showThemeSelector();
		} else if (id == R.id.wallpaper) {
			StatisticsHelper.recordEvent("WALLPAPER_CLICK");
			startActivity(new Intent(this, WallpaperSettingActivity.class));
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else if (id == R.id.icon_size) {
			StatisticsHelper.recordEvent("SETTING_ICON_SIZE");
			showIconSizeSelector();
		} else if (id == R.id.text_size) {
			StatisticsHelper.recordEvent("SETTING_TEXT_SIZE");
			showLabelSizeSelector();
		} else if (id == R.id.text_color) {
			StatisticsHelper.recordEvent("SETTING_TEXT_COLOR");
			showTextColorSelector();
		} else if (id == R.id.rate_us) {
			StatisticsHelper.recordEvent("SETTING_RATE");
			rateApp();
		} else if (id == R.id.check_update) {
			StatisticsHelper.recordEvent("SETTING_CHECK_UPDATE");
			// The result comes back through updateCallback.
			UpdateChecker.getInstance().checkForUpdate(this, updateCallback);
		} else if (id == R.id.reboot_launcher) {
			StatisticsHelper.recordEvent("SETTING_RESTART_LAUNCHER");
			// Sends Launcher.RESET_ACTION as a broadcast, then closes this screen.
			sendBroadcast(new Intent(Launcher.RESET_ACTION));
			finish();
		} else if (id == R.id.smart_boost) {
			StatisticsHelper.recordEvent("SETTING_SMART_BOOST");
			showSmartBoostSelector();
		} else if (id == R.id.hidden_apps) {
			StatisticsHelper.recordEvent("SETTING_HIDDEN_APPS");
			startActivity(new Intent(this, HiddenAppsActivity.class));
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else if (id == R.id.back_btn) {
			finish();
		} else if (id == R.id.ad_settings) {
			StatisticsHelper.recordEvent("SETTING_AD");
			showAdSelector();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.preference_layout);

		// Label order must match the parallel value arrays, since selectors return a position in
		// these arrays.
		textColorLabels[0] = getString(R.string.setting_text_color_white);
		textColorLabels[1] = getString(R.string.setting_text_color_black);
		iconSizeLabels[0] = getString(R.string.setting_size_small);
		iconSizeLabels[1] = getString(R.string.setting_size_middle);
		iconSizeLabels[2] = getString(R.string.setting_size_big);
		smartBoostLabels[0] = getString(R.string.smart_boost_never);
		smartBoostLabels[1] = getString(R.string.smart_boost_60);
		smartBoostLabels[2] = getString(R.string.smart_boost_70);
		smartBoostLabels[3] = getString(R.string.smart_boost_80);
		smartBoostLabels[4] = getString(R.string.smart_boost_90);
		smartBoostLabels[5] = getString(R.string.smart_boost_allways);
		adDisplayLabels[0] = getString(R.string.setting_ad_1);
		adDisplayLabels[1] = getString(R.string.setting_ad_2);

		adDisplayDescriptions[0] = getString(R.string.setting_ad_1_description);
		adDisplayDescriptions[1] = null;

		// initViews must precede loadThemes, which reads themeContainer to show or hide the theme
		// row.
		initViews();
		loadThemes();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with LifecycleHelper.onActivityResume in onResume.
		LifecycleHelper.onActivityPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		LifecycleHelper.onActivityResume(this);

		GuideOverlay.hide();
		// The home and notification refreshes toggle their handle flags, so listeners stay
		// inactive until these calls have set the boxes.
		refreshHomeCheckbox();
		refreshNotificationCheckbox();
		// refreshThemeValue depends on themes and themeNames built by loadThemes in onCreate; the
		// other refreshes only read preferences and set text.
		refreshTextColor();
		refreshThemeValue();
		refreshIconSizeValue();
		refreshLabelSizeValue();
		refreshSmartBoostValue();
		refreshAdValue();
	}
}
