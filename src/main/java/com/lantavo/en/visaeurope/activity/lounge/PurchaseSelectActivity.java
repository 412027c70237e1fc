/*
 * Lounge purchase step where the user picks how many visits to buy, enters the passenger name and
 * can apply a voucher before an order is created. init reads the lounge code, name, price and
 * currency sign from LoungePurchaseCache, and initData requests the tips for that lounge. The plus
 * and minus buttons change visitNum, and updateTotal then recomputes the shown total, including
 * any voucher deduction. submitOrder sends the code, count, name and voucher id, then opens the
 * payment page, marked as no-cost when the server reports a zero amount. A
 * "lounge_purchase_success" event closes the screen, and openWebPage handles the result of a web
 * page opened by a response action.
 */
package com.lantavo.en.visaeurope.activity.lounge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.activity.common.WebWithoutTitleBarActivity;
import com.lantavo.en.visaeurope.activity.order.MyOrderHistoryActivity;
import com.lantavo.en.visaeurope.activity.voucher.VoucherSelectActivity;
import com.lantavo.en.visaeurope.cache.LoungePurchaseCache;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.entity.LoungePurchaseInfo;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.VoucherEntity;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.ui.popup.ErrorPopup;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.dalvitra.dpviews.MyButton;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.NoInternetView;
import com.lantavo.dalvitra.utils.FormatUtils;
import com.lantavo.dalvitra.utils.LogUtil;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.lantavo.dalvitra.utils.PermissionUtils;
import com.lantavo.dalvitra.utils.ToastUtils;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;

import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * lounge 购买流程页面，名称-数量
 */
public class PurchaseSelectActivity extends AnimatedBaseActivity {

    private MyTextView loungeNameView;
    private MyTextView pricePerTitleView;
    private MyTextView pricePerView;
    private MyTextView totalTitleView;
    private MyTextView totalView;
    private MyTextView nameTitleView;
    private MyTextView tipsTitleView;
    private MyTextView visitNumView;
    private EditText nameInput;
    private MyButton nextButton;
    private LinearLayout tipsContainer;

    private RelativeLayout voucherLayout;
    private MyButton useVoucherButton;
    private MyTextView voucherText;
    private MyTextView discountText;
    /**
     * The applied voucher, or null. The voucher picker's result sets and clears it, and
     * updateTotal clears it when the total falls below its minimum.
     */
    private VoucherEntity.Voucher voucher;
    /**
     * Created the first time a hint is shown, then reused; onDestroy dismisses it.
     */
    private ErrorPopup voucherHintDialog;

    /**
     * Filled by loadPurchaseInfo; these stay empty when nothing is cached.
     */
    private String loungeCode = "";
    private String loungeName = "";
    private String coinSign = "";
    /**
     * Per-visit price as text. Totals parse it as a double, so it must be numeric or empty.
     */
    private String showPrice = "";
    /**
     * Visit count as text, kept equal to visitNumView's text. updateTotal, selectVoucher and
     * submitOrder read this field, not the view.
     */
    private String visitNum = "1";

    private ScrollView noInternetScroll = null;
    private NoInternetView noInternetView = null;

    /**
     * -1 means no voucher is chosen. Otherwise it holds the applied voucher's id, which is sent as
     * "voucherid" and passed to the picker as the current selection.
     */
    private long voucherId = -1;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_purchase_select;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }


    @Override
    protected void init() {
        super.init();

        // initView and loadTips both read the fields set here, so they must be loaded before
        // either runs.
        loadPurchaseInfo();
    }


    @Override
    protected void initData() {
        super.initData();
        loadTips();

    }

    @Override
    protected void initView() {

        setTitle("LoungeDetail_pay_title_part1");

        loungeNameView = (MyTextView) findViewById(R.id.txtLounge);
        pricePerTitleView = (MyTextView) findViewById(R.id.txt_Price_per_Title);
        pricePerTitleView.setText(MyApplication.translate("PurchasePass_fillInDetails_perVisit"));

        pricePerView = (MyTextView) findViewById(R.id.txt_Price_per);
        totalTitleView = (MyTextView) findViewById(R.id.txt_title_total);
        totalTitleView.setText(MyApplication.translate("LoungeBuyDate_Bottom_Total"));

        totalView = (MyTextView) findViewById(R.id.txt_total);
        nameTitleView = (MyTextView) findViewById(R.id.txt_title_name);
        nameTitleView.setText(MyApplication.translate("PurchasePass_fillInDetails_passPortName"));

        tipsTitleView = (MyTextView) findViewById(R.id.txt_title_tips);
        tipsTitleView.setText(MyApplication.translate("Lounge_AddVisit_notesTitle"));

        visitNumView = (MyTextView) findViewById(R.id.txt_visit_num);
        nameInput = (EditText) findViewById(R.id.edt_name);
        // The starting count is taken from the layout's text rather than set in code.
        visitNum = visitNumView.getText().toString().trim();
        nextButton = (MyButton) findViewById(R.id.btn_next, true);
        nextButton.setText(MyApplication.translate("PurchasePass_fillInDetails_bontinueBtn"));
        findViewById(R.id.btn_minus, true);
        findViewById(R.id.btn_plus, true);
        tipsContainer = (LinearLayout) findViewById(R.id.linear_Tips);

        loungeNameView.setText(loungeName);
        // The total starts as the single-visit price, whatever count the layout shows, until
        // updateTotal runs.
        pricePerView.setText(coinSign + " " + showPrice);
        totalView.setText(coinSign + " " + showPrice);

        String firstName = MyApplication.getUserInfo().getFirstName();
        String lastName = MyApplication.getUserInfo().getLastName();

        String userName = firstName + " " + lastName;
        // The real name is used only when both name parts are empty.
        if (TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName))
            userName = MyApplication.getUserInfo().getRealName();

        nameInput.setText(userName);
        // Puts the cursor at the end of the prefilled name.
        if (!TextUtils.isEmpty(userName))
            nameInput.setSelection(userName.length());

        noInternetScroll = (ScrollView) findViewById(R.id.sv_no_internet);
        noInternetView = (NoInternetView) findViewById(R.id.view_no_internet);
        noInternetView.setTryButtonVisibility(View.VISIBLE);
        noInternetView.setClickCallback(new NoInternetView.OnRetryClickListener() {
            @Override
            public void onClickCallback(View view) {
                // Retry hides the overlay only once a network is available; it does not resend the
                // order.
                if (NetWorkUtils.isNetworkAvailable(PurchaseSelectActivity.this)) {
                    noInternetScroll.setVisibility(View.GONE);
                }
            }
        });

        voucherLayout = findViewById(R.id.rl_voucher);
        useVoucherButton = findViewById(R.id.btn_user_voucher);
        voucherText = findViewById(R.id.tv_voucher);
        discountText = findViewById(R.id.tv_discount);

        useVoucherButton.setText(MyApplication.translate("V2.4_Voucher_voucherList_btn_title_useVoucher"));
        // The whole voucher row is the click target, handled as ll_use_voucher in onClick.
        findViewById(R.id.ll_use_voucher, true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isEventSubscribe() {
        return true;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent event) {
        LogUtil.logWarn("PurchaseSelectActivity", "------>onEventMainThread =" + event.getMsg());
        if (event == null) return;
        String msg = event.getMsg();
        // Only "lounge_purchase_success" is handled, and it finishes this screen; other messages
        // are ignored.
        switch (msg) {
            case "lounge_purchase_success": {
                finish();
                break;
            }
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_next: {
                submitOrder();
                break;
            }
            case R.id.btn_minus: {
                // The count changes first, so that updateTotal reads the new visitNum.
                decreaseVisitNum();
                updateTotal();
                break;
            }
            case R.id.btn_plus: {
                increaseVisitNum();
                updateTotal();
                break;
            }
            case R.id.ll_use_voucher: {
                selectVoucher();
                break;
            }
        }
    }


    /**
     * 减少购买数量
     */
    private void decreaseVisitNum() {
        try {
            String visitNumStr = visitNumView.getText().toString().trim();
            int visitNumInt = Integer.parseInt(visitNumStr);
            // The count never goes below 1; at 1, minus does nothing.
            if (visitNumInt == 1) return;
            --visitNumInt;
            visitNum = String.valueOf(visitNumInt);
            visitNumView.setText(visitNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 增加购买数量
     */
    private void increaseVisitNum() {
        try {
            String visitNumStr = visitNumView.getText().toString().trim();
            int visitNumInt = Integer.parseInt(visitNumStr);
            // No upper limit on the count is applied here.
            ++visitNumInt;
            visitNum = String.valueOf(visitNumInt);
            visitNumView.setText(visitNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新总价
     */
    private void updateTotal() {

        try {
            // Without a price, the total text is left unchanged.
            if (showPrice == null || showPrice.length() == 0) {
                return;
            }
            double price = Double.parseDouble(showPrice);
            // A zero price shows 0.00 and skips all voucher handling.
            if (price == 0) {
                totalView.setText(coinSign + " " + "0.00");
                return;
            }
            int visitNumInt = Integer.parseInt(visitNum);
            // Example: a price of 25.0 with visitNum "3" gives 75.0 before any voucher.
            Double total = price * visitNumInt;
            if (voucher != null) {
                //不满足使用电子券条件的处理
                if (voucher.isIsAmountLimited()) {
                    // Continuing the example with a minimum of 50 and a face value of 10: 75 meets
                    // the minimum, so 65 is shown. If minus lowers the count to 1, 25 is below 50,
                    // so the voucher is dropped and 25 is shown with no discount.
                    if (total < voucher.getMinAmount()) {
                        voucherId = -1;
                        voucher = null;
                        useVoucherButton.setText(MyApplication.translate("V2.4_Voucher_voucherList_btn_title_useVoucher"));
                        // The row fades out over 300 ms, is then hidden, and its alpha is reset to
                        // 1 so it is fully opaque when shown again.
                        voucherLayout.animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                voucherLayout.setVisibility(View.GONE);
                                voucherLayout.setAlpha(1);
                            }
                        });
                    } else {
                        total -= voucher.getFaceValue();
                    }
                } else {
                    total -= voucher.getFaceValue();
                }
            }

            String totalStr = "";
            // A face value at or above the total shows 0.00 instead of a negative amount.
            if (total > 0) {
                totalStr = FormatUtils.formatAmount(total);
            } else {
                totalStr = "0.00";
            }
            totalView.setText(coinSign + " " + totalStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从本地加载购买信息
     */
    private void loadPurchaseInfo() {

        // With no cached purchase the fields keep their empty defaults: the name and price show
        // empty, and tips are requested with an empty code.
        LoungePurchaseInfo loungePurchase = LoungePurchaseCache.getLoungePurchase();
        if (loungePurchase != null) {
            loungeCode = loungePurchase.getCode();
            coinSign = loungePurchase.getCoinSign();
            showPrice = loungePurchase.getShowPrice();
            loungeName = loungePurchase.getLoungeName();
        }


    }

    /**
     * 加载tips信息
     */
    private void loadTips() {

        Map<String, String> params = new HashMap<>();
        params.put("loungeCode", loungeCode);

        ObservableRequest.from(ApiClientFactory.createDefaultService().request
                (ApiUrls.LOUNGE_TIPS, params))
                .execute(new BaseObserver<String>(PurchaseSelectActivity.this) {
                    @Override
                    public void onSuccess(String s) {

                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (tipsContainer != null) {
                                // Clearing first stops a repeated response from duplicating tip
                                // rows.
                                tipsContainer.removeAllViews();
                            }
                            String content = "";
                            String title = "";


                            content = jsonObject.has("content") ?
                                    jsonObject.getString("content") : "";
                            title = jsonObject.has("title") ?
                                    jsonObject.getString("title") : "";

                            // Each line of content becomes its own tip row. Content made only of
                            // newlines, such as "\n", splits into zero pieces because split drops
                            // trailing empty strings, and then one row holds the raw content.
                            // Empty content splits into a single empty piece.
                            String[] strings = content.split("\n");

                            // The tips title keeps its translated default unless the server sends
                            // a title.
                            if (!TextUtils.isEmpty(title)) {
                                tipsTitleView.setText(title);
                            }

                            if (strings.length == 0) {
                                View view = getLayoutInflater().inflate(R.layout.item_tips, null);
                                TextView txtContent = view.findViewById(R.id.txtContent);
                                txtContent.setText(content);
                                tipsContainer.addView(view);
                            } else {
                                for (int i = 0; i < strings.length; i++) {
                                    View view = getLayoutInflater().inflate(R.layout.item_tips, null);
                                    TextView txtContent = view.findViewById(R.id.txtContent);
                                    txtContent.setText(strings[i]);
                                    tipsContainer.addView(view);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // The name is trimmed. An empty name shows a toast and nothing is sent.
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(MyApplication.translate("NONAME_tips"));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("loungeCode", loungeCode);
        params.put("num", visitNum);
        params.put("name", name);
        // The voucher id is sent only when a voucher is applied.
        if (voucherId != -1) {
            params.put("voucherid", "" + voucherId);
        }
        ObservableRequest.from(ApiClientFactory.createDefaultService().request
                (ApiUrls.LOUNGE_ORDER_CREATE, params))
                .execute(new BaseObserver<String>(PurchaseSelectActivity.this) {
                    @Override
                    public void onSuccess(String s) {

                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String orderNo = "";
                            double actualAmount = -1d;
                            orderNo = jsonObject.has("orderNo") ?
                                    jsonObject.getString("orderNo") : "";
                            // A missing actualAmount becomes -1, so the order takes the normal
                            // payment path.
                            actualAmount = jsonObject.has("actualAmount") ?
                                    jsonObject.getDouble("actualAmount") : -1d;
                            // Only an amount of exactly zero takes the no-cost branch, and it is
                            // checked before the order number.
                            if (actualAmount == 0) {//表示全部用电子券抵扣了，不需要支付
                                openOrderResult(orderNo);
                                return;
                            }
                            // Without an order number nothing more happens and no message is
                            // shown.
                            if (orderNo == null || orderNo.length() == 0) {
                                return;
                            }
                            ActivityNavigator.openPaymentMethodSelectWithCost(PurchaseSelectActivity.this,
                                    orderNo, "PurchaseSelectActivity", false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String s) {
                        super.onError(s);

                        // Any error from order creation shows the no-internet overlay, whatever
                        // its cause.
                        noInternetScroll.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * 电子券全额抵扣，直接打开订单结果
     *
     * @param orderNo 订单号
     */
    private void openOrderResult(String orderNo) {

        // Same payment page as a paid order, with noCost set: the voucher covers it all.
        ActivityNavigator.openPaymentMethodSelectWithCost(this, orderNo, "PurchaseSelectActivity", true);
    }

    /**
     * 打开电子券
     */
    private void selectVoucher() {

        // The picker receives the order type, the current selection (-1 for none) and the total
        // before any voucher.
        Bundle bundle = new Bundle();
        bundle.putString("orderType", "lounge");
        bundle.putLong("selectedId", voucherId);
        // Example: showPrice "25.0" with visitNum "3" sends 75.0; an empty price sends 0.
        bundle.putDouble("totalAmount", TextUtils.isEmpty(showPrice) ? 0 : Double.parseDouble(showPrice) * Integer.parseInt(visitNum));
        ActivityNavigator.startActivityForResultFromActivityWithBundle(this, VoucherSelectActivity.class, bundle, 322, new PermissionUtils.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // 322 is the request code passed above. Other codes, or a result other than
                // RESULT_OK, change nothing.
                if (requestCode == 322 && resultCode == RESULT_OK) {
                    // An OK result with no data means the voucher was removed. The row is hidden
                    // and the id reset, and if a voucher was applied, a removal hint with its
                    // value is shown before the voucher is cleared.
                    if (data == null) {
                        voucherLayout.setVisibility(View.GONE);
                        useVoucherButton.setText(MyApplication.translate("V2.4_Voucher_voucherList_btn_title_useVoucher"));
                        voucherId = -1;
                        if (PurchaseSelectActivity.this.voucher != null) {
                            showVoucherHint(voucher.getCurrency() + " " + voucher.getFaceValue() + MyApplication.translate("V2.4_VouchersVC_Remove_part"));
                            voucher = null;
                        }
                        updateTotal();
                    } else {
                        // The chosen voucher comes back as a serializable extra under
                        // "voucher_name".
                        voucher = (VoucherEntity.Voucher) data.getSerializableExtra("voucher_name");
                        if (voucher != null) {
                            voucherId = voucher.getId();
                            voucherLayout.setVisibility(View.VISIBLE);
                            voucherText.setText(voucher.getCurrency() + " " + voucher.getFaceValue() + " " + MyApplication.translate("V2.4_Voucher_voucher"));
                            discountText.setText("-" + voucher.getCurrency() + " " + voucher.getFaceValue());
                            useVoucherButton.setText(voucher.getCurrency() + " " + voucher.getFaceValue() + " " + MyApplication.translate("V2.4_Voucher_voucher"));
                            // The total is recomputed before the hint, so a voucher whose minimum
                            // is not met is already dropped and no hint appears.
                            updateTotal();
                            if (voucher != null) {
                                showVoucherHint(voucher.getCurrency() + " " + voucher.getFaceValue() + MyApplication.translate("V2.4_VouchersVC_Applied_part"));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 显示电子券提示
     *
     * @param msg 提示内容
     */
    private void showVoucherHint(String msg) {
        // A single popup is reused for every hint.
        if (voucherHintDialog == null) {
            voucherHintDialog = new ErrorPopup(this);
        }
        voucherHintDialog.show(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here stops the popup from staying attached to a destroyed activity.
        if (voucherHintDialog != null) {
            voucherHintDialog.dismiss();
        }
    }

    /**
     * Package-private so the response observer in this package can call it. Opens a full-screen
     * web page with request code 1 and passes the url, the isClose flag and this screen as "from".
     */
    void openWebPage(String url, boolean isClose) {

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("isClose", isClose);
        bundle.putString("from", "PurchaseSelectActivity");
        ActivityNavigator.startActivityForResultFromActivityWithBundle(PurchaseSelectActivity.this, WebWithoutTitleBarActivity.class, bundle, 1, new PermissionUtils.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // The web page returns a JSON string in the "data" extra. An orderType of "8" goes
                // to order history; any other value, or a missing extra, leaves this screen open.
                if (requestCode == 1 && resultCode == RESULT_OK) {
                    try {
                        if (data == null) return;
                        String dataStr = data.getStringExtra("data");
                        LogUtil.logWarn("PurchaseSelectActivity", "------->dataStr = " + dataStr);
                        if (dataStr != null) {
                            String orderType = "";
                            JSONObject object = new JSONObject(dataStr);
                            // A missing key gives null, which never equals "8".
                            orderType = object.has("orderType") ?
                                    object.getString("orderType") : null;
                            if ("8".equals(orderType)) {
                                goToOrderHistory();
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
        });
    }

    /**
     * 跳转订单历史
     */
    private void goToOrderHistory(){
        // Finishing removes this purchase screen, so going back from the history screen does not
        // return to it.
        ActivityNavigator.startActivity(this, MyOrderHistoryActivity.class);
        finish();
    }
}
