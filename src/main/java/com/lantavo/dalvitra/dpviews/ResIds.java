/*
 * Holds named int constants grouped by name prefix and declared in strictly ascending numeric
 * order that also matches alphabetical name order, so every value in the class is distinct. Most
 * fields are compile-time constants, which the Java compiler copies into any class that reads
 * them, so a changed value reaches callers only after they are recompiled. Six pickerview fields
 * are instead blank finals filled in by the static initializer when the class loads. That makes
 * them ordinary runtime reads: callers always see the current value, but those fields cannot be
 * used as switch case labels.
 */
package com.lantavo.dalvitra.dpviews;

/**
 * Final with only static members, so it is never subclassed and values are read as ResIds.name
 * without creating an instance.
 */
public final class ResIds {
  /**
   * Values climb by exactly one from here to abc_toolbar_collapse_description, 2131820546 through
   * 2131820572, giving 27 consecutive numbers for the 27 abc_ fields. A new field inserted inside
   * this run with a number already in use would break the uniqueness that the ascending order
   * otherwise guarantees.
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
   * The run breaks here: after 2131820572 the next value is 2131820656, and app_name and
   * appbar_scrolling_view_behavior differ by two. Gaps between neighbours are normal, so no
   * constant can be derived by adding an offset to another.
   */
  public static final int app_name = 2131820656;

  public static final int appbar_scrolling_view_behavior = 2131820658;

  public static final int bottom_sheet_behavior = 2131820673;

  public static final int bottomsheet_action_expand_halfway = 2131820674;

  /**
   * The three character_counter_ fields, chip_text and clear_text_end_icon_content_description
   * take 2131820722 to 2131820726 in one unbroken step-of-one run.
   */
  public static final int character_counter_content_description = 2131820722;

  public static final int character_counter_overflowed_content_description = 2131820723;

  public static final int character_counter_pattern = 2131820724;

  public static final int chip_text = 2131820725;

  public static final int clear_text_end_icon_content_description = 2131820726;

  /**
   * The 18 common_ fields from here to common_signin_button_text_long cover 2131820728 to
   * 2131820745 with no gap. confirm_device_credential_password then skips 2131820746 and takes
   * 2131820747.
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

  public static final int confirm_device_credential_password = 2131820747;

  public static final int day_name_format = 2131820757;

  public static final int default_error_msg = 2131820759;

  public static final int dp_number = 2131820771;

  public static final int error_icon_content_description = 2131820772;

  public static final int exposed_dropdown_menu_content_description = 2131820775;

  public static final int fab_transformation_scrim_behavior = 2131820776;

  public static final int fab_transformation_sheet_behavior = 2131820777;

  /**
   * The eight fingerprint_ fields run from 2131820783 to 2131820790 without a gap, then the
   * generic_error_ trio resumes at 2131820794.
   */
  public static final int fingerprint_dialog_icon_description = 2131820783;

  public static final int fingerprint_dialog_touch_sensor = 2131820784;

  public static final int fingerprint_error_hw_not_available = 2131820785;

  public static final int fingerprint_error_hw_not_present = 2131820786;

  public static final int fingerprint_error_lockout = 2131820787;

  public static final int fingerprint_error_no_fingerprints = 2131820788;

  public static final int fingerprint_error_user_canceled = 2131820789;

  public static final int fingerprint_not_recognized = 2131820790;

  public static final int generic_error_no_device_credential = 2131820794;

  public static final int generic_error_no_keyguard = 2131820795;

  public static final int generic_error_user_canceled = 2131820796;

  public static final int hide_bottom_view_on_scroll_behavior = 2131820803;

  public static final int icon_content_description = 2131820818;

  public static final int invalid_date = 2131820822;

  public static final int item_view_role_description = 2131820827;

  /**
   * The 15 material_ fields occupy 2131820852 to 2131820866 consecutively, in the same
   * alphabetical order as their names, which is how the class stays sorted by both name and value.
   */
  public static final int material_clock_display_divider = 2131820852;

  public static final int material_clock_toggle_content_description = 2131820853;

  public static final int material_hour_selection = 2131820854;

  public static final int material_hour_suffix = 2131820855;

  public static final int material_minute_selection = 2131820856;

  public static final int material_minute_suffix = 2131820857;

  public static final int material_slider_range_end = 2131820858;

  public static final int material_slider_range_start = 2131820859;

  public static final int material_timepicker_am = 2131820860;

  public static final int material_timepicker_clock_mode_description = 2131820861;

  public static final int material_timepicker_hour = 2131820862;

  public static final int material_timepicker_minute = 2131820863;

  public static final int material_timepicker_pm = 2131820864;

  public static final int material_timepicker_select_time = 2131820865;

  public static final int material_timepicker_text_input_mode_description = 2131820866;

  /**
   * month_name_format and month_only_name_format (2131820874, 2131820875) lead straight into the
   * 35 mtrl_ fields, which end at 2131820910, so these lines span 37 consecutive values.
   */
  public static final int month_name_format = 2131820874;

  public static final int month_only_name_format = 2131820875;

  public static final int mtrl_badge_numberless_content_description = 2131820876;

  public static final int mtrl_chip_close_icon_content_description = 2131820877;

  public static final int mtrl_exceed_max_badge_number_content_description = 2131820878;

  public static final int mtrl_exceed_max_badge_number_suffix = 2131820879;

  public static final int mtrl_picker_a11y_next_month = 2131820880;

  public static final int mtrl_picker_a11y_prev_month = 2131820881;

  public static final int mtrl_picker_announce_current_selection = 2131820882;

  public static final int mtrl_picker_cancel = 2131820883;

  public static final int mtrl_picker_confirm = 2131820884;

  public static final int mtrl_picker_date_header_selected = 2131820885;

  public static final int mtrl_picker_date_header_title = 2131820886;

  public static final int mtrl_picker_date_header_unselected = 2131820887;

  public static final int mtrl_picker_day_of_week_column_header = 2131820888;

  public static final int mtrl_picker_invalid_format = 2131820889;

  public static final int mtrl_picker_invalid_format_example = 2131820890;

  public static final int mtrl_picker_invalid_format_use = 2131820891;

  public static final int mtrl_picker_invalid_range = 2131820892;

  public static final int mtrl_picker_navigate_to_year_description = 2131820893;

  public static final int mtrl_picker_out_of_range = 2131820894;

  public static final int mtrl_picker_range_header_only_end_selected = 2131820895;

  public static final int mtrl_picker_range_header_only_start_selected = 2131820896;

  public static final int mtrl_picker_range_header_selected = 2131820897;

  public static final int mtrl_picker_range_header_title = 2131820898;

  public static final int mtrl_picker_range_header_unselected = 2131820899;

  public static final int mtrl_picker_save = 2131820900;

  public static final int mtrl_picker_text_input_date_hint = 2131820901;

  public static final int mtrl_picker_text_input_date_range_end_hint = 2131820902;

  public static final int mtrl_picker_text_input_date_range_start_hint = 2131820903;

  public static final int mtrl_picker_text_input_day_abbr = 2131820904;

  public static final int mtrl_picker_text_input_month_abbr = 2131820905;

  public static final int mtrl_picker_text_input_year_abbr = 2131820906;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131820907;

  public static final int mtrl_picker_toggle_to_day_selection = 2131820908;

  public static final int mtrl_picker_toggle_to_text_input_mode = 2131820909;

  public static final int mtrl_picker_toggle_to_year_selection = 2131820910;

  /**
   * The password_ field and the four path_password_ fields hold 2131820925 to 2131820929.
   */
  public static final int password_toggle_content_description = 2131820925;

  public static final int path_password_eye = 2131820926;

  public static final int path_password_eye_mask_strike_through = 2131820927;

  public static final int path_password_eye_mask_visible = 2131820928;

  public static final int path_password_strike_through = 2131820929;

  /**
   * Starts an eight-value run that ends at pickerview_year (2131820942). Only this field and
   * pickerview_submit are assigned inline; the other six are blank finals set in the static block.
   */
  public static final int pickerview_cancel = 2131820935;

  /**
   * Blank final: there is no initializer here, so Java requires exactly one assignment in the
   * static block below, and the field is not a constant expression that other classes can inline.
   */
  public static final int pickerview_day;

  public static final int pickerview_hours;

  public static final int pickerview_minutes;

  public static final int pickerview_month;

  public static final int pickerview_seconds;

  /**
   * Assigned inline with 2131820941, which falls between pickerview_seconds (2131820940) and
   * pickerview_year (2131820942) from the static block, so the name-and-value order holds across
   * both assignment styles.
   */
  public static final int pickerview_submit = 2131820941;

  /**
   * Declared after pickerview_submit to keep alphabetical order, even though its value is set
   * later, in the static block.
   */
  public static final int pickerview_year;

  public static final int search_menu_title = 2131820960;

  public static final int status_bar_notification_info_overflow = 2131820965;

  /**
   * Last and highest value in the class, 2131821062, well above the preceding 2131820965.
   */
  public static final int year_only_format = 2131821062;

  static {
    // Runs once when the class is initialised, before any caller can read these six fields.
    // Dropping or repeating an assignment is a compile error, since each blank final must be set
    // exactly once.
    pickerview_day = 2131820936;
    pickerview_hours = 2131820937;
    pickerview_minutes = 2131820938;
    pickerview_month = 2131820939;
    pickerview_seconds = 2131820940;
    pickerview_year = 2131820942;
  }
}
