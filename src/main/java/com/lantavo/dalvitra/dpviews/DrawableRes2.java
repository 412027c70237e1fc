package com.lantavo.dalvitra.dpviews;

import com.lantavo.en.visaeurope.R;

/**
 * The drawables this module reads, taken from the app's R.
 */
public final class DrawableRes2 {
    public static final int animation_loading = R.drawable.animation_loading;
    public static final int bg_bottom_radius_12_blue = R.drawable.bg_bottom_radius_12_blue;
    public static final int icon_diamond = R.drawable.icon_diamond;

    private DrawableRes2() {
    }
}
