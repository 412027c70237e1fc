/*
 * Collects a payment card's number, security code and expiry month and year, and exchanges them
 * for a card token before binding that token to the account. Tapping submit runs the
 * required-field checks and the picker checks, then submitCard. submitCard chains two requests:
 * one fetches a base address, and the other posts the card data to that address. The resulting
 * token goes to bindCardToken, which picks an endpoint and the next screen from the login state.
 * Each input view carries its error label as its view tag, and both the text watcher and the
 * picker checks rely on that pairing.
 */
package com.lantavo.en.visaeurope.activity.register;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.user.RegisterSuccseeActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.TokenEntity;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.ui.RegiestTopbar;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.dalvitra.dpviews.MyEditText;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.dialogs.DialogHelper;
import com.lantavo.dalvitra.dpviews.picker.options.DpOptionsPickerBuilder;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;
import dalvitra.lantavo.com.mvpmodel.orther.NullObserver;

import lib.mvp.rx.util.schedulers.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RegisterCreditCardNewActivity extends RegisterBaseActivity {

    /**
     * Step titles for the registration progress header, resolved once when the class loads. They
     * are shared with initView and passed on to the next registration screen.
     */
    public static String[] scheduleTitles = {LanguageUtils.getString("register_creditcard_Schedule1"),
            LanguageUtils.getString("register_Schedule2"),
            LanguageUtils.getString("register_Schedule3")};

    private MyTextView monthView, yearView;

    private MyEditText cardNoInput, cvvInput;

    private com.bigkoo.pickerview.view.OptionsPickerView<String> monthPicker, yearPicker;

    /**
     * Required text fields that validateRequiredFields checks on submit; only the card number and
     * CVV inputs are added.
     */
    private List<MyEditText> inputs;

    /**
     * Start empty and are filled by initDateOptions during initData; the pickers index into these
     * arrays.
     */
    String[] months = new String[0];
    String[] years = new String[0];

    /**
     * Index of the chosen picker row, or -1 until the user picks one; validateInputs treats -1 as
     * missing.
     */
    int monthIndex = -1;
    private int yearIndex = -1;

    /**
     * Reacts only when the view's tag holds a MyTextView, which is the error label initView
     * attached, and then passes the view itself to setViewVisible.
     */
    private void showErrorFor(MyTextView view) {
        final Object tag = view.getTag();
        if (tag != null && tag instanceof MyTextView) {
            CommonUtils.setViewVisible(view, true);
        }
    }

    /**
     * The flatMap runs the token request only after the base-address request finishes. Any error
     * from the first step is re-emitted as an Observable error, so the token request is skipped
     * and the failure reaches BaseObserver. Both yearIndex and monthIndex must already be set,
     * which onClick ensures by calling validateInputs first.
     */
    private void submitCard() {
        // the first response supplies the base address used for the card token request
        ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.CARD_SERVICE_BASE)).load(new NullObserver<BaseResponseEntity<String>>() {
        }).flatMap(new Function<ParaseData<BaseResponseEntity<String>>, ObservableSource<ParaseData<BaseResponseEntity<TokenEntity>>>>() {
            @Override
            public ObservableSource<ParaseData<BaseResponseEntity<TokenEntity>>> apply(
                    ParaseData<BaseResponseEntity<String>> baseUrlData) throws Exception {
                Throwable error = baseUrlData.mThrowable;
                if (error != null)
                    return Observable.error(error);
                String url = baseUrlData.data.getData();
                // Strips the spaces the card-number formatter inserts, so "4111 1111 1111 1111" is
                // sent as "4111111111111111".
                String cardNo = cardNoInput.getText().toString().replace(" ", "").trim();
                String securityCode = cvvInput.getText().toString().trim();

                Map<String, String> params = new HashMap<>();
                params.put("cardNo", cardNo);
                params.put("cvv", securityCode);
                // Formats the expiry as year-month; for example, yearIndex 3 and monthIndex 0 give
                // "2021-01".
                params.put("expiryDate", years[yearIndex] + "-" + months[monthIndex]);
                return ObservableRequest.from(ApiClientFactory.createDefaultService().requestWithParams(url + ApiUrls.CARD_TOKEN_PATH, params)).load(new NullObserver<BaseResponseEntity<TokenEntity>>() {
                });
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new BaseObserver<BaseResponseEntity<TokenEntity>>(this) {
            @Override
            public void onSuccess(BaseResponseEntity<TokenEntity> data) {
                TokenEntity entity = data.getData();
                String token = entity.getToken();
                bindCardToken(token);
            }

        });
    }

    /**
     * Builds 23 year strings from 2018 to 2040, then 12 zero-padded months from "01" to "12".
     * Passing the empty arrays to toArray makes it allocate correctly sized arrays.
     */
    private void initDateOptions() {
        List<String> dates = new LinkedList<>();
        int year = 2018;
        for (int i = year; i <= 2040; i++)
            dates.add(i + "");
        years = dates.toArray(years);

        dates.clear();
        for (int i = 1; i <= 12; i++)
            dates.add(i < 10 ? "0" + i : i + "");
        months = dates.toArray(months);
    }

    /**
     * Logged-in users send the token to the add-card endpoint; everyone else sends it to the
     * registration endpoint. The login state is checked again on success to choose the next
     * screen.
     */
    private void bindCardToken(final String cardToken) {
        String url = MyApplication.isLoggedIn() ? ApiUrls.ADD_CARD_TOKEN : ApiUrls.REGISTER_CARD_TOKEN;
        Map<String, String> params = new HashMap<>();
        params.put("token", cardToken);
        ObservableRequest.from(ApiClientFactory.createDefaultService().requestWithParams(url, params)).execute(new BaseObserver<BaseResponseEntity>(this) {
            @Override
            public void onSuccess(BaseResponseEntity data) {
                if (MyApplication.isLoggedIn()) {
                    Bundle bundle = new Bundle();
                    // Tells the success screen that this flow added a card.
                    bundle.putString("type", "type_add_card");
                    ActivityNavigator.startActivityWithBundle(RegisterCreditCardNewActivity.this, RegisterSuccseeActivity.class, bundle);
                } else {
                    // Continues registration with the card token and the same step titles.
                    RegisterMoreInfoNewActivity.launch(RegisterCreditCardNewActivity.this, cardToken, scheduleTitles);
                }
            }
        });
    }

    /**
     * Checks both pickers without stopping at the first miss, so both error labels can be shown at
     * once. Returns true only when both a month and a year were picked.
     */
    private boolean validateInputs() {
        int count = 0;
        if (monthIndex == -1) {
            count++;
            showErrorFor(monthView);

        }
        if (yearIndex == -1) {
            count++;
            showErrorFor(yearView);
        }
        return count == 0;
    }

    /**
     * Updates a required field's error state as the user types. setViewVisible gets true only when
     * the text is empty; once text exists, the tagged error label is reset to the generic
     * empty-field message.
     */
    public static class RequiredFieldWatcher implements TextWatcher {

        MyEditText editText;

        public RequiredFieldWatcher(MyEditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int len = s.length();
            CommonUtils.setViewVisible(editText, len <= 0);
            if (len > 0) {
                final Object tag = editText.getTag();
                if (tag != null && tag instanceof TextView) {
                    ((TextView) tag).setText(LanguageUtils.getString("SignUp_error_empty"));
                }
            }
        }
    }

    /**
     * Lets code outside this class run the base onCreate, since this class's own onCreate override
     * does not call super.
     */
    final void callSuperOnCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_register_credit_card_new;
    }

    @Override
    protected void initData() {
        // The base data is set up first, then the year and month arrays are filled before initView
        // builds pickers from them.
        super.initData();
        initDateOptions();
    }

    @Override
    protected void initView() {
        RegiestTopbar mTopbar = findViewById(R.id.regiest_topbar);
        mTopbar.setTitleContent(0, LanguageUtils.getString("register_creditcard_tip1") + "\n\n", LanguageUtils.getString("register_creditcard_tip2"), scheduleTitles);
        // Hides the step progress view when a logged-in user is adding a card rather than
        // registering.
        if (MyApplication.isLoggedIn()) {
            mTopbar.getScheduleTopView().setVisibility(View.GONE);
        }

        // The views looked up with the true flag are the ones onClick handles.
        findViewById(R.id.bt_register_card_submit, true);
        findViewById(R.id.iv_register_cardno, true);
        findViewById(R.id.iv_register_cvv, true);

        monthView = findViewById(R.id.tv_register_month, true);
        yearView = findViewById(R.id.tv_register_year, true);
        cardNoInput = findViewById(R.id.et_register_card_cardno);
        cvvInput = findViewById(R.id.et_register_card_cvv);

        MyTextView monthError = findViewById(R.id.tv_register_card_month_error);
        MyTextView yearError = findViewById(R.id.tv_register_card_year_error);
        MyTextView cardNoError = findViewById(R.id.tv_register_card_cardno_error);
        MyTextView cvvError = findViewById(R.id.tv_register_card_cvv_error);

        // Pairs each input with its error label through the view tag; showErrorFor and
        // RequiredFieldWatcher read this pairing.
        monthView.setTag(monthError);
        yearView.setTag(yearError);
        cardNoInput.setTag(cardNoError);
        cvvInput.setTag(cvvError);

        inputs = new ArrayList<>();
        inputs.add(cardNoInput);
        inputs.add(cvvInput);

        cardNoInput.addTextChangedListener(new RequiredFieldWatcher(cardNoInput));
        cvvInput.addTextChangedListener(new RequiredFieldWatcher(cvvInput));

        CommonUtils.addCardNumberFormatter(cardNoInput);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bt_register_card_submit:
                // Uses the non-short-circuit & so that validateInputs runs even when the text
                // fields fail, and every error appears in one pass.
                if (CommonUtils.validateRequiredFields(inputs) & validateInputs())
                    submitCard();
                break;
            case R.id.tv_register_month:
                // Creates the picker lazily on first tap and reuses it afterwards.
                if (null == monthPicker) {
                    monthPicker = DpOptionsPickerBuilder.createPicker(this, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // Stores the chosen row so validation passes and the expiry string can
                            // index months, then clears the field's error state.
                            monthIndex = options1;
                            monthView.setText(months[options1]);
                            CommonUtils.setViewVisible(monthView, false);
                        }
                    }, new DpOptionsPickerBuilder.OnOptionsPickerShowListener() {
                        @Override
                        public void onShow(View view, int itemIndex) {
                            DpOptionsPickerBuilder.selectItem(monthPicker, itemIndex);
                        }
                    }, Arrays.asList(months));
                }

                // Reopens the picker on the previous choice, if one exists.
                if (monthIndex != -1)
                    monthPicker.setSelectOptions(monthIndex);
                monthPicker.show();
                break;
            case R.id.tv_register_year:
                // Same lazy setup as the month picker, backed by the years array.
                if (null == yearPicker) {
                    yearPicker = DpOptionsPickerBuilder.createPicker(this, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            yearIndex = options1;
                            yearView.setText(years[options1]);
                            CommonUtils.setViewVisible(yearView, false);
                        }
                    }, new DpOptionsPickerBuilder.OnOptionsPickerShowListener() {
                        @Override
                        public void onShow(View view, int itemIndex) {
                            DpOptionsPickerBuilder.selectItem(yearPicker, itemIndex);
                        }
                    }, Arrays.asList(years));
                }

                if (yearIndex != -1)
                    yearPicker.setSelectOptions(yearIndex);
                yearPicker.show();
                break;
            case R.id.iv_register_cardno:
                showTipDialog(LanguageUtils.getString("register_cardno_tip"));
                break;
            case R.id.iv_register_cvv:
                showTipDialog(LanguageUtils.getString("register_cardcvv_tip"));
                break;
        }
    }

    private void showTipDialog(String text) {
        DialogHelper.showCloseDialogDefault(getSupportFragmentManager(), text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hands creation to CreditCardCreateTracer with this activity and the saved state, instead
        // of calling super directly.
        CreditCardCreateTracer.traceOnCreate(this, savedInstanceState);
    }
}
