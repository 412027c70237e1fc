package com.lantavo.dalvitra.utils;

import com.lantavo.en.visaeurope.R;

/**
 * The drawables these utilities read, taken from the app's R.
 */
public final class ImageRes {
    public static final int empty_img = R.drawable.empty_img;

    private ImageRes() {
    }
}
