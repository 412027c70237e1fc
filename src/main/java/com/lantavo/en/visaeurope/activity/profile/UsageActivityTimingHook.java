/*
 * Measures UsageActivity's onCreate and logs the elapsed milliseconds, then each intent extra, at
 * warning level with the activity's simple class name as tag. The annotations attach the method to
 * onCreate of leaf AppCompatActivity subclasses.
 */
package com.lantavo.en.visaeurope.activity.profile;

import android.os.Bundle;

import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class UsageActivityTimingHook {

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void logOnCreateTiming(UsageActivity target, Bundle savedInstanceState) {
        long start = System.nanoTime();
        // onCreate$___twin___ is invoked on the activity, so the timer covers just that onCreate
        // work.
        target.onCreate$___twin___(savedInstanceState);
        // Sub-millisecond durations log as 0 ms, because the conversion truncates, e.g. 800,000
        // ns.
        long cost = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

        LogUtil.logWarn(target.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", cost));
        Bundle extras = target.getIntent().getExtras();
        // An empty or missing bundle adds nothing after the timing line.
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
