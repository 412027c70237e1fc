/*
 * Measures each proxied LayoutInflater.inflate call and logs it: the real inflate runs first, the
 * layout id is then named through Resources.getResourceName, and the elapsed milliseconds go to
 * the verbose log below 100 ms or to the warning log at 100 ms or more. The view from the real
 * call is what the proxy returns.
 */
package com.lantavo.dalvitra.dpviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.concurrent.TimeUnit;

class LayoutInflateTimingAspect {

    @Proxy("inflate")
    @TargetClass("android.view.LayoutInflater")
    static View addTiming(@LayoutRes LayoutInflater inflater, @Nullable int layoutResId, ViewGroup root, boolean attachToRoot) {
        long start = System.nanoTime();
        View proceed = inflater.inflate(layoutResId, root, attachToRoot);
        String description;
        Context context;
        if (root == null) {
            context = MyApplication.getInstance();
        } else {
            context = root.getContext();
        }
        if (null != context) {
            // getResourceName throws Resources.NotFoundException for an id it cannot resolve; the
            // numeric id is used only when no context is found.
            description = context.getResources().getResourceName(layoutResId);
        } else {
            description = String.valueOf(layoutResId);
        }

        long logThreshold = 100; //单位ms,超过该值 以警告形式输出
        long time = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);//单位毫秒
        if (time < logThreshold) {
            // The figure printed is measured again inside String.format, so it can be a little
            // larger than the time that chose this branch.
            LogUtil.logVerbose("LayoutInflater", String.format("inflate耗时%sms: , resource=%s, root=%s ,attachToRoot=%s",
                    TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start), description, root, attachToRoot));
        } else {
            LogUtil.logWarn("LayoutInflater", String.format("[警告]inflate耗时%sms: , resource=%s, root=%s ,attachToRoot=%s",
                    TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start), description, root, attachToRoot));
        }
        return proceed;
    }


}
