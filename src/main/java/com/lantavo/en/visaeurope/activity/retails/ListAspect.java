/*
 * Times RetailsListActivity's onCreate through a Lancet insert and logs the result together with
 * every intent extra. The original body runs through Origin.callVoid between two nanoTime
 * readings. The elapsed time is truncated to whole milliseconds and logged at warn level under the
 * activity's simple class name. One warn line per extra key follows.
 */
package com.lantavo.en.visaeurope.activity.retails;

import android.os.Bundle;

import com.lantavo.dalvitra.utils.Logger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class ListAspect {
    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void logOnCreate(RetailsListActivity activity, Bundle savedInstanceState) {
        long begin = System.nanoTime();
        com.hairysnow.lancet.base.Origin.callVoid();
        long cost = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - begin);
        Logger.logWarn(activity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", cost));
        Bundle bundle = activity.getIntent().getExtras();
        if(bundle!=null){
            Set<String> set = bundle.keySet();
            if(set!=null&&set.size()>0){
                // bundle.get returns a value of any type, and %s formats it through its toString.
                for (String key: set) {
                    Logger.logWarn(activity.getClass().getSimpleName(), String.format("extra{%s = %s}",key,bundle.get(key)));
                }
            }
        }
    }
}
