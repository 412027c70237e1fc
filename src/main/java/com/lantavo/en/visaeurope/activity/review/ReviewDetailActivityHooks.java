/*
 * Holds two Lancet hooks. One reroutes View.setOnClickListener calls so that non-null listeners
 * are wrapped in DebouncedClickListener. The other wraps onCreate of ReviewDetailActivity to log
 * its duration and the intent extras at warn level. The two hooks share no state.
 */
package com.lantavo.en.visaeurope.activity.review;

import android.os.Bundle;
import android.view.View;

import com.lantavo.en.visaeurope.click.DebouncedClickListener;
import com.lantavo.dalvitra.utils.Logger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class ReviewDetailActivityHooks {
    /**
     * corresponding to android.view.View.setOnClickListener(android.view.View$OnClickListener) method
     */
    @Proxy(
            value="setOnClickListener"
    )
    @TargetClass(value="android.view.View")
    static void proxySetOnClickListener(final View target, final View.OnClickListener onClickListener) {
        // Calls to View.setOnClickListener are routed here. A non-null listener is wrapped in a
        // DebouncedClickListener; a null listener is passed through so the listener is cleared.
        Logger.logVerbose("Aop","onClickListener: " + onClickListener);
        target.setOnClickListener(onClickListener == null ? null : new DebouncedClickListener(onClickListener));
    }

    /**
     * corresponding to androidx.appcompat.app.AppCompatActivity.onCreate(android.os.Bundle) method
     */
    @Insert(
            value="onCreate",
            mayCreateSuper = true
    )
    @TargetClass(value="androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void traceOnCreate(ReviewDetailActivity target, Bundle savedInstanceState) {
        // Timing brackets only Origin.callVoid, so the extras logging below is not counted in the
        // reported duration.
        long startNanos = System.nanoTime();
        com.hairysnow.lancet.base.Origin.callVoid();
        long stopNanos = System.nanoTime();
        // toMillis truncates, so any span under 1,000,000 ns is logged as 0ms.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(stopNanos - startNanos);
        Logger.logWarn(target.getClass().getSimpleName(),
                String.format("onCreate()耗时:%sms",tookMs));
        Bundle extras = target.getIntent().getExtras();
        if(extras != null) {
            Set<String> keys = extras.keySet();
            // keys is checked for null and emptiness before looping. Each key then yields one warn
            // line with its value formatted by %s, and a null value prints as null.
            if(keys != null && keys.size() > 0) {
                for(String key : keys) {
                    Logger.logWarn(target.getClass().getSimpleName(),
                            String.format("extra{%s = %s}",key,extras.get(key)));
                }
            }
        }
    }
}
