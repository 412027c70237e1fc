/*
 * Times VouchersActivity's onCreate and logs the milliseconds, then logs each intent extra, tagged
 * with the activity's simple class name. VouchersActivity.onCreate calls traceOnCreate directly,
 * and traceOnCreate calls back into onCreateOriginal.
 */
package com.lantavo.en.visaeurope.activity.voucher;

import android.os.Bundle;

import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 测时用
 */
class VouchersOnCreateHook {

  @Insert(value = "onCreate", mayCreateSuper = true)
  @TargetClass(scope = Scope.LEAF, value = "androidx.appcompat.app.AppCompatActivity")
  static void traceOnCreate(VouchersActivity activity, Bundle savedInstanceState) {
    long start = System.nanoTime();
    // The activity's super.onCreate runs only through this call, so it is the part being timed.
    activity.onCreateOriginal(savedInstanceState);
    long duration = System.nanoTime() - start;
    // toMillis truncates, so 1,999,999 ns is logged as 1ms.
    long millis = TimeUnit.NANOSECONDS.toMillis(duration);
    LogUtil.logWarn(activity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", millis));
    Bundle extras = activity.getIntent().getExtras();
    if (extras != null) {
      Set<String> keys = extras.keySet();
      if (keys != null && keys.size() > 0) {
        for (String key : keys) {
          LogUtil
              .logWarn(activity.getClass().getSimpleName(),
                  String.format("extra{%s = %s}", key, extras.get(key)));
        }
      }
    }
  }
}
