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
            PaymentPayModel.PaymentThrowable throwable1 = (PaymentPayModel.PaymentThrowable) throwable;
            note = throwable1.note;
            payResult = throwable1.result;
            paymentIntentId = throwable1.intentId;
            id = throwable1.id;
            throwable = throwable1.mThrowable;
        } else {
            note = flow.payModel.normalErrorMessage;
            paymentIntentId = "";
            id = "";
        }
        // The callback type decides which failure method is used. Other callback types only see
        // the dialog hidden in doFinally.
        if (flow.callback instanceof PaymentPayModel.PaymentDetailedCallback) {

            ((PaymentPayModel.PaymentDetailedCallback) flow.callback).onFailure(payResult, note, id, paymentIntentId);
        } else if (flow.callback instanceof PaymentPayModel.PaymentSimpleCallback) {

            ((PaymentPayModel.PaymentSimpleCallback) flow.callback).onFailureMessage(note);
        }

        // Stack traces are logged only for real causes, not for a bare PaymentThrowable pointing
        // at itself.
        if (!(throwable instanceof PaymentPayModel.PaymentThrowable)) {
            Logger.logWarnWithTrace(PaymentPayModel.TAG, throwable);
        }
    }
}
