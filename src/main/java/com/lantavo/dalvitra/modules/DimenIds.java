package com.lantavo.dalvitra.modules;

import com.lantavo.en.visaeurope.R;

/**
 * The dimensions this module reads, taken from the app's R.
 */
public final class DimenIds {
    public static final int boxing_media_margin = R.dimen.boxing_media_margin;

    private DimenIds() {
    }
}
