/*
 * When the chain ends or is disposed, calls onStart (which dismisses the shown callbacks' loading
 * dialog) and wakes any thread waiting on the shared bean.
 */
package com.lantavo.en.visaeurope.activity.payment;

import com.lantavo.dalvitra.utils.Logger;

import io.reactivex.functions.Action;

class FlowFinallyAction implements Action {

    final PaymentRequestFlow flow;

    FlowFinallyAction(PaymentRequestFlow flow) {
        this.flow = flow;
    }

    @Override
    public void run() throws Exception {
        Logger.logWarn(PaymentPayModel.TAG, "=============doFinally===============");
        flow.callback.onStart();
        flow.payModel.notifyWaiter(flow.bean);
    }
}
