/*
 * Holds the signed-in user as a static in-memory UserInfo mirrored in UserInfoCache, and drives
 * login, logout and the guide screen. Login copies a server UserInfoEntity into UserInfo, saves
 * it, then reloads cards and airports. Logout posts events, restarts the boot-up update and clears
 * the user, image, card and airport caches. Being logged in means having a non-empty session id,
 * read through getUserInfo, which loads lazily from the cache. Callers read isLoggedIn before
 * clearing anything, because clearing changes the answer.
 */
package com.lantavo.en.visaeurope.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.activity.GuideActivity;
import com.lantavo.en.visaeurope.cache.DragonImageCache;
import com.lantavo.en.visaeurope.cache.MembershipCardCache;
import com.lantavo.en.visaeurope.cache.NearbyAirportCache;
import com.lantavo.en.visaeurope.cache.UserInfoCache;
import com.lantavo.en.visaeurope.engine.Update;
import com.lantavo.en.visaeurope.entity.UserInfo;
import com.lantavo.en.visaeurope.manager.AirportManager;
import com.lantavo.en.visaeurope.manager.DragonCardsManager;
import com.lantavo.en.visaeurope.net.entity.UserInfoEntity;
import com.lantavo.dalvitra.utils.LogUtil;
import com.lantavo.dalvitra.utils.eventbus.EventBusHelper;

public class UserSession {

    private static final String TAG = "h";

    /**
     * Null until the first read or store; clearUserInfo resets it and also wipes the persisted
     * copy, so the next read reloads.
     */
    private static UserInfo cachedUserInfo;

    public static void clearUserInfo() {
        cachedUserInfo = null;
        UserInfoCache.clearUserInfo();
    }


    public static void openGuide(Context context) {
        openGuideFrom(context, null);
    }

    public static void openGuideFrom(Context context, String from) {
        // Opening the guide always passes through logoutAndOpenGuide, which logs out first when a
        // session exists.
        logoutAndOpenGuide(context, from, -1);
    }

    public static void startGuideActivity(Context context, String from, int flags) {
        Bundle bundle = null;
        // The "from" extra is added only for a non-empty value; otherwise a null bundle is passed
        // on.
        if(!TextUtils.isEmpty(from)) {
            bundle = new Bundle();
            bundle.putString("from", from);
        }

        ActivityNavigator.startActivityWithFlags(context, GuideActivity.class, bundle, flags);
    }


    /**
     * Updates the memory copy and the persisted copy together, so both hold the same object.
     */
    private static void setCachedUserInfo(UserInfo cachedUserInfo) {
        UserSession.cachedUserInfo = cachedUserInfo;
        UserInfoCache.saveUserInfo(UserSession.cachedUserInfo);
    }

    private static void storeUserInfo(UserInfoEntity userInfoEntity) {
        UserInfo userInfo = new UserInfo();
        // The id is turned into a string by concatenation with "".
        userInfo.setUserId(userInfoEntity.getUserId() + "");
        userInfo.setSessionId(userInfoEntity.getSessionId());
        userInfo.setRealName(userInfoEntity.getRealname());
        userInfo.setUsername(userInfoEntity.getUsername());
        userInfo.setSex(userInfoEntity.getSex());
        userInfo.setHead(userInfoEntity.getHead());
        userInfo.setMobilePhone(userInfoEntity.getPhone());
        userInfo.setEmail(userInfoEntity.getEmail());
        userInfo.setFirstName(userInfoEntity.getFirstName());
        userInfo.setLastName(userInfoEntity.getLastName());
        userInfo.setLounge(userInfoEntity.getLounge());
        userInfo.setRestaurant(userInfoEntity.getRestaurant());
        userInfo.setSpa(userInfoEntity.getSpa());
        userInfo.setShowMyAccount(userInfoEntity.getShowMyAccount());
        userInfo.setPaymentPubKey(userInfoEntity.getPaymentPubKey());
        userInfo.setUnReadNum(userInfoEntity.getUnReadNum());
        userInfo.setAgentId(userInfoEntity.getAgentId());
        setCachedUserInfo(userInfo);
    }

    /**
     * Stores the user's data (memory and cache) without reloading cards or airports.
     */
    public static void saveUserInfo(UserInfoEntity userInfoEntity) {
        storeUserInfo(userInfoEntity);
    }

    //储存user并刷新卡信息和机场信息
    public static void saveUserAndRefresh(UserInfoEntity userInfoEntity, boolean refreshCards, boolean refreshAirports) {

        // Any exception, including one from storeUserInfo, is printed and swallowed. If storing
        // fails, the card and airport reloads are skipped.
        try {
            //保存
            storeUserInfo(userInfoEntity);

            if (refreshCards) {
                DragonCardsManager.loadDragonCards();
            }

            if (refreshAirports) {
                AirportManager.loadAirports();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts only when the caller was logged in before logging out.
     */
    public static void sendLogoutRefresh(boolean isLoggedIn) {
        if (isLoggedIn) {
            EventBusHelper.post("MSG_LOGOUT_REFRESH");
        }
    }

    public static UserInfo getUserInfo() {
        // On a cache miss, a fresh empty UserInfo is kept in memory, so this never returns null
        // and isLoggedIn then reports false. That empty object is returned on later calls until a
        // store or clearUserInfo replaces it.
        if (cachedUserInfo == null) {
            LogUtil.logWarn(TAG, "获取paper中的userinfo");
            cachedUserInfo = UserInfoCache.loadUserInfo();
            if (cachedUserInfo == null) {
                cachedUserInfo = new UserInfo();
            }
        }

        return cachedUserInfo;
    }

    public static void logoutAndOpenGuide(Context context, String from, int intentFlag) {
        // Captured before logout(), which clears the user, so the refresh event below still
        // reflects the earlier state.
        boolean isLoggedIn = UserSession.isLoggedIn();
        if (isLoggedIn) {
            logout();
        }

        sendLogoutRefresh(isLoggedIn);

        startGuideActivity(context, from, intentFlag);
    }

    public static void login(UserInfoEntity userInfoEntity) {
        try {
            // Stores the user and reloads both cards and airports.
            saveUserAndRefresh(userInfoEntity, true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isLoggedIn() {
        UserInfo userInfo = UserSession.getUserInfo();
        // A user with a null or empty session id counts as logged out.
        return userInfo != null && !TextUtils.isEmpty(userInfo.getSessionId());
    }

    /**
     * The event and the update calls run even without a session. Local caches are cleared only
     * when logged in before the event (MainActivity clears the user info on it).
     */
    public static void logout() {
        boolean isLoggedIn = UserSession.isLoggedIn();
        EventBusHelper.post("logout_clear_user_info");
        Update.updateBootUpData(MyApplication.instance, false, "MSG_LOGOUT_REFRESH");
        Update.cancelUserInfoUpdate();


        if (isLoggedIn) {
            UserSession.clearUserInfo();
            DragonImageCache.clearDragonImage();
            MembershipCardCache.clearMembershipCard();
            NearbyAirportCache.clearNearbyAirport();
        }

    }
}
