/*
 * Lets the user buy extra visits for one membership card. The screen first loads the price per
 * visit for the card's code. It keeps a visit count of at least one and shows the count times the
 * price, less an optional voucher. Continue sends the count and any voucher id to create an order,
 * then opens payment-method selection. Vouchers are picked in a separate screen whose result
 * updates the shared selectedVoucher and selectedVoucherId fields. The screen finishes when an
 * "add_visit_pay_success" event arrives, or when a web page it opened returns a result whose order
 * type is "2".
 */
package com.lantavo.en.visaeurope.activity.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.activity.common.WebWithoutTitleBarActivity;
import com.lantavo.en.visaeurope.activity.voucher.VoucherSelectActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.network.api.ApiServiceV6;
import com.lantavo.en.visaeurope.net.entity.ChargePointEntity;
import com.lantavo.en.visaeurope.net.entity.DragonCardEntity;
import com.lantavo.en.visaeurope.net.entity.PointPriceEntity;
import com.lantavo.en.visaeurope.net.entity.VoucherEntity;
import com.lantavo.en.visaeurope.ui.popup.ErrorPopup;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.ViewUtils;
import com.lantavo.dalvitra.dpviews.MyButton;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.NoInternetView;
import com.lantavo.dalvitra.utils.FormatUtils;
import com.lantavo.dalvitra.utils.LogUtil;
import com.lantavo.dalvitra.utils.PermissionUtils;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import java.util.HashMap;
import java.util.Map;

import dalvitra.lantavo.com.mvpmodel.base.RequestCall;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 添加visit
 */

public class CardAddVisitActivity extends AnimatedBaseActivity {

    private MyTextView cardNumberView, unitPriceView, visitCountView, amountView;
    private MyTextView cardNumberLabel, unitPriceLabel, totalLabel, confirmButton;
    private MyTextView tipsTitleView;
    private LinearLayout tipsLayout, contentLayout, errorLayout;
    private NoInternetView noInternetView;

    // 卡信息
    private DragonCardEntity cardEntity;
    /**
     * Price of one visit from the server; while it is 0.0 the total is always shown as 0.00.
     */
    private double pointPrice = 0.00d;
    private String currencySymbol;
    /**
     * Taken from the "from" extra and passed on unchanged to payment-method selection.
     */
    private String sourceFrom;

    // 电子券
    private MyTextView discountView, voucherNameView;
    private RelativeLayout voucherLayout;
    private MyButton useVoucherButton;
    /**
     * -1 means no voucher; only a different value is sent as "voucherid" when the order is
     * created.
     */
    private long selectedVoucherId = -1L;
    /**
     * Read by updateTotal to apply the face value; it is cleared together with selectedVoucherId
     * whenever the voucher no longer applies.
     */
    private VoucherEntity.Voucher selectedVoucher;

    private ErrorPopup voucherHintDialog;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_card_add_visit;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initData() {
        // The "cardInfo" extra is required: its code is used here, in loadPointPrice and in
        // submitPayment, without a null check.
        cardEntity = (DragonCardEntity) getIntent().getSerializableExtra("cardInfo");
        sourceFrom = getIntent().getStringExtra("from");

        // Needs initView to have run already, since it writes to the card number view bound there.
        cardNumberView.setText(FormatUtils.formatGrouped(cardEntity.getDragoncode()));
        loadPointPrice();

        String addVisitNote = cardEntity.getAddVisitNote();
        ViewUtils.populateTips(getLayoutInflater(), addVisitNote, tipsLayout, tipsTitleView);
    }

    @Override
    protected void initView() {
        // The ids fetched with the extra true argument are the card number view plus the four that
        // onClick switches on: minus, plus, confirm and the use-voucher row.
        cardNumberView = (MyTextView) findViewById(R.id.tv_card_number, true);
        unitPriceView = (MyTextView) findViewById(R.id.tv_card_unit_price);
        visitCountView = (MyTextView) findViewById(R.id.txt_visit_num);
        amountView = (MyTextView) findViewById(R.id.tv_card_amount);
        cardNumberLabel = (MyTextView) findViewById(R.id.card_number);
        unitPriceLabel = (MyTextView) findViewById(R.id.card_unit_price);
        totalLabel = (MyTextView) findViewById(R.id.tv_card_total_amount); // Total amount:
        confirmButton = (MyTextView) findViewById(R.id.tv_card_confirm, true);
        findViewById(R.id.btn_minus, true);
        findViewById(R.id.btn_plus, true);
        tipsTitleView = (MyTextView) findViewById(R.id.txt_title_tips);
        tipsLayout = findViewById(R.id.linear_Tips);
        contentLayout = findViewById(R.id.ll_Content);
        errorLayout = findViewById(R.id.ll_Error);
        noInternetView = findViewById(R.id.view_no_internet);
        // Retry from the no-internet view repeats only the price request; the error layout is
        // hidden again only once that request succeeds.
        noInternetView.setClickCallback(new NoInternetView.OnRetryClickListener() {
            @Override
            public void onClickCallback(View view) {
                loadPointPrice();
            }
        });

        LanguageUtils.setTexts(new TextView[]{cardNumberLabel, unitPriceLabel,
                        totalLabel, tipsTitleView, confirmButton},
                new String[]{"Lounge_AddVisit_cardNumberTitle", "memberplanBack_pervisit",
                        "Lounge_AddVisit_total", "Lounge_AddVisit_notesTitle",
                        "Lounge_AddVisit_continueBtn"});
        setTitle("Lounge_AddVisit_navigationTitle");

        voucherLayout = findViewById(R.id.rl_voucher);
        useVoucherButton = findViewById(R.id.btn_user_voucher);
        voucherNameView = findViewById(R.id.tv_voucher);
        discountView = findViewById(R.id.tv_discount);
        // Kept only for the lookup with true; its clicks arrive through onClick as the
        // ll_use_voucher case.
        LinearLayout useVoucherLayout = (LinearLayout) findViewById(R.id.ll_use_voucher, true);

        useVoucherButton.setText(MyApplication.translate("V2.4_Voucher_voucherList_btn_title_useVoucher"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_minus:
                // The count is changed first so updateTotal reads the new value from the view.
                decreaseVisitCount();
                updateTotal();
                break;
            case R.id.btn_plus:
                increaseVisitCount();
                updateTotal();
                break;
            case R.id.tv_card_confirm:
                submitPayment();
                break;
            case R.id.ll_use_voucher:
                selectVoucher();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CardAddVisitActivityTracer.traceOnCreate(this, savedInstanceState);
    }

    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isEventSubscribe() {
        return true;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent msgEvent) {
        LogUtil.logWarn(TAG, "------>onEventMainThread =" + msgEvent.getMsg());
        // Messages other than "add_visit_pay_success" are ignored.
        if (msgEvent == null) {
            return;
        }
        String messageEvent = msgEvent.getMsg();
        switch (messageEvent) {
            case "add_visit_pay_success":
                finish();
                break;
        }
    }

    /**
     * 增加visit
     */
    private void increaseVisitCount() {
        try {
            // The count lives only as the view's text; a value that does not parse is caught and
            // leaves the count unchanged.
            int visitCount = Integer.parseInt(visitCountView.getText().toString().trim());
            visitCountView.setText(String.valueOf(visitCount + 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 减少visit
     */
    private void decreaseVisitCount() {
        try {
            int visitCount = Integer.parseInt(visitCountView.getText().toString().trim());
            // One is the floor: a count of 1 stays 1, and 3 becomes 2.
            if (visitCount == 1) {
                return;
            }
            visitCountView.setText(String.valueOf(visitCount - 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新总价
     */
    private void updateTotal() {
        try {
            // Until a non-zero price is loaded, the voucher is neither applied nor checked against
            // its minimum.
            if (pointPrice == 0.0) {
                amountView.setText(currencySymbol + " 0.00");
                return;
            }
            int count = Integer.parseInt(visitCountView.getText().toString().trim());
            // For example, a price of 25.0 and a count of 3 give 75.0 before any voucher.
            Double total = pointPrice * count;
            if (selectedVoucher != null) {
                // A voucher with no amount limit is always deducted, so 75.0 with a 10 voucher
                // shows 65.00.
                if (!selectedVoucher.isIsAmountLimited()) {
                    total -= selectedVoucher.getFaceValue();
                } else {
                    // Below the minimum, the voucher is dropped: with a minimum of 80 and a total
                    // of 75.0, nothing is deducted, 75.00 is shown and the voucher row fades out.
                    // Because the id is reset too, the next order carries no voucher.
                    if (total < selectedVoucher.getMinAmount()) {
                        selectedVoucherId = -1;
                        selectedVoucher = null;
                        useVoucherButton.setText(MyApplication.translate("V2.4_Voucher_voucherList_btn_title_useVoucher"));
                        voucherLayout.animate()
                                .alpha(0f)
                                .setDuration(300)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        // Alpha is restored after hiding, so the row is fully
                                        // visible when a voucher is later selected and it is shown
                                        // again.
                                        voucherLayout.setVisibility(View.GONE);
                                        voucherLayout.setAlpha(1f);
                                    }
                                });
                    } else {
                        total -= selectedVoucher.getFaceValue();
                    }
                }
            }

            // A voucher larger than the total never shows a negative amount; anything at or below
            // zero is shown as 0.00.
            amountView.setText(currencySymbol + " " + (total <= 0 ? "0.00" : FormatUtils.formatAmount(total)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 生成订单号
     */
    private void submitPayment() {
        LogUtil.logWarn(TAG, "现金券id -->" + selectedVoucherId);
        // An empty amount view blocks the order, which skips the request when nothing has been
        // displayed yet.
        if (TextUtils.isEmpty(amountView.getText().toString().trim())) {
            return;
        }

        String count = visitCountView.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("dragoncode", cardEntity.getDragoncode());
        // The count is sent as the raw text of the count view under the key "point".
        params.put("point", count);
        if (selectedVoucherId != -1) {
            params.put("voucherid", selectedVoucherId + "");
        }
        RequestCall.from(ApiServiceV6.getApiService()
                .request(ApiUrls.CHARGE_POINT, params)).execute(new BaseObserver<ChargePointEntity>(this) {
            @Override
            public void onError(String message) {
                showNetErrorDialog();
            }

            @Override
            public void onSuccess(ChargePointEntity model) {
                String orderNo = model.getOrderNo();
                // When the server's actual amount is zero, payment selection is opened with true
                // as the last argument; otherwise it is opened with false, and only when an order
                // number came back.
                if (model.getActualAmount() == 0) {
                    openPaymentResult(orderNo);
                } else if (!TextUtils.isEmpty(orderNo)) {
                    ActivityNavigator.openPaymentMethodSelectWithCost(CardAddVisitActivity.this, orderNo, sourceFrom, false);
                }
            }
        });
    }

    /**
     * 加载新建订单所需信息
     */
    private void loadPointPrice() {
        // Only the card code is sent; the reply gives both the currency symbol and the price per
        // visit.
        Map<String, String> params = new HashMap<>();
        params.put("dragoncode", cardEntity.getDragoncode());
        RequestCall.from(ApiServiceV6.getApiService()
                .request(ApiUrls.POINT_PRICE, params))
                .execute(new BaseObserver<PointPriceEntity>(this) {

                    @Override
                    public void onError(String message) {
                        // Failure swaps the content for the error layout, whose retry view calls
                        // this method again.
                        contentLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(PointPriceEntity model) {
                        errorLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                        if (model == null) {
                            return;
                        }
                        currencySymbol = model.getSymbol();
                        // Until this reply arrives, currencySymbol is unset and pointPrice keeps
                        // its 0.0 start value.
                        pointPrice = Double.valueOf(model.getPointPrice());
                        if (pointPrice == 0.0) {
                            unitPriceView.setText(currencySymbol + " 0.00");
                            amountView.setText(currencySymbol + " 0.00");
                        } else {
                            unitPriceView.setText(currencySymbol + " " + FormatUtils.formatAmount(pointPrice));
                            // The total is reset to one visit's price, whatever the current count
                            // or voucher, until the next call to updateTotal.
                            amountView.setText(currencySymbol + " " + FormatUtils.formatAmount(pointPrice));
                        }

                    }
                });
    }

    private void openPaymentResult(String orderNo) {
        // Same screen as the paid path, with true as the last flag; used when the order's actual
        // amount is zero.
        ActivityNavigator.openPaymentMethodSelectWithCost(this, orderNo, sourceFrom, true);
    }

    /**
     * 打开web页
     */
    final void openWebPage(final String urlStr, boolean isClose) {
        Bundle bundle = new Bundle();
        bundle.putString("url", urlStr);
        bundle.putBoolean("isClose", isClose);
        bundle.putString("from", "CardAddVisitActivity");
        ActivityNavigator.startActivityForResultFromActivityWithBundle(this, WebWithoutTitleBarActivity.class, bundle, 1, new PermissionUtils.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Only an OK result carrying data for request code 1 is looked at; the "data"
                // extra must be a JSON object string.
                if (requestCode == 1 && resultCode == Activity.RESULT_OK && null != data) {
                    try {

                        String dataStr = data.getStringExtra("data");
                        LogUtil.logWarn(TAG, "------->dataStr = " + dataStr);

                        if (dataStr != null) {
                            String orderType = null;
                            JSONObject json = new JSONObject(dataStr);

                            if (json.has("orderType")) {
                                orderType = json.getString("orderType");
                            }
                            if (!TextUtils.isEmpty(orderType)) {
                                LogUtil.logWarn(TAG, "------->Payment Success");
                                // Only order type "2" counts as done here: it posts
                                // EVENT_CARD_ADD_VISIT_SUCCESS and closes this screen. Other
                                // non-empty types are only logged.
                                if ("2".equals(orderType)) {
                                    MsgEvent msgEvent = new MsgEvent();
                                    msgEvent.setMsg("EVENT_CARD_ADD_VISIT_SUCCESS");
                                    EventBus.getDefault().post(msgEvent);
                                    finish();
                                }

                            }
                        }
                    } catch (Exception e) {
                        // A malformed JSON string is caught here, leaving the screen open.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void showVoucherMessage(String message) {
        // One popup is created lazily and reused for every voucher message, and onDestroy
        // dismisses it.
        if (voucherHintDialog == null) {
            voucherHintDialog = new ErrorPopup(this);
        }
        voucherHintDialog.show(message);
    }

    private void selectVoucher() {
        Bundle bundle = new Bundle();
        bundle.putString("orderType", "topup");
        bundle.putLong("selectedId", selectedVoucherId);
        // The voucher screen gets the amount before any voucher: a count of 2 at 30.0 gives 60.0.
        bundle.putDouble("totalAmount", Integer.parseInt(visitCountView.getText().toString().trim()) * pointPrice);
        ActivityNavigator.startActivityForResultFromActivityWithBundle(this, VoucherSelectActivity.class, bundle, 123, new PermissionUtils.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Results for other request codes and non-OK results leave the current voucher
                // untouched.
                if (requestCode != 123 || resultCode != Activity.RESULT_OK) {
                    return;
                }
                // An OK result without data means the voucher was removed: the row is hidden, and
                // a removal message is shown only if one was selected.
                if (data == null) {
                    voucherLayout.setVisibility(View.GONE);
                    useVoucherButton.setText(MyApplication.translate("V2.4_Voucher_voucherList_btn_title_useVoucher"));
                    selectedVoucherId = -1;
                    if (selectedVoucher != null) {
                        showVoucherMessage(selectedVoucher.getCurrency() + " " + selectedVoucher.getFaceValue() + MyApplication.translate("V2.4_VouchersVC_Remove_part"));
                        selectedVoucher = null;
                    }
                    updateTotal();
                    return;
                }

                // The picked voucher arrives in the "voucher_name" extra as a serialized
                // VoucherEntity.Voucher.
                selectedVoucher = (VoucherEntity.Voucher) data.getSerializableExtra("voucher_name");
                if (selectedVoucher == null) {
                    return;
                }
                selectedVoucherId = selectedVoucher.getId();
                voucherLayout.setVisibility(View.VISIBLE);
                voucherNameView.setText(selectedVoucher.getCurrency() + " " + selectedVoucher.getFaceValue() + " " + MyApplication.translate("V2.4_Voucher_voucher"));
                discountView.setText("-" + selectedVoucher.getCurrency() + " " + selectedVoucher.getFaceValue());
                useVoucherButton.setText(selectedVoucher.getCurrency() + " " + selectedVoucher.getFaceValue() + " " + MyApplication.translate("V2.4_Voucher_voucher"));
                // Recomputed after the fields are set so the shown total includes the new voucher.
                updateTotal();
                showVoucherMessage(selectedVoucher.getCurrency() + " " + selectedVoucher.getFaceValue() + MyApplication.translate("V2.4_VouchersVC_Applied_part"));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup may never have been created when no voucher message was shown.
        if (voucherHintDialog != null) {
            voucherHintDialog.dismiss();
        }
    }
}
