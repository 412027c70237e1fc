/*
 * Times NotificationsActivity's onCreate and logs the result in milliseconds, followed by the
 * intent's extras one per line, at warning level under the activity's simple class name. The
 * annotations target onCreate of leaf AppCompatActivity subclasses.
 */
package com.lantavo.en.visaeurope.activity.profile;

import android.os.Bundle;

import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class NotificationsActivityTimingHook {

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void logOnCreateTiming(NotificationsActivity target, Bundle savedInstanceState) {
        long start = System.nanoTime();
        // The span measured is the Origin.callVoid() call, where the original onCreate body
        // executes.
        com.hairysnow.lancet.base.Origin.callVoid();
        // The conversion drops the fraction, so 2,500,000 ns is reported as 2 ms.
        long cost = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

        LogUtil.logWarn(target.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", cost));
        Bundle extras = target.getIntent().getExtras();
        // When there are no extras, the duration line is the only output.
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
