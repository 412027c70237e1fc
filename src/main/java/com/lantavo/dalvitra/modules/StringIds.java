package com.lantavo.dalvitra.modules;

import com.lantavo.en.visaeurope.R;

/**
 * The strings this module reads, taken from the app's R.
 */
public final class StringIds {
    public static final int boxing_album_images_fmt = R.string.boxing_album_images_fmt;
    public static final int boxing_app_name = R.string.boxing_app_name;
    public static final int boxing_default_album_name = R.string.boxing_default_album_name;

    private StringIds() {
    }
}
