/*
 * Hooks SpaPaymentSuccessActivity in two ways. Click listeners passed to setOnClickListener are
 * wrapped in a DebouncedClickListener, and onCreate is timed and followed by a warning for each
 * intent extra. The two static methods keep no shared state.
 */
package com.lantavo.en.visaeurope.activity.spa;

import android.os.Bundle;
import android.view.View;

import com.lantavo.en.visaeurope.click.DebouncedClickListener;
import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class SpaPaymentSuccessHook {
    @Proxy(value = "setOnClickListener")
    @TargetClass("android.view.View")
    static void wrapOnClickListener(View view, View.OnClickListener onClickListener) {
        LogUtil.logVerbose("Aop", "onClickListener: " + onClickListener);
        // Only non-null listeners are wrapped, so setOnClickListener(null) still removes the
        // listener.
        view.setOnClickListener(onClickListener == null ? null : new DebouncedClickListener(onClickListener));
    }

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void traceOnCreate(SpaPaymentSuccessActivity activity, Bundle savedInstanceState) {
        long start = System.nanoTime();
        // The timed span is just the hooked onCreate body, run through Origin.callVoid; toMillis
        // then truncates the result, so 999,999 ns gives 0ms.
        com.hairysnow.lancet.base.Origin.callVoid();
        long elapsed = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        LogUtil.logWarn(activity.getClass().getSimpleName(),
                String.format("onCreate()耗时:%sms", elapsed));
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            Set<String> set = bundle.keySet();
            // A missing key set, or one with zero keys, skips the loop.
            if (set != null && set.size() > 0) {
                for (String key : set) {
                    LogUtil.logWarn(activity.getClass().getSimpleName(),
                            String.format("extra{%s = %s}", key, bundle.get(key)));
                }
            }
        }
    }
}
