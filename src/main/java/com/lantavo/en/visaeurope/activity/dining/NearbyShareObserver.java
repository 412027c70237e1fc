package com.lantavo.en.visaeurope.activity.dining;

import android.content.Context;

import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;

import org.json.JSONObject;

/**
 * Shows the nearby reviews and photos response on the activity unless it equals previousResponse.
 */
class NearbyShareObserver extends BaseObserver<String> {
    final DiningDetailActivity activity;
    final  String previousResponse;
    NearbyShareObserver(DiningDetailActivity activity, Context context, AbsObserver.ObserverOptions options, String previousResponse) {
        super(context, options);
        this.activity=activity;
        this.previousResponse=previousResponse;
    }

    @Override
    public void onSuccess(String s) {
        try {
            // Parsed before the comparison, so invalid JSON throws and nothing is shown. A
            // response equal to previousResponse is skipped.
            JSONObject json = new JSONObject(s);
            if (!s.equals(previousResponse)) {
                activity.showNearbyShare(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
