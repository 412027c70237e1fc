/*
 * Builds filtered queries directly on the SQLCipher table lounge_airport and returns raw Cursors
 * sorted by name. One method matches the keyword anywhere in four text columns, and the other
 * matches only at the start of name. Both add a type condition when type is non-empty. When
 * keyword is null or empty no query runs and null is returned, so callers must check for null and
 * close any cursor they receive.
 */
package com.lantavo.en.visaeurope.db;

import android.database.Cursor;
import android.text.TextUtils;

import net.sqlcipher.database.SQLiteDatabase;

public class LoungeAirportQueries {
    public static Cursor searchLoungeAirports(SQLiteDatabase database, String lang, String keyword, String type) {
        StringBuilder builder = new StringBuilder();
        Cursor cursor = null;
        if (!TextUtils.isEmpty(keyword)) {
            // the keyword is bound as a parameter instead of being concatenated into the SQL
            String pattern = "%" + keyword + "%";
            builder.append("lang=? and ");
            builder.append("(");
            builder.append("name").append(" like ?");
            builder.append(" or ").append("cityName").append(" like ?");
            builder.append(" or ").append("iataCode").append(" like ?");
            builder.append(" or ").append("countryName").append(" like ?");
            builder.append(")");
            String[] args;
            // Arguments bind to the ? marks in order, so type must come last, after lang and the
            // four patterns, because " and type=?" is appended after the column group.
            if (!TextUtils.isEmpty(type)) {
                builder.append(" and type=?");
                args = new String[]{lang, pattern, pattern, pattern, pattern, type};
            } else {
                args = new String[]{lang, pattern, pattern, pattern, pattern};
            }
            cursor = database.query("lounge_airport", null, builder.toString(),
                    args, null, null, "name asc");
        }

        return cursor;
    }

    public static Cursor searchLoungeAirportsByPrefix(SQLiteDatabase database, String lang, String keyword, String type) {
        StringBuilder builder = new StringBuilder();

        Cursor cursor = null;
        if (!TextUtils.isEmpty(keyword)) {
            builder.append("lang=? and ");
            builder.append("(");
            builder.append("name").append(" like ?");
            builder.append(")");
            String[] args;
            if (!TextUtils.isEmpty(type)) {
                builder.append(" and type=?");
                // Only a trailing % is added, so "par" becomes "par%": it matches a name that
                // starts with those letters but not one that contains them further in.
                args = new String[]{lang, keyword + "%", type};
            } else {
                args = new String[]{lang, keyword + "%"};
            }
            cursor = database.query("lounge_airport", null, builder.toString(),
                    args, null, null, "name asc");
        }

        return cursor;
    }
}
