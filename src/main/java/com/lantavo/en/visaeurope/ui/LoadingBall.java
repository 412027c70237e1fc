/*
 * Shows an animated loading image inside a white card with rounded corners, and each constructor
 * delegates to the three-argument one, which builds the content.
 */
package com.lantavo.en.visaeurope.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lantavo.en.visaeurope.R;

public class LoadingBall extends CardView {

    private ImageView imageView;

    public LoadingBall(Context context) {
        this(context, null);
    }

    public LoadingBall(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingBall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setRadius(10);
        setCardBackgroundColor(Color.WHITE);
        imageView = new ImageView(getContext());
        // -1 is MATCH_PARENT for width and height, so the image fills the card.
        addView(imageView, -1, -1);
        // Glide loads the drawable resource into the image view and keeps its source data in the
        // disk cache.
        Glide.with(getContext())
                .load(Integer.valueOf(R.drawable.loading_effect_balls))
                .diskCacheStrategy(DiskCacheStrategy.DATA).into(imageView);
    }
}
