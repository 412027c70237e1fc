/*
 * Times SpaVoucherPurchaseActivity's onCreate and logs the result and each intent extra as
 * warnings. The activity's onCreate calls traceOnCreate directly, and traceOnCreate calls back
 * into onCreate$___twin___, which runs super.onCreate, so the superclass setup runs once inside
 * the timed span.
 */
package com.lantavo.en.visaeurope.activity.spa;

import android.os.Bundle;

import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class SpaVoucherPurchaseOnCreateHook {
    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void traceOnCreate(SpaVoucherPurchaseActivity activity, Bundle savedInstanceState) {
        long start = System.nanoTime();
        // Calling activity.onCreate here instead would re-enter this hook and recurse without end.
        activity.onCreate$___twin___(savedInstanceState);
        // The value is truncated to milliseconds, so 3,400,000 ns is logged as 3ms.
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
