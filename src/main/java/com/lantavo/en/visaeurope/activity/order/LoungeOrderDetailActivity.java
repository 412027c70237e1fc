/*
 * Shows one lounge order and lets the user pay, cancel or use it. init takes the order number from
 * the launch intent, and initData calls loadOrder. loadOrder fetches ORDER_DETAIL, registers a
 * per-user cache reader and saves each fresh reply, then bindOrder fills the name, image, tip
 * lines, detail rows and button visibility. Cancelling, using, an "Order_User_Callback" event and
 * a RESULT_OK return from the web page all lead back to loadOrder. useOrder shows the cached card
 * reply when offline, and otherwise calls USE_ORDER, caches the reply and opens the card page.
 */
package com.lantavo.en.visaeurope.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.activity.card.Card2Activity;
import com.lantavo.en.visaeurope.activity.common.NoInternetActivity;
import com.lantavo.en.visaeurope.activity.common.WebWithoutTitleBarActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.engine.CacheStore;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.OrderDetailEntity;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.ui.dialog.EuropeViewCreateListener;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.dialogs.DialogCommon;
import com.lantavo.dalvitra.dpviews.dialogs.DialogHelper;
import com.lantavo.dalvitra.dpviews.dialogs.base.BaseDialogFragment;
import com.lantavo.dalvitra.dpviews.dialogs.close.CloseDialogConfig;
import com.lantavo.dalvitra.utils.GlideUtils;
import com.lantavo.dalvitra.utils.LogUtil;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.lantavo.dalvitra.utils.PermissionRequester;
import com.lantavo.dalvitra.utils.ScreenUtils;
import com.lantavo.dalvitra.utils.ToastUtils;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

import app.net.callback.StringCallback;
import app.net.callback.Supplier;

import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 贵宾吧订单详情页
 */
public class LoungeOrderDetailActivity extends AnimatedBaseActivity {

    /**
     * Sent as the "orderNo" parameter of every request and used with the user id as the key for
     * every cache read and write.
     */
    private String orderNo = "";

    private Button useButton;
    private Button cancelButton;
    private Button payButton;
    private MyTextView titleTipsText;
    private MyTextView nameText;
    private LinearLayout tipsLayout;
    private LinearLayout dataLayout;
    private ImageView imageView;

    @Override
    protected void initView() {
        setTitle("OrderCenter_OrderHistoryDesc_Lounge_title");

        useButton = (Button) findViewById(R.id.btn_use, true);
        cancelButton = (Button) findViewById(R.id.btn_cancel, true);
        payButton = (Button) findViewById(R.id.btn_pay, true);
        Button refundButton = (Button) findViewById(R.id.btn_refund, true);
        nameText = (MyTextView) findViewById(R.id.tv_name);
        titleTipsText = (MyTextView) findViewById(R.id.tv_title_tips);
        tipsLayout = (LinearLayout) findViewById(R.id.linear_Tips);
        dataLayout = (LinearLayout) findViewById(R.id.ll_data);

        // The two arrays pair up by position, so each button gets the language key at the same
        // index.
        LanguageUtils.setTexts(new TextView[]{useButton, cancelButton, payButton},
                new String[]{"OrderHistoryDetail_Use", "OrderDetail_cancel", "OrderDetail_pay"});
        imageView = (ImageView) findViewById(R.id.img);
    }


    /**
     * Package-private so the observer class bound to this activity can open the no-internet
     * screen.
     */
    final void showNoInternet() {
        ActivityNavigator.startActivity(this, NoInternetActivity.class);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_cancel:
                showCancelDialog();
                break;
            case R.id.btn_pay:
                // Passes the order number and this class's simple name to the payment method
                // screen.
                ActivityNavigator.openPaymentMethodSelectWithCost(this, orderNo,
                        LoungeOrderDetailActivity.class.getSimpleName(), false);
                break;
            case R.id.btn_use:
                // useOrder keys its cache on the current user's id, so it runs only after this
                // login check; a guest gets the guide instead.
                if (MyApplication.isLoggedIn()) {
                    useOrder();
                } else {
                    UserSession.openGuide(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void init() {
        super.init();
        try {
            // getStringExtra returns null when the extra is absent, and that null then goes into
            // the request map and cache keys.
            orderNo = getIntent().getStringExtra("orderNo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_order_lounge;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    /**
     * Lets outside code run the base onCreate, because onCreate below hands everything to
     * LoungeOrderDetailHook.traceOnCreate and does not call super itself.
     */
    final void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LoungeOrderDetailHook.traceOnCreate(this, savedInstanceState);
    }

    @Override
    protected void initData() {
        loadOrder();
    }

    /**
     * 显示服务详细信息(动态)
     *
     * @param rowsList 服务项目信息列表
     */
    private void showDetailRows(final List<OrderDetailEntity.OrderBean.CommonBean> rowsList) {

        // Cleared first so a repeated load, after a cancel, use or event, replaces the rows
        // instead of adding to them; a null or empty list leaves the area empty.
        dataLayout.removeAllViews();
        if (rowsList == null || rowsList.size() == 0) {
            return;
        }
        //显示服务项目信息列表数据
        for (int i = 0; i < rowsList.size(); i++) {
            final OrderDetailEntity.OrderBean.CommonBean commonBean = rowsList.get(i);
            // A null entry is skipped but still counts toward the index, so with three entries and
            // the last one null, two rows show and neither is bold.
            if (commonBean == null) {
                continue;
            }

            View childView = LayoutInflater.from(this).inflate(R.layout.item_my_order_label, null);
            MyTextView keyText = childView.findViewById(R.id.tv_key);
            MyTextView valueText = childView.findViewById(R.id.tv_value);
            keyText.setText(commonBean.getLabel());
            valueText.setText(commonBean.getValue());
            // Only the row at the last index is bolded: with four entries that is i == 3.
            if (i == rowsList.size() - 1) {
                //最后一行加粗
                valueText.getPaint().setFakeBoldText(true);
            }
            dataLayout.addView(childView);
        }
    }

    private void loadOrder() {
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);

        // Each call builds a fresh request, so repeated loads never share an observer or callback.
        ObservableRequest request = ObservableRequest.from(
                ApiClientFactory.createDefaultService().request(ApiUrls.ORDER_DETAIL, map));
        // 读取本地缓存的订单详情
        request.setCacheSource(new Supplier<String>() {
            @Override
            public ParaseData<String> get() {
                ParaseData<String> parseData = new ParaseData<>();
                parseData.result = CacheStore.getOrderDetail(orderNo, MyApplication.getUserInfo().getUserId());
                return parseData;
            }
        });
        // 缓存接口返回的订单详情
        request.setStringCallback(new StringCallback() {
            @Override
            public void onMessage(String message) {
                // Stores the raw reply text, so the cache holds exactly what bindOrder would
                // parse.
                CacheStore.saveOrderDetail(orderNo, message, MyApplication.getUserInfo().getUserId());
            }
        });
        // Only success is overridden here, so errors keep the default handling of BaseObserver.
        request.execute(new BaseObserver<String>(this) {
            @Override
            public void onSuccess(String data) {
                bindOrder(data);
            }
        });
    }

    /**
     * Package-private so the response observer can open pages. Request code 1 here must match the
     * check in the callback.
     */
    final void openWebPage(String url, boolean isClose) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("isClose", isClose);
        bundle.putString("from", LoungeOrderDetailActivity.class.getSimpleName());
        ActivityNavigator.startActivityForResultFromActivityWithBundle(this, WebWithoutTitleBarActivity.class,
                bundle, 1, new PermissionRequester.ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // The order reloads only when the page returns RESULT_OK for request 1 and
                        // the user is still logged in; a cancelled page leaves the screen as it
                        // was.
                        if (requestCode == 1
                                && resultCode == RESULT_OK && MyApplication.isLoggedIn()) {
                            loadOrder();
                        }
                    }
                });
    }

    private void openCardPage(JSONObject cardObject, String loungeName, String airportName) {
        Bundle bundle = new Bundle();
        // The card object travels as its JSON text because the bundle stores strings; airportName
        // may be null.
        bundle.putString("cardInfo", cardObject.toString());
        bundle.putString("loungeName", loungeName);
        bundle.putString("airportName", airportName);
        ActivityNavigator.startActivityWithBundle(this, Card2Activity.class, bundle);
    }

    private void cancelOrder() {
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);

        ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.CANCEL_ORDER, map))
                .execute(new BaseObserver<String>(this) {
                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        // A failed cancel leaves the screen unchanged and opens the no-internet
                        // page.
                        showNoInternet();
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);

                            // The event is posted as soon as the reply parses, before its note is
                            // read and whatever the reply says.
                            MsgEvent msgEvent = new MsgEvent();
                            msgEvent.setMsg("Order_User_Callback");
                            EventBus.getDefault().post(msgEvent);


                            String tips = "";
                            if (json.has("note")) {
                                tips = json.getString("note");
                            }
                            if (!TextUtils.isEmpty(tips)) {
                                // The note appears in a dialog here, while useOrder shows notes as
                                // a toast.
                                showNoteDialog(tips);
                            }

                            // The order reloads even when there is no note, so the buttons reflect
                            // the cancelled state.
                            loadOrder();
                        } catch (Exception e) {
                            // A reply that is not valid JSON stops before the event and the
                            // reload.
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void bindOrder(String content) {
        try {
            // A reply without an "order" object makes orderBean null, and the first getter throws
            // into the catch; fields set before the throw stay as they are.
            OrderDetailEntity orderDetailEntity = JSON.parseObject(content, OrderDetailEntity.class);
            OrderDetailEntity.OrderBean orderBean = orderDetailEntity.getOrder();
            String img = orderBean.getImgUrl();
            String name = orderBean.getName();
            String tips = orderBean.getTip();
            String titleTips = orderBean.getTitle();

            boolean isButtonCancel = orderBean.isCancel();
            boolean isButtonPay = orderBean.isPay();
            boolean isButtonUse = orderBean.isUse();


            nameText.setText(name);
            titleTipsText.setText(titleTips);
            GlideUtils.loadImage(this, img, imageView, R.drawable.img_lounge_purchase_default);

            if (tipsLayout != null) {
                // Old tip views are removed before adding new ones, for the same reason as in
                // showDetailRows.
                tipsLayout.removeAllViews();
            }
            if (!TextUtils.isEmpty(tips)) {
                // Each non-empty line becomes its own tip view: "A\n\nB" splits into "A", "" and
                // "B" and gives two views.
                if (tips.contains("\n")) {
                    String[] strings = tips.split("\n");
                    for (int i = 0; i < strings.length; i++) {
                        if (!TextUtils.isEmpty(strings[i])) {
                            View view = getLayoutInflater().inflate(R.layout.item_tips, null);
                            ((TextView) view.findViewById(R.id.txtContent)).setText(strings[i]);
                            tipsLayout.addView(view);
                        }
                    }
                } else {
                    View view = getLayoutInflater().inflate(R.layout.item_tips, null);
                    ((TextView) view.findViewById(R.id.txtContent)).setText(tips);
                    tipsLayout.addView(view);
                }
            }

            //展示服务列表
            if (orderBean.getOrderDetails() != null) {
                showDetailRows(orderBean.getOrderDetails());
            }


            // Each flag from the reply maps straight to VISIBLE or GONE, so a button hidden on one
            // load can reappear on the next.
            if (isButtonPay) {
                payButton.setVisibility(View.VISIBLE);
            } else {
                payButton.setVisibility(View.GONE);
            }
            if (isButtonUse) {
                useButton.setVisibility(View.VISIBLE);
            } else {
                useButton.setVisibility(View.GONE);
            }
            if (isButtonCancel) {
                cancelButton.setVisibility(View.VISIBLE);
            } else {
                cancelButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent event) {
        LogUtil.logWarn(TAG,
                "------>onEventMainThread =" + event.getMsg());
        if (event == null) {
            return;
        }
        // The reload answers the "Order_User_Callback" event that cancelOrder, useOrder and the
        // response observer post.
        switch (event.getMsg()) {
            case "Order_User_Callback":
                // 订单详情
                loadOrder();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isEventSubscribe() {
        return true;
    }

    private void showNoteDialog(String note) {
        // The note is wrapped in leading and trailing newlines, which adds a blank line above and
        // below it in the close dialog.
        DialogHelper.showCloseDialog(getSupportFragmentManager(), new CloseDialogConfig.Builder().buttonTextColor(ContextCompat.getColor(this, R.color.white))
                .buttonRes(R.drawable.bg_bottom_radius_12)
                .content("\n" + note + "\n").build());
    }

    /**
     * 取消弹窗提示
     */
    private void showCancelDialog() {
        DialogCommon.newInstance()
                .setOnViewCreateListener(new EuropeViewCreateListener() {
                    @Override
                    public void onViewCreated(@Nullable Window dialogWindow, View rootView, TextView titleText, TextView contentText, Button cancelButton, Button confirmButton, final ConstraintLayout conLayout) {
                        super.onViewCreated(dialogWindow, rootView, titleText, contentText, cancelButton, confirmButton, conLayout);
                        if (dialogWindow != null) {
                            // The dialog is 80% of the screen width, cast down to an int: on a
                            // 1080 px wide screen that is 864 px, with a height that wraps the
                            // content.
                            dialogWindow.setLayout((int) (ScreenUtils.getScreenWidth(rootView.getContext()) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
                        }

                        // The title is hidden and the content gets 25 dp of padding on every side,
                        // converted to pixels for this device.
                        titleText.setVisibility(View.GONE);
                        int dp = ScreenUtils.dpToPx(rootView.getContext(), 25);
                        conLayout.setPadding(dp, dp, dp, dp);
                        conLayout.setBackgroundResource(R.drawable.bg_full_white_top_r12);
                        contentText.setText(LanguageUtils.getString("OrderHistory_Limousine_cancelOrder"));
                        cancelButton.setText(LanguageUtils.getString("Contant_Cancel_Cancel"));
                        cancelButton.setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.all_tab));
                        cancelButton.setBackgroundResource(R.drawable.bg_dialog_cancel_r12_white);
                        confirmButton.setText(LanguageUtils.getString("Contant_Cancel_Confirm"));
                        confirmButton.setBackgroundResource(R.drawable.bg_bottom_right_radius_12_blue);
                    }
                }).setOnActionListener(new BaseDialogFragment.OnActionListener() {
            @Override
            public void onAction(DialogFragment dialog, int action) {
                // The dialog closes for every action, and only action 407 goes on to cancel the
                // order.
                dialog.dismiss();
                switch (action) {
                    case 407:
                        cancelOrder();
                        break;
                }
            }
        }).show(getSupportFragmentManager(), DialogCommon.class.getSimpleName());
    }

    /**
     * 核销订单
     */
    private void useOrder() {
        // Read before the network check so the offline branch can show it and the online branch
        // can skip saving an unchanged reply.
        String cachedAccount = CacheStore.getCardAccount(orderNo, MyApplication.getUserInfo().getUserId());
        // Offline with a cached reply, that reply is replayed; offline with nothing cached, the
        // network error dialog opens.
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            if (!TextUtils.isEmpty(cachedAccount)) {
                try {
                    JSONObject json = new JSONObject(cachedAccount);
                    String tips = "";
                    if (json.has("note")) {
                        tips = json.getString("note");
                    }
                    // A cached reply that carries a note shows the note as a toast instead of the
                    // card.
                    if (TextUtils.isEmpty(tips)) {
                        // 跳转卡片页,用于展示卡片
                        JSONObject cardDataJson = null;
                        if (json.has("cardInfo")) {
                            cardDataJson = json.getJSONObject("cardInfo");
                        }
                        String loungeName = null;
                        if (json.has("loungeName")) {
                            loungeName = json.getString("loungeName");
                        }

                        String airportName = null;
                        if (json.has("airportName")) {
                            airportName = json.getString("airportName");
                        }

                        // The card opens only when cardInfo exists and loungeName is non-empty; a
                        // missing airportName does not block it.
                        if (cardDataJson != null && !TextUtils.isEmpty(cardDataJson.toString()) && !TextUtils.isEmpty(loungeName)) {
                            openCardPage(cardDataJson, loungeName, airportName);
                        }
                    } else {
                        ToastUtils.showToast(tips);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // 没网，提示
                showNetErrorDialog();
            }
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("orderNo", orderNo);
            ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.USE_ORDER, map))
                    .execute(new BaseObserver<String>(this) {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                // Here a missing "state" counts as "11", unlike the "00" default
                                // in the response observer, so a reply with neither state nor note
                                // counts as a success.
                                String state = "11";
                                JSONObject json = new JSONObject(response);

                                String msg = json.toString();
                                // The reply is compared as re-serialised JSON text, so the cache
                                // is written only when that text differs from the stored string.
                                if (!msg.equals(cachedAccount)) {
                                    CacheStore.saveCardAccount(orderNo, msg, MyApplication.getUserInfo().getUserId());
                                }

                                if (json.has("state")) {
                                    state = json.getString("state");
                                }
                                String tips = "";
                                if (json.has("note")) {
                                    tips = json.getString("note");
                                }
                                // Success needs state "11" and an empty note: it posts the event
                                // for reloading and then opens the card page under the same
                                // conditions as the offline branch.
                                if (state.equals("11") && TextUtils.isEmpty(tips)) {
                                    MsgEvent msgEvent = new MsgEvent();
                                    msgEvent.setMsg("Order_User_Callback");
                                    EventBus.getDefault().post(msgEvent);

                                    // 跳转卡片页,用于展示卡片
                                    JSONObject cardDataJson = null;
                                    if (json.has("cardInfo")) {
                                        cardDataJson = json.getJSONObject("cardInfo");
                                    }
                                    String loungeName = null;
                                    if (json.has("loungeName")) {
                                        loungeName = json.getString("loungeName");
                                    }

                                    String airportName = null;
                                    if (json.has("airportName")) {
                                        airportName = json.getString("airportName");
                                    }

                                    if (cardDataJson != null && !TextUtils.isEmpty(cardDataJson.toString()) && !TextUtils.isEmpty(loungeName)) {
                                        openCardPage(cardDataJson, loungeName, airportName);
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(tips)) {
                                        ToastUtils.showToast(tips);
                                    }
                                }

                                // As in the response observer, the action is handled after the
                                // state branch whatever the state.
                                JSONObject actionJson = null;
                                if (json.has("action")) {
                                    actionJson = json.getJSONObject("action");
                                }
                                if (actionJson != null) {
                                    // getString throws when "url" is missing, and the catch below
                                    // ends handling. optBoolean reads a missing "close" as false.
                                    String url = actionJson.getString("url");
                                    // A missing "close" flag is read as false, so the page still
                                    // opens.
                                    boolean isClose = actionJson.optBoolean("close");
                                    // An empty url returns without opening any page.
                                    if (url == null || url.length() == 0) {
                                        return;
                                    }
                                    openWebPage(url, isClose);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }
}
