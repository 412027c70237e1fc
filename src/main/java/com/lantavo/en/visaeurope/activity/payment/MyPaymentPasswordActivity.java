/*
 * Confirms a payment with a saved card by asking for the payment password. The card index and
 * order number come from the launching intent, and the Next button checks that the field is not
 * empty. It then loads the card, the password, the order and pwdNote into a PaymentBuilder and
 * starts the payment. On success the response goes back to the caller as the "result" extra with
 * RESULT_OK. On failure the server's pwd_note or a toast is shown. Cancelling posts a close event
 * before finishing, and onDestroy cancels any pending payment call.
 */
package com.lantavo.en.visaeurope.activity.payment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.activity.user.PasswordResetActivity;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.dalvitra.dpviews.MyButton;
import com.lantavo.dalvitra.dpviews.MyEditText;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.ToastUtils;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;
import com.google.android.material.textfield.TextInputLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户保存的银行卡 选中 的确认支付密码Activity
 *
 */

public class MyPaymentPasswordActivity extends AnimatedBaseActivity {

    MyTextView tipsText;
    TextInputLayout passwordLayout;
    MyEditText passwordInput;
    MyTextView forgotText;
    MyTextView errorText;
    MyButton nextButton;

    /**
     * Sent as the payment method id. It stays null if the launching intent had no extras at all.
     */
    String cardIndex;
    private String orderNo;

    /**
     * Created in initData and reused for every attempt, so each Next press overwrites the previous
     * card, password, order and return URL.
     */
    private PaymentPayModel.PaymentBuilder payModel;
    /**
     * Empty on the first attempt. After a failed attempt it holds that response's intentId, which
     * the next attempt sends as the return URL.
     */
    String pwdNote = "";


    /**
     * One helper for both states: an error gives the field a red stroke and shows the message, and
     * clearing it restores the gray stroke and hides the message view (GONE, so it takes no
     * space).
     */
    private void showFieldError(View field, MyTextView errorView, String message, Boolean isError) {
        if (isError) {
            field.setBackgroundResource(R.drawable.coner_et_register_red_stroke);
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(message);
        } else {
            field.setBackgroundResource(R.drawable.coner_et_register_gray_stroke);
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Posts MSG_CLOSE_PAY_PASSWORD_NO_COST on the default EventBus before finishing, so listeners
     * hear that the screen closed without a payment. The back arrow and the system back key both
     * lead here.
     */
    private void closeWithCancel() {
        EventBus.getDefault().post(new MsgEvent("MSG_CLOSE_PAY_PASSWORD_NO_COST"));
        finish();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_mypayment_password;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    private void openPasswordReset() {
        ActivityNavigator.startActivity(this, PasswordResetActivity.class);
    }

    /**
     * Called by the Next button with the trimmed text. An empty string shows the tips text as the
     * error and blocks the payment. Anything else clears the error.
     */
    private boolean validatePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            showFieldError(passwordLayout, errorText, MyApplication.translate("Payment_Password_Tips"), true);
            return false;
        }
        showFieldError(passwordLayout, errorText, "", false);
        return true;
    }

    @Override
    protected void init() {
        super.init();
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // A missing key gives an empty string rather than null. If the bundle itself is
                // absent, both fields keep their null defaults.
                cardIndex = bundle.containsKey("cardIndex") ? bundle.getString("cardIndex") : "";
                orderNo = bundle.containsKey("orderNo") ? bundle.getString("orderNo") : "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading the extras closes the screen, because there is no card or
            // order to pay with.
            finish();
        }
    }

    @Override
    protected void initData() {
        payModel = new PaymentPayModel.PaymentBuilder(this);
    }

    @Override
    protected void initView() {
        passwordLayout = findViewById(R.id.payment_password_til);
        tipsText = findViewById(R.id.payment_password_tv);
        passwordInput = findViewById(R.id.payment_password_et);
        forgotText = findViewById(R.id.tv_payment_forgot_password);
        errorText = findViewById(R.id.payment_password_error_tv);
        findViewById(R.id.btn_back, true);
        nextButton = findViewById(R.id.payment_password_next_btn);
        nextButton.setOnClickListener(this);
        // Validates live on every edit, with a different message from the one the Next button
        // uses. The watcher checks the untrimmed text, so "   " clears the error here but still
        // fails validatePassword after trimming.
        passwordInput.addTextChangedListener(
                new PasswordTextWatcher(passwordLayout, errorText, MyApplication.translate("SignUp_SetPassword_error_passwordEmpty"))
        );
        setTitle("Payment_Password_Title");
        passwordLayout.setHint(MyApplication.translate("Payment_Password_Password_PlaceHolder"));
        tipsText.setText(MyApplication.translate("Payment_Password_Tips"));
        nextButton.setText(MyApplication.translate("Payment_Password_Continue"));
        forgotText.setText(MyApplication.translate("Payment_Password_Forgot_Password"));
        forgotText.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posts the cancel event after the default back handling, as the back arrow does.
        closeWithCancel();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                closeWithCancel();
                break;
            case R.id.payment_password_next_btn:
                // The text is read and trimmed twice, once to validate and once to send. Both
                // reads see the same value because nothing changes the field in between.
                if (validatePassword(passwordInput.getText().toString().trim())) {
                    payModel.setPaymentMethodId(cardIndex);
                    payModel.setPayPassword(passwordInput.getText().toString().trim());
                    payModel.setOrderNo(orderNo);
                    // On the first attempt this is the empty string. After a failure it carries
                    // the intentId from the previous response.
                    payModel.setReturnUrl(pwdNote);
                    payModel.build2().startPaymentWithDetailedCallback(
                            new PaymentPayModel.PaymentDetailedCallback(this) {
                                @Override
                                public void onSuccessWithData(String responseData) {
                                    finishWithResult(responseData);
                                }

                                @Override
                                public void onFailure(String result, String errorMessage, String id, String intentId) {
                                    // Stored before the error is shown, so the next press of Next
                                    // sends this intentId even when it is null or empty.
                                    pwdNote = intentId;

                                    // A non-empty result is parsed as a JSON object. A
                                    // non-empty pwd_note is shown on the field and no toast
                                    // appears; every other failure shows errorMessage as a toast.
                                    if (!TextUtils.isEmpty(result)) {
                                        JSONObject resp = JSON.parseObject(result);
                                        String message = resp.containsKey("pwd_note") ? resp.getString("pwd_note") : "";
                                        if (!TextUtils.isEmpty(message)) {
                                            showFieldError(passwordLayout, errorText, message, true);
                                            return;
                                        }
                                    }
                                    ToastUtils.showToast(errorMessage);
                                }
                            }
                    );
                }
                break;
            case R.id.tv_payment_forgot_password:
                openPasswordReset();
                break;
            default:
                break;
        }
    }

    /**
     * Rebinds the same red/gray error styling as showFieldError, but with a fixed view and message
     * captured at construction.
     */
    private class PasswordTextWatcher implements TextWatcher {
        View inputView;
        MyTextView errorView;
        String errorMessage;

        private PasswordTextWatcher(View inputView, MyTextView errorView, String errorMessage) {
            this.inputView = inputView;
            this.errorView = errorView;
            this.errorMessage = errorMessage;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // s.toString() is not trimmed here, so whitespace-only input counts as non-empty.
            if (TextUtils.isEmpty(s.toString())) {
                showFieldError(inputView, errorView, errorMessage, true);
            } else {
                showFieldError(inputView, errorView, "", false);
            }
        }
    }


    /**
     * Hands the raw payment response back under the "result" extra with RESULT_OK. The caller must
     * read it in its activity-result handling.
     */
    private void finishWithResult(String result) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("result", result);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the builder's outstanding request, so a callback cannot arrive for an activity
        // that is already gone.
        payModel.cancelPrevious();
    }
}
