/*
 * Sends a username and password form request and, on success, sets up the session. The mapper
 * switches the UI language from the user's supported languages in the parsed entity. The string
 * callback parses the raw body, stores the user in UserSession, reloads language-dependent data,
 * and then forwards the raw body to the optional caller callback.
 */
package com.lantavo.en.visaeurope.mvp.present;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.LoginUserInfoEntity;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.utils.UserSession;

import app.net.callback.StringCallback;
import app.net.callback.Transformer;

import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class LoginPresent {
    public static Disposable login(String url, String username, String password, BaseObserver<LoginUserInfoEntity> observer) {
        // This overload passes no extra callback, so only the observer receives the result.
        return login(url, username, password, observer, null);
    }

    public static Disposable login(String url, String username, String password, final BaseObserver<LoginUserInfoEntity> observer, final StringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);

        ObservableRequest<LoginUserInfoEntity> observableRequest = ObservableRequest.from(ApiClientFactory.createDefaultService().request(url, params));
        observableRequest.setStringCallback(new StringCallback<LoginUserInfoEntity>() {
            @Override
            public void onMessage(String data) {
                LoginUserInfoEntity loginUserInfoEntity = JSON.parseObject(data, LoginUserInfoEntity.class);
                UserSession.login(loginUserInfoEntity.getUser());
                LanguagePresent.initLanguages(observer.getmContext());
                if (callback != null) {
                    callback.onMessage(data);
                }
            }
        });
        observableRequest.setMapper(new Transformer<LoginUserInfoEntity>() {
            @Override
            public ParaseData<LoginUserInfoEntity> transform(ParaseData<LoginUserInfoEntity> data) {
                LoginUserInfoEntity entity = data.data;
                if (entity != null && entity.getUser() != null) {
                    String supportLangs = entity.getUser().getSupportLangs();
                    // Switching the language may itself reload airports through loadLanguageFile
                    // when a session is already active. The data is returned unchanged, so this
                    // step only has side effects.
                    LanguagePresent.switchLanguage(observer.getmContext(), supportLangs);
                }
                return data;
            }
        });
        observableRequest.execute(observer);
        // The observer is returned as the Disposable, letting the caller cancel the login by
        // disposing it.
        return observer;
    }
}
