/*
 * Starts Stripe payment authentication for a client secret returned by the server. It runs once
 * requestStripe delivers a Stripe instance, using the PermissionFragment whose result callback
 * handles the outcome.
 */
package com.lantavo.en.visaeurope.activity.payment;

import com.lantavo.dalvitra.utils.PermissionFragment;
import com.stripe.android.Stripe;

class PaymentPayModel3$4$Authenticate implements PaymentPayModel3.StripeCallback {
    final PaymentPayModel3$4 observer;
    final PermissionFragment permissionFragment;
    final String clientSecret;

    PaymentPayModel3$4$Authenticate(PaymentPayModel3$4 observer, PermissionFragment permissionFragment, String clientSecret) {
        this.observer = observer;
        this.permissionFragment = permissionFragment;
        this.clientSecret = clientSecret;
    }

    @Override
    public void onStripeReady(Stripe stripe) {
        if (stripe != null) {
            stripe.authenticatePayment(permissionFragment, clientSecret);
        } else {
            // Without Stripe, the error carries pendingMessage, the submitted id and the model's
            // stored paymentIntentId rather than an empty one.
            observer.outer.paymentCallback.onPaymentError("", observer.outer.pendingMessage, observer.id, observer.outer.paymentIntentId);
        }
    }
}
