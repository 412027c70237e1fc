/*
 * Holds three cross-cutting hooks. timeInflate replaces LayoutInflater.inflate calls with a timed
 * call that logs the layout's resource name, root and attach flag. wrapClickListener replaces
 * View.setOnClickListener calls so that listeners are wrapped in DebouncedClickListener.
 * timeOnCreate times VcesActivity's onCreate and logs its intent extras.
 */
package com.lantavo.en.visaeurope.activity.vces;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.click.DebouncedClickListener;
import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class ViewAopProxies {
    /**
     * Inflations taking at least this many milliseconds are logged as warnings, faster ones as
     * verbose.
     */
    private static final long MIN_VIEW_CREATE_TIME_SPAN = 100L;//超过该阈值则认为创建时间过长

    @Proxy("inflate")
    @TargetClass("android.view.LayoutInflater")
    static View timeInflate(@LayoutRes LayoutInflater inflater, @Nullable int resource, ViewGroup root, boolean attachToRoot) {
        long time = System.nanoTime();
        final View v = inflater.inflate(resource, root, attachToRoot);
        String id = String.valueOf(resource);
        // The resource name is looked up through the root's context, or through the application
        // when root is null; the numeric id stays in the log only if that context is null.
        Context context = root == null ? MyApplication.getInstance() : root.getContext();
        if (context != null) {
            id = context.getResources().getResourceName(resource);
        }
        // Both values are taken after the name lookup, so the logged time includes it; span is
        // read a moment later and is the one printed, while elapsed picks the log level.
        long elapsed = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - time);
        long span = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - time);
        // For example, 99 ms logs verbose and 100 ms logs a warning.
        if (elapsed < MIN_VIEW_CREATE_TIME_SPAN) {
            LogUtil.logVerbose("LayoutInflater", String.format("inflate耗时%sms: , resource=%s, root=%s ,attachToRoot=%s", span, id, root, attachToRoot));
        } else {
            LogUtil.logWarn("LayoutInflater", String.format("[警告]inflate耗时%sms: , resource=%s, root=%s ,attachToRoot=%s", span, id, root, attachToRoot));
        }
        return v;
    }

    @Proxy("setOnClickListener")
    @TargetClass("android.view.View")
    static void wrapClickListener(View target, View.OnClickListener onClickListener) {
        LogUtil.logVerbose("Aop", "onClickListener: " + onClickListener);
        // Every listener set through this call is replaced by a debouncing wrapper, so clicks on
        // all views go through DebouncedClickListener. A null listener is set as it is, which
        // clears the view's listener.
        target.setOnClickListener(onClickListener == null ? null : new DebouncedClickListener(onClickListener));
    }

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void timeOnCreate(VcesActivity target, Bundle savedInstanceState) {
        long time = System.nanoTime();
        // Runs VcesActivity's callSuperOnCreate inside the timing, then logs the extras as key and
        // value.
        target.callSuperOnCreate(savedInstanceState);
        long elapsed = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - time);
        LogUtil.logWarn(target.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", elapsed));
        Bundle bundle = target.getIntent().getExtras();
        if (bundle != null) {
            Set<String> keySet = bundle.keySet();
            if (keySet != null && keySet.size() > 0) {
                for (String key : keySet) {
                    Object o = bundle.get(key);
                    LogUtil.logWarn(target.getClass().getSimpleName(), String.format("extra{%s = %s}", key, o));
                }
            }
        }
    }
}
