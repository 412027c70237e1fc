/*
 * First step of password recovery. The user enters an email, and submitEmail checks it locally
 * and, when online, posts it to the forgot-password endpoint. A state of "11" opens the code
 * screen with the email and the returned key; any other state shows the server's note as the
 * inline error. emailValid and errorMessage drive the error label and field background, and they
 * are shared by the synchronous checks and the response callback. A MSG_RESET_PWD_COMPLETED event
 * closes this screen when received.
 */
package com.lantavo.en.visaeurope.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.dalvitra.dpviews.MyButton;
import com.lantavo.dalvitra.dpviews.MyEditText;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.LogUtil;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;
import com.gyf.immersionbar.ImmersionBar;

import app.font.FontCache;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PasswordResetActivity extends AnimatedBaseActivity {
    private MyEditText emailEdit;
    private MyTextView emailErrorText;
    /**
     * Holds the last error text, set either by submitEmail or by the server note; it is only shown
     * while emailValid is false.
     */
    private String errorMessage = "";
    private boolean emailValid = false;

    private TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any non-blank input clears the red error state at once; emptying the field again
            // does not bring the error back until the next submit.
            if (s.toString().trim().length() > 0) {
                emailEdit.setBackgroundResource(R.drawable.corner_et_reset_pwd_gray);
                emailErrorText.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_reset_password;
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
        findViewById(R.id.btn_back, true);
        MyTextView titleText = findViewById(R.id.user_tv_title);
        titleText.setText(MyApplication.translate("ForgetPassword_Email_title"));
        titleText.setTypeface(FontCache.getMontserratBold());
        ((MyTextView) findViewById(R.id.tv_reset_hint))
                .setText(MyApplication.translate("ForgetPassword_Email_promptMessage"));
        ((MyTextView) findViewById(R.id.tv_email_hint))
                .setText(MyApplication.translate("ForgetPassword_Email_emailView_title"));
        emailErrorText = (MyTextView) findViewById(R.id.tv_email_error);
        // Preset to the empty-email message; submitEmail replaces this text on each attempt.
        emailErrorText.setText(MyApplication.translate("ForgetPassword_Email_empty"));
        emailEdit = (MyEditText) findViewById(R.id.et_reset_email);
        emailEdit.addTextChangedListener(emailWatcher);
        ((MyButton) findViewById(R.id.btn_send_code, true))
                .setText(MyApplication.translate("ForgetPassword_Email_activeBtnTitle"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_send_code) {
            submitEmail();
        }
    }

    private void openVerifyCode(String email, String resetToken) {
        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        bundle.putString("key", resetToken);
        // Passes the email and the server's key to the verification screen as the "email" and
        // "key" extras.
        ActivityNavigator.startActivityWithBundle(this,
                PasswordVerifyCodeActivity.class, bundle
        );
    }

    private void submitEmail() {
        String email = emailEdit.getText().toString().trim();
        // Checks run in order: empty, then format, then network. An address that fails
        // isValidEmail gets the invalid-email message, and no request is sent.
        if (TextUtils.isEmpty(email)) {
            emailValid = false;
            errorMessage = MyApplication.translate("ForgetPassword_Email_empty");
        } else {
            if (!CommonUtils.isValidEmail(email)) {
                emailValid = false;
                errorMessage = MyApplication.translate("ForgetPassword_Email_inValidEmail");
            } else {
                // Set before the request returns, so the lines at the end of this method hide the
                // error while the call is in flight, and also when the device is offline.
                emailValid = true;
                if (NetWorkUtils.isNetworkAvailable(this)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("email", email);
                    ObservableRequest request = ObservableRequest.from(ApiClientFactory.createDefaultService()
                            .requestWithParams(ApiUrls.FORGET_PASSWORD_EMAIL, map));
                    AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
                    config.setShowLoading(true);
                    request.execute(new BaseObserver<BaseResponseEntity>(this, config) {
                        @Override
                        public void onSuccess(BaseResponseEntity data) {
                            String state = data.getState();
                            String note = data.getNote();
                            String key = data.getKey();
                            // State "11" means the verification code was sent
                            if ("11".equals(state)) {
                                openVerifyCode(email, key);
                            } else {
                                // This runs after the end of the method has already cleared the
                                // error, so it reapplies the whole error state itself instead of
                                // relying on that code.
                                emailValid = false;
                                errorMessage = note;
                                emailErrorText.setVisibility(View.VISIBLE);
                                emailErrorText.setText(errorMessage);
                                emailEdit.setBackgroundResource(R.drawable.corner_et_reset_pwd_red);
                            }
                        }
                    });
                } else {
                    showNetErrorDialog();
                }
            }
        }
        // Applies the result of the local checks; for a valid address this hides the error, and
        // the callback may show it again later.
        emailErrorText.setVisibility(emailValid ? View.GONE : View.VISIBLE);
        emailErrorText.setText(errorMessage);
        emailEdit.setBackgroundResource(emailValid
                ? R.drawable.corner_et_reset_pwd_gray : R.drawable.corner_et_reset_pwd_red);
    }

    @Override
    protected boolean isEventSubscribe() {
        // Returns true so this screen takes part in event delivery, which onEventMainThread below
        // depends on.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(MsgEvent msgEvent) {
        LogUtil.logWarn(PasswordResetActivity.class.getSimpleName(), "------>onEventMainThread =" + msgEvent.getMsg());
        if (msgEvent != null) {
            String msg = msgEvent.getMsg();
            // Matches the message by hash and confirms it with equals; only the reset-completed
            // message finishes this screen, and every other message is ignored.
            switch (msg.hashCode()) {
                case 723627675:
                    if (msg.equals("MSG_RESET_PWD_COMPLETED")) {
                        finish();
                        break;
                    }
                default:
                    break;
            }
        }
    }
}
