/*
 * Records how long NotificationDetailActivity's onCreate takes and writes that, plus each intent
 * extra, to the warning log under the activity's simple class name. The annotations place the
 * method at onCreate of leaf AppCompatActivity subclasses.
 */
package com.lantavo.en.visaeurope.activity.profile;

import android.os.Bundle;

import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class NotificationDetailActivityTimingHook {

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void logOnCreateTiming(NotificationDetailActivity target, Bundle savedInstanceState) {
        long start = System.nanoTime();
        // Origin.callVoid() is where the original onCreate body runs, so that work alone sits
        // between the two clock readings.
        com.hairysnow.lancet.base.Origin.callVoid();
        // Truncating conversion: 5,400,000 ns logs as 5 ms.
        long cost = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

        LogUtil.logWarn(target.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", cost));
        Bundle extras = target.getIntent().getExtras();
        // An absent or empty bundle produces no extra lines, only the timing line.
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
