/*
 * Two-tab switcher, "Now" and "Reserve", with a background view that slides under the chosen tab.
 * A click maps the tab id to type 1 or 2 and calls switchTo. switchTo animates the background's
 * translationX and disables both tabs for the length of the animation. When the animation ends it
 * colours the chosen tab, calls the matching listener method, records selectType and re-enables
 * the tabs. Clicking the tab that is already selected does nothing.
 */
package com.lantavo.en.visaeurope.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lantavo.en.visaeurope.R;
import com.lantavo.dalvitra.dpviews.MyTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DoubleTagSwitcher extends FrameLayout implements View.OnClickListener {

    /**
     * Source-only marker for ints meant to be 1 (now) or 2 (reserve); being empty, it checks
     * nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {

    }

    private OnTagSwitchedListener tagSwitchedListener;

    private MyTextView leftTag;
    private MyTextView rightTag;
    private View bgView;
    // 1: now, 2: reserve
    private @Mode
    int selectType = 1;

    private int normalTextColor, selectedTextColor;


    public DoubleTagSwitcher(Context context) {
        this(context, null);
    }

    public DoubleTagSwitcher(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleTagSwitcher(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_time_switcher, this);
        leftTag = findViewById(R.id.tv_now);
        // Labels are fixed English strings set here, replacing any text from the layout.
        leftTag.setText("Now");
        leftTag.setOnClickListener(this);
        rightTag = findViewById(R.id.tv_reserve);
        rightTag.setText("Reserve");
        rightTag.setOnClickListener(this);
        bgView = findViewById(R.id.view_bg);

        normalTextColor = ContextCompat.getColor(getContext(), R.color.txt_black_normal);
        selectedTextColor = ContextCompat.getColor(getContext(), R.color.white);
    }

    /**
     * Because selectType changes only when the animation ends, the disabled tabs are what stop a
     * second switch from starting mid-animation.
     */
    private void switchTo(final @Mode int type, final View view) {
        if (selectType != type) {
            // Reserve slides the background by its own width and Now returns it to 0; a 180 px
            // wide background ends at x = 180 for Reserve.
            int translateX = type == 2 ? bgView.getWidth() : 0;
            // animate() reuses the view's ViewPropertyAnimator, so setListener replaces any
            // listener left over from an earlier switch.
            bgView.animate().translationX(translateX).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (type == 1) {
                        leftTag.setTextColor(selectedTextColor);
                        if (tagSwitchedListener != null) {
                            tagSwitchedListener.onNowSelected(view);
                        }
                    }
                    if (type == 2) {
                        rightTag.setTextColor(selectedTextColor);
                        if (tagSwitchedListener != null) {
                            tagSwitchedListener.onReserveSelected(view);
                        }
                    }
                    // Set after the callback, so a listener that calls getSelectType during
                    // onNowSelected or onReserveSelected still sees the old type.
                    selectType = type;
                    setTagEnable(true);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // Tabs are disabled for the whole animation, and the tab being left is reset
                    // to the normal colour right away.
                    super.onAnimationStart(animation);
                    setTagEnable(false);
                    if (type == 1) {
                        rightTag.setTextColor(normalTextColor);
                    }
                    if (type == 2) {
                        leftTag.setTextColor(normalTextColor);
                    }
                }
            }).start();
        }
    }

    public MyTextView getLeftTag() {
        return leftTag;
    }

    public MyTextView getRightTag() {
        return rightTag;
    }

    public @Mode
    int getSelectType() {
        return selectType;
    }

    @Override
    public void onClick(View v) {
        @Mode int type;

        switch (v.getId()) {
            case R.id.tv_now:
                type = 1;
                break;
            case R.id.tv_reserve:
                type = 2;
                break;
            // Clicks from any other view are ignored.
            default:
                return;
        }
        switchTo(type, v);

    }

    public void setOnTagSwitchedListener(OnTagSwitchedListener tagSwitchedListener) {
        this.tagSwitchedListener = tagSwitchedListener;
    }

    /**
     * switchTo also uses this: tabs are disabled while sliding and re-enabled when the animation
     * ends.
     */
    public void setTagEnable(boolean enable) {
        leftTag.setEnabled(enable);
        rightTag.setEnabled(enable);
    }

    public interface OnTagSwitchedListener {
        void onReserveSelected(View view);
        void onNowSelected(View view);
    }
}
