package com.lantavo.en.visaeurope.activity.vces;

import android.os.Bundle;

import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Hook inserted into VcesResultsActivity.onCreate. It runs onCreate$___twin___, logs the time
 * taken in milliseconds, then logs each intent extra key with the type of its value.
 */
class VcesResultsTimingAop {

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void timeOnCreate(VcesResultsActivity target, Bundle savedInstanceState) {
        long time = System.nanoTime();
        target.onCreate$___twin___(savedInstanceState);
        long elapsed = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - time);
        LogUtil.logWarn(target.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", elapsed));
        Bundle bundle = target.getIntent().getExtras();
        if (bundle != null) {
            Set<String> keySet = bundle.keySet();
            if (keySet != null && keySet.size() > 0) {
                for (String key : keySet) {
                    // Extras such as intent_creditcard_no and intent_dpid are written to the log
                    // by key and value type only; their values are not logged.
                    Object o = bundle.get(key);
                    LogUtil.logWarn(target.getClass().getSimpleName(), String.format("extra{%s : %s}", key,
                            o == null ? "null" : o.getClass().getSimpleName()));
                }
            }
        }
    }

}
