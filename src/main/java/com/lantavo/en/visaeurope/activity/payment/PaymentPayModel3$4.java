/*
 * Observer for the payment-submit request. If the response data carries an order number, the
 * payment finishes at once. Otherwise the data's clientSecret starts Stripe authentication through
 * a fragment wired with the activity-result, pause, resume and authenticate helpers. Each error
 * path goes to paymentCallback.onPaymentError with this observer's id.
 */
package com.lantavo.en.visaeurope.activity.payment;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.dalvitra.utils.PermissionFragment;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

class PaymentPayModel3$4 extends BaseObserver<String> {
    final PaymentPayModel3 outer;
    /**
     * The payment-method or payment-intent id that submitPayment sent; it is reported as the third
     * onPaymentError argument.
     */
    final String id;

    PaymentPayModel3$4(PaymentPayModel3 model, Context context, AbsObserver.ObserverConfig config, String id) {
        super(context, config);
        outer = model;
        this.id = id;
    }

    @Override
    public void onError(String errMsg) {
        outer.paymentCallback.onPaymentError("", outer.errorMessage, id, "");
    }

    @Override
    public void onFailed(ParaseData<String> parase, String errMsg) {
        outer.paymentCallback.onPaymentError(parase.data, errMsg, id, "");
    }

    @Override
    public void onSuccess(String bo) {
        JSONObject jsonObject = JSON.parseObject(bo).getJSONObject("data");
        String orderId = jsonObject.getString("orderNo");
        // A non-empty orderNo short-circuits the flow: post the success event, hand the body to
        // onFailure, then call onSuccess3.
        if (!TextUtils.isEmpty(orderId)) {
            outer.postPaymentSuccess();
            outer.paymentCallback.onFailure(bo);
            outer.paymentCallback.onSuccess3();
            return;
        }

        String clientSecret = jsonObject.getString("clientSecret");

        // The full body is kept in the result callback so that a later Succeeded result can pass
        // it on. The fragment exists before requestStripe, so authentication has a host.
        PermissionFragment permissionFragment = outer.startForResult(new PaymentPayModel3$4$ActivityResult(this, bo));
        permissionFragment.setOnPauseTask(new PaymentPayModel3$4$PauseTask(this));
        permissionFragment.setOnResumeTask(new PaymentPayModel3$4$ResumeTask(this));
        outer.requestStripe(new PaymentPayModel3$4$Authenticate(this, permissionFragment, clientSecret));
    }
}
