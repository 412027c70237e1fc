/*
 * Holds anim resource ids as int constants, most as literal numbers and the rest copied from the
 * app's generated R.anim, so code can name these animations through one class. The literals run
 * from 2130771968 for abc_fade_in up to 2130772030 for pickerview_slide_out_bottom.
 */
package com.lantavo.dalvitra.dpviews;

import com.lantavo.en.visaeurope.R;

/**
 * 补全R资源
 */
public final class AnimRes2 {
    /**
     * Values rise by one per entry. Where a value is skipped, no constant here names that id.
     * The names the code reads take their ids from R: aapt 1 keeps type 0x01 for attr, so these
     * anim numbers cannot be pinned.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    /**
     * The eight activity_ names read R.anim instead of a literal; the literals around them leave
     * exactly eight values, 2130771980 to 2130771987, between abc_tooltip_exit and alpha_in.
     */
    public static final int activity_close_enter = R.anim.activity_close_enter;
    public static final int activity_close_exit = R.anim.activity_close_exit;
    public static final int activity_open_enter = R.anim.activity_open_enter;
    public static final int activity_open_exit = R.anim.activity_open_exit;
    public static final int activity_pop_down_enter = R.anim.activity_pop_down_enter;
    public static final int activity_pop_down_exit = R.anim.activity_pop_down_exit;
    public static final int activity_push_up_enter = R.anim.activity_push_up_enter;
    public static final int activity_push_up_exit = R.anim.activity_push_up_exit;
    /**
     * alpha_in keeps a literal, 2130771988, while alpha_out right below it reads R.anim, so the
     * pair does not come from one source.
     */
    public static final int alpha_in = 2130771988;
    public static final int alpha_out = R.anim.alpha_out;

    /**
     * The literals jump from 2130771988 to 2130771993 here, so the values 2130771989 to 2130771992
     * carry no literal in this class.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771993;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771994;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771995;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771996;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771997;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771998;
    /**
     * The btn_radio entries continue the btn_checkbox run without a gap: 2130771998 is followed by
     * 2130771999.
     */
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771999;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130772000;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130772001;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130772002;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130772003;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130772004;
    public static final int design_bottom_sheet_slide_in = 2130772005;
    public static final int design_bottom_sheet_slide_out = 2130772006;
    public static final int design_snackbar_in = 2130772007;
    public static final int design_snackbar_out = 2130772008;
    public static final int dialog_bubble_in = 2130772009;
    public static final int dialog_bubble_out = 2130772010;
    public static final int dialog_pop_down_exit = 2130772011;
    public static final int dialog_push_up_enter = 2130772012;
    public static final int dialog_scale_in = 2130772013;
    public static final int dialog_scale_out = 2130772014;
    public static final int dpviews_alpha_in_short = 2130772015;
    public static final int dpviews_alpha_out_short = 2130772016;


    /**
     * Numbering resumes at 2130772018, one past 2130772017, which follows dpviews_alpha_out_short
     * and is left unnamed.
     */
    public static final int fragment_fast_out_extra_slow_in = 2130772018;
    public static final int fragment_up_in = 2130772019;
    public static final int fragment_up_out = 2130772020;


    /**
     * 2130772021 sits unnamed between fragment_up_out and mtrl_bottom_sheet_slide_in.
     */
    public static final int mtrl_bottom_sheet_slide_in = 2130772022;
    public static final int mtrl_bottom_sheet_slide_out = 2130772023;
    /**
     * mtrl_card_lowers_interpolator shares the anim numbering even though its name ends in
     * interpolator.
     */
    public static final int mtrl_card_lowers_interpolator = 2130772024;


    /**
     * Two values, 2130772025 and 2130772026, are skipped before this entry.
     */
    public static final int pickerview_dialog_scale_in = 2130772027;
    public static final int pickerview_dialog_scale_out = 2130772028;
    /**
     * pickerview_slide_out_bottom at 2130772030 is the highest literal id in the class.
     */
    public static final int pickerview_slide_in_bottom = 2130772029;
    public static final int pickerview_slide_out_bottom = 2130772030;

}
