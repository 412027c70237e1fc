package com.lantavo.en.visaeurope.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.p0;
import androidx.room.s0;

import com.lantavo.en.visaeurope.net.entity.AirportProductLimitEntity;

import java.util.Collections;
import java.util.List;

/**
 * DAO for t_airport_product_limit. Rows are looked up and deleted by the pair of language and
 * agentIdentity.
 */
public final class AirportProductLimitDaoImpl implements AirportProductLimitDao {
    private final RoomDatabase database;

    private final androidx.room.b0<AirportProductLimitEntity> insertionAdapter;

    private final s0 deleteStatement;

    public AirportProductLimitDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter =
        new androidx.room.b0<AirportProductLimitEntity>(database) {
            @Override
            public String c() {
                // An id of 0 is bound as NULL through nullif, so 0 is never stored as an id. Any
                // other id REPLACEs the row that already holds it.
                return "INSERT OR REPLACE INTO `t_airport_product_limit` (`id`,`language`,`data`,`agentIdentity`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void a(e.q.a.f_2 stmt, AirportProductLimitEntity value) {
                stmt.bindLong(1, value.getId());
                // Null strings are bound as SQL NULL. bindString is only called with non-null
                // values.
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
        new s0(database) {
            @Override
            public String c() {
                // A NULL language or agentIdentity never equals anything in SQL, so passing either
                // one as null deletes no rows.
                final String _query = "DELETE FROM t_airport_product_limit WHERE language = ? AND agentIdentity = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(final AirportProductLimitEntity value) {
        this.database.b();
        this.database.c();
        // l() is reached only if the insert does not throw. e() runs in finally either way.
        try {
            this.insertionAdapter.a(value);
            this.database.l();
        } finally {
            this.database.e();
        }
    }

    @Override
    public int deleteByLanguageAndAgentIdentity(final String language, final String agentIdentity) {
        this.database.b();
        final e.q.a.f_2 stmt = this.deleteStatement.a();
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
        this.database.c();
        try {
            // Returns the number of rows removed, which is 0 when nothing matched.
            final int _result = stmt.executeUpdateDelete();
            this.database.l();
            return _result;
        } finally {
            this.database.e();
            // Both calls sit in finally, so they run even when the delete throws.
            this.deleteStatement.a(stmt);
        }
    }

    @Override
    public AirportProductLimitEntity findByLanguageAndAgentIdentity(String language,
                                                                    String agentIdentity) {
        // As with delete, a null argument matches no row, and the method then returns null.
        final String _sql = "SELECT * FROM t_airport_product_limit WHERE language= ? AND agentIdentity = ?";
        final p0 _statement = p0.b(_sql, 2);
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
        this.database.b();
        final Cursor _cursor = androidx.room.v0.c.a(this.database, _statement, false, null);
        try {
            // Column positions are looked up by name, so the column order of SELECT * does not
            // matter.
            final int _cursorIndexOfId = androidx.room.v0.b.c(_cursor, "id");
            final int _cursorIndexOfLanguage = androidx.room.v0.b.c(_cursor, "language");
            final int _cursorIndexOfData = androidx.room.v0.b.c(_cursor, "data");
            final int _cursorIndexOfAgentIdentity = androidx.room.v0.b.c(_cursor, "agentIdentity");
            final AirportProductLimitEntity _result;
            // Only the first row is mapped and any further matches are ignored. Returns null when
            // nothing matched.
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
            // The close and the statement call sit in finally, so they run even if mapping throws.
            _cursor.close();
            _statement.c();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
