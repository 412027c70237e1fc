/*
 * Times a LayoutInflater.inflate call and logs it with the layout's resource name, at verbose
 * level under 100 ms and as a warning otherwise. The @Proxy and @TargetClass annotations point it
 * at LayoutInflater.inflate, and MediaItemLayout also calls it directly.
 */
package com.lantavo.dalvitra.modules.boxing.view;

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

class InflateMonitor {
    @Proxy("inflate")
    @TargetClass("android.view.LayoutInflater")
    static View inflateTimed(@LayoutRes LayoutInflater inflater, @Nullable int resource, ViewGroup root, boolean attachToRoot) {
        long nanos = System.nanoTime();
        View view = inflater.inflate(resource, root, attachToRoot);
        String resourceName = String.valueOf(resource);
        Context context;
        // With no root there is no parent context, so the application instance supplies the
        // resources. If neither exists, the numeric id string is logged instead.
        if (root == null) {
            context = MyApplication.getInstance();
        } else {
            context = root.getContext();
        }
        if (context != null) {
            resourceName = context.getResources().getResourceName(resource);
        }
        // Measured after the name lookup, so the reported time includes it.
        long millis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - nanos);
        if (millis < 100) {
            LogUtil.logVerbose("LayoutInflater", String.format("inflate耗时%sms: , resource=%s, root=%s ,attachToRoot=%s", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - nanos), resourceName, root, attachToRoot));
        } else {
            LogUtil.logWarn("LayoutInflater", String.format("[警告]inflate耗时%sms: , resource=%s, root=%s ,attachToRoot=%s", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - nanos), resourceName, root, attachToRoot));
        }
        return view;
    }
}
