/*
 * Resume task paired with the pause task; each run only calls paymentCallback.onComplete() on the
 * owning model.
 */
package com.lantavo.en.visaeurope.activity.payment;

class PaymentPayModel3$4$ResumeTask implements Runnable {
    final PaymentPayModel3$4 observer;

    PaymentPayModel3$4$ResumeTask(PaymentPayModel3$4 observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        observer.outer.paymentCallback.onComplete();
    }
}
