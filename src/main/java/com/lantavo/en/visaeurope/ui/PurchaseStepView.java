/*
 * Renders a two-step progress indicator from an inflated layout, with translated labels for an
 * info step and a payment step. initView looks up every line, icon and label, and setStep1 and
 * setStep2 then recolour them. setStep1 marks the first step as current with the rest grey, and
 * setStep2 marks the first step completed and the second current. Each setter sets all eight
 * views, so calling either one fully replaces what the other left.
 */
package com.lantavo.en.visaeurope.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;

public class PurchaseStepView extends LinearLayout {

    private ImageView line4;
    private ImageView line3;
    private ImageView line2;
    private ImageView line1;
    private ImageView step1Icon;
    private ImageView step2Icon;
    private TextView step1Text;
    private TextView step2Text;

    public PurchaseStepView(Context context) {
        super(context);
        initView(context);
    }

    public PurchaseStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PurchaseStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with a null parent drops the root's XML layout params, so ll_content is given
        // MATCH_PARENT in both directions explicitly.
        View root =
                LayoutInflater.from(context).inflate(R.layout.view_purchase_progress_bar, null);
        root.<LinearLayout>findViewById(R.id.ll_content).setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        step1Text = root.findViewById(R.id.txt_info);
        step2Text = root.findViewById(R.id.txt_payment);
        // Labels come from MyApplication.translate with these keys rather than from string
        // resources.
        step1Text.setText(MyApplication.translate("Lounge_AddVisit_progressInfo"));
        step2Text.setText(MyApplication.translate("Lounge_AddVisit_progressPayment"));
        line1 = root.findViewById(R.id.line1);
        line2 = root.findViewById(R.id.line2);
        line3 = root.findViewById(R.id.line3);
        line4 = root.findViewById(R.id.line4);
        step1Icon = root.findViewById(R.id.img_step1);
        step2Icon = root.findViewById(R.id.img_step2);
        addView(root);
    }

    public TextView getStep1() {
        return step1Text;
    }

    public TextView getStep2() {
        return step2Text;
    }

    public void setStep1(Context context) {
        step1Text.setTextColor(ContextCompat.getColor(context, R.color.line_blue_step));
        step2Text.setTextColor(
                ContextCompat.getColor(context, R.color.txt_black_light));
        line1.setBackgroundColor(ContextCompat.getColor(context, R.color.line_blue_step));
        line2.setBackgroundColor(ContextCompat.getColor(context, R.color.line_gray));
        line3.setBackgroundColor(ContextCompat.getColor(context, R.color.line_gray));
        line4.setBackgroundColor(ContextCompat.getColor(context, R.color.line_gray));
        step1Icon.setImageResource(R.drawable.icon_step_blue);
        step2Icon.setImageResource(R.drawable.icon_step_grey);
    }

    public void setStep2(Context context) {
        step1Text.setTextColor(ContextCompat.getColor(context, R.color.line_black_step));
        step2Text.setTextColor(ContextCompat.getColor(context, R.color.line_blue_step));
        line1.setBackgroundColor(ContextCompat.getColor(context, R.color.line_black_step));
        line2.setBackgroundColor(ContextCompat.getColor(context, R.color.line_blue_step));
        line3.setBackgroundColor(ContextCompat.getColor(context, R.color.line_blue_step));
        line4.setBackgroundColor(ContextCompat.getColor(context, R.color.line_gray));
        step1Icon.setImageResource(R.drawable.icon_step_completed);
        step2Icon.setImageResource(R.drawable.icon_step_blue);
    }
}
