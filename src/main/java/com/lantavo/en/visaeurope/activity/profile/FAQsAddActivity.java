/*
 * Feedback form: the submit button stays disabled until both fields hold text and the email passes
 * CommonUtils.isValidEmail, rechecked by one shared TextWatcher on every edit. Submitting sends
 * the URL-encoded content and the trimmed email to the feedback endpoint. A non-empty note in the
 * response is shown in a dialog whose close button finishes the activity. On a request error, an
 * internet dialog appears only if the device is offline, and creation is handed to
 * FaqsAddActivityTimingHook.
 */
package com.lantavo.en.visaeurope.activity.profile;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.dalvitra.dpviews.dialogs.DialogHelper;
import com.lantavo.dalvitra.dpviews.dialogs.close.CloseDialogConfig;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.lantavo.dalvitra.utils.language.LanguageUtils;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加问题活动
 */
public class FAQsAddActivity extends AnimatedBaseActivity {

    private EditText contentEdit;
    private EditText emailEdit;
    private TextView submitButton;

    /**
     * Final, package-visible route to super.onCreate, as the onCreate override below does not call
     * super.
     */
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        FaqsAddActivityTimingHook.logOnCreateTiming(this, bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_question_add;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        // Disabled at start because the watcher only reacts to text changes, so an untouched form
        // could otherwise be submitted.
        submitButton = findViewById(R.id.tv_question_ok, true);
        submitButton.setEnabled(false);
        contentEdit = findViewById(R.id.et_content);
        emailEdit = findViewById(R.id.et_email);

        setTitle("FEEDBACK_title");
        submitButton.setText(LanguageUtils.getString("FeedBack_Alert_OK"));
        // setup hints
        LanguageUtils.setHints(
                new TextView[]{contentEdit, emailEdit},
                new String[]{"FeedBack_questionTip_text", "FeedBack_contactContent_text"}
        );

        // Listeners are attached after both EditTexts are assigned, since the watcher reads both
        // fields on every change.
        contentEdit.addTextChangedListener(inputWatcher);
        emailEdit.addTextChangedListener(inputWatcher);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_question_ok) {
            submitQuestion();
        }
    }

    /**
     * Reads and trims both fields at click time rather than reusing the values the watcher
     * checked.
     */
    private void submitQuestion() {
        String content = contentEdit.getText().toString().trim();
        String email = emailEdit.getText().toString().trim();

        Map<String, String> params = new HashMap<>();
        // Only the content is URL-encoded; the email goes into params as typed, after trimming.
        params.put("content", CommonUtils.urlEncode(content));
        params.put("email", email);

        ObservableRequest
                .from(ApiClientFactory.createDefaultService().requestWithParams(ApiUrls.FEEDBACK, params))
                .execute(new BaseObserver<BaseResponseEntity>(this) {
                    @Override
                    public void onSuccess(BaseResponseEntity entity) {
                        String message = entity.getNote();
                        // An empty or null note shows no dialog and leaves the activity open.
                        if (!TextUtils.isEmpty(message)) {
                            DialogHelper.showCloseDialog(
                                    getSupportFragmentManager(),
                                    new CloseDialogConfig.Builder().style(0)
                                            .title(LanguageUtils.getString("FeedBack_Alert_Desc"))
                                            .content(message)
                                            .build()).setOnCloseClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    FAQsAddActivity.this.finish();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        // Online failures get no dialog from this class; only the base observer's
                        // handling applies to them.
                        if (!NetWorkUtils.isNetworkAvailable(FAQsAddActivity.this)) {
                            DialogHelper.showInternetDialog(getSupportFragmentManager());
                        }
                    }

                });
    }

    /**
     * Initialised with the object, so it exists before initView attaches it to both fields.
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
            String email = emailEdit.getText().toString().trim();
            String content = contentEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(content) && CommonUtils.isValidEmail(email)) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }
    };


}
