/*
 * Rejects repeated clicks by storing the last click time in the view's tag under
 * ViewIds.quick_click and comparing the gap with the delay.
 */
package com.lantavo.dalvitra.utils;

import android.view.View;

public final class QuickClickUtils {

    /**
     * 是否是快速点击
     *
     * @param v     哪个View被点击了
     * @param delay 点击的频率, 在delay时间内响应多次点击时将会被认为是快速点击
     * @return boolean  true为快速点击(不响应), false不是快速点击(响应)
     */
    public static boolean isFastClick(View v, long delay) {
        Object object = v.getTag(ViewIds.quick_click);
        long current = System.currentTimeMillis();

        if (object == null) {
            v.setTag(ViewIds.quick_click, current);
            return false;
        }

        long previous = (long) object;
        long interval = current - previous;

        // Example: previous 1000, current 1300, delay 500 gives interval 300, a fast click; the
        // time is stored even then, so steady rapid taps keep being rejected.
        boolean isFastClick = interval < delay;

        v.setTag(ViewIds.quick_click, current);

        Logger.logWarn("QuickClickUtils", "上次点击时间与本次点击时间间隔为: " + interval + ", 是否响应点击: " + !isFastClick);

        return isFastClick;
    }

}
