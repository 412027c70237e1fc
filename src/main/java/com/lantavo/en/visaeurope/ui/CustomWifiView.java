/*
 * Compound home-screen Wi-Fi panel with a connect button and a get-code button, each with a
 * spinning indicator image. The constructors inflate the layout into this view, look up the
 * children, start both infinite rotation animators, set translated texts and attach one shared
 * click listener. That listener forwards the two button clicks to an optional
 * WifiViewClickListener. Attaching to a window restarts the animators if they are stopped, and
 * detaching cancels them. Two public status ints are seeded once in init; after that the view only
 * changes them through setNewCodeStatus or direct writes.
 */
package com.lantavo.en.visaeurope.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.dalvitra.dpviews.MyTextView;

import com.nineoldandroids.animation.ObjectAnimator;

public class CustomWifiView extends LinearLayout {

    /**
     * Plain status codes with no named constants; init sets this to 2 and nothing in this class
     * changes it afterwards.
     */
    public int connectStatus;
    /**
     * Seeded to 12 in init; callers may replace it through setNewCodeStatus or by writing the
     * public field.
     */
    public int newCodeStatus;
    /**
     * Stays null until setWifiViewClickListener is called, and clicks are silently dropped while
     * it is null.
     */
    private WifiViewClickListener wifiViewClickListener;
    private RelativeLayout connectButton;
    private ImageView newCodeAnim;
    private ImageView connectAnim;
    private MyTextView connectBtnText;
    private MyTextView connectTitle;
    private MyTextView newCodeTitle;
    private MyTextView newCodeBtn;
    /**
     * Rotates connectAnim forever, one turn per second; kept as a field so attach and detach can
     * start and cancel it.
     */
    private ObjectAnimator connectAnimator;
    private ObjectAnimator newCodeAnimator;

    public CustomWifiView(Context context) {
        super(context);
        init();
    }

    public CustomWifiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomWifiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void initViews() {
        RelativeLayout connectLayout = (RelativeLayout) findViewById(R.id.rl_connect);
        connectButton = (RelativeLayout) findViewById(R.id.rl_connent_btn);
        LinearLayout newCodeContainer = (LinearLayout) findViewById(R.id.ll_new_code);
        ImageView wifiImage = (ImageView) findViewById(R.id.img_wifi);
        newCodeAnim = (ImageView) findViewById(R.id.img_new_code_anim);
        connectAnim = (ImageView) findViewById(R.id.img_connect_anim);
        connectBtnText = (MyTextView) findViewById(R.id.tv_connent_btn);
        connectTitle = (MyTextView) findViewById(R.id.tv_connect_title);
        newCodeTitle = (MyTextView) findViewById(R.id.tv_new_code_title);
        newCodeBtn = (MyTextView) findViewById(R.id.tv_new_code_btn);
        MyTextView generatingCodeText = (MyTextView) findViewById(R.id.tv_generating_code);

        // Rotation runs from 0 to 359 degrees over 1000 ms and repeats without end.
        connectAnimator = ObjectAnimator.ofFloat(connectAnim, "rotation", new float[]{0.0F, 359.0F});
        connectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        connectAnimator.setDuration(1000L);
        // Starts as soon as the view is built, before it is attached; onAttachedToWindow checks
        // isStarted, so this start is not repeated.
        connectAnimator.start();

        newCodeAnimator = ObjectAnimator.ofFloat(newCodeAnim, "rotation", new float[]{0.0F, 359.0F});
        newCodeAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        newCodeAnimator.setDuration(1000L);
        newCodeAnimator.start();

        // Titles come from MyApplication.translate keys rather than layout strings, so the shown
        // text follows the app's translation tables.
        connectTitle.setText(MyApplication.translate("Home_wifi_connect_view_not_connect_title"));
        connectBtnText.setText(MyApplication.translate("Home_wifi_connect_view_connect_btn_title"));
        newCodeTitle.setText(MyApplication.translate("Home_wifi_wificode_view_not_code_title"));
        newCodeBtn.setText(MyApplication.translate("Home_wifi_wificode_view_get_code_btn_title"));
    }

    /**
     * Order matters: the layout must be inflated before initViews can find children, and
     * addListener needs connectButton and newCodeBtn already assigned, or it would throw on null.
     */
    private void init() {
        InflateTimingProxy6.inflateWithTiming(LayoutInflater.from(getContext()), R.layout.view_home_wifi, this, true);
        initViews();
        addListener();
        connectStatus = 2;
        newCodeStatus = 12;
    }

    private void addListener() {
        connectButton.setOnClickListener(clickListener);
        newCodeBtn.setOnClickListener(clickListener);
    }

    /**
     * Brings back animators that a previous detach cancelled; the isStarted check keeps a running
     * animator from restarting at 0 degrees.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (connectAnimator != null && !connectAnimator.isStarted()) {
            connectAnimator.start();
        }
        if (newCodeAnimator != null && !newCodeAnimator.isStarted()) {
            newCodeAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels both infinite animators so they stop running once the view has left the window.
        if (connectAnimator != null) {
            connectAnimator.cancel();
        }
        if (newCodeAnimator != null) {
            newCodeAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public int getNewCodeStatus() {
        return newCodeStatus;
    }

    public void setNewCodeStatus(int newCodeStatus) {
        this.newCodeStatus = newCodeStatus;
    }

    /**
     * One listener serves both buttons and dispatches on view id; as a field initializer it is
     * already set when the constructor body calls init and addListener.
     */
    private View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_connent_btn:
                    if (wifiViewClickListener != null) {
                        wifiViewClickListener.onConnectClick();
                    }
                    break;
                case R.id.tv_new_code_btn:
                    if (wifiViewClickListener != null) {
                        wifiViewClickListener.onNewCodeClick();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Passing null stops forwarding, since onClick checks for null before each call.
     */
    public void setWifiViewClickListener(WifiViewClickListener wifiViewClickListener) {
        this.wifiViewClickListener = wifiViewClickListener;
    }

    /**
     * Callback for the two buttons; onConnectClick comes from the connect button layout,
     * onNewCodeClick from the get-code text.
     */
    public interface WifiViewClickListener {
        public void onConnectClick();

        public void onNewCodeClick();
    }
}
