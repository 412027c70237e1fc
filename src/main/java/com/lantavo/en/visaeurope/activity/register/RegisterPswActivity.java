/*
 * Final registration step: takes a password, encodes it and posts it with the details gathered on
 * the previous screen. launch serializes a RegisterInfoBean and the top-bar texts into the Intent,
 * and init reads them back. The next button runs the checks in onClick and then submitPassword,
 * whose endpoint and success screen both follow hasDefaultTopContents: default texts lead to
 * REGISTER and RegisterSuccseeActivity, any other texts to ACTIVATE_REGISTER and
 * RegisterActivateSuccessActivity.
 */
package com.lantavo.en.visaeurope.activity.register;

import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;

import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.activate.RegisterActivateSuccessActivity;
import com.lantavo.en.visaeurope.activity.user.RegisterSuccseeActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.entity.RegisterInfoBean;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.network.ApiClient;
import com.lantavo.en.visaeurope.ui.RegiestTopbar;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.dalvitra.dpviews.MyEditText;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.PasswordHasher;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RegisterPswActivity extends RegisterBaseActivity {
    private MyEditText passwordInput;
    private MyEditText confirmPasswordInput;
    private List<MyEditText> inputFields;

    /**
     * Null if the Intent has no extras; submitPassword takes every sent detail from it.
     */
    private RegisterInfoBean infoBean;
    private String[] topContents;

    public static void launch(Context context, RegisterInfoBean registerInfoBean, String... topContents) {
        Bundle bundle = new Bundle();
        bundle.putStringArray("bundle_topcontents", topContents);
        bundle.putSerializable("bundle_infobean", registerInfoBean);
        ActivityNavigator.startActivityWithBundle(context, RegisterPswActivity.class, bundle);
    }

    /**
     * True when each entry equals the scheduleTitles entry at the same index; &= keeps comparing
     * after a mismatch, but the result stays false. An empty array gives true. Example: titles
     * equal to the defaults give true, while one changed title gives false.
     */
    private boolean hasDefaultTopContents() {
        boolean hasDefault = true;

        for (int i = 0; i < topContents.length; i++) {
            String title = topContents[i];
            hasDefault &= title.equals(RegisterCreditCardNewActivity.scheduleTitles[i]);
        }

        return hasDefault;
    }

    private void submitPassword() {
        Map<String, String> params = new ArrayMap<>();
        params.put("email", infoBean.getEmail());
        params.put("firstName", infoBean.getFirstname());
        params.put("lastName", infoBean.getLastname());
        params.put("exphone", infoBean.getExphone());
        params.put("phone", infoBean.getPhone());
        params.put("countryId", infoBean.getCountryId());
        params.put("uuid", infoBean.getToken());
        // The token is sent under both uuid and token.
        params.put("token", infoBean.getToken());

        // Reads the confirm field, which onClick has already checked against the password field.
        final String psw = confirmPasswordInput.getText().toString().trim();
        // Only the encoded form is sent; the plain text stays in psw for the success screen.
        params.put("password", PasswordHasher.encode(psw));

        String url = hasDefaultTopContents() ? ApiUrls.REGISTER : ApiUrls.ACTIVATE_REGISTER;

        ObservableRequest.from(ApiClient.ApiClientFactory.createDefaultService().request(url, params))
                .execute(new BaseObserver<BaseResponseEntity>(this) {
                    @Override
                    public void onSuccess(BaseResponseEntity result) {
                        Bundle bundle = new Bundle();
                        // The plain password and the email go to the success screen in this
                        // bundle.
                        bundle.putString("password", psw);
                        bundle.putString("email", infoBean.getEmail());

                        Class targetClazz = RegisterSuccseeActivity.class;

                        // Computed again here; topContents is set only in init, so this matches
                        // the url chosen before the request.
                        if (!hasDefaultTopContents()) {
                            targetClazz = RegisterActivateSuccessActivity.class;
                        }

                        ActivityNavigator.startActivityWithBundle(RegisterPswActivity.this, targetClazz, bundle);
                    }
                });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_register_psw;
    }

    // 原始的 onCreate，由 ActivityTimingLogger 调用
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The whole onCreate is delegated to ActivityTimingLogger, and super.onCreate is reached only
        // through onCreate$___twin___.
        ActivityTimingLogger.logOnCreateTiming(this, savedInstanceState);
    }

    @Override
    protected void init() {
        super.init();
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            topContents = bundle.getStringArray("bundle_topcontents");
            infoBean = (RegisterInfoBean) bundle.getSerializable("bundle_infobean");
        }
    }

    @Override
    protected void initView() {
        RegiestTopbar regiestTopbar = (RegiestTopbar) findViewById(R.id.regiest_topbar);
        regiestTopbar.setTitleContent(2,
                LanguageUtils.getString("register_pass_tip1"),
                LanguageUtils.getString("register_pass_tip2"),
                topContents);


        findViewById(R.id.bt_register_psw_next, true);

        passwordInput = (MyEditText) findViewById(R.id.et_register_psw_psw);
        confirmPasswordInput = (MyEditText) findViewById(R.id.et_register_psw_confirmpsw);

        MyTextView viewPasswordErrorTip = (MyTextView) findViewById(R.id.tv_register_psw_psw_error);
        MyTextView viewConfirmPasswordErrorTip = (MyTextView) findViewById(R.id.tv_register_psw_confirmpsw_error);

        passwordInput.setTag(viewPasswordErrorTip);
        confirmPasswordInput.setTag(viewConfirmPasswordErrorTip);

        inputFields = new ArrayList<>();
        inputFields.add(passwordInput);
        inputFields.add(confirmPasswordInput);

        // Both password fields reuse the required-field watcher from
        // RegisterCreditCardNewActivity.
        passwordInput.addTextChangedListener(new RegisterCreditCardNewActivity.RequiredFieldWatcher(passwordInput));
        confirmPasswordInput.addTextChangedListener(new RegisterCreditCardNewActivity.RequiredFieldWatcher(confirmPasswordInput));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        switch (id) {
            case R.id.bt_register_psw_next:
                // Plain && stops at the first failure, so only one error shows at a time: empty
                // fields first, then password rules, then the mismatch.
                if (CommonUtils.validateRequiredFields(inputFields)
                        && CommonUtils.checkPasswordValid(passwordInput)
                        && CommonUtils.checkPasswordMatch(
                        passwordInput,
                        confirmPasswordInput,
                        LanguageUtils.getString("SignUp_SetPassword_error_notMatch"))) {
                    submitPassword();
                }
                break;
        }
    }
}
