/*
 * Payment model shared by the observer and callback classes in this package, which read its
 * package-private fields directly. submitPayment posts the order, card and password details to the
 * payment-submit endpoint and hands the reply to PaymentPayModel3$4. That observer may go on to
 * Stripe authentication and come back through submitPayment(true, ...). submitSetupIntent reports
 * a confirmed setup intent and updates the view. Payment outcomes leave through PaymentCallback,
 * and card-setup outcomes through PaymentView.
 */
package com.lantavo.en.visaeurope.activity.payment;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.network.api.ApiClient;
import com.lantavo.dalvitra.utils.PasswordHasher;
import com.lantavo.dalvitra.utils.PermissionFragment;
import com.lantavo.dalvitra.utils.PermissionRequester;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;
import io.reactivex.disposables.Disposable;
import lib.net.http.core.request.config.RequestConfig;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentPayModel3 {
    static final String TAG = "PaymentPayModel3";

    /**
     * Each request observer is added here after execute, so the model keeps a handle to every
     * request it started.
     */
    private List<Disposable> disposables = new ArrayList<>();

    private int payType;
    private Context context;
    private String orderNo;
    private boolean saveCard;
    private String savedCardId;
    private Card card;
    private String payPassword;
    /**
     * Intent id sent alongside a payment-method id in submitPayment; the authenticate helper also
     * reports it when Stripe is unavailable.
     */
    String paymentIntentId;
    PaymentCallback paymentCallback;
    /**
     * errorMessage is the generic text for request errors and unexpected Stripe results;
     * pendingMessage is shown when a setup or payment still needs action or another method.
     */
    String errorMessage;
    String pendingMessage;
    public PaymentView view;

    /**
     * onPaymentError receives the server data or an empty string, a description, the submitted id
     * and an intent id, which may be empty.
     */
    public abstract static class PaymentCallback {
        public abstract void onFailure(String resultStr);

        public abstract void onComplete();

        public abstract void onPaymentError(String errorMsg, String desc, String orderNo, String paymentIntentId);

        public abstract void onSuccess3();
    }

    public abstract static class PaymentView {
        public abstract void showError(String msg);

        public abstract void showLoading();

        public abstract void hideLoading();

        public abstract void showSuccess();
    }

    public PermissionFragment startForResult(final PermissionRequester.ActivityResultCallback callback) {
        return null;
    }

    public Stripe createStripe(String pubKey) {
        return null;
    }

    /**
     * isIntent chooses the key for id. true sends it as paymentIntentId, as after Stripe's
     * RequiresConfirmation; false sends it as paymentMethodId plus any stored paymentIntentId. For
     * example, isIntent=false with a stored intent sends both keys, and without one only
     * paymentMethodId.
     */
    final void submitPayment(final boolean isIntent, final String id) {
        Map<String, String> param = new HashMap<>();
        if (isIntent) {
            param.put("paymentIntentId", id);
        } else {
            param.put("paymentMethodId", id);
            if (!TextUtils.isEmpty(paymentIntentId)) {
                param.put("paymentIntentId", paymentIntentId);
            }
        }

        param.put("orderNo", orderNo);
        param.put("saveCard", saveCard ? "1" : "0");// 是否保存卡
        // An empty savedCardId marks a new card, so reuse is "0"; a saved card id gives "1".
        boolean newCard = TextUtils.isEmpty(savedCardId);

        param.put("reuse", newCard ? "0" : "1");// 是否已有卡
        // Only a new card with card details sends cardPrefix, the first six characters of its
        // number; a number shorter than six makes substring throw.
        if (newCard && card != null) {
            param.put("cardPrefix", card.getNumber().substring(0, 6));
        }
        if (!TextUtils.isEmpty(payPassword)) {
            // The password is sent only when one is set, and only after PasswordHasher.hash.
            param.put("payPassword", PasswordHasher.hash(payPassword));
        }

        RequestConfig requestConfig = new RequestConfig();
        requestConfig.setPayType(payType);
        ObservableRequest request = ObservableRequest.from(ApiClient.getService(requestConfig).request(ApiUrls.PAYMENT_SUBMIT, param));
        AbsObserver.ObserverConfig observerConfig = new AbsObserver.ObserverConfig();
        observerConfig.setShowLoading(false);
        // The observer keeps id, so each error it reports names the submitted method or intent.
        PaymentPayModel3$4 observer = new PaymentPayModel3$4(this, context, observerConfig, id);
        request.execute(observer);
        disposables.add(observer);
    }

    // 通知支付成功
    final void postPaymentSuccess() {
        EventBus.getDefault().post(new MsgEvent("payment_success"));
    }

    // Sends the setup intent id to the server
    final void submitSetupIntent(String setupIntentId) {
        // Only the setup intent id is sent, with the same payType in its RequestConfig as
        // submitPayment.
        Map<String, String> param = new ArrayMap<>();
        param.put("setupIntentId", setupIntentId);

        RequestConfig requestConfig = new RequestConfig();
        requestConfig.setPayType(payType);
        ObservableRequest request = ObservableRequest.from(ApiClient.getService(requestConfig).request(ApiUrls.SETUP_INTENT_SUBMIT, param));
        AbsObserver.ObserverConfig observerConfig = new AbsObserver.ObserverConfig();
        observerConfig.setShowLoading(false);
        // Success hides any loading indicator and shows success; request errors show errorMessage,
        // and server failures show the server's message.
        BaseObserver<String> observer = new BaseObserver<String>(context, observerConfig) {
            @Override
            public void onSuccess(String bo) {
                view.hideLoading();
                view.showSuccess();
            }

            @Override
            public void onError(String errMsg) {
                view.showError(errorMessage);
            }

            @Override
            public void onFailed(ParaseData<String> parase, String errMsg) {
                view.showError(errMsg);
            }
        };
        request.execute(observer);
        disposables.add(observer);
    }

    /**
     * onStripeReady can receive null, as PaymentPayModel3$6 passes on a failed key request, so
     * each implementation needs a null branch.
     */
    public interface StripeCallback {
        void onStripeReady(Stripe stripe);
    }

    public void requestStripe(final StripeCallback callback) {
        throw null;
    }
}
