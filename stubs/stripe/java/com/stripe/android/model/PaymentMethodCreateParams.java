// Stand-in for the Stripe Android SDK (a billing service; only the members this app calls).
package com.stripe.android.model;

/** What a payment method is created from: a card and, optionally, billing details. */
public final class PaymentMethodCreateParams {

    private final Card card;
    private final PaymentMethod.BillingDetails billingDetails;

    private PaymentMethodCreateParams(Card card, PaymentMethod.BillingDetails billingDetails) {
        this.card = card;
        this.billingDetails = billingDetails;
    }

    public static PaymentMethodCreateParams create(Card card, PaymentMethod.BillingDetails billingDetails) {
        return new PaymentMethodCreateParams(card, billingDetails);
    }

    /** The card the params were made from. */
    public com.stripe.android.model.Card getCardDetails() {
        return card == null ? null : card.card;
    }

    /** The card part of the params. */
    public static final class Card {
        final com.stripe.android.model.Card card;

        Card(com.stripe.android.model.Card card) {
            this.card = card;
        }
    }
}
