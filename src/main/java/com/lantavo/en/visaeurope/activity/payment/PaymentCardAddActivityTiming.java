/*
 * Wraps an onCreate call with timing: it measures the Origin.callVoid() step in nanoseconds, logs
 * the elapsed milliseconds at warn level, then logs every intent extra, all tagged with the
 * activity's simple class name.
 */
package com.lantavo.en.visaeurope.activity.payment;

import android.os.Bundle;

import com.lantavo.dalvitra.utils.Logger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Logs how long onCreate() takes and the intent extras of the activity.
 */
class PaymentCardAddActivityTiming {

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void traceOnCreate(PaymentCardAddActivity activity, Bundle value) {
        final long start = System.nanoTime();
        com.hairysnow.lancet.base.Origin.callVoid();
        // nanoTime differences are truncated to whole milliseconds, so 1,999,999 ns elapsed logs
        // as 1ms.
        final long duration = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        Logger.logWarn(activity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", duration));

        // getExtras() is null when the intent carries no extras; otherwise each key is logged with
        // its value formatted by %s, so a null value prints as null.
        Bundle bundle = activity.getIntent().getExtras();
        if (null != bundle) {
            Set<String> set = bundle.keySet();
            if (null != set && set.size() > 0) {
                for (String key : set) {
                    Logger.logWarn(activity.getClass().getSimpleName(), String.format("extra{%s = %s}", key, bundle.get(key)));
                }
            }
        }

    }

}
