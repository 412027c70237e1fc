/*
 * Attaches the caller-facing hooks to a payment chain: subscription calls onFinish, each emitted
 * bean goes to FlowNextConsumer, errors go to FlowErrorConsumer, and termination or disposal goes
 * to FlowFinallyAction. The hooks reach the callback, the bean and the model through this object.
 */
package com.lantavo.en.visaeurope.activity.payment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

class PaymentRequestFlow implements ObservableTransformer<PaymentPayModel.PaymentBean, PaymentPayModel.PaymentBean> {
    final PaymentPayModel.PaymentCallback callback;
    final PaymentPayModel.PaymentBean bean;
    final PaymentPayModel payModel;

    PaymentRequestFlow(PaymentPayModel payModel, PaymentPayModel.PaymentCallback callback, PaymentPayModel.PaymentBean bean) {
        this.payModel = payModel;
        this.callback = callback;
        this.bean = bean;
    }

    @Override
    public ObservableSource<PaymentPayModel.PaymentBean> apply(Observable<PaymentPayModel.PaymentBean> upstream) {
        // observeOn comes first so the next and error hooks run on the Android main thread, where
        // they touch dialogs and callbacks.
        return upstream
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new FlowSubscribeConsumer(this))
                .doOnNext(new FlowNextConsumer(this))
                .doOnError(new FlowErrorConsumer(this))
                .doFinally(new FlowFinallyAction(this));

    }
}
