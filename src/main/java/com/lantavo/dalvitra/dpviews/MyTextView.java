/*
 * An AppCompat text view that takes its text as a language key, can run as a marquee, applies a
 * chosen font family only when the current language matches a given name, and can shrink its own
 * width to its widest line. All attributes are read once in the constructor. applyTypeface then
 * settles explicitLangTypeface, and the setTypeface override keeps using that value afterwards.
 */
package com.lantavo.dalvitra.dpviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lantavo.dalvitra.dpviews.dimens.ViewUtils;
import com.lantavo.dalvitra.utils.Logger;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import app.font.FontCache;

/**
 * 自定义TextView ：
 */
public class MyTextView extends AppCompatTextView {
    private int explicitLangTypeface = Typeface.NORMAL;
    private String explicitLang;

    private boolean isMarquee;

    public MyTextView(Context context) {
        this(context, null);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stays empty when there are no attributes, so no text is set from a key.
        String language = "";
        if (attrs != null) {
            TypedArray a = null;
            try {
                a = context.obtainStyledAttributes(attrs, IoUtils.MyTextView);
                language = a.getString(IoUtils.MyTextView_tv_language);
                isSpecial = a.getBoolean(IoUtils.MyTextView_isSpecial, false);
                isMarquee = a.getBoolean(IoUtils.MyTextView_isMarquee, false);
                explicitLang = a.getString(IoUtils.MyTextView_tvExplicitLang);
                explicitLangTypeface = a.getInt(IoUtils.MyTextView_tvExplicitLangTypeface, explicitLangTypeface);

            } catch (Exception e) {
                Logger.logWithObjectTag(this, e.getMessage());

            } finally {
                if (a != null) {
                    a.recycle();
                }
            }

            if (!TextUtils.isEmpty(language)) {
                setText(LanguageUtils.getString(language));
            }

            if (isMarquee) {
                ViewUtils.enableMarquee(this);
            }
        }

        applyTypeface();
    }

    private void applyTypeface() {
        int currentTypefaceStyle = getTypeface().getStyle();
        // A font applies only to its named language: when explicitLang names a language other than
        // the current one, explicitLangTypeface falls back to Typeface.NORMAL. When explicitLang
        // is empty, the attribute value applies in every language.
        if (!TextUtils.isEmpty(explicitLang)) {
            if (LanguageUtils.getCurrentLanguageName().equals(explicitLang)) {
                Logger.logWarn("MyTextView", "指定当前语言下的特定字体 ：" + FontCache.getFontName(explicitLangTypeface));
            } else {
                explicitLangTypeface = Typeface.NORMAL;
            }
        }
        setTypeface(FontCache.getTypeface(explicitLangTypeface, currentTypefaceStyle));
    }

    /**
     * Set from the isSpecial attribute; it turns on width fitting in onDraw.
     */
    boolean isSpecial;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Width fitting: for multi-line text, the layout width becomes the widest line plus start
        // and end padding, drawable padding and the widths of the start and end drawables, and
        // then a layout pass is requested. Example: lines of 120 and 150 px, padding 8+8, drawable
        // padding 4 and one 24 px start icon give 194 px.
        if (isSpecial) {
            int line = getLayout().getLineCount();
            // With one line or none, the width is left as it is.
            if (line <= 1) {
                return;
            }
            float maxWidth = 0;// 获取实际最大行宽
            for (int i = 0; i < line; i++) {
                maxWidth = Math.max(maxWidth, getLayout().getLineWidth(i));
            }
            int paddingStart = getPaddingStart();
            int paddingEnd = getPaddingEnd();
            int compoundPadding = getCompoundDrawablePadding();

            int padding = paddingStart + paddingEnd + compoundPadding;

            Drawable[] drawables = getCompoundDrawablesRelative();
            int imageWidth = 0;
            // Stepping by two reads indices 0 and 2 of getCompoundDrawablesRelative, the start and
            // end drawables; top and bottom drawables add no width.
            for (int i = 0; i < drawables.length; i = i + 2) {
                Drawable drawable = drawables[i];
                if (drawable != null) {
                    imageWidth += drawable.getIntrinsicWidth();
                }
            }
            getLayoutParams().width = (int) (imageWidth + padding + maxWidth);
            requestLayout();
        }
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        super.setTypeface(FontCache.getTypeface(explicitLangTypeface, style), style);
    }
}
