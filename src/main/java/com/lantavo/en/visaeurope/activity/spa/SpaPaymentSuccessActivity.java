/*
 * Success page after a spa payment: it shows a translated title and subtitle and closes when the
 * back button is tapped.
 */
package com.lantavo.en.visaeurope.activity.spa;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.gyf.immersionbar.ImmersionBar;

public class SpaPaymentSuccessActivity extends AnimatedBaseActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_spa_payment_success;
    }

    @Override
    protected void initImmersionBar() {
        // After the base setup, the back button is set as the immersion bar's title bar view, and
        // init then applies the bar with that setting.
        super.initImmersionBar();

        ImmersionBar immersionBar = getImmersionBar();
        immersionBar.titleBar(R.id.btn_back);
        immersionBar.init();
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_back).setOnClickListener(view -> finish());
        ((MyTextView) findViewById(R.id.tv_payment_success_title)).setText(MyApplication.translate("Spa_Payment_Successful_Title"));
        ((MyTextView) findViewById(R.id.tv_payment_success_sub_title)).setText(MyApplication.translate("Spa_Payment_Successful_SubTitle"));
    }
}
