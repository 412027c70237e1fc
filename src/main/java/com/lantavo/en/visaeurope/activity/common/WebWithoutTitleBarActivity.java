/*
 * Shows a web page in a bridge-enabled WebView, with the title bar shown only when the page
 * supplies a real title. initView reads the url, isClose and from extras, then either configures
 * and loads the page or shows an offline message. Messages from the page reach the default bridge
 * handler, which may open login, open the add-card screen or close this screen with a result. A
 * login started with request code 1 comes back through onActivityResult and is passed to the
 * page's loginHandler. The from extra also decides what result back presses and page messages
 * return.
 */
package com.lantavo.en.visaeurope.activity.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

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
import com.lantavo.dalvitra.dpviews.MyTextView;
import com.lantavo.dalvitra.utils.Logger;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.lantavo.dalvitra.utils.PasswordHasher;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class WebWithoutTitleBarActivity extends AnimatedBaseActivity {
    private BridgeWebView webView;
    private LinearLayout dialogLayout;
    private MyTextView dialogTextView;
    private ImageButton backButton;

    /**
     * Stays an empty string only when no extras bundle arrives; a bundle without a url key sets it
     * to null.
     */
    private String url = "";
    /**
     * Controls whether the back button is shown and whether the back key may close the screen once
     * web history runs out.
     */
    private boolean closeEnabled = true;
    /**
     * Name of the calling screen; it picks the result sent back on close and may be null.
     */
    private String fromPage = "";
    /**
     * Set only by addViewToTitle; both title callbacks dereference it to hide or show the bar.
     */
    private ConstraintLayout titleLayout;

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void addViewToTitle(ConstraintLayout titleContainer) {
        super.addViewToTitle(titleContainer);

        titleLayout = titleContainer;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_web_without_title_bar;
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                url = bundle.getString("url");
                // isClose defaults to true when the key is absent.
                closeEnabled = bundle.getBoolean("isClose", true);

                fromPage = bundle.getString("from");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.logWarn("WebWithoutTitleBarActivity", "-------->url = " + url);

        dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
        dialogTextView = (MyTextView) findViewById(R.id.dialog_textview);

        webView = (BridgeWebView) findViewById(R.id.webView);

        backButton = (ImageButton) findViewById(R.id.btn_back, true);

        // When offline, the page is never configured or loaded, and closeEnabled is forced to true
        // so the back key can still leave the screen.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            initWebView();
            backButton.setVisibility(closeEnabled ? View.VISIBLE : View.GONE);
        } else {
            closeEnabled = true;
            showUnavailable();
        }
    }

    private void initWebView() {
        webView.setVisibility(View.VISIBLE);
        dialogLayout.setVisibility(View.GONE);


        // JavaScript and DOM storage are turned on for the page scripts, and with LOAD_NO_CACHE
        // each network load skips the HTTP cache.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);//缩放开关
        webSettings.setBuiltInZoomControls(true);//显示缩放按钮
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // On API 21 and above, mixed content is blocked, so an HTTPS page will not load HTTP
        // subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // A missing title, or either placeholder title, hides the bar; any other title is
                // shown and copied into mTvTitle.
                String webTitle = view.getTitle();
                Logger.logWarn("WebWithoutTitleBarActivity", "------>title = "+webTitle);

                if (TextUtils.isEmpty(webTitle) || "lantavo_no_title".equals(webTitle) || "Lantavo".equals(webTitle)) {
                    titleLayout.setVisibility(View.GONE);
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                    mTvTitle.setText(webTitle);
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // A navigation whose URL ends in closeWin, such as a path ending /closeWin, is
                // treated as a close request, and the screen finishes with RESULT_OK.
                if (url.endsWith("closeWin")) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.logWarn("WebWithoutTitleBarActivity", "onReceivedError,errorCode="+errorCode+"failingUrl="+failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WebWithoutTitleBarActivity.this);
                String message = "SSL Certificate error.";
                // Error kinds not listed keep the generic message, and each message then gets the
                // note that the page will not load.
                switch (error.getPrimaryError()) {
                    case SslError.SSL_UNTRUSTED:
                        message = "The certificate authority is not trusted.";
                        break;
                    case SslError.SSL_EXPIRED:
                        message = "The certificate has expired.";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message = "The certificate Hostname mismatch.";
                        break;
                    case SslError.SSL_NOTYETVALID:
                        message = "The certificate is not yet valid.";
                        break;
                }
                message += " The page will not be loaded.";

                builder.setTitle("SSL Certificate Error");
                builder.setMessage(message);
                // Both buttons call cancel, so neither choice lets the load continue.
                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.logWarn("WebWithoutTitleBarActivity", "shouldOverrideUrlLoading =" + url);

                // After logging, the decision is left to the bridge client.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new DialogWebChromeClient(this) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                Logger.logWarn("WebWithoutTitleBarActivity", "------->Web Title = " + title);
                // Follows the same title rule as onPageFinished; this fires when the title
                // arrives, so the bar can change before the load ends.
                if (TextUtils.isEmpty(title) || "lantavo_no_title".equals(title) || "Lantavo".equals(title)) {
                    titleLayout.setVisibility(View.GONE);
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                    mTvTitle.setText(title);
                }
                super.onReceivedTitle(view, title);
            }
        });

        // The default handler is installed before either loadUrl call below.
        bindJsHandler(this);

        // Prefer a locally cached copy of the page when one exists
        WebviewCacheListInfo cacheListInfo = WebviewCacheListCache.getWebviewCacheListInfo();

        // A cached copy lives at WEBVIEW_DIR plus the hashed url plus .html; an empty or null url
        // leaves filePath null and goes straight to loadUrl.
        String filePath = null;
        if (!TextUtils.isEmpty(this.url)) {
            filePath = StorageDirs.WEBVIEW_DIR + PasswordHasher.hash(this.url) + ".html";
        }
        // The local file is used only when the cache list exists and the file is on disk;
        // otherwise the network url is loaded.
        if (cacheListInfo != null && (filePath != null) && FileUtils.fileExists(filePath)) {
            webView.loadUrl("file:///" + filePath);
            Logger.logWarn("WebWithoutTitleBarActivity", "------->Web load = file:///" + filePath);
        } else {
            webView.loadUrl(this.url);
            Logger.logWarn("WebWithoutTitleBarActivity", "------->Web load = " + url);
        }
    }

    /**
     * Offline view: hides the WebView and shows the translated unavailable message in its place.
     */
    private void showUnavailable() {
        webView.setVisibility(View.GONE);
        dialogLayout.setVisibility(View.VISIBLE);
        dialogTextView.setText(MyApplication.translate("Gobal_alert_unavailable"));
    }

    /**
     * Installs the single default handler for page messages; activity is this screen and receives
     * every navigation and result call.
     */
    private void bindJsHandler(final Activity activity) {
        webView.setDefaultHandler(new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.logWarn("WebWithoutTitleBarActivity", "------>data = " + data);
                try {
                    // data must be a JSON object, and malformed text ends in the JSONException
                    // catch with no navigation. Absent keys stay null, except returnHTML, which
                    // defaults to "0".
                    JSONObject switchObj = new JSONObject(data);

                    String forwardType = null;
                    if (switchObj.has("forwardType")) {
                        forwardType = switchObj.getString("forwardType");
                    }

                    JSONObject paramObj = null;
                    if (switchObj.has("param")) {
                        paramObj = switchObj.getJSONObject("param");
                    }

                    String returnHTML = "0";
                    if (switchObj.has("returnHTML")) {
                        returnHTML = switchObj.getString("returnHTML");
                    }

                    String handler = null;
                    if (switchObj.has("handler")) {
                        handler = switchObj.getString("handler");
                    }

                    String orderType = null;
                    if (switchObj.has("orderType")) {
                        orderType = switchObj.getString("orderType");
                    }

                    String orderNo = null;
                    if (switchObj.has("orderNo")) {
                        orderNo = switchObj.getString("orderNo");
                    }

                    String cardAddJumpType = null;
                    if (switchObj.has("type")) {
                        cardAddJumpType = switchObj.getString("type");
                    }

                    String key = null;
                    if (switchObj.has("key")) {
                        key = switchObj.getString("key");
                    }


                    Logger.logWarn("WebWithoutTitleBarActivity", "------>returnHTML = " + returnHTML);

                    // forwardType 1 or 01 opens LoginActivity; 00 and every other value open
                    // nothing.
                    Intent intent = null;
                    if (!TextUtils.isEmpty(forwardType)) {
                        switch (forwardType) {
                            case "1":
                            case "01":
                                intent = new Intent(activity, LoginActivity.class);
                                break;
                            case "00":
                                intent = null;
                                break;
                        }


                        if (intent != null) {
                            // Only when handler is loginHandler is login started for a result with
                            // request code 1, which onActivityResult matches to pass the session
                            // back to the page.
                            if (handler != null && handler.equals("loginHandler")) {
                                activity.startActivityForResult(intent, 1);
                            } else {
                                activity.startActivity(intent);
                            }
                        }
                    }


                    // A message with type visaAddCard opens RegisterSuccseeActivity with
                    // type_add_card and returns early, so this screen stays open whatever
                    // returnHTML says.
                    if (!TextUtils.isEmpty(cardAddJumpType) && "visaAddCard".equals(cardAddJumpType)) {
                        Bundle b = new Bundle();
                        b.putString("type", "type_add_card");
                        ActivityNavigator.startActivityWithBundle(activity, RegisterSuccseeActivity.class, b);
                        return;
                    }

                    // returnHTML "0", including when the key is missing, closes this screen, even
                    // right after a login screen was started above. For the listed callers the raw
                    // message goes back as the data extra with RESULT_OK, so from=LoginActivity
                    // receives the whole JSON text. Other callers finish without a result being
                    // set here.
                    if (returnHTML.equals("0")) {
                        if (fromPage != null && (fromPage.equals("FastPayActivity")
                                || fromPage.equals("PurchaseSelectActivity") || fromPage.equals("CardAddVisitActivity")
                                || fromPage.equals("LimousineReviewOrderActivity") || fromPage.equals("RegisterSuccessActivity")
                                || fromPage.equals("LoginActivity") || fromPage.equals("LoungeOrderDetailActivity")
                                || fromPage.equals("MenuMeFragment"))) {
                            Intent dataIntent = new Intent();
                            dataIntent.putExtra("data", data);
                            activity.setResult(RESULT_OK, dataIntent);
                        }
                        activity.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logWarn("WebWithoutTitleBarActivity", "------>onActivityResult = " + data);
        // Acts only on a successful return from the login started with request code 1, and only
        // while a user is logged in.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (MyApplication.isLoggedIn()) {
                UserInfo userInfo = MyApplication.getUserInfo();
                // org.json removes a key when put is given null, so a null session id leaves
                // sessionId out and nothing is sent to the page.
                JSONObject loginResultObj = new JSONObject();
                try {
                    loginResultObj.put("userId", userInfo.getUserId());
                    loginResultObj.put("sessionId", userInfo.getSessionId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (loginResultObj.has("sessionId")) {
                    // The JSON is wrapped in parentheses before it goes to the page's
                    // loginHandler, giving text like ({"userId":...,"sessionId":...}).
                    webView.callHandler("loginHandler", "(" + loginResultObj + ")", new LoginResultCallback());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Listed callers get RESULT_CANCELED and the screen closes, but RegisterSuccessActivity
        // first steps back through web history. Any other caller, null included, steps back when
        // it can and otherwise closes with no result set here.
        if (v.getId() == R.id.btn_back) {
            if (fromPage != null && fromPage.equals("FastPayActivity")) {
                setResult(RESULT_CANCELED);
            } else if (fromPage != null && fromPage.equals("LimousineReviewOrderActivity")) {
                setResult(RESULT_CANCELED);
            } else if (fromPage != null && fromPage.equals("CardAddVisitActivity")) {
                setResult(RESULT_CANCELED);
            } else if (fromPage != null && fromPage.equals("PurchaseSelectActivity")) {
                setResult(RESULT_CANCELED);
            } else if (fromPage != null && fromPage.equals("RegisterSuccessActivity")) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return;
                } else {
                    setResult(RESULT_CANCELED);
                }
            } else if (fromPage != null && fromPage.equals("LoginActivity")) {
                setResult(RESULT_CANCELED);
            } else if (fromPage != null && fromPage.equals("LoungeOrderDetailActivity")) {
                setResult(RESULT_CANCELED);
            } else if (fromPage != null && fromPage.equals("MenuMeFragment")) {
                setResult(RESULT_CANCELED);
            } else if (fromPage != null && fromPage.equals("LoungeDetailActivity")) {
                setResult(RESULT_CANCELED);
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return;
                }
            }
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The base teardown runs first, then SecurityUtils receives the WebView, and only then is
        // the field cleared.
        super.onDestroy();
        //在关闭了Activity时，要加上这一行。
        SecurityUtils.getInstance().clearWebView(webView);
        // 然后 webview = null 。
        if (webView != null) {
            webView = null;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks web history first. With none left, a screen opened with isClose=false
        // swallows the key; otherwise it finishes, and the event still reaches super.onKeyDown.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();// 返回前一个页面

                return true;
            } else {
                if (!closeEnabled) return true;
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
