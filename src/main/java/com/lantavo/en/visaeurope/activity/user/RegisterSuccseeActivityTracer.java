/*
 * Times RegisterSuccseeActivity's onCreate by calling onCreate$___twin___, which runs the
 * superclass onCreate. It then logs the elapsed milliseconds and each extra of the launching
 * intent together with its value. The activity's own onCreate only calls traceOnCreate, so this is
 * where super.onCreate actually runs.
 */
package com.lantavo.en.visaeurope.activity.user;

import android.os.Bundle;

import com.lantavo.dalvitra.utils.Logger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class RegisterSuccseeActivityTracer {

  @Insert(value = "onCreate", mayCreateSuper = true)
  @TargetClass(scope = Scope.LEAF, value = "androidx.appcompat.app.AppCompatActivity")
  static void traceOnCreate(RegisterSuccseeActivity activityReference,
      Bundle savedInstanceState) {
    long start = System.nanoTime();
    activityReference.onCreate$___twin___(savedInstanceState);
    // toMillis truncates, so 2,700,000 ns is logged as 2 ms.
    long onCreateCostTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
    Logger.logWarn(activityReference.getClass().getSimpleName(),
        String.format("onCreate()耗时:%sms", onCreateCostTime));

    Bundle extras = activityReference.getIntent().getExtras();
    if (extras != null) {
      Set<String> keys = extras.keySet();
      if (keys != null && keys.size() > 0) {
        for (String key : keys) {
          // the password extra is never written to the log in plain text
          Object value = "password".equals(key) ? "******" : extras.get(key);
          Logger.logWarn(activityReference.getClass().getSimpleName(),
              String.format("extra{%s = %s}", key, value));
        }
      }
    }
  }

}
