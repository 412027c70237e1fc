/*
 * Shows one meet-and-greet order, fetched by its order number, and lets the user cancel it or
 * write feedback. loadOrderDetail requests the order on every onResume, on retry from the
 * no-internet view and after a successful cancel, and showOrderDetail parses the JSON into the
 * order field and rebuilds the order rows, guest rows, notes and bottom buttons. cancelOrder posts
 * the same order number and, on success, may post an EventBus message, reload, show a note dialog
 * or follow a server action. initView must assign the views before initData and any rendering use
 * them.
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
import com.lantavo.en.visaeurope.net.entity.MeetGreetOrderEntity;
import com.lantavo.en.visaeurope.network.ApiClient;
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

import app.net.callback.LoadingDialogHelper;
import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The order number from the launching intent is the one key shared by the detail request, the
 * cancel request and the feedback screen.
 */
public class MeetGreetOrderDetailActivity extends AnimatedBaseActivity {

    private LinearLayout orderLayout;
    private LinearLayout passengerLayout;
    private RelativeLayout bottomLayout;
    private LinearLayout notesLayout;
    private LinearLayout dataLayout;
    private MyTextView statusText;
    private MyButton cancelButton;
    private MyButton feedbackButton;
    private MyTextView statusTitle, passengerTitle, notesTitle;
    private TitleBar titleBar;
    private String orderNo;
    private MeetGreetOrderEntity order;
    private LoadingDialog loadingDialog;
    private NoInternetView noInternetView;

    /**
     * Opens the in-app web screen for a server action, passing the URL, the isClose flag and an
     * empty "from" value.
     */
    private void openWebPage(String url, boolean isClose) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("isClose", isClose);
        bundle.putString("from", "");
        ActivityNavigator.startActivityWithBundle(this, WebWithoutTitleBarActivity.class, bundle);
    }

    /**
     * Rebuilds a section as label/value rows, one inflated view per non-null item.
     */
    private void addInfoRows(final List<MeetGreetOrderEntity.CommonBean> groupList, LinearLayout layout, int resLayoutId, boolean isBold) {
        // Clearing first keeps repeated loads (resume, retry, reload after cancel) from stacking
        // duplicate rows; a null list leaves the section empty.
        layout.removeAllViews();
        if (groupList == null) {
            return;
        }
        for (int i = 0; i < groupList.size(); i++) {
            MeetGreetOrderEntity.CommonBean item = groupList.get(i);
            if (item == null) continue;
            View view = LayoutInflater.from(MeetGreetOrderDetailActivity.this).inflate(resLayoutId, null);
            TextView title = (MyTextView) view.findViewById(R.id.tv_key);
            TextView value = (MyTextView) view.findViewById(R.id.tv_value);
            title.setText(item.getLabel());
            value.setText(item.getValue());
            // Only the row at the list's last index is bolded, and only when isBold is set: with
            // three items, index 2 gets fake-bold key and value text. If that last item is null it
            // is skipped, so no row is bolded.
            if (i == groupList.size() - 1 && isBold) {
                TextPaint textPaint1 = title.getPaint();
                TextPaint textPaint2 = value.getPaint();
                textPaint1.setFakeBoldText(true);
                textPaint2.setFakeBoldText(true);
            }
            layout.addView(view);
        }
    }

    /**
     * Posts the order number to the cancel endpoint, showing the loading dialog while the request
     * runs.
     */
    private void cancelOrder() {
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        ObservableRequest request = ObservableRequest.from(ApiClient.ApiClientFactory.createDefaultService().request(ApiUrls.CANCEL_ORDER, map));
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setLoadingHelper(new LoadingDialogHelper(this) {
            @Override
            public void showCode(int i) {
                // Both callbacks check for null because onDestroy clears loadingDialog, and a
                // response may still arrive afterwards.
                if (loadingDialog != null) {
                    loadingDialog.showDialog();
                }
            }

            @Override
            public void dismiss() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
        config.setShowLoading(true);
        request.execute(new BaseObserver<BaseResponseEntity>(this, config) {
            @Override
            public void onError(String message) {
                super.onError(message);
                // A transport error replaces the screen with the no-internet view instead of a
                // dialog.
                ActivityNavigator.showNoInternet(MeetGreetOrderDetailActivity.this);
            }

            @Override
            public void onFailed(ParaseData<BaseResponseEntity> data, String message) {
                super.onFailed(data, message);
                if (!TextUtils.isEmpty(message)) {
                    DialogHelper.showCloseDialogDefault(getSupportFragmentManager(), message);
                }
            }

            @Override
            public void onSuccess(BaseResponseEntity data) {
                try {
                    String state = data.getState();
                    String noteStr = data.getNote();
                    // Only state "11" counts as a completed cancel: it broadcasts
                    // "Order_User_Callback" to EventBus subscribers and reloads so the new status
                    // and button visibility appear. The need-login check runs only when the state
                    // differs.
                    if ("11".equals(state)) {
                        MsgEvent msgEvent = new MsgEvent();
                        msgEvent.setMsg("Order_User_Callback");
                        org.greenrobot.eventbus.EventBus.getDefault().post(msgEvent);
                        loadOrderDetail();
                    } else if (data.isNeedLogin()) {
                        UserSession.openGuideFrom(MeetGreetOrderDetailActivity.this, "needLogin");
                    }
                    // The note dialog and the action below run whatever the state, so one response
                    // can both reload the order and open a web page or the guide.
                    if (!TextUtils.isEmpty(noteStr)) {
                        DialogHelper.showCloseDialogDefault(getSupportFragmentManager(), noteStr);
                    }
                    BaseResponseEntity.ActionInfo action = data.getAction();
                    if (action != null) {
                        String type = action.getType();
                        String url = action.getUrl();
                        boolean isClose = action.isClose();
                        // Action types other than "web" and "logout" are ignored.
                        if ("web".equals(type)) {
                            openWebPage(url, isClose);
                        } else if ("logout".equals(type)) {
                            UserSession.openGuide(MeetGreetOrderDetailActivity.this);
                        }
                    }
                } catch (Exception ex) {
                    LogUtil.logWarn("MeetGreetOrderDetailActivity", "-------Exception =" + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the order detail as a raw JSON string. It uses no loading dialog, unlike
     * cancelOrder.
     */
    private void loadOrderDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        ObservableRequest request = ObservableRequest.from(ApiClient.ApiClientFactory.createDefaultService().request(ApiUrls.ORDER_DETAIL, map));
        request.execute(new BaseObserver<String>(this) {

            @Override
            public void onError(String message) {
                super.onError(message);
            }

            @Override
            public void onSuccess(String data) {
                // A successful load reveals the data area and hides the no-internet view, undoing
                // an earlier failed request.
                dataLayout.setVisibility(View.VISIBLE);
                noInternetView.setVisibility(View.GONE);
                showOrderDetail(data);
            }
        });
    }

    private void showOrderDetail(String strData) {
        try {
            if (!TextUtils.isEmpty(strData)) {
                // The parsed entity replaces the order field on each load. An empty string or a
                // null parse result leaves all current views as they were.
                order = JSON.parseObject(strData, MeetGreetOrderEntity.class);
                if (order != null) {
                    statusText.setText(order.getStatus());
                    // Each section is rebuilt from its list; an empty list clears it.
                    addInfoRows(order.getOrderDetails(), orderLayout, R.layout.item_limousine_order, true);
                    addInfoRows(order.getPassengerDetails(), passengerLayout, R.layout.item_limousine_order, false);
                    // The bottom bar is shown if either action is allowed and hidden only when
                    // both are denied. For example, cancel false and feedback true hides the
                    // cancel button but keeps the bar visible for feedback.
                    if (order.isAllowCancel()) {
                        cancelButton.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                    } else {
                        cancelButton.setVisibility(View.GONE);
                    }
                    if (order.isAllowFeedback()) {
                        feedbackButton.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                    } else {
                        feedbackButton.setVisibility(View.GONE);
                    }
                    if (!order.isAllowCancel() && !order.isAllowFeedback()) {
                        bottomLayout.setVisibility(View.GONE);
                    }

                    String notes = order.getNotes();
                    // Notes are cleared before rebuilding for the same reason as addInfoRows.
                    notesLayout.removeAllViews();
                    if (!TextUtils.isEmpty(notes)) {
                        notesTitle.setVisibility(View.VISIBLE);
                        notesLayout.setVisibility(View.VISIBLE);
                        // Each line of the notes becomes its own tip row: "a\nb" gives two rows.
                        // String.split drops trailing empty strings, so "a\n" gives one row.
                        if (notes.contains("\n")) {
                            String[] notesArr = notes.split("\n");
                            for (int i = 0; i < notesArr.length; i++) {
                                View noteView = getLayoutInflater().inflate(R.layout.item_tips, null);
                                TextView noteText = (TextView) noteView.findViewById(R.id.txtContent);
                                noteText.setText(notesArr[i]);
                                notesLayout.addView(noteView);
                            }

                        } else {
                            View noteView = getLayoutInflater().inflate(R.layout.item_tips, null);
                            TextView noteText = (TextView) noteView.findViewById(R.id.txtContent);
                            noteText.setText(notes);
                            notesLayout.addView(noteView);
                        }
                    } else {
                        notesTitle.setVisibility(View.GONE);
                        notesLayout.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    // Creation is routed through MeetGreetOrderDetailHook
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MeetGreetOrderDetailHook.traceOnCreate(this, savedInstanceState);
    }

    /**
     * Runs the superclass onCreate. onCreate itself never calls super directly, so the base-class
     * setup happens only when this method is invoked.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadOrderDetail();
    }

    /**
     * Passes the order number and this class's name as "from" to the feedback screen.
     */
    private void openFeedback() {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        bundle.putString("from", "MeetGreetOrderDetailActivity");
        ActivityNavigator.startActivityWithBundle(this, WriteFeedbackActivity.class, bundle);
    }

    /**
     * Builds the confirmation dialog with translated texts; only the OK button gets a listener,
     * which closes the dialog before sending the cancel request.
     */
    public void showCancelDialog() {
        final MediumDialog dialog = new MediumDialog(this);
        dialog.getContentText().setText(MyApplication.translate("OrderHistory_VVIP_cancelOrder"));
        dialog.cancelButton.setText(MyApplication.translate("OrderHistory_VVIP_cancel"));
        dialog.okButton.setText(MyApplication.translate("OrderHistory_VVIP_confirm"));
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                cancelOrder();
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_order_meet_greet;
    }

    @Override
    protected void initData() {
        orderNo = getIntent().getStringExtra("orderNo");
        titleBar.setText(MyApplication.translate("OrderCenter_OrderHistoryDesc_VVIP_title"));
        statusTitle.setText(MyApplication.translate("OrderHistory_VVIP_Status"));
        passengerTitle.setText(MyApplication.translate("MeetGreet_ReviewOrder_guestDetails"));
        cancelButton.setText(MyApplication.translate("OrderHistoryDetail_cancelBooking"));
        feedbackButton.setText(MyApplication.translate("OrderHistoryDetail_share"));
        notesTitle.setText(MyApplication.translate("OrderHistoryDescView_notes_title"));
        // The loading dialog is created here and used by the cancel request's loading helper.
        loadingDialog = LoadingDialog.obtain(this, null);
    }


    @Override
    protected void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        statusText = (MyTextView) findViewById(R.id.tv_status);
        passengerTitle = (MyTextView) findViewById(R.id.txt_title_passenger_detail);
        statusTitle = (MyTextView) findViewById(R.id.tv_title_status);
        notesTitle = (MyTextView) findViewById(R.id.txt_title_notes);
        orderLayout = (LinearLayout) findViewById(R.id.ll_order);
        passengerLayout = (LinearLayout) findViewById(R.id.ll_passenger_info);
        notesLayout = (LinearLayout) findViewById(R.id.ll_note);
        bottomLayout = (RelativeLayout) findViewById(R.id.rel_bottom);
        dataLayout = (LinearLayout) findViewById(R.id.ll_data);

        cancelButton = (MyButton) findViewById(R.id.btn_cancel_booking, true);
        feedbackButton = (MyButton) findViewById(R.id.btn_feedback, true);

        noInternetView = (NoInternetView) findViewById(R.id.view_no_internet);
        // Retry simply repeats the detail request, which hides this view again on success.
        noInternetView.setClickCallback(new NoInternetView.OnRetryClickListener() {
            @Override
            public void onClickCallback(View v) {
                loadOrderDetail();
            }
        });
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_cancel_booking:// 取消预约
                showCancelDialog();
                break;
            case R.id.btn_feedback:// 评论
                openFeedback();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
