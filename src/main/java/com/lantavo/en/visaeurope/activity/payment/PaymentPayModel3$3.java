/*
 * Server-response observer for the card setup flow. On success it reads data.clientSecret and
 * registers a result callback through outer.startForResult, which returns a PermissionFragment. It
 * then asks requestStripe for a Stripe instance that confirms the setup intent for methodId from
 * that fragment. When confirmation returns, the callback requests Stripe again and reads the
 * SetupIntentResult. Depending on the status, it submits the setup intent id or shows a pending or
 * error message through outer.view.
 */
package com.lantavo.en.visaeurope.activity.payment;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.dalvitra.utils.LogUtil;
import com.lantavo.dalvitra.utils.PermissionFragment;
import com.lantavo.dalvitra.utils.PermissionRequester;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.SetupIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.model.ConfirmSetupIntentParams;
import com.stripe.android.model.SetupIntent;
import com.stripe.android.model.StripeIntent;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

class PaymentPayModel3$3 extends BaseObserver<String> {
    final PaymentPayModel3 outer;
    /**
     * Payment method id paired with the response's client secret when ConfirmSetupIntentParams is
     * built.
     */
    final String methodId;

    PaymentPayModel3$3(PaymentPayModel3 model, Context context, AbsObserver.ObserverConfig config, String id) {
        super(context, config);
        outer = model;
        methodId = id;
    }

    @Override
    public void onError(String errMsg) {
        // Request-level errors show the model's generic errorMessage; onFailed below shows the
        // server's own message instead.
        outer.view.showError(outer.errorMessage);
    }

    @Override
    public void onFailed(ParaseData<String> parase, String errMsg) {
        outer.view.showError(errMsg);
    }

    @Override
    public void onSuccess(String bo) {
        // The fragment returned here is both the host passed to confirmSetupIntent and the owner
        // of this result callback, so the setup outcome comes back through onActivityResult below.
        final PermissionFragment permissionFragment = outer.startForResult(new PermissionRequester.ActivityResultCallback() {
            @Override
            public void onActivityResult(final int requestCode, int resultCode, final Intent intent) {
                // The result intent or its extras may be null when confirmation is cancelled.
                LogUtil.logWarn(PaymentPayModel3.TAG, "Setup onActivityResult:" + (intent == null ? null : intent.getExtras()));

                outer.requestStripe(new PaymentPayModel3.StripeCallback() {
                    @Override
                    public void onStripeReady(Stripe stripe) {
                        if (stripe != null) {
                            // requestCode and the intent, which may be null, are passed to Stripe
                            // unchanged.
                            stripe.onSetupResult(requestCode, intent, new ApiResultCallback<SetupIntentResult>() {
                                @Override
                                public void onSuccess(@NonNull SetupIntentResult result) {
                                    SetupIntent setupIntent = result.getIntent();
                                    LogUtil.logWarn(PaymentPayModel3.TAG, "onSetupResult status:" + setupIntent.getStatus() + "     intentId:" + setupIntent.getId());
                                    String status = setupIntent.getStatus().getCode();

                                    // Status codes are compared as strings. Succeeded submits the
                                    // setup intent id to the server, RequiresPaymentMethod or
                                    // RequiresAction shows pendingMessage, and any other status,
                                    // such as Canceled, shows errorMessage.
                                    if (StripeIntent.Status.Succeeded.getCode().equals(status)) {
                                        outer.submitSetupIntent(setupIntent.getId());
                                    } else if (StripeIntent.Status.RequiresPaymentMethod.getCode().equals(status) || StripeIntent.Status.RequiresAction.getCode().equals(status)) {
                                        outer.view.showError(outer.pendingMessage);
                                    } else {
                                        outer.view.showError(outer.errorMessage);
                                    }
                                }

                                @Override
                                public void onError(@NonNull Exception e) {
                                    LogUtil.logWarnWithTrace(PaymentPayModel3.TAG, e);
                                    outer.view.showError(outer.errorMessage);
                                }
                            });
                        }
                    }
                });
            }
        });
        // The loading indicator is shown when the fragment pauses and hidden when it resumes.
        permissionFragment.setOnPauseTask(new Runnable() {
            @Override
            public void run() {
                outer.view.showLoading();
            }
        });
        permissionFragment.setOnResumeTask(new Runnable() {
            @Override
            public void run() {
                outer.view.hideLoading();
            }
        });

        // The body must hold a data object containing clientSecret; otherwise this chain throws
        // before any Stripe call is made.
        String clientSecret = JSON.parseObject(bo).getJSONObject("data").getString("clientSecret");
        final ConfirmSetupIntentParams params = ConfirmSetupIntentParams.create(methodId, clientSecret);
        outer.requestStripe(new PaymentPayModel3.StripeCallback() {
            @Override
            public void onStripeReady(Stripe stripe) {
                if (stripe != null) {
                    stripe.confirmSetupIntent(permissionFragment, params);
                } else {
                    // Without a Stripe instance confirmation cannot start, so the generic error is
                    // shown.
                    outer.view.showError(outer.errorMessage);
                }
            }
        });
    }
}
