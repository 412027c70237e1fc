/*
 * Handles the string reply of a request made for LoungeOrderDetailActivity. On error it opens the
 * activity's no-internet screen. On success it parses the JSON: state "11" broadcasts an
 * "Order_User_Callback" event, and any other state may open the login guide and toast the note. It
 * then applies an optional "action" object, which opens a web page or the guide.
 */
package com.lantavo.en.visaeurope.activity.order;

import android.content.Context;
import android.text.TextUtils;

import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.utils.ToastUtils;
import com.lantavo.dalvitra.utils.eventbus.MsgEvent;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Holds the activity it was built with and calls that activity's package-private showNoInternet,
 * openWebPage and the login guide.
 */
class LoungeOrderDetailActivity$4 extends BaseObserver<String> {
    final LoungeOrderDetailActivity activity;

    LoungeOrderDetailActivity$4(LoungeOrderDetailActivity activity, Context context, AbsObserver.ObserverConfig config) {
        super(context, config);
        this.activity = activity;
    }

    @Override
    public void onError(String message) {
        super.onError(message);
        this.activity.showNoInternet();
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A reply without "state" keeps "00" and so takes the non-success branch below.
            String state = "00";
            if (json.has("state")) {
                state = json.getString("state");
            }
            String tips = "";
            if (json.has("note")) {
                tips = json.getString("note");
            }
            if (state.equals("11")) {
                MsgEvent msgEvent = new MsgEvent();
                msgEvent.setMsg("Order_User_Callback");
                EventBus.getDefault().post(msgEvent);
            } else {
                // A missing "needLogin" counts as false, so only an explicit true opens the guide.
                boolean needLogin = false;
                if (json.has("needLogin")) {
                    needLogin = json.getBoolean("needLogin");
                }
                if (needLogin) {
                    UserSession.openGuide(this.activity);
                }
                if (!TextUtils.isEmpty(tips)) {
                    ToastUtils.showToast(tips);
                }
            }

            // The action runs after the state branch whatever the state, so one reply can both
            // post the event and open a page.
            JSONObject actionJson = null;
            if (json.has("action")) {
                actionJson = json.getJSONObject("action");
            }

            if (actionJson != null) {
                String type = null;
                if (actionJson.has("type")) {
                    type = actionJson.getString("type");

                    // Types other than "web" and "logout" are ignored, and a "web" action without
                    // "url" does nothing.
                    if (type.equals("web")) {
                        if (actionJson.has("url")) {
                            String url = actionJson.getString("url");
                            // A missing "close" flag is read as false, so the web page still opens.
                            boolean isClose = actionJson.optBoolean("close", false);
                            this.activity.openWebPage(url, isClose);
                        }
                    } else if (type.equals("logout")) {
                        UserSession.openGuide(this.activity);
                    }
                }
            }
        } catch (Exception e) {
            // A JSONException, for example when "action" is not an object, stops handling there; a
            // toast or event already sent stays sent.
            e.printStackTrace();
        }

    }
}
