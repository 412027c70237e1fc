/*
 * Turns a failed payment chain's error into a call on the caller's callback. A PaymentThrowable
 * supplies the message, raw server result and ids, and is then replaced by its wrapped cause; any
 * other error gets the model's generic message and empty ids. Detailed callbacks receive all four
 * values, simple ones only the message.
 */
package com.lantavo.en.visaeurope.activity.payment;

import com.lantavo.dalvitra.utils.Logger;

import io.reactivex.functions.Consumer;

class FlowErrorConsumer implements Consumer<Throwable> {
    final PaymentRequestFlow flow;

    FlowErrorConsumer(PaymentRequestFlow flow) {
        this.flow = flow;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        Logger.logWarn(PaymentPayModel.TAG, "onError=============" + throwable + "===============");
        String note = null;
        String payResult = "";
        String paymentIntentId = null;
        String id = null;
        if (throwable instanceof PaymentPayModel.PaymentThrowable) {
            PaymentPayModel.PaymentThrowable paymentThrowable = (PaymentPayModel.PaymentThrowable) throwable;
            note = paymentThrowable.note;
            payResult = paymentThrowable.result;
            paymentIntentId = paymentThrowable.intentId;
            id = paymentThrowable.id;
            throwable = paymentThrowable.mThrowable;
        } else {
            note = flow.payModel.normalErrorMessage;
            paymentIntentId = "";
            id = "";
        }
        if (flow.callback instanceof PaymentPayModel.PaymentDetailedCallback) {

            ((PaymentPayModel.PaymentDetailedCallback) flow.callback).onFailure(payResult, note, id, paymentIntentId);
        } else if (flow.callback instanceof PaymentPayModel.PaymentSimpleCallback) {

            ((PaymentPayModel.PaymentSimpleCallback) flow.callback).onFailureMessage(note);
        }

        // A PaymentThrowable built without a cause wraps itself, so no trace is logged for it;
        // wrapped Stripe exceptions and plain errors are traced.
        if (!(throwable instanceof PaymentPayModel.PaymentThrowable)) {
            Logger.logWarnWithTrace(PaymentPayModel.TAG, throwable);
        }
    }
}
