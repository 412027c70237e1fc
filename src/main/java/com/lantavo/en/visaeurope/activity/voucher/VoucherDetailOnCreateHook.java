/*
 * Measures how long the activity's onCreate takes and logs it, then logs each intent extra as a
 * key/value pair, all at warning level and tagged with the activity's simple class name. The
 * Lancet Insert annotation wraps onCreate, with TargetClass naming leaf AppCompatActivity
 * subclasses.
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
class VoucherDetailOnCreateHook {

  @Insert(value = "onCreate", mayCreateSuper = true)
  @TargetClass(scope = Scope.LEAF, value = "androidx.appcompat.app.AppCompatActivity")
  static void traceOnCreate(VoucherDetailActivity activity, Bundle savedInstanceState) {
    long start = System.nanoTime();
    // Origin.callVoid runs the wrapped onCreate body here, so only that body falls between the two
    // clock reads.
    com.hairysnow.lancet.base.Origin.callVoid();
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
