/*
 * Decides what happens to a parsed response before the observer sees it. Cached data goes straight
 * to requestSuccess. Otherwise the state field, where "11" means success, and the need-login flag
 * choose success, failure or a logout that opens the guide screen, depending on checkLogin. After
 * that, any attached action runs: "web" opens a page and "logout" logs out.
 */
package com.lantavo.en.visaeurope.network.response;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.visaeurope.activity.common.WebWithoutTitleBarActivity;
import com.lantavo.en.visaeurope.utils.ActivityNavigator;
import com.lantavo.en.visaeurope.utils.UserSession;
import com.lantavo.dalvitra.utils.ToastUtils;

import app.net.callback.Executor;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

public class ResponseHandler extends Executor {
    /**
     * Chooses which of the two state-handling branches execute takes.
     */
    boolean checkLogin;

    public ResponseHandler(boolean checkLogin) {
        this.checkLogin = checkLogin;
    }

    private void openWebPage(Context context, String url, boolean isClose) {
        Bundle bundle_ = new Bundle();
        bundle_.putString("url", url);
        bundle_.putBoolean("isClose", isClose);
        bundle_.putString("from", "");
        ActivityNavigator.startActivityWithBundle(context, WebWithoutTitleBarActivity.class, bundle_);
    }

    @Override
    public <T> void execute(ParaseData<T> data, AbsObserver<T> observer) throws Exception {

        // Cached data skips both the state checks and the action step.
        if (data.cache) {
            observer.requestSuccess(data);
            return;
        }

        BaseResponseEntity baseResponseEntity;
        T datum = data.data;
        // When the payload is not itself a BaseResponseEntity, the raw result text is parsed again
        // to read state, note and action.
        if (datum instanceof BaseResponseEntity) {
            baseResponseEntity = (BaseResponseEntity) datum;
        } else {
            baseResponseEntity = JSON.parseObject(data.result, BaseResponseEntity.class);
        }

        String state = baseResponseEntity.getState();
        String note = baseResponseEntity.getNote();
        String from = observer.mView.getUrl();
        Context context = observer.mView.getContext();
        // In this branch, a state other than "11" still counts as success unless the need-login
        // flag is set, and onFailed is never called.
        if (checkLogin) {
            if (!"11".equals(state) && baseResponseEntity.isNeedLogin()) {
                if (!TextUtils.isEmpty(note)) {
                    ToastUtils.showToast(note);
                }
                // The page URL is passed as the logout source, or "needLogin" when the view has
                // none.
                from = TextUtils.isEmpty(from) ? "needLogin" : from;
                UserSession.logoutAndOpenGuide(context, from, Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else {
                observer.requestSuccess(data);
            }
        } else {
            // Without checkLogin, any state but "11" calls onFailed with the note, then logs out
            // if login is needed.
            if (!"11".equals(state)) {
                observer.onFailed(data, note);
                if (baseResponseEntity.isNeedLogin()) {
                    from = TextUtils.isEmpty(from) ? "needLogin" : from;
                    UserSession.logoutAndOpenGuide(context, from, Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
            } else {
                observer.requestSuccess(data);
            }
        }

        //解析data中的Action数据并进行跳转
        BaseResponseEntity.ActionInfo actionInfo = baseResponseEntity.getAction();
        // This runs after the observer call whatever the state, so a single response can both fail
        // and open a page.
        if (actionInfo != null) {
            String type = actionInfo.getType();
            String url = actionInfo.getUrl();
            boolean isClose = actionInfo.isClose();
            if ("web".equals(type)) {
                openWebPage(context, url, isClose);
            } else if ("logout".equals(type)) {
                // The logout action passes an empty source instead of the page URL.
                UserSession.logoutAndOpenGuide(context, "", Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
        }

    }
}
