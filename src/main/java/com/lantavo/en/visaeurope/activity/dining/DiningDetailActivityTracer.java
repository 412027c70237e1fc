/*
 * Wraps an activity's onCreate to time it: the wrapped body runs between two System.nanoTime()
 * reads, the difference is logged in whole milliseconds as a warning tagged with the activity's
 * simple class name, and then each intent extra is logged as one key/value line.
 */
package com.lantavo.en.visaeurope.activity.dining;

import android.os.Bundle;

import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class DiningDetailActivityTracer {

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void traceOnCreate(DiningDetailActivity target, Bundle bundle) {
        long start = System.nanoTime();

        // Runs the original onCreate body being wrapped, so the span between the two time reads
        // covers that body.
        com.hairysnow.lancet.base.Origin.callVoid();

        long end = System.nanoTime();
        long costTimeMs = TimeUnit.NANOSECONDS.toMillis(end - start);
        LogUtil.logWarn(target.getClass().getSimpleName(),
                String.format("onCreate()耗时:%sms", costTimeMs));

        Bundle extras = target.getIntent().getExtras();
        if (extras != null) {
            Set<String> keys = extras.keySet();
            if (keys == null || keys.size() <= 0) return;
            for (String key : keys) {
                LogUtil.logWarn(target.getClass().getSimpleName(),
                        String.format("extra{%s = %s}", key, extras.get(key)));
            }
        }
    }
}
