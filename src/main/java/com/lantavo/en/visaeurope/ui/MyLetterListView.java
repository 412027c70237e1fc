/*
 * Draws the letters A to Z in a vertical strip and turns touches on it into letter selections.
 * dispatchTouchEvent maps the finger's y position to a letter, notifies the listener when it
 * changes, stores it as the current letter and requests a redraw, while a lift clears the
 * selection. onDraw paints each letter centred horizontally in an equal slice of the height, with
 * the current letter in a highlight colour.
 */
package com.lantavo.en.visaeurope.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lantavo.en.visaeurope.utils.CommonUtils;

public class MyLetterListView extends View {

    String[] letters = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * An empty string means no letter is highlighted.
     */
    String currentLetter = "";
    Paint paint = new Paint();
    boolean touching = false;
    OnLetterChangedListener listener;

    public MyLetterListView(Context context) {
        super(context);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLetterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        String oldLetter = currentLetter;
        OnLetterChangedListener listener = this.listener;
        // Maps y to a letter index: with height 520, y 130 gives 6.5, truncated to 6, "G". Touches
        // above or below the view fall outside 0..25 and are ignored, except a lift, which still
        // clears the highlight.
        int c = (int) (y / getHeight() * letters.length);
        if ((c < 0 || c >= letters.length) && action != MotionEvent.ACTION_UP)
            return true;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // The letter is stored and redrawn only when a listener is set, so without one the
                // strip shows no highlight.
                if (!oldLetter.equals(letters[c]) && listener != null) {
                    if (c >= 0 && c < letters.length) {
                        listener.onLetterChanged(letters[c]);
                    } else return true;
                    currentLetter = letters[c];
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!oldLetter.equals(letters[c]) && listener != null) {
                    if (c >= 0 && c < letters.length)
                        listener.onLetterChanged(letters[c]);
                    else return true;
                    currentLetter = letters[c];
                    invalidate();
                }
                break;
            // This branch does not index letters, which is why the early return above lets
            // ACTION_UP through even when c is out of range.
            case MotionEvent.ACTION_UP:
                currentLetter = "";
                touching = false;
                invalidate();
                break;
            default:
                break;
        }
        // Returning true consumes each event, so after ACTION_DOWN the view keeps receiving the
        // rest of the gesture.
        return true;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touching)
            canvas.drawColor(Color.parseColor("#00000000"));
        // Each slice is (height + 10) / 26 pixels with integer division, and letter i has its
        // baseline at the bottom of slice i; example: height 510 gives 520 / 26 = 20, so "A" sits
        // at 20 and "Z" at 520.
        int h = getHeight() + 10;
        int width = getWidth();
        int singleHeight = h / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setTextSize(CommonUtils.dpToPx(getContext(), 13.0F));
            paint.setColor(Color.parseColor("#77736B"));
            paint.setAntiAlias(true);
            if (currentLetter.equals(letters[i])) {
                paint.setColor(Color.parseColor("#A53F3F"));
            }
            // Half the width minus half the measured text width centres the letter.
            float xPos = width * 1.0f / 2 - paint.measureText(letters[i]) / 2;
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // reset clears the highlight colour and other settings, so each letter's paint is set
            // up afresh at the top of the loop.
            paint.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnTouchingLetterChangedListener(
            OnLetterChangedListener onLetterChangedListener) {
        listener = onLetterChangedListener;
    }

    public interface OnLetterChangedListener {

        void onLetterChanged(String s);
    }
}
