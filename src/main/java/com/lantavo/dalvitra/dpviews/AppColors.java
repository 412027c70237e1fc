package com.lantavo.dalvitra.dpviews;

import com.lantavo.en.visaeurope.R;

/**
 * The colours this module reads, taken from the app's R.
 */
public final class AppColors {
    public static final int all_tab = R.color.all_tab;
    public static final int color_3c3c3c = R.color.color_3c3c3c;
    public static final int color_e5323232 = R.color.color_e5323232;
    public static final int transparent = R.color.transparent;
    public static final int white = R.color.white;

    private AppColors() {
    }
}
