/*
 * Stand-in for net.sqlcipher.CursorWrapper (SQLCipher for Android): an Android SQLite cursor
 * under the SQLCipher cursor type.
 */
package net.sqlcipher;

public class CursorWrapper extends android.database.CursorWrapper implements Cursor {

    public CursorWrapper(android.database.Cursor cursor) {
        super(cursor);
    }
}
