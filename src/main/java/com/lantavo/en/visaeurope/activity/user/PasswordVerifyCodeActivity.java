/*
 * Runs the verification-code step of password reset, using the email and key from the launch
 * extras. Continue sends the typed code to VERIFY_CODE; a "state" of "11" opens
 * PasswordSetNewActivity, and any other state shows the server "note" under the field. Resend
 * calls RESEND_CODE, and on "11" starts a countdown driven by the Handler, which hides the resend
 * link until it ends. onDestroy clears the Handler's pending callbacks. The screen stays under the
 * set-password screen and finishes when that screen posts its completion event.
 */
package com.lantavo.en.visaeurope.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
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
import com.lantavo.dalvitra.dpviews.dialogs.DialogHelper;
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

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PasswordVerifyCodeActivity extends AnimatedBaseActivity {
    private String email;
    private String key;
    private MyTextView countdownView;
    private MyTextView resendView;
    private MyEditText codeEdit;
    private MyTextView codeErrorView;
    /**
     * Created in initView, it posts the once-a-second countdown steps; onDestroy clears its
     * pending work.
     */
    private Handler handler;

    /**
     * codeValid and codeErrorMessage are always set together just before showCodeError reads them.
     */
    private boolean codeValid;
    private String codeErrorMessage = "";
    /**
     * Seconds left in the resend countdown, lowered by each posted step until it reaches 0.
     */
    private int countdown;

    final void superOnCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PasswordVerifyCodeActivityTracer.traceOnCreate(this,savedInstanceState);

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_verification_code;
    }

    @Override
    protected void init() {
        super.init();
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
        titleView.setText(MyApplication.translate("ForgetPassword_Verification_title"));

        MyTextView hintView = findViewById(R.id.tv_verify_hint);
        hintView.setText(MyApplication.translate("ForgetPassword_Verification_promptMessage"));

        this.countdownView = findViewById(R.id.tv_receive_none);
        countdownView.setText(MyApplication.translate("ForgetPassword_Verification_askReceiveMessage"));

        this.resendView = findViewById(R.id.tv_verify_resend, true);
        resendView.setText(MyApplication.translate("ForgetPassword_Verification_resend"));
        resendView.setTypeface(FontCache.getMontserratBold());

        MyTextView codeHintView = findViewById(R.id.tv_code_hint);
        codeHintView.setText(MyApplication.translate("ForgetPassword_Verification_verificationView_title"));

        this.codeEdit = findViewById(R.id.et_verify_code);
        codeEdit.addTextChangedListener(codeWatcher);

        codeErrorView = findViewById(R.id.tv_code_error);
        codeErrorView.setText(MyApplication.translate("ForgetPassword_Verification_empty"));

        MyButton continueBtn = findViewById(R.id.btn_verify_continue, true);
        continueBtn.setText(MyApplication.translate("ForgetPassword_Verification_activeBtnTitle"));

        this.handler = new Handler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            // The null token removes every pending callback, so a running countdown stops rather
            // than touching views after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_verify_continue:// 继续
                verifyCode();
                break;
            case R.id.tv_verify_resend:// 再次发送
                resendCode();
                break;
        }
    }

    /**
     * 处理事件：点击再次发送验证码，发起服务器请求并处理结果
     */
    private void resendCode() {
        // Offline taps show the dialog and return before any request or countdown starts.
        if (!NetWorkUtils.isNetworkAvailable(PasswordVerifyCodeActivity.this)) {
            showNetErrorDialog();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("key", key);
        AbsObserver.Options options = new AbsObserver.Options();
        options.setShowLoading(true);
        ObservableRequest.from(ApiClient.createDefaultService().request(ApiUrls.RESEND_CODE, params))
                .execute(new BaseObserver<String>(this, options) {
                    @Override
                    public void onSuccess(String res) {
                        try {
                            JSONObject json = new JSONObject(res);
                            String state = json.getString("state");
                            // Only state "11" starts the countdown; any other state shows the
                            // server "note" in a dialog and leaves the resend link visible.
                            if ("11".equals(state)) {
                                startCountdown();
                            } else {
                                String errorMessage = json.getString("note");
                                showErrorDialog(errorMessage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    private void showCodeError() {
        // Both visibility and background follow codeValid, and the text is always overwritten with
        // codeErrorMessage.
        codeErrorView.setVisibility(codeValid ? View.GONE : View.VISIBLE);
        codeErrorView.setText(codeErrorMessage);
        codeEdit.setBackgroundResource(codeValid ? R.drawable.corner_et_reset_pwd_gray : R.drawable.corner_et_reset_pwd_red);
    }

    /**
     * The email argument and the key field are forwarded so the next screen can send them with the
     * new password. This activity is not finished here.
     */
    private void navigateToSetPassword(String email) {
        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        bundle.putString("key", key);
        ActivityNavigator.startActivity(this, PasswordSetNewActivity.class, bundle);
    }

    private void showErrorDialog(String msg) {
        // An empty or null note shows no dialog at all.
        if (!TextUtils.isEmpty(msg)) {
            DialogHelper.showCloseDialogDefault(getSupportFragmentManager(), msg);
        }
    }

    /**
     * 重发验证码倒计时
     */
    private void startCountdown() {
        // With 60, the pre-decrement makes the first text read 59. Each step a second later lowers
        // it again (58, 57 and so on) until 0.
        countdown = 60;
        resendView.setVisibility(View.GONE);
        countdownView.setText(Html.fromHtml(MyApplication.translate("ForgetPassword_Verification_countdownPart1") + "<b>" +
                (--countdown) + "</b>" + MyApplication.translate("ForgetPassword_Verification_countdownPart2")));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countdown--;
                countdownView.setText(Html.fromHtml(MyApplication.translate("ForgetPassword_Verification_countdownPart1") +
                        "<b>" + countdown + "</b>" + MyApplication.translate("ForgetPassword_Verification_countdownPart2")));

                // A step reposts itself only while countdown is above 0. At 0 the "0" text is
                // replaced at once by the original prompt, and resend shows again.
                if (countdown > 0) {
                    handler.postDelayed(this, 1000);
                } else {
                    resendView.setVisibility(View.VISIBLE);
                    countdownView.setText(MyApplication.translate("ForgetPassword_Verification_askReceiveMessage"));
                }
            }
        }, 1000);
    }

    /**
     * 验证码改变事件处理器：检测到content有值时，重置UI
     */
    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only a non-empty value clears the error; clearing the field again does not bring the
            // error back until Continue is tapped.
            String value = s.toString().trim();

            // 验证码不为空时恢复正常样式
            if (value.length() > 0) {
                codeEdit.setBackgroundResource(R.drawable.corner_et_reset_pwd_gray);
                codeErrorView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 处理事件：点击继续按钮，校验并提交验证码，处理结果
     */
    private void verifyCode() {
        String code = codeEdit.getText().toString().trim();
        // 验证码空
        if (TextUtils.isEmpty(code)) {
            codeValid = false;
            // An empty code is rejected locally with no request sent.
            codeErrorMessage = MyApplication.translate("ForgetPassword_Verification_empty");
            showCodeError();
        } else {
            // codeValid is set before the request, so an offline tap or a failed request leaves
            // earlier error styling as it was.
            codeValid = true;

            if (NetWorkUtils.isNetworkAvailable(PasswordVerifyCodeActivity.this)) {
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                params.put("code", code);
                params.put("key", key);
                AbsObserver.Options options = new AbsObserver.Options();
                options.setShowLoading(true);
                ObservableRequest.from(ApiClient.createDefaultService().request(ApiUrls.VERIFY_CODE, params))
                        .execute(new BaseObserver<String>(this, options) {
                            @Override
                            public void onSuccess(String res) {
                                try {
                                    JSONObject json = new JSONObject(res);
                                    String state = json.getString("state");

                                    // State "11" moves on to setting the password; any other state
                                    // turns into a field error.
                                    if (("11").equals(state)) {
                                        navigateToSetPassword(email);
                                    } else {
                                        String message = json.getString("note");
                                        codeValid = false;
                                        // A missing note makes getString throw before this line,
                                        // so the empty-message case is reached only when the
                                        // server sends "note" as an empty string.
                                        codeErrorMessage = TextUtils.isEmpty(message) ? "" : message;
                                        showCodeError();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } else {
                showNetErrorDialog();
            }
        }
    }

    @Override
    protected boolean isEventSubscribe() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(MsgEvent event) {
        LogUtil.logWarn("VerifyCodeActivity", "------>onEventMainThread =" + event.getMsg());
        if (event == null) return;

        // PasswordSetNewActivity posts this message after the new password is saved, and finishing
        // here removes this step from the back stack.
        switch (event.getMsg()) {
            case "MSG_RESET_PWD_COMPLETED":// 重置密码完成
                finish();
                break;
        }
    }
}
