/*
 * Keeps a list of user keys for each login type under "UserLoginListEntity" plus the type.
 * addLoginUser appends to the stored list, or creates a one-entry list, and saves the whole entity
 * through UserLoginEncodeHook. getLastLoginUser returns the most recently appended key or the
 * given default.
 */
package com.lantavo.en.visaeurope.cache;

import com.lantavo.en.visaeurope.net.entity.UserLoginListEntity;
import app.storage.MmkvManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述： 用户登录列表
 */
public class UserLoginListCache {

    public static UserLoginListEntity loadUserLoginList(String loginType) {
        UserLoginListEntity loginListEntity = null;
        try {
            loginListEntity = MmkvManager.decodeObject(
                    "UserLoginListEntity" + loginType,
                    UserLoginListEntity.class
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginListEntity;
    }

    public static String getLastLoginUser(String loginType, String defVal) {
        UserLoginListEntity entity = loadUserLoginList(loginType);
        String last = defVal;
        // Falls back to defVal when nothing is stored or the list is null or empty; a stored list
        // [a, b] returns b.
        if (entity != null && entity.getUserList() != null && entity.getUserList().size() > 0) {
            last = entity.getUserList().get(entity.getUserList().size() - 1);
        }
        return last;
    }

    private static void saveUserLoginList(String loginType, UserLoginListEntity loginListEntity) {
        UserLoginEncodeHook.encode(
                "UserLoginListEntity" + loginType,
                loginListEntity
        );
    }

    public static void addLoginUser(String loginType, String userKey) {
        List<String> listTemp;

        UserLoginListEntity listEntity = loadUserLoginList(loginType);
        if (listEntity != null) {
            // Appending does not check for an equal key already in the list, so adding a again to
            // [a, b] gives [a, b, a], and the last entry is still the latest login.
            listEntity.getUserList().add(userKey);
        } else {
            listTemp = new ArrayList<>();
            listTemp.add(userKey);
            listEntity = new UserLoginListEntity(loginType, listTemp);
        }
        saveUserLoginList(loginType, listEntity);
    }
}
