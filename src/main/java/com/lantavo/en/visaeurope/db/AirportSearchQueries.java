/*
 * Raw SQLCipher reads and writes on the airport2 table, which holds airports per language with
 * name, city, IATA code, country and type. Both searches share one pattern: they return null for
 * an empty keyword, add the type filter only when type is non-empty, and sort by name ascending.
 * searchAirports matches the keyword anywhere in four columns, while the prefix search matches
 * only the start of the name. replaceAirports turns entities into rows and hands the per-language
 * swap to DatabaseManager.replaceRows.
 */
package com.lantavo.en.visaeurope.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lantavo.en.visaeurope.net.entity.AirportEntity;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询航站楼的lang、城市、国家
 */
public class AirportSearchQueries {

    public static Cursor searchAirports(SQLiteDatabase dbs, String lang,
                                        String keyword, String type) {
        // An empty or null keyword skips the query entirely, so callers must handle a null cursor
        // rather than an empty one.
        if (!TextUtils.isEmpty(keyword)) {
            String like = "%" + keyword + "%";
            String selection = "lang=? and (name like ? or cityName like ? or iataCode like ? or countryName like ?)";
            String[] selectionArgs;
            if (!TextUtils.isEmpty(type)) {
                selection += " and type=?";
                // Arguments follow the placeholder order: lang, then the same pattern for the four
                // columns, then type last, because " and type=?" is appended at the end. For
                // example, keyword "par" gives "%par%".
                selectionArgs = new String[]{lang, like, like, like, like, type};
            } else {
                selectionArgs = new String[]{lang, like, like, like, like};
            }
            return dbs.query("airport2", null,
                    //columns null 返回所有的字段
                    selection,
                    selectionArgs,
                    null,
                    null, "name asc");
        }

        return null;

    }

    /**
     * 根据匹配关键字搜索机场
     */
    public static Cursor searchAirportsByPrefix(SQLiteDatabase dbs, String lang,
                                                String keyword, String type) {
        if (!TextUtils.isEmpty(keyword)) {
            String selection = "lang=? and (name like ?)";
            String[] selectionArgs;
            if (!TextUtils.isEmpty(type)) {
                selection += " and type=?";
                // Only a trailing % is added, so "par" matches "parma" but not "alpar".
                selectionArgs = new String[]{lang, keyword + "%", type};
            } else {
                selectionArgs = new String[]{lang, keyword + "%"};
            }
            //columns  null  返回所有的字段
            return dbs.query("airport2", null,
                    selection,
                    selectionArgs,
                    null,
                    null, "name asc");
        }

        return null;
    }

    /**
     * Replaces the airports of one language with the list the airport request gave (none when
     * airports is null), as the Room write beside it does.
     */
    public static void replaceAirports(Context context, String lang, List<? extends AirportEntity> airports) {
        List<ContentValues> rows = new ArrayList<>();
        // The null check sits in the loop condition, so a null list yields zero rows rather than
        // an exception.
        for (int i = 0; airports != null && i < airports.size(); i++) {
            AirportEntity airport = airports.get(i);
            ContentValues values = new ContentValues();
            values.put("id", airport.getId());
            values.put("lang", lang);
            values.put("name", airport.getName());
            values.put("iataCode", airport.getIataCode());
            values.put("cityName", airport.getCityName());
            values.put("cityId", airport.getCityId());
            values.put("countryName", airport.getCountryName());
            values.put("countryid", airport.getCountryid());
            values.put("type", airport.getType());
            rows.add(values);
        }
        // The where clause and its argument pick out only this language's rows.
        DatabaseManager.replaceRows(context, "airport2", "lang=?", new String[]{lang}, rows);
    }
}
