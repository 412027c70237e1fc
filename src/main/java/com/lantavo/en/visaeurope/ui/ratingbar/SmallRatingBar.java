/*
 * Draws a fixed row of stars sized in dp. onMeasure asks for room for five stars, four gaps and
 * the padding, and onDraw traces each star as a ten-point path, filling the first rating stars
 * with the filled colour. Subclasses change the size by overriding getStarSizeDp; the gap,
 * measured size and drawing all follow from getStarSize.
 */
package com.lantavo.en.visaeurope.ui.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Five stars in a row, the first {@code rating} of them filled (a rating of 0 to 5).
 */
public class SmallRatingBar extends View {

    protected static final int STAR_COUNT = 5;
    private static final int FILLED_COLOR = 0xFFF6B52B;
    private static final int EMPTY_COLOR = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private int rating;

    public SmallRatingBar(Context context) {
        this(context, null);
    }

    public SmallRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The side of one star, in dp. */
    protected int getStarSizeDp() {
        return 12;
    }

    protected int getStarSize() {
        // Converts dp to pixels, rounding to the nearest: 12 dp at density 1.33 is 15.96, plus 0.5
        // truncates to 16.
        return (int) (getStarSizeDp() * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The space between two stars: a third of a star. */
    protected int getStarGap() {
        return getStarSize() / 3;
    }

    public void setRating(int rating) {
        // Clamped to 0..5, so setRating(7) stores 5 and a negative value stores 0; invalidate
        // redraws the new fill.
        this.rating = Math.max(0, Math.min(STAR_COUNT, rating));
        invalidate();
    }

    public int getRating() {
        return rating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = getStarSize();
        // At 12 dp on density 2 the size is 24 and the gap 8, so the width is 5*24 + 4*8 = 152 px
        // plus padding; resolveSize then keeps it within the parent's limits.
        int width = getPaddingLeft() + getPaddingRight() + STAR_COUNT * size + (STAR_COUNT - 1) * getStarGap();
        int height = getPaddingTop() + getPaddingBottom() + size;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = getStarSize();
        float outer = size / 2f;
        // The inner radius, at 0.4 of the outer one, sets how deep the notches between the tips
        // are.
        float inner = outer * 0.4f;
        float cy = getPaddingTop() + outer;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = getPaddingLeft() + i * (size + getStarGap()) + outer;
            starPath.reset();
            for (int p = 0; p < 10; p++) {
                // Starts at -90 degrees, straight up, and steps 36 degrees: even points use the
                // outer radius (tips) and odd points the inner one (notches), giving five tips.
                double angle = Math.PI / 5 * p - Math.PI / 2;
                float r = p % 2 == 0 ? outer : inner;
                float x = cx + (float) (r * Math.cos(angle));
                float y = cy + (float) (r * Math.sin(angle));
                if (p == 0) {
                    starPath.moveTo(x, y);
                } else {
                    starPath.lineTo(x, y);
                }
            }
            starPath.close();
            // Stars whose index is below rating are filled, so rating 0 leaves all five in the
            // empty colour.
            paint.setColor(i < rating ? FILLED_COLOR : EMPTY_COLOR);
            canvas.drawPath(starPath, paint);
        }
    }
}
