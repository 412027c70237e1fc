/*
 * Row of diamond icons beside a text label, inflated from layout_level_bar into this layout;
 * setLevel rebuilds the icons, and the text setters pass straight to the label view.
 */
package com.lantavo.dalvitra.dpviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lantavo.dalvitra.utils.ScreenUtils;

/**
 * 等级条
 */
public class LevelBar extends LinearLayout {

    private TextView levelText;
    private LinearLayout levelContainer;
    /**
     * Kept so setLevel can create icon views.
     */
    private Context context;

    public LevelBar(Context context) {
        this(context, null);
    }

    public LevelBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelBar(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated into this layout with attachToRoot true, and both child views are looked up in
        // the returned tree.
        View view = LayoutInflaterProxy.inflate(inflater, AppLayouts.layout_level_bar, this, true);
        levelText = view.findViewById(AppIds.tv_level);
        levelContainer = view.findViewById(AppIds.ll_level_bar);
    }

    /**
     * 设置等级
     */
    public void setLevel(int levelCount) {
        // Clears the row and adds levelCount icons, so 3 gives three icons, each 10 dp from its
        // left neighbour; a count of zero or less leaves the row empty.
        levelContainer.removeAllViews();
        for (int i = 0; i < levelCount; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundResource(DrawableRes2.icon_diamond);
            levelContainer.addView(imageView);
            // addView has already given the icon default LinearLayout params, so this is not null
            // and the cast matches the container's type.
            LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
            int leftMargin = ScreenUtils.dpToPx(context, 10.0f);
            layoutParams.leftMargin = leftMargin;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            imageView.setLayoutParams(layoutParams);
        }
    }

    public void setLevelText(CharSequence level) {
        levelText.setText(level);
    }

    public void setLevelTextColor(int color) {
        levelText.setTextColor(color);
    }

    public void setLevelTextSize(float textSize) {
        // TextView takes this size in sp.
        levelText.setTextSize(textSize);
    }

    public void setLevelTypeface(Typeface typeface) {
        levelText.setTypeface(typeface);
    }
}
