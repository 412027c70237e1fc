/*
 * Measures how long FavourActivity's onCreate takes and logs it at warning level, followed by one
 * line per intent extra, all tagged with the activity's simple class name. The annotations attach
 * the hook to onCreate of leaf AppCompatActivity subclasses.
 */
package com.lantavo.en.visaeurope.activity.profile;

import android.os.Bundle;

import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class FavourActivityTimingHook {

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void logOnCreateTiming(FavourActivity target, Bundle savedInstanceState) {
        long start = System.nanoTime();
        target.onCreate$___twin___(savedInstanceState);
        // The conversion truncates rather than rounds, so 12,600,000 ns is reported as 12 ms.
        long cost = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

        LogUtil.logWarn(target.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", cost));
        Bundle extras = target.getIntent().getExtras();
        // The timing line is logged first, so it appears even when there are no extras to list.
        if (null != extras) {
            Set<String> keys = extras.keySet();
            if (null != keys && keys.size() > 0) {
                for (String key : keys) {
                    // Each extra is printed as "extra{key = value}", with the value formatted as a
                    // string.
                    LogUtil.logWarn(target.getClass().getSimpleName(), String.format("extra{%s = %s}", key, extras.get(key)));
                }
            }
        }

    }
}
