/*
 * A clickable text span that draws its text underlined in a fixed colour. On click, it stores its
 * own text as the clicked widget's tag and then notifies an optional callback, which can read that
 * text back through widget.getTag().
 */
package com.lantavo.en.visaeurope.ui;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lantavo.en.visaeurope.R;

public class TagClickableSpan extends ClickableSpan {
    private Context context;
    private String text;
    public OnClickCallback listener;

    public TagClickableSpan(Context context, String text) {
        this.text = text;
        this.context = context;
    }

    public void setListener(OnClickCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // The tag is set before the callback runs, and it is set even when no callback is present.
        widget.setTag(text);
        if (this.listener != null) {
            this.listener.onClickCallback(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Adds the underline to the paint's flags, keeping the others (anti-aliasing).
        ds.setFlags(ds.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        ds.setColor(ContextCompat.getColor(this.context, R.color.color4));
    }

    public interface OnClickCallback {
        public void onClickCallback(View widget);
    }
}
