/*
 * Builds a snackbar-like horizontal bar in code: a fixed-size leading icon, a single-line marquee
 * message that takes the spare width, and a close button, over the color_e5323232 background with
 * 18 dp side padding. Icons come from the snackIcon and closeIcon attributes or from the setters.
 * The text, its color and its size are passed to the inner MyTextView.
 */
package com.lantavo.dalvitra.dpviews;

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

import com.lantavo.dalvitra.dpviews.dimens.ViewUtils;

public class SnackView extends LinearLayout {
    private MyTextView messageView;
    private ImageButton closeBtn;
    private ImageView snackIconView;

    public SnackView(Context context) {
        this(context, null);
    }

    public SnackView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Walks only the attributes actually set, so a missing icon keeps -1 and its view is added
        // without an image.
        TypedArray a = context.obtainStyledAttributes(attrs, IoUtils.SnackView);
        int count = a.getIndexCount();
        int resSnackIcon = -1;
        int resCloseIcon = -1;
        for (int i = 0; i < count; i++) {
            int index = a.getIndex(i);
            if (index == IoUtils.SnackView_snackIcon) {
                resSnackIcon = a.getResourceId(index, resSnackIcon);
            } else if (index == IoUtils.SnackView_closeIcon) {
                resCloseIcon = a.getResourceId(index, resCloseIcon);
            }
        }
        a.recycle();

        setOrientation(HORIZONTAL);
        // Children are added as icon, message, close, which is their start-to-end order in this
        // horizontal layout.
        int padding = ViewUtils.dp2px(context, 18);
        setPadding(padding, 0, padding, 0);
        setBackgroundColor(ContextCompat.getColor(context, AppColors.color_e5323232));
        setGravity(Gravity.CENTER_VERTICAL);

        snackIconView = new ImageView(context);
        addIconView(snackIconView, resSnackIcon, 30);

        // Built without attributes, so no language key, marquee flag or width fitting applies; the
        // marquee ellipsizing is set up here instead.
        messageView = new MyTextView(context);
        messageView.setGravity(Gravity.CENTER_VERTICAL);
        messageView.setTextSize(12f);
        messageView.setTextColor(ContextCompat.getColor(context, AppColors.white));
        messageView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        messageView.setSingleLine(true);
        // Width 0 with weight 1 gives the message all the width the two icons leave, which pushes
        // the close button to the end.
        LinearLayout.LayoutParams messageLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        messageLp.leftMargin = messageLp.rightMargin = ViewUtils.dp2px(context, 10);
        messageLp.weight = 1;
        addView(messageView, messageLp);

        closeBtn = new ImageButton(context);
        // Removes the button's default background drawable so only the icon shows.
        closeBtn.setBackground(null);
        addIconView(closeBtn, resCloseIcon, 20);
    }

    /**
     * Each icon is a square of sizeDp converted to pixels; imgResId -1 means no image and leaves
     * the view empty.
     */
    private void addIconView(ImageView imageView, int imgResId, int sizeDp) {
        if (imgResId != -1) {
            imageView.setImageResource(imgResId);
        }
        int size = ViewUtils.dp2px(imageView.getContext(), sizeDp);
        LayoutParams lp = new LayoutParams(size, size);
        addView(imageView, lp);
    }

    public void setCloseIcon(@DrawableRes int res) {
        closeBtn.setImageResource(res);
    }

    public void setSnackIcon(@DrawableRes int res) {
        snackIconView.setImageResource(res);
    }

    public void setText(String text) {
        messageView.setText(text);
    }

    public void setCloseListener(OnClickListener listener) {
        // A null listener is ignored and does not clear an existing one.
        if (listener != null) {
            closeBtn.setOnClickListener(listener);
        }
    }

    public void setTextColor(@ColorInt int color) {
        messageView.setTextColor(color);
    }

    /**
     * Size is in sp, because TextView.setTextSize with one argument uses scaled pixels.
     */
    public void setTextSize(float sizeSp) {
        messageView.setTextSize(sizeSp);
    }
}
