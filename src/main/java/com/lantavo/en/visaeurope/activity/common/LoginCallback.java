/*
 * Receives the web page's reply after login data is sent to its loginHandler, and only logs it.
 */
package com.lantavo.en.visaeurope.activity.common;

import android.util.Log;

import com.github.lzyzsd.jsbridge.CallBackFunction;

class LoginCallback implements CallBackFunction {

    LoginCallback(WebActivity activity) {
    }

    @Override
    public void onCallBack(String data) {
        Log.i("loginHandler", "onCallBack");
    }
}
