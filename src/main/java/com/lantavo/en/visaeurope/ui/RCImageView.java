package com.lantavo.en.visaeurope.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An image with rounded corners, under the name some layouts use: {@link RoundAngleImageView}.
 */
public class RCImageView extends RoundAngleImageView {

    public RCImageView(Context context) {
        super(context);
    }

    public RCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RCImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
