// Stand-in for the Stripe Android SDK (a billing service; only the members this app calls).
package com.stripe.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.stripe.android.exception.CardException;
import com.stripe.android.exception.StripeException;
import com.stripe.android.model.Card;
import com.stripe.android.model.ConfirmSetupIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.SetupIntent;
import com.stripe.android.model.StripeIntent;
import com.stripe.android.model.Token;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The billing service as the app sees it, without a Stripe account behind it. Card checks are
 * Stripe's (Card.validate*: a card failing them gets a CardException); tokens and payment methods
 * for good cards get fresh ids. Authentication and setup confirmation come back to the fragment as
 * Stripe's screen would (request code 50000 / 50001, after AUTH_DELAY_MS), and the intent is
 * read back (onPaymentResult / onSetupResult, after AUTH_DELAY_MS again); the intents report
 * requires_payment_method: no payment and no card save goes through. Only {@link #paid} (false,
 * no setter; tests may switch it) makes them succeed; the backend stand-in reads it by isPaid(),
 * and reads the payment methods made here and the card saves confirmed here as a backend reads
 * Stripe's records (retrievePaymentMethod, retrieveSetupPaymentMethod).
 */
public class Stripe {

    public static final int PAYMENT_REQUEST_CODE = 50000;
    public static final int SETUP_REQUEST_CODE = 50001;
    static final String EXTRA_CLIENT_SECRET = "client_secret";
    static final long AUTH_DELAY_MS = 500;

    private static boolean paid;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, PaymentMethod> METHODS = new ConcurrentHashMap<>();
    /** SetupIntent id -> the payment method it was confirmed with, for the succeeded ones. */
    private static final Map<String, String> SETUPS = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Stripe(Context context, String publishableKey) {
        PaymentConfiguration.checkKey(publishableKey);
    }

    /** Whether the billing service lets payments and card saves through. */
    public static boolean isPaid() {
        return paid;
    }

    public void createCardToken(final Card card, final ApiResultCallback<Token> callback) {
        mainHandler.post(() -> {
            try {
                check(card);
                callback.onSuccess(new Token(newId("tok_"), card));
            } catch (CardException e) {
                callback.onError(e);
            }
        });
    }

    /** The payment method of this id made here, or null. */
    public static PaymentMethod retrievePaymentMethod(String id) {
        return id == null ? null : METHODS.get(id);
    }

    /** The payment method a succeeded SetupIntent of this id was confirmed with, or null. */
    public static PaymentMethod retrieveSetupPaymentMethod(String setupIntentId) {
        return setupIntentId == null ? null : retrievePaymentMethod(SETUPS.get(setupIntentId));
    }

    public PaymentMethod createPaymentMethodSynchronous(PaymentMethodCreateParams params) throws StripeException {
        Card card = params.getCardDetails();
        check(card);
        PaymentMethod method = new PaymentMethod(newId("pm_"), new PaymentMethod.Card(card.getBrand(), card.getLast4(), fingerprint(card)));
        METHODS.put(method.id, method);
        return method;
    }

    public void authenticatePayment(Fragment fragment, String clientSecret) {
        returnToFragment(fragment, PAYMENT_REQUEST_CODE, clientSecret);
    }

    public void confirmSetupIntent(Fragment fragment, ConfirmSetupIntentParams params) {
        String id = intentId(params.getClientSecret());
        if (paid && params.getPaymentMethodId() != null && id != null) {
            SETUPS.put(id, params.getPaymentMethodId());
        }
        returnToFragment(fragment, SETUP_REQUEST_CODE, params.getClientSecret());
    }

    /** True (and the callback told) when the result is that of authenticatePayment. */
    public boolean onPaymentResult(int requestCode, Intent data, final ApiResultCallback<PaymentIntentResult> callback) {
        if (requestCode != PAYMENT_REQUEST_CODE || data == null) {
            return false;
        }
        final String id = intentId(data.getStringExtra(EXTRA_CLIENT_SECRET));
        mainHandler.postDelayed(() -> callback.onSuccess(new PaymentIntentResult(new PaymentIntent(id, outcome()))), AUTH_DELAY_MS);
        return true;
    }

    /** True (and the callback told) when the result is that of confirmSetupIntent. */
    public boolean onSetupResult(int requestCode, Intent data, final ApiResultCallback<SetupIntentResult> callback) {
        if (requestCode != SETUP_REQUEST_CODE || data == null) {
            return false;
        }
        final String id = intentId(data.getStringExtra(EXTRA_CLIENT_SECRET));
        mainHandler.postDelayed(() -> callback.onSuccess(new SetupIntentResult(new SetupIntent(id, outcome()))), AUTH_DELAY_MS);
        return true;
    }

    private static StripeIntent.Status outcome() {
        return paid ? StripeIntent.Status.Succeeded : StripeIntent.Status.RequiresPaymentMethod;
    }

    private void returnToFragment(final Fragment fragment, final int requestCode, String clientSecret) {
        final Intent data = new Intent().putExtra(EXTRA_CLIENT_SECRET, clientSecret);
        mainHandler.postDelayed(() -> fragment.onActivityResult(requestCode, Activity.RESULT_OK, data), AUTH_DELAY_MS);
    }

    /** pi_123_secret_abc -> pi_123 */
    private static String intentId(String clientSecret) {
        if (clientSecret == null) {
            return null;
        }
        int secret = clientSecret.indexOf("_secret_");
        return secret > 0 ? clientSecret.substring(0, secret) : clientSecret;
    }

    private static void check(Card card) throws CardException {
        if (card == null || !card.validateNumber()) {
            throw new CardException("Your card's number is invalid.", "invalid_number");
        }
        if (!card.validateExpMonth()) {
            throw new CardException("Your card's expiration month is invalid.", "invalid_expiry_month");
        }
        if (!card.validateExpiryDate()) {
            throw new CardException("Your card's expiration year is invalid.", "invalid_expiry_year");
        }
        if (!card.validateCVC()) {
            throw new CardException("Your card's security code is invalid.", "invalid_cvc");
        }
    }

    /** The same for every payment method made from one card number. */
    private static String fingerprint(Card card) {
        try {
            StringBuilder fp = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(card.getNumber().getBytes("UTF-8"))) {
                fp.append(String.format("%02x", b));
            }
            return fp.substring(0, 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String newId(String prefix) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder id = new StringBuilder(prefix);
        for (int i = 0; i < 24; i++) {
            id.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return id.toString();
    }
}
