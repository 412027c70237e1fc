/*
 * Stores gate names per language in the "gate" table of an SQLCipher database and looks them up by
 * substring. replaceNames clears a language's rows through deleteByLang, then writes each name
 * from a JSON array through insertGate inside one transaction, and searchByName reads the rows
 * back ordered by name.
 */
package com.lantavo.en.visaeurope.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;

public class GateTable {

    /**
     * Returns null rather than an empty cursor when searchKey is null or empty. Otherwise the key
     * is wrapped so that "ber" becomes "%ber%" and matches anywhere in the name.
     */
    public static Cursor searchByName(SQLiteDatabase db, String lang, String searchKey) {
        return !TextUtils.isEmpty(searchKey) ?
                db.query("gate",
                        null,
                        "lang=? and (name like ?)",
                        new String[]{lang, "%" + searchKey + "%"},
                        null, null,
                        "name asc") : null;
    }

    public static void insertGate(SQLiteDatabase db, ContentValues values) {
        db.insert("gate", null, values);
    }

    public static void deleteByLang(SQLiteDatabase db, String lang) {
        db.delete("gate", "lang = ?", new String[]{lang});
    }

    public static void replaceNames(SQLiteDatabase db, JSONArray names, String lang) {

        try {
            // Rows are deleted before the array is checked, so a null or empty array leaves the
            // language with no gates.
            GateTable.deleteByLang(db, lang);
            if (names != null && names.length() > 0) {
                db.beginTransaction();
                ContentValues values = new ContentValues();
                for (int i = 0; i < names.length(); i++) {
                    String name = names.getString(i);
                    values.clear();
                    values.put("lang", lang);
                    values.put("name", name);
                    GateTable.insertGate(db, values);
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
