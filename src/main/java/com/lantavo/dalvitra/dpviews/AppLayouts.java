/*
 * Copies layout resource ids from the app's R into same-named constants for this module's
 * inflation calls. A layout absent from R makes this class fail to compile.
 */
package com.lantavo.dalvitra.dpviews;

import com.lantavo.en.visaeurope.R;

/**
 * The layouts this module inflates, taken from the app's R.
 */
public final class AppLayouts {
    public static final int dialog_close = R.layout.dialog_close;
    public static final int dialog_close_blue = R.layout.dialog_close_blue;
    public static final int dialog_common = R.layout.dialog_common;
    public static final int dialog_internet = R.layout.dialog_internet;
    public static final int dialog_year_month_ok_cancel = R.layout.dialog_year_month_ok_cancel;
    public static final int layout_level_bar = R.layout.layout_level_bar;
    public static final int view_loading = R.layout.view_loading;
    public static final int view_no_card_found = R.layout.view_no_card_found;
    public static final int view_no_data_found = R.layout.view_no_data_found;
    public static final int view_no_internet = R.layout.view_no_internet;

    /**
     * Private so no instance is made; only the static constants are used.
     */
    private AppLayouts() {
    }
}
