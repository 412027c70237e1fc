/*
 * A quantity stepper: an integer starting at 1 is shown in a text view and reported to one
 * optional listener. The plus button raises it only while it is below a settable limit (99 by
 * default), and the minus button lowers it only while it is above 1. The constructor inflates and
 * wires the layout. Each tap then goes through onClick, which changes the count, refreshes the
 * text and notifies the listener, or returns early with nothing changed when a bound is hit.
 */
package com.lantavo.en.visaeurope.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.font.FontCache;

import com.lantavo.en.visaeurope.R;
import com.lantavo.dalvitra.dpviews.MyTextView;

public class CountBar extends LinearLayout implements View.OnClickListener {

    /**
     * Field initialisers run before initViews, so the text first shows 1.
     */
    private int amount = 1;
    private int limitAmount = 99;
    private Context context;

    private ImageButton plusButton;
    private ImageButton minusButton;
    private MyTextView amountText;

    private OnCountChangeListener changeListener;

    /**
     * onLimitReached fires instead of onAmountChanged when plus is pressed at the limit; minus
     * pressed at 1 fires neither.
     */
    public interface OnCountChangeListener {
        void onAmountChanged(int amount);

        void onLimitReached(int limit);
    }

    public CountBar(Context context) {
        this(context, null);
    }

    public CountBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = InflateTimingProxy4.inflateWithTiming(LayoutInflater.from(context), R.layout.layout_count_bar, this, true);
        plusButton = view.findViewById(R.id.imb_plus);
        minusButton = view.findViewById(R.id.imb_minus);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);

        amountText = view.findViewById(R.id.tv_amount);
        amountText.setTypeface(FontCache.getMontserratBold());
        amountText.setText(amount + "");
    }

    private void notifyAmountChanged(int amount) {
        if (changeListener != null) {
            changeListener.onAmountChanged(amount);
        }
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imb_plus:
                // Example with the default limit: 98 becomes 99 and is reported; a further press
                // leaves it at 99 and calls onLimitReached(99).
                if (amount < limitAmount) {
                    amount ++;
                } else {
                    if (changeListener != null) {
                        changeListener.onLimitReached(limitAmount);
                    }
                    return;
                }
                break;
            case R.id.imb_minus:
                // The lower bound is fixed at 1 and is silent, with no callback when minus is
                // pressed at 1.
                if (amount != 1) {
                    amount --;
                } else {
                    return;
                }
                break;
            default:
                return;
        }

        // Reached only after a real change, so the text and the callback always carry the new
        // value.
        amountText.setText(amount + "");
        notifyAmountChanged(amount);
    }

    /**
     * Only the bound changes here; the current amount and its text are left as they are.
     */
    public void setLimitAmount(int limit) {
        this.limitAmount = limit;
    }

    public void setOnCountChangeListener(OnCountChangeListener listener) {
        this.changeListener = listener;
    }
}
