/*
 * Stands in, through the Proxy and TargetClass annotations, for View.setOnClickListener: it logs
 * the listener at verbose level under the tag Aop and installs it wrapped in a
 * DebouncedClickListener, while a null listener is passed on as null.
 */
package com.lantavo.dalvitra.dpviews;

import android.view.View;

import com.lantavo.en.visaeurope.click.DebouncedClickListener;
import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

class ClickListenerAspect {

    @Proxy("setOnClickListener")
    @TargetClass("android.view.View")
    static void setOnClickListenerLogged(View view, View.OnClickListener onClickListener) {
        LogUtil.logVerbose("Aop", "onClickListener: " + onClickListener);
        view.setOnClickListener(onClickListener == null ? null : new DebouncedClickListener(onClickListener));
    }
}
