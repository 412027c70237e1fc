/*
 * Saves UserInfo under the fixed key "UserInfoPaper" after passing it through
 * CryptoUtils.encryptObject, writing through UserInfoEncodeHook. Loading reads the string with
 * null as its default, decrypts it back into UserInfo, and returns null if either step throws.
 * clearUserInfo deletes the key.
 */
package com.lantavo.en.visaeurope.cache;

import com.lantavo.en.visaeurope.entity.UserInfo;
import app.storage.MmkvManager;
import com.lantavo.dalvitra.utils.CryptoUtils;

public class UserInfoCache {

    public static void saveUserInfo(UserInfo userInfo) {
        UserInfoEncodeHook.encode("UserInfoPaper", CryptoUtils.encryptObject(userInfo));
    }

    public static UserInfo loadUserInfo() {
        UserInfo userInfo = null;
        try {
            String userInfoAes = MmkvManager.decodeStringWithDefault("UserInfoPaper", null);
            userInfo = CryptoUtils.decryptToObject(userInfoAes, UserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    public static void clearUserInfo() {
        MmkvManager.removeKey("UserInfoPaper");
    }
}
