/*
 * Lets the user choose an amount on an AmountPicker, shows the per-point price and the total, and
 * creates an order before opening payment method selection. initData calls loadPrice, which
 * fetches a price entity; showPrice then stores the currency symbol and point price and fills the
 * price views and notes. Each picker change recalculates the total through formatTotal, and the
 * continue button posts the chosen amount as an order. A "spa_payment_success" event received on
 * the main thread closes the screen.
 */
package com.lantavo.en.visaeurope.activity.spa;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.SpaPriceEntity;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.ui.AmountPicker;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.en.visaeurope.utils.ViewUtils;
import com.lantavo.dalvitra.dpviews.MyButton;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SpaVoucherPurchaseActivity extends AnimatedBaseActivity implements AmountPicker.AmountChangeListener {

    private String symbol;//货币
    /**
     * Stays null until showPrice parses the server's price string; formatTotal unboxes it, so
     * callers must check it first, as onAmountChanged does.
     */
    private Double pointPrice;//点数价格
    private MyTextView perPriceView;
    private MyTextView priceView;
    private MyTextView tipsTitleView;
    private LinearLayout tipsLayout;
    private AmountPicker amountPicker;

    /**
     * Runs the superclass onCreate; SpaVoucherPurchaseOnCreateHook calls this method so it can
     * time that work without going back through onCreate.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All creation work is handed to the hook, which times it and logs the intent extras.
        SpaVoucherPurchaseOnCreateHook.traceOnCreate(this, savedInstanceState);
    }

    @Override
    public void onAmountChanged(int newAmount) {
        // Before showPrice has set pointPrice there is no total to show yet.
        if (pointPrice != null) priceView.setText(formatTotal(newAmount));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_spa_voucher_purchase;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        loadPrice();
    }

    /**
     * Any parsing failure, such as a non-numeric or null point price, is caught and printed. In
     * that case symbol is already updated, but pointPrice keeps its previous value and the price
     * views are left unchanged.
     */
    private void showPrice(SpaPriceEntity spaPriceEntity) {
        try {
            String pointPriceStr = spaPriceEntity.getPointPrice();
            symbol = spaPriceEntity.getSymbol();
            pointPrice = Double.valueOf(pointPriceStr);
            // Both views receive the total for the picker's current amount.
            perPriceView.setText(formatTotal(amountPicker.getAmount()));
            priceView.setText(formatTotal(amountPicker.getAmount()));
            String notes = spaPriceEntity.getNotes();
            ViewUtils.populateTips(getLayoutInflater(), notes, tipsLayout, tipsTitleView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Multiplies the point price by the amount and puts the symbol and a space in front; for
     * example, symbol "EUR", pointPrice 12.5 and amount 3 give "EUR " followed by 37.5 formatted
     * for the English locale. pointPrice must be non-null.
     */
    private String formatTotal(int amount) {
        return symbol + " " + CommonUtils.formatNumber((pointPrice.doubleValue() * amount),
                Locale.ENGLISH);
    }

    @Override
    protected void initView() {
        setTitle("Spa_Voucher_Purchase_Title");

        perPriceView = findViewById(R.id.tv_per_price);

        TextView totalTitle = findViewById(R.id.tv_total_title);
        tipsTitleView = findViewById(R.id.tv_tips_title);
        MyButton button = findViewById(R.id.btn_continue);
        TextView perVisitTxt = findViewById(R.id.tv_per_visit);
        // The activity is its own click listener, and onClick sends the continue button to
        // submitOrder.
        button.setOnClickListener(this);
        totalTitle.setText(MyApplication.translate("Spa_Voucher_Purchase_Per_Visit"));
        tipsTitleView.setText(MyApplication.translate("Spa_Voucher_Purchase_Notes_Title"));
        button.setText(MyApplication.translate("Spa_Voucher_Purchase_Continue_Payment"));
        perVisitTxt.setText(MyApplication.translate("Spa_Voucher_Purchase_Per_Visit"));

        priceView = findViewById(R.id.tv_price);
        amountPicker = findViewById(R.id.amount_picker);
        // The total is updated on each picker change through onAmountChanged.
        amountPicker.setOnAmountChangeListener(this);

        tipsLayout = findViewById(R.id.ll_tips);
    }

    @Override
    protected boolean isEventSubscribe() {
        return true;
    }

    @Override
    protected boolean isSupportLoadingView() {
        return true;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_continue) {
            submitOrder();
        }
    }

    /**
     * Without a network connection, only the error dialog is shown and no request is made.
     */
    private void submitOrder() {
        if (NetWorkUtils.isNetworkAvailable(this)) {
            Map<String, String> param = new HashMap<>();
            param.put("type", "spa");
            // The picker amount is sent as a string under "point", and the type is fixed to "spa".
            param.put("point", "" + amountPicker.getAmount());

            ObservableRequest.from(ApiClientFactory.createDefaultService().requestWithParams(ApiUrls.SPA_CREATE_ORDER,
                    param)).execute(new BaseObserver<String>(this) {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // optString returns an empty string when orderNo is missing, and the
                        // isEmpty check then skips navigation without notice; JSON parse errors
                        // are caught and printed.
                        String orderNo = jsonObject.optString("orderNo");
                        if (!TextUtils.isEmpty(orderNo)) {
                            ActivityNavigator.openPaymentMethodSelect(SpaVoucherPurchaseActivity.this, orderNo,
                                    SpaVoucherPurchaseActivity.class.getSimpleName());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    super.onError(errorMessage);
                    // The network error dialog is shown in addition to the base observer's error
                    // handling.
                    SpaVoucherPurchaseActivity.this.showNetErrorDialog();
                }
            });
        } else {
            showNetErrorDialog();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent msg) {
        if (msg != null) {
            String message = msg.getMsg();
            // Only "spa_payment_success" is acted on, by finishing this screen; every other
            // message is ignored.
            switch (message) {
                case "spa_payment_success":
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    private void loadPrice() {
        // Loading display is switched off in the observer options; instead, onStart, onSuccess and
        // onError move mLoadMaster through its loading, content and error states.
        ObservableRequest request = ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.SPA_PRICE));
        AbsObserver.ObserverOptions options = new AbsObserver.ObserverOptions();
        options.setShowLoading(false);
        request.execute(new BaseObserver<SpaPriceEntity>(this, options) {

            @Override
            public void onStart() {
                SpaVoucherPurchaseActivity.this.mLoadMaster.showLoading();
            }

            @Override
            public void onSuccess(SpaPriceEntity result) {
                SpaVoucherPurchaseActivity.this.mLoadMaster.showContent();
                // Content is shown before showPrice runs, so a price that fails to parse still
                // leaves the content view visible.
                SpaVoucherPurchaseActivity.this.showPrice(result);
            }

            @Override
            public void onError(String errorMessage) {
                super.onError(errorMessage);
                SpaVoucherPurchaseActivity.this.mLoadMaster.showError();
            }
        });
    }
}
