/*
 * Two Lancet hooks that log timing. The onCreate hook for the payment-cards activity times the
 * activity's onCreate$___twin___ and then logs every launch-intent extra. The inflate proxy stands
 * in for LayoutInflater.inflate calls: it performs the inflation, resolves the layout's resource
 * name and logs the elapsed time at verbose or warning level. The view is returned as inflated.
 */
package com.lantavo.en.visaeurope.activity.payment;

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

class PaymentLifecycleHooks {
    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void logOnCreateTime(MyPaymentCardsActivity activity, Bundle savedInstanceState) {
        long startNanos = System.nanoTime();
        // Only this call is timed, so logging the extras below does not count toward the reported
        // duration.
        activity.onCreate$___twin___(savedInstanceState);
        long execDuration = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);
        LogUtil.logWarn(activity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", execDuration));

        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            Set<String> extraKeys = extras.keySet();
            if (extraKeys != null && extraKeys.size() > 0) {
                for (String key : extraKeys) {
                    LogUtil.logWarn(activity.getClass().getSimpleName(), String.format("extra{%s = %s}", key, extras.get(key)));
                }
            }
        }
    }

    @Proxy("inflate")
    @TargetClass("android.view.LayoutInflater")
    static View logInflateTime(LayoutInflater inflater, @LayoutRes int resource, @Nullable ViewGroup root, boolean attachToRoot) {
        long startNanos = System.nanoTime();
        View view = inflater.inflate(resource, root, attachToRoot);
        // Starts as the numeric id, so a message can still be built when no Context is available.
        String resourceName = String.valueOf(resource);
        Context context;
        // With no root view the application instance supplies the resources; otherwise the root's
        // own context is used.
        if (null == root) {
            context = MyApplication.getInstance();
        } else {
            context = root.getContext();
        }
        if (null != context) {
            resourceName = context.getResources().getResourceName(resource);
        }
        // This duration covers the resource-name lookup as well as inflation. Under 100ms (for
        // example 99) logs at verbose; 100ms or more logs the warning form.
        long execDuration = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);
        if (execDuration < 100) {
            // The message measures elapsed time again instead of reusing execDuration, so the
            // printed value can be slightly above the one that chose the level.
            LogUtil.logVerbose("LayoutInflater", String.format("inflate耗时%sms: , resource=%s, root=%s ,attachToRoot=%s", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos), resourceName, root, attachToRoot));
        } else {
            LogUtil.logWarn("LayoutInflater", String.format("[警告]inflate耗时%sms: , resource=%s, root=%s ,attachToRoot=%s", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos), resourceName, root, attachToRoot));
        }

        return view;
    }
}
