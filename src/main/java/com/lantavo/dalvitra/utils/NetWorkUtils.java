/*
 * Queries ConnectivityManager for network state. One method reports whether any network is
 * connected, and the other whether Wi-Fi is connected. The enum lists connection categories from
 * Ethernet down to no network.
 */
package com.lantavo.dalvitra.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

    /*网络类型*/
    public enum NetworkType {
        ETHERNET,//以太网
        WIFI,//WIFI连接
        _5G,//5G网络
        _4G,//4G连接
        _3G,//3G连接
        _2G,//2G连接
        UNKNOWN,//不明网络
        NO//无网络
    }

    /**
     * 检查设备是否存在网络连接。该函数必须在AndroidManifest.xml中增加权限：
     * <p>
     * <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE" />
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager counts as no network.
            if (connectivity == null) {
                return false;
            } else {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    // The method returns true as soon as any network is CONNECTED; a null array or
                    // none connected reaches the final false.
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is logged and treated as no connection.
            Logger.logError("NetWorkUtils",e.getMessage());
        }
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        // Only the Wi-Fi network is checked. A null result means no Wi-Fi info, which gives false.
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifi != null) {
            // Both checks must pass; a network that is available but not yet CONNECTED gives
            // false.
            return wifi.isAvailable() && wifi.getState() == NetworkInfo.State.CONNECTED;

        }
        return false;
    }

}
