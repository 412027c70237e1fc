/*
 * Signs a cardholder in and then routes them on according to what the server returns. initView
 * reads an optional "from" extra into source, which sets the layout and decides the path after
 * login. The shared text watcher keeps the login button enabled only while both fields hold
 * non-blank text, and onPause and onResume save and restore the last login id for the current area
 * code. After a successful login the user either goes straight to card registration (add-new-card
 * source) or the membership card is fetched. A parseable card is cached and opens the membership
 * screen; anything else clears the cached card and opens the main screen.
 */
package com.lantavo.en.visaeurope.activity.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.activity.MainActivity;
import com.lantavo.en.visaeurope.activity.MembershipActivity;
import com.lantavo.en.visaeurope.activity.activate.RegisterActivateSelectMethodActivity;
import com.lantavo.en.visaeurope.cache.MembershipCardCache;
import com.lantavo.en.visaeurope.cache.UserLoginListCache;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.present.LoginPresent;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.DragonCardEntity;
import com.lantavo.en.visaeurope.net.entity.LoginUserInfoEntity;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.AreaCodeUtils;
import com.lantavo.dalvitra.dpviews.MyEditText;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.KeyboardUtils2;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.lantavo.dalvitra.utils.PasswordHasher;
import com.lantavo.dalvitra.utils.ToastUtils;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;
import com.lantavo.dalvitra.utils.language.LanguageUtils;
import com.gyf.immersionbar.ImmersionBar;

import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AnimatedBaseActivity {
    private MyTextView titleText;
    private MyTextView forgetPasswordText;
    private MyTextView loginButton;
    private MyTextView signupText;
    private MyTextView tipsText;
    private LinearLayout tipsLayout;
    private MyEditText usernameEdit;
    private MyEditText passwordEdit;
    private ImageView clearButton;
    /**
     * Holds the "from" extra, and stays empty when that extra is absent; an empty value matches
     * neither case in updateLayoutForSource and skips the add-card shortcut after login.
     */
    private String source = "";

    /**
     * Attached to both fields, so it runs on every edit of either one; the clear button follows
     * only the username, while the login button state is recomputed from both fields.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean shouldShow = usernameEdit.getText().toString().length() > 0;
            clearButton.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
            updateLoginButton();
        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar bar = getImmersionBar();
        bar.titleBarMarginTop(R.id.rl_top);
        bar.init();
    }

    @Override
    protected void initView() {
        // The extras are read inside a try block, so a problem with the intent leaves source at
        // its empty default instead of stopping setup.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                source = extras.containsKey("from") ? extras.getString("from") : "";
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        titleText = findViewById(R.id.tv_title);
        usernameEdit = findViewById(R.id.et_login_id);
        passwordEdit = findViewById(R.id.et_login_password);
        // Each view fetched with the extra true argument is one that onClick switches on; the
        // remaining views are only read or relabelled.
        clearButton = (ImageView) findViewById(R.id.iv_login_delete, true);
        forgetPasswordText = (MyTextView) findViewById(R.id.tv_forget_password, true);
        loginButton = (MyTextView) findViewById(R.id.tv_login, true);
        usernameEdit.addTextChangedListener(inputWatcher);
        passwordEdit.addTextChangedListener(inputWatcher);
        findViewById(R.id.btn_back, true);
        signupText = (MyTextView) findViewById(R.id.tv_login_signup, true);
        tipsText = findViewById(R.id.tv_tips);
        tipsLayout = findViewById(R.id.ll_imgtips);

        TextView[] textViews = {usernameEdit, passwordEdit};
        String[] textKeys = {
                "Login_UserName_cemea",
                "Login_Password"};
        TextView[] titleViews = {titleText, forgetPasswordText, loginButton, tipsText};
        String[] titleKeys = {
                "login_title_Cardholders",
                "Login_ForgetPasswordButton",
                "welcome_title_Login",
                "Login_Add_Membership_Card_Tips_title"};

        LanguageUtils.setHints(textViews, textKeys);
        LanguageUtils.setTexts(titleViews, titleKeys);
        // Runs after setHints, so this key's text replaces whatever hint setHints gave the
        // username field.
        usernameEdit.setHint(LanguageUtils.getString("Login_UserName"));
        updateLayoutForSource();

        // Sets the starting button state: with both fields empty the button begins disabled, and a
        // later prefill in onResume passes through the watcher.
        updateLoginButton();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_login:
                if (NetWorkUtils.isNetworkAvailable(this)) {
                    attemptLogin();
                    return;
                }
                break;
            case R.id.tv_login_signup:
                openRegister();
                return;
            case R.id.btn_back:
                finish();
                return;
            case R.id.tv_forget_password:
                if (NetWorkUtils.isNetworkAvailable(this)) {
                    openPasswordReset();
                    return;
                }
                break;
            case R.id.iv_login_delete:
                usernameEdit.setText("");
                clearButton.setVisibility(View.GONE);
                // Clears the id and reopens the keyboard on that field; the watcher also runs on
                // this setText and disables the login button.
                KeyboardUtils2.showKeyboard(usernameEdit);
                return;
            default:
                return;
        }
        // Only reached when a network-dependent action was clicked while offline
        showNetErrorDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Remember the entered login id for the current area
        String username = usernameEdit.getText().toString().trim();
        // Runs on every pause, including when the screen is left after login, and passes the
        // trimmed id even when it is empty.
        UserLoginListCache.addLoginUser(AreaCodeUtils.getAreaCode(), username);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String username = usernameEdit.getText().toString().trim();
        // Prefills only a blank field, so text the user already typed survives a resume; the empty
        // username is passed as the lookup's second argument.
        if (TextUtils.isEmpty(username)) {
            String lastUser = UserLoginListCache.getLastLoginUser(AreaCodeUtils.getAreaCode(), username);
            usernameEdit.setText(lastUser);
            usernameEdit.setSelection(safeLength(lastUser));
        }
    }

    /**
     * Counts null as length 0, so placing the caret after a lookup that returned nothing does not
     * dereference null; otherwise the caret goes to the end of the restored id.
     */
    private int safeLength(String text) {
        return text != null ? text.length() : 0;
    }

    private void openPasswordReset() {
        ActivityNavigator.startActivity(this, PasswordResetActivity.class);
    }

    private void openMain() {
        ActivityNavigator.startActivity(this, MainActivity.class);
        finish();
    }

    private void openRegister() {
        ActivityNavigator.startActivity(this, RegisterActivateSelectMethodActivity.class);
        // Posted after registration is started and before this screen finishes, so subscribers
        // learn that login handed off to registration.
        EventBus.getDefault().post(new MsgEvent("login_goto_register"));
        finish();
    }

    private void openAddCardRegister() {
        Bundle bundle = new Bundle();
        // Passes the same source value that chose this route, so the registration screen knows it
        // was opened from the add-card path.
        bundle.putString("from", "area_router_add_new_card");
        ActivityNavigator.startActivityWithBundle(this, RegisterActivateSelectMethodActivity.class, bundle);
        finish();
    }

    private void attemptLogin() {
        // Both values are trimmed, so a whitespace-only password counts as empty and leading or
        // trailing spaces are never sent.
        String login = usernameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(login)) {
            ToastUtils.showToast(MyApplication.translate("Login_UserName_error_Empty"));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            // Clears any leftover whitespace in the field, which also disables the login button
            // through the watcher.
            passwordEdit.setText("");
            ToastUtils.showToast(MyApplication.translate("Login_Password_error_Empty"));
            return;
        }

        // Only the hashed form is passed to the login request.
        password = PasswordHasher.hash(password);
        LoginPresent.login(ApiUrls.LOGIN, login, password, new BaseObserver<LoginUserInfoEntity>(this) {
            @Override
            public void onSuccess(LoginUserInfoEntity data) {
                // Tells a screen that started this one for a result (a web page's login) it succeeded.
                setResult(RESULT_OK);
                // For the add-new-card source the card fetch is skipped and the user goes on to
                // registration.
                if (source.equals("area_router_add_new_card")) {
                    openAddCardRegister();
                    return;
                }

                fetchDragonCard();
            }
        });
    }

    /**
     * Requests the membership card after login and picks the next screen from the raw JSON. For
     * example, {"card":"{...}"} that parses to an entity is cached and opens the membership
     * screen. {"card":""}, a body with no card key, a null entity, or a parse error from either
     * JSON library all end in handleLoginFailure.
     */
    private void fetchDragonCard() {
        ObservableRequest.from(ApiClientFactory.createDefaultService()
                .request(ApiUrls.MEMBERSHIP_CARD))
                .execute(new BaseObserver<String>(this) {
                    @Override
                    public void onSuccess(String stringJson) {
                        try {
                            JSONObject data = new JSONObject(stringJson);
                            if (data.has("card")) {
                                String card = data.getString("card");
                                if (TextUtils.isEmpty(card)) {
                                    handleLoginFailure();
                                    return;
                                }

                                DragonCardEntity cardEntity = JSON.parseObject(card, DragonCardEntity.class);
                                if (cardEntity != null) {
                                    saveCardAndOpenMembership(cardEntity);
                                    // Sends data "finish" with the login-success message, so
                                    // listeners close rather than go to the main screen.
                                    postLoginEvent(false);
                                    finish();
                                    return;
                                }
                            }
                            handleLoginFailure();
                        } catch (JSONException exception) {
                            exception.printStackTrace();
                            handleLoginFailure();
                        } catch (com.alibaba.fastjson.JSONException exception) {
                            exception.printStackTrace();
                            handleLoginFailure();
                        }
                    }
                });
    }

    private void saveCardAndOpenMembership(DragonCardEntity cardEntity) {
        MembershipCardCache.saveMembershipCard(cardEntity);
        ActivityNavigator.startActivity(this, MembershipActivity.class);
    }

    /**
     * true maps to "gomain" and false maps to "finish"; this file only passes false.
     */
    private void postLoginEvent(boolean isLoginSucceed) {
        MsgEvent msgEvent = new MsgEvent();
        msgEvent.setData(isLoginSucceed ? "gomain" : "finish");
        msgEvent.setMsg("EVENT_LOGIN_SUCCESS");
        EventBus.getDefault().post(msgEvent);
    }

    /**
     * Here failure means no usable card, not a rejected login: any cached card is removed and the
     * user lands on the main screen.
     */
    private void handleLoginFailure() {
        MembershipCardCache.clearMembershipCard();
        openMain();
        finish();
    }

    /**
     * Enabled only when both trimmed fields are non-empty; for example, id "abc" with password " "
     * stays disabled.
     */
    private void updateLoginButton() {
        String login = usernameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        boolean enabled = !TextUtils.isEmpty(login) && !TextUtils.isEmpty(password);
        loginButton.setEnabled(enabled);
    }

    /**
     * The first switch maps source to an index by matching its hash and then confirming with
     * equals; the second switch applies visibility. Any other source leaves index at -1, and the
     * layout stays as inflated.
     */
    private void updateLayoutForSource() {
        String source = this.source;
        byte index = -1;

        switch (source.hashCode()) {
            case -1845283483:
                if (source.equals("area_router_login")) {
                    index = 0;
                }
                break;
            case -1676758351:
                if (source.equals("area_router_add_new_card")) {
                    index = 1;
                }
        }

        switch (index) {
            case 0:
                // Login source: the image tips and the sign-up link are shown, and the text tip is
                // hidden.
                tipsLayout.setVisibility(View.VISIBLE);
                tipsText.setVisibility(View.GONE);
                signupText.setVisibility(View.VISIBLE);
                break;
            case 1:
                // Add-card source: only the text tip shows, and sign-up is hidden because on this
                // path login already leads on to registration.
                tipsLayout.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                signupText.setVisibility(View.GONE);
        }
    }
}
