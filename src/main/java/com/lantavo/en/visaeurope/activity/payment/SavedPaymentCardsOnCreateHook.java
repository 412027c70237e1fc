/*
 * Wraps the saved-cards activity's onCreate: Lancet's Origin.callVoid() runs the original method
 * between two nanoTime readings, the duration is logged as a warning in milliseconds, and the
 * launch intent's extras follow one per line.
 */
package com.lantavo.en.visaeurope.activity.payment;

import android.os.Bundle;

import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class SavedPaymentCardsOnCreateHook {
    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void logOnCreateTime(MySavedPaymentCardsActivity activity, Bundle savedInstanceState) {
        long startNanos = System.nanoTime();
        // Only this original call is timed; the extras logging below comes after the second
        // reading.
        com.hairysnow.lancet.base.Origin.callVoid();
        long execDuration = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);
        LogUtil.logWarn(activity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", execDuration));
        // A null extras bundle or an empty key set skips the loop, so an intent without extras
        // adds no lines.
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            Set<String> extraKeys = extras.keySet();
            if (extraKeys != null && extraKeys.size() > 0) {
                for (String key : extraKeys) {
                    LogUtil.logWarn(activity.getClass().getSimpleName(), String.format("extra{%s = %s}", key, extras.get(key)));
                }
            }
        }
    }
}
