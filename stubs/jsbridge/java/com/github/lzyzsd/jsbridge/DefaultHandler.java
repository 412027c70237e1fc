// Stand-in for lzyzsd JsBridge (not served by any registry): only the members this app calls.
package com.github.lzyzsd.jsbridge;

/** The handler of messages sent without a handler name until the app sets its own. */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
