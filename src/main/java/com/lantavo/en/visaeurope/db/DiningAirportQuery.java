/*
 * Searches the dining_airport table of the SQLCipher database by keyword. Language, keyword
 * pattern and an optional type are bound as selection arguments, and results are sorted by name.
 * The caller owns the returned cursor and must close it; an empty keyword returns null without a
 * query.
 */
package com.lantavo.en.visaeurope.db;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class DiningAirportQuery {
    public static Cursor queryDiningAirport(SQLiteDatabase database, String lang, String par, String type) {
        StringBuilder sb = new StringBuilder();
        net.sqlcipher.Cursor cursor = null;
        if (!TextUtils.isEmpty(par)) {
            // 关键字和类型以参数绑定，不拼接进 SQL
            String pattern = "%" + par + "%";
            List<String> args = new ArrayList<>();
            args.add(lang);
            args.add(pattern);
            args.add(pattern);
            args.add(pattern);
            args.add(pattern);
            sb.append("lang=? and (name like ? or cityName like ? or iataCode like ? or countryName like ?)");
            if (!TextUtils.isEmpty(type)) {
                sb.append(" and type=?");
                args.add(type);
            }
            cursor = database.query("dining_airport", null, sb.toString(), args.toArray(new String[0]), null, null, "name asc");
        }
        return cursor;
    }

    public static Cursor queryDiningAirportByPrefix(SQLiteDatabase database, String lang, String par, String type) {
        net.sqlcipher.Cursor cursor = null;
        if (!TextUtils.isEmpty(par)) {
            // This is a prefix match on name only: "par" becomes "par%", which matches "Paris" but
            // not "Le Paris".
            String str = "lang=? and (name like ?)";
            String[] args;
            if (!TextUtils.isEmpty(type)) {
                str = str + " and type=?";
                args = new String[]{lang, par + "%", type};
            } else {
                args = new String[]{lang, par + "%"};
            }
            cursor = database.query("dining_airport", null, str, args, null, null, "name asc");
        }
        return cursor;
    }
}
