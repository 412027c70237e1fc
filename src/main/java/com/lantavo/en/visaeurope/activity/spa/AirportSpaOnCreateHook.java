/*
 * Times each onCreate of AirportSpaActivity and then logs the elapsed milliseconds and every
 * intent extra as warnings, all tagged with the activity's simple class name. The Insert and
 * TargetClass annotations bind traceOnCreate to onCreate of leaf AppCompatActivity subclasses, and
 * the activity parameter type narrows it to this one screen.
 */
package com.lantavo.en.visaeurope.activity.spa;

import android.os.Bundle;

import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class AirportSpaOnCreateHook {

    // Logs how long onCreate took and the intent extras
    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void traceOnCreate(AirportSpaActivity activity, Bundle savedInstanceState) {
        long start = System.nanoTime();
        // The timing covers only the superOnCreate call, so the extras logging that follows is not
        // counted.
        activity.superOnCreate(savedInstanceState);
        // toMillis truncates, so 1,999,999 ns is logged as 1ms.
        long elapsed = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        LogUtil.logWarn(activity.getClass().getSimpleName(),
                String.format("onCreate()耗时:%sms", elapsed));
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            Set<String> set = bundle.keySet();
            if (set != null && set.size() > 0) {
                for (String key : set) {
                    LogUtil.logWarn(activity.getClass().getSimpleName(),
                            String.format("extra{%s = %s}", key, bundle.get(key)));
                }
            }
        }
    }
}
