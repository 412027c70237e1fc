/*
 * A ProgressBar that, in every constructor, replaces its indeterminate drawable with
 * animation_loading, so a drawable set in XML is overwritten.
 */
package com.lantavo.dalvitra.dpviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

public class LoadingProgressBar extends ProgressBar {
    public LoadingProgressBar(Context context) {
        this(context, null);
    }

    public LoadingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLoadingDrawable();
    }

    private void setLoadingDrawable() {
        setIndeterminateDrawable(ContextCompat.getDrawable(getContext(), DrawableRes2.animation_loading));
    }
}
