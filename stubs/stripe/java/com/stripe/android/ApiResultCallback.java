// Stand-in for the Stripe Android SDK (a billing service; only the members this app calls).
package com.stripe.android;

/** The answer of an asynchronous Stripe call, on the main thread. */
public interface ApiResultCallback<ResultType> {
    void onSuccess(ResultType result);

    void onError(Exception e);
}
