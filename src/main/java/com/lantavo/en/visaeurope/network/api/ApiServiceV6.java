package com.lantavo.en.visaeurope.network.api;

import app.net.api.DownloadApi;

/**
 * The default service; see ApiClientFactory.
 */
public class ApiServiceV6 {

    public static DownloadApi getApiService() {
        return ApiClientFactory.createDefaultService();
    }
}
