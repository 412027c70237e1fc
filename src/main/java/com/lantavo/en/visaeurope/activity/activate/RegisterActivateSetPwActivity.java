/*
 * Lets a user choose and confirm a password to finish an activation, then moves on to the success
 * screen. initView reads the key and email from the intent, wires the fields and gives each field
 * two listeners that flag it when empty, one as the user types and one when the field loses focus.
 * Tapping Next runs validatePasswords on the trimmed text, checks the network, and calls
 * requestRegister, which posts the key with a hashed password. A reply whose state is "11" makes
 * navigateToSuccess forward the typed password and email to RegisterActivateSuccessActivity and
 * close this screen; otherwise the server note appears under the password field. showFieldError is
 * the one place that switches a field between its red and gray border and shows or hides its error
 * text.
 */
package com.lantavo.en.visaeurope.activity.activate;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.RegisterEntity;
import com.lantavo.en.visaeurope.network.api.ApiClient;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.dalvitra.dpviews.MyButton;
import com.lantavo.dalvitra.dpviews.MyEditText;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.lantavo.dalvitra.utils.PasswordHasher;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import com.gyf.immersionbar.ImmersionBar;

import app.font.FontCache;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The view fields are looked up in initView, so onClick, the validators and the listeners all
 * assume initView has already run.
 */
public class RegisterActivateSetPwActivity extends AnimatedBaseActivity {
    MyTextView title;
    MyTextView tipsView;
    MyTextView passwordLabel;
    MyTextView confirmPasswordLabel;
    MyEditText passwordEdit;
    MyEditText confirmPasswordEdit;
    MyTextView passwordError;
    MyTextView confirmPasswordError;
    MyButton nextButton;

    /**
     * Activation key sent as "key" by requestRegister; it stays null when the intent has no extras
     * and becomes "" when the extras lack it.
     */
    private String key;
    /**
     * Not used on this screen except to be forwarded to the success screen, which uses it to log
     * in; it follows the same null and "" rules as key.
     */
    private String email;

    @Override
    protected void initView() {
        // Any exception while reading the extras is printed, and view setup carries on with key
        // and email left as they were.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                key = bundle.containsKey("key") ? bundle.getString("key") : "";
                email = bundle.containsKey("email") ? bundle.getString("email") : "";
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        title = findViewById(R.id.user_tv_title);
        title.setTypeface(FontCache.getMontserratBold());
        tipsView = findViewById(R.id.register_tips_context);
        passwordLabel = findViewById(R.id.register_password_tv);
        confirmPasswordLabel = findViewById(R.id.register_confirm_password_tv);

        passwordEdit = findViewById(R.id.register_password_et);
        confirmPasswordEdit = findViewById(R.id.register_confirm_password_et);
        passwordError = findViewById(R.id.register_password_error_tv);
        confirmPasswordError = findViewById(R.id.register_confirm_password_error_tv);

        ImageButton backButton = findViewById(R.id.btn_back, true);
        nextButton = findViewById(R.id.register_next_btn);
        // Only the Next button is registered here; onClick checks for its id after the base class
        // has handled the click.
        nextButton.setOnClickListener(this);

        // Each edit shows or clears its own error label on every text change, using a
        // field-specific empty message rather than the generic "SignUp_error_empty" that
        // validatePasswords uses on submit.
        passwordEdit.addTextChangedListener(new EmptyTextWatcher(passwordEdit, passwordError, MyApplication.translate("SignUp_SetPassword_error_passwordEmpty")));
        confirmPasswordEdit.addTextChangedListener(new EmptyTextWatcher(confirmPasswordEdit, confirmPasswordError, MyApplication.translate("SignUp_SetPassword_error_confirmPasswordEmpty")));
        // Leaving an empty field also flags it, which catches a field the user passes through
        // without typing; gaining focus, or leaving with text in the field, changes nothing.
        passwordEdit.setOnFocusChangeListener(new FocusEmptyListener(passwordEdit, passwordError, MyApplication.translate("SignUp_SetPassword_error_passwordEmpty")));
        confirmPasswordEdit.setOnFocusChangeListener(new FocusEmptyListener(confirmPasswordEdit, confirmPasswordError, MyApplication.translate("SignUp_SetPassword_error_confirmPasswordEmpty")));

        // The view array and the key array are parallel, so they must keep the same order and
        // length.
        LanguageUtils.setTexts(new TextView[]{title, tipsView, passwordLabel, confirmPasswordLabel, nextButton},
                new String[]{"SignUp_SetPassword_title", "SignUp_SetPassword_promptMessage",
                        "SignUp_SetPassword_password_title", "SignUp_SetPassword_confirmPassword_title",
                        "SignUp_SetPassword_activeBtnTitle"});
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.register_next_btn) {
            // Both fields are trimmed before checking, so "  abc  " and "abc" count as the same
            // password, and the trimmed text is what gets hashed and sent.
            if (validatePasswords(passwordEdit.getText().toString().trim(), confirmPasswordEdit.getText().toString().trim())) {
                if (NetWorkUtils.isNetworkAvailable(this)) {
                    // The network is checked only after both fields pass, so invalid input never
                    // brings up the offline dialog.
                    requestRegister(key, passwordEdit.getText().toString().trim());
                } else {
                    showNetErrorDialog();
                }
            }
        }
    }

    /**
     * 验证密码
     */
    private boolean validatePasswords(String password, String confirmPassword) {
        // Both fields are always checked even when the first one fails, so a single tap marks
        // every problem; success stays true only if no branch sets it to false.
        boolean success = true;
        if (TextUtils.isEmpty(password)) {
            showFieldError(passwordEdit, passwordError, MyApplication.translate("SignUp_error_empty"), true);
            success = false;
        } else {
            // The format rules live in CommonUtils.isValidPassword; a password that passes has its
            // earlier error cleared here.
            if (CommonUtils.isValidPassword(password)) {
                showFieldError(passwordEdit, passwordError, "", false);
            } else {
                showFieldError(passwordEdit, passwordError, MyApplication.translate("V2.4_SignUp_SetPassword_error"), true);
                success = false;
            }
        }

        if (TextUtils.isEmpty(confirmPassword)) {
            showFieldError(confirmPasswordEdit, confirmPasswordError, MyApplication.translate("SignUp_error_empty"), true);
            success = false;
        } else {
            // The match test runs even when the first password failed the format check, so a
            // rejected password typed the same way twice shows an error only under the first
            // field.
            if (password.equals(confirmPassword)) {
                showFieldError(confirmPasswordEdit, confirmPasswordError, "", false);
            } else {
                showFieldError(confirmPasswordEdit, confirmPasswordError, MyApplication.translate("SignUp_SetPassword_error_notMatch"), true);
                success = false;
            }
        }
        return success;
    }

    /**
     * 注册激活
     */
    private void requestRegister(final String key, final String password) {
        // Disabling Next stops a second submit while the request runs; onEnd makes it clickable
        // again.
        nextButton.setClickable(false);
        // Only the hashed value goes into the request map; the plain text stays in the edit field
        // for navigateToSuccess.
        final String pwd = PasswordHasher.hash(password);
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("password", pwd);
        // The map is posted to REGISTER_SET_PASSWORD, and the reply is parsed into a
        // RegisterEntity for onSuccess.
        ObservableRequest<RegisterEntity> observableRequest = ObservableRequest.from(ApiClient.
                createDefaultService().getPostMapString(ApiUrls.REGISTER_SET_PASSWORD, map));
        AbsObserver.ObserverConfig observerConfig = new AbsObserver.ObserverConfig();
        // Asks the base observer to show its loading indicator for this request.
        observerConfig.setShowLoading(true);
        observableRequest.execute(new BaseObserver<RegisterEntity>(this, observerConfig) {
            @Override
            public void onEnd() {
                super.onEnd();
                nextButton.setClickable(true);
            }

            @Override
            public void onSuccess(RegisterEntity entity) {
                try {
                    String state = entity.getState();
                    String note = entity.getNote();
                    // Only state "11" moves on; a null state makes equals throw, the catch below
                    // prints it, and the user sees no change.
                    if (state.equals("11")) {
                        navigateToSuccess(entity.getSuccessNote());
                    } else {
                        // Any other state with a note shows that note under the password field;
                        // with an empty note nothing is shown and the button is simply re-enabled
                        // in onEnd.
                        if (!TextUtils.isEmpty(note)) {
                            showFieldError(passwordEdit, passwordError, note, true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 注册激活成功
     */
    private void navigateToSuccess(String successNote) {
        // The success screen reads these extras, and any type other than "type_add_card", such as
        // "type_register" here, makes it log in with the password and email below.
        Bundle bundle = new Bundle();
        bundle.putString("successNote", successNote);
        // The trimmed plain password is passed on because the success screen hashes it itself
        // before logging in.
        bundle.putString("password", passwordEdit.getText().toString().trim());
        bundle.putString("email", email);
        bundle.putString("type", "type_register");
        ActivityNavigator.startActivityWithBundle(this, RegisterActivateSuccessActivity.class, bundle);
        // Finishing takes this form off the back stack once activation has succeeded.
        finish();
    }

    /**
     * isShow true paints the red border and shows the text; false paints the gray border and hides
     * the label without reading text, which is why callers pass "" when clearing.
     */
    private void showFieldError(MyEditText et, MyTextView textView, String text, Boolean isShow) {
        if (isShow) {
            et.setBackgroundResource(R.drawable.coner_et_register_red_stroke);
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        } else {
            et.setBackgroundResource(R.drawable.coner_et_register_gray_stroke);
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Watcher bound to one field, its label and its empty message; the text is not trimmed here,
     * so a field holding only spaces passes this check but fails validatePasswords as empty.
     */
    private class EmptyTextWatcher implements TextWatcher {
        MyEditText editText;
        MyTextView errorView;
        String message;

        private EmptyTextWatcher(MyEditText editText, MyTextView errorView, String message) {
            this.editText = editText;
            this.errorView = errorView;
            this.message = message;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                showFieldError(editText, errorView, message, true);
            } else {
                showFieldError(editText, errorView, "", false);
            }
        }
    }

    /**
     * Focus listener that only ever sets the error; clearing it is left to EmptyTextWatcher once
     * the user types.
     */
    private class FocusEmptyListener implements View.OnFocusChangeListener {

        MyEditText editText;
        MyTextView errorView;
        String message;

        private FocusEmptyListener(MyEditText editText, MyTextView errorView, String message) {
            this.editText = editText;
            this.errorView = errorView;
            this.message = message;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus && TextUtils.isEmpty(editText.getText().toString())) {
                showFieldError(editText, errorView, message, true);
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_register_activate_set_pw;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar mImmersionBar = getImmersionBar();
        // Pads the layout's top bar so it sits below the status bar; init applies the settings and
        // has to come last.
        mImmersionBar.titleBar(R.id.user_topbar_layout);
        mImmersionBar.init();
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
        // Hands the activity and its saved state to RegisterActivateSetPwHook.traceOnCreate
        // instead of calling super.onCreate here; the superclass call can be reached through the
        // twin method above.
        RegisterActivateSetPwHook.traceOnCreate(this,savedInstanceState);
    }
}
