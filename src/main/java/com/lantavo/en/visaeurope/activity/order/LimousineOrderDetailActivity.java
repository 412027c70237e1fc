/*
 * Shows the detail screen of one limousine service order and lets the user cancel it or leave
 * feedback. Each time the screen resumes, loadOrderDetail posts the order number and passes the
 * JSON reply to showOrderDetail, which fills the status, order rows, passenger rows, notes and the
 * bottom buttons. Cancelling goes from a confirmation dialog to submitCancel; a successful cancel
 * posts an EventBus message so order lists can refresh, then reloads the detail. initData sets
 * text on views that initView looks up, so initView must run first.
 */
package com.lantavo.en.visaeurope.activity.order;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.activity.common.WebWithoutTitleBarActivity;
import com.lantavo.en.visaeurope.activity.common.WriteFeedbackActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.LimousineOrderEntity;
import com.lantavo.en.visaeurope.network.api.ApiClient;
import com.lantavo.en.visaeurope.ui.TitleBar;
import com.lantavo.en.visaeurope.ui.dialog.MediumDialog;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.dpviews.LoadingDialog;
import com.lantavo.dalvitra.dpviews.MyButton;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.NoInternetView;
import com.lantavo.dalvitra.dpviews.dialogs.DialogHelper;
import com.lantavo.dalvitra.utils.LogUtil;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;

import org.greenrobot.eventbus.EventBus;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼宾车服务-订单详情
 */
public class LimousineOrderDetailActivity extends AnimatedBaseActivity {

    private NoInternetView noInternetView;
    private LinearLayout orderLayout, passengerLayout, noteLayout;
    /**
     * Read from the intent's "orderNo" extra and sent as the only parameter of both the detail and
     * cancel requests, and passed on to the feedback screen; if the extra is missing the requests
     * carry a null value.
     */
    private String orderNo;
    private MyButton cancelButton, feedbackButton;
    /**
     * Holds the most recently parsed detail response; each successful non-empty load replaces it.
     */
    private LimousineOrderEntity orderEntity;
    private LoadingDialog loadingDialog;// 请求进度条
    private MyTextView status, titleStatus, notesTitle, passengerTitle;
    private TitleBar titleBar;
    /**
     * Holds the cancel and feedback buttons; it is hidden when a load fails or when the order
     * allows neither action.
     */
    private RelativeLayout bottomLayout;
    private LinearLayout dataLayout;

    public void showCancelDialog() {
        final MediumDialog dialog = new MediumDialog(this);
        dialog.getContentText().setText(MyApplication.translate("OrderHistory_Limousine_cancelOrder"));
        dialog.cancelButton.setText(MyApplication.translate("OrderHistory_Limousine_cancel"));
        dialog.okButton.setText(MyApplication.translate("OrderHistory_Limousine_confirm"));
        // Only the OK button gets a listener here; pressing it dismisses the dialog first and then
        // sends the cancel request.
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                submitCancel();
            }
        });
    }

    /**
     * 进入外链
     */
    private void openWebPage(String url, boolean isClose) {
        // Only called when a cancel response carries a "web" action; isClose comes from that
        // action and "from" is always sent empty.
        Bundle data = new Bundle();
        data.putString("url", url);
        data.putBoolean("isClose", isClose);
        data.putString("from", "");
        ActivityNavigator.startActivityWithBundle(LimousineOrderDetailActivity.this, WebWithoutTitleBarActivity.class, data);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_order_limousine;
    }

    @Override
    protected void initData() {
        orderNo = getIntent().getStringExtra("orderNo");
        titleBar.setText(MyApplication.translate("OrderCenter_OrderHistoryDesc_Limousine_title"));
        titleStatus.setText(MyApplication.translate("OrderHistory_Limousine_Status"));
        passengerTitle.setText(MyApplication.translate("Limousine_PassengerDetails_title"));
        cancelButton.setText(MyApplication.translate("OrderHistoryDetail_cancelBooking"));
        feedbackButton.setText(MyApplication.translate("OrderHistoryDetail_share"));
        notesTitle.setText(MyApplication.translate("OrderHistoryDescView_notes_title"));
        // The loading dialog obtained here is only dismissed and released in onDestroy.
        loadingDialog = LoadingDialog.obtain(this, null);
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.title_bar);
        status = findViewById(R.id.tv_status);
        passengerTitle = findViewById(R.id.txt_title_passenger_detail);
        titleStatus = findViewById(R.id.tv_title_status);
        notesTitle = findViewById(R.id.txt_title_notes);
        orderLayout = findViewById(R.id.ll_order);
        passengerLayout = findViewById(R.id.ll_passenger_info);
        noteLayout = findViewById(R.id.ll_note);
        bottomLayout = findViewById(R.id.rel_bottom);
        dataLayout = findViewById(R.id.ll_data);
        // Clicks on these two buttons are dispatched by their ids in onClick.
        cancelButton = (MyButton) findViewById(R.id.btn_cancel_booking, true);
        feedbackButton = (MyButton) findViewById(R.id.btn_feedback, true);
        noInternetView = findViewById(R.id.view_no_internet);
        // Retrying simply repeats the detail request, and a success hides this view again.
        noInternetView.setClickCallback(new NoInternetView.OnRetryClickListener() {
            @Override
            public void onClickCallback(View v) {
                loadOrderDetail();
            }
        });
    }

    /**
     * Rebuilds one section of label/value rows, for example three order rows with the last one
     * drawn bold. The root is cleared first so that reloading after a cancel or resume does not
     * stack duplicate rows, and a null list leaves the section empty.
     */
    private void addDetailRows(List<LimousineOrderEntity.CommonBean> detailRows, LinearLayout root, int layoutId, boolean isLastItemBold) {
        root.removeAllViews();
        if (detailRows == null) {
            return;
        }
        for (int i = 0; i < detailRows.size(); i++) {
            LimousineOrderEntity.CommonBean row = detailRows.get(i);
            // Null entries are skipped, but i still counts them, so the bold check below compares
            // against the full list size.
            if (row != null) {
                View item = LayoutInflater.from(this).inflate(layoutId, null);

                TextView name = item.findViewById(R.id.tv_key);
                TextView value = item.findViewById(R.id.tv_value);
                name.setText(row.getLabel());
                value.setText(row.getValue());
                // With a list of three rows only index 2 is bolded; if that last entry is null, no
                // row is bolded at all.
                if (i == detailRows.size() - 1 && isLastItemBold) {
                    // 使textview中字体加粗
                    TextPaint paint = name.getPaint();
                    TextPaint paint2 = value.getPaint();
                    paint.setFakeBoldText(true);
                    paint2.setFakeBoldText(true);
                }
                root.addView(item);
            }
        }

    }

    /**
     * 确认取消.
     */
    private void submitCancel() {
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);

        AbsObserver.Config config = new AbsObserver.Config();
        // Unlike the detail request, the cancel request asks the observer to show its loading
        // indicator.
        config.setShowLoading(true);
        ObservableRequest.from(ApiClient.createDefaultService()
                .post(ApiUrls.CANCEL_LIMOUSINE_ORDER, params))
                .execute(new BaseObserver<BaseResponseEntity>(LimousineOrderDetailActivity.this, config) {
                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        // Any failure of the cancel request sends the user to the no-internet
                        // screen instead of staying here.
                        ActivityNavigator.showNoInternet(LimousineOrderDetailActivity.this);
                    }

                    @Override
                    public void onSuccess(BaseResponseEntity entity) {
                        // Any exception in handling the reply, such as a null entity, is only
                        // logged, so the screen is left as it was.
                        try {
                            String state = entity.getState();
                            String msg = entity.getNote();
                            if ("11".equals(state)) {// 表示取消成功，刷新列表界面、重新获取数据
                                // 订单状态发生了改变，需要刷新订单首页列表
                                MsgEvent event = new MsgEvent();
                                // Subscribers that listen for this message text are the ones that
                                // refresh the order list.
                                event.setMsg("Order_User_Callback");
                                EventBus.getDefault().post(event);

                                loadOrderDetail();
                            } else if (entity.isNeedLogin()) {
                                UserSession.openGuideFrom(LimousineOrderDetailActivity.this, "needLogin");
                            }
                            // The server note is shown in both the success and the failure case,
                            // whenever it is non-empty.
                            if (!TextUtils.isEmpty(msg)) {
                                DialogHelper.showCloseDialogDefault(getSupportFragmentManager(), msg);
                            }

                            // The action is handled after the note dialog: "web" opens the given
                            // page, "logout" opens the guide screen, and any other type is
                            // ignored.
                            BaseResponseEntity.ActionInfo act = entity.getAction();
                            if (act != null) {
                                String type = act.getType();
                                String url = act.getUrl();
                                boolean close = act.isClose();
                                if ("web".equals(type)) {
                                    openWebPage(url, close);
                                } else if ("logout".equals(type)) {
                                    UserSession.openGuide(LimousineOrderDetailActivity.this);
                                }
                            }

                        } catch (Exception e) {
                            LogUtil.logError(TAG, "-------Exception =" + e.getMessage());
                            e.printStackTrace();

                        }
                    }
                });
    }

    /**
     * 获取订单详情
     */
    private void loadOrderDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);

        // This request uses the observer's default settings, with no loading configuration.
        ObservableRequest.from(ApiClient.createDefaultService().post(ApiUrls.LIMOUSINE_ORDER_DETAIL, params))
                .execute(new BaseObserver<String>(LimousineOrderDetailActivity.this) {
                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        // On failure both the data and the buttons are hidden, leaving only the
                        // retry view.
                        bottomLayout.setVisibility(View.GONE);
                        dataLayout.setVisibility(View.GONE);
                        noInternetView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(String dataStr) {
                        // Only the data area is shown here; the bottom bar's visibility is decided
                        // in showOrderDetail from the parsed flags.
                        dataLayout.setVisibility(View.VISIBLE);
                        noInternetView.setVisibility(View.GONE);
                        showOrderDetail(dataStr);
                    }
                });
    }

    /**
     * 显示订单详情
     */
    private void showOrderDetail(String dataStr) {
        // An empty reply or a null parse result leaves the previous content untouched, and parse
        // errors are swallowed.
        try {
            if (!TextUtils.isEmpty(dataStr)) {
                orderEntity = JSON.parseObject(dataStr, LimousineOrderEntity.class);
                if (orderEntity != null) {
                    status.setText(orderEntity.getStatus());
                    // 添加订单信息
                    addDetailRows(orderEntity.getOrderDetails(), orderLayout, R.layout.item_limousine_order, true);

                    // 添加乘客信息
                    addDetailRows(orderEntity.getPassengerDetails(), passengerLayout, R.layout.item_limousine_order, false);

                /*
                  设置取消按钮是否显示
                 */
                    if (orderEntity.isAllowCancel()) {
                        cancelButton.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                    } else {
                        cancelButton.setVisibility(View.GONE);
                    }
                    /*
                    设置反馈按钮是否显示
                     */
                    if (orderEntity.isAllowFeedback()) {
                        feedbackButton.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                    } else {
                        feedbackButton.setVisibility(View.GONE);
                    }
                    // Needed because neither branch above hides the bar, so it could stay visible
                    // from an earlier load.
                    if (!orderEntity.isAllowCancel() && !orderEntity.isAllowFeedback()) {
                        bottomLayout.setVisibility(View.GONE);
                    }

                    String notes = orderEntity.getNotes();
                    // Cleared on every load so that earlier notes are not kept.
                    noteLayout.removeAllViews();
                    if (!TextUtils.isEmpty(notes)) {
                        notesTitle.setVisibility(View.VISIBLE);
                        noteLayout.setVisibility(View.VISIBLE);
                        // Multi-line notes become one tip per line. For example, "a\n\nb" splits
                        // into "a", "" and "b", and the empty part is skipped, giving two tips.
                        // Notes made only of line breaks split into nothing, so the title shows
                        // with no tips.
                        if (notes.contains("\n")) {
                            String[] contents = notes.split("\n");
                            for (int i = 0; i < contents.length; i++) {
                                if (!TextUtils.isEmpty(contents[i])) {
                                    View view = getLayoutInflater().inflate(R.layout.item_tips, null);
                                    TextView tv = view.findViewById(R.id.txtContent);
                                    tv.setText(contents[i]);
                                    noteLayout.addView(view);
                                }
                            }
                        } else {
                            View view = getLayoutInflater().inflate(R.layout.item_tips, null);
                            TextView tv = view.findViewById(R.id.txtContent);
                            tv.setText(notes);
                            noteLayout.addView(view);
                        }

                    } else {
                        notesTitle.setVisibility(View.GONE);
                        noteLayout.setVisibility(View.GONE);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 写反馈
     */
    private void openFeedback() {
        // The "from" value tells the feedback screen which order screen opened it.
        Bundle data = new Bundle();
        data.putString("orderNo", orderNo);
        data.putString("from", "LimousineOrderDetailActivity");
        ActivityNavigator.startActivityWithBundle(LimousineOrderDetailActivity.this, WriteFeedbackActivity.class, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here covers the first display and returning from the feedback or web screens,
        // so changes made there appear.
        loadOrderDetail();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any other clicked view is handled only by the base class call above.
        switch (v.getId()) {
            case R.id.btn_cancel_booking:// 取消预定
                showCancelDialog();
                break;
            case R.id.btn_feedback://反馈
                openFeedback();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissal is wrapped in try/catch so that an error while closing the dialog cannot break
        // teardown, and the field is nulled after it.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
