/*
 * Static helpers that read and delete one language's rows of the airport_allow table, using a
 * SQLCipher database the caller has already opened.
 */
package com.lantavo.en.visaeurope.db;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 获取白名单机场
 */
public class AirportAllowQueries {

    public static Cursor queryAllowedAirports(SQLiteDatabase dbs, String lang) {

        return dbs.query("airport_allow", null,
                //columns null 返回所有的字段
                "lang=?",
                new String[]{lang},
                null,
                null, null);
    }

    /**
     * Removes only the rows whose lang matches and leaves other languages in place.
     */
    public static void deleteAllowedAirports(SQLiteDatabase dbs, String lang) {
        dbs.delete("airport_allow", "lang = ?", new String[]{lang});
    }

}
