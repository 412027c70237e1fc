/*
 * Project-wide observer base that adds no behaviour of its own except choosing ResponseHandler to
 * process server responses.
 */
package com.lantavo.en.visaeurope.mvp.projectmvp;

import android.content.Context;

import com.lantavo.en.visaeurope.network.response.ResponseHandler;

import app.net.callback.Executor;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;

public abstract class BaseObserver<T> extends AbsObserver<T> {
    public BaseObserver(Context context) {
        super(context);
    }

    public BaseObserver(Context context, ObserverOptions options) {
        super(context, options);
    }

    /**
     * A new handler is built on each call, and it takes the inherited isCustom flag.
     */
    @Override
    public Executor getHandleResult() {
        return new ResponseHandler(isCustom);
    }

}
