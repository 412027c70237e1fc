// Stand-in for the Stripe Android SDK (a billing service; only the members this app calls).
package com.stripe.android.exception;

/** A card that Stripe refuses (invalid_number, invalid_expiry_month/year, invalid_cvc, card_declined). */
public class CardException extends StripeException {
    public CardException(String message, String code) {
        super(message, code);
    }
}
