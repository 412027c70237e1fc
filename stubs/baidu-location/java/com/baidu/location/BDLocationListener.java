// Stand-in for the Baidu location SDK (a device service, not served by any registry): only the members this app calls.
package com.baidu.location;

/** Receives the location results of a LocationClient (on the main thread). */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
