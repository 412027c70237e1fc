/*
 * Vertical letter index: the view's height is split into one equal slot per letter, and each
 * letter is drawn centred in its slot, with the current one drawn in the selected colour over a
 * filled circle. A press or drag maps its y to a slot; a new slot updates currentPosition, redraws
 * and tells the listener. setLetters, setCurrentLetter and setCurrentPosition change the same
 * state from code but never call the listener.
 */
package com.lantavo.dalvitra.dpviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lantavo.dalvitra.dpviews.dimens.ViewUtils;
import com.lantavo.dalvitra.utils.CollectionUtils2;

import java.util.List;

/**
 * 按字母索引排序控件
 */
public class LetterView extends View {

    public interface OnLetterChangeListener {

        void onLetterChanged(String[] letters, int currentPosition, String letter);
    }

    private Paint textPaint = new Paint();
    private int currentPosition = 0;
    private int selectedTextColor;
    private int unselectedTextColor;
    private int circleColor;
    private String[] letters;
    private OnLetterChangeListener onLetterChangeListener;

    private Rect textBounds = new Rect();

    public LetterView(final Context context) {
        this(context, null);
    }

    public LetterView(final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Colours default to white and all_tab, with the circle matching the unselected text; the loop
     * visits only the attributes present in XML.
     */
    public LetterView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        textPaint.setAntiAlias(true);
        selectedTextColor = ContextCompat.getColor(context, AppColors.white);
        unselectedTextColor = ContextCompat.getColor(context, AppColors.all_tab);
        circleColor = unselectedTextColor;

        TypedArray ta = context.obtainStyledAttributes(attrs, AppStyleables.LetterView);
        for (int i = 0, n = ta.getIndexCount(); i < n; i++) {
            final int index = ta.getIndex(i);
            if (index == AppStyleables.LetterView_textColorSelected) {
                selectedTextColor = ta.getColor(index, selectedTextColor);
            } else if (index == AppStyleables.LetterView_textColorUnselected) {
                unselectedTextColor = ta.getColor(index, unselectedTextColor);
            } else if (index == AppStyleables.LetterView_circleColor) {
                circleColor = ta.getColor(index, circleColor);
            }
        }
        ta.recycle();
    }

    /**
     * Also false when currentPosition is past the end, as with an empty list. Then nothing is
     * drawn and touches are ignored.
     */
    private boolean hasLetters() {
        return (null != letters) && (letters.length > currentPosition);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        if (hasLetters()) {
            final int action = event.getAction();
            // The slot comes from the touch y, truncated toward zero: height 520 with 26 letters
            // and y 130 gives 6.5, so 6; y -10 gives -0.5, which is also 0, so a touch just above
            // the top still picks the first letter.
            int touchPosition = (int) (event.getY() / getHeight() * letters.length);
            if (touchPosition >= 0 && touchPosition < letters.length) {
                // Only down and move events select; up and cancel leave the last chosen letter.
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    if (touchPosition != currentPosition) {
                        currentPosition = touchPosition;
                        invalidate();
                        //执行滑动监听事件
                        if (null != getOnLetterChangeListener()) {
                            getOnLetterChangeListener().onLetterChanged(letters, touchPosition,
                                                                        letters[touchPosition]);
                        }
                    }
                }
            }
        }

        // Every event is consumed, even with no letters, and super is never called, so
        // onTouchEvent and any OnTouchListener do not run.
        return true;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public OnLetterChangeListener getOnLetterChangeListener() {
        return onLetterChangeListener;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        if (hasLetters()) {
            final int height = getHeight();
            final float textViewX = 1.0f * getWidth() / 2;
            // Example: height 520 and 26 letters give 20 px slots; letter 0's circle centre is at
            // y 10, and with a 12 px tall glyph its baseline is 20 - (20 - 12) / 2 = 16.
            final float ratioPerHeight = 1.0f * height / letters.length;// 每个字母索引索引所占的高度
            for (int i = 0; i < letters.length; i++) {
                final float ratioHeight = ratioPerHeight / 2;
                // Set inside the loop because the reset at the end of each pass clears the size.
                textPaint.setTextSize(ViewUtils.dp2px(getContext(), 12.0f));
                textPaint.getTextBounds(letters[i], 0, letters[i].length(), textBounds);
                float textWidth = textBounds.width();
                float textHeight = textBounds.height();
                float circleRadius = textHeight / 2.0f + ViewUtils.dp2px(getContext(), 5.0f);
                if (currentPosition == i) {
                    textPaint.setColor(circleColor);
                    canvas.drawCircle(textViewX, ratioHeight + i * ratioPerHeight, circleRadius, textPaint);
                }

                textPaint.setColor(currentPosition == i ? selectedTextColor : unselectedTextColor);
                canvas.drawText(letters[i], textViewX - textWidth * 1.0f / 2,
                                (i + 1) * ratioPerHeight - (ratioPerHeight - textHeight) / 2,
                                textPaint);
                // 用完就重置掉，不然会把当前的效果覆盖上去
                textPaint.reset();
                // reset also clears anti-aliasing, so it is turned back on for the next letter.
                textPaint.setAntiAlias(true);
            }
        }
    }

    /**
     * 根据所给的字母设置当前的位置
     *
     * @param currentLetter 所给的字母
     */
    public void setCurrentLetter(String currentLetter) {
        // Skips the search when the letter is already current; an unknown letter is ignored.
        if (hasLetters()) {
            if (!letters[currentPosition].equals(currentLetter)) {
                int index = CollectionUtils2.indexOf(letters, currentLetter);
                if (index != -1) {
                    setCurrentPosition(index);
                }
            }
        }
    }

    /**
     * 根据当前是{@link #letters}的当前index刷新UI
     *
     * @param position 当前是{@link #letters}的当前index
     */
    public void setCurrentPosition(int position) {
        // A position past the end is stored as given; hasLetters is then false, so nothing draws
        // and touches are ignored until setLetters is called with a non-empty array.
        if (hasLetters() && currentPosition != position) {
            currentPosition = position;
            invalidate();
        }
    }

    /**
     * Copies the list into an array and redraws; a null list is ignored and the old letters stay.
     */
    public void setLetters(List<String> letters) {
        if (null != letters) {
            setLetters(letters.toArray(new String[letters.size()]));
            invalidate();
        }
    }

    /**
     * Keeps the array itself, not a copy, and requests no redraw; null clears the letters.
     */
    public void setLetters(String[] letters) {
        this.letters = letters;
        // A position past the end of a shorter list goes back to the first letter.
        if (null != letters && currentPosition >= letters.length) {
            currentPosition = 0;
        }
    }

    public void setOnLetterChangeListener(final OnLetterChangeListener onLetterChangeListener) {
        this.onLetterChangeListener = onLetterChangeListener;
    }
}
