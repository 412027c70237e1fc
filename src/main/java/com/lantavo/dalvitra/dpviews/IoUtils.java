/*
 * Copies the styleable arrays and attribute indices for MyEditText, MyTextView, PostmarkView and
 * SnackView from the app's R. Each group's int[] comes first, followed by the index constants that
 * address positions inside that array.
 */
package com.lantavo.dalvitra.dpviews;

import com.lantavo.en.visaeurope.R;

/**
 * The styleables (attribute arrays and indices) of this module's views, taken from the app's R.
 */
public final class IoUtils {
    /**
     * The same array object as R's, because only the reference is final. Its contents must stay
     * unmodified, or R's array changes too.
     */
    public static final int[] MyEditText = R.styleable.MyEditText;
    public static final int MyEditText_canCopyAndPaste = R.styleable.MyEditText_canCopyAndPaste;
    public static final int MyEditText_etExplicitLangTypeface = R.styleable.MyEditText_etExplicitLangTypeface;
    public static final int MyEditText_et_hint = R.styleable.MyEditText_et_hint;
    public static final int[] MyTextView = R.styleable.MyTextView;
    public static final int MyTextView_isMarquee = R.styleable.MyTextView_isMarquee;
    public static final int MyTextView_isSpecial = R.styleable.MyTextView_isSpecial;
    public static final int MyTextView_tvExplicitLang = R.styleable.MyTextView_tvExplicitLang;
    public static final int MyTextView_tvExplicitLangTypeface = R.styleable.MyTextView_tvExplicitLangTypeface;
    public static final int MyTextView_tv_language = R.styleable.MyTextView_tv_language;
    public static final int[] PostmarkView = R.styleable.PostmarkView;
    public static final int PostmarkView_pv_content = R.styleable.PostmarkView_pv_content;
    public static final int[] SnackView = R.styleable.SnackView;
    public static final int SnackView_closeIcon = R.styleable.SnackView_closeIcon;
    public static final int SnackView_snackIcon = R.styleable.SnackView_snackIcon;

    /**
     * Private so the class is never instantiated.
     */
    private IoUtils() {
    }
}
