/*
 * Times TransportOrderDetailActivity's onCreate by calling its onCreate$___twin___ method directly
 * between two nanoTime readings, then logs the elapsed milliseconds and each Intent extra as
 * warnings tagged with the activity's simple class name.
 */
package com.lantavo.en.visaeurope.activity.order;

import android.os.Bundle;

import com.lantavo.dalvitra.utils.Logger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class TransportOrderDetailTimingLogger {

    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    @Insert(value = "onCreate", mayCreateSuper = true)
    static void logOnCreate(TransportOrderDetailActivity activity, Bundle savedInstanceState) {
        long startTime = System.nanoTime();
        // The extras are read and logged only after the second reading, so that work is not
        // counted in the logged time.
        activity.onCreate$___twin___(savedInstanceState); // origin call
        long estimatedTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime);
        Logger.logWarn(activity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", estimatedTime));

        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    Logger.logWarn(activity.getClass().getSimpleName(), String.format("extra{%s = %s}", key, bundle.get(key)));
                }
            }
        }
    }
}
