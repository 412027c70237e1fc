package com.lantavo.dalvitra.modules.base;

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

class AopHooks {

    @Proxy(value = "inflate")
    @TargetClass(value = "android.view.LayoutInflater")
    static View inflateTimed(@LayoutRes LayoutInflater layoutInflater, @Nullable int resource, ViewGroup root, boolean attachToRoot) {
        // Timing starts before inflation, so the measured span also covers the resource-name
        // lookup below.
        long startTime = System.nanoTime();
        View result = layoutInflater.inflate(resource, root, attachToRoot);
        String resourceName = String.valueOf(resource);
        // Without a root, the application instance supplies the Resources; the numeric id stays as
        // the name only if no context is found.
        Context context = root == null ? MyApplication.getInstance() : root.getContext();
        if (context != null) {
            resourceName = context.getResources().getResourceName(resource);
        }

        long millis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime);
        // Under 100 ms is logged at verbose level; 150 ms, for example, is logged as an error
        // marked as a warning.
        if (millis < 100) {
            LogUtil.logVerbose("LayoutInflater", String.format("inflate耗时%sms: , resource=%s, root=%s ,attachToRoot=%s", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime), resourceName, root, attachToRoot));
        } else {
            LogUtil.logError("LayoutInflater", String.format("[警告]inflate耗时%sms: , resource=%s, root=%s ,attachToRoot=%s", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime), resourceName, root, attachToRoot));
        }

        return result;
    }


    @Proxy(value = "setOnClickListener")
    @TargetClass(value = "android.view.View")
    static void setOnClickListenerLogged(View view, View.OnClickListener l) {
        LogUtil.logVerbose("Aop", "onClickListener: " + l);
        // A null listener is passed through unwrapped, so clearing a listener still works.
        view.setOnClickListener(l == null ? null : new DebouncedClickListener(l));
    }

}
