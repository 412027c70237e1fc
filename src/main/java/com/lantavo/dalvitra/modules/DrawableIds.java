package com.lantavo.dalvitra.modules;

import com.lantavo.en.visaeurope.R;

/**
 * The drawables this module reads, taken from the app's R.
 */
public final class DrawableIds {
    public static final int empty_img = R.drawable.empty_img;
    public static final int ic_boxing_checked = R.drawable.ic_boxing_checked;
    public static final int shape_boxing_unchecked = R.drawable.shape_boxing_unchecked;

    private DrawableIds() {
    }
}
