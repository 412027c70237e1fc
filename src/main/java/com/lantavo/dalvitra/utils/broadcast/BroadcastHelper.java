/*
 * Registers and unregisters broadcast receivers on a given Context and logs each outcome, with an
 * optional caller prefix. The two factory methods each build a receiver and an IntentFilter, pass
 * both to registerReceiver, and return the receiver. The caller keeps that receiver and later
 * passes it to unregisterReceiver or unregisterReceivers. Both register and unregister catch every
 * exception and only log it, so a failed registration or an unregister of an unknown receiver
 * never reaches the caller.
 */
package com.lantavo.dalvitra.utils.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lantavo.dalvitra.utils.LogUtil;
import com.lantavo.dalvitra.utils.broadcast.receiver.ConnectionChangeReceiver;
import com.lantavo.dalvitra.utils.broadcast.receiver.ScreenReceiver;

public class BroadcastHelper {

    /**
     * Listens for the general connectivity action plus Wi-Fi state and network state changes. The
     * receiver is returned even when registration failed, because registerReceiver only logs the
     * failure.
     */
    public static ConnectionChangeReceiver registerConnectivityReceiver(@NonNull Context context, String prefix) {
        ConnectionChangeReceiver connectionChangeReceiver = new ConnectionChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(context, prefix, connectionChangeReceiver, filter);
        return connectionChangeReceiver;
    }

    /**
     * Covers screen on, screen off and user present (device unlocked) actions. As with the
     * connectivity receiver, the instance is returned whether or not registration succeeded.
     */
    public static ScreenReceiver registerScreenReceiver(@NonNull Context context, String prefix) {
        ScreenReceiver screenReceiver = new ScreenReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(context, prefix, screenReceiver, filter);
        return screenReceiver;
    }

    /**
     * @param context        context
     * @param prefix         prefix
     * @param receiver       receiver
     * @param intentActions  IntentFilter
     */
    public static void registerReceiver(@NonNull Context context, String prefix, BroadcastReceiver receiver, IntentFilter intentActions) {
        // Failures are caught here and logged, never thrown, so callers get no signal that
        // registration failed. The receiver's class name is read in both log messages, so the
        // receiver is expected to be non-null.
        try {
            context.registerReceiver(receiver, intentActions);
            LogUtil.logWarn("BroadcastHelper", msgPrefix(prefix) + "register " + receiver.getClass().getSimpleName() + " success");
        } catch (Exception e) {
            LogUtil.logError("BroadcastHelper", msgPrefix(prefix) + "register " + receiver.getClass().getSimpleName() + " error ------ " + e.getMessage());
        }
    }

    /**
     * 反注册广播接收器
     * @param context  context
     * @param prefix   prefix
     * @param receiver  receiver
     */
    public static void unregisterReceiver(@NonNull Context context, String prefix, BroadcastReceiver receiver) {
        try {
            // A null receiver is skipped without logging, which lets unregisterReceivers take
            // optional receivers. Unregistering a receiver that is not registered on this context
            // throws IllegalArgumentException, which is caught below.
            if (receiver != null) {
                context.unregisterReceiver(receiver);
                LogUtil.logWarn("BroadcastHelper", msgPrefix(prefix) + "unregister " + receiver.getClass().getSimpleName() + " success ");
            }
        } catch (Exception e) {
            LogUtil.logError("BroadcastHelper", msgPrefix(prefix) + "unregister broadcast error ------ " + e.getMessage());
        }
    }

    /**
     * 反注册广播接收器
     * @param context  context
     * @param prefix   prefix
     * @param receivers  receiver
     */
    public static void unregisterReceivers(@NonNull Context context, String prefix, BroadcastReceiver... receivers) {
        // Each receiver is unregistered on its own, so a failing receiver (not registered) does not
        // stop the rest from being unregistered; null elements are skipped. Each error is logged.
        if (receivers != null && receivers.length > 0) {
            for (BroadcastReceiver receiver : receivers) {
                unregisterReceiver(context, prefix, receiver);
            }
        }
    }

    /**
     * For example, prefix "Main" gives "Main register ...", while a null or empty prefix adds
     * nothing, not even a space.
     */
    private static String msgPrefix(String prefix) {
        return TextUtils.isEmpty(prefix) ? "" : prefix + " ";
    }
}
