/*
 * Stands in for LayoutInflater.inflate calls (via Lancet annotations), timing each inflation and
 * logging it with the layout's resource name. Calls under 100 ms are logged as verbose and slower
 * ones as warnings.
 */
package com.lantavo.en.visaeurope.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.dalvitra.utils.Logger;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.concurrent.TimeUnit;

class InflateTimingAop {
    @Proxy("inflate")
    @TargetClass("android.view.LayoutInflater")
    static View inflateWithTiming(@LayoutRes LayoutInflater inflater, @Nullable int resource, ViewGroup root, boolean attachToRoot) {
        long start = System.nanoTime();
        View view = inflater.inflate(resource,root,attachToRoot);
        String resourceName = String.valueOf(resource);
        // Resolves the name through the parent's context, or through the application instance when
        // no parent is given; if neither is available the numeric id is logged instead.
        Context context = root == null ? MyApplication.getInstance() : root.getContext();
        if (context != null){
            resourceName = context.getResources().getResourceName(resource);
        }
        // The measured time includes the resource-name lookup because it is taken after that
        // lookup.
        long consume = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        // For example, 40 ms goes to the verbose log and 150 ms to the warning log.
        if (consume < 100){
            Logger.logVerbose("LayoutInflater",String.format("inflate耗时%sms: , resource=%s, root=%s ,attachToRoot=%s",consume, resourceName, root,attachToRoot));
        }else {
            Logger.logWarn("LayoutInflater",String.format("[警告]inflate耗时%sms: , resource=%s, root=%s ,attachToRoot=%s",consume, resourceName, root,attachToRoot));
        }
        return view;
    }
}
