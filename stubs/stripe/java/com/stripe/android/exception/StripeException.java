// Stand-in for the Stripe Android SDK (a billing service; only the members this app calls).
package com.stripe.android.exception;

/** A Stripe request that failed, with Stripe's error code. */
public abstract class StripeException extends Exception {

    private final String code;

    protected StripeException(String message, String code) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
