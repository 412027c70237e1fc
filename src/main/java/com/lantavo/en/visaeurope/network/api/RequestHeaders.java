/*
 * Supplies common request parameters and headers. getParams collects user, session and agent ids,
 * region, language, device, app version and screen size into a sorted map and keeps it. getHeaders
 * signs that stored map and adds a User-Agent, so the signature covers whatever getParams last
 * produced. Until getParams has run once, getHeaders returns an empty map.
 */
package com.lantavo.en.visaeurope.network.api;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.cache.AppAreaCache;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.entity.UserInfo;
import com.lantavo.en.visaeurope.utils.AreaCodeUtils;
import com.lantavo.en.visaeurope.utils.CommonUtils;
import com.lantavo.dalvitra.utils.ActivityHelper;
import com.lantavo.dalvitra.utils.ScreenUtils;

import app.net.header.HeaderProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class RequestHeaders implements HeaderProvider {

    /**
     * Written by getParams and read by getHeaders, and null until getParams runs.
     */
    Map<String, String> cachedHeaders;

    public static String userAgent() {
        // Formats as name/version(Android; Android model), with the app name, app version and
        // device model filled in.
        return String.format("%s/%s(%s; %s %s)", ActivityHelper.getAppName(MyApplication.getInstance()), ActivityHelper.getAppVersion(MyApplication.getInstance()), "Android", "Android", ActivityHelper.getDeviceModel());
    }

    public static HeaderProvider create() {
        return new RequestHeaders();
    }

    @Override
    public Map<String, String> getHeaders() {
        if (cachedHeaders != null) {
            return buildHeaders(cachedHeaders);
        }
        return new HashMap<>();
    }

    public Map<String, String> buildHeaders(Map<String, String> map) {
        Map<String, String> headers = new TreeMap<>();
        // The signature is computed from the parameter map, not from these headers.
        headers.put("sign", CommonUtils.buildSignature(map));
        headers.put("User-Agent", userAgent());
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        // A fresh map is made on each call, so a previous user's session values do not carry over.
        // TreeMap keeps the keys in sorted order.
        cachedHeaders = new TreeMap<>();
        UserInfo userInfo = null;
        if (MyApplication.isLoggedIn()) {
            userInfo = MyApplication.getUserInfo();
        }
        if (userInfo != null) {
            cachedHeaders.put("userId", userInfo.getUserId());
            cachedHeaders.put("sessionId", userInfo.getSessionId());
            cachedHeaders.put("agentId", userInfo.getAgentId());
        } else {
            cachedHeaders.put("agentId", "");
        }

        // Region is empty only when no area is cached and the user is logged out; in every other
        // case the area code is sent.
        if (AppAreaCache.loadAppArea() == null && !MyApplication.isLoggedIn()) {
            cachedHeaders.put("region", "");
        } else {
            cachedHeaders.put("region", AreaCodeUtils.getAreaCode());
        }

        int screenWidth = ScreenUtils.getScreenWidth(MyApplication.getInstance());
        int screenHeight = ScreenUtils.getScreenHeight(MyApplication.getInstance());

        cachedHeaders.put("lang", ApiUrls.getLanguage());
        cachedHeaders.put("device", "android");
        cachedHeaders.put("version", MyApplication.getAppVersionName());
        // Sizes are sent as decimal strings, so 1080 becomes "1080".
        cachedHeaders.put("width", screenWidth + "");
        cachedHeaders.put("height", screenHeight + "");

        return cachedHeaders;
    }

    private RequestHeaders() {
    }
}
