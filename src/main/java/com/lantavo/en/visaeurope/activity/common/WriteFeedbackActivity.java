/*
 * Collects a star rating and a written comment about an order and posts them as a form. The order
 * number and calling screen come from the intent in init. initView wires the rating bar, which
 * starts at 5, and a text watcher that enables the two submit controls. Either control checks the
 * network and posts to one of two endpoints. On success an Order_User_Callback event is posted on
 * EventBus, and a dialog whose click closes the screen is shown.
 */
package com.lantavo.en.visaeurope.activity.common;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.ui.TitleBar;
import com.lantavo.en.visaeurope.ui.ratingbar.BigRatingBar;
import com.lantavo.dalvitra.dpviews.MyEditText;
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.dpviews.dialogs.DialogHelper;
import com.lantavo.dalvitra.utils.Logger;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;

import org.greenrobot.eventbus.EventBus;

import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import java.util.HashMap;
import java.util.Map;

public class WriteFeedbackActivity extends AnimatedBaseActivity {
    private TitleBar titleBar;
    private BigRatingBar ratingBar;
    private Button submitButton;
    private MyTextView ratingLabel;
    private MyTextView submitTextView;
    private MyEditText commentEdit;

    /**
     * Current star count sent as score; it starts at 5 and changes only through the rating bar
     * listener.
     */
    private int rating = 5;

    /**
     * Either field stays null when its extra is absent; a null orderNo is still put into the form.
     */
    private String orderNo;
    private String fromPage;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_write_feedback;
    }

    @Override
    protected void init() {
        super.init();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("orderNo")) {
                orderNo = bundle.getString("orderNo");
            }
            if (bundle.containsKey("from")) {
                fromPage = bundle.getString("from");
            }
        }
    }

    @Override
    protected void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setText(MyApplication.translate("Share_commit_LimousineTitle"));

        // Both submit controls start disabled, and only the text watcher turns them on.
        submitButton = (Button) findViewById(R.id.btn_Submit, true);
        submitButton.setEnabled(false);
        submitButton.setText(MyApplication.translate("share_commit_LimousineSubmit"));

        ratingLabel = (MyTextView) findViewById(R.id.txtRating);
        ratingLabel.setText(MyApplication.translate("Share_Commit_StarTitle"));

        submitTextView = (MyTextView) findViewById(R.id.txt_submit, true);
        submitTextView.setEnabled(false);
        submitTextView.setText(MyApplication.translate("share_commit_LimousineSubmit"));

        commentEdit = (MyEditText) findViewById(R.id.edtComment);
        // textWatcher is a field initializer, so it already exists when initView adds it.
        commentEdit.addTextChangedListener(textWatcher);
        commentEdit.setHint(MyApplication.translate("Share_commit_Limousineplaceholder"));

        ratingBar = (BigRatingBar) findViewById(R.id.ratingbar);
        ratingBar.setOnStarSelectListener(new BigRatingBar.OnStarSelectListener() {
            @Override
            public void onStarSelect(int ratings) {
                Logger.logWarn("WriteFeedbackActivity", "-------->rating = " + ratings);
                rating = ratings;
            }
        });
        // Shows the default of 5 on the bar before the user picks a rating.
        ratingBar.setRating(rating);
        ratingBar.setIsIndicator(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            // Both controls share one path, so the network check and the posting rules apply to
            // each.
            case R.id.btn_Submit:
            case R.id.txt_submit:
                submitIfOnline();
                break;
        }
    }

    // Submitting is enabled only once the comment has at least 10 characters
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Length is measured after trimming, so "  hello   " counts 5 and keeps both controls
            // disabled. Ten or more characters left after trimming enable them and switch them to
            // the active colours.
            if (s.toString().trim().length() < 10) {
                submitButton.setEnabled(false);
                submitButton.setBackgroundResource(R.drawable.bg_full_grey_r1);
                submitTextView.setEnabled(false);
                submitTextView.setTextColor(ContextCompat.getColor(WriteFeedbackActivity.this, R.color.btn_gray));
            } else {
                submitButton.setEnabled(true);
                submitButton.setBackgroundResource(R.drawable.corner_btn_blue);
                submitTextView.setEnabled(true);
                submitTextView.setTextColor(ContextCompat.getColor(WriteFeedbackActivity.this, R.color.white));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * When offline, nothing is posted and ActivityNavigator.showNoInternet handles the notice
     * instead.
     */
    private void submitIfOnline() {
        if (NetWorkUtils.isNetworkAvailable(this)) {
            postFeedback();
        } else {
            ActivityNavigator.showNoInternet(this);
        }
    }

    private void postFeedback() {
        // Content is trimmed the same way the watcher measured it, so the text sent matches what
        // enabled the button.
        String content = commentEdit.getText().toString().trim();
        // Only from=MeetGreetOrderDetailActivity switches to the meet-and-greet endpoint; any
        // other caller, or null, uses FEEDBACK_SUBMIT.
        String url = ApiUrls.FEEDBACK_SUBMIT;
        if ("MeetGreetOrderDetailActivity".equals(fromPage)) {
            url = ApiUrls.MEET_GREET_FEEDBACK_SUBMIT;
        }

        Map<String, String> form = new HashMap<>();
        form.put("content", content);
        // The score is sent as text, so a rating of 4 becomes "4".
        form.put("score", "" + rating);
        form.put("orderNo", orderNo);
        ObservableRequest.from(ApiClientFactory.createDefaultService().post(url, form))
                .execute(new BaseObserver<String>(this) {
                    @Override
                    public void onSuccess(String result) {
                        // The event is posted before the dialog, and an exception in either is
                        // printed and stops the rest, so the dialog may not appear.
                        try {
                            MsgEvent msgEvent = new MsgEvent();
                            msgEvent.setMsg("Order_User_Callback");
                            EventBus.getDefault().post(msgEvent);
                            showSuccessDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The dialog's click listener closes the screen, so finishing waits for the user to tap it.
     */
    public void showSuccessDialog() {
        DialogHelper.showCloseDialogContent(
                        getSupportFragmentManager(),MyApplication.translate("OrderHistory_Limousine_Successtip"), false)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
