/*
 * Lancet hook that redirects View.setOnClickListener calls here, logging each listener and
 * wrapping non-null ones in DebouncedClickListener; passing null still clears the listener.
 */
package com.lantavo.en.visaeurope.ui.dialog;

import android.view.View;

import com.lantavo.en.visaeurope.click.DebouncedClickListener;
import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

class OnClickProxy {

    @Proxy("setOnClickListener")
    @TargetClass("android.view.View")
    static void proxySetOnClickListener(View v, View.OnClickListener l) {
        LogUtil.logVerbose("Aop", "onClickListener: " + l);
        v.setOnClickListener(l == null ? null : new DebouncedClickListener(l));
    }
}
