// Stand-in for the Stripe Android SDK (a billing service; only the members this app calls).
package com.stripe.android.model;

/** Confirms the SetupIntent of clientSecret with a payment method. */
public final class ConfirmSetupIntentParams {

    private final String paymentMethodId;
    private final String clientSecret;

    private ConfirmSetupIntentParams(String paymentMethodId, String clientSecret) {
        this.paymentMethodId = paymentMethodId;
        this.clientSecret = clientSecret;
    }

    public static ConfirmSetupIntentParams create(String paymentMethodId, String clientSecret) {
        return new ConfirmSetupIntentParams(paymentMethodId, clientSecret);
    }

    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    public String getClientSecret() {
        return clientSecret;
    }
}
