/*
 * Handles the server reply to a card add-visit action and turns it into UI steps on the owning
 * CardAddVisitActivity. When the state is anything other than "11", it shows the reply's note as a
 * toast and, if the reply asks for login, opens the guide screen. Independently of the state, an
 * attached action of type "web" opens a web page through the activity, and "logout" opens the
 * guide. Any exception, including one from a null state or action type, is printed and the
 * remaining steps are skipped.
 */
package com.lantavo.en.visaeurope.activity.card;

import android.content.Context;
import android.text.TextUtils;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.utils.ToastUtils;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

class CardAddVisitActionObserver extends BaseObserver<BaseResponseEntity> {

    /**
     * The activity is used both as the navigation context and as the target of openWebPage, so it
     * must outlive the request.
     */
    final CardAddVisitActivity activity;

    CardAddVisitActionObserver(CardAddVisitActivity activity, Context context, AbsObserver.ObserverConfig config) {
        super(context, config);
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponseEntity response) {
        try {
            String state = response.getState();
            String note = response.getNote();
            boolean isNeedLogin = response.isNeedLogin();
            BaseResponseEntity.ActionInfo action = response.getAction();
            if (!state.equals("11")) {
                // 有提示信息显示提示信息
                if (!TextUtils.isEmpty(note)) {
                    ToastUtils.show(note);
                }
                // 提示登录
                if (isNeedLogin) {
                    // The extra passed is "needLogin" only when the app already counts the user as
                    // logged in; otherwise it is an empty string.
                    UserSession.openGuideFrom(activity, MyApplication.isLoggedIn() ? "needLogin" : "");
                }
            }
            // The action is checked even when the state is "11", so a successful reply can still
            // navigate away.
            if (action != null) {
                // actionType 类型：页面跳走: web/logout
                String actionType = action.getType();
                // 链接:actionUrl
                String actionUrl = action.getUrl();
                // 是否关闭当前页面
                boolean isClose = action.isClose();
                if (actionType.equals("web")) {
                    activity.openWebPage(actionUrl, isClose);
                } else if (actionType.equals("logout")) {
                    UserSession.openGuide(activity);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
