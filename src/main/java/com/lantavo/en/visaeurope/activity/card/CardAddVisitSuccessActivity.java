/*
 * Shows the confirmation screen after visits were added, filling every label from translated keys.
 * Leaving it, by the back button or the back control, ends one of two ways. When the screen was
 * opened from MainActivity, it posts the "add_visit_pay_success" event, which CardAddVisitActivity
 * finishes on. From anywhere else, it opens CardActivity. In both cases this screen then finishes.
 */
package com.lantavo.en.visaeurope.activity.card;

import android.os.Bundle;
import android.view.View;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.activity.MainActivity;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.eventbus.EventBusHelper;
import com.gyf.immersionbar.ImmersionBar;

public class CardAddVisitSuccessActivity extends AnimatedBaseActivity {

    /**
     * Compared against MainActivity's simple class name to choose how to leave the screen.
     */
    private String sourceFrom;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_add_visit_success;
    }

    @Override
    protected void init() {
        super.init();
        sourceFrom = getIntent().getStringExtra("from");
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar immersionBar = getImmersionBar();
        // The status bar padding is applied to the ll_success view, so the layout draws under the
        // status bar.
        immersionBar.titleBar(R.id.ll_success);
        immersionBar.init();
    }

    @Override
    protected void initView() {
        MyTextView title = (MyTextView) findViewById(R.id.tv_payment_success_title);
        MyTextView subTitle = (MyTextView) findViewById(R.id.tv_payment_success_sub_title);
        MyTextView diningOffer = (MyTextView) findViewById(R.id.tv_dining_offers);
        MyTextView hint1 = (MyTextView) findViewById(R.id.tv_payment_success_hint1);
        MyTextView moreHint = (MyTextView) findViewById(R.id.tv_more);
        MyTextView hint2 = (MyTextView) findViewById(R.id.tv_payment_success_hint2);

        hint2.setText(MyApplication.translate("Account_Add_Visits_Payment_Card_hint"));
        moreHint.setText(MyApplication.translate("Account_Add_Visits_Payment_More_hint"));
        hint1.setText(MyApplication.translate("Account_Add_Visits_Payment_Worldwide_title"));
        diningOffer.setText(MyApplication.translate("Account_Add_Visits_Payment_Dining_hint"));
        title.setText(MyApplication.translate("Account_Add_Visits_Payment_success"));
        subTitle.setText(MyApplication.translate("Account_Add_Visits_Payment_thanks"));
    }

    private void closeSuccessPage() {
        // Only an exact match with "MainActivity" posts the event; a missing extra leads to
        // opening CardActivity.
        if (MainActivity.class.getSimpleName().equals(sourceFrom)) {
            EventBusHelper.post("add_visit_pay_success");
        } else {
            ActivityNavigator.startActivity(this, CardActivity.class);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        closeSuccessPage();
        // closeSuccessPage has already called finish, and the default back handling runs after it.
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The back control is the only click handled; other views do nothing here.
        if (viewId == R.id.btn_back) {
            closeSuccessPage();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Creation goes through CardAddVisitSuccessActivityTracer; the companion method below is
        // the one that calls super.onCreate.
        CardAddVisitSuccessActivityTracer.traceOnCreate(this, savedInstanceState);
    }

    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
