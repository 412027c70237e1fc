// Stand-in for the Stripe Android SDK (a billing service; only the members this app calls).
package com.stripe.android.model;

/** A saved means of payment (a card), known by its id. */
public final class PaymentMethod {

    public final String id;

    public PaymentMethod(String id) {
        this.id = id;
    }

    /** The payer's name and address, when given. */
    public static final class BillingDetails {
    }
}
