/*
 * Wraps LayoutInflater.inflate calls, as its @Proxy and @TargetClass annotations declare, to time
 * each inflation and log it with the layout's resource name. The inflated view is returned
 * unchanged, so callers get the same result as a direct inflate.
 */
package com.lantavo.en.visaeurope.adapter;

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

class InflateTimingProxy {

    @Proxy("inflate")
    @TargetClass("android.view.LayoutInflater")
    static View inflateTimed(@LayoutRes LayoutInflater inflater, @Nullable int resourceId, ViewGroup root, boolean attachToRoot) {
        long start = System.nanoTime();
        View view = inflater.inflate(resourceId, root, attachToRoot);
        String resourceName = String.valueOf(resourceId);
        // Without a root there is no view context, so the application instance supplies the
        // Resources that turn the numeric id into a name.
        Context context = root == null ? MyApplication.getInstance() : root.getContext();
        if (context != null) {
            resourceName = context.getResources().getResourceName(resourceId);
        }
        // The duration covers the name lookup as well as the inflate. Under 100 ms it is logged at
        // verbose level; at 100 ms or more, e.g. 120, it is logged as a warning.
        long elapsedMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        // the logged duration is measured again after the threshold value
        long loggedMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        if (elapsedMs < 100) {
            LogUtil.logVerbose("LayoutInflater", String.format("inflate\u8017\u65f6%sms: , resource=%s, root=%s ,attachToRoot=%s", loggedMs, resourceName, root, attachToRoot));
        } else {
            LogUtil.logWarn("LayoutInflater", String.format("[\u8b66\u544a]inflate\u8017\u65f6%sms: , resource=%s, root=%s ,attachToRoot=%s", loggedMs, resourceName, root, attachToRoot));
        }
        return view;
    }
}
