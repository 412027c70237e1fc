/*
 * Queries the airport_retails table through SQLCipher's SQLiteDatabase, always filtering by
 * language. The three cursor methods sort by name ascending, return an open Cursor that the caller
 * must close, and return null when their key or language is empty. loadAirportRetailMaps opens the
 * database through DatabaseManager, copies each row for one language into a map of string values,
 * and closes both the cursor and the database in finally.
 */
package com.lantavo.en.visaeurope.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.lantavo.dalvitra.utils.CursorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class AirportRetailQuery {

    /**
     * Matches on the start of name only: the key "War" binds "War%", so it finds "Warsaw" but not
     * "New Warsaw". A % or _ typed in the key acts as a wildcard.
     */
    public static Cursor searchAirportRetailsByPrefix(
            SQLiteDatabase db, String language, String key) {
        Cursor cursor = null;
        if (!TextUtils.isEmpty(key)) {
            cursor =
                    db.query(
                            "airport_retails",
                            null,
                            "lang=? and (name like ?)",
                            new String[] {language, key + "%"},
                            null,
                            null,
                            "name asc");
        }
        return cursor;
    }

    public static Cursor searchAirportRetails(SQLiteDatabase db, String language, String key) {
        Cursor cursor = null;
        if (!TextUtils.isEmpty(key)) {
            // The key is wrapped as %key% and bound to all four columns, so "wa" matches any name,
            // city, IATA code or country that contains it. SQLite LIKE ignores ASCII case by
            // default, so it also matches "WAW".
            String like = "%" + key + "%";
            cursor =
                    db.query(
                            "airport_retails",
                            null,
                            "lang=? and (name like ?"
                                    + " or cityName like ?"
                                    + " or iataCode like ?"
                                    + " or countryName like ?"
                                    + ")",
                            new String[] {language, like, like, like, like},
                            null,
                            null,
                            "name asc");
        }

        return cursor;
    }

    public static Cursor queryAirportRetails(SQLiteDatabase db, String language) {
        Cursor cursor = null;
        // Here the language is the guard, and any non-empty language returns every row stored for
        // it.
        if (!TextUtils.isEmpty(language)) {
            cursor =
                    db.query(
                            "airport_retails",
                            null,
                            "lang=?",
                            new String[] {language},
                            null,
                            null,
                            "name asc");
        }
        return cursor;
    }

    public static List<HashMap<String, String>> loadAirportRetailMaps(
            Context context, String language) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).open();
        List<HashMap<String, String>> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = queryAirportRetails(db, language);
            // A null cursor (empty language) or a query with no rows leaves the list empty rather
            // than null.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    HashMap<String, String> retailMap = new HashMap<>();
                    // lang is taken from the argument, not from the row. Every other entry copies
                    // the column of the same name through CursorUtils.getColumnString.
                    retailMap.put("lang", language);
                    retailMap.put("id", CursorUtils.getColumnString(cursor, "id"));
                    retailMap.put("name", CursorUtils.getColumnString(cursor, "name"));
                    retailMap.put("countryName", CursorUtils.getColumnString(cursor, "countryName"));
                    retailMap.put("airportCode", CursorUtils.getColumnString(cursor, "airportCode"));
                    retailMap.put("cityName", CursorUtils.getColumnString(cursor, "cityName"));
                    retailMap.put("abroad", CursorUtils.getColumnString(cursor, "abroad"));
                    retailMap.put("type", CursorUtils.getColumnString(cursor, "type"));
                    retailMap.put("cityId", CursorUtils.getColumnString(cursor, "cityId"));
                    retailMap.put("iataCode", CursorUtils.getColumnString(cursor, "iataCode"));
                    retailMap.put("countryid", CursorUtils.getColumnString(cursor, "countryid"));
                    retailMap.put("longitude", CursorUtils.getColumnString(cursor, "longitude"));
                    retailMap.put("latitude", CursorUtils.getColumnString(cursor, "latitude"));
                    list.add(retailMap);
                }
            }
        } catch (Exception e) {
            // Any failure is printed, and the maps gathered before it are still returned.
            e.printStackTrace();
        } finally {
            CursorUtils.closeQuietly(cursor);
            // Closing here pairs with the open() at the top of the method and runs on both success
            // and failure.
            DatabaseManager.getInstance(context).close();
        }
        return list;
    }
}
