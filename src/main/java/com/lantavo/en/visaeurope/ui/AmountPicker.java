/*
 * A minus/plus counter that keeps a quantity between 1 and 99 and shows it in a text view. Both
 * buttons go through onClick, which dispatches by view id to onMinusClick or onPlusClick. Each of
 * these changes amount only inside its bounds, updates the text and notifies the
 * AmountChangeListener. It then always tells the ActionListener that the button was pressed.
 * getAmount reads the current value.
 */
package com.lantavo.en.visaeurope.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lantavo.en.visaeurope.R;
import com.lantavo.dalvitra.dpviews.MyButton;
import com.lantavo.dalvitra.dpviews.MyTextView;

public class AmountPicker extends FrameLayout implements View.OnClickListener {

    /**
     * Starts at 1. The text view is written only after the first change, so until then its content
     * comes from the layout.
     */
    private int amount = 1;
    private MyTextView numberText;

    public AmountPicker(@NonNull Context context) {
        this(context, null);
    }

    public AmountPicker(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AmountPicker(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = InflateTimingProxy2.inflateWithTiming(LayoutInflater.from(getContext()), R.layout.view_amount_picker, this, true);

        MyButton minusButton = view.findViewById(R.id.btn_minus);
        minusButton.setOnClickListener(this);

        MyButton plusButton = view.findViewById(R.id.btn_plus);
        plusButton.setOnClickListener(this);

        numberText = view.findViewById(R.id.tv_num);
    }

    private void onMinusClick(View v) {
        // Decrements only from values 2 through 99, so amount never drops below 1. At 1 a press
        // changes nothing and sends no amount change.
        if (amount > 1 && amount <= 99) {
            amount -= 1;
            numberText.setText(String.valueOf(amount));
            notifyAmountChanged();
        }
        // Runs even when the amount stayed the same, so this listener sees every press, including
        // presses at the limit.
        if (actionListener != null) {
            actionListener.onMinus(v);
        }
    }

    /**
     * Called only after amount has actually changed, so a press at a bound never sends a repeated
     * value.
     */
    private void notifyAmountChanged() {
        if (amountChangeListener != null) {
            amountChangeListener.onAmountChanged(amount);
        }
    }

    private void onPlusClick(View v) {
        // Caps the value at 99: from 98 a press gives 99, and from 99 nothing changes, though
        // onPlus is still called below.
        if (amount < 99) {
            amount += 1;
            numberText.setText(String.valueOf(amount));
            notifyAmountChanged();
        }
        if (actionListener != null) actionListener.onPlus(v);
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_minus:
                onMinusClick(v);
                break;
            case R.id.btn_plus:
                onPlusClick(v);
                break;
        }
    }

    private ActionListener actionListener;

    public void setOnActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface ActionListener {
        void onMinus(View v);

        void onPlus(View v);
    }

    private AmountChangeListener amountChangeListener;

    public void setOnAmountChangeListener(AmountChangeListener amountChangeListener) {
        this.amountChangeListener = amountChangeListener;
    }

    public interface AmountChangeListener {
        void onAmountChanged(int amount);
    }
}
