/*
 * Times FAQsAddActivity's onCreate, then writes the cost in milliseconds and each intent extra to
 * the warning log, tagged with the activity's simple class name. The annotations name onCreate of
 * leaf AppCompatActivity subclasses as the point where this static method is inserted.
 */
package com.lantavo.en.visaeurope.activity.profile;

import android.os.Bundle;

import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class FaqsAddActivityTimingHook {

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void logOnCreateTiming(FAQsAddActivity target, Bundle savedInstanceState) {
        long start = System.nanoTime();
        // onCreate$___twin___ is called on the activity itself, so only the activity's own
        // onCreate work falls inside the timed span.
        target.onCreate$___twin___(savedInstanceState);
        // The nanosecond difference is truncated to whole milliseconds, so 7,900,000 ns logs as 7
        // ms and anything under 1 ms logs as 0.
        long cost = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

        LogUtil.logWarn(target.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", cost));
        Bundle extras = target.getIntent().getExtras();
        // A missing or empty extras bundle leaves the timing line as the only output.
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
