// Stand-in for the Stripe Android SDK (a billing service; only the members this app calls).
package com.stripe.android.model;

/** The state of a PaymentIntent as Stripe reports it. */
public final class PaymentIntent implements StripeIntent {

    private final String id;
    private final Status status;

    public PaymentIntent(String id, Status status) {
        this.id = id;
        this.status = status;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
