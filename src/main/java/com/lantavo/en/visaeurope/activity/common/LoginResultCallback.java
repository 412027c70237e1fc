/*
 * Bridge callback sent to the page along with the login result; it only logs that the page
 * answered.
 */
package com.lantavo.en.visaeurope.activity.common;

import com.github.lzyzsd.jsbridge.CallBackFunction;

class LoginResultCallback implements CallBackFunction {
    @Override
    public void onCallBack(String data) {
        JsDebugLogger.proxyLogInfo("loginHandler", "onCallBack");
    }
}
