/*
 * Collects a country, dialling code, mobile number and a twice-typed email during activation, then
 * checks the email with the server, submits the details and opens the set-password screen. The
 * country list comes from a network request and is kept in memory and in a per-language temp file,
 * which serves as the fallback when the request fails or returns nothing. Text watchers and focus
 * listeners show per-field errors while the user types, and validateInputs rechecks every field
 * when Next is tapped. Submission runs in a fixed order: validateInputs, a network check,
 * checkEmailRegistered, submitMoreInfo only on state "11", and then goToSetPassword with the key
 * taken from the launching intent.
 */
package com.lantavo.en.visaeurope.activity.activate;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.config.StorageDirs;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.CountryListEntity;
import com.lantavo.en.visaeurope.net.entity.RegisterEntity;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.en.visaeurope.utils.FileUtils;
import com.lantavo.dalvitra.dpviews.MyButton;
import com.lantavo.dalvitra.dpviews.MyEditText;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.picker.options.DpOptionsPickerBuilder;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.lantavo.dalvitra.utils.language.LanguageUtils;
import com.gyf.immersionbar.ImmersionBar;

import app.font.FontCache;
import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterActivateMoreInfoActivity extends AnimatedBaseActivity {

    MyTextView titleTv;
    MyTextView countrySelectTv;
    MyTextView countryCodeTv;
    MyTextView mobileNumberTv;
    MyTextView emailAddressTv;
    MyTextView confirmEmailTv;


    RelativeLayout countrySelectLayout;
    MyTextView countrySelectEt;
    /**
     * Its error border is drawn on countryCodeLayout, not on this field, both in its watcher and
     * in validateInputs.
     */
    MyEditText countryCodeEt;
    MyEditText mobileNumberEt;
    MyEditText emailAddressEt;
    MyEditText confirmEmailEt;

    MyTextView countrySelectErrorTv;
    MyTextView countryCodeErrorTv;
    MyTextView mobileNumberErrorTv;
    MyTextView emailAddressErrorTv;
    MyTextView confirmEmailErrorTv;
    MyButton nextBtn;

    /**
     * Rebuilt each time showCountryPicker runs; the layout-binding lambda reads this field, so it
     * must hold the picker that is being built.
     */
    private com.bigkoo.pickerview.view.OptionsPickerView<CountryListEntity.CountryItem> countryPicker;

    /**
     * Holds the country-list request in flight, so that a new load can dispose of the old one; the
     * observer itself is stored here.
     */
    private Disposable countryListDisposable;

    // 选中的国籍
    private int selectedCountryIndex;
    /**
     * countryId and countryName are set only by the picker callback, while telAbbr is overwritten
     * from countryCodeEt on Next because the code field stays editable.
     */
    private String countryId;// 国家的id
    private String countryName;// 国家名字
    private String telAbbr;// 国家区号

    /**
     * Set only from a non-empty network response; once set, later loads parse it again instead of
     * making a request.
     */
    private String countryListJson;
    /**
     * Starts empty and is replaced only when parsing yields an entity, so a failed parse keeps the
     * previous list.
     */
    private List<CountryListEntity.CountryItem> countryItems = new ArrayList<>();
    /**
     * Stays null when the intent has no extras, and becomes "" when the extras lack "key"; it is
     * sent with both requests and passed on to the set-password screen.
     */
    private String key;
    private LinearLayout countryCodeLayout;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_register_activate_more_info;
    }

    @Override
    protected void init() {
        super.init();
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                if (bundle.containsKey("key")) {
                    key = bundle.getString("key");
                } else {
                    key = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        // Loads the list early without opening the picker, so the first tap on the country row can
        // reuse the response.
        loadCountryList(false);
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
        titleTv = (MyTextView) findViewById(R.id.user_tv_title);
        titleTv.setTypeface(FontCache.getMontserratBold());
        countrySelectTv = (MyTextView) findViewById(R.id.register_country_select_tv);
        countryCodeTv = (MyTextView) findViewById(R.id.register_country_code_tv);
        mobileNumberTv = (MyTextView) findViewById(R.id.register_mobile_number_tv);
        emailAddressTv = (MyTextView) findViewById(R.id.register_email_address_tv);
        confirmEmailTv = (MyTextView) findViewById(R.id.register_confirm_email_tv);
        countrySelectLayout = (RelativeLayout) findViewById(R.id.register_country_select_layout);
        countrySelectEt = (MyTextView) findViewById(R.id.register_country_select_et);
        countryCodeEt = (MyEditText) findViewById(R.id.register_country_code_et);
        mobileNumberEt = (MyEditText) findViewById(R.id.register_mobile_number_et);
        emailAddressEt = (MyEditText) findViewById(R.id.register_email_address_et);
        confirmEmailEt = (MyEditText) findViewById(R.id.register_confirm_email_et);
        countrySelectErrorTv = (MyTextView) findViewById(R.id.register_country_select_error_tv);
        countryCodeErrorTv = (MyTextView) findViewById(R.id.register_country_code_error_tv);
        mobileNumberErrorTv = (MyTextView) findViewById(R.id.register_mobile_number_error_tv);
        emailAddressErrorTv = (MyTextView) findViewById(R.id.register_email_address_error_tv);
        confirmEmailErrorTv = (MyTextView) findViewById(R.id.register_confirm_email_error_tv);

        ImageButton back = findViewById(R.id.btn_back, true);
        nextBtn = (MyButton) findViewById(R.id.register_next_btn);
        nextBtn.setOnClickListener(this);
        countrySelectLayout.setOnClickListener(this);
        countryCodeLayout = findViewById(R.id.register_country_code_ll);

        // Each watcher shows the error as soon as its field becomes empty and clears it once text
        // appears; the country field is filled by the picker, so its error clears on selection.
        countrySelectEt.addTextChangedListener(new ErrorTextWatcher(countrySelectEt, countrySelectErrorTv, MyApplication.translate("SignUp_error_empty")));
        countryCodeEt.addTextChangedListener(new ErrorTextWatcher(countryCodeLayout, countryCodeErrorTv, MyApplication.translate("SignUp_error_empty")));
        mobileNumberEt.addTextChangedListener(new ErrorTextWatcher(mobileNumberEt, mobileNumberErrorTv, MyApplication.translate("SignUp_MoreAbout_error_mobileNumberEmpty")));
        emailAddressEt.addTextChangedListener(new ErrorTextWatcher(emailAddressEt, emailAddressErrorTv, MyApplication.translate("SignUp_MoreAbout_error_emailEmpty")));
        confirmEmailEt.addTextChangedListener(new ErrorTextWatcher(confirmEmailEt, confirmEmailErrorTv, MyApplication.translate("SignUp_MoreAbout_error_emailEmpty")));

        // These listeners only add an error when an empty field loses focus; clearing is left to
        // the text watchers.
        mobileNumberEt.setOnFocusChangeListener(new FocusErrorListener(mobileNumberEt, mobileNumberErrorTv, MyApplication.translate("SignUp_MoreAbout_error_mobileNumberEmpty")));
        emailAddressEt.setOnFocusChangeListener(new FocusErrorListener(emailAddressEt, emailAddressErrorTv, MyApplication.translate("SignUp_MoreAbout_error_emailEmpty")));
        confirmEmailEt.setOnFocusChangeListener(new FocusErrorListener(confirmEmailEt, confirmEmailErrorTv, MyApplication.translate("SignUp_MoreAbout_error_emailEmpty")));

        // Views and translation keys are matched by position, so both arrays must stay in the same
        // order.
        LanguageUtils.setTexts(new TextView[]{titleTv,
                        countrySelectTv, countryCodeTv, mobileNumberTv, emailAddressTv, confirmEmailTv, nextBtn},
                new String[]{"SignUp_MoreAbout_title",
                        "SignUp_MoreAbout_country_title", "SignUp_MoreAbout_countryCode_title", "SignUp_MoreAbout_mobileNumber_title", "SignUp_MoreAbout_email_title", "SignUp_MoreAbout_confirmEmail_title", "SignUp_MoreAbout_activeBtnTitle"});
        LanguageUtils.setHints(new TextView[]{countrySelectEt},
                new String[]{"SignUp_MoreAbout_country_placeholder"});
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.register_country_select_layout:
                // Reuses or fetches the list, then opens the picker once the list is available.
                loadCountryList(true);
                break;
            case R.id.register_next_btn:
                // 非空校验
                if (validateInputs()) {
                    // 网络判断
                    if (NetWorkUtils.isNetworkAvailable(RegisterActivateMoreInfoActivity.this)) {
                        // The user may edit the code after picking a country, so the typed value
                        // replaces the one the picker stored.
                        telAbbr = countryCodeEt.getText().toString().trim();
                        // Nothing is submitted here; submitMoreInfo runs only from the success
                        // callback of the email check.
                        checkEmailRegistered(key);
                    } else {
                        showNetErrorDialog();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示错误
     */
    private void setErrorState(View view, MyTextView tv, String msg, Boolean error) {
        // When error is false the message is ignored; the red or gray stroke goes on the given
        // view, which may be a wrapper layout rather than the field itself.
        if (error) {
            view.setBackgroundResource(R.drawable.coner_et_register_red_stroke);
            tv.setVisibility(View.VISIBLE);
            tv.setText(msg);
        } else {
            view.setBackgroundResource(R.drawable.coner_et_register_gray_stroke);
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * 提交信息
     */
    private void submitMoreInfo(String key, String email, String countryId, String country, String telAbbr, String phone) {
        // telAbbr goes out as "exphone"; on success the same key is passed to goToSetPassword.
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("email", email);
        map.put("countryId", countryId);
        map.put("exphone", telAbbr);
        map.put("phone", phone);

        ObservableRequest.from(ApiClientFactory.createDefaultService().requestWithParams(ApiUrls.submitMoreInfoUrl, map)
        ).execute(new BaseObserver<String>(this) {
            @Override
            public void onSuccess(String data) {
                goToSetPassword(key);
            }
        });
    }

    private boolean validateInputs() {
        String newEmail = emailAddressEt.getText().toString().trim().toLowerCase();
        String confirmEmail = confirmEmailEt.getText().toString().trim().toLowerCase();
        Boolean passValidate = true;

        // Every field is checked even after a failure, so that all errors show at once;
        // passValidate collects the result.
        if (TextUtils.isEmpty(countrySelectEt.getText().toString().trim())) {
            setErrorState(countrySelectEt, countrySelectErrorTv, MyApplication.translate("SignUp_error_empty"), true);
            passValidate = false;
        } else {
            setErrorState(countrySelectEt, countrySelectErrorTv, "", false);
        }

        if (TextUtils.isEmpty(countryCodeEt.getText().toString().trim())) {
            setErrorState(countryCodeLayout, countryCodeErrorTv, MyApplication.translate("SignUp_error_empty"), true);
            passValidate = false;
        } else {
            setErrorState(countryCodeLayout, countryCodeErrorTv, "", false);
        }

        if (TextUtils.isEmpty(mobileNumberEt.getText().toString().trim())) {
            setErrorState(mobileNumberEt, mobileNumberErrorTv, MyApplication.translate("SignUp_MoreAbout_error_mobileNumberEmpty"), true);
            passValidate = false;
        } else {
            setErrorState(mobileNumberEt, mobileNumberErrorTv, "", false);
        }

        if (TextUtils.isEmpty(newEmail)) {
            setErrorState(emailAddressEt, emailAddressErrorTv, MyApplication.translate("SignUp_MoreAbout_error_emailEmpty"), true);
            passValidate = false;
        } else {
            boolean result = CommonUtils.isValidEmail(newEmail);
            if (!result) {
                setErrorState(emailAddressEt, emailAddressErrorTv, MyApplication.translate("SignUp_MoreAbout_error_inValidEmail"), true);
                passValidate = false;
            } else {
                setErrorState(emailAddressEt, emailAddressErrorTv, "", false);
            }
        }

        // An empty confirmation returns at once, leaving the match check and any earlier email
        // error as they are.
        if (TextUtils.isEmpty(confirmEmail)) {
            setErrorState(confirmEmailEt, confirmEmailErrorTv, MyApplication.translate("SignUp_MoreAbout_error_emailEmpty"), true);
            passValidate = false;
            return passValidate;
        }

        // On a match the result still carries failures from earlier fields. If both are "abc", the
        // email error set above is hidden and the invalid-email message moves to the confirmation
        // field.
        if (newEmail.equals(confirmEmail)) {
            boolean validEmail = CommonUtils.isValidEmail(newEmail);
            if (!validEmail) {
                setErrorState(confirmEmailEt, confirmEmailErrorTv, MyApplication.translate("SignUp_MoreAbout_error_inValidEmail"), true);
                emailAddressErrorTv.setVisibility(View.GONE);
                passValidate = false;
                return passValidate;
            } else {
                setErrorState(confirmEmailEt, confirmEmailErrorTv, "", false);
                return passValidate;
            }
        } else {
            // On a mismatch the email field gets only a red border, and the message appears under
            // the confirmation field.
            emailAddressEt.setBackgroundResource(R.drawable.coner_et_register_red_stroke);
            setErrorState(confirmEmailEt, confirmEmailErrorTv, MyApplication.translate("SignUp_MoreAbout_error_matchEmail"), true);
            passValidate = false;
            return passValidate;
        }
    }

    private void showCountryPicker() {
        // No picker opens when the list is empty, for example when both the request and the cached
        // file gave nothing.
        if (countryItems != null && countryItems.size() > 0) {
            // options1 indexes countryItems. Picking fills the name and code and enables the code
            // field. The "" + concatenation turns a null id, name or code into the text "null".
            countryPicker = DpOptionsPickerBuilder.build(this, (options1, option2, options3, v) -> {
                selectedCountryIndex = options1;
                CountryListEntity.CountryItem item = countryItems.get(options1);
                if (item != null) {
                    countrySelectEt.setText(item.getName());
                    countryCodeEt.setText(item.getTelabbr());
                    countryCodeEt.setEnabled(true);
                    countryId = "" + item.getId();
                    countryName = "" + item.getName();
                    telAbbr = "" + item.getTelabbr();
                }
            }, (v, layoutResId) -> DpOptionsPickerBuilder.bindLayout(countryPicker, layoutResId), countryItems);
            // Reopening starts at the last chosen row, which is row 0 before any selection.
            countryPicker.setSelectOptions(selectedCountryIndex);
            countryPicker.show();
        }
    }

    /**
     * 检查email address 可用性
     *
     * @param key 键
     */
    private void checkEmailRegistered(final String key) {
        // The email is read from the confirmation field, trimmed but with its case kept, although
        // validation compared lower-cased text.
        final String email = confirmEmailEt.getText().toString().trim();

        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        map.put("email", email);

        AbsObserver.ObserverConfig observerConfig = new AbsObserver.ObserverConfig();
        observerConfig.setShowLoading(true);
        ObservableRequest.from(ApiClientFactory.createDefaultService().requestWithParams(ApiUrls.checkEmailUrl, map)
        ).execute(new BaseObserver<RegisterEntity>(this, observerConfig) {
            @Override
            public void onSuccess(RegisterEntity entity) {
                try {

                    String state = entity.getState();
                    String emailNote = entity.getEmailNote();
                    String note = entity.getNote();
                    // Only state "11" goes on; even then a non-empty emailNote is shown under the
                    // email field and stops submission. Any other state shows note when present,
                    // or else nothing. A null state throws inside the try and is only printed.
                    if (state.equals("11")) {
                        if (!TextUtils.isEmpty(emailNote)) {
                            setErrorState(emailAddressEt, emailAddressErrorTv, emailNote, true);
                        } else {
                            // 网络判断
                            if (NetWorkUtils.isNetworkAvailable(RegisterActivateMoreInfoActivity.this)) {
                                // The network is checked again before the second request. The
                                // mobile number is sent untrimmed.
                                submitMoreInfo(key, email, countryId, countryName,
                                        telAbbr, mobileNumberEt.getText().toString());

                            } else {
                                showNetErrorDialog();
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(note)) {
                            setErrorState(emailAddressEt, emailAddressErrorTv, note, true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置密码
     */
    private void goToSetPassword(String key) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);//键
        // This is the same trimmed confirmation text that checkEmailRegistered sent.
        bundle.putString("email", confirmEmailEt.getText().toString().trim());//邮箱地址

        ActivityNavigator.startActivityWithBundle(this, RegisterActivateSetPwActivity.class, bundle);
    }

    /**
     * 获取国家列表
     */
    public void loadCountryList(boolean showPicker) {
        // A request is made only while no response JSON is held in memory.
        if (TextUtils.isEmpty(countryListJson)) {
            // The language code is part of the file name, so each language keeps its own cached
            // list.
            String fileName = StorageDirs.tmpDir + "country_list_" + ApiUrls.getLanguageCode() + ".tmp";
            // Read before the request, so it can serve as the fallback and let an unchanged
            // response skip the write.
            final String fileStr = FileUtils.readFromStorage(fileName);

            // Disposing of the earlier request means only the latest observer updates the list and
            // opens the picker.
            if (countryListDisposable != null)
                countryListDisposable.dispose();

            AbsObserver.ObserverConfig observerConfig = new AbsObserver.ObserverConfig();
            // Request errors are not shown to the user; the list falls back to the cached file
            // without a message.
            observerConfig.setShowError(false);
            BaseObserver<String> countryListObserver = new BaseObserver<String>(RegisterActivateMoreInfoActivity.this, observerConfig) {
                @Override
                public void onSuccess(String data) {
                    if (!TextUtils.isEmpty(data)) {
                        countryListJson = data;
                        // The file is rewritten only when the response differs from what was
                        // cached.
                        if (!data.equals(fileStr)) {
                            FileUtils.writeToStorage(fileName, data);
                        }
                        parseCountryList(data);
                    } else {
                        // An empty response parses the cached file but leaves countryListJson
                        // empty, so the next load requests again.
                        parseCountryList(fileStr);
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    parseCountryList(fileStr);
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    // The picker opens in onEnd, so it shows whatever the success or error path
                    // left in countryItems.
                    if (showPicker) {
                        showCountryPicker();
                    }
                }
            };
            ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.countryListUrl)
            ).execute(countryListObserver);
            countryListDisposable = countryListObserver;
        } else {
            // The held JSON is parsed again on every call, and the picker opens at once because no
            // request is pending.
            parseCountryList(countryListJson);
            if (showPicker) {
                showCountryPicker();
            }
        }
    }

    private void parseCountryList(String json) {
        // When parsing gives null, countryItems keeps its earlier list.
        CountryListEntity countryListEntity = JSON.parseObject(json, CountryListEntity.class);
        if (countryListEntity != null) {
            countryItems = countryListEntity.getList();
        }
    }

    /**
     * 输入为空时的错误提示
     */
    private class ErrorTextWatcher implements TextWatcher {
        /**
         * The view whose border changes, which for the country code is the wrapper layout and not
         * the watched field.
         */
        View target;
        MyTextView errorView;
        String errorMsg;

        private ErrorTextWatcher(View view, MyTextView textView, String msg) {
            this.target = view;
            this.errorView = textView;
            this.errorMsg = msg;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The text is not trimmed here, so a field holding only spaces counts as filled until
            // validateInputs runs.
            if (TextUtils.isEmpty(s.toString())) {
                setErrorState(target, errorView, errorMsg, true);
            } else {
                setErrorState(target, errorView, "", false);
            }
        }
    }

    private class FocusErrorListener implements View.OnFocusChangeListener {
        TextView target;
        MyTextView errorView;
        String errorMsg;

        private FocusErrorListener(TextView view, MyTextView textView, String msg) {
            this.target = view;
            this.errorView = textView;
            this.errorMsg = msg;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only acts when focus is lost on an empty field, and never clears an error.
            if (!hasFocus) {
                if (TextUtils.isEmpty(target.getText().toString())) {
                    setErrorState(target, errorView, errorMsg, true);
                }
            }
        }
    }

}
