/*
 * Collects first name, last name, gender, birth date and privacy consent for registration. It
 * posts them with the intent's "key" to ApiUrls.REGISTER_DETAIL, then opens
 * RegisterActivateMoreInfoActivity. The pickers write shared fields that the submit reads: the
 * gender picker sets genderIndex and the shown gender text, and the date picker sets birthday and
 * the shown date. Live watchers and focus listeners show or hide per-field errors, and
 * validateForm re-checks every field on submit. initData must create calendar before
 * setupBirthDatePicker reads it, and genderOptions must exist before the gender picker is built.
 */
package com.lantavo.en.visaeurope.activity.activate;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.activity.common.WebWithoutTitleBarActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.RegisterInfoEntity;
import com.lantavo.en.visaeurope.network.ApiClient;
import com.lantavo.en.visaeurope.ui.TagClickableSpan;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.dalvitra.dpviews.MyButton;
import com.lantavo.dalvitra.dpviews.MyEditText;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.picker.options.DpOptionsPickerBuilder;
import com.lantavo.dalvitra.dpviews.widget.time.DpTimePicker;
import com.lantavo.dalvitra.dpviews.widget.time.DpTimePickerBuilder;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.lantavo.dalvitra.utils.language.LanguageUtils;
import com.gyf.immersionbar.ImmersionBar;

import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivateFillInDetailActivity extends AnimatedBaseActivity {

    MyTextView titleView;
    MyTextView tipsText;
    MyTextView firstNameLabel;
    MyTextView lastNameLabel;
    MyTextView genderLabel;
    MyTextView birthDateLabel;
    MyEditText firstNameEdit;
    MyEditText lastNameEdit;
    private CheckBox privacyCheckBox;
    RelativeLayout genderLayout;
    RelativeLayout birthDateLayout;
    MyTextView genderText;
    MyTextView birthDateText;
    MyTextView firstNameError;
    MyTextView lastNameError;
    MyTextView genderError;
    MyTextView birthDateError;
    MyTextView checkboxError;
    MyTextView privacyPolicyText;
    MyButton nextButton;

    private OptionsPickerView<String> genderPicker;
    private DpTimePicker birthDatePicker;
    private List<String> genderOptions;
    /**
     * This is the position in genderOptions: 0 is the first entry and 1 the second. It is sent as
     * "0" or "1". It starts at 0, so the picker first opens on the first option.
     */
    private int genderIndex;
    /**
     * Created in initData. It supplies today's month and day for the picker range, and is then
     * overwritten with each picked date.
     */
    private Calendar calendar;
    /**
     * Sent to the server in yyyy-MM-dd form; picking 5 March 1994 stores "1994-03-05". The field
     * still shows a separately formatted text.
     */
    private String birthday = "";
    /**
     * Taken from the intent extra "key", or left "" if that extra is absent. It is submitted with
     * the form and forwarded to the next screen.
     */
    private String key = "";
    /**
     * Locale.US keeps the submitted date in ASCII digits whatever the device language is.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * 显示错误提示
     * @param editText
     * @param textView
     * @param error
     * @param errorYes
     * @return void
     */
    private void showFieldError(TextView editText, MyTextView textView, String error, Boolean errorYes) {
        if (errorYes) {
            editText.setBackgroundResource(R.drawable.coner_et_register_red_stroke);
            textView.setVisibility(View.VISIBLE);
            textView.setText(error);
        } else {
            editText.setBackgroundResource(R.drawable.coner_et_register_gray_stroke);
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void init() {
        super.init();
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // containsKey keeps key at "" rather than null when the extra is missing, so the
                // request map never gets a null key value.
                key = (bundle.containsKey("key") ? bundle.getString("key") : "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The list order fixes the meaning of genderIndex: the M translation is index 0 and the F
        // translation is index 1.
        genderOptions = new ArrayList<>();
        genderOptions.add(MyApplication.translate("SignUp_FillInDetails_Gender_M"));
        genderOptions.add(MyApplication.translate("SignUp_FillInDetails_Gender_F"));
    }

    @Override
    protected void initData() {
        super.initData();
        // calendar must be set before setupBirthDatePicker runs, because the picker range is
        // derived from it.
        calendar = Calendar.getInstance();
        setupBirthDatePicker();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_register_activate_fill_in_detail;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar mImmersionBar = getImmersionBar();
        mImmersionBar.titleBar(R.id.user_topbar_layout);
        mImmersionBar.init();
    }

    @Override
    protected void initView() {
        titleView = (MyTextView)findViewById(R.id.user_tv_title);
        titleView.setTypeface(app.font.FontCache.getMontserratBold());

        tipsText = (MyTextView)findViewById(R.id.register_tips_context);

        firstNameLabel = (MyTextView)findViewById(R.id.register_first_name_tv);

        lastNameLabel = (MyTextView)findViewById(R.id.register_last_name_tv);

        genderLabel = (MyTextView)findViewById(R.id.register_gender_tv);

        birthDateLabel = (MyTextView)findViewById(R.id.register_birth_date_tv);

        firstNameEdit = (MyEditText)findViewById(R.id.register_first_name_et);

        lastNameEdit = (MyEditText)findViewById(R.id.register_last_name_et);

        genderLayout = (RelativeLayout)findViewById(R.id.register_gender_layout);

        birthDateLayout = (RelativeLayout)findViewById(R.id.register_birth_date_layout);

        genderText = (MyTextView)findViewById(R.id.register_gender_et);

        birthDateText = (MyTextView)findViewById(R.id.register_birth_date_et);

        firstNameError = (MyTextView)findViewById(R.id.register_first_name_error_tv);

        lastNameError = (MyTextView)findViewById(R.id.register_last_name_error_tv);

        genderError = (MyTextView)findViewById(R.id.register_gender_error_tv);

        birthDateError = (MyTextView)findViewById(R.id.register_birth_date_error_tv);

        checkboxError = (MyTextView) findViewById(R.id.tv_checkbox_check_error);
        privacyCheckBox = (CheckBox) findViewById(R.id.ckb_privacy_policy);
        // Clicks on the checkbox reach onClick, which hides the consent error once the box is
        // ticked.
        privacyCheckBox.setOnClickListener(this);
        privacyCheckBox.setChecked(false);

        ImageButton btn_back = (ImageButton)findViewById(R.id.btn_back, true);

        nextButton = (MyButton)findViewById(R.id.register_next_btn);
        nextButton.setOnClickListener(this);

        genderLayout.setOnClickListener(this);
        birthDateLayout.setOnClickListener(this);


        // The watchers test the untrimmed text, so a name of only spaces clears the error while
        // typing. validateForm trims and still rejects it on submit.
        firstNameEdit.addTextChangedListener(new FieldErrorWatcher(firstNameEdit, firstNameError,
                MyApplication.translate("SignUp_FillInDetails_firstName_error")));
        lastNameEdit.addTextChangedListener(new FieldErrorWatcher(lastNameEdit,lastNameError,
                MyApplication.translate("SignUp_FillInDetails_lastName_error")));

        // These only add an error when focus leaves an empty field. Clearing the error is left to
        // the text watchers.
        firstNameEdit.setOnFocusChangeListener(new FocusErrorListener(firstNameEdit,firstNameError,
                MyApplication.translate("SignUp_FillInDetails_firstName_error")));
        lastNameEdit.setOnFocusChangeListener(new FocusErrorListener(lastNameEdit,lastNameError,
                MyApplication.translate("SignUp_FillInDetails_lastName_error")));
        // The two arrays are parallel: the view at index i gets the text for the key at index i,
        // so their order must match.
        LanguageUtils.setTexts(
                new TextView[]{titleView,tipsText,firstNameLabel,lastNameLabel,genderLabel,birthDateLabel,nextButton},
                new String[]{"SignUp_FillInDetails_title","SignUp_FillInDetails_promptMessage"
                        ,"SignUp_FillInDetails_firstName","SignUp_FillInDetails_lastName"
                        ,"SignUp_FillInDetails_gender","SignUp_FillInDetails_birthDay"
                        ,"SignUp_FillInDetails_activeBtnTitle"});
        LanguageUtils.setHints(new TextView[]{genderText,birthDateText},
                new String[]{"SignUp_FillInDetails_gender_placehoder","SignUp_FillInDetails_birthDay_placehoder"});

        // The English fallback is used when the translation for the consent-error key comes back
        // empty.
        checkboxError.setText(TextUtils.isEmpty(MyApplication.translate("privacypolicy_checkBox_null")) ? "Please agree to the term." : MyApplication.translate("privacypolicy_checkBox_null") );

        privacyPolicyText = findViewById(R.id.tv_privacy_policy);
        String linkStr = MyApplication.translate("privacypolicy_checkBox_part2");
        SpannableString spannableString = new SpannableString(linkStr);
        // The span's tag "1" must match the case in privacyLinkListener. The whole part2 text is
        // the clickable link, framed by the plain part1 and part3 text.
        TagClickableSpan clickableSpan = new TagClickableSpan(RegisterActivateFillInDetailActivity.this, "1");
        clickableSpan.setListener(privacyLinkListener);
        spannableString.setSpan(clickableSpan, 0, linkStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyPolicyText.setText("        "+MyApplication.translate("privacypolicy_checkBox_part1"));
        privacyPolicyText.append(spannableString);
        privacyPolicyText.append(MyApplication.translate("privacypolicy_checkBox_part3"));
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        privacyPolicyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private TagClickableSpan.OnClickCallback privacyLinkListener = new TagClickableSpan.OnClickCallback() {
        @Override
        public void onClickCallback(View view) {
            // Only tag "1" is acted on. Any other tag is ignored.
            String tag = (String) view.getTag();
            switch (tag) {
                case "1":
                    openRegisterTips();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.register_next_btn:
                // Consent is checked first and returns early, so no field errors appear until the
                // box is ticked.
                if (!privacyCheckBox.isChecked()) {
                    checkboxError.setVisibility(View.VISIBLE);
                    return;
                }

                // Network availability is only checked after the form passes, so an offline user
                // still sees validation errors.
                if (validateForm()) {
                    if (NetWorkUtils.isNetworkAvailable(this)) {
                        // Names are trimmed before sending, and gender goes as its list index
                        // rather than its displayed text.
                        submitRegistration(key,birthday,firstNameEdit.getText().toString().trim(),lastNameEdit.getText().toString().trim(),String.valueOf(genderIndex));
                    } else {
                        showNetErrorDialog();
                    }
                }
                break;
            case R.id.ckb_privacy_policy:
                if (privacyCheckBox.isChecked()) {
                    checkboxError.setVisibility(View.GONE);
                }
                break;
            case R.id.register_gender_layout:
                // Opening a picker clears that field's error straight away, before anything is
                // chosen.
                showFieldError(genderText,genderError,"",false);
                showGenderPicker();
                break;
            case R.id.register_birth_date_layout:
                showFieldError(birthDateText,birthDateError,"",false);
                birthDatePicker.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**提交表单*/
    private void submitRegistration(String key,final String birthday,String firstName,
                          String lastName,String gender) {
        // These map keys form the body posted to ApiUrls.REGISTER_DETAIL.
        Map<String, String> map = new HashMap<>();
        map.put("key",key);
        map.put("birthday",birthday);
        map.put("firstName",firstName);
        map.put("lastName",lastName);
        map.put("gender",gender);
        ObservableRequest.from(ApiClient.ApiClientFactory.createDefaultService().post(ApiUrls.REGISTER_DETAIL, map))
                .execute(new BaseObserver<String>(this) {
                    @Override
                    public void onSuccess(String o) {
                        try {
                            JSONObject object = new JSONObject(o);
                            // A response of {"key":"abc"} forwards "abc". A response of "{}", or
                            // text that is not JSON, forwards the key this screen received
                            // instead.
                            openMoreInfo(object.has("key") ? object.optString("key") : key);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            openMoreInfo(key);
                        }
                    }
                });
    }
    /**表单验证*/
    private boolean validateForm() {
        // Every field is checked without returning early, so all the errors appear together.
        boolean result = true;

        if (TextUtils.isEmpty(firstNameEdit.getText().toString().trim())) {
            showFieldError(firstNameEdit,firstNameError,
                    MyApplication.translate("SignUp_FillInDetails_firstName_error"),true);
            result = false;
        } else {
            showFieldError(firstNameEdit,firstNameError,"",false);
        }

        if (TextUtils.isEmpty(lastNameEdit.getText().toString().trim())) {
            showFieldError(lastNameEdit,lastNameError,
                    MyApplication.translate("SignUp_FillInDetails_lastName_error"),true);
            result = false;
        } else {
            showFieldError(lastNameEdit,lastNameError,"",false);
        }

        // Gender and birth date are checked through their displayed text, which only the pickers
        // set, since these views are not edit fields.
        if (TextUtils.isEmpty(genderText.getText().toString())) {
            showFieldError(genderText,genderError,
                    MyApplication.translate("SignUp_FillInDetails_gender_error"),true);
            result = false;
        } else {
            showFieldError(genderText,genderError,"",false);
        }

        if (TextUtils.isEmpty(birthDateText.getText().toString())) {
            showFieldError(birthDateText,birthDateError,
                    MyApplication.translate("SignUp_FillInDetails_birthDay_error"),true);
            result = false;
        } else {
            showFieldError(birthDateText,birthDateError,"",false);
        }

        return result;
    }

    /** 出生日期选择器 */
    private void setupBirthDatePicker() {
        // All three dates fall on today's month and day: startDate is 100 years back, endDate 16
        // years back, and selectedDate 30 years back. With current year Y, they are Y-100, Y-16
        // and Y-30. Calendar is lenient, so 29 February in a non-leap target year rolls to 1
        // March.
        try {
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            Calendar startDate = Calendar.getInstance();
            startDate.set(calendar.get(Calendar.YEAR) - 100, month, day);

            Calendar endDate = Calendar.getInstance();
            endDate.set(calendar.get(Calendar.YEAR) - 16, month, day);

            Calendar selectedDate = Calendar.getInstance();
            selectedDate.set(calendar.get(Calendar.YEAR) - 30, month, day);

            birthDatePicker = DpTimePickerBuilder.wrap(DpTimePickerBuilder.create(this,startDate,endDate,selectedDate,new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // Reusing calendar for the chosen date does not change the picker, whose range
                    // was fixed when it was built.
                    calendar.setTime(date);
                    birthday = dateFormat.format(calendar.getTime());
                    // The field shows CommonUtils.formatDate of the stored string, while the raw
                    // yyyy-MM-dd value stays in birthday for submission.
                    birthDateText.setText(CommonUtils.formatDate(birthday,RegisterActivateFillInDetailActivity.this));
                }
            }).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks ApiUrls.REGISTER_INFO for type "registerTip" and opens the returned URL in
     * WebWithoutTitleBarActivity. This is what the privacy link in the consent text does.
     */
    private void openRegisterTips() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "registerTip");
        ObservableRequest.from(ApiClient.ApiClientFactory.createDefaultService().post(ApiUrls.REGISTER_INFO, map))
                .execute(new BaseObserver<RegisterInfoEntity>(RegisterActivateFillInDetailActivity.this) {
                    @Override
                    public void onSuccess(RegisterInfoEntity entity) {
                        String url = entity.getUrl();
                        openWebPage(url);
                    }
                });
    }

    private void openMoreInfo(String key) {
        Bundle bundle = new Bundle();
        bundle.putString("key",key);
        ActivityNavigator.startActivityWithBundle(this, RegisterActivateMoreInfoActivity.class, bundle);
    }

    private void openWebPage(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        ActivityNavigator.startActivityWithBundle(this, WebWithoutTitleBarActivity.class, bundle);
    }

    private void showGenderPicker() {
        // The picker is rebuilt on every open. The second callback passes each scrolled index to
        // DpOptionsPickerBuilder.updateSelection, while the first commits only on confirm.
        genderPicker = DpOptionsPickerBuilder.build(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // This local genderText shadows the field of the same name, hence the qualified
                // this.genderText on the next lines.
                String genderText = genderOptions.get(options1);
                genderIndex = options1;
                RegisterActivateFillInDetailActivity.this.genderText.setText(genderText);
            }
        },(view, options1) -> {
            DpOptionsPickerBuilder.updateSelection(genderPicker, options1);
        }, genderOptions);

        // Preselects the last committed choice; before any choice, that is index 0.
        genderPicker.setSelectOptions(genderIndex);
        genderPicker.show();
    }

    /**
     * Only afterTextChanged acts: an empty field shows errorMessage, and any text clears the
     * error.
     */
    private class FieldErrorWatcher implements TextWatcher {
        TextView target;
        MyTextView errorView;
        String errorMessage;

        private FieldErrorWatcher(TextView target, MyTextView errorView, String errorMessage) {
            this.target = target;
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
            if (TextUtils.isEmpty(s.toString())) {
                showFieldError(target,errorView,errorMessage,true);
            } else {
                showFieldError(target,errorView,"",false);
            }
        }
    }

    /**
     * Adds an error only when focus is lost on an empty field, and never removes one.
     */
    private class FocusErrorListener implements View.OnFocusChangeListener {
        TextView target;
        MyTextView errorView;
        String errorMessage;

        private FocusErrorListener(TextView target, MyTextView errorView, String errorMessage) {
            this.target = target;
            this.errorView = errorView;
            this.errorMessage = errorMessage;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                if (TextUtils.isEmpty(target.getText().toString())) {
                    showFieldError(target,errorView,errorMessage,true);
                }
            }
        }
    }
}
