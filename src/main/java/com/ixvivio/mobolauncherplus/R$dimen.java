/*
 * Holds integer IDs for dimension resources, such as button, bar, folder, settings-row and dialog
 * sizes and the offsets used for transitions, for Android calls that take a dimension resource ID.
 * Most fields get their value in the declaration and are compile-time constants that readers copy
 * at compile time. Seven are blank finals filled in the static initializer instead, so they are
 * not constant variables. Readers fetch them from this class at run time, which first runs the
 * initializer, and Java will not accept them where a constant is required, such as a switch case
 * label. Only an empty public constructor exists besides the fields.
 */
package com.ixvivio.mobolauncherplus;

/**
 * Final so it cannot be extended; all members are static fields read through the name R$dimen.
 */
public final class R$dimen {
    /**
     * back_btn_height is 2131361863 while back_btn_width is 2131361862, so height and width IDs
     * are not in a fixed order relative to each other.
     */
    public static final int back_btn_height = 2131361863;
    public static final int back_btn_width = 2131361862;
    public static final int bottom_bar_height = 2131361802;
    /**
     * Blank final: its value 2131361804 is set in the static initializer, so a class that reads it
     * loads R$dimen and reads the field at run time instead of holding a copied constant.
     */
    public static final int cell_img_height;
    public static final int cell_img_width;
    public static final int folder_name_height = 2131361807;
    /**
     * These four folder page sizes are blank finals like cell_img_height and get their values only
     * in the static initializer.
     */
    public static final int folder_page_bg_height;
    public static final int folder_page_bg_width;
    public static final int folder_page_height;
    public static final int folder_page_width;
    /**
     * Width 2131361805 is below height 2131361806 here, the reverse of the back button pair.
     */
    public static final int folder_title_frame_height = 2131361806;
    public static final int folder_title_frame_width = 2131361805;
    public static final int hide_app_list_item_icon_height = 2131361865;
    public static final int home_indicator_bar_height = 2131361856;
    public static final int home_indicator_height = 2131361812;
    public static final int home_searchbar_height = 2131361854;
    public static final int home_web_searchbar_height = 2131361855;
    public static final int item_text_height = 2131361813;
    /**
     * Sizes for the place-autocomplete widgets; the IDs run from 2131361792 to 2131361801 but not
     * in name order, such as _button_padding being lowest.
     */
    public static final int place_autocomplete_button_padding = 2131361792;
    public static final int place_autocomplete_powered_by_google_height = 2131361800;
    public static final int place_autocomplete_powered_by_google_start = 2131361801;
    public static final int place_autocomplete_prediction_height = 2131361795;
    public static final int place_autocomplete_prediction_horizontal_margin = 2131361796;
    public static final int place_autocomplete_prediction_primary_text = 2131361797;
    public static final int place_autocomplete_prediction_secondary_text = 2131361798;
    public static final int place_autocomplete_progress_horizontal_margin = 2131361794;
    public static final int place_autocomplete_progress_size = 2131361793;
    public static final int place_autocomplete_separator_start = 2131361799;
    /**
     * Sizes for the desktop-setting dialog; title 2131361850 comes first in value and button
     * 2131361853 last, against the name order.
     */
    public static final int set_desktop_dialog_button_height = 2131361853;
    public static final int set_desktop_dialog_message_height = 2131361852;
    public static final int set_desktop_dialog_title_bar_height = 2131361851;
    public static final int set_desktop_dialog_title_height = 2131361850;
    public static final int setting_group_gap = 2131361858;
    /**
     * Blank final assigned 2131361859 in the static initializer, so it cannot serve as a switch
     * case label.
     */
    public static final int setting_row_height;
    public static final int setting_row_icon_height = 2131361864;
    public static final int setting_text_title_size = 2131361860;
    public static final int title_bar_height = 2131361857;
    /**
     * Transition centers by row index: the 4row set has suffixes _0 to _3 and the 5row set _0 to
     * _4, so code that builds a choice from a row index must keep the index inside that range for
     * the row count in use.
     */
    public static final int transition_center_4row_0 = 2131361824;
    public static final int transition_center_4row_1 = 2131361825;
    public static final int transition_center_4row_2 = 2131361826;
    public static final int transition_center_4row_3 = 2131361827;
    /**
     * The 5row values 2131361819 to 2131361823 lie below the 4row values 2131361824 to 2131361827,
     * so the two sets cannot be merged by offset.
     */
    public static final int transition_center_5row_0 = 2131361819;
    public static final int transition_center_5row_1 = 2131361820;
    public static final int transition_center_5row_2 = 2131361821;
    public static final int transition_center_5row_3 = 2131361822;
    public static final int transition_center_5row_4 = 2131361823;
    /**
     * Column centers have suffixes _0 to _3, four entries in all.
     */
    public static final int transition_center_column_0 = 2131361815;
    public static final int transition_center_column_1 = 2131361816;
    public static final int transition_center_column_2 = 2131361817;
    public static final int transition_center_column_3 = 2131361818;
    /**
     * Dockbar centers name a column count and an index: the 1-column set has only _1_0 and the
     * 3-column set has _3_0 to _3_2.
     */
    public static final int transition_dockbar_center_column_1_0 = 2131361828;
    public static final int transition_dockbar_center_column_3_0 = 2131361829;
    public static final int transition_dockbar_center_column_3_1 = 2131361830;
    public static final int transition_dockbar_center_column_3_2 = 2131361831;
    public static final int transition_dockbar_center_row = 2131361832;
    /**
     * Dockbar pivots mirror the dockbar centers with the same suffixes, 1_0 and 3_0 to 3_2, each
     * pair being separate IDs.
     */
    public static final int transition_dockbar_pivot_column_1_0 = 2131361846;
    public static final int transition_dockbar_pivot_column_3_0 = 2131361847;
    public static final int transition_dockbar_pivot_column_3_1 = 2131361848;
    public static final int transition_dockbar_pivot_column_3_2 = 2131361849;
    /**
     * Pivot values for 4 and 5 rows follow the same suffix ranges as the centers, 0 to 3 and 0 to
     * 4.
     */
    public static final int transition_pivot_4row_0 = 2131361842;
    public static final int transition_pivot_4row_1 = 2131361843;
    public static final int transition_pivot_4row_2 = 2131361844;
    public static final int transition_pivot_4row_3 = 2131361845;
    public static final int transition_pivot_5row_0 = 2131361837;
    public static final int transition_pivot_5row_1 = 2131361838;
    public static final int transition_pivot_5row_2 = 2131361839;
    public static final int transition_pivot_5row_3 = 2131361840;
    public static final int transition_pivot_5row_4 = 2131361841;
    public static final int transition_pivot_column_0 = 2131361833;
    public static final int transition_pivot_column_1 = 2131361834;
    public static final int transition_pivot_column_2 = 2131361835;
    public static final int transition_pivot_column_3 = 2131361836;
    /**
     * A single scale entry with no index; it is not part of the row or column sets.
     */
    public static final int transition_scale = 2131361814;
    public static final int wallpaper_preview_btn_height = 2131361861;

    static {
        // The static initializer runs once when the class is first initialized; Java requires it
        // to assign every blank final above exactly once, so removing a line here stops
        // compilation, and moving a value into its declaration turns that field into a copied
        // compile-time constant.
        cell_img_height = 2131361804;
        cell_img_width = 2131361803;
        folder_page_bg_height = 2131361811;
        folder_page_bg_width = 2131361810;
        folder_page_height = 2131361809;
        folder_page_width = 2131361808;
        setting_row_height = 2131361859;
    }

    /**
     * Instances hold nothing; all values come from the static fields.
     */
    public R$dimen() {
    }
}
