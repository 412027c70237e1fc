/*
 * Measures PasswordSetNewActivity's onCreate and logs the elapsed milliseconds and the keys of the
 * launching intent's extras. traceOnCreate is marked for insertion into onCreate of leaf
 * AppCompatActivity subclasses, with mayCreateSuper allowing an onCreate to be created. Here the
 * timed step is the activity's superOnCreate call with the saved state.
 */
package com.lantavo.en.visaeurope.activity.user;

import android.os.Bundle;

import com.lantavo.dalvitra.utils.Logger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class PasswordSetNewActivityTracer {

  @Insert(value = "onCreate", mayCreateSuper = true)
  @TargetClass(scope = Scope.LEAF, value = "androidx.appcompat.app.AppCompatActivity")
  static void traceOnCreate(PasswordSetNewActivity activityReference,
      Bundle savedInstanceState) {
    long start = System.nanoTime();
    // The saved state is passed through unchanged, and this is the only work between the two clock
    // reads.
    activityReference.superOnCreate(savedInstanceState);
    long onCreateCostTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
    Logger.logWarn(activityReference.getClass().getSimpleName(),
        String.format("onCreate()耗时:%sms", onCreateCostTime));

    Bundle extras = activityReference.getIntent().getExtras();
    // If the intent has no extras, getExtras() returns null and the key loop does not run.
    if (extras != null) {
      Set<String> keys = extras.keySet();
      if (keys != null && keys.size() > 0) {
        for (String key : keys) {
          // extras on this screen carry credentials, so only their keys are written to the log
          Logger.logWarn(activityReference.getClass().getSimpleName(),
              String.format("extra{%s = %s}", key, "******"));
        }
      }
    }
  }

}
