/*
 * Measures layout inflation and RetailsDetailsActivity creation for logging. inflateTimed takes
 * the place of LayoutInflater.inflate calls: it inflates, resolves the layout's resource name, and
 * logs the elapsed time at verbose level under 100 ms or at warn level otherwise. logOnCreate
 * times the activity's original onCreate body and then logs each intent extra. Neither method
 * keeps state between calls.
 */
package com.lantavo.en.visaeurope.activity.retails;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.dalvitra.utils.Logger;
import com.hairysnow.lancet.base.Scope;
import com.hairysnow.lancet.base.annotations.Insert;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.Set;
import java.util.concurrent.TimeUnit;

class DetailsAspect {
    @Proxy(value = "inflate")
    @TargetClass("android.view.LayoutInflater")
    static View inflateTimed(@LayoutRes LayoutInflater inflater, @Nullable int resource, ViewGroup root, boolean attachToRoot) {
        long begin = System.nanoTime();
        // The real inflation runs first, and its View is returned unchanged. The name lookup that
        // follows also counts toward the measured time.
        View view = inflater.inflate(resource, root, attachToRoot);
        String resourceName = String.valueOf(resource);
        // Without a root there is no parent context, so the application instance supplies the
        // Resources used to look up the name.
        Context context = root == null ? MyApplication.getInstance() : root.getContext();
        if(context!=null){
            resourceName = context.getResources().getResourceName(resource);
        }
        long cost = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - begin);
        // A 40 ms inflate is logged as verbose, while one of exactly 100 ms is logged as a
        // warning.
        if(cost < 100){
            Logger.logVerbose("LayoutInflater", String.format("inflate耗时%sms: , resource=%s, root=%s ,attachToRoot=%s", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - begin),resourceName,root,attachToRoot));
        }else {
            Logger.logWarn("LayoutInflater", String.format("[警告]inflate耗时%sms: , resource=%s, root=%s ,attachToRoot=%s", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - begin),resourceName,root,attachToRoot));
        }
        return view;
    }
    @Insert(value = "onCreate", mayCreateSuper = true)
    @TargetClass(value = "androidx.appcompat.app.AppCompatActivity", scope = Scope.LEAF)
    static void logOnCreate(RetailsDetailsActivity activity, Bundle savedInstanceState) {
        long begin = System.nanoTime();
        // Origin.callVoid() runs the activity's original onCreate body, so only that body lies
        // between the two nanoTime readings.
        com.hairysnow.lancet.base.Origin.callVoid();
        long cost = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - begin);
        Logger.logWarn(activity.getClass().getSimpleName(), String.format("onCreate()耗时:%sms", cost));
        Bundle bundle = activity.getIntent().getExtras();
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
