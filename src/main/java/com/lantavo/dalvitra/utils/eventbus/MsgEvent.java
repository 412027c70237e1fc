/*
 * Holds one EventBus message: msg names the event, and data, map or obj carries its payload as set
 * by EventBusHelper's overloads. Setters store references directly, so the map is the caller's own
 * instance.
 */
package com.lantavo.dalvitra.utils.eventbus;

import androidx.annotation.NonNull;

import java.util.HashMap;

public class MsgEvent {

    public MsgEvent() {
    }
    public MsgEvent(String msg) {
       this.msg = msg;
    }

    public String getData() {
        return data;
    }
    public void setObj(Object obj) {
        this.obj = obj;
    }
    public void setData(String data) {
        this.data = data;
    }



    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }
    public HashMap<String, String> getMap() {
        return map;
    }

    /**
     * These fields are package-private, so classes in this package can read and write them
     * directly as well as through the accessors.
     */
    String msg;
    String data;
    HashMap<String, String> map;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
    private Object obj;


    public Object getObj() {
        return obj;
    }

    /**
     * Has no accessor here and stays 0 unless code in this package sets it.
     */
    int reqType;

    @NonNull
    @Override
    public String toString() {
        // Null fields print as "null". For example, a Wi-Fi connect prints msg =
        // msg_internet_connected, data = WIFI, map = null, obj = null, reqType = 0.
        StringBuilder sb = new StringBuilder();
        sb.append("[ MsgEvent: msg = ").append(msg).append(", data = ").append(data)
                .append(", map = ").append(map).append(", obj = ").append(obj)
                .append(", reqType = ").append(reqType).append(" ]");
        return sb.toString();
    }
}
