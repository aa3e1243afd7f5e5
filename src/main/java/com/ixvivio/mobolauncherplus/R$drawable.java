/*
 * Maps drawable resource names to the integer IDs that Android calls taking a drawable resource ID
 * expect. These cover icons, buttons, sign-in and cast graphics, search and settings backgrounds,
 * wallpapers with small variants, and shadows. Fields set in their declarations are compile-time
 * constants copied into the classes that read them. The many blank finals filled by the static
 * initializer are read from this class at run time, which first runs that initializer. Both kinds
 * hold fixed values once initialized; the split matters only for recompiling readers and for
 * places Java needs a constant, such as switch case labels or annotation values. Apart from the
 * fields, the class has only an empty public constructor.
 */
package com.ixvivio.mobolauncherplus;

/**
 * Final so it cannot be extended; members are read statically through the name R$drawable.
 */
public final class R$drawable {
    /**
     * add_icon has 2130837504, the lowest value in this class; the app icons that follow continue
     * from 2130837505 in the static initializer.
     */
    public static final int add_icon = 2130837504;
    /**
     * The app__ names with a double underscore and the app_ names with one are separate entries
     * and must be used exactly as spelled; all of them are blank finals set in the static
     * initializer.
     */
    public static final int app__browser;
    public static final int app__calculator;
    public static final int app__camera;
    public static final int app__clock;
    public static final int app__contacts;
    public static final int app__dialer;
    public static final int app__download;
    public static final int app__gallery;
    public static final int app__gsettings;
    public static final int app__mail;
    public static final int app__map;
    public static final int app__music;
    public static final int app__settings;
    public static final int app__text;
    public static final int app__videos;
    /**
     * Single-underscore app icons, set in the static initializer with values 2130837520 to
     * 2130837529 in name order.
     */
    public static final int app_chrome;
    public static final int app_com_google_android_talk;
    public static final int app_facebook;
    public static final int app_gamecenter;
    public static final int app_gmail;
    public static final int app_google;
    public static final int app_googleplus;
    public static final int app_store;
    public static final int app_wallpaper;
    public static final int app_youtube;
    /**
     * appicon_mask is a blank final (2130837530 set later) while appicon_mask_bak is a constant
     * 2130837531, so the two behave differently under recompilation even though their values are
     * adjacent.
     */
    public static final int appicon_mask;
    public static final int appicon_mask_bak = 2130837531;
    public static final int arrow = 2130837532;
    public static final int arrow_icon = 2130837533;
    public static final int back_icon = 2130837534;
    public static final int bg_blue = 2130837535;
    /**
     * Blank final; its value 2130837536 is set in the static initializer.
     */
    public static final int boost_bg;
    public static final int boot_icon = 2130837537;
    public static final int btn = 2130837538;
    public static final int btn_bg_light = 2130837539;
    /**
     * btn_bg_normal, btn_bg_pressed and setting_row_normal and _pressed (2130837663 to 2130837666)
     * are above every other value in this class, so position in the list says nothing about the
     * ID.
     */
    public static final int btn_bg_normal = 2130837665;
    public static final int btn_bg_pressed = 2130837666;
    public static final int btn_pressed = 2130837540;
    /**
     * Calendar background and sample are blank finals set to 2130837541 and 2130837542.
     */
    public static final int calendar_bg;
    public static final int calendar_sample;
    /**
     * Cast notification images: _0, _1 and _2, then connecting and on states, in consecutive
     * values from 2130837543.
     */
    public static final int cast_ic_notification_0 = 2130837543;
    public static final int cast_ic_notification_1 = 2130837544;
    public static final int cast_ic_notification_2 = 2130837545;
    public static final int cast_ic_notification_connecting = 2130837546;
    public static final int cast_ic_notification_on = 2130837547;
    public static final int checkbox = 2130837548;
    public static final int checked_icon = 2130837549;
    public static final int common_full_open_on_phone = 2130837550;
    /**
     * Sign-in button images come in icon and text forms, dark and light, each with plain,
     * disabled, focused, normal and pressed entries; code choosing by state must name the exact
     * field, since each is its own ID.
     */
    public static final int common_google_signin_btn_icon_dark = 2130837551;
    public static final int common_google_signin_btn_icon_dark_disabled = 2130837552;
    public static final int common_google_signin_btn_icon_dark_focused = 2130837553;
    public static final int common_google_signin_btn_icon_dark_normal = 2130837554;
    public static final int common_google_signin_btn_icon_dark_pressed = 2130837555;
    public static final int common_google_signin_btn_icon_light = 2130837556;
    public static final int common_google_signin_btn_icon_light_disabled = 2130837557;
    public static final int common_google_signin_btn_icon_light_focused = 2130837558;
    public static final int common_google_signin_btn_icon_light_normal = 2130837559;
    public static final int common_google_signin_btn_icon_light_pressed = 2130837560;
    public static final int common_google_signin_btn_text_dark = 2130837561;
    public static final int common_google_signin_btn_text_dark_disabled = 2130837562;
    public static final int common_google_signin_btn_text_dark_focused = 2130837563;
    public static final int common_google_signin_btn_text_dark_normal = 2130837564;
    public static final int common_google_signin_btn_text_dark_pressed = 2130837565;
    public static final int common_google_signin_btn_text_light = 2130837566;
    public static final int common_google_signin_btn_text_light_disabled = 2130837567;
    public static final int common_google_signin_btn_text_light_focused = 2130837568;
    public static final int common_google_signin_btn_text_light_normal = 2130837569;
    public static final int common_google_signin_btn_text_light_pressed = 2130837570;
    public static final int common_ic_googleplayservices = 2130837571;
    /**
     * The second sign-in set repeats that layout: icon and text, dark and light, five state
     * entries each, running 2130837572 to 2130837591.
     */
    public static final int common_plus_signin_btn_icon_dark = 2130837572;
    public static final int common_plus_signin_btn_icon_dark_disabled = 2130837573;
    public static final int common_plus_signin_btn_icon_dark_focused = 2130837574;
    public static final int common_plus_signin_btn_icon_dark_normal = 2130837575;
    public static final int common_plus_signin_btn_icon_dark_pressed = 2130837576;
    public static final int common_plus_signin_btn_icon_light = 2130837577;
    public static final int common_plus_signin_btn_icon_light_disabled = 2130837578;
    public static final int common_plus_signin_btn_icon_light_focused = 2130837579;
    public static final int common_plus_signin_btn_icon_light_normal = 2130837580;
    public static final int common_plus_signin_btn_icon_light_pressed = 2130837581;
    public static final int common_plus_signin_btn_text_dark = 2130837582;
    public static final int common_plus_signin_btn_text_dark_disabled = 2130837583;
    public static final int common_plus_signin_btn_text_dark_focused = 2130837584;
    public static final int common_plus_signin_btn_text_dark_normal = 2130837585;
    public static final int common_plus_signin_btn_text_dark_pressed = 2130837586;
    public static final int common_plus_signin_btn_text_light = 2130837587;
    public static final int common_plus_signin_btn_text_light_disabled = 2130837588;
    public static final int common_plus_signin_btn_text_light_focused = 2130837589;
    public static final int common_plus_signin_btn_text_light_normal = 2130837590;
    public static final int common_plus_signin_btn_text_light_pressed = 2130837591;
    public static final int confirm_btn_bg = 2130837592;
    public static final int default_loading = 2130837593;
    /**
     * Blank final set to 2130837594 in the static initializer.
     */
    public static final int delete;
    public static final int folder = 2130837595;
    /**
     * Folder background and title background are blank finals, unlike folder itself, which is the
     * constant 2130837595.
     */
    public static final int folder_bg;
    public static final int folder_title_bg;
    public static final int gray = 2130837598;
    public static final int home = 2130837599;
    /**
     * Blank final set to 2130837600.
     */
    public static final int home_setting;
    public static final int ic_launcher = 2130837601;
    public static final int ic_plusone_medium_off_client = 2130837602;
    public static final int ic_plusone_small_off_client = 2130837603;
    public static final int ic_plusone_standard_off_client = 2130837604;
    public static final int ic_plusone_tall_off_client = 2130837605;
    public static final int icon_bg = 2130837606;
    /**
     * indicator_focus and indicator_normal are blank finals, while indicator_search and
     * indicator_search_focus below are constants; all four are distinct IDs.
     */
    public static final int indicator_focus;
    public static final int indicator_normal;
    public static final int indicator_search = 2130837609;
    public static final int indicator_search_focus = 2130837610;
    public static final int locket = 2130837611;
    public static final int places_ic_clear = 2130837612;
    public static final int places_ic_search = 2130837613;
    public static final int powered_by_google_dark = 2130837614;
    public static final int powered_by_google_light = 2130837615;
    public static final int remove_btn = 2130837616;
    public static final int s_filemanager = 2130837617;
    public static final int search_bar_bg = 2130837618;
    /**
     * search_bar_bg, search_bar_bg111 and search_bar_bg_bak are three separate IDs with
     * consecutive values; use the name that matches the wanted image.
     */
    public static final int search_bar_bg111 = 2130837619;
    public static final int search_bar_bg_bak = 2130837620;
    public static final int search_clear = 2130837621;
    public static final int search_delete = 2130837622;
    public static final int search_icon_small = 2130837623;
    public static final int search_info = 2130837624;
    /**
     * Used as spelled; a lookup under any other spelling will not compile.
     */
    public static final int search_iocn = 2130837625;
    public static final int search_page_bg = 2130837626;
    public static final int setting_row_bg = 2130837627;
    public static final int setting_row_normal = 2130837663;
    public static final int setting_row_pressed = 2130837664;
    public static final int shadow = 2130837628;
    /**
     * The step backgrounds are blank finals set to 2130837629 through 2130837631.
     */
    public static final int step_1_bg;
    public static final int step_1_bg_2;
    public static final int step_2_bg;
    public static final int switch_close = 2130837632;
    public static final int switch_open = 2130837633;
    public static final int title_bar = 2130837634;
    /**
     * Twelve wallpapers, each with a full and a _small entry, all blank finals; their values
     * follow text order of the names, not numeric order.
     */
    public static final int wall_1;
    public static final int wall_10;
    public static final int wall_10_small;
    public static final int wall_11;
    public static final int wall_11_small;
    public static final int wall_12;
    public static final int wall_12_small;
    public static final int wall_1_small;
    public static final int wall_2;
    public static final int wall_2_small;
    public static final int wall_3;
    public static final int wall_3_small;
    public static final int wall_4;
    public static final int wall_4_small;
    public static final int wall_5;
    public static final int wall_5_small;
    public static final int wall_6;
    public static final int wall_6_small;
    public static final int wall_7;
    public static final int wall_7_small;
    public static final int wall_8;
    public static final int wall_8_small;
    public static final int wall_9;
    public static final int wall_9_small;
    /**
     * wallpaper_icon_shadow is a blank final (2130837659) while wallpaper_icon_shadow_white is a
     * constant 2130837660.
     */
    public static final int wallpaper_icon_shadow;
    public static final int wallpaper_icon_shadow_white = 2130837660;
    public static final int wallpaper_setting_btn_bg = 2130837661;
    public static final int white = 2130837662;

    static {
        // Runs once when the class is first initialized and must assign each blank final above
        // exactly once, or compilation fails; the values continue from add_icon at 2130837504.
        app__browser = 2130837505;
        app__calculator = 2130837506;
        app__camera = 2130837507;
        app__clock = 2130837508;
        app__contacts = 2130837509;
        app__dialer = 2130837510;
        app__download = 2130837511;
        app__gallery = 2130837512;
        app__gsettings = 2130837513;
        app__mail = 2130837514;
        app__map = 2130837515;
        app__music = 2130837516;
        app__settings = 2130837517;
        app__text = 2130837518;
        app__videos = 2130837519;
        app_chrome = 2130837520;
        app_com_google_android_talk = 2130837521;
        app_facebook = 2130837522;
        app_gamecenter = 2130837523;
        app_gmail = 2130837524;
        app_google = 2130837525;
        app_googleplus = 2130837526;
        app_store = 2130837527;
        app_wallpaper = 2130837528;
        app_youtube = 2130837529;
        appicon_mask = 2130837530;
        boost_bg = 2130837536;
        calendar_bg = 2130837541;
        calendar_sample = 2130837542;
        delete = 2130837594;
        folder_bg = 2130837596;
        folder_title_bg = 2130837597;
        home_setting = 2130837600;
        indicator_focus = 2130837607;
        indicator_normal = 2130837608;
        step_1_bg = 2130837629;
        step_1_bg_2 = 2130837630;
        step_2_bg = 2130837631;
        // The wallpaper IDs go in text order of the names, so wall_1 is 2130837635, wall_10 is
        // 2130837636 and wall_2 is 2130837643; adding an offset to wall_1 does not give wall_n, so
        // pick the field by name.
        wall_1 = 2130837635;
        wall_10 = 2130837636;
        wall_10_small = 2130837637;
        wall_11 = 2130837638;
        wall_11_small = 2130837639;
        wall_12 = 2130837640;
        wall_12_small = 2130837641;
        // wall_1_small falls after all the wall_1x entries at 2130837642, not next to wall_1.
        wall_1_small = 2130837642;
        wall_2 = 2130837643;
        wall_2_small = 2130837644;
        wall_3 = 2130837645;
        wall_3_small = 2130837646;
        wall_4 = 2130837647;
        wall_4_small = 2130837648;
        wall_5 = 2130837649;
        wall_5_small = 2130837650;
        wall_6 = 2130837651;
        wall_6_small = 2130837652;
        wall_7 = 2130837653;
        wall_7_small = 2130837654;
        wall_8 = 2130837655;
        wall_8_small = 2130837656;
        wall_9 = 2130837657;
        wall_9_small = 2130837658;
        // Last assignment of the initializer; wallpaper_icon_shadow_white and the fields after it
        // already hold constants from their declarations.
        wallpaper_icon_shadow = 2130837659;
    }

    /**
     * Instances carry no state; all values are reached through the static fields.
     */
    public R$drawable() {
    }
}
