package com.lantavo.en.visaeurope.activity.common;

import com.hairysnow.lancet.base.Origin;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

class JsDebugLogger {

    /**
     * a tag "Auth" reaches Log.i as "[Auth]"; its int result is returned unchanged
     */
    @Proxy("i")
    @TargetClass("android.util.Log")
    static int proxyLogInfo(String tag, String msg) {
        // the original call receives the tag wrapped in brackets
        tag = String.format("[%s]", tag);
        return android.util.Log.i(tag, msg);
    }

}
