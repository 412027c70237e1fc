/*
 * Shows a two-step review-then-payment progress bar whose colors and icons switch between step one
 * and step two. Each constructor inflates the layout once, caches its labels, lines and icons, and
 * sets translated label text. setStep1 and setStep2 only restyle those cached children, so they
 * may be called repeatedly and in any order.
 */
package com.lantavo.en.visaeurope.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.dalvitra.dpviews.MyTextView;

public class ReviewOrderStepView extends LinearLayout {

    private MyTextView reviewLabel;
    private MyTextView paymentLabel;
    private MyTextView infoLabel;
    private View line1, line2;
    private ImageView reviewIcon, paymentIcon;

    public ReviewOrderStepView(Context context) {
        super(context);
        initView(context);
    }

    public ReviewOrderStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ReviewOrderStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated with a null root and added afterwards, so its root view gets
        // default LinearLayout params from addView instead of the layout_ attributes in its XML.
        View view = LayoutInflater.from(context).inflate(R.layout.view_review_order_progress_bar, null);
        reviewLabel = view.findViewById(R.id.tv_review);
        paymentLabel = view.findViewById(R.id.tv_payment);
        infoLabel = view.findViewById(R.id.tv_info);
        // Label text comes from MyApplication.translate by key, not from string resources.
        infoLabel.setText(MyApplication.translate("Limousine_ReviewOrder_INFO"));
        reviewLabel.setText(MyApplication.translate("Limousine_ReviewOrder_REVIEW"));
        paymentLabel.setText(MyApplication.translate("Limousine_ReviewOrder_PAYMENT"));
        line1 = view.findViewById(R.id.v_line1);
        line2 = view.findViewById(R.id.v_line2);
        paymentIcon = view.findViewById(R.id.img_payment);
        reviewIcon = view.findViewById(R.id.img_review);
        addView(view);
    }

    /**
     * Marks review as the current step: the review label, first line and review icon turn blue,
     * while the payment label, second line and payment icon are gray. The context is used only to
     * resolve the colors.
     */
    public void setStep1(Context context) {
        reviewLabel.setTextColor(ContextCompat.getColor(context, R.color.review_blue));
        paymentLabel.setTextColor(ContextCompat.getColor(context, R.color.review_gray));
        line1.setBackgroundColor(ContextCompat.getColor(context, R.color.review_blue));
        line2.setBackgroundColor(ContextCompat.getColor(context, R.color.line_review_gray));
        reviewIcon.setImageResource(R.drawable.icon_step_blue);
        paymentIcon.setImageResource(R.drawable.icon_step_grey);
    }

    /**
     * Marks review as finished and payment as current: review turns black and gets the completed
     * icon, while payment and the second line turn blue.
     */
    public void setStep2(Context context) {
        reviewLabel.setTextColor(ContextCompat.getColor(context, R.color.review_black));
        paymentLabel.setTextColor(ContextCompat.getColor(context, R.color.review_blue));
        line1.setBackgroundColor(ContextCompat.getColor(context, R.color.review_black));
        line2.setBackgroundColor(ContextCompat.getColor(context, R.color.review_blue));
        reviewIcon.setImageResource(R.drawable.icon_completed);
        paymentIcon.setImageResource(R.drawable.icon_step_blue);
    }

}
