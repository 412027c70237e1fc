/*
 * Broadcast receivers that restart and rebind DaemonManager's service class when the daemon is
 * enabled.
 */
package com.lantavo.dalvitra.modules.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receive wake up action
 */
public class WakeUpReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The cancel action is handled before the enabled check, so it reaches
        // WatchDogService.cancelJobAlarmSub even when initialize never ran.
        if (intent != null && "com.xdandroid.hellodaemon.CANCEL_JOB_ALARM_SUB".equals(intent.getAction())) {
            WatchDogService.cancelJobAlarmSub();
            return;
        }

        if (!DaemonManager.enabled) {
            return;
        }
        DaemonManager.startAndBind((Class) DaemonManager.serviceClass);
    }

    /**
     * Same restart without the cancel branch; every action this receiver gets triggers it.
     */
    public static class WakeUpAutoStartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!DaemonManager.enabled) {
                return;
            }
            DaemonManager.startAndBind((Class) DaemonManager.serviceClass);
        }
    }
}
