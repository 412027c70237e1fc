/*
 * Wraps the default EventBus. Each post overload builds a MsgEvent named by msg and fills one
 * payload field. Register and unregister check registration first, so a repeat register only logs
 * and unregistering an unknown object does nothing.
 */
package com.lantavo.dalvitra.utils.eventbus;

import android.text.TextUtils;

import com.lantavo.dalvitra.utils.LogUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    public static void post(String msg){
        // A null or empty msg drops the event without posting or logging. Every post overload
        // applies the same guard.
        if (!TextUtils.isEmpty(msg)) {
            EventBus.getDefault().post(new MsgEvent(msg));
        }
    }

    public static void post(String msg, Object object) {
        if (!TextUtils.isEmpty(msg)) {
            MsgEvent msgEvent = new MsgEvent(msg);
            msgEvent.setObj(object);
            EventBus.getDefault().post(msgEvent);
        }
    }

    /**
     * Overloads are chosen at compile time, so a String payload binds here and lands in data, not
     * obj. ConnectionChangeReceiver's network label is a String, so subscribers find it through
     * getData, while getObj stays null.
     */
    public static void post(String msg, String data) {
        if (!TextUtils.isEmpty(msg)) {
            MsgEvent msgEvent = new MsgEvent(msg);
            msgEvent.setData(data);
            EventBus.getDefault().post(msgEvent);
        }
    }

    public static void post(String msg, HashMap<String, String> params) {
        if (!TextUtils.isEmpty(msg)) {
            MsgEvent msgEvent = new MsgEvent(msg);
            msgEvent.setMap(params);
            EventBus.getDefault().post(msgEvent);
        }
    }

    public static boolean isRegistered(Object object) {
        if (object == null) {
            return false;
        }
        return EventBus.getDefault().isRegistered(object);
    }

    public static void register(Object object) {
        if (object == null) {
            return;
        }
        // EventBus throws if the same object registers twice, so this check turns a repeat call
        // into a log line.
        if (!isRegistered(object)) {
            EventBus.getDefault().register(object);
        } else {
            LogUtil.logInfo("EventBusHelper", object + " already registered Eventbus");
        }
    }

    public static void unregister(Object object) {
        if (object == null) {
            return;
        }
        if (isRegistered(object)) {
            EventBus.getDefault().unregister(object);
        }
    }
}
