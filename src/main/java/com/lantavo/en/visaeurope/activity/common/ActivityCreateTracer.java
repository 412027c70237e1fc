/*
 * Times the onCreate of each leaf AppCompatActivity subclass and logs the result, then logs every
 * intent extra as a key and value pair. The Insert and TargetClass annotations place
 * logOnCreateTime into onCreate. mayCreateSuper lets the hook also apply where a class does not
 * override onCreate.
 */
package com.lantavo.en.visaeurope.activity.common;

import android.os.Bundle;

import com.lantavo.dalvitra.utils.Logger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class ActivityCreateTracer {

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void logOnCreateTime(AirportSearchActivity activity, Bundle savedInstanceState) {
        long startTime = System.nanoTime();
        // The twin call runs the activity's own onCreate body, so the measured time covers only
        // that work.
        activity.onCreate$___twin___(savedInstanceState);
        long costTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime);
        Logger.logWarn(activity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", costTime));

        // Extras are logged only after the original onCreate returns; when there is no extras
        // bundle, nothing more is logged.
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            Set<String> keySet = extras.keySet();
            if (keySet != null && keySet.size() > 0) {
                for (String key : keySet) {
                    Logger.logWarn(activity.getClass().getSimpleName(), String.format("extra{%s = %s}", key, extras.get(key)));
                }
            }
        }
    }
}
