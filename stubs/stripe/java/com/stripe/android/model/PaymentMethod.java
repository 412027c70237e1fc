// Stand-in for the Stripe Android SDK (a billing service; only the members this app calls).
package com.stripe.android.model;

/** A saved means of payment (a card), known by its id. */
public final class PaymentMethod {

    public final String id;
    public final Card card;

    public PaymentMethod(String id, Card card) {
        this.id = id;
        this.card = card;
    }

    /** The card details Stripe keeps: brand, last four digits and a fingerprint of the number. */
    public static final class Card {
        public final String brand;
        public final String last4;
        public final String fingerprint;

        public Card(String brand, String last4, String fingerprint) {
            this.brand = brand;
            this.last4 = last4;
            this.fingerprint = fingerprint;
        }
    }

    /** The payer's name and address, when given. */
    public static final class BillingDetails {
    }
}
