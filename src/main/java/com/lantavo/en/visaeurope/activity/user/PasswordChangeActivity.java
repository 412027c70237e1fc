/*
 * Lets a signed-in user change their password. A single watcher on the three fields enables the OK
 * button only when all of them hold non-blank text. On click, the handler checks format rules,
 * then equality, then connectivity, in that order. Only then does changePassword hash both
 * passwords and post them. Whatever note the server returns is shown in a dialog, and confirming
 * it closes the screen.
 */
package com.lantavo.en.visaeurope.activity.user;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.dalvitra.dpviews.dialogs.DialogHelper;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.lantavo.dalvitra.utils.PasswordHasher;
import com.lantavo.dalvitra.utils.ToastUtils;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.util.HashMap;
import java.util.Map;

public class PasswordChangeActivity extends AnimatedBaseActivity {
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private TextView okButton;
    /**
     * Trimmed snapshots of the three fields, refreshed on every click before the view id is
     * checked.
     */
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_password_change;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        setTitle("v3_userCenter_changePassword");
        oldPasswordEdit = findViewById(R.id.et_password_old);
        newPasswordEdit = findViewById(R.id.et_password_new1);
        confirmPasswordEdit = findViewById(R.id.et_password_new2);
        okButton = (TextView) findViewById(R.id.btn_ok, true);
        okButton.setEnabled(false);
        okButton.setText(LanguageUtils.getString("UserCenter_ChangePass_Alert_OK"));
        TextView[] editViews = {oldPasswordEdit, newPasswordEdit, confirmPasswordEdit};
        LanguageUtils.setHints(editViews, new String[]{
                "UserCenter_ChangePass_OldPwdText",
                "UserCenter_ChangePass_NewPwdText",
                "UserCenter_ChangePass_confirmPwd"
        });

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // All three fields must be non-blank after trimming; for example, old "x", new
                // "abc" and an empty confirm field keep the button disabled.
                boolean enabled = !TextUtils.isEmpty(oldPasswordEdit.getText().toString().trim())
                        && !TextUtils.isEmpty(newPasswordEdit.getText().toString().trim())
                        && !TextUtils.isEmpty(confirmPasswordEdit.getText().toString().trim());
                okButton.setEnabled(enabled);
            }
        };
        oldPasswordEdit.addTextChangedListener(watcher);
        newPasswordEdit.addTextChangedListener(watcher);
        confirmPasswordEdit.addTextChangedListener(watcher);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Read for any click, including clicks the base class handles, though only btn_ok uses
        // these values.
        oldPassword = oldPasswordEdit.getText().toString().trim();
        newPassword = newPasswordEdit.getText().toString().trim();
        confirmPassword = confirmPasswordEdit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_ok:
                // Format rules are checked first, so a mismatch is reported only once both new
                // entries pass isValidPassword; the old password only has to be non-empty.
                if (oldPassword.length() < 1
                        || !CommonUtils.isValidPassword(newPassword)
                        || !CommonUtils.isValidPassword(confirmPassword)
                ) {
                    ToastUtils.showToast(MyApplication.translate("UserCenter_ChangePass_error_LimitLength"));
                } else {
                    // If both entries pass isValidPassword but differ, for example "pass1234" and
                    // "pass1235", the mismatch toast is shown and no request is sent.
                    if (newPassword.equals(confirmPassword)) {
                        if (NetWorkUtils.isNetworkAvailable(this)) {
                            changePassword(oldPassword, newPassword);
                        } else {
                            showNetErrorDialog();
                        }
                    } else {
                        ToastUtils.showToast(MyApplication.translate("UserCenter_ChangePass_error_different"));
                    }
                }

                break;
        }
    }

    private void changePassword(String oldPassword, String newPassword) {
        // Both passwords go through the same PasswordHasher.hash used at login before being placed
        // under the oldPassword and newPassword keys.
        oldPassword = PasswordHasher.hash(oldPassword);
        newPassword = PasswordHasher.hash(newPassword);
        Map<String, String> params = new HashMap<>();
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        ObservableRequest.from(ApiClientFactory.createDefaultService()
                .requestWithParams(ApiUrls.CHANGE_PASSWORD, params))
                .execute(new BaseObserver<BaseResponseEntity>(this) {
                    @Override
                    public void onSuccess(BaseResponseEntity data) {
                        // The response state is not inspected: any non-empty note is shown, and
                        // confirming the dialog closes the screen. An empty note shows nothing and
                        // leaves the user on this screen.
                        String note = data.getNote();
                        if (!TextUtils.isEmpty(note)) {
                            DialogHelper.showCloseDialogContent(getSupportFragmentManager(), note, false)
                                    .setOnConfirmListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            finish();
                                        }
                                    });
                        }
                    }
                });
    }
}
