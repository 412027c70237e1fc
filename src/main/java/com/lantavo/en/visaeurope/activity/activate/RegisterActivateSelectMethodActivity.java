/*
 * Lets the user choose activation-code or credit-card verification, with labels and tips that
 * depend on the "from" extra. The value "area_router_add_new_card" means a signed-in member is
 * adding a card: that flow shows the add-card labels, keeps the session on Back and passes the
 * same source on. Any other value, including none, shows the signup labels, logs out on Back, and
 * tags the activation-code screen with "area_router_verify_membership_code". The credit-card
 * screen opens with no extras in both flows.
 */
package com.lantavo.en.visaeurope.activity.activate;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.activity.register.RegisterActivationCodeNewActivity;
import com.lantavo.en.visaeurope.activity.register.RegisterCreditCardNewActivity;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.dpviews.MyButton;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.gyf.immersionbar.ImmersionBar;

public class RegisterActivateSelectMethodActivity extends AnimatedBaseActivity {

    /*
     * 选择验证方式界面
     */

    private String fromSource;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_select_verification;
    }

    @Override
    protected void init() {
        super.init();
        // When there are no extras fromSource stays null, which every check below treats like any
        // value other than the add-card source, because equals is called on the literal.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                if (bundle.containsKey("from")) {
                    fromSource = bundle.getString("from");
                } else {
                    fromSource = "";
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar mImmersionBar = getImmersionBar();
        mImmersionBar.titleBar(R.id.user_topbar_layout);
        mImmersionBar.init();
    }

    @Override
    protected void initView() {
        ImageButton back = findViewById(R.id.btn_back, true);
        MyButton activationCode = findViewById(R.id.btn_verify_activation_code, true);
        MyButton creditCard = findViewById(R.id.btn_verify_credit_card, true);
        MyTextView tipsContext = (MyTextView) findViewById(R.id.tv_tips_context);
        tipsContext.setText(MyApplication.translate("V2.4_SelectCreateModeSecond_add_new_card_tips"));
        LinearLayout llTips = findViewById(R.id.ll_tips);
        LinearLayout llTipsContent = findViewById(R.id.ll_tips_content);
        // The add-card flow shows the content tips block and hides the general tips; the other
        // flow does the reverse.
        if ("area_router_add_new_card".equals(fromSource)) {
            llTipsContent.setVisibility(View.VISIBLE);
            llTips.setVisibility(View.GONE);
            creditCard.setText(MyApplication.translate("V2_4_0_Membership_addByVisaCard"));
            activationCode.setText(MyApplication.translate("V2_4_0_Membership_addActivationCode"));
        }else {
            llTipsContent.setVisibility(View.GONE);
            llTips.setVisibility(View.VISIBLE);
            creditCard.setText(MyApplication.translate("V2.4_SelectCreateModeSecond_credit_card"));
            activationCode.setText(MyApplication.translate("V2.4_SelectCreateModeSecond_activation"));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回按钮
            case R.id.btn_back:
                // Going back from a verification logs out a session, so an unfinished one leaves no
                // one signed in; a member who came to add a card stays signed in.
                if (!"area_router_add_new_card".equals(fromSource)) {
                    resetSession();
                }
                finish();
                break;

            // Activation code验证方式
            case R.id.btn_verify_activation_code:
                openActivationCode();
                break;

            // Credit card验证方式
            case R.id.btn_verify_credit_card:
                openCreditCard();
                break;
            default:
                break;
        }
    }

    private void openActivationCode() {
        Bundle bundle = new Bundle();
        // The add-card source is passed through unchanged; otherwise the activation-code screen is
        // told it is verifying a membership.
        if ("area_router_add_new_card".equals(fromSource)) {
            bundle.putString("from", fromSource);
        }else {
            bundle.putString("from", "area_router_verify_membership_code");
        }
        ActivityNavigator.startActivityWithBundle(this, RegisterActivationCodeNewActivity.class, bundle);
    }

    private void openCreditCard() {
        // No bundle is passed, so the card screen gets no flow source from here.
        ActivityNavigator.startActivity(this, RegisterCreditCardNewActivity.class);
    }

    private void resetSession() {
        // Logs out only when someone is signed in, so going back without a session does nothing.
        if (MyApplication.isLoggedIn()) {
            UserSession.logout();
        }
    }
}
