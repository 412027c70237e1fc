package com.lantavo.dalvitra.dpviews;

import com.lantavo.en.visaeurope.R;

/**
 * The theme attributes this module reads, taken from the app's R.
 */
public final class AppAttrs {
    public static final int editTextStyle = R.attr.editTextStyle;

    private AppAttrs() {
    }
}
