/*
 * Times ProductsSearchActivity's onCreate and writes the elapsed milliseconds plus each intent
 * extra to the warn log, tagged with the activity's simple class name. Lancet weaves it into
 * onCreate of leaf AppCompatActivity subclasses, creating the override when none exists.
 */
package com.lantavo.en.visaeurope.activity.common;

import android.os.Bundle;

import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.Origin;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class ProductsSearchCreateDelegate {

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void hookOnCreate(ProductsSearchActivity activity, Bundle bundle) {
        long nanoTime = System.nanoTime();
        // Only this call to the original onCreate body is timed.
        Origin.callVoid();
        long delay = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - nanoTime);
        LogUtil.logWarn(activity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", delay));
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            Set<String> keySet = extras.keySet();
            if (keySet != null && keySet.size() > 0) {
                for (String key : keySet) {
                    LogUtil.logWarn(activity.getClass().getSimpleName(), String.format("extra{%s = %s}", key, extras.get(key)));
                }
            }
        }
    }

}
