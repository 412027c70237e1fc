package com.lantavo.dalvitra.dpviews;

import com.lantavo.dalvitra.utils.ToastUtils;

/**
 * Toast 组件封装
 *
 */
public class ToastHelper {

    /**
     * 自定义 Toast
     *
     * @param display 消息
     */
    public static void showToast(String display) {
        showToastWithMode(display, 0);
    }

    /**
     * 自定义 定时 Toast
     *
     * @param display 内容
     * @param delay   定时
     */
    public static void showToastWithMode(String display, int delay) {
        // 判断显示时长，只区分两种
        if (1 == delay) {
            ToastUtils.showLong(display);
        } else {
            ToastUtils.show(display);
        }
    }
}
