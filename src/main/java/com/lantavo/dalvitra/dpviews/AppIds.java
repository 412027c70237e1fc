/*
 * Copies view id values from the app's R into constants of this module. Code here can then name
 * ids through AppIds without importing R directly. Each field has the same name as its R.id entry,
 * so an entry missing from R stops the build.
 */
package com.lantavo.dalvitra.dpviews;

import com.lantavo.en.visaeurope.R;

/**
 * The view ids this module reads, taken from the app's R.
 */
public final class AppIds {
    public static final int btn_Try = R.id.btn_Try;
    public static final int btn_activate_membership = R.id.btn_activate_membership;
    public static final int btn_cancel = R.id.btn_cancel;
    public static final int btn_negative = R.id.btn_negative;
    public static final int btn_positive = R.id.btn_positive;
    public static final int cl_main = R.id.cl_main;
    public static final int cl_no_data = R.id.cl_no_data;
    public static final int dialog_cancelbtn = R.id.dialog_cancelbtn;
    public static final int dialog_content_layout = R.id.dialog_content_layout;
    public static final int dialog_layout2 = R.id.dialog_layout2;
    public static final int dialog_okbtn = R.id.dialog_okbtn;
    public static final int img_noData = R.id.img_noData;
    public static final int iv_card = R.id.iv_card;
    public static final int iv_internet_img = R.id.iv_internet_img;
    public static final int ll_content = R.id.ll_content;
    public static final int ll_level_bar = R.id.ll_level_bar;
    public static final int month = R.id.month;
    public static final int progress_loading = R.id.progress_loading;
    public static final int tipTextView = R.id.tipTextView;
    public static final int tv_content = R.id.tv_content;
    public static final int tv_dialog_content = R.id.tv_dialog_content;
    public static final int tv_dialog_title = R.id.tv_dialog_title;
    public static final int tv_level = R.id.tv_level;
    public static final int tv_month_title = R.id.tv_month_title;
    public static final int tv_tips = R.id.tv_tips;
    public static final int tv_title = R.id.tv_title;
    public static final int tv_year_title = R.id.tv_year_title;
    public static final int txt_tips = R.id.txt_tips;
    public static final int year = R.id.year;

    /**
     * Private and empty, so the class is never instantiated and serves only as a holder of
     * constants.
     */
    private AppIds() {
    }
}
