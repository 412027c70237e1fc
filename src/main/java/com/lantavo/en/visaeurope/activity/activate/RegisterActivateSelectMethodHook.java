/*
 * Logs the onCreate cost of RegisterActivateSelectMethodActivity in milliseconds, measured around
 * the original body, followed by one warning line per intent extra in the form extra{key = value}.
 */
package com.lantavo.en.visaeurope.activity.activate;

import android.os.Bundle;

import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class RegisterActivateSelectMethodHook {

    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    @Insert(value = "onCreate", mayCreateSuper = true)
    static void traceOnCreate(RegisterActivateSelectMethodActivity activity, Bundle savedInstanceState) {

        long startTime = System.nanoTime();

        // The original onCreate body runs here; everything after this line executes once that body
        // has returned.
        com.hairysnow.lancet.base.Origin.callVoid();

        // 耗时
        long costTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime);
        LogUtil.logWarn(activity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", costTime));

        // 打印传参
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            // Each key produces one line, in whatever order the Bundle's key set yields them.
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    LogUtil.logWarn(activity.getClass().getSimpleName(), String.format("extra{%s = %s}", key, bundle.get(key)));
                }
            }
        }
    }

}
