package com.lantavo.en.visaeurope.network.api;

import app.net.api.DownloadApi;

import lib.net.http.core.request.config.RequestConfig;

/**
 * The client factory under the name most screens use; see ApiClientFactory.
 */
public class ApiClient extends ApiClientFactory {

    public static DownloadApi getApiService() {
        return createDefaultService();
    }

    public static DownloadApi getService(RequestConfig config) {
        return createService(config);
    }
}
