/*
 * Confirmation screen shown after a lounge payment. initView fills five text views with messages
 * looked up by translation key. The back button and the system back key both go through
 * openOrderHistory, which opens the order history screen and finishes this one.
 */
package com.lantavo.en.visaeurope.activity.lounge;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.activity.order.MyOrderHistoryActivity;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.gyf.immersionbar.ImmersionBar;

public class LoungePaySuccessActivity extends AnimatedBaseActivity {

    /**
     * 打开订单历史
     */
    private void openOrderHistory() {
        Bundle bundle = new Bundle();
        // The "from" entry marks this screen as the caller in the bundle passed to
        // MyOrderHistoryActivity.
        bundle.putString("from", "LoungePaySuccessActivity");
        ActivityNavigator.startActivityWithBundle(this, MyOrderHistoryActivity.class, bundle);
        // Finishing keeps the success page out of the back stack once the history screen is open.
        finish();
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_payment_success;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

        ImmersionBar immersionBar = getImmersionBar();
        immersionBar.titleBar(R.id.btn_back);
        // Only the title-bar offset is applied here; no dark status-bar font is requested.
        immersionBar.init();

    }

    @Override
    protected void initView() {
        // btn_back is looked up with the two-argument form, like the other views whose clicks
        // onClick handles; the returned view is not kept.
        findViewById(R.id.btn_back, true);
        MyTextView txtTitle = findViewById(R.id.tv_payment_success_title);
        MyTextView txtSubTitle = findViewById(R.id.tv_payment_success_sub_title);
        MyTextView txtSubHint = findViewById(R.id.tv_more);
        TextView txtDine = findViewById(R.id.tv_dining_offers);
        MyTextView txtHint1 = findViewById(R.id.tv_payment_success_hint1);
        // Every text comes from MyApplication.translate by key, so changing the wording means
        // changing the translation entries, not this screen.
        String LoungePaySuccessHint = MyApplication.translate("Lounge_Payment_Successful_Title");
        txtTitle.setText(LoungePaySuccessHint);
        String LoungePaySuccessSubTitle = MyApplication.translate("Lounge_Payment_Successful_thanks");
        txtSubTitle.setText(LoungePaySuccessSubTitle);
        String LoungeHint1 = MyApplication.translate("Lounge_Payment_Successful_Info");
        txtHint1.setText(LoungeHint1);
        String LoungeSubHint = MyApplication.translate("Lounge_Payment_Successful_More_hint");
        txtSubHint.setText(LoungeSubHint);

        String dineTips = MyApplication.translate("Lounge_Payment_Successful_Dining_hint");
        txtDine.setText(dineTips);
    }


    @Override
    public void onBackPressed() {
        // Back opens the order history before the default back handling runs.
        openOrderHistory();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: {
                openOrderHistory();
                break;
            }
        }
    }

}
