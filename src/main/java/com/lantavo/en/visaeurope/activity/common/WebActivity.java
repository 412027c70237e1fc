/*
 * Hosts a bridge-enabled WebView for a URL passed in the intent, and uses a locally saved HTML
 * copy of that page when one exists. initView reads the URL and the back icon, then initWebView
 * sets up the view, attaches WebActivityClient, adds a chrome client that updates the title, and
 * registers the default bridge handler. Messages from page JavaScript can open the login screen,
 * show the add-card success screen or close this activity. A login started for result with request
 * code 1 returns through onActivityResult, which sends the user's id and session to the page's
 * "loginHandler".
 */
package com.lantavo.en.visaeurope.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.activity.AnimatedBaseActivity;
import com.lantavo.en.visaeurope.activity.user.LoginActivity;
import com.lantavo.en.visaeurope.activity.user.RegisterSuccseeActivity;
import com.lantavo.en.visaeurope.cache.WebviewCacheListCache;
import com.lantavo.en.visaeurope.config.StorageDirs;
import com.lantavo.en.visaeurope.entity.UserInfo;
import com.lantavo.en.visaeurope.entity.WebviewCacheListInfo;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.FileUtils;
import com.lantavo.en.visaeurope.utils.SecurityUtils;
import com.lantavo.dalvitra.dpviews.DialogWebChromeClient;
import com.lantavo.dalvitra.utils.LogUtil;
import com.lantavo.dalvitra.utils.PasswordHasher;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends AnimatedBaseActivity {
    /**
     * The page address from the "url" extra, which also names the saved copy that initWebView
     * looks for.
     */
    private String url;
    private BridgeWebView webView;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_web;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                url = bundle.getString("url");

                // Callers may pass their own back icon drawable; btn_back is used otherwise.
                int icon = bundle.getInt("backIcon", R.drawable.btn_back);
                mBtnBack.setImageResource(icon);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtil.logWarn("WebActivity", "--------->url = " + url);
        // This runs even without a bundle, in which case url stays null.
        initWebView();
    }

    private void setupJsBridge(final Activity activity) {

        webView.setDefaultHandler(new BridgeHandler() {

            // Each message is JSON from the page. A returnHTML of "0", the default, closes this
            // activity after handling, and any other value keeps it open. For
            // {"forwardType":"01","handler":"loginHandler","returnHTML":"1"} the login screen
            // opens for result and the page stays.
            @Override
            public void handler(String data, CallBackFunction callback) {
                Log.e("WebActivity", "------>data = " + data);
                // 0=返回， 1=不返回
                String returnType = "0";
                String type = "";
                String handlerType = "";
                String forwardType = "";
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("forwardType")) {
                        forwardType = jsonObject.getString("forwardType");
                    }
                    if (jsonObject.has("param")) {
                        jsonObject.getJSONObject("param");
                    }
                    if (jsonObject.has("returnHTML")) {
                        returnType = jsonObject.getString("returnHTML");
                    }
                    if (jsonObject.has("handler")) {
                        handlerType = jsonObject.getString("handler");
                    }
                    if (jsonObject.has("type")) {
                        type = jsonObject.getString("type");
                    }
                    if (jsonObject.has("key")) {
                        jsonObject.getString("key");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (forwardType != null && !TextUtils.isEmpty(forwardType)) {
                    Intent intent = null;
                    // Only "01" produces an intent; "00" and unknown values start nothing.
                    switch (forwardType) {
                        case "00":
                            break;
                        case "01":// native - 登录
                            intent = new Intent(activity, LoginActivity.class);
                            break;
                    }
                    if (intent != null) {
                        // Request code 1 is the code onActivityResult matches to send login data
                        // back to the page.
                        if (handlerType != null && handlerType.equals("loginHandler")) {
                            activity.startActivityForResult(intent, 1);
                        } else {
                            activity.startActivity(intent);
                        }
                    }
                }

                if (!TextUtils.isEmpty(type)) {
                    // The add-card success type opens RegisterSuccseeActivity marked
                    // "type_add_card" and does not finish this activity, whatever returnHTML says.
                    if ("visaAddCard".equals(type)) { //添加卡成功
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "type_add_card");
                        ActivityNavigator.startActivityWithBundle(activity, RegisterSuccseeActivity.class, bundle);
                    } else {
                        if (returnType.equals("0")) {
                            activity.finish();
                        }
                    }
                } else {
                    if (returnType.equals("0")) {
                        activity.finish();
                    }
                }
            }
        });
    }

    private void initWebView() {
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);// 支持LocalStorage
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// js打开新窗口
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);// 设置显示缩放按钮

        //不使用缓存:
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // setMixedContentMode exists only from API 21, hence the version check; older versions
        // keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }


        webView.setWebViewClient(new WebActivityClient(this, webView));

        // The page title replaces the title bar text as soon as it is known, and WebActivityClient
        // sets it again when loading finishes.
        webView.setWebChromeClient(new DialogWebChromeClient(this) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTvTitle.setText(view.getTitle());
            }
        });

        setupJsBridge(this);

        WebviewCacheListInfo cacheListInfo = WebviewCacheListCache.getWebviewCacheListInfo();

        String filePath = null;
        if (!TextUtils.isEmpty(url)) {
            // The saved copy is named by PasswordHasher.hash of the URL plus ".html" under
            // StorageDirs.webviewDir, so the file looked up depends only on the URL.
            filePath = StorageDirs.webviewDir + PasswordHasher.hash(url) + ".html";
        }
        // The saved copy is used only when the cache list info exists and the file is on disk;
        // otherwise the URL itself is loaded.
        if (cacheListInfo != null && filePath != null && FileUtils.fileExists(filePath)) {
            webView.loadUrl("file:///" + filePath);
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("WebActivity", "------>onActivityResult = " + data);
        switch (requestCode) {
            case 1:
                // Data goes to the page only after a successful login with a logged-in user.
                if (resultCode == RESULT_OK && MyApplication.isLoggedIn()) {
                    UserInfo userInfo = MyApplication.getUserInfo();
                    JSONObject objCallback = new JSONObject();
                    try {
                        objCallback.put("userId", userInfo.getUserId());
                        objCallback.put("sessionId", userInfo.getSessionId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // org.json's put removes a key whose value is null, so the page is called only
                    // when a session id was actually stored.
                    if (objCallback.has("sessionId")) {
                        // The payload is wrapped in parentheses, as in
                        // ({"userId":...,"sessionId":...}), and LoginCallback only logs the page's
                        // reply.
                        webView.callHandler("loginHandler", "(" + objCallback.toString() + ")", new LoginCallback(this));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void addViewToTitle(ConstraintLayout parent) {
        super.addViewToTitle(parent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Back moves through the page history first and closes the activity only when
                // there is nothing left to go back to.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is cleared after super.onDestroy, and then the reference is dropped so the
        // activity no longer holds it.
        SecurityUtils.getInstance().clearWebView(webView);

        if (webView != null) {
            webView = null;
        }
    }
}
