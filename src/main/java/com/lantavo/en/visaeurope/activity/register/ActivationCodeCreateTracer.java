/*
 * Measures how long RegisterActivationCodeNewActivity takes in onCreateOriginal and logs it at
 * warn level, then logs the name of each Intent extra. The Insert and TargetClass annotations name
 * onCreate of leaf AppCompatActivity subclasses as where traceOnCreate goes.
 */
package com.lantavo.en.visaeurope.activity.register;

import android.os.Bundle;

import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class ActivationCodeCreateTracer {

    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(scope = Scope.LEAF, value = "androidx.appcompat.app.AppCompatActivity")
    static void traceOnCreate(RegisterActivationCodeNewActivity target, Bundle savedInstanceState) {
        long beginTime = System.nanoTime();
        // 执行原始的 onCreate
        target.onCreateOriginal(savedInstanceState);
        // The conversion truncates, so 2,700,000 ns of work is logged as 2ms.
        long costTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - beginTime);
        LogUtil.logWarn(target.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", costTime));

        // 打印页面所携带的参数名
        Bundle args = target.getIntent().getExtras();
        // With no extras or an empty key set nothing follows the timing line; only key names are
        // logged, never their values.
        if (args != null) {
            Set<String> keys = args.keySet();
            if (keys != null && keys.size() > 0) {
                for (String key : keys) {
                    LogUtil.logWarn(target.getClass().getSimpleName(), String.format("extra{%s}", key));
                }
            }
        }
    }
}
