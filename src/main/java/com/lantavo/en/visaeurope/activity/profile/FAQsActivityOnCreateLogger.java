/*
 * Wraps an activity's onCreate so that its original body runs through the twin method. It then
 * logs the elapsed milliseconds, and every intent extra as a key/value pair, as warnings under the
 * activity's simple class name. The Insert and TargetClass annotations aim it at onCreate for
 * AppCompatActivity.
 */
package com.lantavo.en.visaeurope.activity.profile;

import android.os.Bundle;

import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class FAQsActivityOnCreateLogger {

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void logOnCreate(FAQsActivity faqsActivity, Bundle bundle) {

        long start = System.nanoTime();
        // Only this call is timed; the elapsed nanoseconds are truncated to whole milliseconds, so
        // a 0.9 ms create logs as 0ms.
        faqsActivity.onCreate$___twin___(bundle);
        long cost = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        LogUtil.logWarn(faqsActivity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", cost));

        // log intent extra
        Bundle extras = faqsActivity.getIntent().getExtras();

        // A null extras bundle or an empty key set skips the per-extra logging entirely.
        if (extras != null) {
            Set<String> keys = extras.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    LogUtil.logWarn(faqsActivity.getClass().getSimpleName(), String.format("extra{%s = %s}", key, extras.get(key)));
                }
            }
        }
    }
}
