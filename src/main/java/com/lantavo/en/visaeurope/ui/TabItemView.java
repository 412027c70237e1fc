/*
 * A vertical tab cell built in code with an icon stacked above a centered text label. All three
 * constructors chain to the last one, which creates both children, so the setters can be called as
 * soon as the view exists.
 */
package com.lantavo.en.visaeurope.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lantavo.en.visaeurope.R;
import com.lantavo.dalvitra.dpviews.MyTextView;

/**
 * 自定义的TabItem方案
 */
public class TabItemView extends LinearLayout {

    private ImageView tabIcon;

    private MyTextView tabText;

    public TabItemView(Context context) {
        this(context, null);
    }

    public TabItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        Context context = getContext();
        tabIcon = new ImageView(context);
        // Adding the icon first puts it above the label in the vertical layout.
        addView(tabIcon);
        tabText = new MyTextView(context);
        int blackTextColor = ContextCompat.getColor(context, R.color.txt_black_normal);
        tabText.setTextColor(blackTextColor);
        tabText.setTextSize(12);
        tabText.setGravity(Gravity.CENTER);
        addView(tabText);
    }

    public void setTabIcon(@DrawableRes int ico) {
        tabIcon.setImageResource(ico);
    }

    /**
     * A null or empty string is ignored and the previous label stays.
     */
    public void setTabText(String text) {
        if (!TextUtils.isEmpty(text)) {
            tabText.setText(text);
        }
    }
}
