/*
 * Handles Stripe's payment-authentication result for the submit observer reached through
 * wrapper.action.observer. It reads the PaymentIntent status and then either finishes the payment,
 * resubmits the intent for server confirmation, or reports an error through paymentCallback with
 * the submitted id and the intent id.
 */
package com.lantavo.en.visaeurope.activity.payment;

import androidx.annotation.NonNull;

import com.lantavo.dalvitra.utils.LogUtil;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.StripeIntent;

class PaymentPayModel3$4$ActivityResult$StripeReady$PaymentResult implements ApiResultCallback<PaymentIntentResult> {
    final PaymentPayModel3$4$ActivityResult$StripeReady wrapper;

    PaymentPayModel3$4$ActivityResult$StripeReady$PaymentResult(PaymentPayModel3$4$ActivityResult$StripeReady wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onSuccess(@NonNull PaymentIntentResult result) {
        PaymentIntent intent = result.getIntent();
        String status = intent.getStatus().getCode();
        String intentId = intent.getId();
        LogUtil.logWarn(PaymentPayModel3.TAG, "onPaymentResult status:" + status + "   intentId:" + intentId);

        // Succeeded runs the same three calls as PaymentPayModel3$4.onSuccess when an order number
        // comes back. It uses the original submit response body kept by the activity-result
        // callback.
        if (StripeIntent.Status.Succeeded.getCode().equals(status)) {// 支付成功
            wrapper.action.observer.outer.postPaymentSuccess();
            wrapper.action.observer.outer.paymentCallback.onFailure(wrapper.action.body);
            wrapper.action.observer.outer.paymentCallback.onSuccess3();
            return;
        }

        if (StripeIntent.Status.RequiresConfirmation.getCode().equals(status)) {// 本次支付交易需提交至服务端二次确认, 请求服务端验证提交支付交易是否有效并返回最终支付结果
            // Sends the intent id back through submitPayment(true, ...), which posts it as
            // paymentIntentId and starts a new PaymentPayModel3$4 round.
            wrapper.action.observer.outer.submitPayment(true, intentId);
            return;
        }

        // Any other status reports pendingMessage with the intent id; onError below reports
        // errorMessage with an empty intent id.
        wrapper.action.observer.outer.paymentCallback.onPaymentError("", wrapper.action.observer.outer.pendingMessage, wrapper.action.observer.id, intentId);
    }

    @Override
    public void onError(@NonNull Exception e) {
        LogUtil.logWarnWithTrace(PaymentPayModel3.TAG, e);
        wrapper.action.observer.outer.paymentCallback.onPaymentError("", wrapper.action.observer.outer.errorMessage, wrapper.action.observer.id, "");
    }
}
