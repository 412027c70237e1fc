/*
 * Performance hooks for LoadingActivity and MMKVManager. The onCreate insert times
 * LoadingActivity.superOnCreate and logs the duration and every Intent extra as warnings. The
 * encode proxy times LoadingActivity.encodeValue, logs the key, value and elapsed milliseconds at
 * verbose level, and returns the boolean it produced.
 */
package com.lantavo.en.visaeurope.activity;

import android.os.Bundle;

import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 性能检测切面Hook
 *
 */
class PerformanceHooks {
    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void traceOnCreate(final LoadingActivity callee, Bundle savedInstanceState) {
        long start = System.nanoTime();
        // Delegates to LoadingActivity.superOnCreate, and the timing covers only that call.
        callee.superOnCreate(savedInstanceState);
        long duration = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        LogUtil.logWarn(callee.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", duration));
        Bundle extras = callee.getIntent().getExtras();
        if (extras != null) {
            Set<String> set = extras.keySet();
            if (set != null && set.size() > 0) {
                for (String key : set) {
                    LogUtil.logWarn(callee.getClass().getSimpleName(), String.format("extra{%s = %s}", key, extras.get(key)));
                }
            }
        }
    }

    @Proxy("encode")
    @TargetClass("com.lantavo.dalvitra.manager.MMKVManager")
    static boolean traceEncode(String key, Object value) {

        long start = System.nanoTime();
        // The returned boolean is passed back unchanged to the original caller of encode.
        boolean ret = LoadingActivity.encodeValue(key,value);
        // Time is read when the message is built, after encodeValue returns, so it spans that
        // call.
        LogUtil.logVerbose("MMKVManager", String.format("encode耗时%sms, key=%s, object=%s", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start), key, value));

        return ret;
    }
}
