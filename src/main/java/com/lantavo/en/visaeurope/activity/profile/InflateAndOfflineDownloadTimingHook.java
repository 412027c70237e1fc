/*
 * Wraps LayoutInflater.inflate calls and OfflineDownloadActivity's onCreate with timers. The
 * inflate proxy returns the view unchanged after logging the layout's resource name, the root and
 * the attach flag, at verbose or warning level depending on elapsed time. The onCreate hook logs
 * its duration and each intent extra at warning level under the activity's simple class name.
 */
package com.lantavo.en.visaeurope.activity.profile;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class InflateAndOfflineDownloadTimingHook {

    @Proxy(value = "inflate")
    @TargetClass(value = "android.view.LayoutInflater")
    static View inflateWithTiming(@LayoutRes LayoutInflater target, @Nullable int resource, ViewGroup root, boolean attachToRoot) {
        long start = System.nanoTime();
        View view = target.inflate(resource, root, attachToRoot);
        String resName = String.valueOf(resource);
        // With no root, the application instance supplies the resources that turn the id into a
        // name; the numeric id string is kept only when that context is null.
        Context context = root == null ? MyApplication.getInstance() : root.getContext();
        if (null != context) {
            Resources resources = context.getResources();
            // Android's getResourceName throws Resources.NotFoundException for an id these
            // resources do not know, and at this point the view has already been inflated.
            resName = resources.getResourceName(resource);
        }
        // The measured span covers inflation plus the name lookup; a result of 99 ms logs at
        // verbose level, and 100 ms logs a warning.
        long inflateTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        // Slow inflations (100 ms or more) are logged as a warning
        if (inflateTime < 100) {
            // The millisecond figure in the message is read from the clock again, so it can be
            // slightly higher than the value that chose the log level.
            LogUtil.logVerbose("LayoutInflater", String.format("inflate耗时%sms: , resource=%s, root=%s ,attachToRoot=%s", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start), resName, root, attachToRoot));
        } else {
            LogUtil.logWarn("LayoutInflater", String.format("[警告]inflate耗时%sms: , resource=%s, root=%s ,attachToRoot=%s", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start), resName, root, attachToRoot));
        }
        return view;
    }

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void logOnCreateTiming(OfflineDownloadActivity target, Bundle savedInstanceState) {
        long start = System.nanoTime();
        target.onCreate$___twin___(savedInstanceState);
        // The difference is truncated to whole milliseconds, e.g. 12,600,000 ns becomes 12 ms.
        long cost = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

        LogUtil.logWarn(target.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", cost));
        Bundle extras = target.getIntent().getExtras();
        if (null != extras) {
            Set<String> keys = extras.keySet();
            if (null != keys && keys.size() > 0) {
                for (String key : keys) {
                    LogUtil.logWarn(target.getClass().getSimpleName(), String.format("extra{%s = %s}", key, extras.get(key)));
                }
            }
        }

    }
}
