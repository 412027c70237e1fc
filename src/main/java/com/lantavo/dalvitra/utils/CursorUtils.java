package com.lantavo.dalvitra.utils;

import android.database.Cursor;

/**
 * Small helpers for reading and closing database cursors.
 */
public class CursorUtils {

    /**
     * The value of the named column in the current row, or null when the cursor has no such
     * column or the value is NULL.
     */
    public static String getColumnString(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    public static void closeQuietly(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            try {
                cursor.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }
}
