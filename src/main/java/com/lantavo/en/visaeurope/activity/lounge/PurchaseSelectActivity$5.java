/*
 * Observer for a request made on behalf of PurchaseSelectActivity; it reacts to the
 * BaseResponseEntity that comes back. A state other than "11" shows the response note as a toast
 * when it is non-empty, and opens the guide screen when the response asks for login. Separately,
 * an attached action of type "web" opens its url through the activity's openWebPage, and an action
 * of type "logout" opens the guide.
 */
package com.lantavo.en.visaeurope.activity.lounge;

import android.content.Context;
import android.text.TextUtils;

import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.utils.ToastUtils;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

class PurchaseSelectActivity$5 extends BaseObserver<BaseResponseEntity> {
    /**
     * Kept so the callbacks can open screens from the activity that made the request.
     */
    final PurchaseSelectActivity activity;

    PurchaseSelectActivity$5(final PurchaseSelectActivity activity, final Context mContext, final AbsObserver.ObserverOptions observerOptions) {
        super(mContext, observerOptions);
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponseEntity baseResponseEntity) {

        try {
            // A null action type throws and is caught, and no action is then taken.
            String state = baseResponseEntity.getState();
            String note = baseResponseEntity.getNote();
            boolean needLogin = baseResponseEntity.isNeedLogin();
            BaseResponseEntity.ActionInfo action = baseResponseEntity.getAction();
            // The action block below runs whatever the state is; only the toast and the login
            // check depend on it.
            if (!"11".equals(state)) {
                if (!TextUtils.isEmpty(note)) ToastUtils.show(note);
                if (needLogin)
                    UserSession.openGuide(activity);
            }
            if (action != null) {
                String type = action.getType();
                String url = action.getUrl();
                // isClose is passed unchanged to openWebPage, which puts it in the web page's
                // bundle.
                boolean isClose = action.isClose();
                if (type.equals("web")) {
                    activity.openWebPage(url, isClose);
                } else if (type.equals("logout")) {
                    UserSession.openGuide(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
