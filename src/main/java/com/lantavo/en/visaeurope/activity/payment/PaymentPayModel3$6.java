/*
 * Observer that turns a public-key response into a Stripe instance for a waiting StripeCallback. A
 * body with pubKey has the key stored on the user info and passed to outer.createStripe. A body
 * without it, a network error or a server failure calls the callback with null, so each outcome
 * calls onStripeReady once.
 */
package com.lantavo.en.visaeurope.activity.payment;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.stripe.android.Stripe;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

class PaymentPayModel3$6 extends BaseObserver<String> {
    final PaymentPayModel3 outer;
    final PaymentPayModel3.StripeCallback callback;

    PaymentPayModel3$6(PaymentPayModel3 model, Context context, AbsObserver.ObserverConfig config, PaymentPayModel3.StripeCallback callback) {
        super(context, config);
        outer = model;
        this.callback = callback;
    }

    @Override
    public void onError(String errMsg) {
        // The base handling runs first, then the waiting caller receives null so that its own null
        // branch can report the error.
        super.onError(errMsg);
        callback.onStripeReady(null);
    }

    @Override
    public void onFailed(ParaseData<String> parase, String errMsg) {
        super.onFailed(parase, errMsg);
        callback.onStripeReady(null);
    }

    @Override
    public void onSuccess(String bo) {
        JSONObject jsonObject = JSON.parseObject(bo);
        // pubKey is read from the top level of the body, not from a data object as in the other
        // payment responses here.
        if (jsonObject != null && jsonObject.containsKey("pubKey")) {
            String pubKey = jsonObject.getString("pubKey");
            MyApplication.getUserInfo().setPaymentPubKey(pubKey);
            Stripe stripe = outer.createStripe(pubKey);
            callback.onStripeReady(stripe);
        } else {
            callback.onStripeReady(null);
        }
    }
}
