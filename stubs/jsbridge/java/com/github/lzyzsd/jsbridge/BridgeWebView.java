// Stand-in for lzyzsd JsBridge (not served by any registry): only the members this app calls.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView with a message channel to its page. The page gets {@code window.WebViewJavascriptBridge}
 * (init, send, registerHandler, callHandler; a "WebViewJavascriptBridgeReady" event when it is there)
 * from a script put in after each page load. Page to app: a JavaScript interface; app to page:
 * evaluateJavascript. Messages are JSON: {handlerName, data, callbackId} or {responseId, responseData}.
 */
public class BridgeWebView extends WebView {

    static final String NATIVE_NAME = "WebViewJavascriptBridgeNative";
    static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var n=window." + NATIVE_NAME + ",h={},cb={},uid=0,dh=null,q=[];"
            + "function post(m,c){if(c){var id='cb_'+(uid++)+'_'+Date.now();cb[id]=c;m.callbackId=id;}"
            + "n.postMessage(JSON.stringify(m));}"
            + "function handle(j){var m=JSON.parse(j);"
            + "if(m.responseId){var c=cb[m.responseId];if(c){delete cb[m.responseId];c(m.responseData);}return;}"
            + "var r=m.callbackId?function(d){post({responseId:m.callbackId,responseData:d});}:function(){};"
            + "var f=m.handlerName?h[m.handlerName]:dh;if(f)f(m.data,r);}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(d){dh=d;var x=q;q=null;if(x)for(var i=0;i<x.length;i++)handle(x[i]);},"
            + "send:function(d,c){post({data:d},c);},"
            + "registerHandler:function(name,f){h[name]=f;},"
            + "callHandler:function(name,d,c){post({handlerName:name,data:d},c);},"
            + "_handleMessageFromNative:function(j){if(q)q.push(j);else handle(j);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();
    /** Messages for the page while its bridge script is not in yet; null once it is. */
    private List<String> startupMessages = new ArrayList<>();
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Channel(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /** Sends data to the page's handler of this name; its answer goes to responseCallback. */
    public void callHandler(String handlerName, String data, CallBackFunction responseCallback) {
        JSONObject message = new JSONObject();
        try {
            if (data != null) {
                message.put("data", data);
            }
            if (responseCallback != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        queueMessage(message.toString());
    }

    private void queueMessage(String json) {
        if (startupMessages != null) {
            startupMessages.add(json);
        } else {
            dispatchMessage(json);
        }
    }

    private void dispatchMessage(String json) {
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(json) + ");", null);
    }

    void pageStarted() {
        if (startupMessages == null) {
            startupMessages = new ArrayList<>();
        }
    }

    void pageFinished() {
        evaluateJavascript(BRIDGE_JS, null);
        List<String> waiting = startupMessages;
        startupMessages = null;
        if (waiting != null) {
            for (String json : waiting) {
                dispatchMessage(json);
            }
        }
    }

    /** A message from the page, on the main thread. */
    void handleMessageFromPage(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            CallBackFunction function = responseCallbacks.remove(responseId);
            if (function != null) {
                function.onCallBack(message.optString("responseData", null));
            }
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        CallBackFunction responseFunction = data -> {
            if (callbackId == null) {
                return;
            }
            JSONObject response = new JSONObject();
            try {
                response.put("responseId", callbackId);
                response.put("responseData", data);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            queueMessage(response.toString());
        };
        // The app registers no named handlers: only messages without a name find one, the default.
        if (message.optString("handlerName", null) == null && defaultHandler != null) {
            defaultHandler.handler(message.optString("data", null), responseFunction);
        }
    }

    /** The page's way in (called on the WebView's JavaScript thread). */
    public final class Channel {
        @JavascriptInterface
        public void postMessage(final String json) {
            mainHandler.post(() -> handleMessageFromPage(json));
        }
    }
}
