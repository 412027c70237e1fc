/*
 * Stand-in for net.sqlcipher.database.SupportFactory (SQLCipher for Android), the open-helper
 * factory that lets Room open its file through SQLCipher. Here it hands on to Android's own SQLite
 * (androidx.sqlite's framework factory); the passphrase is taken and not used.
 */
package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SupportFactory implements SupportSQLiteOpenHelper.Factory {

    public SupportFactory(byte[] passphrase) {
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new FrameworkSQLiteOpenHelperFactory().create(configuration);
    }
}
