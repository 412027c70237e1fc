/*
 * Connects the activity result to Stripe. Once requestStripe supplies an instance, it forwards the
 * stored code and result intent to onPaymentResult, with a PaymentResult callback that reads the
 * payment outcome.
 */
package com.lantavo.en.visaeurope.activity.payment;

import android.content.Intent;

import com.stripe.android.Stripe;

class PaymentPayModel3$4$ActivityResult$StripeReady implements PaymentPayModel3.StripeCallback {
    final PaymentPayModel3$4$ActivityResult action;
    /**
     * Passed to onPaymentResult as the request code; it holds the first argument received by
     * onActivityResult.
     */
    final int resultCode;
    final Intent resultIntent;

    PaymentPayModel3$4$ActivityResult$StripeReady(PaymentPayModel3$4$ActivityResult action, int resultCode, Intent resultIntent) {
        this.action = action;
        this.resultCode = resultCode;
        this.resultIntent = resultIntent;
    }

    @Override
    public void onStripeReady(Stripe stripe) {
        // A null Stripe is reported through the payment result's error callback.
        if (stripe != null) {
            stripe.onPaymentResult(resultCode, resultIntent, new PaymentPayModel3$4$ActivityResult$StripeReady$PaymentResult(this));
        } else {
            new PaymentPayModel3$4$ActivityResult$StripeReady$PaymentResult(this).onError(new Exception("Stripe unavailable"));
        }
    }
}
