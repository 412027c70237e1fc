/*
 * Turns connectivity broadcasts into EventBus messages carrying a short network label from
 * describeNetwork. A connected, available Wi-Fi or mobile network posts "msg_internet_connected".
 * Any other state of the broadcast network falls back to NetWorkUtils.isNetworkAvailable, which
 * decides between "internet_disconnected" and "msg_internet_connected". The Wi-Fi state actions
 * that BroadcastHelper also registers reach onReceive but post nothing, since only the
 * connectivity action is handled.
 */
package com.lantavo.dalvitra.utils.broadcast.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lantavo.dalvitra.utils.LogUtil;
import com.lantavo.dalvitra.utils.NetWorkUtils;
import com.lantavo.dalvitra.utils.eventbus.EventBusHelper;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only this action is read for EXTRA_NETWORK_INFO. Any other action, or a broadcast
        // without that extra, posts nothing.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkInfo intentNetInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO); // 真实intent中包含的网络信息
            if (intentNetInfo != null) {
                // 1. 当前真正是否联上了互联网，2. 当前网络状态是否可用
                if (NetworkInfo.State.CONNECTED == intentNetInfo.getState() && intentNetInfo.isAvailable()) {
                    // A connected network of another type, such as Ethernet, matches neither type
                    // and posts nothing.
                    if (intentNetInfo.getType() == ConnectivityManager.TYPE_WIFI
                            || intentNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        LogUtil.logFailure("ConnectionChangeReceiver", describeNetwork(intentNetInfo) + "连上");
                        EventBusHelper.post("msg_internet_connected", describeNetwork(intentNetInfo));
                    }
                } else {
                    // The broadcast network may be going down while another network is still up.
                    // If NetWorkUtils.isNetworkAvailable returns true, a connected event is
                    // posted, labelled with the network from the broadcast. For example, a Wi-Fi
                    // drop can post "msg_internet_connected" with "WIFI".
                    if (!NetWorkUtils.isNetworkAvailable(context)) {
                        LogUtil.logFailure("ConnectionChangeReceiver", describeNetwork(intentNetInfo) + "断开，网络无连接");
                        EventBusHelper.post("internet_disconnected", describeNetwork(intentNetInfo));
                    } else {
                        LogUtil.logFailure("ConnectionChangeReceiver", describeNetwork(intentNetInfo) + "连上");
                        EventBusHelper.post("msg_internet_connected", describeNetwork(intentNetInfo));
                    }
                }
            }
        }
    }

    /**
     * Mobile networks give their subtype name, such as "LTE", and Wi-Fi gives "WIFI". Null or any
     * other type gives an empty string.
     */
    private String describeNetwork(NetworkInfo info) {
        if (info == null) {
            return "";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                return info.getSubtypeName();
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            default:
                return "";
        }
    }
}
