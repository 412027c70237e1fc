/*
 * Wraps CardAddVisitActivity's onCreate$___twin___ in a nanoTime stopwatch and logs the result.
 * Afterwards it writes every extra key of the launching intent to the log. The extras are read
 * only after the wrapped call has returned, and both log lines are tagged with the activity's
 * simple class name.
 */
package com.lantavo.en.visaeurope.activity.card;

import android.os.Bundle;

import com.lantavo.dalvitra.utils.Logger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Lancet insert on onCreate of leaf AppCompatActivity subclasses. It wraps CardAddVisitActivity's
 * onCreate$___twin___, logs how long that call took, then logs every intent extra key at error level.
 */
class CardAddVisitActivityTracer {

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(scope = Scope.LEAF, value = "androidx.appcompat.app.AppCompatActivity")
    static void traceOnCreate(CardAddVisitActivity instance, Bundle savedInstanceState) {
        long startNanoTime = System.nanoTime();
        instance.onCreate$___twin___(savedInstanceState);
        long endNanoTime = System.nanoTime();

        // Conversion truncates toward zero. For example, 1,500,000 ns logs as 1 ms, and anything
        // under one millisecond logs as 0 ms.
        long totalMills = TimeUnit.NANOSECONDS.toMillis(endNanoTime - startNanoTime);
        Logger.logError(instance.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", totalMills));

        // Null when the intent has no extras, so nothing beyond the timing line is written.
        Bundle extras = instance.getIntent().getExtras();
        if (extras != null) {
            Set<String> keys = extras.keySet();
            if (keys != null && keys.size() > 0) {
                Iterator<String> iterator = keys.iterator();
                String next = null;
                while (iterator.hasNext()) {
                    next = iterator.next();
                    // Only the key is logged, one line per key, in the key set's iteration order.
                    Logger.logError(instance.getClass().getSimpleName(), String.format("extra{%s}", next));
                }

            }
        }


    }
}
