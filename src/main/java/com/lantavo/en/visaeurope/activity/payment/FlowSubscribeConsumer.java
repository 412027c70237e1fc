/*
 * Runs when the payment chain is subscribed and calls onFinish, which in the shown callbacks opens
 * the loading dialog that onStart later dismisses.
 */
package com.lantavo.en.visaeurope.activity.payment;

import com.lantavo.dalvitra.utils.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

class FlowSubscribeConsumer implements Consumer<Disposable> {
    final PaymentRequestFlow flow;

    FlowSubscribeConsumer(PaymentRequestFlow flow) {
        this.flow = flow;
    }

    @Override
    public void accept(Disposable disposable) throws Exception {
        Logger.logWarn(PaymentPayModel.TAG, "=============doOnSubscribe===============");
        flow.callback.onFinish();
    }
}
