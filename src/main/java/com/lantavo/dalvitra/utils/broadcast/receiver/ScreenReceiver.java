package com.lantavo.dalvitra.utils.broadcast.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lantavo.dalvitra.utils.LogUtil;
import com.lantavo.dalvitra.utils.eventbus.EventBusHelper;

/**
 * Screen on, screen off and unlock (ACTION_USER_PRESENT): each is posted on the EventBus under
 * its action string.
 */
public class ScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_SCREEN_OFF.equals(action)
                || Intent.ACTION_USER_PRESENT.equals(action)) {
            LogUtil.logWarn("ScreenReceiver", action);
            EventBusHelper.post(action);
        }
    }
}
