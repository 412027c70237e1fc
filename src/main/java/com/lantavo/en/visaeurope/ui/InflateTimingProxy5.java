/*
 * Stands in for LayoutInflater.inflate, as the annotations name that call as its target, and logs
 * how long each inflation took. The real inflate runs first. The layout id is then turned into a
 * resource name, and a message with the elapsed milliseconds, root and attachToRoot goes to the
 * verbose log under 100 ms or to the warn log otherwise. The inflated view is returned unchanged.
 */
package com.lantavo.en.visaeurope.ui;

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

class InflateTimingProxy5 {

    @Proxy("inflate")
    @TargetClass("android.view.LayoutInflater")
    static View inflateWithTiming(@LayoutRes LayoutInflater inflater, @Nullable int resource, ViewGroup root, boolean attachToRoot) {
        long start = System.nanoTime();

        View view = inflater.inflate(resource, root, attachToRoot);

        String resourceName = String.valueOf(resource);
        // Falls back to the application instance when no root is given; if that is null as well,
        // the log shows the numeric id.
        Context context = root == null ? MyApplication.getInstance() : root.getContext();
        if (context != null) {
            // getResourceName throws Resources.NotFoundException for an id it cannot resolve.
            resourceName = context.getResources().getResourceName(resource);
        }
        String msg;
        // Elapsed time includes the name lookup, and it is read again for the message, so a call
        // tested at 99 ms can print 100.
        if (TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) < 100) {
            msg = String.format("inflate耗时%sms: , resource=%s, root=%s ,attachToRoot=%s", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start), resourceName, root, attachToRoot);
            LogUtil.logVerbose("LayoutInflater", msg);
        } else {
            msg = String.format("[警告]inflate耗时%sms: , resource=%s, root=%s ,attachToRoot=%s", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start), resourceName, root, attachToRoot);
            LogUtil.logWarn("LayoutInflater", msg);
        }
        return view;
    }

}
