/*
 * Handles each bean the payment chain emits by first calling onStart, which the shown callbacks
 * use to dismiss the loading dialog, then reporting success only when done is set. A detailed
 * callback also triggers the payment_success event before receiving the raw result; a simple
 * callback gets onSuccess2.
 */
package com.lantavo.en.visaeurope.activity.payment;

import com.lantavo.dalvitra.utils.Logger;

import io.reactivex.functions.Consumer;

class FlowNextConsumer implements Consumer<PaymentPayModel.PaymentBean> {
    final PaymentRequestFlow flow;

    FlowNextConsumer(PaymentRequestFlow flow) {
        this.flow = flow;
    }

    @Override
    public void accept(PaymentPayModel.PaymentBean paymentBean) throws Exception {
        flow.callback.onStart();
        if (paymentBean.done) {
            if (flow.callback instanceof PaymentPayModel.PaymentDetailedCallback) {
                flow.payModel.notifyPaymentSuccess();
                ((PaymentPayModel.PaymentDetailedCallback) flow.callback).onSuccessWithData(paymentBean.result);
            } else if (flow.callback instanceof PaymentPayModel.PaymentSimpleCallback) {
                ((PaymentPayModel.PaymentSimpleCallback) flow.callback).onSuccess2();
            }
        }
        Logger.logWarn(PaymentPayModel.TAG, "onNext=============" + paymentBean + "===============");
    }
}
