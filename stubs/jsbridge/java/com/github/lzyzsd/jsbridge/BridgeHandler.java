// Stand-in for lzyzsd JsBridge (not served by any registry): only the members this app calls.
package com.github.lzyzsd.jsbridge;

/** Handles a message the page sends; answers the page through the callback. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
