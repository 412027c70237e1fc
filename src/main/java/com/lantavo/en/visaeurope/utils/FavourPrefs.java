/*
 * Stores favourites as string pairs in a SharedPreferences file named from the current user id, so
 * each user has a separate set. Every call looks the file up again, so a change of user id
 * switches files with no reset step.
 */
package com.lantavo.en.visaeurope.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lantavo.en.visaeurope.MyApplication;

import java.util.Iterator;

public class FavourPrefs {

    private static String getFavourPrefsName() {
        return "favour_" + MyApplication.getUserId2();
    }


    public static String getFavour(@NonNull Context context, @NonNull String favourKey) {
        return getFavourPrefs(context).getString(favourKey, null);
    }

    /**
     * Iterates the raw entries of the whole file, so callers must cast each entry and its value
     * themselves.
     */
    public static Iterator getAllFavours(Context context) {
        return getFavourPrefs(context).getAll().entrySet().iterator();
    }

    public static void putFavour(@NonNull Context context, @NonNull String key, @NonNull String value) {
        // An empty key or value is dropped silently; commit writes synchronously before returning.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            SharedPreferences.Editor editor = getFavourPrefs(context).edit();
            editor.putString(key, value);
            editor.commit();
        }
    }


    private static SharedPreferences getFavourPrefs(Context context) {
        return context.getSharedPreferences(getFavourPrefsName(), Context.MODE_PRIVATE);
    }

    public static void removeFavour(@NonNull Context context, @NonNull String favourKey) {
        getFavourPrefs(context).edit().remove(favourKey).commit();
    }
}
