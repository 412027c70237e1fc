/*
 * Measures how long the original onCreate of LoungeFacilityActivity takes and logs that time. It
 * then logs each extra of its launching intent. All lines are warnings tagged with the activity's
 * simple class name, and the annotations target onCreate in leaf subclasses of AppCompatActivity.
 */
package com.lantavo.en.visaeurope.activity.lounge;

import android.os.Bundle;

import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.Origin;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class LoungeFacilityActivityTrace {

    @Insert(mayCreateSuper = true, value = "onCreate")
    @TargetClass(scope = Scope.LEAF, value = "androidx.appcompat.app.AppCompatActivity")
    static void traceOnCreate(LoungeFacilityActivity activity, Bundle savedInstanceState) {
        long startNanos = System.nanoTime();
        // Origin.callVoid() runs the intercepted onCreate body, so the two nanoTime readings
        // bracket only that work.
        Origin.callVoid();
        long costMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);
        LogUtil.logWarn(activity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", costMillis));

        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            // An empty key set logs nothing more.
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    LogUtil.logWarn(activity.getClass().getSimpleName(), String.format("extra{%s = %s}", key, bundle.get(key))); //打印bundle中所有的键值对
                }
            }
        }
    }

}
