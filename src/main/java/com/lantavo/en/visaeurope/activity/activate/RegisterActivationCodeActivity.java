/*
 * Collects a membership number and an activation code, posts them, and routes the user according
 * to the reply. submitForm marks each empty field through showFieldError, and when both are filled
 * and a network is present it sends the number without spaces, plus the code, to
 * ACTIVATE_MEMBERSHIP. handleResponse shows the server's notes for each field and stops unless a
 * key came back. With a key, a reply that lacks successNote for a logged-out user opens the detail
 * form with that key; otherwise state "11" opens the success screen in add-card mode. The two text
 * watchers only clear a field's error once the field holds text again.
 */
package com.lantavo.en.visaeurope.activity.activate;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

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
import com.lantavo.dalvitra.utils.Logger;

import com.gyf.immersionbar.ImmersionBar;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 激活会籍界面，输入会籍号和激活码
 */
public class RegisterActivationCodeActivity extends AnimatedBaseActivity {

    /**
     * Assigned in initView and read by the watchers, submitForm and handleResponse.
     */
    private MyEditText memberNoEdit;
    private MyEditText codeEdit;
    private MyTextView memberNoError;
    private MyTextView codeError;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_register_active_code;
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
        ImageButton ibBack = findViewById(R.id.btn_back, true);

        MyTextView tvCardHolders = findViewById(R.id.tv_card_holders);
        tvCardHolders.setText(MyApplication.translate("V2.4_selectCreate_Aera_Title"));
        MyTextView userTvTitle = findViewById(R.id.user_tv_title);
        userTvTitle.setText(MyApplication.translate("V2.4_Activate_Membership_title"));
        MyTextView tvActiveNo = findViewById(R.id.tv_active_no_hint);
        tvActiveNo.setText(MyApplication.translate("V2.4_Activate_Membership_membership_no"));
        MyTextView tvActiveCode = findViewById(R.id.tv_active_code_hint);
        tvActiveCode.setText(MyApplication.translate("V2.4_Activate_Membership_membership_title"));

        memberNoEdit = findViewById(R.id.et_active_member_no);
        codeEdit = findViewById(R.id.et_active_code);

        // The watchers read memberNoError and codeError, which are assigned only a few lines
        // below, so a text change before that point would reach a null label.
        memberNoEdit.addTextChangedListener(memberNoWatcher);
        codeEdit.addTextChangedListener(codeWatcher);

        memberNoError = findViewById(R.id.tv_member_no_error);
        codeError = findViewById(R.id.tv_activation_code_error);

        MyButton btnContinue = findViewById(R.id.btn_continue, true);
        btnContinue.setText(MyApplication.translate("V2.4_Activate_Membership_btn"));

        // The number field gets the CommonUtils card-number formatter and a 19-character cap; the
        // cap counts any spaces in the field, and submitForm strips them before sending.
        CommonUtils.addCardNumberFormatter(memberNoEdit);
        CommonUtils.setMaxLength(memberNoEdit, 19);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_continue:
                submitForm();
                break;
        }
    }

    /**
     * Clears the member-number error as soon as the field holds non-blank text; emptying the field
     * again does not bring the error back, which waits for the next submit.
     */
    private TextWatcher memberNoWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().trim().length() > 0) {
                memberNoEdit.setBackgroundResource(R.drawable.corner_et_reset_pwd_gray);
                memberNoError.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Same rule as memberNoWatcher, applied to the activation code field and its label.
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
            if (s.toString().trim().length() > 0) {
                codeEdit.setBackgroundResource(R.drawable.corner_et_reset_pwd_gray);
                codeError.setVisibility(View.GONE);
            }
        }
    };

    private void showFieldError(String content, String tips, TextView warnTv, EditText editText) {
        int resId;
        // The error shows only when content is empty and tips is not. submitForm passes the typed
        // value, so a filled field is cleared; handleResponse passes "", so a server note appears
        // and an empty note clears the field. For example, content "" with tips "Required" gives a
        // visible label and a red border.
        if (!TextUtils.isEmpty(content) || TextUtils.isEmpty(tips)) {
            warnTv.setVisibility(View.GONE);
            resId = R.drawable.corner_et_reset_pwd_gray;
        } else {
            warnTv.setVisibility(View.VISIBLE);
            warnTv.setText(tips);
            resId = R.drawable.corner_et_reset_pwd_red;
        }
        editText.setBackgroundResource(resId);
    }

    /**
     * 跳到激活成功页面，类型为添加卡
     */
    private void goToAddCard() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "type_add_card");
        ActivityNavigator.startActivityWithBundle(this, RegisterActivateSuccessActivity.class, bundle);
        // Unlike goToFillDetail, this closes the form once the add-card path is taken.
        finish();
    }

    /**************************************
     * 注册逻辑
     **************************************/
    private void submitForm() {
        String memberNoErrorText = MyApplication.translate("V2.4_Activate_Membership_Membership_error");
        String codeErrorText = MyApplication.translate("V2.4_Activate_Membership_pwd_error");
        String no = memberNoEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        // Both fields are marked before the early return, so a single tap flags every empty field
        // at once.
        showFieldError(no, memberNoErrorText, memberNoError, memberNoEdit);
        showFieldError(code, codeErrorText, codeError, codeEdit);

        if (TextUtils.isEmpty(no) || TextUtils.isEmpty(code)) return;
        if (NetWorkUtils.isNetworkAvailable(this)) {
            Map<String, String> map = new HashMap<>();
            // Spaces are removed from the number, so "1234 5678" is sent as "12345678"; the code
            // is only trimmed and keeps any inner spaces.
            map.put("membershipNo", no.replace(" ", ""));
            map.put("pwd", code);
            ObservableRequest<String> observableRequest = ObservableRequest.from(ApiClient.
                    createDefaultService().getPostMapString(ApiUrls.ACTIVATE_MEMBERSHIP, map));
            AbsObserver.ObserverConfig observerConfig = new AbsObserver.ObserverConfig();
            observerConfig.setShowLoading(true);
            observableRequest.execute(new BaseObserver<String>(this, observerConfig) {

                @Override
                public void onError(String message) {
                    super.onError(message);
                    // A transport error shows the network dialog after the base observer has
                    // handled the error.
                    showNetErrorDialog();
                }

                @Override
                public void onSuccess(String entity) {
                    try {
                        // Any exception while handling the reply is printed, and the form stays as
                        // it is.
                        handleResponse(entity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            showNetErrorDialog();
        }
    }

    /**
     * 处理响应内容
     */
    private void handleResponse(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // optString returns "" for a missing name, so these values are never null, and the
            // isEmpty and equals checks below cannot throw on null.
            String key = json.optString("key");
            String successNote = json.optString("successNote");

            String dragoncardNote = json.optString("dragoncardNote");
            String activationNote = json.optString("activationNote");
            // Each call shows its note under the matching field, or clears that field's error when
            // the note is empty.
            showFieldError("", dragoncardNote, memberNoError, memberNoEdit);
            showFieldError("", activationNote, codeError, codeEdit);
            // Logs only whether a key arrived, never its value.
            Logger.logWarn(TAG, "key -->" + (TextUtils.isEmpty(key) ? "empty" : "received"));
            // Without a key nothing more happens, and the notes above are the user's only
            // feedback.
            if (TextUtils.isEmpty(key)) return;
            // 没有successNote且未登录时跳到信息补全界面，否则state为11时进入添加卡流程
            if (TextUtils.isEmpty(successNote) && !MyApplication.isLoggedIn()) {
                // This screen is not finished, so Back from the detail form returns here.
                goToFillDetail(key);
            } else {
                String state = json.optString("state");
                // Reached by a logged-in user or by a reply that carries successNote; only state
                // "11" moves on.
                if (state.equals("11")) {
                    goToAddCard();
                } else {
                    String note = json.optString("note");
                    // Any other state shows the reply's note under the member-number field, or
                    // clears that field's error when the note is empty.
                    showFieldError("", note, memberNoError, memberNoEdit);
                }

            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 跳到补全信息界面，并携带key
     */
    private void goToFillDetail(String key) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        ActivityNavigator.startActivityWithBundle(this, RegisterActivateFillInDetailActivity.class, bundle);
    }

    /**
     * Package-private final method that calls the superclass onCreate, since the override below
     * does not call it itself.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes the activity and its saved state to RegisterActivationCodeHook.traceOnCreate
        // instead of calling super.onCreate here.
        RegisterActivationCodeHook.traceOnCreate(this,savedInstanceState);
    }
}
