/*
 * Extends the small star row with a larger star size and touch input. While not an indicator, each
 * down, move or up maps the finger's x to a star count, stores it with setRating and reports
 * changes to the listener. As an indicator, which is the default, touches go to the plain View
 * handling.
 */
package com.lantavo.en.visaeurope.ui.ratingbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Large stars the user can set by tapping or dragging (unless it is an indicator only); each new
 * rating is reported to the {@link OnStarSelectListener}.
 */
public class BigRatingBar extends SmallRatingBar {

    public interface OnStarSelectListener {
        void onStarSelect(int rating);
    }

    /**
     * true by default, so a new bar ignores rating touches until setIsIndicator(false) is called.
     */
    private boolean indicator = true;
    private OnStarSelectListener listener;

    public BigRatingBar(Context context) {
        super(context);
    }

    public BigRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BigRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getStarSizeDp() {
        return 32;
    }

    public void setIsIndicator(boolean indicator) {
        this.indicator = indicator;
    }

    public void setOnStarSelectListener(OnStarSelectListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indicator) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float x = event.getX() - getPaddingLeft();
            // Each star spans its size plus one gap. At 32 dp on density 2 a star is 64 px and the
            // gap 21 px, so x = 100 gives 100 / 85 = 1, plus 1 = star 2. The result is clamped to
            // 1..5, so a touch left of the first star still gives 1.
            int rating = Math.max(1, Math.min(STAR_COUNT, (int) (x / (getStarSize() + getStarGap())) + 1));
            // Only a change is stored and reported, so dragging within one star does not repeat
            // the callback.
            if (rating != getRating()) {
                setRating(rating);
                if (listener != null) {
                    listener.onStarSelect(rating);
                }
            }
            if (action == MotionEvent.ACTION_UP) {
                // The event is consumed here, so a release is routed through performClick to keep
                // the standard click path.
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
