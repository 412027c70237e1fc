/*
 * Measures how long an activity's onCreate body takes and logs that time, followed by every intent
 * extra, as warnings tagged with the activity's simple class name. The annotations mark the method
 * for insertion into onCreate of leaf subclasses of AppCompatActivity. The method runs the
 * original body through onCreate$___twin___ between two nanoTime readings.
 */
package com.lantavo.en.visaeurope.activity.register;

import android.content.Intent;
import android.os.Bundle;

import com.lantavo.dalvitra.utils.Logger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class ActivityTimingLogger {
    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(scope = Scope.LEAF, value = "androidx.appcompat.app.AppCompatActivity")
    static void logOnCreateTiming(RegisterPswActivity activity, Bundle savedInstanceState) {
        // The first reading is taken just before the original body runs, so the measured span
        // covers only that call.
        long start = System.nanoTime();
        activity.onCreate$___twin___(savedInstanceState);
        long end = System.nanoTime();

        Class<?> cls = activity.getClass();

        // toMillis truncates, so a difference of 12,900,000 ns is logged as 12ms.
        long timespanMs = TimeUnit.NANOSECONDS.toMillis(end - start);
        Logger.logWarn(cls.getSimpleName(), String.format("onCreate()耗时:%sms", timespanMs));

        Intent intent = activity.getIntent();
        Bundle extras = intent.getExtras();
        // getExtras returns null when the intent carries no extras, so that case logs nothing
        // further.
        if (extras != null) {
            Set<String> keys = extras.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key :
                        keys) {
                    // Logs one line per key as key = value, with each value read back through
                    // extras.get.
                    Logger.logWarn(cls.getSimpleName(), String.format("extra{%s = %s}", key, extras.get(key)));
                }
            }
        }


    }

}
