/*
 * Lets a logged-in user report a photo with a free-text reason. The picId arrives in the extras
 * from the photo viewer. Tapping send trims the text, rejects empty input with a toast, and
 * otherwise posts picId and the text to the report endpoint. On failure the no-internet pane
 * replaces the send button, and its retry brings the button back once the network is up, without
 * resending. On success a dialog shows the server's note, and closing it finishes the screen.
 */
package com.lantavo.en.visaeurope.activity.review;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.ui.TitleBar;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.NoInternetView;
import com.lantavo.dalvitra.dpviews.dialogs.DialogHelper;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.lantavo.dalvitra.utils.ToastUtils;

import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 举报图片页面
 */

public class ReportPhotoActivity extends AnimatedBaseActivity {

    private TitleBar titleBar;
    private EditText contentEdit;
    /**
     * Read from the extras. If they are missing, the exception is printed and picId stays null.
     */
    private String picId;

    private ScrollView noInternetScroll = null;
    private NoInternetView noInternetView = null;
    private MyTextView sendButton;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_report_photo;
    }

    @Override
    protected void initView() {
        try {

            Bundle bundle = getIntent().getExtras();
            picId = bundle.getString("picId");
        } catch (Exception e) {
            e.printStackTrace();
        }

        titleBar = findViewById(R.id.titleBar);
        titleBar.setText(MyApplication.translate("ReportShare_title"));
        sendButton = (MyTextView) findViewById(R.id.txtSend, true);
        sendButton.setText(MyApplication.translate("ReportShare_Send"));

        contentEdit = findViewById(R.id.edtContent);
        contentEdit.setHint(MyApplication.translate("ReportShare_Placeholder"));

        noInternetScroll = findViewById(R.id.sv_no_internet);
        noInternetView = findViewById(R.id.view_no_internet);
        noInternetView.setTryButtonVisibility(View.VISIBLE);
        noInternetView.setClickCallback(new NoInternetView.OnRetryClickListener() {
            @Override
            public void onClickCallback(View v) {
                // Retry only restores the UI; the user has to press send again.
                if (NetWorkUtils.isNetworkAvailable(ReportPhotoActivity.this)) {     //判断网络是否开启
                    sendButton.setVisibility(View.VISIBLE);
                    noInternetScroll.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txtSend:
                // Guests go to the login guide, so the report is only posted for logged-in users.
                if (MyApplication.isLoggedIn()) {
                    submitReport();
                } else {
                    UserSession.openGuide(this);
                }
                break;
        }
    }

    private void submitReport() {
        // Trimming makes input of only spaces count as empty.
        String contextStr = contentEdit.getText().toString().trim();

        if (TextUtils.isEmpty(contextStr)) {
            ToastUtils.show(MyApplication.translate("share_commit_noValue"));
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("picId", picId);
            // The reason is sent under the key contextStr.
            params.put("contextStr", contextStr);

            ObservableRequest request = ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.SHARE_REPORT, params));
            // Uses the observer's default config, unlike the viewer's like requests, which turn
            // loading off.
            request.execute(new BaseObserver<String>(this) {
                @Override
                public void onError(String s) {
                    super.onError(s);
                    noInternetScroll.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject joResult = new JSONObject(result);
                        // getString throws when note is absent. The catch then only prints it, no
                        // dialog appears and the screen stays open.
                        String note = joResult.getString("note");
                        // Closing through the dialog's button finishes this screen.
                        DialogHelper.showCloseDialogContent(getSupportFragmentManager(), note, false)
                                .setButtonClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finish();
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
