/*
 * Handles page load events for WebActivity's bridge view. On a certificate error it tells the user
 * why and refuses the page. When a page URL ends in "closeWin" it closes the activity with
 * RESULT_OK. It copies the page title to the title bar when loading finishes, and it logs errors
 * and URL overrides while leaving their handling to BridgeWebViewClient.
 */
package com.lantavo.en.visaeurope.activity.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.lantavo.dalvitra.utils.LogUtil;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

class WebActivityClient extends BridgeWebViewClient {

    final WebActivity webActivity;

    WebActivityClient(WebActivity webActivity, BridgeWebView webView) {
        super(webView);
        this.webActivity = webActivity;
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        LogUtil.logWarn("WebActivity", "------->onReceivedSslError");
        AlertDialog.Builder builder = new AlertDialog.Builder(webActivity);
        String message = "SSL Certificate error.";
        // The message depends on the primary error, and other errors keep the generic text. For
        // SSL_EXPIRED the dialog reads "The certificate has expired. The page will not be loaded."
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
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 证书错误时不加载页面内容
                handler.cancel();
            }
        });
        // Both buttons cancel, so the page is not loaded whichever one the user picks.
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
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        Log.i("debug", "onPageStarted,url=" + url);

        // A page can close this screen by going to any URL ending in "closeWin", and a caller that
        // started it for result receives RESULT_OK.
        if (url.endsWith("closeWin")) {
            webActivity.setResult(Activity.RESULT_OK);
            webActivity.finish();
        }
    }
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.d("onPageFinished", url);
        // The title is read after loading finishes, so it reflects the page that has just loaded.
        webActivity.mTvTitle.setText(view.getTitle());
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        Log.d("debug", "WebView,errorCode=" + errorCode + "failingUrl=" + failingUrl);
        super.onReceivedError(webView, errorCode, description, failingUrl);

    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("OverrideUrlLoading", url);
        // BridgeWebViewClient decides whether this client handles the URL, and its answer is
        // returned unchanged.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
