// Stand-in for lzyzsd JsBridge (not served by any registry): only the members this app calls.
package com.github.lzyzsd.jsbridge;

/** Receives the answer to a message (from the page, or the native answer to the page). */
public interface CallBackFunction {
    void onCallBack(String data);
}
