package com.lantavo.en.visaeurope.activity.dining;

import android.content.Context;

import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;

import org.json.JSONObject;

/**
 * Shows the nearby reviews and photos response on the activity unless it equals temp.
 */
class NearbyShareObserver extends BaseObserver<String> {
    final DiningDetailActivity activity;
    final  String temp;
    NearbyShareObserver(DiningDetailActivity activity, Context context, AbsObserver.ObserverOptions options, String temp) {
        super(context, options);
        this.activity=activity;
        this.temp=temp;
    }

    @Override
    public void onSuccess(String s) {
        try {
            // Parsed before the comparison, so invalid JSON throws and nothing is shown. A
            // response equal to temp is skipped.
            JSONObject o = new JSONObject(s);
            if (!s.equals(temp)) {
                activity.showNearbyShare(o);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
