/*
 * Holds the Room plumbing that the DAOs of the airport tables share. Each DAO passes its own table
 * name, SQL and entity factory. Writes use an INSERT OR REPLACE adapter, whose bind fills the
 * nineteen placeholders, and a shared delete statement bound to one language; both run in a
 * transaction. Reads bind string arguments into a pooled RoomSQLiteQuery, map each cursor row to a
 * new entity, and close the cursor and release the query in finally. Each method that runs SQL
 * first checks that it is not inside a suspending transaction.
 */
package com.lantavo.en.visaeurope.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lantavo.en.visaeurope.net.entity.AirportEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * What the DAO implementations of the tables with the nineteen airport columns (t_common_airport,
 * t_dining_airport, t_limo_airport, t_spa_airport) share: the insert adapter and delete statement,
 * binding a row, the insert and delete transactions, and reading rows back.
 */
final class AirportDaoSupport {

    /** The column list and placeholders of an INSERT OR REPLACE, in the order bind uses. */
    private static final String INSERT_COLUMNS = " (`id`,`name`,`iataCode`,`cityId`,`countryid`,`cityName`,`countryName`,`airportCode`,`code`,`type`,`abroad`,`initial`,`cityCode`,`timeZone`,`longitude`,`latitude`,`iso2`,`language`,`keyWord`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

    private AirportDaoSupport() {
    }

    /** The INSERT OR REPLACE adapter of table. */
    static <T extends AirportEntity> EntityInsertionAdapter<T> insertionAdapter(RoomDatabase database, String table) {
        return new EntityInsertionAdapter<T>(database) {
            @Override
            public String createQuery() {
                // For t_spa_airport this gives INSERT OR REPLACE INTO `t_spa_airport` followed by
                // the column list. A row that clashes with an existing one on a unique or primary
                // key replaces the old row.
                return "INSERT OR REPLACE INTO `" + table + "`" + INSERT_COLUMNS;
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, T value) {
                AirportDaoSupport.bind(stmt, value);
            }
        };
    }

    /** The shared delete statement of sql, whose one argument is the language. */
    static SharedSQLiteStatement deleteStatement(RoomDatabase database, String sql) {
        return new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Room prepares this SQL once and reuses it through acquire and release, so sql
                // must have exactly one ? placeholder, for the language.
                return sql;
            }
        };
    }

    /**
     * Positions follow INSERT_COLUMNS exactly. Adding a column means adding it there, here and in
     * query's reads; otherwise values shift into the wrong columns.
     */
    static void bind(SupportSQLiteStatement stmt, AirportEntity value) {
        stmt.bindLong(1, value.getId());
        bindString(stmt, 2, value.getName());
        bindString(stmt, 3, value.getIataCode());
        stmt.bindLong(4, value.getCityId());
        stmt.bindLong(5, value.getCountryid());
        bindString(stmt, 6, value.getCityName());
        bindString(stmt, 7, value.getCountryName());
        bindString(stmt, 8, value.getAirportCode());
        bindString(stmt, 9, value.getCode());
        stmt.bindLong(10, value.getType());
        stmt.bindLong(11, value.getAbroad());
        bindString(stmt, 12, value.getInitial());
        bindString(stmt, 13, value.getCityCode());
        bindString(stmt, 14, value.getTimeZone());
        bindString(stmt, 15, value.getLongitude());
        bindString(stmt, 16, value.getLatitude());
        bindString(stmt, 17, value.getIso2());
        bindString(stmt, 18, value.getLanguage());
        bindString(stmt, 19, value.getKeyWord());
    }

    private static void bindString(SupportSQLiteProgram stmt, int index, String value) {
        if (value == null) {
            // SQLite's bindString does not accept null, hence the explicit bindNull for missing
            // strings.
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    static <T> void insertAll(RoomDatabase database, EntityInsertionAdapter<T> adapter, List<T> entities) {
        // Room throws here if the caller is inside a suspending (coroutine) transaction, where a
        // blocking transaction is not allowed.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // All entities go in one transaction: if any row fails, setTransactionSuccessful is
            // skipped and endTransaction rolls back the whole list.
            adapter.insert(entities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Runs the one-argument delete statement with lang; returns the number of rows removed. */
    static int delete(RoomDatabase database, SharedSQLiteStatement statement, String lang) {
        database.assertNotSuspendingTransaction();
        // acquire returns the cached statement, or a new one if the cached one is in use; release
        // in finally hands it back even when the delete throws.
        final SupportSQLiteStatement _stmt = statement.acquire();
        // Binding overwrites any value left from the previous use of the shared statement.
        bindString(_stmt, 1, lang);
        database.beginTransaction();
        try {
            // The count of removed rows, e.g. 0 when no row has that language.
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            statement.release(_stmt);
        }
    }

    private static RoomSQLiteQuery acquire(String sql, String... args) {
        // args.length sets the number of bind slots, and args are bound in order to the ?
        // placeholders. The query comes from Room's pool, so every caller must release it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.length);
        for (int i = 0; i < args.length; i++) {
            bindString(_statement, i + 1, args[i]);
        }
        return _statement;
    }

    static int count(RoomDatabase database, String sql, String lang) {
        final RoomSQLiteQuery _statement = acquire(sql, lang);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // A COUNT query gives one row; an empty result reads as 0.
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /** Runs sql with args bound in order and reads every row into a new entity of the factory. */
    static <T extends AirportEntity> List<T> query(RoomDatabase database, Supplier<T> factory,
                                                   String sql, String... args) {
        final RoomSQLiteQuery _statement = acquire(sql, args);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before the loop. The SELECT may list
            // columns in any order, but it must include all nineteen, or getColumnIndexOrThrow
            // throws.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfIataCode = CursorUtil.getColumnIndexOrThrow(_cursor, "iataCode");
            final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
            final int _cursorIndexOfCountryid = CursorUtil.getColumnIndexOrThrow(_cursor, "countryid");
            final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
            final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
            final int _cursorIndexOfAirportCode = CursorUtil.getColumnIndexOrThrow(_cursor, "airportCode");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAbroad = CursorUtil.getColumnIndexOrThrow(_cursor, "abroad");
            final int _cursorIndexOfInitial = CursorUtil.getColumnIndexOrThrow(_cursor, "initial");
            final int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
            final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfIso2 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso2");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            final int _cursorIndexOfKeyWord = CursorUtil.getColumnIndexOrThrow(_cursor, "keyWord");
            // With no rows the result is an empty list, never null.
            final List<T> _result = new ArrayList<T>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // A new object per row, so no two rows share an instance.
                final T _item = factory.get();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setName(getString(_cursor, _cursorIndexOfName));
                _item.setIataCode(getString(_cursor, _cursorIndexOfIataCode));
                _item.setCityId(_cursor.getLong(_cursorIndexOfCityId));
                _item.setCountryid(_cursor.getLong(_cursorIndexOfCountryid));
                _item.setCityName(getString(_cursor, _cursorIndexOfCityName));
                _item.setCountryName(getString(_cursor, _cursorIndexOfCountryName));
                _item.setAirportCode(getString(_cursor, _cursorIndexOfAirportCode));
                _item.setCode(getString(_cursor, _cursorIndexOfCode));
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                _item.setAbroad(_cursor.getInt(_cursorIndexOfAbroad));
                _item.setInitial(getString(_cursor, _cursorIndexOfInitial));
                _item.setCityCode(getString(_cursor, _cursorIndexOfCityCode));
                _item.setTimeZone(getString(_cursor, _cursorIndexOfTimeZone));
                _item.setLongitude(getString(_cursor, _cursorIndexOfLongitude));
                _item.setLatitude(getString(_cursor, _cursorIndexOfLatitude));
                _item.setIso2(getString(_cursor, _cursorIndexOfIso2));
                _item.setLanguage(getString(_cursor, _cursorIndexOfLanguage));
                _item.setKeyWord(getString(_cursor, _cursorIndexOfKeyWord));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even when a missing column throws, so the cursor and the pooled query are not
            // leaked.
            _cursor.close();
            _statement.release();
        }
    }

    private static String getString(Cursor cursor, int index) {
        // Checking isNull first makes SQL NULL come back as null, whatever the cursor's getString
        // would do for it.
        return cursor.isNull(index) ? null : cursor.getString(index);
    }
}
