/*
 * Runs the last step of password reset, where the user types a new password twice and it is
 * checked before being sent. The email and key from the launch extras go to SET_NEW_PASSWORD
 * together with the hashed password. While the user types, each field has an ErrorWatcher that
 * only toggles the "empty" styling. On submit, the full validation runs and records its result in
 * passwordValid, which decides whether errors are shown or the request is sent. On success, a
 * completion event is posted before the completion screen opens, so earlier reset screens
 * listening on EventBus can close themselves.
 */
package com.lantavo.en.visaeurope.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.network.api.ApiClient;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.dalvitra.dpviews.MyButton;
import com.lantavo.dalvitra.dpviews.MyEditText;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.lantavo.dalvitra.utils.PasswordHasher;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;
import com.gyf.immersionbar.ImmersionBar;

import app.font.FontCache;

import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PasswordSetNewActivity extends AnimatedBaseActivity {
    private MyEditText passwordEdit;
    private MyEditText confirmPasswordEdit;
    private MyTextView passwordErrorView;
    private MyTextView confirmErrorView;
    /**
     * Written by every branch of submit and read straight after, in the same call, to pick the
     * field backgrounds and decide whether to send the request.
     */
    private boolean passwordValid;
    /**
     * Copied from the launch extras in init and sent unchanged with the new password; both stay
     * null when the intent carried no extras.
     */
    private String email;
    private String key;

    /**
     * onCreate below does not call super itself, so this method is the way other code can run the
     * base class onCreate for this activity.
     */
    final void superOnCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The whole of onCreate is handed to the tracer with this activity and the saved state.
        PasswordSetNewActivityTracer.traceOnCreate(this,savedInstanceState);

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_set_new_password;
    }

    @Override
    protected void init() {
        super.init();
        // The previous screen puts "email" and "key" into this bundle; a missing key leaves the
        // field null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            email = bundle.getString("email");
            key = bundle.getString("key");
        }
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
        ImageButton backBtn = findViewById(R.id.btn_back, true);
        MyTextView titleView = findViewById(R.id.user_tv_title);
        titleView.setTypeface(FontCache.getMontserratBold());
        titleView.setText(MyApplication.translate("ForgetPassword_SetPassword_title"));

        MyTextView hintView = findViewById(R.id.tv_set_pwd_hint);
        hintView.setText(MyApplication.translate("ForgetPassword_SetPassword_promptMessage"));

        MyTextView title1View = findViewById(R.id.tv_set_pwd);
        title1View.setText(MyApplication.translate("ForgetPassword_SetPassword_password_title"));

        this.passwordEdit = findViewById(R.id.et_set_pwd);
        this.passwordErrorView = findViewById(R.id.tv_set_pwd_error);
        String error1 = MyApplication.translate("ForgetPassword_SetPassword_error_passwordEmpty");
        // The error view gets its "empty" text up front, so only its visibility needs to change
        // when it is first shown.
        passwordErrorView.setText(error1);

        MyTextView title2View = findViewById(R.id.tv_confirm_pwd);
        title2View.setText(MyApplication.translate("ForgetPassword_SetPassword_confirmPassword_title"));

        this.confirmPasswordEdit = findViewById(R.id.et_confirm_pwd);
        this.confirmErrorView = findViewById(R.id.tv_confirm_pwd_error);
        String error2 = MyApplication.translate("ForgetPassword_SetPassword_error_confirmPasswordEmpty");
        confirmErrorView.setText(error2);

        MyButton submitBtn = findViewById(R.id.btn_set_pwd_next, true);
        submitBtn.setText(MyApplication.translate("ForgetPassword_SetPassword_activeBtnTitle"));

        // 输入内容发生改变时，更新错误提示
        this.passwordEdit.addTextChangedListener(new ErrorWatcher(passwordEdit, passwordErrorView, error1));
        // Each field gets its own watcher with its own empty message, so editing one field
        // restyles only that field.
        this.confirmPasswordEdit.addTextChangedListener(new ErrorWatcher(confirmPasswordEdit, confirmErrorView, error2));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_set_pwd_next:
                submit();
                break;
        }
    }

    /**
     * 设置密码改变事件处理器
     */
    private class ErrorWatcher implements TextWatcher {
        /**
         * The field and error view this watcher styles, and the message shown when the field
         * becomes empty.
         */
        private MyEditText editText;
        private MyTextView errorView;
        private String emptyMessage;

        public ErrorWatcher(MyEditText editText, MyTextView errorView, String emptyMessage) {
            this.editText = editText;
            this.errorView = errorView;

            this.emptyMessage = emptyMessage;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The raw text is tested without trimming, while submit trims; a field holding only
            // spaces clears its error here but still fails in submit.
            String value = s.toString();

            // 密码非空时清除错误，为空时提示
            if (!TextUtils.isEmpty(value)) {
                // The empty string is ignored, because the non-error branch of setFieldState hides
                // the view and leaves its text alone.
                setFieldState(editText, errorView, "", false);
            } else {
                setFieldState(editText, errorView, emptyMessage, true);
            }
        }
    }

    /**
     * 设置密码输入框、错误信息的样式，是否有错误
     */
    private void setFieldState(MyEditText editText, MyTextView errorView, String errorMessage,
                               Boolean isError) {
        // Red background and visible message for an error; gray background and a hidden view
        // otherwise.
        if (isError) {
            editText.setBackgroundResource(R.drawable.corner_et_reset_pwd_red);
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(errorMessage);
        } else {
            editText.setBackgroundResource(R.drawable.corner_et_reset_pwd_gray);
            // GONE keeps the old text in the view, so a later VISIBLE without setText would show
            // the stale message.
            errorView.setVisibility(View.GONE);
        }
    }

    private void showErrors(String error1, String error2) {
        // An empty message hides its view. This lets submit pass "" for whichever field has no
        // problem, and each view is set on its own.
        passwordErrorView.setVisibility(TextUtils.isEmpty(error1) ? View.GONE : View.VISIBLE);
        passwordErrorView.setText(error1);

        confirmErrorView.setVisibility(TextUtils.isEmpty(error2) ? View.GONE : View.VISIBLE);
        confirmErrorView.setText(error2);
    }

    private void navigateToComplete() {
        // 通知密码重置页面：重置密码成功
        postResetCompletedEvent();

        // 到重置密码完成页面
        ActivityNavigator.startActivity(this, PasswordResetCompleteActivity.class);
        // Finishing after the navigation means back from the completion screen does not return to
        // this form.
        this.finish();
    }

    /**
     * 事件上报
     */
    private void postResetCompletedEvent() {
        // PasswordVerifyCodeActivity listens for this exact string and finishes itself when it
        // arrives.
        MsgEvent event = new MsgEvent("MSG_RESET_PWD_COMPLETED");
        EventBus.getDefault().post(event);
    }

    /**
     * 提交处理：校验并提交
     */
    private void submit() {
        String firstPwd = passwordEdit.getText().toString().trim();
        String secondPwd = confirmPasswordEdit.getText().toString().trim();
        // Both messages start empty; a branch fills only the field it is about, and showErrors
        // hides the other one.
        String error1 = "";
        String error2 = "";

        // 密码空
        if (TextUtils.isEmpty(firstPwd)) {
            passwordValid = false;
            error1 = MyApplication.translate("ForgetPassword_SetPassword_error_passwordEmpty");

            // 再次输入密码空
            if (TextUtils.isEmpty(secondPwd)) {
                error2 = MyApplication.translate("ForgetPassword_SetPassword_error_confirmPasswordEmpty");
            }
        } else if (TextUtils.isEmpty(secondPwd) || !firstPwd.equals(secondPwd)) {// 两次密码不一致
            // The confirm check runs before the strength check; for "abc1" and "abc2" only the
            // confirm field gets this message, whatever the strength rule says.
            passwordValid = false;
            error2 = MyApplication.translate("Activate_Password_passWordCorrect_null");
        } else if (!CommonUtils.isValidPassword(firstPwd)) {
            passwordValid = false;
            error1 = MyApplication.translate("ForgetPassword_SetPassword_error_Minimum");
        } else {
            passwordValid = true;
        }

        // 根据校验结果刷新密码输入框样式及错误提示
        passwordEdit.setBackgroundResource(passwordValid ? R.drawable.corner_et_reset_pwd_gray : R.drawable.corner_et_reset_pwd_red);
        // Any failure turns both fields red, even when the message sits under just one of them.
        confirmPasswordEdit.setBackgroundResource(!passwordValid ? R.drawable.corner_et_reset_pwd_red : R.drawable.corner_et_reset_pwd_gray);
        if (passwordValid) {
            passwordErrorView.setVisibility(View.GONE);
            confirmErrorView.setVisibility(View.GONE);

            // With no connection, the dialog is shown and nothing is sent; the fields stay gray
            // because the local checks passed.
            if (NetWorkUtils.isNetworkAvailable(PasswordSetNewActivity.this)) {
                Map<String, String> map = new HashMap<>();
                // The server receives the value from PasswordHasher.hash for the trimmed password,
                // not the text as typed.
                map.put("password", PasswordHasher.hash(firstPwd));
                map.put("email", email);
                map.put("key", key);
                ObservableRequest.from(ApiClient.createDefaultService().request(ApiUrls.SET_NEW_PASSWORD, map))
                        .execute(new BaseObserver<String>(this) {
                            @Override
                            public void onSuccess(String res) {
                                // Only the success callback is overridden, so this screen moves on
                                // only when the request succeeds.
                                navigateToComplete();
                            }
                        });
            } else {
                showNetErrorDialog();
            }
        } else {
            showErrors(error1, error2);
        }
    }
}
