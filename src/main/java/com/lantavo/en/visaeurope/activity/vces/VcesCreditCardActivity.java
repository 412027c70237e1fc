/*
 * Screen where the user enters a card number and asks the server whether it can be redeemed.
 * initView wires the input, its formatter and an empty-check watcher. The check button validates
 * length locally, then checkCard posts the number; a state of "11" opens VcesResultsActivity with
 * the returned values, while any other state shows the server note under the field. The title-bar
 * history button opens RedeemHistoryActivity, and both network actions show a network error dialog
 * when offline. The screen finishes itself when the results flow posts its redeem success event.
 */
package com.lantavo.en.visaeurope.activity.vces;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.network.ApiClient;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.dalvitra.dpviews.MyButton;
import com.lantavo.dalvitra.dpviews.MyEditText;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class VcesCreditCardActivity extends AnimatedBaseActivity {
    /**
     * These three views are assigned in initView; validation, the server response and the keyboard
     * timer all rely on them being set.
     */
    private LinearLayout cardNumLayout;
    private MyEditText cardNumEdit;
    private MyTextView cardNumErrorView;

    private void openHistory() {
        ActivityNavigator.startActivity(VcesCreditCardActivity.this, RedeemHistoryActivity.class);
    }

    /**
     * Switches a field between two looks. Error shows the red-stroke background and the message;
     * non-error restores the white background and hides the message with GONE. errorMsg is ignored
     * when isError is false.
     */
    private void setFieldError(View item, MyTextView errorView, String errorMsg, Boolean isError) {
        if (isError) {
            item.setBackgroundResource(R.drawable.coner_et_vces_red_stroke);
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(errorMsg);
        } else {
            item.setBackgroundResource(R.drawable.coner_et_vces_white);
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        super.initData();

        initState();
        showKeyboardDelayed();
    }

    private void initState() {

    }

    /**
     * Live check attached in initView. It only tells empty from non-empty, so after an
     * incomplete-number error, typing any character clears the error until the next check press.
     */
    private class CardNumberWatcher implements TextWatcher {
        View layout;
        MyTextView errorView;
        String errorMessage;

        private CardNumberWatcher(View layout, MyTextView errorView, String errorMessage) {
            this.layout = layout;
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
                setFieldError(layout, errorView, errorMessage, true);
            } else {
                setFieldError(layout, errorView, "", false);
            }
        }
    }

    /**
     * Returns true only when the stripped number has at least 16 characters; every outcome also
     * updates the field's error state.
     */
    private boolean isCardNumberValid() {
        Boolean isValid = false;

        // Spaces are removed before counting. For example, "4111 1111 1111 1111" counts 16 and
        // passes, while 15 characters after stripping gives the incomplete error; only the length
        // is checked.
        String cardNum = cardNumEdit.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(cardNum)) {
            setFieldError(cardNumLayout, cardNumErrorView,
                    MyApplication.translate("SignUp_With_Visa_Card_Num_Empty"), true);
        } else if (cardNum.length() < 16) {
            setFieldError(cardNumLayout, cardNumErrorView,
                    MyApplication.translate("SignUp_With_Visa_Card_Num_Incomplete"), true);
        } else {
            isValid = true;
            setFieldError(cardNumLayout, cardNumErrorView, "", false);
        }

        return isValid;
    }

    /***
     * Sends the card number for checking; opens the results page when the returned
     * state is "11", otherwise shows the returned note as the field error.
     * @param cardNum
     * @param source
     * @param program
     * @param brand
     */
    private void checkCard(String cardNum, String source, String program, String brand) {
        Map<String, String> params = new HashMap<>();
        // The number arrives trimmed from onClick but may still hold inner spaces, so they are
        // stripped again here.
        params.put("pan", cardNum.replaceAll(" ", ""));
        params.put("source", source);
        params.put("program", program);
        params.put("brand", brand);

        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setShowLoading(true);
        config.setLoadingType(4);

        ObservableRequest.from(ApiClient.ApiClientFactory.createDefaultService()
                .post(ApiUrls.CHECK_VCES_CARD, params))
                .subscribe(new BaseObserver<String>(this, config) {

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // optString returns an empty string for any field missing from the
                            // response, and these empty strings are passed on as they are.
                            String templateId = json.optString("voucherTempalteId");
                            // The server's hashedPan, not the typed number, is what travels on as
                            // the credit card number.
                            String creditCardNo = json.optString("hashedPan");
                            String dpid = json.optString("dpid");
                            String f6l4 = json.optString("F6L4");
                            String state = json.optString("state");
                            String note = json.optString("note");
                            String el = json.optString("el");

                            if ("11".equals(state)) {
                                openVcesResults(creditCardNo, templateId, dpid, f6l4, el);
                            } else {
                                // With an empty note, a state other than "11" changes nothing on
                                // screen.
                                if (!TextUtils.isEmpty(note)) {
                                    setFieldError(cardNumLayout, cardNumErrorView, note, true);
                                }
                            }

                        } catch (Exception e) {
                            // Unparseable JSON is only printed; the field and the screen stay as
                            // they were.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The five keys written here are the ones VcesResultsActivity.init reads back.
     */
    private void openVcesResults(String creditCardNo, String templateId, String dpid, String f6L4, String el) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_creditcard_no", creditCardNo);
        bundle.putString("intent_template_id", templateId);
        bundle.putString("intent_dpid", dpid);
        bundle.putString("intent_f6l4", f6L4);
        bundle.putString("intent_el", el);

        ActivityNavigator.startActivityWithBundle(VcesCreditCardActivity.this, VcesResultsActivity.class, bundle);
    }

    /**
     * A one-shot Timer fires the task 500 ms later; cancelling inside run ends the timer's thread
     * after this single use.
     */
    private void showKeyboardDelayed() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager imm = (InputMethodManager) cardNumEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(cardNumEdit, 0);
            }
        }, 500);
    }

    // Target of the onCreate timing hook; runs the original onCreate.
    final void onCreate$___twin___(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Runs the whole creation through the timing hook, which calls onCreate$___twin___ and so
        // super.onCreate; without this call super.onCreate would never run.
        VcesCreditCardTimingAop.timeOnCreate(this, bundle);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_vces_credit_card;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        MyTextView cardTitle = findViewById(R.id.tv_card_title);
        MyButton checkButton = (MyButton) findViewById(R.id.btn_check, true);
        cardNumLayout = findViewById(R.id.ll_card_num);
        cardNumEdit = findViewById(R.id.et_card_num);
        cardNumErrorView = findViewById(R.id.tv_card_num_error);

        setTitle("VCES_CheckRedeemRewards_title");
        cardTitle.setText(MyApplication.translate("vces_card_novalue"));
        checkButton.setText(MyApplication.translate("vces_check"));

        CommonUtils.addCardNumberFormatter(cardNumEdit);
        cardNumEdit.addTextChangedListener(new CardNumberWatcher(cardNumLayout, cardNumErrorView, MyApplication.translate("SignUp_With_Visa_Card_Num_Empty")));
    }

    @Override
    protected void addViewToTitle(ConstraintLayout layoutTitle) {
        // Builds the history button in code; its id iv_menu is what onClick matches to open the
        // history.
        ImageButton ibtnMenu = new ImageButton(this);
        ibtnMenu.setBackground(null);
        ibtnMenu.setImageResource(R.drawable.icon_history);
        ibtnMenu.setId(R.id.iv_menu);
        ibtnMenu.setOnClickListener(this);
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // Pinned to the parent's end and centred vertically between the parent's top and bottom.
        lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutTitle.addView(ibtnMenu, lp);
    }

    @Override
    protected boolean isEventSubscribe() {
        return true;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent event) {
        // Finishes on the redeem success event that VcesResultsActivity posts before leaving, so
        // the user does not come back to this entry screen; other messages are ignored.
        if (event != null) {
            String msg = event.getMsg();
            switch (msg) {
                case "eventmsg_vces_redeem_success":
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // btn_back is handled here as well, by finishing.
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_check:
                // Offline presses skip validation and show the network error dialog instead.
                if (NetWorkUtils.isNetworkAvailable(this)) {

                    if (isCardNumberValid()) {
                        // The source, program and brand values are fixed for this screen.
                        checkCard(cardNumEdit.getText().toString().trim(), "app-ksa", "ksa-redeem", "visa");
                    }
                } else {
                    showNetErrorDialog();
                }
                break;
            case R.id.iv_menu:
                if (NetWorkUtils.isNetworkAvailable(this)) {
                    openHistory();
                } else {
                    showNetErrorDialog();
                }
                break;
        }
    }
}
