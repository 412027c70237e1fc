/*
 * Lancet proxy hooks for View.setOnClickListener and LayoutInflater.inflate; LoadFragment calls
 * them directly when it builds and wires its views. Listeners are logged and wrapped in a
 * DebouncedClickListener. Each inflation is timed together with its resource-name lookup, then
 * logged at verbose level below 100 ms and as a warning otherwise.
 */
package com.lantavo.dalvitra.modules.immersion.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.click.DebouncedClickListener;
import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.concurrent.TimeUnit;

/**
 * Lancet proxies: wrap click listeners and log layout inflation times.
 */
class ImmersionAopHooks {

    @Proxy("setOnClickListener")
    @TargetClass("android.view.View")
    static void setOnClickListenerWithLog(View view, View.OnClickListener l) {
        LogUtil.logVerbose("Aop", "onClickListener: " + l);
        // A null listener stays null rather than being wrapped, so clearing still works.
        view.setOnClickListener(l == null ? null : new DebouncedClickListener(l));
    }

    @Proxy("inflate")
    @TargetClass("android.view.LayoutInflater")
    static View inflateWithTiming(LayoutInflater inflater, @LayoutRes @Nullable int resource, ViewGroup root,
            boolean attachToRoot) {
        long start = System.nanoTime();
        View view = inflater.inflate(resource, root, attachToRoot);
        // If no context is found, the log shows the raw id instead of a name.
        String resourceName = String.valueOf(resource);
        // Without a root, the application instance provides the resources used to name the layout.
        @Nullable Context context = (root == null) ? MyApplication.getInstance() : root.getContext();
        if (context != null) {
            resourceName = context.getResources().getResourceName(resource);
        }

        // The measured time includes the name lookup. For example, 150 ms leads to a warning. The
        // printed number is measured again when the message is built, so it can be slightly larger
        // than this value.
        long mills = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        if (mills < 100) {
            LogUtil.logVerbose("LayoutInflater", String.format("inflate耗时%sms: , resource=%s, root=%s ,attachToRoot=%s",
                    TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start), resourceName, root, attachToRoot));
        } else {
            LogUtil.logWarn("LayoutInflater", String.format("[警告]inflate耗时%sms: , resource=%s, root=%s ,attachToRoot=%s",
                    TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start), resourceName, root, attachToRoot));
        }

        return view;
    }

}
