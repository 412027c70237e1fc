/*
 * Network observer for a String response: an error runs the base handling and then shows the
 * activity's network-error dialog, and success closes the activity with RESULT_OK through
 * finishWithSuccess.
 */
package com.lantavo.en.visaeurope.activity.payment;

import android.content.Context;

import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;

class PaymentCardAddActivity$2 extends BaseObserver<String> {
    /**
     * finishWithSuccess is package-private, which is why this observer must live in the same
     * package.
     */
    final PaymentCardAddActivity activity;

    PaymentCardAddActivity$2(PaymentCardAddActivity paymentCardAddActivity, Context context) {
        super(context);
        activity = paymentCardAddActivity;
    }

    @Override
    public void onError(String data) {
        super.onError(data);
        activity.showNetErrorDialog();
    }

    @Override
    public void onSuccess(String data) {
        activity.finishWithSuccess();
    }
}
