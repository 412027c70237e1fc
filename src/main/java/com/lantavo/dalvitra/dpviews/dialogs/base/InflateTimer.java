/*
 * Inflates a layout and times the call, logging how long it took under the layout's resource name.
 * Calls under 100 ms go to the verbose log and slower ones to the warning log.
 */
package com.lantavo.dalvitra.dpviews.dialogs.base;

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

class InflateTimer {
    @Proxy("inflate")
    @TargetClass("android.view.LayoutInflater")
    static View inflateTimed(@LayoutRes LayoutInflater inflater, @Nullable int resource, ViewGroup root, boolean attachToRoot) {
        // The clock starts before inflate, so the measured time also covers the resource-name
        // lookup below.
        long start = System.nanoTime();
        View view = inflater.inflate(resource, root, attachToRoot);

        String name = String.valueOf(resource);
        // Without a root, the application instance supplies the resources. If that is null too,
        // the name stays the numeric id.
        Context context = null == root ? MyApplication.getInstance() : root.getContext();
        if (null != context) {
            name = context.getResources().getResourceName(resource);
        }
        // This value picks the log level, while the printed figure is read again later and can
        // come out slightly higher, for example 99 here but 100 in the message.
        long millis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

        if (millis < 100) {
            //<100ms可接受
            Logger.logVerbose("LayoutInflater", String.format("inflate耗时%sms: , resource=%s, root=%s ,attachToRoot=%s",
                    TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start),
                    name,
                    root,
                    attachToRoot));
        } else {
            //>=100ms 可能导致UI卡顿，需关注
            Logger.logWarn("LayoutInflater", String.format("[警告]inflate耗时%sms: , resource=%s, root=%s ,attachToRoot=%s",
                    TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start),
                    name,
                    root,
                    attachToRoot));
        }
        return view;
    }
}
