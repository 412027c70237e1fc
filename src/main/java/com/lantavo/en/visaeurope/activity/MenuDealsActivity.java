/*
 * Shows deals for the nearby airport cached in NearbyAirportCache inside a JS-bridge WebView. Each
 * onResume checks the network: offline shows the no-internet view, whose retry calls loadDeals,
 * and online requests the deals endpoint with the airport id as "sid" and loads the "url" field of
 * the JSON reply. SSL errors cancel the page load and show a dialog naming the cause, and the back
 * key walks the page history before leaving the activity.
 */
package com.lantavo.en.visaeurope.activity;

import android.app.Activity;
import android.app.AlertDialog;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.cache.NearbyAirportCache;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.AirportEntity;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.dalvitra.dpviews.DialogWebChromeClient;
import com.lantavo.dalvitra.dpviews.NoInternetView;
import com.lantavo.dalvitra.utils.Logger;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Deals 入口页面.
 * 会展示 WebView
 */
public class MenuDealsActivity extends AnimatedBaseActivity {

    private BridgeWebView webView;

    /**
     * Read once in init; airportId stays null when no airport is cached and is then sent unchanged
     * as the "sid" value.
     */
    private AirportEntity nearbyAirport;
    private String airportId;
    private NoInternetView noInternetView;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_deals;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void init() {
        super.init();

        nearbyAirport = NearbyAirportCache.loadNearbyAirport();
        if (nearbyAirport != null) {
            airportId = "" + nearbyAirport.getId();
        }
    }

    @Override
    public void initView() {

        noInternetView = findViewById(R.id.view_no_internet);
        // Retry only starts a new request; the views are switched back in loadDeals once it
        // succeeds.
        noInternetView.setClickCallback(new NoInternetView.OnRetryClickListener() {
            @Override
            public void onClickCallback(View v) {
                loadDeals();
            }
        });
        setTitle("tabbar2_title");

        webView = findViewById(R.id.webView);

        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        // setMixedContentMode exists from API 21 (Lollipop), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 禁止网页混合加载HTTP与HTTPS内容
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebViewClient(new BridgeWebViewClient(webView) {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(final WebView webView, final SslErrorHandler handler,
                    SslError error) {
                // Cancels the load before anything else, then shows a dialog whose message is
                // picked from the primary error; codes not listed, such as SSL_DATE_INVALID, get
                // the generic text. The cancel button has no listener and only closes the dialog.
                handler.cancel();
                AlertDialog.Builder builder = new AlertDialog.Builder(MenuDealsActivity.this);
                String message;
                switch (error.getPrimaryError()) {
                    case SslError.SSL_NOTYETVALID:
                        message = "The certificate is not yet valid.";
                        break;
                    case SslError.SSL_EXPIRED:
                        message = "The certificate has expired.";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message = "The certificate Hostname mismatch.";
                        break;
                    case SslError.SSL_UNTRUSTED:
                        message = "The certificate authority is not trusted.";
                        break;
                    default:
                        message = "SSL Certificate error.";
                        break;
                }
                builder.setTitle("SSL Certificate Error");
                builder.setMessage(message);
                builder.setNegativeButton("cancel", null);
                builder.create().show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(MenuDealsActivity.this.webView, url);
            }
        });

        webView.setWebChromeClient(new DialogWebChromeClient(this));

        setupWebHandlers(this);

    }

    private void setupWebHandlers(final Activity context) {
        // Logs each message the page sends to the bridge's default handler; no reply is sent back
        // through function.
        webView.setDefaultHandler(new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("WebActivity", "------>data = " + data);
            }
        });

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger.logWarn("MenuDealsActivity", "---------->onKey");
                //这里不屏蔽按键事件的话，按返回键将会回到上要的activity
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack();//后退
                    return true;
                }
                return false;
            }
        });

    }


    /**
     * Requests the deals endpoint without a loading indicator; the reply is read as a JSON object
     * whose "url" is the page to load.
     */
    private void loadDeals() {
        Map<String, String> param = new HashMap<>();
        param.put("sid", airportId);

        ObservableRequest<String> observableRequest = ObservableRequest
                .from(ApiClientFactory.createDefaultService().request(ApiUrls.DEALS_URL, param));
        AbsObserver.ObserverConfig observerConfig = new AbsObserver.ObserverConfig();
        observerConfig.setShowLoading(false);

        observableRequest.execute(new BaseObserver<String>(this, observerConfig) {

            @Override
            public void onSuccess(String json) {
                try {
                    // Parsing comes first, so malformed JSON throws before the views are touched
                    // and leaves them as they were; the exception is only printed.
                    JSONObject jsonObject = new JSONObject(json);
                    webView.setVisibility(View.VISIBLE);
                    noInternetView.setVisibility(View.GONE);

                    // A reply without "url" leaves this as the empty string, which is still passed
                    // to loadUrl.
                    String url = "";
                    if (jsonObject.has("url")) {
                        url = jsonObject.getString("url");
                    }

                    webView.loadUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on every return to the screen, so the deals page is requested again each time the
     * network is up.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (NetWorkUtils.isNetworkAvailable(this)) {
            webView.setVisibility(View.VISIBLE);
            noInternetView.setVisibility(View.GONE);

            loadDeals();
        } else {
            webView.setVisibility(View.GONE);
            noInternetView.setVisibility(View.VISIBLE);
        }
    }
}
