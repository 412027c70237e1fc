/*
 * Wraps LayoutInflater.inflate, through the Proxy and TargetClass annotations, with a timer: it
 * runs the real inflate, turns the layout id into a resource name for the message and logs how
 * long the call took along with root and attachToRoot. The inflated view is returned unchanged.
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

class LayoutInflateAspect {

    @Proxy("inflate")
    @TargetClass("android.view.LayoutInflater")
    static View addTiming(@LayoutRes LayoutInflater inflater, @Nullable int layoutResId, ViewGroup root, boolean attachToRoot) {
        long start = System.nanoTime();
        View proceed = inflater.inflate(layoutResId, root, attachToRoot);

        String description;
        Context context;
        // Without a root there is no parent view to ask, so the application from
        // MyApplication.getInstance() supplies the Resources for the name lookup.
        if (root == null) {
            context = MyApplication.getInstance();
        } else {
            context = root.getContext();
        }
        if (null != context) {
            description = context.getResources().getResourceName(layoutResId);
        } else {
            description = String.valueOf(layoutResId);
        }

        long logThreshold = 100; //单位ms,超过该值 以警告形式输出
        // start is taken before inflate and time after the name lookup, so both are counted; for
        // example 150 ms gives 150 >= 100 and a warning, while 40 ms gives a verbose line.
        long time = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);//单位毫秒
        if (time < logThreshold) {
            LogUtil.logVerbose("LayoutInflater", String.format("inflate耗时%sms: , resource=%s, root=%s ,attachToRoot=%s",
                    TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start), description, root, attachToRoot));
        } else {
            LogUtil.logWarn("LayoutInflater", String.format("[警告]inflate耗时%sms: , resource=%s, root=%s ,attachToRoot=%s",
                    TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start), description, root, attachToRoot));
        }
        return proceed;
    }


}
