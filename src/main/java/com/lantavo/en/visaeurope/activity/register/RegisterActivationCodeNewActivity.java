/*
 * Collects a membership number and a code, checks that both are filled in, and sends them to the
 * activation-code endpoint. initView builds the step header and wires the inputs to required-field
 * watchers and the number formatter, and onClick runs validation before submitActivationCode. On
 * success, a logged-in user goes to the activation-success screen in card-adding mode and anyone
 * else goes to the more-info step with the returned uuid. On failure, the server message is shown
 * on the matching field or in a toast.
 */
package com.lantavo.en.visaeurope.activity.register;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.activate.RegisterActivateSuccessActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.RegisterMoreInfoEntity;
import com.lantavo.en.visaeurope.net.entity.UuidEntity;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.ui.RegiestTopbar;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.dalvitra.dpviews.MyEditText;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.ToastUtils;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RegisterActivationCodeNewActivity extends RegisterBaseActivity {
    private MyEditText membershipNoInput;
    private MyEditText dragonCodeInput;
    private List<MyEditText> inputFields;

    /**
     * These step titles are passed on to the more-info screen through launch. Because the array is
     * static, they are resolved once when the class is initialized and do not follow a later
     * language change.
     */
    public static String[] scheduleNames = {
            LanguageUtils.getString("register_activation_Schedule1"),
            LanguageUtils.getString("register_Schedule2"),
            LanguageUtils.getString("register_Schedule3")
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_register_active_code_new;
    }

    @Override
    protected void initView() {
        RegiestTopbar topTab = findViewById(R.id.regiest_topbar);
        topTab.setTitleContent(0,
                LanguageUtils.getString("register_activation_tip1"),
                LanguageUtils.getString("register_activation_tip2"),
                scheduleNames
        );

        // Hiding the step strip depends on the same login check that onSuccess uses to skip the
        // more-info step.
        if (MyApplication.isLoggedIn()) {
            topTab.getScheduleTopView().setVisibility(View.GONE);
        }

        findViewById(R.id.bt_register_active_next, true);

        membershipNoInput = findViewById(R.id.et_register_active_no);
        dragonCodeInput = findViewById(R.id.et_register_active_code);

        MyTextView tvNo = findViewById(R.id.tv_register_active_no);
        MyTextView tvCode = findViewById(R.id.tv_register_active_code);

        // Each input carries its label view as its tag, so code that is handed only the input can
        // reach its label.
        membershipNoInput.setTag(tvNo);
        dragonCodeInput.setTag(tvCode);

        // validateRequiredFields receives the inputs in this order: the number first, then the
        // code.
        inputFields = new ArrayList<>();
        inputFields.add(membershipNoInput);
        inputFields.add(dragonCodeInput);

        membershipNoInput.addTextChangedListener(new RegisterCreditCardNewActivity.RequiredFieldWatcher(membershipNoInput));
        dragonCodeInput.addTextChangedListener(new RegisterCreditCardNewActivity.RequiredFieldWatcher(dragonCodeInput));

        CommonUtils.addCardNumberFormatter(membershipNoInput);
        // The 19-character cap applies to the field text, which submit later strips of spaces.
        CommonUtils.setMaxLength(membershipNoInput, 19);
    }

    // Delegates to the timing hook, which calls onCreateOriginal
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivationCodeCreateTracer.traceOnCreate(this, savedInstanceState);
    }

    /**
     * onCreate never calls super itself, so the base onCreate runs only through this method.
     * Android throws SuperNotCalledException if Activity.onCreate is never reached.
     */
    final void onCreateOriginal(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs for every view before the next-button check, so base-class click
        // handling is kept.
        super.onClick(v);
        if (v.getId() == R.id.bt_register_active_next) {
            // Nothing is sent unless both required inputs pass validation.
            if (CommonUtils.validateRequiredFields(inputFields)) {
                submitActivationCode();
            }
        }
    }

    private void submitActivationCode() {
        Map<String, String> params = new ArrayMap<>();
        // Every space is removed, so "1234 5678 9012" is sent as "123456789012"; the code is only
        // trimmed at its ends.
        params.put("membershipNo", membershipNoInput.getText().toString().replace(" ", "").trim());
        params.put("pwd", dragonCodeInput.getText().toString().trim());
        ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.REGISTER_ACTIVATION_CODE_URL, params))
                .execute(new BaseObserver<RegisterMoreInfoEntity<UuidEntity>>(this) {
                    @Override
                    public void onSuccess(RegisterMoreInfoEntity<UuidEntity> data) {
                        // A member's code adds the card to the account, as on the Visa card path.
                        if (MyApplication.isLoggedIn()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "type_add_card");
                            ActivityNavigator.startActivityWithBundle(RegisterActivationCodeNewActivity.this, RegisterActivateSuccessActivity.class, bundle);
                            // The return ends the logged-in path before the more-info screen can
                            // be launched.
                            return;
                        }
                        // The uuid from the response and the same step titles carry the flow into
                        // the more-info step.
                        RegisterMoreInfoNewActivity.launch(RegisterActivationCodeNewActivity.this, data.getData().getUuid(), scheduleNames);
                    }

                    @Override
                    public void onFailed(ParaseData<RegisterMoreInfoEntity<UuidEntity>> parseData, String msg) {
                        String errorCode = parseData.data.getErrorCode();

                        // An empty message shows nothing, whatever the error code.
                        if (!TextUtils.isEmpty(msg)) {
                            // The server's "activationCode" error is shown on the
                            // membership-number field and "dragonCode" on the code field; any
                            // other code becomes a toast.
                            if ("activationCode".equals(errorCode)) {
                                CommonUtils.setViewVisible(membershipNoInput, true, msg);
                            } else if ("dragonCode".equals(errorCode)) {
                                CommonUtils.setViewVisible(dragonCodeInput, true, msg);
                            } else {
                                ToastUtils.show(msg);
                            }
                        }
                    }
                });
    }
}
