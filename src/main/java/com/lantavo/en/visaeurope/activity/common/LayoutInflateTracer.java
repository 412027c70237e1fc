/*
 * Replaces calls to LayoutInflater.inflate(int, ViewGroup, boolean) with a timed wrapper that
 * inflates the layout, resolves a readable resource name and logs the duration. The duration is
 * logged as a warning when it reaches 100 ms and as verbose output otherwise. The inflated view is
 * returned unchanged.
 */
package com.lantavo.en.visaeurope.activity.common;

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

class LayoutInflateTracer {
    @Proxy("inflate")
    @TargetClass("android.view.LayoutInflater")
    static View inflateTimed(LayoutInflater layoutInflater, @LayoutRes int resource, @Nullable ViewGroup root, boolean attachToRoot) {
        long startTime = System.nanoTime();

        View view = layoutInflater.inflate(resource, root, attachToRoot);

        // The numeric id is the fallback name. A context from root, or from the application when
        // root is null, turns it into a package:type/name string, and getResourceName throws if
        // the id is unknown.
        String resourceName = String.valueOf(resource);
        Context context = root == null ? MyApplication.getInstance() : root.getContext();
        if (context != null) {
            resourceName = context.getResources().getResourceName(resource);
        }
        // The measured time includes the name lookup, and each log call reads the clock again, so
        // the printed value can exceed time; a run of 130 ms takes the warning branch.
        long time = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime);
        if (time >= 100) {
            Logger.logWarn("LayoutInflater", String.format("[警告]inflate耗时%sms: , resource=%s, root=%s ,attachToRoot=%s",
                    TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime), resourceName, root, attachToRoot));
        } else {
            Logger.logVerbose("LayoutInflater", String.format("inflate耗时%sms: , resource=%s, root=%s ,attachToRoot=%s",
                    TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime), resourceName, root, attachToRoot));
        }
        return view;
    }
}
