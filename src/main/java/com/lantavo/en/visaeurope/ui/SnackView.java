/*
 * Builds a horizontal snackbar row in code: an icon, a single-line marquee text that takes the
 * remaining width, and a close button. initView reads optional icon resources from two styleable
 * attributes, styles the row, then adds the three children in left-to-right order. The public
 * setters change those children afterwards.
 */
package com.lantavo.en.visaeurope.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.Styleable;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.dalvitra.dpviews.MyTextView;

public class SnackView extends LinearLayout {

    private ImageView iconView;
    private MyTextView textView;
    private ImageButton closeButton;

    public SnackView(Context context) {
        this(context, null);
    }

    public SnackView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.SnackView);
        int n = a.getIndexCount();
        // -1 marks an icon attribute that was not set, so setupIcon leaves that image empty.
        int snackIcon = -1;
        int closeIcon = -1;
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                // Styleable index 1 is the snack icon and index 0 the close icon; any other index
                // is skipped.
                case 1:
                    snackIcon = a.getResourceId(attr, snackIcon);
                    break;
                case 0:
                    closeIcon = a.getResourceId(attr, closeIcon);
                    break;
                default:
                    continue;
            }
        }
        a.recycle();

        setOrientation(HORIZONTAL);
        // Sets 18 dp of horizontal padding, converted to pixels with CommonUtils.dpToPx.
        int sp_18 = CommonUtils.dpToPx(context, 18);
        setPadding(sp_18, 0, sp_18, 0);
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_e5323232));
        setGravity(Gravity.CENTER_VERTICAL);
        int icon_def_size = 30;

        //init children
        //snack icon
        iconView = new ImageView(context);
        setupIcon(iconView, snackIcon, icon_def_size);

        //snack text
        textView = new MyTextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(12);
        textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setSingleLine(true);
        // A width of 0 with weight 1 lets the text take all space left after the fixed-size icons,
        // so long text is cut and marqueed instead of pushing the close button out of the row.
        LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = textParams.rightMargin = CommonUtils.dpToPx(context, 10);
        textParams.weight = 1;
        addView(textView, textParams);

        //snack close icon
        closeButton = new ImageButton(context);
        // Removing the default ImageButton background leaves only the icon visible.
        closeButton.setBackground(null);
        setupIcon(closeButton, closeIcon, 20);
    }


    /**
     * Adds the view as a child sized sizeDp square, so the order of calls decides its position in
     * the row.
     */
    private void setupIcon(ImageView view, int icon, int sizeDp) {
        if (icon != -1) {
            view.setImageResource(icon);
        }
        int n = CommonUtils.dpToPx(view.getContext(), sizeDp);
        LayoutParams imgParam = new LayoutParams(n, n);
        addView(view, imgParam);
    }

    /**
     * Set close icon listener
     */
    public void setCloseListener(OnClickListener listener) {
        // A null listener is ignored, so this method cannot clear an existing close listener.
        if (listener != null) {
            closeButton.setOnClickListener(listener);
        }
    }

    public void setSnackIcon(@DrawableRes int icon) {
        iconView.setImageResource(icon);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextColor(@ColorInt int colorResId) {
        textView.setTextColor(colorResId);
    }

    /**
     * The size is in sp, because TextView.setTextSize(float) uses scaled pixels.
     */
    public void setTextSize(float size) {
        textView.setTextSize(size);
    }
}
