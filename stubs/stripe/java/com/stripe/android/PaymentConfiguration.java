// Stand-in for the Stripe Android SDK (a billing service; only the members this app calls).
package com.stripe.android;

import android.content.Context;

/** The app's publishable key. */
public final class PaymentConfiguration {

    private static PaymentConfiguration instance;
    private final String publishableKey;

    private PaymentConfiguration(String publishableKey) {
        this.publishableKey = publishableKey;
    }

    public static void init(Context context, String publishableKey) {
        instance = new PaymentConfiguration(checkKey(publishableKey));
    }

    /** Refuses a blank or secret key, as Stripe's key check does (here and in new Stripe(..)). */
    static String checkKey(String publishableKey) {
        if (publishableKey == null || publishableKey.trim().isEmpty() || publishableKey.startsWith("sk_")) {
            throw new IllegalArgumentException("Invalid Publishable Key: You must use a valid Stripe API "
                    + "publishable key. For more info, see https://stripe.com/docs/keys");
        }
        return publishableKey;
    }

    public static PaymentConfiguration getInstance(Context context) {
        if (instance == null) {
            throw new IllegalStateException("PaymentConfiguration was not initialized");
        }
        return instance;
    }

    public String getPublishableKey() {
        return publishableKey;
    }
}
