/*
 * Builds styled text by appending parts to a SpannableStringBuilder and covering each appended
 * range with colour, size and bold spans. Both builders hand each part to appendPart. appendPart
 * records the builder length before and after the append, so the spans cover exactly that part.
 * All spans are exclusive at both ends, so text inserted later at a span's edge does not take on
 * its style.
 */
package com.lantavo.dalvitra.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Styles ranges of a text: colour, size (dp), typeface style.
 */
public class SpannableUtils {

    public static void setColor(SpannableStringBuilder builder, int color, int start, int end) {
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void setSizeSpan(SpannableStringBuilder builder, int sizeDp, int start, int end) {
        // The true flag makes the size count in dp rather than pixels, so 14 gives the same
        // physical size at any density.
        builder.setSpan(new AbsoluteSizeSpan(sizeDp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * style is a Typeface style (Typeface.BOLD, Typeface.NORMAL ...).
     */
    public static void setStyle(SpannableStringBuilder builder, int style, int start, int end) {
        builder.setSpan(new StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * text in textColor followed by suffix in suffixColor.
     */
    public static SpannableStringBuilder buildColoredText(String text, String suffix, int textColor, int suffixColor) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A size of -1 skips the size span, so both parts keep the text size of the view that
        // shows them.
        appendPart(builder, text, textColor, -1, false);
        appendPart(builder, suffix, suffixColor, -1, false);
        return builder;
    }

    /**
     * Three parts in a row, each with its colour, size (dp) and bold flag (1 = bold).
     */
    public static SpannableStringBuilder buildStyledText(String part1, String part2, String part3,
                                                         int color1, int color2, int color3,
                                                         int size1, int size2, int size3,
                                                         int bold1, int bold2, int bold3) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Only the value 1 means bold; 0, 2 or any other number leaves that part in its normal
        // style.
        appendPart(builder, part1, color1, size1, bold1 == 1);
        appendPart(builder, part2, color2, size2, bold2 == 1);
        appendPart(builder, part3, color3, size3, bold3 == 1);
        return builder;
    }

    private static void appendPart(SpannableStringBuilder builder, String part, int color, int sizeDp, boolean bold) {
        // A null or empty part adds no text and no span, so the next part starts right after the
        // last real one.
        if (part == null || part.isEmpty()) {
            return;
        }
        // Example: after "Hi" is in the builder, start is 2; appending "there" gives end 7, so the
        // spans cover positions 2 to 7.
        int start = builder.length();
        builder.append(part);
        int end = builder.length();
        setColor(builder, color, start, end);
        // Zero or a negative size leaves the text size unchanged.
        if (sizeDp > 0) {
            setSizeSpan(builder, sizeDp, start, end);
        }
        if (bold) {
            setStyle(builder, Typeface.BOLD, start, end);
        }
    }
}
