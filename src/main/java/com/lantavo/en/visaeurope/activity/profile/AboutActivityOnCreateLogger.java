/*
 * Wraps an activity's onCreate so that the original body runs through the twin method. It then
 * logs how long that body took in milliseconds, and each intent extra as a key/value pair, as
 * warnings tagged with the activity's simple class name. The Insert and TargetClass annotations
 * aim it at onCreate for AppCompatActivity.
 */
package com.lantavo.en.visaeurope.activity.profile;

import android.os.Bundle;

import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class AboutActivityOnCreateLogger {

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void logOnCreate(AboutActivity aboutActivity, Bundle bundle) {

        long start = System.nanoTime();
        // The twin call runs the activity's original onCreate body, so the timing brackets only
        // that call and not the extra logging below.
        aboutActivity.onCreate$___twin___(bundle);
        long cost = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        LogUtil.logWarn(aboutActivity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", cost));

        // log intent extra
        Bundle extras = aboutActivity.getIntent().getExtras();

        // getExtras can return null when the intent carries no extras, so nothing is logged in
        // that case.
        if (extras != null) {
            Set<String> keys = extras.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    LogUtil.logWarn(aboutActivity.getClass().getSimpleName(), String.format("extra{%s = %s}", key, extras.get(key)));
                }
            }
        }
    }
}
