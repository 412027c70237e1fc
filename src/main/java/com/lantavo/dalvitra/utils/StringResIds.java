/*
 * Holds string resource ids as compile-time int constants grouped by name prefix, each value
 * larger than the one listed before it. Because they are static final primitives, javac copies the
 * values into classes that use them, so changing a value requires recompiling those classes.
 * Nothing in this class checks a value against the resource table at run time. The annotation
 * silences unused-member warnings, since a constant may have no reader.
 */
package com.lantavo.dalvitra.utils;

@SuppressWarnings("unused")
public final class StringResIds {
    /**
     * The 27 abc_ entries take consecutive values, 2131820546 through 2131820572.
     */
    public static final int abc_action_bar_home_description = 2131820546;
    public static final int abc_action_bar_up_description = 2131820547;
    public static final int abc_action_menu_overflow_description = 2131820548;
    public static final int abc_action_mode_done = 2131820549;
    public static final int abc_activity_chooser_view_see_all = 2131820550;
    public static final int abc_activitychooserview_choose_application = 2131820551;
    public static final int abc_capital_off = 2131820552;
    public static final int abc_capital_on = 2131820553;
    public static final int abc_menu_alt_shortcut_label = 2131820554;
    public static final int abc_menu_ctrl_shortcut_label = 2131820555;
    public static final int abc_menu_delete_shortcut_label = 2131820556;
    public static final int abc_menu_enter_shortcut_label = 2131820557;
    public static final int abc_menu_function_shortcut_label = 2131820558;
    public static final int abc_menu_meta_shortcut_label = 2131820559;
    public static final int abc_menu_shift_shortcut_label = 2131820560;
    public static final int abc_menu_space_shortcut_label = 2131820561;
    public static final int abc_menu_sym_shortcut_label = 2131820562;
    public static final int abc_prepend_shortcut_label = 2131820563;
    public static final int abc_search_hint = 2131820564;
    public static final int abc_searchview_description_clear = 2131820565;
    public static final int abc_searchview_description_query = 2131820566;
    public static final int abc_searchview_description_search = 2131820567;
    public static final int abc_searchview_description_submit = 2131820568;
    public static final int abc_searchview_description_voice = 2131820569;
    public static final int abc_shareactionprovider_share_with = 2131820570;
    public static final int abc_shareactionprovider_share_with_application = 2131820571;
    public static final int abc_toolbar_collapse_description = 2131820572;
    /**
     * The jump from 2131820572 to 2131820656 leaves 83 values between the groups unassigned here.
     */
    public static final int app_name = 2131820656;
    /**
     * The 18 common_ entries run consecutively from 2131820728 to 2131820745.
     */
    public static final int common_google_play_services_enable_button = 2131820728;
    public static final int common_google_play_services_enable_text = 2131820729;
    public static final int common_google_play_services_enable_title = 2131820730;
    public static final int common_google_play_services_install_button = 2131820731;
    public static final int common_google_play_services_install_text = 2131820732;
    public static final int common_google_play_services_install_title = 2131820733;
    public static final int common_google_play_services_notification_channel_name = 2131820734;
    public static final int common_google_play_services_notification_ticker = 2131820735;
    public static final int common_google_play_services_unknown_issue = 2131820736;
    public static final int common_google_play_services_unsupported_text = 2131820737;
    public static final int common_google_play_services_update_button = 2131820738;
    public static final int common_google_play_services_update_text = 2131820739;
    public static final int common_google_play_services_update_title = 2131820740;
    public static final int common_google_play_services_updating_text = 2131820741;
    public static final int common_google_play_services_wear_update_text = 2131820742;
    public static final int common_open_on_phone = 2131820743;
    public static final int common_signin_button_text = 2131820744;
    public static final int common_signin_button_text_long = 2131820745;
    /**
     * 2131820747 skips 2131820746, one past the last common_ value, so ids here are not fully
     * contiguous.
     */
    public static final int confirm_device_credential_password = 2131820747;
    /**
     * default_error_msg and dp_number are 12 apart, 2131820759 and 2131820771, as are dp_number
     * and the first fingerprint_ id, 2131820783.
     */
    public static final int default_error_msg = 2131820759;
    public static final int dp_number = 2131820771;
    /**
     * The 8 fingerprint_ entries are consecutive, 2131820783 through 2131820790.
     */
    public static final int fingerprint_dialog_icon_description = 2131820783;
    public static final int fingerprint_dialog_touch_sensor = 2131820784;
    public static final int fingerprint_error_hw_not_available = 2131820785;
    public static final int fingerprint_error_hw_not_present = 2131820786;
    public static final int fingerprint_error_lockout = 2131820787;
    public static final int fingerprint_error_no_fingerprints = 2131820788;
    public static final int fingerprint_error_user_canceled = 2131820789;
    public static final int fingerprint_not_recognized = 2131820790;
    /**
     * The 3 generic_error_ entries are 2131820794, 2131820795 and 2131820796.
     */
    public static final int generic_error_no_device_credential = 2131820794;
    public static final int generic_error_no_keyguard = 2131820795;
    public static final int generic_error_user_canceled = 2131820796;
    /**
     * The last two ids, 2131820960 and 2131820965, stand well past the others, 164 above
     * 2131820796.
     */
    public static final int search_menu_title = 2131820960;
    public static final int status_bar_notification_info_overflow = 2131820965;
}
