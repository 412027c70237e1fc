/*
 * A ScrollView that declines to intercept a gesture once its accumulated sideways movement exceeds
 * its vertical movement, so horizontally scrolling children keep it.
 */
package com.lantavo.en.visaeurope.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    private float offsetX;
    private float offsetY;
    private float downX;
    private float downY;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                // Each MOVE adds its distance from the down point to running totals; example: from
                // (0,0), moves to (20,5) then (40,8) give offsetX 60 and offsetY 13, so nothing is
                // intercepted.
                offsetX += Math.abs(x - downX);
                offsetY += Math.abs(y - downY);
                return offsetX > offsetY ? false : super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Falls through to the shared return, so the base class still sees the down event.
                offsetX = offsetY = 0f;
            case MotionEvent.ACTION_UP:
            default:
                return super.onInterceptTouchEvent(ev);
        }
    }
}
