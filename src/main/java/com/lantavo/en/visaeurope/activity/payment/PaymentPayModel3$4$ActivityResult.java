package com.lantavo.en.visaeurope.activity.payment;

import android.content.Intent;

import com.lantavo.dalvitra.utils.LogUtil;
import com.lantavo.dalvitra.utils.PermissionRequester;

/**
 * Fragment result callback for the payment flow. body is the server reply, kept for the success
 * path.
 */
class PaymentPayModel3$4$ActivityResult implements PermissionRequester.ActivityResultCallback {
    final PaymentPayModel3$4 observer;
    final String body;

    PaymentPayModel3$4$ActivityResult(PaymentPayModel3$4 observer, String body) {
        this.observer = observer;
        this.body = body;
    }

    @Override
    public void onActivityResult(int resultCode, int paymentResultCode, final Intent resultIntent) {
        // The result intent or its extras may be null. The first argument is the one handed to Stripe's
        // onPaymentResult.
        LogUtil.logWarn(PaymentPayModel3.TAG, "Payment onActivityResult:" + (resultIntent == null ? null : resultIntent.getExtras()));
        observer.outer.requestStripe(new PaymentPayModel3$4$ActivityResult$StripeReady(this, resultCode, resultIntent));
    }
}
