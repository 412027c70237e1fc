/*
 * Draws fading concentric white rings around its first child and animates them outward. onDraw
 * paints the rings and posts the view itself as a Runnable 10 ms later. run then advances the
 * offset and invalidates, which triggers the next onDraw.
 */
package com.lantavo.en.visaeurope.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class RippleIntroView extends RelativeLayout implements Runnable {

    private Paint paint;
    private int maxRadius = 750;
    private int ringSpacing = 150;
    private int currentRadius = 0;

    public RippleIntroView(Context context) {
        this(context, null);
    }

    public RippleIntroView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleIntroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        View childView = getChildAt(0);
        if (childView == null) return;
        int width = childView.getWidth();
        int height = childView.getHeight();
        if (width == 0 || height == 0) return;


        float cx = childView.getX() + width * 1.0f / 2;
        float cy = childView.getY() + height * 1.0f / 2;
        // Rings start at half the child's width, so the innermost ring outlines a round child of
        // that width.
        int r = width / 2;

        int saveCount = canvas.save();

        int currentRadiustemp = currentRadius;
        // Rings are 150 px apart, from the current offset up to 750. With offset 0 that gives six
        // rings; with offset 2 it gives five, at 2, 152, 302, 452 and 602.
        while (currentRadiustemp <= maxRadius) {
            // Alpha falls linearly with distance: an offset of 0 gives 255, 150 gives 204 and 750
            // gives 0.
            paint.setAlpha((maxRadius - currentRadiustemp) * 255 / maxRadius);
            canvas.drawCircle(cx, cy, r + currentRadiustemp, paint);
            currentRadiustemp += ringSpacing;
        }

        canvas.restoreToCount(saveCount);

        postDelayed(this, 10);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    @Override
    public void run() {
        // Dropping any queued copy keeps at most one pending frame step, even if onDraw ran more
        // than once.
        this.removeCallbacks(this);
        currentRadius += 2;
        // Wrapping at ringSpacing makes the motion loop without a jump: after 148 comes 0, where
        // the next ring outward already sat one spacing further out.
        currentRadius = currentRadius % ringSpacing;
        invalidate();
    }
}
