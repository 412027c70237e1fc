/*
 * Builds Retrofit clients and DownloadApi services with the app's default settings. buildRetrofit
 * fills in a missing builder or base URL and installs an SSL socket factory and trust manager made
 * for that base URL, when one can be made. It then adds the header provider and a logging
 * interceptor that follows the builder's encrypt flag. The create methods are thin wrappers over
 * it.
 */
package com.lantavo.en.visaeurope.network.api;

import android.text.TextUtils;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.network.interceptor.LogInterceptor;
import com.lantavo.dalvitra.utils.LogUtil;
import com.lantavo.dalvitra.utils.SslUtils;

import app.net.api.DownloadApi;

import app.net.client.RetrofitClient;

public class ApiClientFactory {

    public static DownloadApi createDefaultService() {
        return createService(null);
    }

    /**
     * Unlike buildRetrofit, this sets only the base URL, with no SSL setup, headers or logging
     * interceptor.
     */
    public static RetrofitClient createDefaultRetrofit() {
        RetrofitClient.Builder builder = new RetrofitClient.Builder();
        builder.setBaseUrl(ApiUrls.BASE_URL);
        return builder.build();
    }

    public static DownloadApi createService(RetrofitClient.Builder builder) {
        return buildRetrofit(builder)
                .create(DownloadApi.class);
    }

    public static RetrofitClient buildRetrofit(RetrofitClient.Builder builder) {

        if (builder == null) {
            builder = new RetrofitClient.Builder();
        }

        if (TextUtils.isEmpty(builder.baseUrl)) {
            builder.setBaseUrl(ApiUrls.BASE_URL);
        }

        // 获取SSLContext
        SslUtils.SslConfig sslConfig = SslUtils.createSslConfig(MyApplication.instance, builder.baseUrl);
        // When no config comes back, the client is still built without a custom socket factory,
        // and only an error is logged.
        if (sslConfig == null) {
            LogUtil.logFailure("ApiUtil", "Error:Can't Get SSLContext!");
        } else {
            // 设置SSLSocketFactory和信任证书
            builder.setSslSocketFactory(SslUtils.createSocketFactory(sslConfig.socketFactory), sslConfig.trustManager);
        }

        // Each client gets its own new RequestHeaders instance, so the parameters cached in it are
        // not shared between clients.
        builder.setHeaderProvider(RequestHeaders.create());
        builder.addInterceptor(LogInterceptor.create(builder.encrypt));

        return builder.build();

    }
}
