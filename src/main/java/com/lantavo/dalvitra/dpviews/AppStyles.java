package com.lantavo.dalvitra.dpviews;

import com.lantavo.en.visaeurope.R;

/**
 * The styles this module reads, taken from the app's R.
 */
public final class AppStyles {
    public static final int MyDialog3 = R.style.MyDialog3;
    public static final int loading_dialog = R.style.loading_dialog;

    private AppStyles() {
    }
}
