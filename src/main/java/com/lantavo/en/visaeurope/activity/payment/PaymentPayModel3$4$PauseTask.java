/*
 * Pause task the payment flow sets on the fragment; each run only calls
 * paymentCallback.onSuccess3() on the owning model.
 */
package com.lantavo.en.visaeurope.activity.payment;

class PaymentPayModel3$4$PauseTask implements Runnable {
    final PaymentPayModel3$4 observer;

    PaymentPayModel3$4$PauseTask(PaymentPayModel3$4 observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        observer.outer.paymentCallback.onSuccess3();
    }
}
