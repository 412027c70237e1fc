/*
 * Observer for the push-token update request that ignores the returned string and only logs on
 * success; construction and all other callbacks come from BaseObserver.
 */
package com.lantavo.en.visaeurope.engine;

import android.content.Context;

import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.dalvitra.utils.Logger;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;

/**
 * 更新推送Token通知接口不关注业务数据
 */
final class UpdatePushTokenObserver extends BaseObserver<String> {

    UpdatePushTokenObserver(Context context, AbsObserver.ObserverConfig config) {
        super(context, config);
    }


    @Override
    public void onSuccess(String model) {
        Logger.logWarn("Update", "-------->更新推送Token成功");
    }
}
