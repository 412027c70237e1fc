/*
 * Displays one transport order looked up by its order number and lets the user cancel it, send
 * feedback or call the driver. initView binds the views and the retry handler, and initData reads
 * the order number and sets the translated labels. Every onResume calls loadOrderDetail, and
 * showOrderDetail turns its JSON reply into the status, detail rows, driver card, bottom buttons
 * and notes. Cancelling goes from showCancelDialog to cancelOrder, which, on a successful state,
 * posts an EventBus event and reloads the detail. Within this class, super.onCreate is reached
 * only inside onCreate$___twin___.
 */
package com.lantavo.en.visaeurope.activity.order;

import android.Manifest;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import com.lantavo.en.visaeurope.net.entity.CabifyLimoOrderDetailEntity;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.ui.TitleBar;
import com.lantavo.en.visaeurope.ui.dialog.NormalDialog;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.dpviews.MyButton;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.NoInternetView;
import com.lantavo.dalvitra.dpviews.dialogs.DialogHelper;
import com.lantavo.dalvitra.utils.GlideUtils;
import com.lantavo.dalvitra.utils.Logger;
import com.lantavo.dalvitra.utils.PermissionRequester;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class TransportOrderDetailActivity extends AnimatedBaseActivity {

    private MyTextView statusText;
    private MyTextView statusTitle;
    private MyTextView passengerTitle;
    private MyTextView notesTitle;
    private LinearLayout orderLayout;
    private LinearLayout passengerLayout;
    private LinearLayout noteLayout;
    private RelativeLayout bottomLayout;
    private LinearLayout dataLayout;
    private MyButton cancelButton;
    private MyButton feedbackButton;
    private NoInternetView noInternetView;
    private ImageView headImage;
    private TitleBar titleBar;
    private MyTextView noDriverText;
    private MyTextView driverNameText;
    private MyTextView driverStarText;
    private MyTextView automakerText;
    private MyTextView carNumberText;
    private MyTextView driverTelText;
    /**
     * Holds the phone number from the most recent bindDriver call, stored even when the driver
     * card ends up hidden; the phone click in onClick dials it.
     */
    private String driverPhone;
    private LinearLayout driverLayout;
    private CabifyLimoOrderDetailEntity orderEntity;
    private RelativeLayout driverInfoLayout;
    private ImageView automakerImage;
    /**
     * Order key read from the intent in initData and sent as orderNo with the detail and cancel
     * requests and to the feedback screen; it is null when the intent lacks that extra.
     */
    private String orderNo;
    private ImageView starImage;

    /**
     * Fills the driver card from the driver part of the reply. The card is shown only when name,
     * phone and plate are all non-empty; otherwise setDriverVisible(false) shows the no-driver
     * text instead.
     */
    private void bindDriver(CabifyLimoOrderDetailEntity.DriverBean driver) {
        String driverName = driver.getDriverName();
        String avatarUrl = driver.getAvatarUrl();
        String carColor = driver.getCarColor();
        String driverPhone = driver.getDriverPhone();
        String carBrandUrl = driver.getCarBrandUrl();
        String score = driver.getScore();
        String carPlate = driver.getCarPlate();
        String carBrand = driver.getCarBrand();
        // Stored before the check below, so a driver with a phone but no name or plate still sets
        // the number the call button uses.
        this.driverPhone = driverPhone;
        if (!TextUtils.isEmpty(driverName) && !TextUtils.isEmpty(driverPhone) && !TextUtils.isEmpty(carPlate)) {
            setDriverVisible(true);
            GlideUtils.loadImageCrop(this, avatarUrl, headImage, R.drawable.icon_default_profile);
            driverNameText.setText(driverName);
            carNumberText.setText(carPlate);
            driverTelText.setText(MyApplication.translate("AirportTransfer_OrderDetail_Driver_detail_contact_no") + " " + driverPhone);
            // The logo follows the logo URL here, but the brand check further down hides it again
            // whenever the brand name is empty.
            if (TextUtils.isEmpty(carBrandUrl)) {
                automakerImage.setVisibility(View.GONE);
            } else {
                automakerImage.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(this, carBrandUrl, automakerImage, R.drawable.icon_car_plate_default);
            }
            // The star icon and score text appear or disappear together; the score string is shown
            // exactly as received.
            if (TextUtils.isEmpty(score)) {
                driverStarText.setVisibility(View.GONE);
                starImage.setVisibility(View.GONE);
            } else {
                driverStarText.setVisibility(View.VISIBLE);
                driverStarText.setText(score);
                starImage.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(carBrand)) {
                automakerText.setVisibility(View.GONE);
                automakerImage.setVisibility(View.GONE);
            } else {
                automakerText.setVisibility(View.VISIBLE);
                // The color is appended in parentheses with no space, so brand X with color red
                // gives X(red); with no color, the text is just X.
                String carColorStr = "";
                if (!TextUtils.isEmpty(carColor)) {
                    carColorStr = "(" + carColor + ")";
                }
                String carName = carBrand + carColorStr;
                automakerText.setText(carName);
            }
        } else {
            setDriverVisible(false);
        }
    }

    /**
     * Opens the web screen, passing the URL and the close flag under the keys url and isClose,
     * plus a from entry.
     */
    private void openWebPage(String url, boolean isClose) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("isClose", isClose);
        bundle.putString("from", "");
        ActivityNavigator.startActivityWithBundle(this, WebWithoutTitleBarActivity.class, bundle);
    }

    /**
     * Rebuilds layout with one inflated layoutId row per bean, putting the label in tv_key and the
     * value in tv_value. Null beans are skipped, and rows with an empty label or value are built
     * but never added.
     */
    private void addInfoItems(List<CabifyLimoOrderDetailEntity.CommonBean> commonBeans, LinearLayout layout, int layoutId, boolean isBold) {
        // Cleared before the null check, so every reload replaces the earlier rows instead of
        // appending to them.
        layout.removeAllViews();
        if (commonBeans == null) {
            return;
        }
        for (int i = 0; i < commonBeans.size(); i++) {
            CabifyLimoOrderDetailEntity.CommonBean commonBean = commonBeans.get(i);
            if (commonBean != null) {
                // Inflated without a parent, so the layout attributes on the item's root element
                // are not applied.
                View view = LayoutInflater.from(this).inflate(layoutId, null);
                MyTextView keyText = view.findViewById(R.id.tv_key);
                MyTextView valueText = view.findViewById(R.id.tv_value);
                String label = commonBean.getLabel();
                String value = commonBean.getValue();
                keyText.setText(label);
                valueText.setText(value);
                // Bolding goes by list index, not by added row: with three beans and isBold, index
                // 2 is bolded, and if that bean is null or its row is dropped for an empty field,
                // no shown row is bold.
                if (i == commonBeans.size() - 1 && isBold) {
                    TextPaint paint1 = keyText.getPaint();
                    TextPaint paint2 = valueText.getPaint();
                    paint1.setFakeBoldText(true);
                    paint2.setFakeBoldText(true);
                }
                if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty(value)) {
                    layout.addView(view);
                }
            }
        }
    }

    /**
     * Switches between the driver card and the no-driver text: true shows the avatar and details
     * and hides the text, and false does the reverse.
     */
    private void setDriverVisible(boolean visible) {
        noDriverText.setVisibility(visible ? View.GONE : View.VISIBLE);
        headImage.setVisibility(visible ? View.VISIBLE : View.GONE);
        driverLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks the server to cancel orderNo while showing a loading indicator, then acts on the
     * reply's state, note and action.
     */
    private void cancelOrder() {
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        ObservableRequest request = ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.TRANSPORT_ORDER_CANCEL, map));
        AbsObserver.ObserverConfig config = new AbsObserver.ObserverConfig();
        config.setShowLoading(true);
        request.execute(new BaseObserver<String>(this, config) {
            @Override
            public void onError(String err) {
                super.onError(err);
                // Shown after the base observer's own error handling has run.
                showMessage(MyApplication.translate("AirportTransfer_OrderDetail_Network_error"));
            }

            @Override
            public void onSuccess(String json) {
                try {
                    // The reply is read twice: as BaseResponseEntity for state, note, login flag
                    // and action, and as a raw JSONObject to pick up cancel_success_note, which is
                    // empty when absent.
                    BaseResponseEntity baseResponseEntity = JSON.parseObject(json, BaseResponseEntity.class);
                    String state = baseResponseEntity.getState();
                    String note = baseResponseEntity.getNote();
                    JSONObject jsonObject = new JSONObject(json);
                    String cancelSuccessNote = jsonObject.has("cancel_success_note") ? jsonObject.getString("cancel_success_note") : "";
                    // State 11 counts as a successful cancel. Other listeners get an
                    // Order_User_Callback event on the default EventBus, the detail is reloaded to
                    // show the new status, and the server's success note is preferred over the
                    // translated default message.
                    if ("11".equals(state)) {
                        MsgEvent msgEvent = new MsgEvent();
                        msgEvent.setMsg("Order_User_Callback");
                        EventBus.getDefault().post(msgEvent);
                        loadOrderDetail();
                        if (TextUtils.isEmpty(cancelSuccessNote)) {
                            showMessage(MyApplication.translate("AirportTransfer_SearchDriver_order_has_been_Cancel"));
                        } else {
                            showMessage(cancelSuccessNote);
                        }
                    } else {
                        // For any other state, the only reaction here is opening the guide screen
                        // when the reply asks for login.
                        boolean needLogin = baseResponseEntity.isNeedLogin();
                        if (needLogin) {
                            UserSession.openGuideFrom(TransportOrderDetailActivity.this, "needLogin");
                        }
                    }
                    // The note and action checks run whatever the state, so a success can show
                    // both the success message and a note dialog.
                    if (!TextUtils.isEmpty(note)) {
                        DialogHelper.showCloseDialogDefault(getSupportFragmentManager(), note);
                    }
                    // Action type web opens url in the web screen with its close flag, logout
                    // opens the guide, and any other type is ignored.
                    BaseResponseEntity.ActionInfo actionInfo = baseResponseEntity.getAction();
                    if (actionInfo != null) {
                        String type = actionInfo.getType();
                        String url = actionInfo.getUrl();
                        boolean isClose = actionInfo.isClose();
                        if ("web".equals(type)) {
                            openWebPage(url, isClose);
                        } else if ("logout".equals(type)) {
                            UserSession.openGuide(TransportOrderDetailActivity.this);
                        }
                    }
                } catch (Exception e) {
                    // Any parse or handling exception is logged and swallowed, so the steps after
                    // the failing one do not run.
                    Logger.logError("CabifyLimousineOrderDetail", "-------Exception =" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the detail for orderNo and switches between the content view and the no-internet
     * view.
     */
    private void loadOrderDetail() {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.TRANSPORT_ORDER_DETAIL, map))
                .execute(new BaseObserver<String>(this) {
                    @Override
                    public void onError(String err) {
                        super.onError(err);
                        // On failure, both the content and the bottom buttons are hidden; the
                        // no-internet view's retry, wired in initView, calls this method again.
                        bottomLayout.setVisibility(View.GONE);
                        dataLayout.setVisibility(View.GONE);
                        noInternetView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(String json) {
                        // The bottom bar is not shown here; showOrderDetail decides it from the
                        // allow flags.
                        dataLayout.setVisibility(View.VISIBLE);
                        noInternetView.setVisibility(View.GONE);
                        showOrderDetail(json);
                    }
                });
    }

    /**
     * Parses the detail JSON and updates the screen. An empty string changes nothing beyond
     * showing the driver area. Any exception is printed, and whatever was already updated stays as
     * it is.
     */
    private void showOrderDetail(String json) {
        driverInfoLayout.setVisibility(View.VISIBLE);
        try {
            if (!TextUtils.isEmpty(json)) {
                orderEntity = JSON.parseObject(json, CabifyLimoOrderDetailEntity.class);
                if (orderEntity != null) {
                    statusText.setText(orderEntity.getStatus());
                    // A null or empty list clears the rows the layout already holds.
                    addInfoItems(orderEntity.getOrderDetails(), orderLayout, R.layout.item_limousine_order, true);
                    addInfoItems(orderEntity.getPassengerDetails(), passengerLayout, R.layout.item_limousine_order, false);
                    if (orderEntity.getDriver() != null) {
                        bindDriver(orderEntity.getDriver());
                    } else {
                        setDriverVisible(false);
                    }
                    // The bottom bar shows if either action is allowed and hides only when both
                    // are off: allowCancel false with allowFeedback true gives a hidden cancel
                    // button, a visible feedback button and a visible bar.
                    boolean allowCancel = orderEntity.isAllowCancel();
                    if (allowCancel) {
                        cancelButton.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                    } else {
                        cancelButton.setVisibility(View.GONE);
                    }
                    boolean allowFeedback = orderEntity.isAllowFeedback();
                    if (allowFeedback) {
                        feedbackButton.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                    } else {
                        feedbackButton.setVisibility(View.GONE);
                    }
                    if (!allowCancel && !allowFeedback) {
                        bottomLayout.setVisibility(View.GONE);
                    }
                    String notes = orderEntity.getNotes();
                    // Cleared on every load so notes are not repeated when onResume fetches again.
                    noteLayout.removeAllViews();
                    if (!TextUtils.isEmpty(notes)) {
                        notesTitle.setVisibility(View.VISIBLE);
                        noteLayout.setVisibility(View.VISIBLE);
                        // Each line becomes its own tip row, so A\nB gives two rows. String.split
                        // drops trailing empty strings, so A\n gives one row, while a leading
                        // newline yields an empty first row.
                        if (notes.contains("\n")) {
                            String[] split = notes.split("\n");
                            for (String str : split) {
                                View view = getLayoutInflater().inflate(R.layout.item_tips, null);
                                TextView contentText = view.findViewById(R.id.txtContent);
                                contentText.setText(str);
                                noteLayout.addView(view);
                            }
                        } else {
                            View view = getLayoutInflater().inflate(R.layout.item_tips, null);
                            TextView contentText = view.findViewById(R.id.txtContent);
                            contentText.setText(notes);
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
     * Shows message in a closable dialog with a translated OK button.
     */
    private void showMessage(String message) {
        DialogHelper.showCloseDialogWithButton(getSupportFragmentManager(), message, MyApplication.translate("AirportTransfer_OrderDetail_OK"));
    }

    /**
     * Opens the feedback form for the current orderNo.
     */
    private void openFeedback() {
        Bundle bundle = new Bundle();
        bundle.putString("orderNo", orderNo);
        ActivityNavigator.startActivityWithBundle(TransportOrderDetailActivity.this, WriteFeedbackActivity.class, bundle);
    }

    // original onCreate body, called back from TransportOrderDetailTimingLogger
    final void onCreate$___twin___(Bundle bundle) {
        // This is the only call to the superclass onCreate in this class.
        super.onCreate(bundle);
    }

    /**
     * Builds a confirmation dialog with the title hidden and translated content and button texts.
     * Only the OK button gets a listener here, and it dismisses the dialog before calling
     * cancelOrder.
     */
    public void showCancelDialog() {// 弹出取消Dialog
        final NormalDialog dialog = new NormalDialog(this);
        dialog.getTitleText().setVisibility(View.GONE);
        dialog.getContentText().setText(MyApplication.translate("AirportTransfer_OrderDetail_Cancel_order"));

        dialog.cancelButton.setText(MyApplication.translate("AirportTransfer_OrderDetail_Cancel"));
        dialog.okButton.setText(MyApplication.translate("AirportTransfer_OrderDetail_Cancel_confirm"));

        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cancelOrder();
            }
        });

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_cabify_order_limousine;
    }

    /**
     * Reads orderNo from the launching intent and sets the translated titles and button labels.
     * titleBar and the other views used here are assigned only in initView, so that method must
     * run first.
     */
    @Override
    protected void initData() {
        orderNo = getIntent().getStringExtra("orderNo");
        titleBar.setText(MyApplication.translate("AirportTransfer_OrderDetail_title"));
        statusTitle.setText(MyApplication.translate("OrderHistory_Limousine_Status"));
        passengerTitle.setText(MyApplication.translate("Limousine_PassengerDetails_title"));
        cancelButton.setText(MyApplication.translate("OrderHistoryDetail_cancelBooking"));
        feedbackButton.setText(MyApplication.translate("OrderHistoryDetail_share"));
        notesTitle.setText(MyApplication.translate("OrderHistoryDescView_notes_title"));
        noDriverText.setText(MyApplication.translate("AirportTransfer_OrderDetail_No_Driver_detail"));
    }

    /**
     * Binds every view field and wires the no-internet retry to loadOrderDetail. The three ids
     * handled in onClick (cancel, feedback and driver phone) are the ones looked up with the extra
     * true argument.
     */
    @Override
    protected void initView() {
        titleBar = findViewById(R.id.title_bar);
        statusText = findViewById(R.id.tv_status);
        passengerTitle = findViewById(R.id.txt_title_passenger_detail);
        statusTitle = findViewById(R.id.tv_title_status);
        notesTitle = findViewById(R.id.txt_title_notes);
        orderLayout = findViewById(R.id.ll_order);
        passengerLayout = findViewById(R.id.ll_passenger_info);
        noteLayout = findViewById(R.id.ll_note);
        bottomLayout = findViewById(R.id.rel_bottom);
        dataLayout = findViewById(R.id.ll_data);
        cancelButton = (MyButton) findViewById(R.id.btn_cancel_booking, true);
        feedbackButton = (MyButton) findViewById(R.id.btn_feedback, true);
        noInternetView = findViewById(R.id.view_no_internet);
        noInternetView.setClickCallback(new NoInternetView.OnRetryClickListener() {
            @Override
            public void onClickCallback(View v) {
                loadOrderDetail();
            }
        });

        noDriverText = findViewById(R.id.tv_driver_no_driver_detail);
        headImage = findViewById(R.id.iv_head);
        driverLayout = findViewById(R.id.ll_driver_info);
        driverNameText = findViewById(R.id.tv_driver_name);
        driverStarText = findViewById(R.id.tv_driver_star);
        automakerImage = findViewById(R.id.iv_automaker);
        automakerText = findViewById(R.id.tv_automaker);
        carNumberText = findViewById(R.id.tv_car_number);
        driverTelText = (MyTextView) findViewById(R.id.tv_driver_tel, true);

        starImage = findViewById(R.id.iv_star);
        driverInfoLayout = findViewById(R.id.rl_driver_info);
    }

    /**
     * Clicks are routed after the base class has handled them: cancel opens the confirmation
     * dialog, feedback opens the form, and the phone text requests CALL_PHONE.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_cancel_booking:
                showCancelDialog();
                break;
            case R.id.btn_feedback:
                openFeedback();
                break;
            case R.id.tv_driver_tel:
                PermissionRequester.fromActivity(this).requestPermission(Manifest.permission.CALL_PHONE, new PermissionRequester.PermissionGrantCallback() {
                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            // Dials only when the permission is granted, using the number stored
                            // by the latest bindDriver call.
                            CommonUtils.dialPhone(TransportOrderDetailActivity.this, driverPhone);
                        }
                    }
                });
                break;
        }
    }

    // creation is timed and logged by TransportOrderDetailTimingLogger
    @Override
    protected void onCreate(Bundle bundle) {
        // super.onCreate is not called here directly; it runs through onCreate$___twin___.
        TransportOrderDetailTimingLogger.logOnCreate(this, bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, the first included, so the order is fetched again each time the
        // screen returns to the front.
        loadOrderDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
