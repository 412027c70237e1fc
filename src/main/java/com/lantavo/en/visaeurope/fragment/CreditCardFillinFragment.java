/*
 * Collects a payment card's number, expiry month/year and CVV, checks them, and turns them into a
 * Stripe card token. Field lookups happen in initViews, so that must run before any other method
 * touches the views. Expiry values reach expiryMonth/expiryYear only through picker callbacks, and
 * buildCardFromInputs returns null until they are set. Each field is checked for emptiness first,
 * then by Stripe's Card validators, with errors drawn through setFieldError. Tokenizing starts
 * when PublishableKeyObserver receives a JSON key, which calls createCardToken; the result goes to
 * OnTokenListener with the token id and the first six characters of the number.
 */
package com.lantavo.en.visaeurope.fragment;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.qqtheme.framework.picker.DatePicker;

import com.bumptech.glide.Glide;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.BrandEntity;
import com.lantavo.en.visaeurope.ui.dialog.CvvDialog;
import com.lantavo.dalvitra.dpviews.LoadingDialog;
import com.lantavo.dalvitra.dpviews.MyEditText;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.dialogs.date.YearMonthDialog;
import com.lantavo.dalvitra.utils.LogUtil;
import com.google.android.material.textfield.TextInputLayout;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CreditCardFillinFragment extends BaseRetailFragment implements View.OnClickListener {

    public MyEditText cardNumberEdit;
    public MyEditText expiryDateEdit;
    public MyEditText cvvEdit;
    private MyTextView cardNumberErrorView;
    private MyTextView expiryDateErrorView;
    private MyTextView cvvErrorView;
    public TextInputLayout cardNumberLayout;
    public LinearLayout expiryDateClickArea;
    public TextInputLayout expiryDateLayout;
    public TextInputLayout cvvLayout;
    public ImageView cvvTipsIcon;
    private RelativeLayout cardChooserLayout;
    private MyTextView cardTitleView;
    private ImageView cardLogoView;
    /**
     * Stays empty until the first loadBrands call adds a single default Visa entry; later calls
     * reuse this cached list.
     */
    private ArrayList<BrandEntity.Brand> brands = new ArrayList<>();
    /**
     * Strings from the year/month picker callbacks, parsed with Integer.parseInt in
     * buildCardFromInputs, so they must hold digits once set.
     */
    private String expiryYear, expiryMonth;

    /**
     * Receives the outcome of tokenization; every call site checks it for null first.
     */
    OnTokenListener tokenListener;
    private LoadingDialog loadingDialog;
    private LinearLayout cardInfoLayout;
    /**
     * Filled by PublishableKeyObserver.onSuccess; when it is empty, createCardToken reports
     * failure without contacting Stripe.
     */
    String publishableKey;
    private ImageView dropdownIcon;
    private OnBankListener bankListener;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_credit_card_fill_in;
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        // Created once the layout exists; createCardToken shows and dismisses it, and onDestroy
        // releases it.
        loadingDialog = LoadingDialog.create(getActivity());
        MyApplication.getUserInfo();
    }

    @Override
    protected void initViews() {
        initDatePicker();
        // 银行卡号和信息
        cardNumberEdit = (MyEditText) rootView.findViewById(R.id.et_credit_card_fill_in_card_num);
        expiryDateEdit = (MyEditText) rootView.findViewById(R.id.et_credit_card_fill_in_expiry_date);
        cvvEdit = (MyEditText) rootView.findViewById(R.id.et_credit_card_fill_in_cvv);
        cardNumberErrorView = (MyTextView) rootView.findViewById(R.id.tv_credit_card_fill_in_card_num_error);
        expiryDateErrorView = (MyTextView) rootView.findViewById(R.id.tv_credit_card_fill_in_expiry_date_error);
        cvvErrorView = (MyTextView) rootView.findViewById(R.id.tv_credit_card_fill_in_cvv_error);

        cardNumberLayout = (TextInputLayout) rootView.findViewById(R.id.til_credit_card_fill_in_card_num);
        expiryDateLayout = (TextInputLayout) rootView.findViewById(R.id.til_credit_card_fill_in_expiry_date);
        cvvLayout = (TextInputLayout) rootView.findViewById(R.id.til_credit_card_fill_in_cvv);

        cardNumberLayout.setHint(MyApplication.translate("Account_Add_Visits_Payment_Step_Info_Card_Number_Hint_Tips"));
        expiryDateLayout.setHint(MyApplication.translate("Account_Add_Visits_Payment_Step_Info_Expiry_Date_Hint_Tips"));
        cvvLayout.setHint(MyApplication.translate("Account_Add_Visits_Payment_Step_Info_CVV_Hint_Tips"));

        // These watchers show the empty-field message as soon as a field is cleared and hide it
        // once text appears, using the same translation keys as validateInputs so both paths show
        // the same wording.
        cardNumberEdit.addTextChangedListener(new EmptyErrorWatcher(cardNumberLayout, cardNumberErrorView,
                MyApplication.translate("Add_A_Payment_Methods_Card_Number_error_empty")));
        expiryDateEdit.addTextChangedListener(new EmptyErrorWatcher(expiryDateLayout, expiryDateErrorView,
                MyApplication.translate("Add_A_Payment_Methods_Expiry_Date_error_empty")));
        cvvEdit.addTextChangedListener(new EmptyErrorWatcher(cvvLayout, cvvErrorView,
                MyApplication.translate("Add_A_Payment_Methods_CVV_error_empty")));

        expiryDateClickArea = (LinearLayout) rootView.findViewById(R.id.ll_credit_card_fill_in_expiry_date);

        // The row, its layout and the edit text all route to onClick, so a tap anywhere on the
        // expiry row reaches the same picker.
        expiryDateClickArea.setOnClickListener(this);
        expiryDateLayout.setOnClickListener(this);
        expiryDateEdit.setOnClickListener(this);
        cvvTipsIcon = (ImageView) rootView.findViewById(R.id.img_cvv_tips);
        cvvTipsIcon.setOnClickListener(this);

        cardChooserLayout = (RelativeLayout) rootView.findViewById(R.id.rl_choose_card);
        cardChooserLayout.setOnClickListener(this);
        cardTitleView = (MyTextView) rootView.findViewById(R.id.tv_card);
        cardLogoView = (ImageView) rootView.findViewById(R.id.iv_icon);
        cardInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_card_info);
        dropdownIcon = (ImageView) rootView.findViewById(R.id.iv_dropdown);
        // Added after the empty-error watcher, so both watchers run on each edit, including the
        // formatter's own setText.
        formatCardNumber(cardNumberEdit);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.til_credit_card_fill_in_expiry_date:
            case R.id.ll_credit_card_fill_in_expiry_date:
            case R.id.et_credit_card_fill_in_expiry_date:
                showExpiryPicker();
                break;
            case R.id.img_cvv_tips:
                showCvvTips();
                break;
            case R.id.rl_choose_card:
                // Passing true leaves the title and logo alone and lets bankListener open its
                // chooser with the brand list.
                loadBrands(true);
                break;
        }
    }

    public void showCardBrand(String title, String logo, String bankId) {
        cardTitleView.setText(title);
        // Glide shows the Visa drawable while the logo loads and if loading fails.
        Glide.with(this).load(logo).error(R.drawable.logo_visa).placeholder(R.drawable.logo_visa).into(cardLogoView);
    }

    public void loadBrands(boolean openDialog) {
        if (brands.size() == 0) {
            BrandEntity.Brand brand = new BrandEntity.Brand();
            brand.setCardBrand("Visa");
            brand.setDefaultBrand(true);
            brand.setTitle("Visa");
            Uri uri = Uri.parse("res://" +
                    context.getPackageName() + "/" + R.drawable.logo_visa);
            brand.setLogo(uri.toString());
            brands.add(brand);
            if (bankListener != null) {
                bankListener.onGetBankSuccess(brands, openDialog);
            }
            // The list holds just the one default entry here, so this yields 0.
            int index = getDefaultBrandIndex(brands);
            if (!openDialog) {
                cardTitleView.setText(brands.get(index).getTitle());
                Glide.with(context).load(brands.get(index).getLogo()).dontAnimate().error(R.drawable.logo_visa).placeholder(R.drawable.logo_visa).into(cardLogoView);
            }
            BrandEntity.Brand item = brands.get(index);
            String type = item.getCardBrand();
        } else {
            if (bankListener != null) {
                bankListener.onGetBankSuccess(brands, openDialog);
            }
        }
    }

    /**
     * Returns the index of the first brand flagged default; a null or empty list, or one with no
     * default, also yields 0, so callers need a non-empty list before calling get.
     */
    private int getDefaultBrandIndex(ArrayList<BrandEntity.Brand> brands) {
        if (brands != null && brands.size() > 0) {
            for (int i = 0; i < brands.size(); i++) {
                BrandEntity.Brand brand = brands.get(i);
                if (brand.isDefaultBrand()) {
                    return i;
                }
            }
        }
        return 0;
    }

    public boolean validateInputs() {
        // 卡号、有效期和CVV都不能为空, 每项都标记错误
        boolean isValid = true;
        // Trimming makes a field of only spaces count as empty; all three checks run without
        // stopping, so every empty field is marked at once, e.g. a blank number with a filled CVV
        // marks the number and clears the CVV.
        boolean isError = TextUtils.isEmpty(cardNumberEdit.getText().toString().trim());
        if (isError) {
            setFieldError(
                    cardNumberLayout,
                    cardNumberErrorView,
                    MyApplication.translate("Add_A_Payment_Methods_Card_Number_error_empty"),
                    true
            );
            isValid = false;
        } else {
            setFieldError(cardNumberLayout, cardNumberErrorView, "", false);
        }

        isError = TextUtils.isEmpty(expiryDateEdit.getText().toString().trim());
        if (isError) {
            setFieldError(
                    expiryDateLayout,
                    expiryDateErrorView,
                    MyApplication.translate("Add_A_Payment_Methods_Expiry_Date_error_empty"),
                    true
            );
            isValid = false;
        } else {
            setFieldError(expiryDateLayout, expiryDateErrorView, "", false);
        }

        isError = TextUtils.isEmpty(cvvEdit.getText().toString().trim());
        if (isError) {
            setFieldError(
                    cvvLayout,
                    cvvErrorView,
                    MyApplication.translate("Add_A_Payment_Methods_CVV_error_empty"),
                    true
            );
            isValid = false;
        } else {
            setFieldError(cvvLayout, cvvErrorView, "", false);
        }

        return isValid;
    }

    public void refreshBrands() {
        // Uses the non-dialog path, so the brand row is filled with the default brand.
        loadBrands(false);
    }

    /**
     * Implemented by the host to receive the brand list and whether a chooser should open.
     */
    public interface OnBankListener {
        void onGetBankSuccess(ArrayList<BrandEntity.Brand> brands, boolean openDialog);
    }

    public void setBankListener(OnBankListener bankListener) {
        this.bankListener = bankListener;
    }

    /**
     * Unlike validateInputs it tests the untrimmed text, so a field holding only spaces hides the
     * error while typing yet still fails validateInputs.
     */
    private class EmptyErrorWatcher implements TextWatcher {

        View errorView;
        MyTextView errorTextView;
        String errorMessage;

        private EmptyErrorWatcher(View errorView, MyTextView errorTextView, String errorMessage) {
            this.errorView = errorView;
            this.errorTextView = errorTextView;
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
                setFieldError(errorView, errorTextView, errorMessage, true);
            } else {
                setFieldError(errorView, errorTextView, "", false);
            }

        }
    }



    /**
     * Returns null when any field is empty or the picker never set month and year; typed expiry
     * text is never parsed, only the picker values. Picker strings "7" and "2027" become 7 and
     * 2027 before buildCard runs Stripe's checks.
     */
    public Card buildCardFromInputs() {
        if (!validateInputs() || TextUtils.isEmpty(expiryMonth) || TextUtils.isEmpty(expiryYear)) {
            return null;
        }
        int month = Integer.parseInt(expiryMonth);
        int year = Integer.parseInt(expiryYear);
        Card card = buildCard(
                cardNumberEdit.getText().toString().trim(),
                month,
                year,
                cvvEdit.getText().toString().trim()
        );
        return card;

    }


    /**
     * 用Stripe校验卡号、CVV和有效期，不通过则标记错误并返回null
     */
    public Card buildCard(String number, int expMonth, int expYear, String cvc) {
        Card myCard = Card.create(
                number,
                expMonth,
                expYear,
                cvc);

        // Checks run in the order number, CVC, expiry; the first failure marks only its own field
        // and returns, so later faults show only after earlier ones are corrected.
        boolean cardIsValid = myCard.validateNumber();
        if (!cardIsValid) {
            setFieldError(cardNumberLayout, cardNumberErrorView,
                    MyApplication.translate("Add_A_Payment_Methods_CardsDetails_Card_Number_invalid"), true);
            return null;
        }
        boolean CVCIsValid = myCard.validateCVC();
        if (!CVCIsValid) {
            setFieldError(cvvLayout, cvvErrorView,
                    MyApplication.translate("Add_A_Payment_Methods_CardsDetails_CVV_incorrect"), true);
            return null;
        }

        boolean ExpiryDateIsValid = myCard.validateExpiryDate();
        if (!ExpiryDateIsValid) {
            setFieldError(expiryDateLayout, expiryDateErrorView,
                    MyApplication.translate("Add_A_Payment_Methods_CardsDetails_Expiry_Date_incorrect"), true);
            return null;
        }

        return myCard;
    }

    // Error概览部分
    public void resetErrors() {
        // Passing false to setFieldsVisible shows the number input and card info rows and hides
        // the number error, so only the other two error views need hiding here.
        setFieldsVisible(false);
        cardNumberLayout.setBackgroundResource(R.drawable.corner_bg_white);
        cvvLayout.setBackgroundResource(R.drawable.corner_bg_white);
        expiryDateLayout.setBackgroundResource(R.drawable.corner_bg_white);
        cvvErrorView.setVisibility(View.GONE);
        expiryDateErrorView.setVisibility(View.GONE);
    }

    public void setDropdownVisible(boolean visible) {
        if (visible) {
            dropdownIcon.setVisibility(View.VISIBLE);
        } else {
            dropdownIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Passing true hides both the number input and the card info row; false shows them. The number
     * error is hidden either way.
     */
    public void setFieldsVisible(boolean isCardInputVisible) {
        cardNumberLayout.setVisibility(isCardInputVisible ? View.GONE : View.VISIBLE);
        cardInfoLayout.setVisibility(isCardInputVisible ? View.GONE : View.VISIBLE);
        cardNumberErrorView.setVisibility(View.GONE);
    }

    public void showCvvTips() {
        CvvDialog dialog = new CvvDialog(getActivity());
        dialog.show();
    }

    /**
     * Sets every label from translations, stores the chosen year and month and writes them as
     * month/year, e.g. "7/2027"; a previous choice is preselected only when both parts are already
     * set.
     */
    public void showExpiryPicker() {
        final YearMonthDialog dialog = new YearMonthDialog(getActivity());
        dialog.getTitleView().setVisibility(View.VISIBLE);
        dialog.getTitleView().setText(MyApplication.translate("My_Payment_Methods_CardsDetails_ExpiryDateDialog_Title"));
        dialog.getMonthTitle().setText(MyApplication.translate("My_Payment_Methods_CardsDetails_ExpiryDateDialog_Month"));
        dialog.getYearTitle().setText(MyApplication.translate("My_Payment_Methods_CardsDetails_ExpiryDateDialog_Year"));
        dialog.cancelButton.setText(MyApplication.translate("My_Payment_Methods_CardsDetails_ExpiryDateDialog_Cancel"));
        dialog.okButton.setText(MyApplication.translate("My_Payment_Methods_CardsDetails_ExpiryDateDialog_OK"));
        dialog.setListener(new YearMonthDialog.OnDateSetListener() {
            @Override
            public void onDateSet(String year, String month) {
                expiryMonth = month;
                expiryYear = year;
                // This setText fires the expiry watcher, which clears an earlier empty-field
                // error.
                expiryDateEdit.setText(expiryMonth + "/" + expiryYear);
            }
        });
        if (!TextUtils.isEmpty(expiryYear) && !TextUtils.isEmpty(expiryMonth)) {
            dialog.setSelectedMonth(expiryMonth);
            dialog.setSelectedYear(expiryYear);
        }
    }

    /**
     * Builds a DatePicker whose pick callback stores month and year exactly as the dialog listener
     * does; any exception while building it is printed and swallowed.
     */
    private void initDatePicker() {
        try {
            DatePicker picker = new DatePicker(getActivity(), 1);
            picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
                @Override
                public void onDatePicked(String year, String month) {
                        expiryMonth = month;
                        expiryYear = year;
                        expiryDateEdit.setText(expiryMonth + "/" + expiryYear);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        // Dismissing and nulling the dialog means later Stripe callbacks skip their dismiss, since
        // each one checks for null.
        super.onDestroy();
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After a 500 ms delay, asks the input method to show the keyboard for the card number field;
     * the timer cancels itself after this single run, which ends its thread.
     */
    public void initBackButton() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager)cardNumberEdit.getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(cardNumberEdit, 0);
                timer.cancel();

            }
        }, 500);
    }

    /**
     * True paints the red-stroke background and shows the message; false restores the white
     * background and hides the view without clearing its text.
     */
    private void setFieldError(View underline, MyTextView errorView, String message, Boolean setError){
        if (setError) {
            underline.setBackgroundResource(R.drawable.coner_et_error_red_stroke);
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(message);
        } else {
            underline.setBackgroundResource(R.drawable.corner_bg_white);
            errorView.setVisibility(View.GONE);
        }
    }

    private void createCardToken(Card card) {
        // An empty key shows a toast and reports failure at once, so no Stripe request is made.
        if (TextUtils.isEmpty(publishableKey)) {
            Toast.makeText(getActivity(), "You must use a valid publishable key to create a token.",
                    Toast.LENGTH_SHORT).show();
            if (tokenListener != null) {
            tokenListener.onCardTokenized(null, null, false);
            }
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.showDialog();
        }
        try {
            // Stripe reports asynchronously through the callback; exceptions thrown while building
            // or submitting the request go to the catch block, which mirrors onError.
            Stripe stripe = new Stripe(getActivity(), publishableKey);
            stripe.createCardToken(
                    card,
                    new ApiResultCallback<Token>() {
                        @Override
                        public void onSuccess(@NonNull Token token) {
                            LogUtil.logWarn("CreditCardFillinFragment", "成功");
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            if (tokenListener != null) {
                                // Sends the token id and the first six characters of the card's
                                // number, with success true.
                                tokenListener.onCardTokenized(token.getId(), card.getNumber().substring(0, 6), true);
                            }
                        }

                        @Override
                        public void onError(@NonNull Exception error) {
                            // Handle the error that was encountered while creating the token here.
                            Toast.makeText(getActivity(), error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            if (tokenListener != null) {
                                tokenListener.onCardTokenized(null, null, false);
                            }
                        }
                    }
            );
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (tokenListener != null) {
                tokenListener.onCardTokenized(null, null, false);
            }
        }
    }


    /**
     * 获取PubKey后用它创建Token，失败时通知tokenListener
     */
    class PublishableKeyObserver extends BaseObserver<String> {

        Card card;
        final CreditCardFillinFragment owner;

        PublishableKeyObserver(CreditCardFillinFragment owner, Context context, AbsObserver.ObserverConfig config, Card card) {
            super(context, config);
            this.owner = owner;
            this.card = card;
        }

        @Override
        public void onError(String errorMsg) {
            // The base class handles the error first, then the listener learns tokenization
            // failed.
            super.onError(errorMsg);
            if (owner.tokenListener != null) {
                owner.tokenListener.onCardTokenized(null, null, false);
            }
        }

        @Override
        public void onSuccess(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // A present but empty "pubKey" still reaches createCardToken, which then takes its
                // empty-key failure path; a missing key or bad JSON reports failure here.
                if (jsonObject.has("pubKey")) {
                    String pubKey = jsonObject.optString("pubKey");
                    owner.publishableKey = pubKey;
                    owner.createCardToken(card);
                } else {
                    if (owner.tokenListener != null) {
                        owner.tokenListener.onCardTokenized(null, null, false);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (owner.tokenListener != null) {
                    owner.tokenListener.onCardTokenized(null, null, false);
                }
            }

        }
    }

    /**
     * Regroups the card number into blocks of four separated by spaces while keeping the cursor
     * near the edited position. Example: typing 5 after "1234" gives "1234 5" with the cursor
     * moved from 5 to 6 because one space was added.
     */
    protected void formatCardNumber(final EditText v) {
        v.addTextChangedListener(new TextWatcher() {

          int previousLength = 0;
          int currentLength = 0;
          boolean needsFormat = false;
          int cursor = 0;
          private StringBuffer buffer = new StringBuffer();
          private char[] chars;
          int spaceCount = 0;

          // 字符变化前会执行此方法
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
            // Records the pre-edit length and space count that afterTextChanged compares against;
            // the buffer is cleared so it holds only the new text.
            previousLength = s.length();
            if (buffer.length() > 0) buffer.delete(0, buffer.length());
            // 记录字符变化前空格的数量
            spaceCount = 0;
            for (int i = 0; i < s.length(); i++) {
              if (s.charAt(i) == ' ') spaceCount++;
            }
          }

          // 字符变化时会执行此方法
          @Override
          public void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
            currentLength = s.length();
            buffer.append(s.toString());
            // The setText inside afterTextChanged fires this watcher again while needsFormat is
            // still true, so the negation makes that nested pass skip formatting and stops the
            // recursion. Texts of three characters or fewer are never reformatted.
            needsFormat = currentLength != previousLength && currentLength > 3
                && !needsFormat;
          }

          // 字符变化后会执行此方法
          @Override
          public void afterTextChanged(Editable s) {
            // 展示文本的时候需要对字符串重新格式化
            if (needsFormat) {
              cursor = v.getSelectionEnd();
              // 去除字符串中的所有空格
              for (int i = 0; i < buffer.length(); ) {
                if (buffer.charAt(i) == ' ') {
                  buffer.deleteCharAt(i);
                } else {
                  i++;
                }
              }
              // 每4个字符后面插入一个空白符
              int len = 0;
              for (int i = 0; i < buffer.length(); i++) {
                // Inserting at index 4, 9, 14 as the buffer grows puts one space after each four
                // characters, e.g. "123456789" becomes "1234 5678 9".
                if ((i + 1) % 5 == 0) {
                  buffer.insert(i, ' ');
                  len++;
                }
              }
              // Only a net gain of spaces moves the cursor; deleting "5" from "1234 5" leaves
              // "1234" with the cursor at 5, clamped below to 4.
              if (len > spaceCount) {
                cursor += (len - spaceCount);
              }
              chars = new char[buffer.length()];
              buffer.getChars(0, buffer.length(), chars, 0);
              String str = buffer.toString();
              if (cursor > str.length()) {
                cursor = str.length();
              } else if (cursor<0) {
                cursor = 0;
              }
              v.setText(str);
              Selection.setSelection(v.getText(), cursor);
              needsFormat = false;
            }

          }
        });
      }

      /**
       * Receives the token id or null, the first six characters of the number or null, and whether
       * tokenization succeeded.
       */
      public interface OnTokenListener {
        /**
         * Card的处理回调
         *
         * @param response Token字符串
         */
        void onCardTokenized(String response, String iin, boolean success);
    }
}
