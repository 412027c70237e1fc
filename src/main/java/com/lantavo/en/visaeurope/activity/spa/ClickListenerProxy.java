/*
 * Intercepts View.setOnClickListener calls, logs the listener under the tag "Aop" and installs a
 * DebouncedClickListener around it instead.
 */
package com.lantavo.en.visaeurope.activity.spa;

import android.view.View;

import com.lantavo.en.visaeurope.click.DebouncedClickListener;
import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

class ClickListenerProxy {
    // Wraps every click listener set on a view
    @Proxy(value = "setOnClickListener")
    @TargetClass("android.view.View")
    static void wrapOnClickListener(View view, View.OnClickListener onClickListener) {
        LogUtil.logVerbose("Aop", "onClickListener: " + onClickListener);
        // A null listener is passed through as null, so clearing a click listener still clears it.
        view.setOnClickListener(onClickListener == null ? null : new DebouncedClickListener(onClickListener));
    }
}
