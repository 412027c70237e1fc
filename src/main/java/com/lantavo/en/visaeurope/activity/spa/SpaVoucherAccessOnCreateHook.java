/*
 * For SpaVoucherAccessActivity, onCreate runs inside a nanoTime stopwatch and its duration is
 * logged in whole milliseconds, followed by one warning per intent extra, all tagged with the
 * activity's simple class name.
 */
package com.lantavo.en.visaeurope.activity.spa;

import android.os.Bundle;

import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class SpaVoucherAccessOnCreateHook {
    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void traceOnCreate(SpaVoucherAccessActivity activity, Bundle savedInstanceState) {
        long start = System.nanoTime();
        // Origin.callVoid executes the hooked onCreate body; the code before and after this call
        // runs around that body.
        com.hairysnow.lancet.base.Origin.callVoid();
        long elapsed = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        LogUtil.logWarn(activity.getClass().getSimpleName(),
                String.format("onCreate()耗时:%sms", elapsed));
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            Set<String> set = bundle.keySet();
            if (set != null && set.size() > 0) {
                // Each extra is printed through String.format's %s, so a null value shows as
                // "null".
                for (String key : set) {
                    LogUtil.logWarn(activity.getClass().getSimpleName(),
                            String.format("extra{%s = %s}", key, bundle.get(key)));
                }
            }
        }
    }
}
