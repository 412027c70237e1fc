/*
 * Holds two call hooks for the UI layer. The inflate hook times each layout inflation, resolves
 * the resource name and logs at verbose level under 100 ms or at error level at or above it, then
 * returns the inflated view. The click hook logs every listener handed to View.setOnClickListener
 * and installs it wrapped in a DebouncedClickListener. A null listener is passed through as null.
 */
package com.lantavo.en.visaeurope.ui;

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

class LayoutInflaterAspect {

    // Times every inflate call; inflations taking 100 ms or more are logged as errors.
    @Proxy("inflate")
    @TargetClass("android.view.LayoutInflater")
    static View inflateWithTiming(@LayoutRes LayoutInflater inflater, @Nullable int resId, ViewGroup root, boolean attachToRoot) {
        final long startNanos = System.nanoTime();
        View result = inflater.inflate(resId, root, attachToRoot);
        String resourceName = String.valueOf(resId);
        // The parent's context is used when a root is given, otherwise the application instance.
        Context context = root == null ? MyApplication.getInstance() : root.getContext();
        if (context != null) {
            resourceName = context.getResources().getResourceName(resId);
        }
        final long thresholdTime = 100;
        if (TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos) < thresholdTime) {
            LogUtil.logVerbose("LayoutInflater",
                    String.format("inflate耗时%sms: , resource=%s, root=%s ,attachToRoot=%s",
                            TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos),
                            resourceName, root, attachToRoot));
        } else {
            LogUtil.logError("LayoutInflater",
                    String.format("[警告]inflate耗时%sms: , resource=%s, root=%s ,attachToRoot=%s",
                            TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos),
                            resourceName, root, attachToRoot));
        }

        return result;
    }

    // Wraps every click listener set on a view.
    @Proxy("setOnClickListener")
    @TargetClass("android.view.View")
    static void setOnClickListenerLogged(View view,View.OnClickListener listener) {
        // The listener is logged as given, before any wrapping.
        LogUtil.logVerbose("Aop", "onClickListener: " + listener);
        // Null is passed straight through, so clearing a listener still clears it instead of
        // installing a wrapper around nothing.
        view.setOnClickListener(listener == null ? null : new DebouncedClickListener(listener));
    }
}
