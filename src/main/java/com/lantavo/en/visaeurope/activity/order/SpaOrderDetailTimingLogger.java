/*
 * Wraps an activity's onCreate, declared as an insert into AppCompatActivity's onCreate for leaf
 * subclasses, with a timing probe: it reads nanoTime, runs the origin call, then logs the elapsed
 * milliseconds and each Intent extra as warnings tagged with the activity's simple class name.
 */
package com.lantavo.en.visaeurope.activity.order;

import android.os.Bundle;

import com.lantavo.dalvitra.utils.Logger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class SpaOrderDetailTimingLogger {

    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    @Insert(value = "onCreate", mayCreateSuper = true)
    static void logOnCreate(SpaOrderDetailActivity activity, Bundle savedInstanceState) {
        long startTime = System.nanoTime();
        com.hairysnow.lancet.base.Origin.callVoid(); // origin call
        // toMillis truncates, so an onCreate taking 1,900,000 ns is logged as 1ms.
        long estimatedTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime);
        Logger.logWarn(activity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", estimatedTime));

        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            // A null bundle or an empty key set logs no extras; each value is printed through
            // String.format's %s.
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    Logger.logWarn(activity.getClass().getSimpleName(), String.format("extra{%s = %s}", key, bundle.get(key)));
                }
            }
        }
    }

}
