/*
 * Lancet hook that replaces calls to View.setOnClickListener. Each listener is logged and wrapped
 * in a DebouncedClickListener before being set on the view.
 */
package com.lantavo.en.visaeurope.ui.popup;

import android.view.View;

import com.lantavo.en.visaeurope.click.DebouncedClickListener;
import com.lantavo.dalvitra.utils.Logger;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

class ViewClickAspect {

    /**
     * 代理 View#setOnClickListener，统一包装点击监听
     */
    @Proxy("setOnClickListener")
    @TargetClass("android.view.View")
    static void setLoggedClickListener(View view, View.OnClickListener l) {
        String printArgs = "onClickListener: " + l;
        Logger.logVerbose("Aop", printArgs);
        // A null listener stays null, so clearing a click listener still works.
        DebouncedClickListener listener = l == null ? null : new DebouncedClickListener(l);
        view.setOnClickListener(listener);
    }
}
