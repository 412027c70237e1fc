/*
 * Logs how long creation takes and what extras the activity received. traceOnCreate is annotated
 * for insertion into onCreate of leaf AppCompatActivity subclasses. It times Origin.callVoid()
 * between two nanoTime readings and logs the milliseconds under the activity's simple class name.
 * It then logs each extra in the activity's intent as key = value.
 */
package com.lantavo.en.visaeurope.activity.order;

import android.os.Bundle;

import com.lantavo.dalvitra.utils.Logger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class LimousineOrderDetailHook {

    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    @Insert(value = "onCreate", mayCreateSuper = true)
    static void traceOnCreate(final LimousineOrderDetailActivity activity, Bundle savedInstanceState) {
        long curr = System.nanoTime();
        com.hairysnow.lancet.base.Origin.callVoid();
        // The nanosecond difference is truncated to whole milliseconds, so 7,800,000 ns is logged
        // as 7 ms.
        curr = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - curr);
        Logger.logError(activity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", curr));
        Bundle extras = activity.getIntent().getExtras();
        // A missing bundle or an empty key set skips the per-extra lines.
        if (extras != null) {
            final Set<String> keys = extras.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    Logger.logError(activity.getClass().getSimpleName(), String.format("extra{%s = %s}", key, extras.get(key)));
                }
            }
        }
    }

}
