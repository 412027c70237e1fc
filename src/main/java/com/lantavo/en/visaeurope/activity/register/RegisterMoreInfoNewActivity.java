/*
 * Second registration step: collects name, email, phone and country, checks them and posts them
 * before moving on to the password screen. launch packs a token and top-bar texts into the Intent,
 * init reads them back, initView binds the fields and their error tips, and initData preloads the
 * country list. Tapping the country code loads the list if needed and opens a picker whose choice
 * sets countryId and dialCode; the next button validates, calls submitRegistration, and on success
 * hands a RegisterInfoBean to RegisterPswActivity.launch.
 */
package com.lantavo.en.visaeurope.activity.register;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.ArrayMap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.config.StorageDirs;
import com.lantavo.en.visaeurope.entity.RegisterInfoBean;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.CountryListEntity;
import com.lantavo.en.visaeurope.net.entity.RegisterInfoEntity;
import com.lantavo.en.visaeurope.net.entity.RegisterMoreInfoEntity;
import com.lantavo.en.visaeurope.network.ApiClient;
import com.lantavo.en.visaeurope.ui.RegiestTopbar;
import com.lantavo.en.visaeurope.ui.TagClickableSpan;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.en.visaeurope.utils.FileUtils;
import com.lantavo.dalvitra.dpviews.MyEditText;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.picker.options.DpOptionsPickerBuilder;
import com.lantavo.dalvitra.utils.CollectionUtils2;
import com.lantavo.dalvitra.utils.ToastUtils;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import app.net.callback.StringCallback;
import app.net.callback.Supplier;

import io.reactivex.disposables.Disposable;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterMoreInfoNewActivity extends RegisterBaseActivity implements CompoundButton.OnCheckedChangeListener {
    private MyEditText firstNameInput;
    private MyEditText lastNameInput;
    private MyEditText emailInput;
    private MyEditText confirmEmailInput;
    private MyEditText phoneInput;
    private CheckBox policyCheckBox;
    private MyTextView countryCodeView;
    /**
     * Required inputs in the order first name, last name, email, confirm email, phone; built in
     * initView and checked together on submit.
     */
    private List<MyEditText> inputFields;
    /**
     * Starts empty so the first loadCountries call fetches; a successful response replaces the
     * whole list, and the picker callback reads it by index.
     */
    private List<CountryListEntity.CountryItem> countries = new ArrayList<>();
    /**
     * Rebuilt on every showCountryPicker call; the onShow callback reads this field, so it must
     * hold the new picker before show() runs.
     */
    private com.bigkoo.pickerview.view.OptionsPickerView<CountryListEntity.CountryItem> countryPicker;
    /**
     * Defaults to 0, so the first picker opens on the first country.
     */
    private int selectedCountryIndex; // 记住当前选中的国家下标
    /**
     * The observer of the latest country load, disposed before a new load starts so an earlier one
     * is cancelled.
     */
    private Disposable countryRequest;

    /**
     * Top-bar texts handed on unchanged to RegiestTopbar and to RegisterPswActivity; null if the
     * Intent has no extras.
     */
    private String[] topContents;
    /**
     * Stays empty unless the Intent carries bundle_token; sent as uuid and stored in the
     * RegisterInfoBean.
     */
    private String token = "";

    /**
     * The extra keys written here must match the ones read in init.
     */
    public static void launch(Context context, String token, String... topContents) {
        Bundle bundle = new Bundle();
        bundle.putStringArray("bundle_topcontents", topContents);
        bundle.putString("bundle_token", token);
        ActivityNavigator.startActivityWithBundle(context, RegisterMoreInfoNewActivity.class, bundle);
    }

    /**
     * Asks the LINK_URL endpoint for the registerTip link and opens the returned url in a web
     * page; reached from the privacy-policy link.
     */
    private void showRegisterTip() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "registerTip");
        ObservableRequest.from(ApiClient.ApiClientFactory.createDefaultService().request(ApiUrls.LINK_URL, params))
                .execute(new BaseObserver<RegisterInfoEntity>(RegisterMoreInfoNewActivity.this) {

                    @Override
                    public void onSuccess(RegisterInfoEntity result) {
                        String url = result.getUrl();
                        ActivityNavigator.openWebPage(RegisterMoreInfoNewActivity.this, url);
                    }
                });
    }

    /**
     * Does nothing while countries is empty, so a failed or unfinished load leaves the picker
     * closed.
     */
    private void showCountryPicker() {
        if (!CollectionUtils2.isEmpty(countries)) {
            countryPicker = DpOptionsPickerBuilder.build(this,
                    new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            selectedCountryIndex = options1;

                            CountryListEntity.CountryItem item = countries.get(options1);

                            if (item != null) {
                                countryCodeView.setText("+" + item.getTelabbr());
                                // countryId and dialCode are instance fields. The choice belongs to
                                // this instance of the screen only.
                                countryId = item.getId() + "";
                                dialCode = item.getTelabbr() + "";
                                // Re-runs the country-code check so its error view follows the new
                                // dialCode.
                                validateCountryCode();
                            }
                        }
                    }, new DpOptionsPickerBuilder.OnOptionsPickerShowListener() {
                        @Override
                        public void onShow(View v, int positionStart) {
                            // Uses the countryPicker field, which is why it is assigned before
                            // show().
                            DpOptionsPickerBuilder.handleShow(countryPicker, positionStart);
                        }
                    }, countries);
            // Reopens on the last choice, or index 0 before any choice.
            countryPicker.setSelectOptions(selectedCountryIndex);
            countryPicker.show();
        }
    }

    /**
     * Sends the trimmed field values plus the picked dialCode and countryId; confirm email is only
     * checked locally and is not sent.
     */
    private void submitRegistration() {
        Map<String, String> params = new ArrayMap<>();
        final String email = emailInput.getText().toString().trim();
        params.put("email", email);
        final String firstName = firstNameInput.getText().toString().trim();
        params.put("firstName", firstName);
        final String lastName = lastNameInput.getText().toString().trim();
        params.put("lastName", lastName);
        params.put("exphone", dialCode);
        final String phone = phoneInput.getText().toString().trim();
        params.put("phone", phone);
        params.put("countryId", countryId);
        params.put("uuid", token);

        ObservableRequest.from(ApiClient.ApiClientFactory.createDefaultService().request(ApiUrls.REGISTER_MORE_INFO, params))
                .execute(new BaseObserver<RegisterMoreInfoEntity>(this) {
                    @Override
                    public void onFailed(ParaseData<RegisterMoreInfoEntity> response, String error) {

                        RegisterMoreInfoEntity result = response.data;
                        String errorCode = result.getErrorCode();

                        // An errorCode naming a field shows the message on that field, for example
                        // "phone" on the phone input; any other code becomes a toast. An empty
                        // message shows nothing.
                        if (!TextUtils.isEmpty(error)) {
                            TextView errorView = null;

                            if ("email".equals(errorCode)) {
                                errorView = emailInput;
                            } else if ("firstName".equals(errorCode)) {
                                errorView = firstNameInput;
                            } else if ("lastName".equals(errorCode)) {
                                errorView = lastNameInput;
                            } else if ("exphone".equals(errorCode)) {
                                errorView = countryCodeView;
                            } else if ("phone".equals(errorCode)) {
                                errorView = phoneInput;
                            } else {
                                ToastUtils.show(error);
                                return;
                            }

                            CommonUtils.setViewVisible(errorView, true, error);
                        }
                    }

                    @Override
                    public void onSuccess(RegisterMoreInfoEntity result) {
                        // Names, email and phone are the values captured when the request was
                        // sent, while dialCode and countryId are read from the fields when the
                        // response arrives.
                        RegisterInfoBean infoBean = new RegisterInfoBean(
                                email,
                                firstName,
                                lastName,
                                dialCode,
                                phone,
                                countryId,
                                token);
                        // topContents goes on unchanged so the next screen shows the same top bar.
                        RegisterPswActivity.launch(RegisterMoreInfoNewActivity.this, infoBean, topContents);
                    }
                });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_register_moreinfo;
    }

    // 原始的 onCreate，由 MoreInfoCreateTracer 调用
    final void onCreate$___twin___(Bundle savedInstanceState) {
        // The override below never calls super itself, so without this call the base creation
        // would not run.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base creation, reached through onCreate$___twin___, happens inside the tracer's
        // timing.
        MoreInfoCreateTracer.traceOnCreate(this, savedInstanceState);
    }

    @Override
    protected void init() {
        super.init();
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            topContents = bundle.getStringArray("bundle_topcontents");
            // The current token, empty by default, is the fallback when the key is missing.
            token = bundle.getString("bundle_token", token);
        }
    }

    private String countryId;
    private String dialCode;

    /**
     * Fetches only while countries is empty; once filled, later calls reuse it. openPicker decides
     * whether onEnd opens the picker after the load.
     */
    public void loadCountries(final boolean openPicker) {
        // 如果尚未加载，则执行加载操作
        if (CollectionUtils2.isEmpty(countries)) {
            Disposable disposable = this.countryRequest;

            if (disposable != null) {
                disposable.dispose();
            }

            // The file name includes ApiUrls.getCacheSuffix(), so each suffix keeps its own cached
            // list.
            final String filePath = StorageDirs.CACHE_DIR + "country_register_list_" + ApiUrls.getCacheSuffix() + ".tmp";
            ObservableRequest request = ObservableRequest.from(
                    ApiClient.ApiClientFactory.createDefaultService().requestWithoutParams(ApiUrls.COUNTRY_REGISTER_LIST));

            // The cache source reads the saved response text from that file, and the put-cache
            // callback writes each received message back to it.
            request.setCacheSource(new Supplier<CountryListEntity>() {
                @Override
                public ParaseData<CountryListEntity> get() {
                    String result = FileUtils.readFromStorage(filePath);
                    ParaseData<CountryListEntity> responseEntity = new ParaseData<>();
                    responseEntity.result = result;
                    return responseEntity;
                }
            });
            request.setPutCache(new StringCallback() {
                @Override
                public void onMessage(String message) {
                    FileUtils.writeToStorage(filePath, message);
                }
            });

            AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
            // No loading indicator, for both the initData preload and the tap-triggered load.
            config.setShowLoading(false);

            BaseObserver observer = new BaseObserver<CountryListEntity>(RegisterMoreInfoNewActivity.this, config) {
                @Override
                public void onEnd() {
                    super.onEnd();
                    // If the load brought no countries, showCountryPicker returns without showing
                    // anything.
                    if (openPicker) {
                        showCountryPicker();
                    }
                }

                @Override
                public void onSuccess(CountryListEntity result) {
                    if (result != null) {
                        countries = result.getList();
                    }
                }
            };

            request.execute(observer);

            // The observer itself is kept as the Disposable so the next load can dispose it.
            countryRequest = observer;
        } else {
            if (openPicker) {
                showCountryPicker();
            }
        }
    }

    /**
     * dialCode is null until a country is picked, so before any pick this puts the country code in
     * its error state and returns false.
     */
    public boolean validateCountryCode() {
        boolean empty = TextUtils.isEmpty(dialCode);

        CommonUtils.setViewVisible(countryCodeView, empty);

        return !empty;
    }

    @Override
    protected void initData() {
        super.initData();

        // Preloads without opening the picker, so a later tap can find the list ready.
        loadCountries(false);
    }

    @Override
    protected void initView() {
        RegiestTopbar regiestTopbar = (RegiestTopbar) findViewById(R.id.regiest_topbar);
        regiestTopbar.setTitleContent(1,
                LanguageUtils.getString("register_moreinfo_tip1") + "\n\n",
                LanguageUtils.getString("register_moreinfo_tip2"),
                topContents);


        // The two views fetched with true, the next button and the country code, are exactly the
        // ids onClick handles.
        findViewById(R.id.bt_register_moreinfo_next, true);

        countryCodeView = (MyTextView) findViewById(R.id.tv_register_moreinfo_countrycode, true);
        MyTextView viewCountryCodeErrorTip = (MyTextView) findViewById(R.id.tv_register_moreinfo_countrycode_error);
        // Each input keeps its error-tip view as its tag, like the fields below.
        countryCodeView.setTag(viewCountryCodeErrorTip);

        firstNameInput = (MyEditText) findViewById(R.id.et_register_moreinfo_firstname);
        lastNameInput = (MyEditText) findViewById(R.id.et_register_moreinfo_lastname);
        emailInput = (MyEditText) findViewById(R.id.et_register_moreinfo_email);
        confirmEmailInput = (MyEditText) findViewById(R.id.et_register_moreinfo_confirmemail);
        phoneInput = (MyEditText) findViewById(R.id.et_register_moreinfo_mobilenumber);

        MyTextView viewFirstNameErrorTip = (MyTextView) findViewById(R.id.tv_register_moreinfo_firstname_error);
        MyTextView viewLastNameErrorTip = (MyTextView) findViewById(R.id.tv_register_moreinfo_lastname_error);
        MyTextView viewEmailErrorTip = (MyTextView) findViewById(R.id.tv_register_moreinfo_email_error);
        MyTextView viewConfirmEmailErrorTip = (MyTextView) findViewById(R.id.tv_register_moreinfo_confirmeemail_error);
        MyTextView viewPhoneErrorTip = (MyTextView) findViewById(R.id.tv_register_moreinfo_mobilenumber_error);

        firstNameInput.setTag(viewFirstNameErrorTip);
        lastNameInput.setTag(viewLastNameErrorTip);
        emailInput.setTag(viewEmailErrorTip);
        confirmEmailInput.setTag(viewConfirmEmailErrorTip);
        phoneInput.setTag(viewPhoneErrorTip);

        inputFields = new ArrayList<>();
        inputFields.add(firstNameInput);
        inputFields.add(lastNameInput);
        inputFields.add(emailInput);
        inputFields.add(confirmEmailInput);
        inputFields.add(phoneInput);

        policyCheckBox = (CheckBox) findViewById(R.id.cb_register_moreinfo_policy);
        MyTextView viewPolicyErrorTip = (MyTextView) findViewById(R.id.tv_register_moreinfo_policy_error);
        policyCheckBox.setTag(viewPolicyErrorTip);
        policyCheckBox.setOnCheckedChangeListener(this);

        MyTextView tvPolicy = (MyTextView) findViewById(R.id.tv_register_moreinfo_policy);

        // The span carries tag "1", the value policyLinkCallback switches on.
        String tag = "1";
        String linkTitle = LanguageUtils.getString("privacypolicy_checkBox_part2");
        SpannableString policyString = new SpannableString(linkTitle);
        TagClickableSpan privacySpan = new TagClickableSpan(this, tag);
        privacySpan.setListener(policyLinkCallback);
        // The span covers exactly the link title, and being exclusive at both ends it does not
        // spread to the text appended after it.
        policyString.setSpan(privacySpan, 0, linkTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPolicy.setText(LanguageUtils.getString("privacypolicy_checkBox_part1"));
        tvPolicy.append(policyString);
        tvPolicy.append(LanguageUtils.getString("privacypolicy_checkBox_part3"));
        // LinkMovementMethod lets a tap on the span reach its click handler.
        tvPolicy.setMovementMethod(LinkMovementMethod.getInstance());

        // Each field gets its own watcher bound to that field.
        firstNameInput.addTextChangedListener(new RegisterCreditCardNewActivity.RequiredFieldWatcher(firstNameInput));
        lastNameInput.addTextChangedListener(new RegisterCreditCardNewActivity.RequiredFieldWatcher(lastNameInput));
        emailInput.addTextChangedListener(new RegisterCreditCardNewActivity.RequiredFieldWatcher(emailInput));
        confirmEmailInput.addTextChangedListener(new RegisterCreditCardNewActivity.RequiredFieldWatcher(confirmEmailInput));
        phoneInput.addTextChangedListener(new RegisterCreditCardNewActivity.RequiredFieldWatcher(phoneInput));
    }

    private TagClickableSpan.OnClickCallback policyLinkCallback = new TagClickableSpan.OnClickCallback() {
        @Override
        public void onClickCallback(View v) {
            // Only tag "1" has a case; any other tag does nothing.
            String tag = (String) v.getTag();
            switch (tag) {
                case "1":
                    showRegisterTip();
                    break;
            }
        }
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every change re-runs the same policy check the next button uses, whatever isChecked is.
        CommonUtils.toggleCheckBox(policyCheckBox);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        switch (id) {
            case R.id.tv_register_moreinfo_countrycode:
                loadCountries(true);
                break;
            case R.id.bt_register_moreinfo_next:
                // The first three checks are joined with non-short-circuit &, so all three run and
                // show their errors together; && then gates the email format and match checks.
                // Example: an empty first name and no country show both errors and skip the email
                // checks.
                if (CommonUtils.validateRequiredFields(inputFields)
                        & validateCountryCode()
                        & CommonUtils.toggleCheckBox(policyCheckBox)
                        && CommonUtils.checkEmailValid(emailInput)
                        && CommonUtils.checkPasswordMatch(
                                emailInput,
                                confirmEmailInput,
                                LanguageUtils.getString("SignUp_MoreAbout_error_matchEmail"))) {
                    submitRegistration();
                }
                break;
        }
    }
}
