/*
 * A BridgeWebView whose three constructors pass their context through unwrapContext, which returns
 * it unchanged, so the view is built with the context the caller gave.
 */
package com.lantavo.dalvitra.dpviews;

import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class LollipopFixedWebView extends BridgeWebView {
    public LollipopFixedWebView(Context context) {
        super(unwrapContext(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(unwrapContext(context), attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(unwrapContext(context), attrs, defStyle);
    }

    /**
     * 原样返回传入的context
     */
    public static Context unwrapContext(Context context) {
        return context;
    }
}
