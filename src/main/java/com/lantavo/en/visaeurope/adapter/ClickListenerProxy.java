package com.lantavo.en.visaeurope.adapter;

import android.view.View;

import com.lantavo.en.visaeurope.click.DebouncedClickListener;
import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

/**
 * Every rewritten setOnClickListener call is routed here.
 */
class ClickListenerProxy {

    @Proxy("setOnClickListener")
    @TargetClass("android.view.View")
    static void setClickListener(View view, View.OnClickListener listener) {
        LogUtil.logVerbose("Aop", "onClickListener: " + listener);
        // The listener is logged, then wrapped in DebouncedClickListener (unless null) before it is
        // set on the view.
        view.setOnClickListener(listener == null ? null : new DebouncedClickListener(listener));
    }
}
