/*
 * Times a LayoutInflater.inflate call and logs the inflated layout's resource name with the
 * elapsed milliseconds: at verbose level under 100 ms, and as a prefixed warning from 100 ms up.
 * The Proxy and TargetClass annotations name LayoutInflater.inflate as the call this method stands
 * for, and callers such as NoDataFoundView also call it directly.
 */
package com.lantavo.dalvitra.dpviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.dalvitra.utils.Logger;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.concurrent.TimeUnit;

/*************
 *  对 LayuoutInflater 的 inflate 统计耗时
 */
class LayoutInflaterProxy {

    @Proxy("inflate")
    @TargetClass("android.view.LayoutInflater")
    static View inflate(@LayoutRes LayoutInflater layoutInflater, @Nullable int resource, ViewGroup root, boolean attachToRoot) {
        long startNano = System.nanoTime();
        View result = layoutInflater.inflate(resource, root, attachToRoot);

        String message = String.valueOf(resource);
        // Without a root, the application instance supplies the Resources that turn the id into a
        // name; getResourceName throws for an id it cannot resolve rather than returning the
        // number.
        Context context = root == null ? MyApplication.getInstance() : root.getContext();
        if (context != null) {
            message = context.getResources().getResourceName(resource);
        }
        long during = TimeUnit.NANOSECONDS.toMillis((System.nanoTime() - startNano));

        long millis = TimeUnit.NANOSECONDS.toMillis((System.nanoTime() - startNano));
        String info = "inflate耗时%sms: , resource=%s, root=%s ,attachToRoot=%s";
        // Example: a 120 ms inflate goes to logWarn with the warning prefix, while a 40 ms one
        // goes to logVerbose.
        if (during < 100) {
            Logger.logVerbose("LayoutInflater", String.format(info, millis, message, root, attachToRoot));
        } else {
            Logger.logWarn("LayoutInflater", String.format("[警告]" + info, millis, message, root, attachToRoot));
        }
        return result;
    }
}
