/*
 * Reads and writes airport rows in t_vvip_airport, where the language column partitions the data:
 * every query and the delete filter on it. insertAirports writes a whole list in one transaction
 * through a prebuilt INSERT OR REPLACE binder, deleteByLanguage runs one reused compiled DELETE,
 * and countByLanguage returns a row count. The four searches bind language, an optional type and a
 * keyword into substring LIKE patterns, skip rows with a null name, sort by name, and copy all 19
 * columns of each row into a new VvipAirportEntity. Every overridden method asserts it is not
 * inside a suspending transaction.
 */
package com.lantavo.en.visaeurope.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lantavo.en.visaeurope.net.entity.VvipAirportEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * VVIP机场数据DAO实现
 */
public final class VvipAirportDaoImpl extends VvipAirportDao {
    /**
     * Database that every query and transaction here runs on; the insert adapter and the shared
     * delete statement are built against the same instance, so all work shares one connection
     * pool.
     */
    private final RoomDatabase database;

    /**
     * Holds the insert SQL and the per-entity binding; only insertAirports uses it, and it reuses
     * one compiled statement for every entity in a list.
     */
    private final EntityInsertionAdapter<VvipAirportEntity> vvipAirportInsertionAdapter;

    /**
     * One compiled DELETE reused across calls; deleteByLanguage must acquire it, bind, execute and
     * release it, and the release in its finally is what lets the next call reuse it.
     */
    private final SharedSQLiteStatement deleteByLanguageStatement;

    /**
     * Builds the two reusable write helpers once per instance, so repeated inserts and deletes do
     * not rebuild their SQL text.
     */
    public VvipAirportDaoImpl(RoomDatabase database) {
        this.database = database;
        this.vvipAirportInsertionAdapter = new EntityInsertionAdapter<VvipAirportEntity>(database) {
            @Override
            public String createQuery() {
                // Nineteen columns and nineteen placeholders; the order here fixes the index each
                // field must be bound to in bind. OR REPLACE makes a row that conflicts with an
                // existing one overwrite it instead of aborting the batch.
                return "INSERT OR REPLACE INTO `t_vvip_airport` (`id`,`name`,`iataCode`,`cityId`,`countryid`,`cityName`,`countryName`,`airportCode`,`code`,`type`,`abroad`,`initial`,`cityCode`,`timeZone`,`longitude`,`latitude`,`iso2`,`language`,`keyWord`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VvipAirportEntity value$) {
                // The id, cityId, countryid, type and abroad values are bound with bindLong
                // without a null branch, so each is always written as a number.
                stmt.bindLong(1, value$.getId());
                // Nullable text fields branch to bindNull because bindString does not accept a
                // null value; every String column below follows the same pattern.
                if ((value$.getName() == null)) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value$.getName());
                }
                if ((value$.getIataCode() == null)) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value$.getIataCode());
                }
                // City and country ids are numeric columns, bound as longs at positions 4 and 5.
                stmt.bindLong(4, value$.getCityId());
                stmt.bindLong(5, value$.getCountryid());
                if ((value$.getCityName() == null)) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value$.getCityName());
                }
                if ((value$.getCountryName() == null)) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value$.getCountryName());
                }
                if ((value$.getAirportCode() == null)) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value$.getAirportCode());
                }
                if ((value$.getCode() == null)) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value$.getCode());
                }
                // type and abroad are ints widened to long for binding; searchByType and
                // searchAllFieldsByType later compare the type column against a bound value.
                stmt.bindLong(10, value$.getType());
                stmt.bindLong(11, value$.getAbroad());
                if ((value$.getInitial() == null)) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value$.getInitial());
                }
                if ((value$.getCityCode() == null)) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value$.getCityCode());
                }
                if ((value$.getTimeZone() == null)) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value$.getTimeZone());
                }
                // Longitude and latitude are kept as text, not numbers, so they round-trip exactly
                // as the entity holds them.
                if ((value$.getLongitude() == null)) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value$.getLongitude());
                }
                if ((value$.getLatitude() == null)) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value$.getLatitude());
                }
                if ((value$.getIso2() == null)) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value$.getIso2());
                }
                // language is the partition key for every query in this class; a row stored with a
                // null language never satisfies language = ?, so no search, count or delete here
                // can reach it.
                if ((value$.getLanguage() == null)) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value$.getLanguage());
                }
                // keyWord is stored last, at 19, but none of the search queries in this class
                // matches against it.
                if ((value$.getKeyWord() == null)) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value$.getKeyWord());
                }
            }
        };
        // The reusable DELETE behind deleteByLanguage, bound afresh on each call.
        this.deleteByLanguageStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // A single placeholder, bound to the language in deleteByLanguage.
                final String _query = "DELETE  FROM t_vvip_airport WHERE language = ?";
                return _query;
            }
        };
    }

    /**
     * Returns an empty list because every column maps directly to a long, int or String, so no
     * type converters are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public int deleteByLanguage(String lang) {
        // Room's check that this blocking call is not made from within a suspending transaction
        // context.
        database.assertNotSuspendingTransaction();
        // Takes the shared compiled statement; it must be handed back with release, which the
        // finally below guarantees even if execution throws.
        SupportSQLiteStatement _stmt = deleteByLanguageStatement.acquire();
        int _argIndex = 1;
        // A null lang binds NULL, and language = NULL is never true in SQL, so nothing is deleted
        // and the result is 0.
        if ((lang == null)) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, lang);
        }
        // The delete runs inside a transaction so it is committed as one unit.
        database.beginTransaction();
        try {
            // Returns the number of rows removed; for example, if 120 rows have language en,
            // deleteByLanguage with en returns 120, and a second call returns 0.
            final int _result = _stmt.executeUpdateDelete();
            // Marks the transaction to commit; if executeUpdateDelete throws, this is skipped and
            // endTransaction rolls the delete back.
            database.setTransactionSuccessful();
            return _result;
        } finally {
            // Ends the transaction before the statement is released, so the statement is returned
            // to the pool only after the write is finished.
            database.endTransaction();
            deleteByLanguageStatement.release(_stmt);
        }
    }

    @Override
    public List<VvipAirportEntity> searchByKeyword(String lang, String keyword) {
        // Substring match on name only: keyword ber becomes the pattern %ber%, which matches a
        // name such as Berlin Brandenburg, since SQLite LIKE ignores case for ASCII letters by
        // default, although accented and non-Latin letters are not case-folded. An empty keyword
        // gives %%, which matches every non-null name, and a % or _ inside keyword acts as a
        // wildcard.
        final String _sql = "SELECT * FROM t_vvip_airport WHERE language = ? AND name IS NOT NULL  AND (name LIKE '%' || ? || '%') ORDER BY name ASC";
        // The argument count 2 must equal the number of placeholders in the SQL, and the bindings
        // below fill them in order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if ((lang == null)) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, lang);
        }
        _argIndex = 2;
        // A null keyword makes the concatenated pattern NULL, so LIKE never succeeds and the
        // result is an empty list.
        if ((keyword == null)) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        // Runs after binding but before any database access, so a call from a suspending
        // transaction fails before a cursor is opened.
        database.assertNotSuspendingTransaction();
        // Passing false means the cursor is not copied first, and null means no cancellation
        // signal is used; the cursor stays open until the finally.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column positions are looked up by name once, not per row, so the mapping does not
            // depend on column order in SELECT *; a missing column throws here.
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
            // The list is presized to the cursor's row count, so adding rows does not force it to
            // grow.
            final List<VvipAirportEntity> _result = new ArrayList<VvipAirportEntity>(_cursor.getCount());
            // Each row yields one new entity; when there are no rows the loop never runs and an
            // empty list is returned.
            while (_cursor.moveToNext()) {
                final VvipAirportEntity _item;
                _item = new VvipAirportEntity();
                // Numeric columns are read with no null check; a NULL stored there would come back
                // as 0.
                final long _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpName;
                // Text columns check isNull first, so a stored NULL reaches the entity as null and
                // not as an empty string.
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpIataCode;
                if (_cursor.isNull(_cursorIndexOfIataCode)) {
                    _tmpIataCode = null;
                } else {
                    _tmpIataCode = _cursor.getString(_cursorIndexOfIataCode);
                }
                _item.setIataCode(_tmpIataCode);
                final long _tmpCityId = _cursor.getLong(_cursorIndexOfCityId);
                _item.setCityId(_tmpCityId);
                final long _tmpCountryid = _cursor.getLong(_cursorIndexOfCountryid);
                _item.setCountryid(_tmpCountryid);
                final String _tmpCityName;
                if (_cursor.isNull(_cursorIndexOfCityName)) {
                    _tmpCityName = null;
                } else {
                    _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
                }
                _item.setCityName(_tmpCityName);
                final String _tmpCountryName;
                if (_cursor.isNull(_cursorIndexOfCountryName)) {
                    _tmpCountryName = null;
                } else {
                    _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                }
                _item.setCountryName(_tmpCountryName);
                final String _tmpAirportCode;
                if (_cursor.isNull(_cursorIndexOfAirportCode)) {
                    _tmpAirportCode = null;
                } else {
                    _tmpAirportCode = _cursor.getString(_cursorIndexOfAirportCode);
                }
                _item.setAirportCode(_tmpAirportCode);
                final String _tmpCode;
                if (_cursor.isNull(_cursorIndexOfCode)) {
                    _tmpCode = null;
                } else {
                    _tmpCode = _cursor.getString(_cursorIndexOfCode);
                }
                _item.setCode(_tmpCode);
                final int _tmpType;
                // type and abroad are read as int, matching how bind wrote them with bindLong.
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final int _tmpAbroad;
                _tmpAbroad = _cursor.getInt(_cursorIndexOfAbroad);
                _item.setAbroad(_tmpAbroad);
                final String _tmpInitial;
                if (_cursor.isNull(_cursorIndexOfInitial)) {
                    _tmpInitial = null;
                } else {
                    _tmpInitial = _cursor.getString(_cursorIndexOfInitial);
                }
                _item.setInitial(_tmpInitial);
                final String _tmpCityCode;
                if (_cursor.isNull(_cursorIndexOfCityCode)) {
                    _tmpCityCode = null;
                } else {
                    _tmpCityCode = _cursor.getString(_cursorIndexOfCityCode);
                }
                _item.setCityCode(_tmpCityCode);
                final String _tmpTimeZone;
                if (_cursor.isNull(_cursorIndexOfTimeZone)) {
                    _tmpTimeZone = null;
                } else {
                    _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
                }
                _item.setTimeZone(_tmpTimeZone);
                final String _tmpLongitude;
                if (_cursor.isNull(_cursorIndexOfLongitude)) {
                    _tmpLongitude = null;
                } else {
                    _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
                }
                _item.setLongitude(_tmpLongitude);
                final String _tmpLatitude;
                if (_cursor.isNull(_cursorIndexOfLatitude)) {
                    _tmpLatitude = null;
                } else {
                    _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
                }
                _item.setLatitude(_tmpLatitude);
                final String _tmpIso2;
                if (_cursor.isNull(_cursorIndexOfIso2)) {
                    _tmpIso2 = null;
                } else {
                    _tmpIso2 = _cursor.getString(_cursorIndexOfIso2);
                }
                _item.setIso2(_tmpIso2);
                final String _tmpLanguage;
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                    _tmpLanguage = null;
                } else {
                    _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                }
                _item.setLanguage(_tmpLanguage);
                final String _tmpKeyWord;
                if (_cursor.isNull(_cursorIndexOfKeyWord)) {
                    _tmpKeyWord = null;
                } else {
                    _tmpKeyWord = _cursor.getString(_cursorIndexOfKeyWord);
                }
                _item.setKeyWord(_tmpKeyWord);
                // Rows are added in cursor order, which is name ascending.
                _result.add((VvipAirportEntity) _item);
            }
            // The returned list belongs to the caller; nothing here keeps a reference to it.
            return _result;
        } finally {
            // The cursor is closed before the query is released back to Room's pool, and both
            // happen even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insertAirports(List<VvipAirportEntity> airports) {
        // The assert runs before beginTransaction, so a call made in the wrong context fails
        // without opening a transaction.
        database.assertNotSuspendingTransaction();
        // One transaction for the whole list: if any row fails, none of the rows are kept.
        database.beginTransaction();
        try {
            // Executes the adapter's INSERT OR REPLACE once per entity in list order, so a later
            // entity in the same list can overwrite an earlier one that conflicts with it.
            vvipAirportInsertionAdapter.insert(airports);
            // Skipped when insert throws, which makes endTransaction roll back every row of this
            // call.
            database.setTransactionSuccessful();
        } finally {
            // Commits when the transaction was marked successful and rolls back otherwise; it runs
            // on both paths.
            database.endTransaction();
        }
    }

    @Override
    public int countByLanguage(String lang) {
        // Counts the rows for one language; a null lang matches nothing, so the result is 0.
        final String _sql = "SELECT COUNT(*) FROM t_vvip_airport WHERE language = ?";
        // One argument, matching the single placeholder.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if ((lang == null)) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, lang);
        }
        database.assertNotSuspendingTransaction();
        // The query opens an uncopied cursor holding one row.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) always yields exactly one row, so moveToFirst normally succeeds; the else
            // branch only guards against an empty cursor.
            if (_cursor.moveToFirst()) {
                // Reads the count from the first and only column.
                _result = _cursor.getInt(0);
            } else {
                // Falls back to 0 so the method never fails on an empty cursor.
                _result = 0;
            }
            return _result;
        } finally {
            // Closes the cursor and returns the query to the pool, also when getInt throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<VvipAirportEntity> searchAllFields(String lang, String keyword) {
        // The keyword is matched as a substring against name, cityName, iataCode or countryName,
        // any one being enough; name IS NOT NULL still applies. For example, keyword par returns
        // an airport whose cityName contains Paris even when its name does not contain par, while
        // a row with a null name is never returned.
        final String _sql = "SELECT * FROM t_vvip_airport WHERE language = ? AND name IS NOT NULL AND(name LIKE '%' || ? || '%' OR cityName LIKE '%' || ? || '%' OR iataCode LIKE '%' || ? || '%' OR countryName LIKE '%' || ? || '%')  ORDER BY name ASC";
        // Five placeholders: one for language plus one for each of the four LIKE patterns.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        if ((lang == null)) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, lang);
        }
        _argIndex = 2;
        // Placeholders are positional, so the same keyword has to be bound separately at positions
        // 2 to 5, once per LIKE clause; null at any of them makes that clause fail to match.
        if ((keyword == null)) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 3;
        if ((keyword == null)) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 4;
        if ((keyword == null)) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 5;
        if ((keyword == null)) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        // The check comes after binding and before the query runs, in the same order as the other
        // searches.
        database.assertNotSuspendingTransaction();
        // Opens an uncopied cursor over every matching row, with no cancellation signal.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // The same name-based column lookup and row mapping as searchByKeyword, so the
            // entities built by all four searches match field for field.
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
            // The list is presized from the cursor's row count.
            final List<VvipAirportEntity> _result = new ArrayList<VvipAirportEntity>(_cursor.getCount());
            // Builds one new entity per matching row, in name order.
            while (_cursor.moveToNext()) {
                final VvipAirportEntity _item;
                _item = new VvipAirportEntity();
                // Long columns come back without a null check.
                final long _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpName;
                // A NULL text column stays null in the entity.
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpIataCode;
                if (_cursor.isNull(_cursorIndexOfIataCode)) {
                    _tmpIataCode = null;
                } else {
                    _tmpIataCode = _cursor.getString(_cursorIndexOfIataCode);
                }
                _item.setIataCode(_tmpIataCode);
                final long _tmpCityId = _cursor.getLong(_cursorIndexOfCityId);
                _item.setCityId(_tmpCityId);
                final long _tmpCountryid = _cursor.getLong(_cursorIndexOfCountryid);
                _item.setCountryid(_tmpCountryid);
                final String _tmpCityName;
                if (_cursor.isNull(_cursorIndexOfCityName)) {
                    _tmpCityName = null;
                } else {
                    _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
                }
                _item.setCityName(_tmpCityName);
                final String _tmpCountryName;
                if (_cursor.isNull(_cursorIndexOfCountryName)) {
                    _tmpCountryName = null;
                } else {
                    _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                }
                _item.setCountryName(_tmpCountryName);
                final String _tmpAirportCode;
                if (_cursor.isNull(_cursorIndexOfAirportCode)) {
                    _tmpAirportCode = null;
                } else {
                    _tmpAirportCode = _cursor.getString(_cursorIndexOfAirportCode);
                }
                _item.setAirportCode(_tmpAirportCode);
                final String _tmpCode;
                if (_cursor.isNull(_cursorIndexOfCode)) {
                    _tmpCode = null;
                } else {
                    _tmpCode = _cursor.getString(_cursorIndexOfCode);
                }
                _item.setCode(_tmpCode);
                final int _tmpType;
                // Integer columns are read with getInt.
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final int _tmpAbroad;
                _tmpAbroad = _cursor.getInt(_cursorIndexOfAbroad);
                _item.setAbroad(_tmpAbroad);
                final String _tmpInitial;
                if (_cursor.isNull(_cursorIndexOfInitial)) {
                    _tmpInitial = null;
                } else {
                    _tmpInitial = _cursor.getString(_cursorIndexOfInitial);
                }
                _item.setInitial(_tmpInitial);
                final String _tmpCityCode;
                if (_cursor.isNull(_cursorIndexOfCityCode)) {
                    _tmpCityCode = null;
                } else {
                    _tmpCityCode = _cursor.getString(_cursorIndexOfCityCode);
                }
                _item.setCityCode(_tmpCityCode);
                final String _tmpTimeZone;
                if (_cursor.isNull(_cursorIndexOfTimeZone)) {
                    _tmpTimeZone = null;
                } else {
                    _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
                }
                _item.setTimeZone(_tmpTimeZone);
                final String _tmpLongitude;
                if (_cursor.isNull(_cursorIndexOfLongitude)) {
                    _tmpLongitude = null;
                } else {
                    _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
                }
                _item.setLongitude(_tmpLongitude);
                final String _tmpLatitude;
                if (_cursor.isNull(_cursorIndexOfLatitude)) {
                    _tmpLatitude = null;
                } else {
                    _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
                }
                _item.setLatitude(_tmpLatitude);
                final String _tmpIso2;
                if (_cursor.isNull(_cursorIndexOfIso2)) {
                    _tmpIso2 = null;
                } else {
                    _tmpIso2 = _cursor.getString(_cursorIndexOfIso2);
                }
                _item.setIso2(_tmpIso2);
                final String _tmpLanguage;
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                    _tmpLanguage = null;
                } else {
                    _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                }
                _item.setLanguage(_tmpLanguage);
                final String _tmpKeyWord;
                if (_cursor.isNull(_cursorIndexOfKeyWord)) {
                    _tmpKeyWord = null;
                } else {
                    _tmpKeyWord = _cursor.getString(_cursorIndexOfKeyWord);
                }
                _item.setKeyWord(_tmpKeyWord);
                // Each entity is added once per row, so if two rows are identical the list holds
                // both.
                _result.add((VvipAirportEntity) _item);
            }
            // Returns an empty list, never null, when nothing matches.
            return _result;
        } finally {
            // The cursor is closed and the query released on every path.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<VvipAirportEntity> searchByType(String lang, String type, String keyword) {
        // Like searchByKeyword, but also requires type to equal the given value; the placeholders
        // appear in the order language, type, keyword, and the bindings must follow that order.
        final String _sql = "SELECT * FROM t_vvip_airport WHERE language = ? AND name IS NOT NULL AND type = ? AND (name LIKE '%' || ? || '%')  ORDER BY name ASC";
        // Three arguments, for language, type and keyword.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if ((lang == null)) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, lang);
        }
        _argIndex = 2;
        // A null type binds NULL, and type = NULL is never true, so the result is empty.
        if ((type == null)) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        _argIndex = 3;
        // The keyword fills the third placeholder, inside the %…% pattern.
        if ((keyword == null)) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        // The assert runs only after all three values are bound.
        database.assertNotSuspendingTransaction();
        // Runs the bound query and keeps the cursor open until the finally below.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Columns are resolved by name once, and this throws if any of them is missing from
            // the result.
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
            // The list is presized to the number of matching rows.
            final List<VvipAirportEntity> _result = new ArrayList<VvipAirportEntity>(_cursor.getCount());
            // One entity per row; rows are already in name order from the query.
            while (_cursor.moveToNext()) {
                final VvipAirportEntity _item;
                _item = new VvipAirportEntity();
                // Numeric values are read as they are stored, with no null check.
                final long _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpIataCode;
                if (_cursor.isNull(_cursorIndexOfIataCode)) {
                    _tmpIataCode = null;
                } else {
                    _tmpIataCode = _cursor.getString(_cursorIndexOfIataCode);
                }
                _item.setIataCode(_tmpIataCode);
                final long _tmpCityId = _cursor.getLong(_cursorIndexOfCityId);
                _item.setCityId(_tmpCityId);
                final long _tmpCountryid = _cursor.getLong(_cursorIndexOfCountryid);
                _item.setCountryid(_tmpCountryid);
                final String _tmpCityName;
                if (_cursor.isNull(_cursorIndexOfCityName)) {
                    _tmpCityName = null;
                } else {
                    _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
                }
                _item.setCityName(_tmpCityName);
                final String _tmpCountryName;
                if (_cursor.isNull(_cursorIndexOfCountryName)) {
                    _tmpCountryName = null;
                } else {
                    _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                }
                _item.setCountryName(_tmpCountryName);
                final String _tmpAirportCode;
                if (_cursor.isNull(_cursorIndexOfAirportCode)) {
                    _tmpAirportCode = null;
                } else {
                    _tmpAirportCode = _cursor.getString(_cursorIndexOfAirportCode);
                }
                _item.setAirportCode(_tmpAirportCode);
                final String _tmpCode;
                if (_cursor.isNull(_cursorIndexOfCode)) {
                    _tmpCode = null;
                } else {
                    _tmpCode = _cursor.getString(_cursorIndexOfCode);
                }
                _item.setCode(_tmpCode);
                final int _tmpType;
                // The type value read here matches the type value bound as argument 2 for every
                // returned row.
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final int _tmpAbroad;
                _tmpAbroad = _cursor.getInt(_cursorIndexOfAbroad);
                _item.setAbroad(_tmpAbroad);
                final String _tmpInitial;
                if (_cursor.isNull(_cursorIndexOfInitial)) {
                    _tmpInitial = null;
                } else {
                    _tmpInitial = _cursor.getString(_cursorIndexOfInitial);
                }
                _item.setInitial(_tmpInitial);
                final String _tmpCityCode;
                if (_cursor.isNull(_cursorIndexOfCityCode)) {
                    _tmpCityCode = null;
                } else {
                    _tmpCityCode = _cursor.getString(_cursorIndexOfCityCode);
                }
                _item.setCityCode(_tmpCityCode);
                final String _tmpTimeZone;
                if (_cursor.isNull(_cursorIndexOfTimeZone)) {
                    _tmpTimeZone = null;
                } else {
                    _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
                }
                _item.setTimeZone(_tmpTimeZone);
                final String _tmpLongitude;
                if (_cursor.isNull(_cursorIndexOfLongitude)) {
                    _tmpLongitude = null;
                } else {
                    _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
                }
                _item.setLongitude(_tmpLongitude);
                final String _tmpLatitude;
                if (_cursor.isNull(_cursorIndexOfLatitude)) {
                    _tmpLatitude = null;
                } else {
                    _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
                }
                _item.setLatitude(_tmpLatitude);
                final String _tmpIso2;
                if (_cursor.isNull(_cursorIndexOfIso2)) {
                    _tmpIso2 = null;
                } else {
                    _tmpIso2 = _cursor.getString(_cursorIndexOfIso2);
                }
                _item.setIso2(_tmpIso2);
                final String _tmpLanguage;
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                    _tmpLanguage = null;
                } else {
                    _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                }
                _item.setLanguage(_tmpLanguage);
                final String _tmpKeyWord;
                if (_cursor.isNull(_cursorIndexOfKeyWord)) {
                    _tmpKeyWord = null;
                } else {
                    _tmpKeyWord = _cursor.getString(_cursorIndexOfKeyWord);
                }
                _item.setKeyWord(_tmpKeyWord);
                // Each entity is appended in cursor order.
                _result.add((VvipAirportEntity) _item);
            }
            // The list is empty when no row matches language, type and keyword together.
            return _result;
        } finally {
            // Both resources are freed even if mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<VvipAirportEntity> searchAllFieldsByType(String lang, String type, String keyword) {
        // Combines the type filter of searchByType with the four-column match of searchAllFields,
        // so a row must have the given language and type, a non-null name, and the keyword in at
        // least one of name, cityName, iataCode or countryName.
        final String _sql = "SELECT * FROM t_vvip_airport WHERE language = ? AND name IS NOT NULL AND type = ? AND(name LIKE '%' || ? || '%' OR cityName LIKE '%' || ? || '%' OR iataCode LIKE '%' || ? || '%' OR countryName LIKE '%' || ? || '%')  ORDER BY name ASC";
        // Six arguments: language, type, then the keyword once for each of the four LIKE clauses.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        int _argIndex = 1;
        if ((lang == null)) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, lang);
        }
        _argIndex = 2;
        // type is bound at position 2 because it comes before the LIKE clauses in the SQL text;
        // swapping the order here would test type against the keyword.
        if ((type == null)) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        _argIndex = 3;
        // The keyword goes to positions 3 to 6, one binding per LIKE pattern.
        if ((keyword == null)) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 4;
        if ((keyword == null)) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 5;
        if ((keyword == null)) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        _argIndex = 6;
        if ((keyword == null)) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyword);
        }
        // Checked only after all six arguments are bound.
        database.assertNotSuspendingTransaction();
        // Opens an uncopied cursor over every matching row.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // The column lookup is shared in form with the other three searches, so a schema
            // change must be applied to all four.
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
            // The list is presized by row count.
            final List<VvipAirportEntity> _result = new ArrayList<VvipAirportEntity>(_cursor.getCount());
            // One new entity per matching row.
            while (_cursor.moveToNext()) {
                final VvipAirportEntity _item;
                _item = new VvipAirportEntity();
                // The id is copied as a long with no null check.
                final long _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _item.setName(_tmpName);
                final String _tmpIataCode;
                if (_cursor.isNull(_cursorIndexOfIataCode)) {
                    _tmpIataCode = null;
                } else {
                    _tmpIataCode = _cursor.getString(_cursorIndexOfIataCode);
                }
                _item.setIataCode(_tmpIataCode);
                final long _tmpCityId = _cursor.getLong(_cursorIndexOfCityId);
                _item.setCityId(_tmpCityId);
                final long _tmpCountryid = _cursor.getLong(_cursorIndexOfCountryid);
                _item.setCountryid(_tmpCountryid);
                final String _tmpCityName;
                if (_cursor.isNull(_cursorIndexOfCityName)) {
                    _tmpCityName = null;
                } else {
                    _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
                }
                _item.setCityName(_tmpCityName);
                final String _tmpCountryName;
                if (_cursor.isNull(_cursorIndexOfCountryName)) {
                    _tmpCountryName = null;
                } else {
                    _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
                }
                _item.setCountryName(_tmpCountryName);
                final String _tmpAirportCode;
                if (_cursor.isNull(_cursorIndexOfAirportCode)) {
                    _tmpAirportCode = null;
                } else {
                    _tmpAirportCode = _cursor.getString(_cursorIndexOfAirportCode);
                }
                _item.setAirportCode(_tmpAirportCode);
                final String _tmpCode;
                if (_cursor.isNull(_cursorIndexOfCode)) {
                    _tmpCode = null;
                } else {
                    _tmpCode = _cursor.getString(_cursorIndexOfCode);
                }
                _item.setCode(_tmpCode);
                final int _tmpType;
                // Every returned row has the type that was bound at position 2.
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final int _tmpAbroad;
                _tmpAbroad = _cursor.getInt(_cursorIndexOfAbroad);
                _item.setAbroad(_tmpAbroad);
                final String _tmpInitial;
                if (_cursor.isNull(_cursorIndexOfInitial)) {
                    _tmpInitial = null;
                } else {
                    _tmpInitial = _cursor.getString(_cursorIndexOfInitial);
                }
                _item.setInitial(_tmpInitial);
                final String _tmpCityCode;
                if (_cursor.isNull(_cursorIndexOfCityCode)) {
                    _tmpCityCode = null;
                } else {
                    _tmpCityCode = _cursor.getString(_cursorIndexOfCityCode);
                }
                _item.setCityCode(_tmpCityCode);
                final String _tmpTimeZone;
                if (_cursor.isNull(_cursorIndexOfTimeZone)) {
                    _tmpTimeZone = null;
                } else {
                    _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
                }
                _item.setTimeZone(_tmpTimeZone);
                final String _tmpLongitude;
                if (_cursor.isNull(_cursorIndexOfLongitude)) {
                    _tmpLongitude = null;
                } else {
                    _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
                }
                _item.setLongitude(_tmpLongitude);
                final String _tmpLatitude;
                if (_cursor.isNull(_cursorIndexOfLatitude)) {
                    _tmpLatitude = null;
                } else {
                    _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
                }
                _item.setLatitude(_tmpLatitude);
                final String _tmpIso2;
                if (_cursor.isNull(_cursorIndexOfIso2)) {
                    _tmpIso2 = null;
                } else {
                    _tmpIso2 = _cursor.getString(_cursorIndexOfIso2);
                }
                _item.setIso2(_tmpIso2);
                final String _tmpLanguage;
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                    _tmpLanguage = null;
                } else {
                    _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                }
                _item.setLanguage(_tmpLanguage);
                final String _tmpKeyWord;
                if (_cursor.isNull(_cursorIndexOfKeyWord)) {
                    _tmpKeyWord = null;
                } else {
                    _tmpKeyWord = _cursor.getString(_cursorIndexOfKeyWord);
                }
                _item.setKeyWord(_tmpKeyWord);
                // Each entity is appended in name order.
                _result.add((VvipAirportEntity) _item);
            }
            // Returns an empty list, not null, when nothing matches.
            return _result;
        } finally {
            // The cursor is closed before the query is released, on every path.
            _cursor.close();
            _statement.release();
        }
    }
}
