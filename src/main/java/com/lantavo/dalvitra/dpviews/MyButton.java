/*
 * AppCompatButton that can take its text from a language key given in XML, and that routes
 * typeface changes through FontCache, keyed by langTypefaceMode and the requested style.
 */
package com.lantavo.dalvitra.dpviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.lantavo.dalvitra.utils.Logger;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import app.font.FontCache;

/**
 * 自定义按钮，按语言设置文字和字体
 */
public class MyButton extends AppCompatButton {

    /**
     * Font mode passed to FontCache, read from XML and 0 when absent.
     */
    private int langTypefaceMode = 0;

    public MyButton(Context context) {
        this(context, null);
    }

    public MyButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        String textId = "";
        if (attrs != null) {
            TypedArray ta = null;
            try {
                ta = context.obtainStyledAttributes(attrs, AppStyleables.MyButton);
                textId = ta.getString(AppStyleables.MyButton_bt_language);
                langTypefaceMode = ta.getInt(AppStyleables.MyButton_btExplicitLangTypeface, langTypefaceMode);
            } catch (Exception e) {
                Logger.logWithObjectTag(this, e.getMessage());
            } finally {
                if (null != ta) {
                    ta.recycle();
                }
            }
            // The text is replaced only for a non-empty key; a missing attribute gives null, which
            // isEmpty also covers.
            if (!TextUtils.isEmpty(textId)) {
                setText(LanguageUtils.getString(textId));
            }
        }

        // Any typeface set during the super constructor was chosen before the XML mode was read,
        // so it is worked out again here.
        applyTypeface();
    }

    private void applyTypeface() {
        int textStyle = getTypeface().getStyle();
        Typeface typeface = FontCache.getTypeface(langTypefaceMode, textStyle);
        setTypeface(typeface);
    }

    /**
     * The given typeface is ignored; only the style is kept, and FontCache picks the face.
     */
    @Override
    public void setTypeface(final Typeface tf, final int style) {
        super.setTypeface(FontCache.getTypeface(langTypefaceMode, style), style);
    }
}
