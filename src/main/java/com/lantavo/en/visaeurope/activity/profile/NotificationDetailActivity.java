/*
 * Displays one Notification passed in the Intent extra "notification" and reports it to the server
 * as read. init reads the extra and initView looks up the views. initData then binds the content
 * and sends the read request, so both fields must be set before initData runs. The notification's
 * type string decides which views are shown. For "vvip" notifications, the item list is rendered
 * as label/value rows. The read request's response is ignored.
 */
package com.lantavo.en.visaeurope.activity.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.Notification;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.dalvitra.dpviews.MyButton;
import com.lantavo.dalvitra.dpviews.MyTextView;
import app.font.FontCache;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import java.util.HashMap;
import java.util.Map;

public class NotificationDetailActivity extends AnimatedBaseActivity {
    private Notification notification;
    private MyButton actionButton;
    private ImageView iconView;
    private MyTextView contentView;
    private MyTextView timeView;
    private LinearLayout detailLayout;
    private LinearLayout listLayout;

    /**
     * Calls super.onBackPressed directly, because calling the overridden onBackPressed from here
     * would loop back into goBack.
     */
    private void goBack() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onClick(View v) {
        // Only btn_back has a case. actionButton also uses this listener, but its id matches no
        // case, so its clicks do nothing here.
        switch (v.getId()) {
            case R.id.btn_back:
                goBack();
                break;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_notification_detail;
    }

    @Override
    protected void init() {
        super.init();
        // The key must match the one NotificationsActivity uses in openDetail. bindNotification
        // and markNotificationRead both dereference this field.
        notification = (Notification) getIntent().getSerializableExtra("notification");
    }

    @Override
    protected void initData() {
        super.initData();
        bindNotification();
        markNotificationRead();
    }

    @Override
    protected void initView() {
        iconView = (ImageView) findViewById(R.id.icon_notification);
        contentView = (MyTextView) findViewById(R.id.tv_notification);
        timeView = (MyTextView) findViewById(R.id.tv_notification_time);
        MyTextView titleView = (MyTextView) findViewById(R.id.tv_notification_title);
        actionButton = (MyButton) findViewById(R.id.btn_notification);
        // The label and bold typeface are fixed. Every handled type except "web" hides the button,
        // and "web" and unknown types keep the layout's own visibility.
        actionButton.setText("Top Up Now");
        actionButton.setTypeface(FontCache.getMontserratBold());
        findViewById(R.id.btn_back, true);
        detailLayout = (LinearLayout) findViewById(R.id.ll_vvip_detail);
        listLayout = (LinearLayout) findViewById(R.id.ll_vvip_list);
        actionButton.setOnClickListener(this);
    }

    private void bindNotification() {
        // The promotion drawable shows while the icon loads. dontAnimate turns off Glide's
        // transition into the loaded image.
        Glide.with(this).load(notification.getIcon()).placeholder(R.drawable.icon_notifications_details_promotion).dontAnimate().into(iconView);
        contentView.setText(notification.getDescription());
        timeView.setText(notification.getCreateTimeStr());
        switch (notification.getType()) {
            case "promotion":
                //促销
                contentView.setVisibility(View.VISIBLE);
                timeView.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                break;
            case "limousine":
                contentView.setVisibility(View.VISIBLE);
                timeView.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                break;
            case "vvip":
                contentView.setVisibility(View.VISIBLE);
                timeView.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                // With one or more items, the detail block is shown and rebuilt. For example, 2
                // items give 2 inflated rows. With a null or empty list, the block is hidden.
                if (notification.getItemList() != null && notification.getItemList().size() > 0) {
                    detailLayout.setVisibility(View.VISIBLE);
                    if (listLayout != null) {
                        // Clearing old rows first means binding again never duplicates them.
                        listLayout.removeAllViews();
                    }
                    for (int i = 0; i < notification.getItemList().size(); i++) {
                        // The row is inflated with no parent, so listLayout applies its own layout
                        // params when the row is added.
                        View view = getLayoutInflater().inflate(R.layout.item_notification_detail, null);
                        MyTextView labelTextView = view.findViewById(R.id.tv_label);
                        MyTextView valueTextView = view.findViewById(R.id.tv_value);
                        labelTextView.setText(notification.getItemList().get(i).getTitle());
                        valueTextView.setText(notification.getItemList().get(i).getValue());
                        listLayout.addView(view);
                    }
                } else {
                    detailLayout.setVisibility(View.GONE);
                }
                break;
            // "web" and unrecognised types change no visibility, so the views keep what the layout
            // file sets.
            case "web":
                break;
            case "notice":
                contentView.setVisibility(View.VISIBLE);
                timeView.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void markNotificationRead() {
        Map<String, String> params = new HashMap<>();
        // The numeric id is sent as a string parameter. onSuccess is empty, so only BaseObserver's
        // own handling reacts to the result.
        params.put("id", String.valueOf(notification.getId()));
        ObservableRequest.from(ApiClientFactory.createDefaultService()
                .fetchWithParams(ApiUrls.NOTIFICATION_READ, params)).execute(new BaseObserver<String>(this) {
                    @Override
                    public void onSuccess(String response) {
                    }
                });
    }
}
