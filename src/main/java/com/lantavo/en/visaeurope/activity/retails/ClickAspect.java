/*
 * Wraps View click-listener setup and RetailsAirportsListActivity's onCreate with Lancet hooks for
 * debouncing and logging. setOnClickListener stands in for calls to View.setOnClickListener and
 * wraps each non-null listener in a DebouncedClickListener. logOnCreate times activity creation
 * and then writes each intent extra at warn level. Both methods are static and share no state.
 */
package com.lantavo.en.visaeurope.activity.retails;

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

class ClickAspect {
    @Proxy("setOnClickListener")
    @TargetClass("android.view.View")
    static void setOnClickListener(View view, View.OnClickListener onClick) {
        Logger.logVerbose("Aop","onClickListener: "+onClick);
        // A null listener is passed on as null, so clearing a listener still clears it instead of
        // installing a wrapper around nothing.
        view.setOnClickListener(onClick == null ? null : new DebouncedClickListener(onClick));
    }

    /**
     * Inserted into the leaf onCreate of RetailsAirportsListActivity, and created if missing. Only
     * onCreate$___twin___ is timed, and every intent extra is logged afterwards.
     */
    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void logOnCreate(RetailsAirportsListActivity activity, Bundle savedInstanceState) {
        long begin = System.nanoTime();
        activity.onCreate$___twin___(savedInstanceState);
        // toMillis truncates, so a creation that takes 999 microseconds is logged as 0ms.
        long cost = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - begin);
        Logger.logWarn(activity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", cost));
        Bundle bundle = activity.getIntent().getExtras();
        // getExtras returns null when the intent carries no extras; in that case nothing beyond
        // the timing line is logged.
        if(bundle!=null){
            Set<String> set = bundle.keySet();
            if(set!=null&&set.size()>0){
                for (String key: set) {
                    Logger.logWarn(activity.getClass().getSimpleName(), String.format("extra{%s = %s}",key,bundle.get(key)));
                }
            }
        }
    }
}
