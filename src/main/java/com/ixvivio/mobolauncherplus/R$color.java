/*
 * Holds integer IDs for color resources, one public static final int per color name, for Android
 * calls that take a color resource ID. Every field here gets its value in its declaration, so each
 * is a compile-time constant that the Java compiler copies into any class that reads it. A changed
 * value therefore reaches such a class only when that class is recompiled. The class holds no
 * state and has no methods beyond an empty public constructor.
 */
package com.ixvivio.mobolauncherplus;

/**
 * Declared final so it cannot be subclassed; callers read the static fields through the name
 * R$color and never need an instance.
 */
public final class R$color {
    /**
     * The values do not follow name order, so no ID can be worked out from a neighbour by
     * arithmetic; always read the named field.
     */
    public static final int common_action_bar_splitter = 2131230728;
    /**
     * The plain entry 2131230756 sits apart from its _default, _disabled, _focused and _pressed
     * variants (2131230729 to 2131230732), and the variants are not in name order either: _pressed
     * is 2131230730 but _disabled is 2131230731.
     */
    public static final int common_google_signin_btn_text_dark = 2131230756;
    public static final int common_google_signin_btn_text_dark_default = 2131230729;
    public static final int common_google_signin_btn_text_dark_disabled = 2131230731;
    public static final int common_google_signin_btn_text_dark_focused = 2131230732;
    public static final int common_google_signin_btn_text_dark_pressed = 2131230730;
    public static final int common_google_signin_btn_text_light = 2131230757;
    public static final int common_google_signin_btn_text_light_default = 2131230733;
    public static final int common_google_signin_btn_text_light_disabled = 2131230735;
    public static final int common_google_signin_btn_text_light_focused = 2131230736;
    public static final int common_google_signin_btn_text_light_pressed = 2131230734;
    /**
     * This group has the same shape: the plain dark entry 2131230758 is apart from its four state
     * variants, which run 2131230720 to 2131230723 with _pressed before _disabled.
     */
    public static final int common_plus_signin_btn_text_dark = 2131230758;
    public static final int common_plus_signin_btn_text_dark_default = 2131230720;
    public static final int common_plus_signin_btn_text_dark_disabled = 2131230722;
    public static final int common_plus_signin_btn_text_dark_focused = 2131230723;
    public static final int common_plus_signin_btn_text_dark_pressed = 2131230721;
    public static final int common_plus_signin_btn_text_light = 2131230759;
    public static final int common_plus_signin_btn_text_light_default = 2131230724;
    public static final int common_plus_signin_btn_text_light_disabled = 2131230726;
    public static final int common_plus_signin_btn_text_light_focused = 2131230727;
    public static final int common_plus_signin_btn_text_light_pressed = 2131230725;
    /**
     * Colors for the place-autocomplete prediction rows, hint, search text and separator; lookups
     * must use these exact names because the values give no grouping by themselves.
     */
    public static final int place_autocomplete_prediction_primary_text = 2131230739;
    public static final int place_autocomplete_prediction_primary_text_highlight = 2131230740;
    public static final int place_autocomplete_prediction_secondary_text = 2131230741;
    public static final int place_autocomplete_search_hint = 2131230738;
    public static final int place_autocomplete_search_text = 2131230737;
    public static final int place_autocomplete_separator = 2131230742;
    /**
     * Colors for the wallet entries in holo dark and light variants; a dark and light entry of one
     * name are separate IDs, so code that switches theme must pick the matching field.
     */
    public static final int wallet_bright_foreground_disabled_holo_light = 2131230748;
    public static final int wallet_bright_foreground_holo_dark = 2131230743;
    public static final int wallet_bright_foreground_holo_light = 2131230749;
    public static final int wallet_dim_foreground_disabled_holo_dark = 2131230745;
    public static final int wallet_dim_foreground_holo_dark = 2131230744;
    public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 2131230747;
    public static final int wallet_dim_foreground_inverse_holo_dark = 2131230746;
    public static final int wallet_highlighted_text_holo_dark = 2131230753;
    public static final int wallet_highlighted_text_holo_light = 2131230752;
    public static final int wallet_hint_foreground_holo_dark = 2131230751;
    public static final int wallet_hint_foreground_holo_light = 2131230750;
    public static final int wallet_holo_blue_light = 2131230754;
    public static final int wallet_link_text_light = 2131230755;
    public static final int wallet_primary_text_holo_light = 2131230760;
    public static final int wallet_secondary_text_holo_dark = 2131230761;

    /**
     * Instances carry no state; every value is reached through the static fields, so creating one
     * changes nothing.
     */
    public R$color() {
    }
}
