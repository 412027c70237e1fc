/*
 * Stand-in for net.sqlcipher.Cursor (SQLCipher for Android), whose native library cannot load on
 * the JVM: the cursor type SQLiteDatabase.query returns.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
