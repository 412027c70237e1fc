/*
 * Shows a two-choice start screen: create a new account, or add a new digital membership card.
 * Create account logs out any current user first and then opens
 * RegisterActivateSelectMethodActivity. Add card needs a logged-in user. If no user is logged in,
 * it opens LoginActivity with a "from" marker instead. Pressing back also logs out an active user
 * before the screen closes, so a session begun elsewhere does not survive leaving this screen.
 */
package com.lantavo.en.visaeurope.activity.activate;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.activity.user.LoginActivity;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.dpviews.MyButton;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.gyf.immersionbar.ImmersionBar;

public class RegisterActivateActivity extends AnimatedBaseActivity {

    @Override
    protected void init() {
        super.init();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bundle.getString("from", "");
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_register_activate;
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
        ImageButton btn_back = (ImageButton)findViewById(R.id.btn_back, true);
        MyTextView tv_register_welcome = (MyTextView)findViewById(R.id.tv_register_welcome);
        // Every label and button caption comes from MyApplication.translate keys, not from layout
        // text.
        tv_register_welcome.setText(MyApplication.translate("V2.4_selectCreate_Title_Tips"));
        MyTextView tv_register_question = (MyTextView)findViewById(R.id.tv_register_question);
        tv_register_question.setText(MyApplication.translate("V2.4_selectCreate_question"));
        MyButton btn_register_now = (MyButton)findViewById(R.id.btn_register_now, true);
        btn_register_now.setText(MyApplication.translate("V2.4_selectCreate_create_account"));
        MyButton btn_register_add_new_card = (MyButton)findViewById(R.id.btn_register_add_new_card, true);
        btn_register_add_new_card.setText(MyApplication.translate("V2.4_selectCreate_add_new_digital_membership_card"));
    }

    /**
     * 回退键点击
     * @return void
     */
    @Override
    public void onBackPressed() {
        // Logout runs before super.onBackPressed so that the session is already gone when the
        // previous screen resumes.
        clearSession();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Only the two flow buttons are routed here. Other clicks fall through after the base
            // class has handled them.
            case R.id.btn_register_now:
                startCreateAccount();
                break;
            case R.id.btn_register_add_new_card:
                openAddCardFlow();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void openAddCardFlow() {
        // A guest is sent to login with "from" set to "area_router_add_new_card". The return stops
        // the select-method screen from also opening on top.
        if (!MyApplication.isLoggedIn()) {
            Bundle bundle = new Bundle();
            bundle.putString("from", "area_router_add_new_card");
            ActivityNavigator.startActivityWithBundle(RegisterActivateActivity.this, LoginActivity.class, bundle);
            return;
        }
        ActivityNavigator.startActivity(RegisterActivateActivity.this, RegisterActivateSelectMethodActivity.class);
    }

    private void startCreateAccount() {
        // Unlike the add-card path, account creation drops any logged-in user, so the new-account
        // flow always starts with no session.
        clearSession();
        ActivityNavigator.startActivity(RegisterActivateActivity.this, RegisterActivateSelectMethodActivity.class);
    }

    private void clearSession() {
        // The guard means logout is called only when someone is logged in. Calling clearSession as
        // a guest does nothing.
        if (MyApplication.isLoggedIn()) {
            UserSession.logout();
        }
    }
}
