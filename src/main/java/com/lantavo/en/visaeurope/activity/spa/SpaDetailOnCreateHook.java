/*
 * Measures how long SpaDetailActivity's onCreate takes and then writes each intent extra as a
 * warning, both tagged with the runtime class's simple name. The hook is bound to leaf
 * AppCompatActivity subclasses and typed to SpaDetailActivity, so only that activity gets this
 * wrapper.
 */
package com.lantavo.en.visaeurope.activity.spa;

import android.os.Bundle;

import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class SpaDetailOnCreateHook {
    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void traceOnCreate(SpaDetailActivity activity, Bundle savedInstanceState) {
        long start = System.nanoTime();
        // Only this call sits between the two nanoTime reads; the extras loop runs after the
        // measurement.
        activity.superOnCreate(savedInstanceState);
        long elapsed = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        LogUtil.logWarn(activity.getClass().getSimpleName(),
                String.format("onCreate()耗时:%sms", elapsed));
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            Set<String> set = bundle.keySet();
            if (set != null && set.size() > 0) {
                for (String key : set) {
                    LogUtil.logWarn(activity.getClass().getSimpleName(),
                            String.format("extra{%s = %s}", key, bundle.get(key)));
                }
            }
        }
    }
}
