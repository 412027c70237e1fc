/*
 * Lancet proxy that stands in for calls to LayoutInflater.inflate(int, ViewGroup, boolean). It
 * runs the real inflate, turns the layout id into a resource name, and logs how long the call took
 * with root and attachToRoot. Calls under 100 ms are logged at verbose level and slower ones as a
 * warning.
 */
package com.lantavo.en.visaeurope.activity;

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

/**
 * LayoutInflater耗时统计
 *
 */
class LayoutInflateTimer {
    @Proxy("inflate")
    @TargetClass("android.view.LayoutInflater")
    static View inflateTimed(@LayoutRes LayoutInflater inflater, @Nullable int resource, ViewGroup root, boolean attachToRoot) {
        long globalStart = System.nanoTime();
        View viewResult = inflater.inflate(resource, root, attachToRoot);
        long duration;
        // Falls back to the decimal id. The context for the name lookup comes from root, or from
        // the application when root is null.
        String idName = String.valueOf(resource);
        Context context;
        if (root == null) {
            context = MyApplication.getInstance();
        } else {
            context = root.getContext();
        }
        if (context != null) {
            // getResourceName throws Resources.NotFoundException when the id does not name a
            // resource.
            idName = context.getResources().getResourceName(resource);
        }
        // The measured time includes the name lookup. The logged value is taken from a fresh clock
        // read, so it can be slightly above the value compared to 100.
        duration = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - globalStart);
        if (duration < 100) {
            LogUtil.logVerbose("LayoutInflater", String.format("inflate耗时%sms: , resource=%s, root=%s ,attachToRoot=%s", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - globalStart), idName, root, attachToRoot));
        } else {
            LogUtil.logWarn("LayoutInflater", String.format("[警告]inflate耗时%sms: , resource=%s, root=%s ,attachToRoot=%s", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - globalStart), idName, root, attachToRoot));
        }
        return viewResult;
    }

}
