/*
 * An input row inflated from a layout into this LinearLayout, made of an edit field, an error
 * text, a status icon and an underline. setVerificationText shows a message and turns the line
 * red, or hides the message and resets the line to gray when given empty text.
 * setIsVerification(true) clears the error state and shows the icon only if showIcon is set. The
 * other methods pass length limits and input types through to the edit field and read back its
 * trimmed text.
 */
package com.lantavo.en.visaeurope.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lantavo.en.visaeurope.R;
import com.lantavo.dalvitra.dpviews.MyEditText;
import com.lantavo.dalvitra.dpviews.MyTextView;

public class VerificationTextView extends LinearLayout {

    private MyEditText etVerification;

    private MyTextView verificationText;

    private ImageView verificationIcon;

    private View verificationLine;

    /**
     * Kept for the color lookups in the two state setters.
     */
    private Context context;

    /**
     * When false, a passed check keeps the icon INVISIBLE, so its space stays in the layout.
     */
    private boolean showIcon = false;

    public VerificationTextView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    public VerificationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    public VerificationTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        // Passing this as root attaches the layout's children here; all four ids must exist in it,
        // or the later setters fail on a null view.
        inflate(context, R.layout.layout_verification_text, this);
        verificationText = findViewById(R.id.tv_verification_text);
        etVerification = findViewById(R.id.et_verification_text);
        verificationIcon = findViewById(R.id.iv_verification);
        verificationLine = findViewById(R.id.v_verification);
    }

    public MyEditText getEtVerification() {
        return etVerification;
    }

    /**
     * Trims surrounding whitespace, so input of only spaces reads as an empty string.
     */
    public String getText() {
        return etVerification.getText().toString().trim();
    }

    /**
     * Replaces any existing filters with one length limit; with maxlength 6, typing stops at 6
     * characters.
     */
    public void setFilters(int maxlength) {
        etVerification.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxlength)});
    }

    public void setInputType(int inputType) {
        etVerification.setInputType(inputType);
        etVerification.invalidate();
    }

    /**
     * False only hides the icon and leaves any error text and the line color as they were, so a
     * failed check needs setVerificationText to show its message.
     */
    public void setIsVerification(boolean isVerification) {
        if (isVerification) {
            verificationIcon.setVisibility(showIcon ? VISIBLE : INVISIBLE);
            verificationText.setVisibility(GONE);
            verificationText.setText("");
            verificationLine.setBackgroundColor(context.getResources().getColor(R.color.line_gray));
        } else {
            verificationIcon.setVisibility(INVISIBLE);
        }
    }

    /**
     * Null and empty text both count as no error.
     */
    public void setVerificationText(String errorText) {
        if (TextUtils.isEmpty(errorText)) {
            verificationText.setVisibility(GONE);
            verificationText.setText("");
            verificationLine.setBackgroundColor(context.getResources().getColor(R.color.line_gray));
        } else {
            verificationText.setVisibility(VISIBLE);
            verificationText.setText(errorText);
            verificationLine.setBackgroundColor(context.getResources().getColor(R.color.bg_red));
        }
    }

}
