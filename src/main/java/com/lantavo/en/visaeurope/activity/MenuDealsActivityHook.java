/*
 * Lancet insert that wraps MenuDealsActivity's onCreate. It measures the wrapped call in
 * milliseconds, logs that as a warning under the activity's simple name, and then logs every
 * Intent extra key with its value.
 */
package com.lantavo.en.visaeurope.activity;

import android.os.Bundle;

import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * MenuDealsActivity Hook
 */
class MenuDealsActivityHook {
    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void traceOnCreate(final MenuDealsActivity callee, Bundle savedInstanceState) {
        long start = System.nanoTime();
        // Runs the original onCreate body. Only this call is inside the timed interval.
        com.hairysnow.lancet.base.Origin.callVoid();
        long duration = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        LogUtil.logWarn(callee.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", duration));
        // Read after onCreate, so extras are logged whether or not onCreate changed the Intent. A
        // missing or empty bundle skips the loop.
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
}
