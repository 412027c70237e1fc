/*
 * Final screen of password recovery: it shows translated completion text with the back button
 * hidden, and its single button finishes the activity.
 */
package com.lantavo.en.visaeurope.activity.user;

import android.view.View;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.dalvitra.dpviews.MyButton;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.gyf.immersionbar.ImmersionBar;

public class PasswordResetCompleteActivity extends AnimatedBaseActivity {
    @Override
    protected int getLayoutRes() {
        return R.layout.activity_password_reset_complete;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar immersionBar = getImmersionBar();
        immersionBar.titleBar(R.id.user_topbar_layout);
        immersionBar.init();
    }

    @Override
    protected void initView() {
        // Hidden so the top bar offers no back action, which leaves the completion button as the
        // visible way out.
        findViewById(R.id.btn_back).setVisibility(View.GONE);
        MyTextView titleText = findViewById(R.id.user_tv_title);
        MyTextView hintText = findViewById(R.id.tv_reset_complete_hint);
        titleText.setText(MyApplication.translate("ForgetPassword_Complete_title"));
        hintText.setText(MyApplication.translate("ForgetPassword_Complete_promptMessage"));
        ((MyButton) findViewById(R.id.btn_reset_complete_login, true))
                .setText(MyApplication.translate("ForgetPassword_Complete_Ok"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // This only finishes the activity; which screen appears next depends on what lies beneath
        // it in the back stack.
        if (v.getId() == R.id.btn_reset_complete_login) {
            finish();
        }
    }
}
