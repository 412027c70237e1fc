/*
 * Stores, deletes and reads rows of t_airport_product_limit, keyed by a language and agent
 * identity pair, in the manner of a Room DAO. Writes go through a pooled INSERT OR REPLACE adapter
 * or a shared DELETE statement, and each runs in its own transaction on the injected RoomDatabase.
 * The lookup binds both keys into a pooled query and maps at most one row back into an entity.
 * Every method binds a Java null as SQL NULL. Because "= NULL" is never true in SQL, a null
 * language or agent identity makes the delete affect 0 rows and the lookup return null.
 */
package com.lantavo.en.visaeurope.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.lantavo.en.visaeurope.net.entity.AirportProductLimitEntity;

import java.util.Collections;
import java.util.List;

public final class AirportProductLimitDaoImpl implements AirportProductLimitDao {
    private final RoomDatabase database;

    private final androidx.room.EntityInsertionAdapter<AirportProductLimitEntity> insertionAdapter;

    /**
     * One compiled DELETE reused across calls; acquire() hands it out and release() gives it back
     * so later calls can reuse it.
     */
    private final SharedSQLiteStatement deleteStatement;

    public AirportProductLimitDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter =
        new androidx.room.EntityInsertionAdapter<AirportProductLimitEntity>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) writes an id of 0 as NULL rather than 0, and OR REPLACE removes any
                // stored row that clashes on the primary or a unique key before the new row is
                // inserted.
                return "INSERT OR REPLACE INTO `t_airport_product_limit` (`id`,`language`,`data`,`agentIdentity`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, AirportProductLimitEntity value) {
                // Bind indexes 1 to 4 follow the column order in the INSERT text above, so the two
                // must change together.
                stmt.bindLong(1, value.getId());
                if (value.getLanguage() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getLanguage());
                }
                if (value.getData() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getData());
                }
                if (value.getAgentIdentity() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAgentIdentity());
                }
            }
        };
        this.deleteStatement =
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM t_airport_product_limit WHERE language = ? AND agentIdentity = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(final AirportProductLimitEntity value) {
        // Room throws here if this blocking call is made inside a suspending (coroutine)
        // transaction.
        this.database.assertNotSuspendingTransaction();
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
        // back.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(value);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int deleteByLanguageAndAgentIdentity(final String language, final String agentIdentity) {
        this.database.assertNotSuspendingTransaction();
        final androidx.sqlite.db.SupportSQLiteStatement stmt = this.deleteStatement.acquire();
        int _argIndex = 1;
        if (language == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, language);
        }
        _argIndex = 2;
        if (agentIdentity == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, agentIdentity);
        }
        this.database.beginTransaction();
        try {
            // Number of rows removed; 0 when no row holds both keys.
            final int _result = stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            // Released after the transaction ends and inside finally, so the shared statement goes
            // back even when the delete throws.
            this.deleteStatement.release(stmt);
        }
    }

    @Override
    public AirportProductLimitEntity findByLanguageAndAgentIdentity(String language,
                                                                    String agentIdentity) {
        final String _sql = "SELECT * FROM t_airport_product_limit WHERE language= ? AND agentIdentity = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (language == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, language);
        }
        _argIndex = 2;
        if (agentIdentity == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, agentIdentity);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            // Column indexes are resolved by name once; a table lacking one of the four columns
            // throws here instead of reading a wrong index.
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLanguage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfData = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfAgentIdentity = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "agentIdentity");
            final AirportProductLimitEntity _result;
            // Only the first row is mapped, so further rows sharing both keys are ignored; an
            // empty result gives null.
            if (_cursor.moveToFirst()) {
                _result = new AirportProductLimitEntity();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpLanguage;
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                    _tmpLanguage = null;
                } else {
                    _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                }
                _result.setLanguage(_tmpLanguage);
                final String _tmpData;
                if (_cursor.isNull(_cursorIndexOfData)) {
                    _tmpData = null;
                } else {
                    _tmpData = _cursor.getString(_cursorIndexOfData);
                }
                _result.setData(_tmpData);
                final String _tmpAgentIdentity;
                if (_cursor.isNull(_cursorIndexOfAgentIdentity)) {
                    _tmpAgentIdentity = null;
                } else {
                    _tmpAgentIdentity = _cursor.getString(_cursorIndexOfAgentIdentity);
                }
                _result.setAgentIdentity(_tmpAgentIdentity);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query in finally returns both even if
            // mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed, since every bound field is a long or a String.
        return Collections.emptyList();
    }
}
