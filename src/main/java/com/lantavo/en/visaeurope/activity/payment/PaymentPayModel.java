/*
 * Runs a Stripe card payment or card setup as one RxJava chain per call, mixing backend HTTP
 * requests with Stripe's UI. Both start methods first resolve the publishable key and a payment
 * method id on an IO thread and post to the backend. They then launch Stripe on the main thread
 * through a headless PermissionFragment, block an IO thread until the fragment and Stripe's result
 * callback wake it, and finish with a second backend request. One PaymentBean is mutated by every
 * stage and doubles as the wait lock; the paymentIntentId field carries intent ids between stages;
 * PaymentRequestFlow turns the outcome into callback calls.
 */
package com.lantavo.en.visaeurope.activity.payment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.R;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.dpviews.LoadingDialog;
import com.lantavo.dalvitra.utils.Logger;
import com.lantavo.dalvitra.utils.PasswordHasher;
import com.lantavo.dalvitra.utils.PermissionFragment;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;
import com.lantavo.dalvitra.utils.language.LanguageUtils;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentAuthConfig;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.SetupIntentResult;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;
import com.stripe.android.model.ConfirmSetupIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.model.SetupIntent;
import com.stripe.android.model.StripeIntent;

import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;
import dalvitra.lantavo.com.mvpmodel.orther.NullObserver;

import app.net.api.DownloadApi;
import app.net.http.client.retrofit.config.Config;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class PaymentPayModel {
    static final String TAG = "PaymentPayModel";
    /**
     * Tag under which the headless PermissionFragment is looked up or added, so repeated payments
     * on one activity reuse one instance.
     */
    private String fragmentTag = PermissionFragment.class.getSimpleName();
    /**
     * Localized texts read once per model; normalErrorMessage is also what FlowErrorConsumer shows
     * for errors that are not PaymentThrowables.
     */
    String normalErrorMessage = LanguageUtils.getString("Stripe_error_normal");
    /**
     * Used when 3D Secure authentication fails or ends in an intent status the payment flow does
     * not accept.
     */
    private String threeDsErrorMessage = LanguageUtils.getString("Stripe_error_3d");

    private Context context;
    private Stripe stripe;
    private Card card;
    /**
     * Per-request timeout copied into each Retrofit Config; the builder defaults it to 70.
     */
    private int timeoutSeconds;
    /**
     * A non-empty savedPaymentMethodId means an existing payment method is reused: it becomes the
     * bean id when no card is given and sets reuse=1.
     */
    private String savedPaymentMethodId, orderNo,
            payPassword;
    private boolean saveCard;
    public PaymentSimpleCallback simpleCallback;
    PaymentDetailedCallback detailedCallback;
    /**
     * Intent id shared between stages: seeded from the builder's returnUrl value, overwritten by
     * the backend answer and by Stripe's result, and copied into the PaymentThrowables of the
     * payment flow and the setup flow's early failures.
     */
    String paymentIntentId;
    /**
     * Subscription of the last started chain, disposed by cancel.
     */
    private Disposable disposable;

    private PaymentPayModel(PaymentBuilder builder) {
        this.context = builder.context;
        this.savedPaymentMethodId = builder.paymentMethodId;
        this.saveCard = builder.saveCard;
        this.orderNo = builder.orderNo;
        this.payPassword = builder.payPassword;
        this.timeoutSeconds = builder.timeoutSeconds;
        this.card = builder.card;
        // Because of this, a non-empty returnUrl is sent as paymentIntentId on the first
        // PAYMENT_PAY request.
        this.paymentIntentId = builder.returnUrl;
        // applyStripeTheme casts context to AppCompatActivity, so a builder given any other
        // Context fails here with ClassCastException.
        applyStripeTheme();
    }

    /**
     * Fills the bean with the publishable key, a Stripe instance and the payment method id.
     * observeOn(io) keeps the key lookup, the optional key request and the synchronous payment
     * method creation off the main thread. Failing to get a key ends the chain with a
     * PaymentThrowable carrying the generic message.
     */
    private Observable<PaymentBean> prepareStripePayment(PaymentBean bean) {
        return Observable.just(bean)
                .observeOn(Schedulers.io())
                //stripe sdk需要PubKey，如果本地用户信息中不存在，就实时去后台取
                .flatMap(new Function<PaymentBean, ObservableSource<? extends PaymentBean>>() {
                    @Override
                    public ObservableSource<? extends PaymentBean> apply(PaymentBean payment) throws Exception {
                        // In this method the bean's clientSecret field holds the publishable key;
                        // the intent's own secret is read from backend data later.
                        String fromSettingsPubKey = getPublishableKey();
                        if (TextUtils.isEmpty(fromSettingsPubKey)) {

                            return postRequest(ApiUrls.PAYMENT_PUB_KEY, payment)
                                    .flatMap(new Function<PaymentBean, ObservableSource<? extends PaymentBean>>() {
                                        @Override
                                        public ObservableSource<? extends PaymentBean> apply(PaymentBean payment) throws Exception {
                                            // Needs both a state-11 answer and a pubKey field;
                                            // anything else falls through to the generic error.
                                            if (payment.done) {
                                                JSONObject json = JSON.parseObject(payment.result);
                                                if (json != null && json.containsKey("pubKey")) {
                                                    payment.clientSecret = json.getString("pubKey");
                                                    return Observable.just(payment);
                                                }
                                            }
                                            PaymentThrowable throwable = new PaymentThrowable();
                                            throwable.note = normalErrorMessage;
                                            return Observable.error(throwable);
                                        }
                                    });
                        } else {
                            payment.clientSecret = fromSettingsPubKey;
                            return Observable.just(payment);
                        }
                    }
                })
                .flatMap(new Function<PaymentBean, ObservableSource<? extends PaymentBean>>() {
                    @Override
                    public ObservableSource<? extends PaymentBean> apply(PaymentBean payment) throws Exception {
                        // getStripe keeps the first instance it builds, so a key resolved on a
                        // later run of the same model does not change the Stripe instance.
                        Stripe mStripe = getStripe(payment.clientSecret);
                        payment.stripe = mStripe;
                        //此id用于与后台的付款后续操作，付款对象
                        //如果之前是使用新卡进行支付，先创建PaymentMethodCreateParams支付方式，再使用PaymentMethodCreateParams进行支付
                        payment.id = card != null ? mStripe.createPaymentMethodSynchronous(buildPaymentMethodParams()).id
                                : savedPaymentMethodId;
                        return Observable.just(payment);
                    }
                });
    }

    private Observable<PaymentBean> postRequest(String api, PaymentBean payment) {

        // With no field map, postRequestWithParams sends the request through downloadUrl instead
        // of postFields.
        return postRequestWithParams(api, null, payment);
    }

    /**
     * Sends one backend request and maps the answer onto the bean. State "11" sets done and any
     * other state clears it. A non-11 answer flagged needLogin logs the user out, opens the guide
     * screen and errors with the server note. Other non-11 answers are emitted with done false,
     * and the caller's next stage turns them into an error.
     */
    private Observable<PaymentBean> postRequestWithParams(String api, Map<String, String> params, PaymentBean payment) {

        // A fresh Config and Retrofit client per call carry this model's timeoutSeconds.
        Config config = new Config();
        config.setTimeout(timeoutSeconds);
        Observable<retrofit2.Response<okhttp3.ResponseBody>> observable;
        DownloadApi preparePay = ApiClientFactory.buildRetrofit(config).create(DownloadApi.class);
        if (params == null) {
            observable = preparePay.downloadUrl(api);
        } else {
            observable = preparePay.postFields(api, params);
        }
        return ObservableRequest.from(observable)
                .load(new NullObserver<String>() {
                })
                .flatMap(new Function<ParaseData<String>, ObservableSource<? extends PaymentBean>>() {
                    @Override
                    public ObservableSource<? extends PaymentBean> apply(ParaseData<String> paraseData) throws Exception {
                        Throwable mThrowable = paraseData.mThrowable;
                        // Transport or parsing failures end the chain as they are, so
                        // FlowErrorConsumer reports them with the generic message and logs their
                        // trace.
                        if (mThrowable != null) {

                            return Observable.error(mThrowable);
                        }
                        String network = paraseData.result;
                        BaseResponseEntity baseResponseEntity = JSON.parseObject(network, BaseResponseEntity.class);

                        // The raw body is kept whatever the state, so later stages can read data
                        // or note from it.
                        payment.result = network;

                        if ("11".equals(baseResponseEntity.getState())) {
                            payment.done = true;
                        } else {
                            payment.done = false;
                            if (baseResponseEntity.isNeedLogin()) {

                                UserSession.logoutAndOpenGuide(context, "needLogin",
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                String note = baseResponseEntity.getNote();
                                PaymentThrowable throwable = new PaymentThrowable();
                                throwable.note = note;
                                return Observable.error(throwable);
                            }
                        }
                        return Observable.just(payment);
                    }
                });
    }

    /**
     * Builds the PAYMENT_PAY fields. With hasPaymentIntentId, id is sent as paymentIntentId alone;
     * otherwise id is the payment method id and the stored paymentIntentId is added when
     * non-empty. Example: a new card, no saved id, saveCard true and no password give
     * paymentMethodId, orderNo, saveCard=1, reuse=0 and cardPrefix set to the first six card
     * digits.
     */
    private Map<String, String> buildPaymentParams(boolean hasPaymentIntentId, String id) {
        Map<String, String> params = new HashMap<>();
        if (hasPaymentIntentId) {
            params.put("paymentIntentId", id);
        } else {
            params.put("paymentMethodId", id);
            if (!TextUtils.isEmpty(paymentIntentId)) {
                params.put("paymentIntentId", paymentIntentId);
            }
        }
        params.put("orderNo", orderNo);
        params.put("saveCard", saveCard ? "1" : "0");
        final boolean isUseExistingPaymentMethod = !TextUtils.isEmpty(savedPaymentMethodId);
        params.put("reuse", isUseExistingPaymentMethod ? "1" : "0");
        if (!isUseExistingPaymentMethod && card != null) {
            // substring(0, 6) throws when the card number has fewer than six characters.
            params.put("cardPrefix", card.getNumber().substring(0, 6));
        }
        if (!TextUtils.isEmpty(payPassword)) {
            // The pay password is only ever sent in PasswordHasher-encrypted form.
            params.put("payPassword", PasswordHasher.encrypt(payPassword));
        }
        return params;
    }

    /**
     * Hands the fragment's stored activity result to Stripe and blocks until Stripe's callback
     * reports. Type 1 reads a PaymentIntent result, any other type a SetupIntent result. done is
     * cleared first, so only a success callback can set it. The callbacks store the result, or
     * wrap the exception in bean.throwable, and then notify the bean.
     */
    private void handlePaymentResult(final int type, final PaymentBean payment, PermissionFragment fragment) throws PaymentThrowable, InterruptedException {
        payment.done = false;
        // The fragment's resultCode field is what Stripe receives as the request code.
        int requestCode = fragment.resultCode;
        Intent resultIntent = fragment.resultData;
        //将结果交给stripe处理，回调中唤醒等待的线程
        boolean result = type == 1 ? payment.stripe.onPaymentResult(requestCode, resultIntent, new ApiResultCallback<PaymentIntentResult>() {
            @Override
            public void onSuccess(PaymentIntentResult result) {
                Logger.logWarn(TAG, "onSuccess");
                payment.paymentResult = result;
                payment.done = true;
                notifyWaiter(payment);
            }

            @Override
            public void onError(@NotNull Exception e) {
                Logger.logWarn(TAG, "onError:" + e);
                payment.throwable = new PaymentThrowable(e);
                payment.done = false;
                notifyWaiter(payment);
            }
        }) : payment.stripe.onSetupResult(requestCode, resultIntent, new ApiResultCallback<SetupIntentResult>() {
            @Override
            public void onSuccess(SetupIntentResult result) {
                payment.setupResult = result;
                payment.done = true;
                notifyWaiter(payment);
            }

            @Override
            public void onError(@NotNull Exception e) {
                payment.throwable = new PaymentThrowable(e);
                payment.done = false;
                notifyWaiter(payment);
            }
        });
        Logger.logWarn(TAG, type + "---->requestCode:" + requestCode + "   resultIntent:" + resultIntent + "   result:" + result);
        // When Stripe reports it did not handle the result, no callback will follow, so the method
        // fails at once instead of waiting into the timeout.
        if (!result) {
            throw new PaymentThrowable();
        }

        // Waits on the same bean the callbacks notify, returning after a notify or after at most
        // 306 s.
        waitForResult(payment);
    }

    /**
     * notifyAll requires holding the object's monitor; without the synchronized block it throws
     * IllegalMonitorStateException. Called with the bean here and from FlowFinallyAction.
     */
    void notifyWaiter(Object payment) {
        synchronized (payment) {
            payment.notifyAll();
        }
    }

    private Map<String, String> buildSetupIntentParams(String id) {
        Map<String, String> params = new ArrayMap<>();
        params.put("setupIntentId", id);
        return params;
    }

    /**
     * Blocks the calling IO thread on the object's monitor for at most 306000 ms (5 min 6 s). A
     * notify, the timeout and a spurious wakeup all return the same way, so callers check the
     * bean's state afterwards. An interrupt surfaces as InterruptedException.
     */
    private void waitForResult(Object lock) throws InterruptedException {
        synchronized (lock) {
            lock.wait(306000L);
        }
    }

    private String getPublishableKey() {

        // A null or empty key makes prepareStripePayment fetch it from the backend.
        return MyApplication.getUserInfo().getPaymentPubKey();
    }

    private PaymentMethodCreateParams buildPaymentMethodParams() {
        // Only reached when card is non-null.
        return PaymentMethodCreateParams.create(card.toPaymentMethodParamsCard(), null);
    }

    /**
     * Unlike buildPaymentParams, this uses card without a null check, so the setup flow needs a
     * card number of at least six characters.
     */
    private Map<String, String> buildCardPrefixParams() {
        Map<String, String> params = new HashMap<>();
        params.put("cardPrefix", card.getNumber().substring(0, 6));
        return params;
    }

    /**
     * Posted on EventBus's default bus; FlowNextConsumer calls it only for detailed callbacks and
     * only when the bean is done.
     */
    final void notifyPaymentSuccess() {
        MsgEvent messageEvent = new MsgEvent("payment_success");
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * Configures Stripe's 3D Secure 2 screens from the PaymentStyle theme set on the activity,
     * with the challenge timeout set to 5. PaymentAuthConfig.init is process-wide, so each new
     * model replaces the previous configuration.
     */
    private void applyStripeTheme() {
        context.setTheme(R.style.PaymentStyle);
        PaymentAuthConfig.Stripe3ds2UiCustomization uiCustomization =
                PaymentAuthConfig.Stripe3ds2UiCustomization.Builder
                        .createWithAppTheme((AppCompatActivity) context)
                        .build();
        PaymentAuthConfig.init(new PaymentAuthConfig.Builder()
                .set3ds2Config(new PaymentAuthConfig.Stripe3ds2Config.Builder()
                        .setTimeout(5)
                        .setUiCustomization(uiCustomization)
                        .build())
                .build()
        );
    }

    /**
     * Lazy initialisation under this model's lock: the first call's key builds the single Stripe
     * instance, and keys passed later are ignored.
     */
    public synchronized Stripe getStripe(String pubKey) {
        if (stripe == null) {
            stripe = new Stripe(MyApplication.getInstance(), pubKey);
        }
        return stripe;
    }

    /**
     * The bean passed here must be the one the chain carries, because FlowFinallyAction notifies
     * it to release a thread still waiting in handlePaymentResult.
     */
    public ObservableTransformer<PaymentBean, PaymentBean> createFlow(PaymentCallback callback, PaymentBean bean) {
        return new PaymentRequestFlow(this, callback, bean);
    }

    /**
     * Does nothing before a start method has run; disposable is null until then.
     */
    public void cancel() {
        if (disposable != null) {
            disposable.dispose();
        }

    }

    /**
     * Error type carried through both chains. note is the text shown to the user, result the raw
     * backend body, id the payment method id and intentId the intent id. Each field is read by
     * FlowErrorConsumer.
     */
    public static class PaymentThrowable extends Throwable {

        String note;
        public String result;
        public String intentId;
        public String id;
        Throwable mThrowable;

        public PaymentThrowable() {
            this(null);
        }

        /**
         * With no cause, mThrowable points at this object; FlowErrorConsumer relies on that to
         * skip logging a trace.
         */
        public PaymentThrowable(Throwable throwable) {
            if (throwable == null) {
                this.mThrowable = this;
            } else {
                this.mThrowable = throwable;
            }
        }
    }

    /**
     * Mutable state shared by every stage of one chain, and also the monitor handlePaymentResult
     * waits on. done means the last backend answer had state 11 or Stripe's callback succeeded.
     * result defaults to empty so that failure messages fall back to the generic text.
     */
    public static class PaymentBean {
        String clientSecret;
        Stripe stripe;
        PaymentIntentResult paymentResult;
        SetupIntentResult setupResult;
        String id;
        PermissionFragment fragment;
        String result = "";
        boolean done;
        PaymentThrowable throwable;

        /**
         * Created lazily so that an error stored by Stripe's onError callback is reused, keeping
         * the wrapped exception for the trace log.
         */
        public PaymentThrowable getThrowable() {
            if (throwable == null) {
                throwable = new PaymentThrowable();
            }
            return throwable;
        }

        @Override
        public String toString() {
            return "PaymentBean{" +
                    "mPaymentIntentResult=" + paymentResult +
                    ", mId='" + id + '\'' +
                    ", mResult='" + result + '\'' +
                    ", done=" + done +
                    ", mThrowable=" + throwable +
                    '}';
        }
    }

    /**
     * Callback for the setup flow: onFinish, called at subscription, shows the loading dialog, and
     * onStart, called on each result and at termination, dismisses it.
     */
    public abstract static class PaymentSimpleCallback implements PaymentCallback {


        LoadingDialog loadingDialog;

        public PaymentSimpleCallback(Context context) {
            loadingDialog = new LoadingDialog(context);
            // 5 * 60 * 1000 = 300000 ms.
            loadingDialog.setCancelableDelay(5 * 60 * 1000);
        }


        @Override
        public void onStart() {
            loadingDialog.dismiss();
        }

        @Override
        public void onFinish() {
            loadingDialog.showDialog();
        }

        public abstract void onSuccess2();


        public abstract void onFailureMessage(String message);

    }

    /**
     * Callback for the payment flow, with the same dialog handling; failures report the raw
     * result, the message, the payment method id and the intent id, and success passes the order's
     * data JSON.
     */
    public abstract static class PaymentDetailedCallback implements PaymentCallback {


        LoadingDialog loadingDialog;

        public PaymentDetailedCallback(Context context) {
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCancelableDelay(5 * 60 * 1000);
        }


        @Override
        public void onStart() {
            loadingDialog.dismiss();
        }

        @Override
        public void onFinish() {
            loadingDialog.showDialog();
        }

        public abstract void onSuccessWithData(String data);


        public abstract void onFailure(String result, String errorMessage, String id, String
                intentId);
    }

    /**
     * As wired in PaymentRequestFlow, onFinish runs when the chain is subscribed and onStart when
     * it emits or ends.
     */
    public interface PaymentCallback {
        void onStart();

        void onFinish();
    }


    /**
     * Returns the headless fragment that Stripe launches its screens from. The context must be an
     * AppCompatActivity, and the call must run on the main thread, which is where both start
     * methods make it.
     */
    public PermissionFragment getPaymentFragment() {

        Context mContext = context;
        if (!(mContext instanceof AppCompatActivity)) {
            throw new RuntimeException("mContext instanceof AppCompatActivity");
        }
        AppCompatActivity activity = (AppCompatActivity) mContext;
        FragmentManager fm = activity.getSupportFragmentManager();
        PermissionFragment permissionFragment = (PermissionFragment) fm.findFragmentByTag(fragmentTag);


        if (permissionFragment == null) {
            permissionFragment = new PermissionFragment();
            FragmentTransaction mTransaction = fm.beginTransaction();
            mTransaction.add(permissionFragment, fragmentTag);
            // commitNow attaches the fragment before Stripe uses it; the state-loss variant avoids
            // an exception when the activity state has already been saved.
            mTransaction.commitNowAllowingStateLoss();
        }
        // reset runs on every call, including when an existing fragment is reused.
        permissionFragment.reset();
        return permissionFragment;
    }

    /**
     * 支付订单，需要时进行3DS验证
     */
    public void startPaymentWithDetailedCallback(PaymentDetailedCallback callback) {
        // Stages: prepare key and method id, PAYMENT_PAY with the method id, parsing on the main
        // thread with optional 3D Secure, an IO wait followed by a second PAYMENT_PAY with the
        // intent id, and a final parse.
        this.detailedCallback = callback;

        // Every stage mutates this bean, and FlowFinallyAction notifies it.
        final PaymentBean bean = new PaymentBean();
        disposable = prepareStripePayment(bean)
                .flatMap(new Function<PaymentBean, ObservableSource<? extends PaymentBean>>() {
                    @Override
                    public ObservableSource<? extends PaymentBean> apply(PaymentBean payment) throws Exception {
                        //第一次请求，上传paymentMethodId去后台下单(http)
                        Map<String, String> params = buildPaymentParams(false, payment.id);
                        return postRequestWithParams(ApiUrls.PAYMENT_PAY, params, payment);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<PaymentBean, ObservableSource<? extends PaymentBean>>() {
                    @Override
                    public ObservableSource<? extends PaymentBean> apply(PaymentBean payment) throws Exception {
                        String paymentResult = payment.result;
                        // The failure message is the body's note, or normalErrorMessage when the
                        // body is empty; the raw body, the method id and the current intent id
                        // travel with the error.
                        if (!payment.done) {
                            String errorMessage = TextUtils.isEmpty(paymentResult) ?
                                    normalErrorMessage
                                    : JSON.parseObject(paymentResult).getString("note");
                            PaymentThrowable throwable = payment.getThrowable();
                            throwable.note = errorMessage;
                            throwable.result = paymentResult;
                            throwable.id = payment.id;
                            throwable.intentId = paymentIntentId;
                            return Observable.error(throwable);
                        }

                        //主线程中解析下单结果，需要时发起3DS验证
                        JSONObject json = JSON.parseObject(paymentResult);
                        JSONObject data = json.getJSONObject("data");
                        String intentOrderNo = data.getString("orderNo");
                        // A non-empty orderNo means the backend charged without 3D Secure.
                        // fragment stays null, so the next stage passes the bean through and the
                        // last stage reports success from this same body.
                        if (!TextUtils.isEmpty(intentOrderNo)) {
                            //后台无需3DS就已经支付成功
                            return Observable.just(payment);
                        }
                        // Otherwise data carries the intent id and the client secret needed to
                        // authenticate.
                        paymentIntentId = data.getString("id");
                        String clientSecret = data.getString("clientSecret");
                        final PermissionFragment fragment = getPaymentFragment();
                        // PaymentConfiguration is initialised right before authenticatePayment,
                        // which starts Stripe UI and therefore runs on the main thread. The key is
                        // the one prepareStripePayment found (user info or PAYMENT_PUB_KEY).
                        PaymentConfiguration.init(context, payment.clientSecret);
                        payment.stripe.authenticatePayment(fragment, clientSecret);
                        payment.fragment = fragment;
                        return Observable.just(payment);
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<PaymentBean, ObservableSource<? extends PaymentBean>>() {
                    @Override
                    public ObservableSource<? extends PaymentBean> apply(PaymentBean payment) throws Exception {
                        PermissionFragment fragment = payment.fragment;
                        // Null only on the no-3DS path, where there is no Stripe result to wait
                        // for.
                        if (fragment == null) {
                            return Observable.just(payment);
                        }
                        //在后台线程等待验证结果
                        waitForResult(fragment);
                        // Exceptions are swallowed here. An interrupt is logged and the thread's
                        // interrupt flag restored, and any failure leaves done false, which the
                        // check below turns into the 3DS error.
                        try {
                            handlePaymentResult(1, payment, fragment);
                        } catch (Throwable throwable) {
                            if (throwable instanceof InterruptedException) {
                                Logger.logWarnWithTrace(TAG, throwable);
                                Thread.currentThread().interrupt();
                            }
                        }
                        if (!payment.done) {
                            PaymentThrowable throwable = payment.getThrowable();
                            throwable.result = "";
                            throwable.note = threeDsErrorMessage;
                            throwable.id = payment.id;
                            throwable.intentId = paymentIntentId;
                            return Observable.error(throwable);
                        }

                        // Reached only after Stripe's success callback ran, so paymentResult is
                        // set.
                        PaymentIntent paymentIntent = payment.paymentResult.getIntent();
                        final String status = paymentIntent.getStatus().getCode();
                        paymentIntentId = paymentIntent.getId();
                        Logger.logWarn(TAG, "onPaymentResult status:" + status + "   intentId:" + paymentIntentId);
                        // Succeeded and RequiresConfirmation need a second PAYMENT_PAY with the
                        // intent id, whose answer carries the paid order. Any other status fails
                        // with the 3DS message.
                        if (StripeIntent.Status.Succeeded.getCode().equals(status)
                                || StripeIntent.Status.RequiresConfirmation.getCode().equals(status)) {
                            //需要确认，携带paymentIntentId再次请求后台
                            Map<String, String> json = buildPaymentParams(true, paymentIntentId);
                            return postRequestWithParams(ApiUrls.PAYMENT_PAY, json, payment);
                        } else {
                            PaymentThrowable throwable = payment.getThrowable();
                            throwable.note = threeDsErrorMessage;
                            throwable.result = "";
                            throwable.id = payment.id;
                            throwable.intentId = paymentIntentId;
                            return Observable.error(throwable);
                        }
                    }
                })
                .flatMap(new Function<PaymentBean, ObservableSource<? extends PaymentBean>>() {

                    // Accepts the second PAYMENT_PAY answer, or on the no-3DS path the first one.
                    // Example: done with a non-empty data.orderNo emits the bean with result
                    // replaced by the data object's JSON, which onSuccessWithData receives.
                    // Anything else becomes a PaymentThrowable with the body's note.
                    @Override
                    public ObservableSource<? extends PaymentBean> apply(PaymentBean payment) throws Exception {
                        if (payment.done) {
                            JSONObject dataJson = JSON.parseObject(payment.result).getJSONObject("data");
                            String orderno = dataJson.getString("orderNo");
                            if (!TextUtils.isEmpty(orderno)) {
                                payment.result = dataJson.toString();
                                return Observable.just(payment);
                            }
                        }
                        String paymentResult = payment.result;
                        String errorMessage = TextUtils.isEmpty(paymentResult) ?
                                normalErrorMessage:
                                JSON.parseObject(paymentResult).getString("note");
                        PaymentThrowable throwable = payment.getThrowable();
                        throwable.note = errorMessage;
                        throwable.result = paymentResult;
                        throwable.id = payment.id;
                        throwable.intentId = paymentIntentId;
                        return Observable.error(throwable);
                    }
                })
                .compose(createFlow(detailedCallback, bean))
                .subscribe(

                        new Consumer<PaymentBean>() {
                            @Override
                            public void accept(PaymentBean payment) throws Exception {

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        });
    }


    /**
     * 绑定新卡（SetupIntent）
     */
    public void startPaymentWithSimpleCallback(final PaymentSimpleCallback callback) {
        // Stages: prepare key and method id, CREATE_SETUP_INTENT with the card prefix,
        // confirmation of the SetupIntent through the fragment on the main thread, an IO wait,
        // then CONFIRM_SETUP_INTENT with the setup intent id. The card prefix step requires a
        // card.
        this.simpleCallback = callback;
        final PaymentBean bean = new PaymentBean();
        disposable = prepareStripePayment(bean)
                .flatMap(new Function<PaymentBean, ObservableSource<? extends PaymentBean>>() {
                    @Override
                    public ObservableSource<? extends PaymentBean> apply(PaymentBean payment) throws Exception {
                        //上传卡号前缀，向后台创建SetupIntent(http)
                        Map<String, String> params = buildCardPrefixParams();
                        return postRequestWithParams(ApiUrls.CREATE_SETUP_INTENT, params, payment);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<PaymentBean, ObservableSource<? extends PaymentBean>>() {
                    @Override
                    public ObservableSource<? extends PaymentBean> apply(PaymentBean payment) throws Exception {
                        String paymentResult = payment.result;
                        // Same failure mapping as the payment flow's first answer: the body's
                        // note, or the generic text for an empty body.
                        if (!payment.done) {
                            String errorMessage = TextUtils.isEmpty(paymentResult) ?
                                    normalErrorMessage
                                    : JSON.parseObject(paymentResult).getString("note");
                            PaymentThrowable throwable = payment.getThrowable();
                            throwable.note = errorMessage;
                            throwable.result = paymentResult;
                            throwable.id = payment.id;
                            throwable.intentId = paymentIntentId;
                            return Observable.error(throwable);
                        }
                        //主线程中确认SetupIntent
                        JSONObject json = JSON.parseObject(paymentResult);
                        JSONObject data = json.getJSONObject("data");
                        String clientSecret = data.getString("clientSecret");
                        // Pairs the payment method id from prepareStripePayment with the backend's
                        // client secret.
                        ConfirmSetupIntentParams confirmSetupIntentParams =
                                ConfirmSetupIntentParams.create(payment.id,
                                        clientSecret);
                        PermissionFragment fragment = getPaymentFragment();
                        payment.stripe.confirmSetupIntent(fragment, confirmSetupIntentParams);
                        payment.fragment = fragment;
                        return Observable.just(payment);
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<PaymentBean, ObservableSource<? extends PaymentBean>>() {
                    @Override
                    public ObservableSource<? extends PaymentBean> apply(PaymentBean payment) throws Exception {
                        // Always set by the previous stage, so unlike the payment flow there is no
                        // null check.
                        PermissionFragment fragment = payment.fragment;
                        //在后台线程等待验证结果
                        waitForResult(fragment);
                        try {
                            handlePaymentResult(2, payment, fragment);
                        } catch (Throwable throwable) {
                            if (throwable instanceof InterruptedException) {
                                Logger.logWarnWithTrace(TAG, throwable);
                                Thread.currentThread().interrupt();
                            }
                        }
                        // A failed or missing Stripe result gives the generic message here, not
                        // the 3DS one.
                        if (!payment.done) {
                            PaymentThrowable throwable = payment.getThrowable();
                            throwable.result = "";
                            throwable.note = normalErrorMessage;
                            throwable.id = payment.id;
                            throwable.intentId = paymentIntentId;
                            return Observable.error(throwable);
                        }
                        SetupIntent setupIntent = payment.setupResult.getIntent();
                        Logger.logWarn(TAG, "onSetupResult status:" + setupIntent.getStatus() + "     intentId:" + setupIntent.getId());
                        final String status = setupIntent.getStatus().getCode();
                        // Succeeded is confirmed with the backend; RequiresPaymentMethod and
                        // RequiresAction map to the 3DS message, and every other status to the
                        // generic one. These status errors carry only a note, without ids or
                        // result.
                        if (StripeIntent.Status.Succeeded.getCode().equals(status)) {


                            Map<String, String> json = buildSetupIntentParams(setupIntent.getId());
                            return postRequestWithParams(ApiUrls.CONFIRM_SETUP_INTENT, json, payment);
                        } else if (StripeIntent.Status.RequiresPaymentMethod.getCode().equals(status)
                                || StripeIntent.Status.RequiresAction.getCode().equals(status)) {
                            PaymentThrowable throwable = payment.getThrowable();
                            throwable.note = threeDsErrorMessage;
                            return Observable.error(throwable);
                        } else {
                            PaymentThrowable throwable = payment.getThrowable();
                            throwable.note = normalErrorMessage;
                            return Observable.error(throwable);
                        }
                    }
                })
                .flatMap(new Function<PaymentBean, ObservableSource<? extends PaymentBean>>() {

                    @Override
                    public ObservableSource<? extends PaymentBean> apply(PaymentBean payment) throws Exception {

                        // done reflects a state-11 CONFIRM_SETUP_INTENT answer; the bean is
                        // emitted unchanged, with result still the raw body.
                        if (payment.done) {
                            return Observable.just(payment);
                        }

                        String paymentResult = payment.result;
                        String errorMessage = TextUtils.isEmpty(paymentResult) ?
                                normalErrorMessage
                                : JSON.parseObject(paymentResult).getString("note");
                        PaymentThrowable throwable = payment.getThrowable();
                        throwable.note = errorMessage;
                        return Observable.error(throwable);
                    }
                })
                .compose(createFlow(callback, bean))
                .subscribe(


                        new Consumer<PaymentBean>() {
                            @Override
                            public void accept(PaymentBean payment) throws Exception {

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        });
    }

    /**
     * Collects payment settings for build2. Unset fields stay null or false, and timeoutSeconds
     * starts at 70.
     */
    public static class PaymentBuilder {
        private Context context;
        private String orderNo;
        private boolean saveCard;
        private String payPassword;
        /**
         * The last model built, kept so that build2 and cancelPrevious can cancel its chain.
         */
        private PaymentPayModel paymentPayModel;
        private int timeoutSeconds = 70;
        private String paymentMethodId;
        private Card card;
        private String returnUrl;

        public PaymentBuilder(Context context) {
            this.context = context;
        }


        public PaymentBuilder setCard(Card card) {
            this.card = card;
            return this;
        }


        public PaymentBuilder setPaymentMethodId(String paymentMethodId) {
            this.paymentMethodId = paymentMethodId;
            return this;
        }

        public PaymentBuilder setSaveCard(boolean saveCard) {
            this.saveCard = saveCard;
            return this;
        }


        /**
         * Builds a fresh model and first cancels the one this builder built last, if it was
         * started.
         */
        public PaymentPayModel build2() {
            cancelPrevious();
            paymentPayModel = new PaymentPayModel(this);
            return paymentPayModel;
        }

        /**
         * The stored value becomes the model's initial paymentIntentId.
         */
        public PaymentBuilder setReturnUrl(String returnUrl) {
            this.returnUrl = returnUrl;
            return this;
        }

        public void cancelPrevious() {
            if (null != paymentPayModel) {
                paymentPayModel.cancel();
            }
        }


        /**
         * Carries over only the context; card, ids, order number, password, saveCard, returnUrl
         * and timeout return to their defaults.
         */
        public PaymentBuilder copy() {
            return new PaymentBuilder(this.context);
        }

        public PaymentBuilder setOrderNo(String orderNo) {
            this.orderNo = orderNo;
            return this;
        }

        public PaymentBuilder setPayPassword(String payPassword) {
            this.payPassword = payPassword;
            return this;
        }


    }
}
