/*
 * Copies styleable attribute arrays and their index constants from the app's R. Each int[] is
 * followed by the indices that point into it.
 */
package com.lantavo.dalvitra.dpviews;

import com.lantavo.en.visaeurope.R;

/**
 * The styleables (attribute arrays and indices) this module reads, taken from the app's R.
 */
public final class AppStyleables {
    /**
     * The final applies only to the reference, so this is the very array held in R. Writing into
     * it would change R's array as well.
     */
    public static final int[] LetterView = R.styleable.LetterView;
    /**
     * An index into the LetterView array, read from the TypedArray that array yields when a view's
     * attributes are obtained.
     */
    public static final int LetterView_circleColor = R.styleable.LetterView_circleColor;
    public static final int LetterView_textColorSelected = R.styleable.LetterView_textColorSelected;
    public static final int LetterView_textColorUnselected = R.styleable.LetterView_textColorUnselected;
    public static final int[] MyButton = R.styleable.MyButton;
    public static final int MyButton_btExplicitLangTypeface = R.styleable.MyButton_btExplicitLangTypeface;
    public static final int MyButton_bt_language = R.styleable.MyButton_bt_language;
    public static final int[] bubble = R.styleable.bubble;
    public static final int bubble_bubbleCornerRadius = R.styleable.bubble_bubbleCornerRadius;
    public static final int bubble_bubbleHalfBaseOfLeg = R.styleable.bubble_bubbleHalfBaseOfLeg;
    public static final int bubble_bubblePadding = R.styleable.bubble_bubblePadding;
    public static final int bubble_bubbleShadowColor = R.styleable.bubble_bubbleShadowColor;
    public static final int bubble_bubbleStrokeWidth = R.styleable.bubble_bubbleStrokeWidth;

    private AppStyleables() {
    }
}
