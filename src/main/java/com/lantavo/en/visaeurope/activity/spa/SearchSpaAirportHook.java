/*
 * Combines two hooks for SearchSpaAirportActivity. Listeners passed to setOnClickListener are
 * replaced by a DebouncedClickListener wrapper, and onCreate is timed and followed by a warning
 * for each intent extra. The two methods share no state, and each runs on its own when its hooked
 * call site is reached.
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

class SearchSpaAirportHook {
    /**
     * A null listener stays null and any other listener is wrapped before it reaches the view.
     */
    @Proxy(value = "setOnClickListener")
    @TargetClass("android.view.View")
    static void wrapOnClickListener(View view, View.OnClickListener onClickListener) {
        LogUtil.logVerbose("Aop", "onClickListener: " + onClickListener);
        view.setOnClickListener(onClickListener == null ? null : new DebouncedClickListener(onClickListener));
    }

    /**
     * The stopwatch covers only superOnCreate, and the elapsed time is truncated to whole
     * milliseconds, so 2.7 ms is logged as 2ms.
     */
    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void traceOnCreate(SearchSpaAirportActivity activity, Bundle savedInstanceState) {
        long start = System.nanoTime();
        activity.superOnCreate(savedInstanceState);
        long elapsed = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        LogUtil.logWarn(activity.getClass().getSimpleName(),
                String.format("onCreate()耗时:%sms", elapsed));
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            Set<String> set = bundle.keySet();
            // A missing or empty key set logs nothing beyond the timing line.
            if (set != null && set.size() > 0) {
                for (String key : set) {
                    LogUtil.logWarn(activity.getClass().getSimpleName(),
                            String.format("extra{%s = %s}", key, bundle.get(key)));
                }
            }
        }
    }
}
