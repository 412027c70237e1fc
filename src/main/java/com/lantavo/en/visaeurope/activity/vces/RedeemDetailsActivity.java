/*
 * Shows one redemption record handed over by the history list. init reads the serialized record
 * from the intent extra "intent_data". initView then puts the record's title in the title bar, its
 * state in the status field, and one label/value row per order detail into the content container.
 * initView depends on init having already stored the record.
 */
package com.lantavo.en.visaeurope.activity.vces;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.net.entity.VoucherHistory;
import com.lantavo.dalvitra.dpviews.MyTextView;

import java.util.List;

public class RedeemDetailsActivity extends AnimatedBaseActivity {
    private VoucherHistory.RedemptionHistoryBean redemptionHistory;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_redeemdetails;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void init() {
        super.init();
        // Expects the caller to have put a VoucherHistory.RedemptionHistoryBean under
        // "intent_data"; the cast throws ClassCastException for any other Serializable.
        redemptionHistory= (VoucherHistory.RedemptionHistoryBean) getIntent().getSerializableExtra("intent_data");
    }

    @Override
    protected void initView() {
        mTvTitle.setText(redemptionHistory.getTitle());
        MyTextView tvState =findViewById(R.id.tv_status_value);
        tvState.setText(redemptionHistory.getState());
        LinearLayout llContent=findViewById(R.id.ll_redeemdetails_content);
        addOrderDetails(redemptionHistory.getOrderDetails(),llContent);
    }


    /**
     * Clearing first keeps repeated calls from stacking rows. A null or empty list leaves the
     * container empty, and null entries are skipped, so three details with one null yield two
     * rows.
     */
    private void addOrderDetails(List<VoucherHistory.RedemptionHistoryBean.OrderDetailsBean> orderDetails, LinearLayout llContent) {
        llContent.removeAllViews();
        if (null==orderDetails || orderDetails.size()==0) return;
        for (int i = 0; i < orderDetails.size(); i++) {
            VoucherHistory.RedemptionHistoryBean.OrderDetailsBean bean = orderDetails.get(i);
            if (bean==null)continue;
            View rowView= LayoutInflater.from(this).inflate(R.layout.item_my_order_label,null);
            MyTextView key = (MyTextView) rowView.findViewById(R.id.tv_key);
            MyTextView value = (MyTextView) rowView.findViewById(R.id.tv_value);
            key.setText(bean.getLabel());
            value.setText(bean.getValue());
            llContent.addView(rowView);
        }
    }

    // Runs the original onCreate; called back from the onCreate proxy
    final void callSuperOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate never calls super directly; since Android requires super.onCreate, this helper
        // has to reach callSuperOnCreate.
        RedeemDetailsTimingAop.timeOnCreate(this, savedInstanceState);
    }
}
