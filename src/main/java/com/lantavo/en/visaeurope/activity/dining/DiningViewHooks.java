/*
 * Holds two timing hooks: inflateTimed stands in for LayoutInflater.inflate calls and logs each
 * inflation's duration with the layout's resource name, and traceOnCreate wraps
 * DiningDiscountDetailsActivity's onCreate, logging its duration and every intent extra as
 * warnings.
 */
package com.lantavo.en.visaeurope.activity.dining;

import android.content.Context;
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

class DiningViewHooks {

    /**
     * 统计LayoutInflater.inflate的耗时并输出日志
     */
    @Proxy("inflate")
    @TargetClass("android.view.LayoutInflater")
    static View inflateTimed(@LayoutRes LayoutInflater inflater, @LayoutRes @Nullable int resource, ViewGroup root, boolean attachToRoot) {
        long start = System.nanoTime();

        // The real inflate runs first and its view is returned unchanged; the rest only builds the
        // log line.
        View mView = inflater.inflate(resource, root, attachToRoot);

        String resourceName = String.valueOf(resource);
        Context context;
        // Without a root the application instance supplies the resources used to turn the id into
        // a name; if that context is null the name stays the decimal id string.
        if (root == null) {
            context = MyApplication.getInstance();
        } else {
            context = root.getContext();
        }
        if (context != null) resourceName = context.getResources().getResourceName(resource);

        long end = System.nanoTime();
        long costTimeMs = TimeUnit.NANOSECONDS.toMillis(end - start);
        // The threshold tests costTimeMs, but each message recomputes elapsed time from start, so
        // the logged figure can exceed the tested one; 99 ms logs at verbose level, 100 ms or more
        // logs a warning.
        if (costTimeMs < 100) {
            LogUtil.logVerbose("LayoutInflater", String.format("inflate耗时%sms: , resource=%s, root=%s ,attachToRoot=%s",
                    TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start), resourceName, root, attachToRoot));
        } else {
            LogUtil.logWarn("LayoutInflater", String.format("[警告]inflate耗时%sms: , resource=%s, root=%s ,attachToRoot=%s",
                    TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start), resourceName, root, attachToRoot));
        }

        return mView;
    }

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void traceOnCreate(DiningDiscountDetailsActivity target, Bundle bundle) {
        long start = System.nanoTime();

        // Calls the activity's onCreate$___twin___, which runs the superclass onCreate inside the
        // timed span.
        target.onCreate$___twin___(bundle);

        long end = System.nanoTime();
        long costTimeMs = TimeUnit.NANOSECONDS.toMillis(end - start);
        LogUtil.logWarn(target.getClass().getSimpleName(),
                String.format("onCreate()耗时:%sms", costTimeMs));

        Bundle extras = target.getIntent().getExtras();
        if (extras != null) {
            Set<String> keys = extras.keySet();
            if (keys == null || keys.size() <= 0) return;
            for (String key : keys) {
                LogUtil.logWarn(target.getClass().getSimpleName(),
                        String.format("extra{%s = %s}", key, extras.get(key)));
            }
        }
    }
}
