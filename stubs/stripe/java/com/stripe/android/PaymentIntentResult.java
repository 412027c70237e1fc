// Stand-in for the Stripe Android SDK (a billing service; only the members this app calls).
package com.stripe.android;

import com.stripe.android.model.PaymentIntent;

/** The PaymentIntent after its confirmation / authentication. */
public final class PaymentIntentResult {

    private final PaymentIntent intent;

    public PaymentIntentResult(PaymentIntent intent) {
        this.intent = intent;
    }

    public PaymentIntent getIntent() {
        return intent;
    }
}
