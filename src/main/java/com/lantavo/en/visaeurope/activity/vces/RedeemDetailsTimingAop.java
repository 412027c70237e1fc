/*
 * Times RedeemDetailsActivity's onCreate and logs what it was started with. The hook runs the
 * activity's callSuperOnCreate, logs the elapsed milliseconds as a warning under the activity's
 * simple class name, then logs each intent extra as a key and value.
 */
package com.lantavo.en.visaeurope.activity.vces;

import android.os.Bundle;

import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class RedeemDetailsTimingAop {

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void timeOnCreate(RedeemDetailsActivity target, Bundle savedInstanceState) {
        long time = System.nanoTime();
        target.callSuperOnCreate(savedInstanceState);
        // toMillis truncates, so 1,999,999 ns elapsed is logged as 1ms.
        long elapsed = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - time);
        LogUtil.logWarn(target.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", elapsed));
        Bundle bundle = target.getIntent().getExtras();
        // An activity started without extras logs only the timing line.
        if (bundle != null) {
            Set<String> keySet = bundle.keySet();
            if (keySet != null && keySet.size() > 0) {
                for (String key : keySet) {
                    Object o = bundle.get(key);
                    LogUtil.logWarn(target.getClass().getSimpleName(), String.format("extra{%s = %s}", key, o));
                }
            }
        }
    }
}
