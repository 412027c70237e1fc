/*
 * Wraps every non-null click listener given to View.setOnClickListener in a DebouncedClickListener
 * and logs each listener, using Lancet annotations to stand in for that call.
 */
package com.lantavo.en.visaeurope.fragment;

import android.view.View;

import com.lantavo.en.visaeurope.click.DebouncedClickListener;
import com.lantavo.dalvitra.utils.Logger;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

class ClickListenerAop {
    @Proxy("setOnClickListener")
    @TargetClass("android.view.View")
    static void setOnClickListenerAop(View view, View.OnClickListener onClickListener) {
        Logger.logVerbose("Aop", "onClickListener: " +onClickListener);
        // A null listener is passed through unwrapped, so clearing a view's listener still works.
        view.setOnClickListener(onClickListener == null ? null : new DebouncedClickListener(onClickListener));
    }
}
