/*
 * Stores and looks up airport records in the `t_retail_airport` table through Room, using one row
 * per airport per language. Writes go through two prepared statements built once in the
 * constructor: a 26-column INSERT OR REPLACE run in a transaction for a whole list, and a DELETE
 * that clears one language. Reads build a pooled query, bind the language first and any type and
 * keyword after it, and map every cursor row back into a `RetailsAirportEntity` with the same 26
 * columns. A typical refresh is deleteByLanguage, then insertAll, then the search methods;
 * countByLanguage shows whether a language has any rows yet.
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

import com.lantavo.en.visaeurope.net.entity.RetailsAirportEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Concrete DAO for `RetailAirportDao` that turns each abstract operation into SQL run against the
 * shared `RoomDatabase`; every public method checks for a suspending transaction before it touches
 * the database.
 */
public final class RetailAirportDao2 extends RetailAirportDao {

    /**
     * The database that owns the connection and the transaction calls; the insertion adapter,
     * delete statement and every query here all run against it.
     */
    private final RoomDatabase database;
    /**
     * Holds one compiled INSERT statement that is reused for each entity in a list, so a long list
     * does not recompile the SQL for every row.
     */
    private final EntityInsertionAdapter<RetailsAirportEntity> insertionAdapter;
    /**
     * Pooled DELETE statement; callers must acquire it and release it when done so the next caller
     * gets the compiled statement back.
     */
    private final SharedSQLiteStatement deleteStatement;

    /**
     * Builds both reusable statements up front against `db`; nothing is run against the database
     * until a DAO method is called.
     */
    public RetailAirportDao2(RoomDatabase db) {
        this.database = db;
        // Only `createQuery` and `bind` are supplied here; the adapter's own insert methods call
        // bind once per entity on the same compiled statement.
        this.insertionAdapter = new EntityInsertionAdapter<RetailsAirportEntity>(db) {
            @Override
            public String createQuery() {
                // The 26 column names and the 26 placeholders must stay in the same order as the
                // bind indexes below, for example `id` is the eighth column and is therefore bound
                // at index 8. OR REPLACE means a row that collides with an existing one on a
                // unique or primary key replaces it instead of aborting the insert.
                return "INSERT OR REPLACE INTO `t_retail_airport` (`around`,`city`,`continemt`,`continemtId`,`country`,`imgUrl`,`languages`,`id`,`name`,`iataCode`,`cityId`,`countryid`,`cityName`,`countryName`,`airportCode`,`code`,`type`,`abroad`,`initial`,`cityCode`,`timeZone`,`longitude`,`latitude`,`iso2`,`language`,`keyWord`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RetailsAirportEntity value) {
                // Numeric fields are bound directly with bindLong, with no null check; every
                // String field below is checked first so a null getter result is written as SQL
                // NULL instead of reaching bindString.
                stmt.bindLong(1, value.getAround());
                if (value.getCity() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCity());
                }
                if (value.getContinemt() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getContinemt());
                }
                if (value.getContinemtId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getContinemtId());
                }
                if (value.getCountry() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCountry());
                }
                if (value.getImgUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getImgUrl());
                }
                if (value.getLanguages() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getLanguages());
                }
                // Index 8 matches `id`, the eighth name in the column list; putting this bind in a
                // different slot would silently write the id into another column.
                stmt.bindLong(8, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getName());
                }
                if (value.getIataCode() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getIataCode());
                }
                // cityId and countryid sit at positions 11 and 12 and are bound as longs, so they
                // are always stored as numbers and never as NULL.
                stmt.bindLong(11, value.getCityId());
                stmt.bindLong(12, value.getCountryid());
                if (value.getCityName() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getCityName());
                }
                if (value.getCountryName() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getCountryName());
                }
                if (value.getAirportCode() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getAirportCode());
                }
                if (value.getCode() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getCode());
                }
                // type and abroad at positions 17 and 18 are also written as longs; the
                // type-filtered queries later compare `type` against the airType string.
                stmt.bindLong(17, value.getType());
                stmt.bindLong(18, value.getAbroad());
                if (value.getInitial() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getInitial());
                }
                if (value.getCityCode() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getCityCode());
                }
                if (value.getTimeZone() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getTimeZone());
                }
                if (value.getLongitude() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getLongitude());
                }
                if (value.getLatitude() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getLatitude());
                }
                if (value.getIso2() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getIso2());
                }
                if (value.getLanguage() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getLanguage());
                }
                // keyWord is the last placeholder, number 26; any column added to the INSERT has
                // to extend both the column list and this bind sequence so the counts stay equal.
                if (value.getKeyWord() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getKeyWord());
                }
            }
        };
        // Shared statement for deleting one language's rows; `createQuery` is only consulted when
        // the pool has to compile the statement.
        this.deleteStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                // The single placeholder is the language; all rows whose `language` column equals
                // it are removed together.
                return "DELETE  FROM t_retail_airport WHERE language = ?";
            }
        };
    }

    /**
     * Returns an empty list because every column maps straight to a long, int or String, so no
     * type converters are needed to read or write this entity.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Writes the whole list as one unit: if any row fails, none of the rows from this call are
     * kept.
     */
    @Override
    public void insertAll(List<RetailsAirportEntity> retailsAirports) {
        // Throws if this thread is inside a suspending transaction, where a blocking call like
        // this one must not run.
        this.database.assertNotSuspendingTransaction();
        // Beginning the transaction before the insert means every row is committed together
        // instead of each row committing on its own.
        this.database.beginTransaction();
        try {
            // Binds and executes the shared INSERT once per entity in list order; an empty list
            // runs no statements and commits an empty transaction.
            this.insertionAdapter.insert(retailsAirports);
            // Reached only if every insert succeeded; an exception skips this line, so
            // endTransaction below rolls the whole batch back.
            this.database.setTransactionSuccessful();
        } finally {
            // Always closes the transaction, committing only if it was marked successful above;
            // without this the database would stay locked in an open transaction.
            this.database.endTransaction();
        }
    }

    /**
     * Deletes every row for the given language and returns how many rows were removed, for example
     * 0 when that language was never stored.
     */
    @Override
    public int deleteByLanguage(String language) {
        this.database.assertNotSuspendingTransaction();
        // Takes the compiled DELETE from the pool; it must be handed back in the finally block or
        // later calls would each compile a new statement.
        SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
        // A null language binds SQL NULL, and because `language = NULL` is never true in SQL, the
        // delete then removes no rows and returns 0.
        if (language == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, language);
        }
        // The transaction starts after binding so the only work inside it is the delete itself.
        this.database.beginTransaction();
        try {
            // executeUpdateDelete reports the number of rows the DELETE changed, which becomes the
            // method's return value once the transaction is marked successful.
            int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            // Releasing after endTransaction returns the statement to the pool whether the delete
            // succeeded or threw.
            this.deleteStatement.release(_stmt);
        }
    }

    /**
     * Counts the rows stored for one language; a result of 0 shows nothing has been inserted for
     * it yet.
     */
    @Override
    public int countByLanguage(String language) {
        // Takes a pooled query sized for one argument; the count passed here must match the number
        // of `?` in the SQL.
        RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM t_retail_airport WHERE language = ?", 1);
        if (language == null) {
            _sql.bindNull(1);
        } else {
            _sql.bindString(1, language);
        }
        // The same suspending-transaction check runs before reads, but reads open no transaction
        // of their own.
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _sql, false, null);
        try {
            // COUNT(*) always yields exactly one row, so moveToFirst succeeds and getInt(0)
            // returns the count; the 0 fallback only covers an empty cursor, such as a count of 0
            // for a null language.
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            // Closes the cursor and releases the pooled query even when reading throws, so neither
            // stays open or out of the pool.
            _cursor.close();
            _sql.release();
        }
    }

    /**
     * Substring search within one language over name, city name, IATA code, country name and
     * keyWord, returning matches sorted by name.
     */
    @Override
    public List<RetailsAirportEntity> searchByKeyword(String language, String keyword) {
        // Each `'%' || ? || '%'` wraps the keyword so it can match anywhere in the column, for
        // example keyword "par" matches cityName "Paris"; SQLite's LIKE ignores case for ASCII
        // letters. An empty keyword becomes "%%", which matches every non-null value, so all named
        // rows in the language come back. Rows with a null name are always left out.
        RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM t_retail_airport WHERE language = ? AND name IS NOT NULL AND(name LIKE '%' || ? || '%' OR cityName LIKE '%' || ? || '%' OR iataCode LIKE '%' || ? || '%' OR countryName LIKE '%' || ? || '%' OR keyWord LIKE '%' || ? || '%')  ORDER BY name ASC", 6);
        // The language always fills placeholder 1; the five keyword placeholders after it follow
        // the order of the five LIKE tests.
        if (language == null) {
            _sql.bindNull(1);
        } else {
            _sql.bindString(1, language);
        }
        // The same keyword is bound five times, once per column tested; a null keyword makes every
        // LIKE test NULL, so no row is returned.
        if (keyword == null) {
            _sql.bindNull(2);
        } else {
            _sql.bindString(2, keyword);
        }
        if (keyword == null) {
            _sql.bindNull(3);
        } else {
            _sql.bindString(3, keyword);
        }
        if (keyword == null) {
            _sql.bindNull(4);
        } else {
            _sql.bindString(4, keyword);
        }
        if (keyword == null) {
            _sql.bindNull(5);
        } else {
            _sql.bindString(5, keyword);
        }
        if (keyword == null) {
            _sql.bindNull(6);
        } else {
            _sql.bindString(6, keyword);
        }
        this.database.assertNotSuspendingTransaction();
        // Runs the query without a cancellation signal and without copying the cursor (the `false`
        // argument), so rows are read straight from the live result.
        Cursor _cursor = DBUtil.query(this.database, _sql, false, null);
        try {
            // Column positions are looked up by name once before the loop; getColumnIndexOrThrow
            // throws if a column is missing, so a schema that drops one fails here instead of
            // reading wrong data.
            int _cursorIndexOfAround = CursorUtil.getColumnIndexOrThrow(_cursor, "around");
            int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            int _cursorIndexOfContinemt = CursorUtil.getColumnIndexOrThrow(_cursor, "continemt");
            int _cursorIndexOfContinemtId = CursorUtil.getColumnIndexOrThrow(_cursor, "continemtId");
            int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
            int _cursorIndexOfLanguages = CursorUtil.getColumnIndexOrThrow(_cursor, "languages");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfIataCode = CursorUtil.getColumnIndexOrThrow(_cursor, "iataCode");
            int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
            int _cursorIndexOfCountryid = CursorUtil.getColumnIndexOrThrow(_cursor, "countryid");
            int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
            int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
            int _cursorIndexOfAirportCode = CursorUtil.getColumnIndexOrThrow(_cursor, "airportCode");
            int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfAbroad = CursorUtil.getColumnIndexOrThrow(_cursor, "abroad");
            int _cursorIndexOfInitial = CursorUtil.getColumnIndexOrThrow(_cursor, "initial");
            int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
            int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
            int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            int _cursorIndexOfIso2 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso2");
            int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            int _cursorIndexOfKeyWord = CursorUtil.getColumnIndexOrThrow(_cursor, "keyWord");
            // getCount sizes the list up front, so adding every matching row never has to grow it.
            List<RetailsAirportEntity> _result = new ArrayList<>(_cursor.getCount());
            // Each pass builds a fresh entity from the current row; a query with no matches skips
            // the loop and returns an empty list instead of null.
            while (_cursor.moveToNext()) {
                RetailsAirportEntity _item;
                _item = new RetailsAirportEntity();
                // around, type and abroad are read with getInt and id, cityId and countryid with
                // getLong, matching how they were bound on insert; these are read without an
                // isNull check.
                _item.setAround(_cursor.getInt(_cursorIndexOfAround));
                // Each String column is checked with isNull first so a stored NULL comes back as a
                // Java null rather than whatever getString would yield.
                _item.setCity(_cursor.isNull(_cursorIndexOfCity) ? null : _cursor.getString(_cursorIndexOfCity));
                _item.setContinemt(_cursor.isNull(_cursorIndexOfContinemt) ? null : _cursor.getString(_cursorIndexOfContinemt));
                _item.setContinemtId(_cursor.isNull(_cursorIndexOfContinemtId) ? null : _cursor.getString(_cursorIndexOfContinemtId));
                _item.setCountry(_cursor.isNull(_cursorIndexOfCountry) ? null : _cursor.getString(_cursorIndexOfCountry));
                _item.setImgUrl(_cursor.isNull(_cursorIndexOfImgUrl) ? null : _cursor.getString(_cursorIndexOfImgUrl));
                _item.setLanguages(_cursor.isNull(_cursorIndexOfLanguages) ? null : _cursor.getString(_cursorIndexOfLanguages));
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
                _item.setIataCode(_cursor.isNull(_cursorIndexOfIataCode) ? null : _cursor.getString(_cursorIndexOfIataCode));
                _item.setCityId(_cursor.getLong(_cursorIndexOfCityId));
                _item.setCountryid(_cursor.getLong(_cursorIndexOfCountryid));
                _item.setCityName(_cursor.isNull(_cursorIndexOfCityName) ? null : _cursor.getString(_cursorIndexOfCityName));
                _item.setCountryName(_cursor.isNull(_cursorIndexOfCountryName) ? null : _cursor.getString(_cursorIndexOfCountryName));
                _item.setAirportCode(_cursor.isNull(_cursorIndexOfAirportCode) ? null : _cursor.getString(_cursorIndexOfAirportCode));
                _item.setCode(_cursor.isNull(_cursorIndexOfCode) ? null : _cursor.getString(_cursorIndexOfCode));
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                _item.setAbroad(_cursor.getInt(_cursorIndexOfAbroad));
                _item.setInitial(_cursor.isNull(_cursorIndexOfInitial) ? null : _cursor.getString(_cursorIndexOfInitial));
                _item.setCityCode(_cursor.isNull(_cursorIndexOfCityCode) ? null : _cursor.getString(_cursorIndexOfCityCode));
                _item.setTimeZone(_cursor.isNull(_cursorIndexOfTimeZone) ? null : _cursor.getString(_cursorIndexOfTimeZone));
                _item.setLongitude(_cursor.isNull(_cursorIndexOfLongitude) ? null : _cursor.getString(_cursorIndexOfLongitude));
                _item.setLatitude(_cursor.isNull(_cursorIndexOfLatitude) ? null : _cursor.getString(_cursorIndexOfLatitude));
                _item.setIso2(_cursor.isNull(_cursorIndexOfIso2) ? null : _cursor.getString(_cursorIndexOfIso2));
                _item.setLanguage(_cursor.isNull(_cursorIndexOfLanguage) ? null : _cursor.getString(_cursorIndexOfLanguage));
                _item.setKeyWord(_cursor.isNull(_cursorIndexOfKeyWord) ? null : _cursor.getString(_cursorIndexOfKeyWord));
                // Rows are added in cursor order, so the list keeps the SQL ORDER BY name ASC,
                // which with the default binary collation puts "Zurich" before "amsterdam".
                _result.add(_item);
            }
            // The list is complete before the finally block closes the cursor, so the caller holds
            // only plain entities and no open database resources.
            return _result;
        } finally {
            // Cursor and pooled query are always released, including when getColumnIndexOrThrow or
            // a getter throws part way through.
            _cursor.close();
            _sql.release();
        }
    }

    /**
     * Same substring search as searchByKeyword, but limited to rows whose `type` equals airType,
     * giving seven placeholders in total.
     */
    @Override
    public List<RetailsAirportEntity> searchByTypeAndKeyword(String language, String airType, String keyword) {
        // Placeholder order is language, type, then the keyword five times; the argument count 7
        // passed to acquire must stay in step with those placeholders.
        RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM t_retail_airport WHERE language = ? AND name IS NOT NULL AND type = ? AND(name LIKE '%' || ? || '%' OR cityName LIKE '%' || ? || '%' OR iataCode LIKE '%' || ? || '%' OR countryName LIKE '%' || ? || '%' OR keyWord LIKE '%' || ? || '%')  ORDER BY name ASC", 7);
        if (language == null) {
            _sql.bindNull(1);
        } else {
            _sql.bindString(1, language);
        }
        // airType is bound as text at position 2 while insertAll writes `type` as a long; a null
        // airType makes `type = ?` false for every row, so the result is empty.
        if (airType == null) {
            _sql.bindNull(2);
        } else {
            _sql.bindString(2, airType);
        }
        // Positions 3 to 7 all carry the same keyword, one for each of the five LIKE tests inside
        // the parentheses.
        if (keyword == null) {
            _sql.bindNull(3);
        } else {
            _sql.bindString(3, keyword);
        }
        if (keyword == null) {
            _sql.bindNull(4);
        } else {
            _sql.bindString(4, keyword);
        }
        if (keyword == null) {
            _sql.bindNull(5);
        } else {
            _sql.bindString(5, keyword);
        }
        if (keyword == null) {
            _sql.bindNull(6);
        } else {
            _sql.bindString(6, keyword);
        }
        if (keyword == null) {
            _sql.bindNull(7);
        } else {
            _sql.bindString(7, keyword);
        }
        // The read path matches the other searches: check for a suspending transaction, run the
        // query, then map rows inside try/finally.
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _sql, false, null);
        try {
            // The row-mapping block repeats the one in searchByKeyword column for column; any
            // column change has to be made in every copy of it.
            int _cursorIndexOfAround = CursorUtil.getColumnIndexOrThrow(_cursor, "around");
            int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            int _cursorIndexOfContinemt = CursorUtil.getColumnIndexOrThrow(_cursor, "continemt");
            int _cursorIndexOfContinemtId = CursorUtil.getColumnIndexOrThrow(_cursor, "continemtId");
            int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
            int _cursorIndexOfLanguages = CursorUtil.getColumnIndexOrThrow(_cursor, "languages");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfIataCode = CursorUtil.getColumnIndexOrThrow(_cursor, "iataCode");
            int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
            int _cursorIndexOfCountryid = CursorUtil.getColumnIndexOrThrow(_cursor, "countryid");
            int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
            int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
            int _cursorIndexOfAirportCode = CursorUtil.getColumnIndexOrThrow(_cursor, "airportCode");
            int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfAbroad = CursorUtil.getColumnIndexOrThrow(_cursor, "abroad");
            int _cursorIndexOfInitial = CursorUtil.getColumnIndexOrThrow(_cursor, "initial");
            int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
            int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
            int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            int _cursorIndexOfIso2 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso2");
            int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            int _cursorIndexOfKeyWord = CursorUtil.getColumnIndexOrThrow(_cursor, "keyWord");
            // Capacity comes from the row count, and an empty match yields an empty, not null,
            // list.
            List<RetailsAirportEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                RetailsAirportEntity _item;
                _item = new RetailsAirportEntity();
                _item.setAround(_cursor.getInt(_cursorIndexOfAround));
                _item.setCity(_cursor.isNull(_cursorIndexOfCity) ? null : _cursor.getString(_cursorIndexOfCity));
                _item.setContinemt(_cursor.isNull(_cursorIndexOfContinemt) ? null : _cursor.getString(_cursorIndexOfContinemt));
                _item.setContinemtId(_cursor.isNull(_cursorIndexOfContinemtId) ? null : _cursor.getString(_cursorIndexOfContinemtId));
                _item.setCountry(_cursor.isNull(_cursorIndexOfCountry) ? null : _cursor.getString(_cursorIndexOfCountry));
                _item.setImgUrl(_cursor.isNull(_cursorIndexOfImgUrl) ? null : _cursor.getString(_cursorIndexOfImgUrl));
                _item.setLanguages(_cursor.isNull(_cursorIndexOfLanguages) ? null : _cursor.getString(_cursorIndexOfLanguages));
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
                _item.setIataCode(_cursor.isNull(_cursorIndexOfIataCode) ? null : _cursor.getString(_cursorIndexOfIataCode));
                _item.setCityId(_cursor.getLong(_cursorIndexOfCityId));
                _item.setCountryid(_cursor.getLong(_cursorIndexOfCountryid));
                _item.setCityName(_cursor.isNull(_cursorIndexOfCityName) ? null : _cursor.getString(_cursorIndexOfCityName));
                _item.setCountryName(_cursor.isNull(_cursorIndexOfCountryName) ? null : _cursor.getString(_cursorIndexOfCountryName));
                _item.setAirportCode(_cursor.isNull(_cursorIndexOfAirportCode) ? null : _cursor.getString(_cursorIndexOfAirportCode));
                _item.setCode(_cursor.isNull(_cursorIndexOfCode) ? null : _cursor.getString(_cursorIndexOfCode));
                // type is read back as an int even though this query filtered it with a string
                // argument.
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                _item.setAbroad(_cursor.getInt(_cursorIndexOfAbroad));
                _item.setInitial(_cursor.isNull(_cursorIndexOfInitial) ? null : _cursor.getString(_cursorIndexOfInitial));
                _item.setCityCode(_cursor.isNull(_cursorIndexOfCityCode) ? null : _cursor.getString(_cursorIndexOfCityCode));
                _item.setTimeZone(_cursor.isNull(_cursorIndexOfTimeZone) ? null : _cursor.getString(_cursorIndexOfTimeZone));
                _item.setLongitude(_cursor.isNull(_cursorIndexOfLongitude) ? null : _cursor.getString(_cursorIndexOfLongitude));
                _item.setLatitude(_cursor.isNull(_cursorIndexOfLatitude) ? null : _cursor.getString(_cursorIndexOfLatitude));
                _item.setIso2(_cursor.isNull(_cursorIndexOfIso2) ? null : _cursor.getString(_cursorIndexOfIso2));
                _item.setLanguage(_cursor.isNull(_cursorIndexOfLanguage) ? null : _cursor.getString(_cursorIndexOfLanguage));
                _item.setKeyWord(_cursor.isNull(_cursorIndexOfKeyWord) ? null : _cursor.getString(_cursorIndexOfKeyWord));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _sql.release();
        }
    }

    /**
     * Whole-value match within one language on name, IATA code, city name or country name; unlike
     * the LIKE searches, keyWord is not consulted.
     */
    @Override
    public List<RetailsAirportEntity> findExactMatch(String language, String keyword) {
        // Each column is lowered before comparing, but the keyword is bound unchanged, so only a
        // keyword that is already lower case can match: "lhr" equals LOWER("LHR") while "LHR" does
        // not. SQLite's LOWER folds ASCII letters only.
        RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM t_retail_airport WHERE language = ? AND name IS NOT NULL AND (LOWER(name) =? OR LOWER(iataCode) = ? OR LOWER(cityName) = ? OR LOWER(countryName) = ?) ORDER BY name ASC", 5);
        if (language == null) {
            _sql.bindNull(1);
        } else {
            _sql.bindString(1, language);
        }
        // Four placeholders take the same keyword, one per compared column; a null keyword makes
        // every comparison NULL, so no row matches.
        if (keyword == null) {
            _sql.bindNull(2);
        } else {
            _sql.bindString(2, keyword);
        }
        if (keyword == null) {
            _sql.bindNull(3);
        } else {
            _sql.bindString(3, keyword);
        }
        if (keyword == null) {
            _sql.bindNull(4);
        } else {
            _sql.bindString(4, keyword);
        }
        if (keyword == null) {
            _sql.bindNull(5);
        } else {
            _sql.bindString(5, keyword);
        }
        // Runs in the caller's thread with no transaction of its own; the result can hold several
        // rows, for example when a city and its airport share one name.
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _sql, false, null);
        try {
            // Mapping is the same 26-column copy as in the LIKE searches, so this method returns
            // the same entity shape.
            int _cursorIndexOfAround = CursorUtil.getColumnIndexOrThrow(_cursor, "around");
            int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            int _cursorIndexOfContinemt = CursorUtil.getColumnIndexOrThrow(_cursor, "continemt");
            int _cursorIndexOfContinemtId = CursorUtil.getColumnIndexOrThrow(_cursor, "continemtId");
            int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
            int _cursorIndexOfLanguages = CursorUtil.getColumnIndexOrThrow(_cursor, "languages");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfIataCode = CursorUtil.getColumnIndexOrThrow(_cursor, "iataCode");
            int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
            int _cursorIndexOfCountryid = CursorUtil.getColumnIndexOrThrow(_cursor, "countryid");
            int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
            int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
            int _cursorIndexOfAirportCode = CursorUtil.getColumnIndexOrThrow(_cursor, "airportCode");
            int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfAbroad = CursorUtil.getColumnIndexOrThrow(_cursor, "abroad");
            int _cursorIndexOfInitial = CursorUtil.getColumnIndexOrThrow(_cursor, "initial");
            int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
            int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
            int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            int _cursorIndexOfIso2 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso2");
            int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            int _cursorIndexOfKeyWord = CursorUtil.getColumnIndexOrThrow(_cursor, "keyWord");
            // Rows are appended in name order, so the caller can take the first element as the
            // alphabetically first exact match when there is one.
            List<RetailsAirportEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                RetailsAirportEntity _item;
                _item = new RetailsAirportEntity();
                _item.setAround(_cursor.getInt(_cursorIndexOfAround));
                _item.setCity(_cursor.isNull(_cursorIndexOfCity) ? null : _cursor.getString(_cursorIndexOfCity));
                _item.setContinemt(_cursor.isNull(_cursorIndexOfContinemt) ? null : _cursor.getString(_cursorIndexOfContinemt));
                _item.setContinemtId(_cursor.isNull(_cursorIndexOfContinemtId) ? null : _cursor.getString(_cursorIndexOfContinemtId));
                _item.setCountry(_cursor.isNull(_cursorIndexOfCountry) ? null : _cursor.getString(_cursorIndexOfCountry));
                _item.setImgUrl(_cursor.isNull(_cursorIndexOfImgUrl) ? null : _cursor.getString(_cursorIndexOfImgUrl));
                _item.setLanguages(_cursor.isNull(_cursorIndexOfLanguages) ? null : _cursor.getString(_cursorIndexOfLanguages));
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
                _item.setIataCode(_cursor.isNull(_cursorIndexOfIataCode) ? null : _cursor.getString(_cursorIndexOfIataCode));
                _item.setCityId(_cursor.getLong(_cursorIndexOfCityId));
                _item.setCountryid(_cursor.getLong(_cursorIndexOfCountryid));
                _item.setCityName(_cursor.isNull(_cursorIndexOfCityName) ? null : _cursor.getString(_cursorIndexOfCityName));
                _item.setCountryName(_cursor.isNull(_cursorIndexOfCountryName) ? null : _cursor.getString(_cursorIndexOfCountryName));
                _item.setAirportCode(_cursor.isNull(_cursorIndexOfAirportCode) ? null : _cursor.getString(_cursorIndexOfAirportCode));
                _item.setCode(_cursor.isNull(_cursorIndexOfCode) ? null : _cursor.getString(_cursorIndexOfCode));
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                _item.setAbroad(_cursor.getInt(_cursorIndexOfAbroad));
                _item.setInitial(_cursor.isNull(_cursorIndexOfInitial) ? null : _cursor.getString(_cursorIndexOfInitial));
                _item.setCityCode(_cursor.isNull(_cursorIndexOfCityCode) ? null : _cursor.getString(_cursorIndexOfCityCode));
                _item.setTimeZone(_cursor.isNull(_cursorIndexOfTimeZone) ? null : _cursor.getString(_cursorIndexOfTimeZone));
                _item.setLongitude(_cursor.isNull(_cursorIndexOfLongitude) ? null : _cursor.getString(_cursorIndexOfLongitude));
                _item.setLatitude(_cursor.isNull(_cursorIndexOfLatitude) ? null : _cursor.getString(_cursorIndexOfLatitude));
                _item.setIso2(_cursor.isNull(_cursorIndexOfIso2) ? null : _cursor.getString(_cursorIndexOfIso2));
                _item.setLanguage(_cursor.isNull(_cursorIndexOfLanguage) ? null : _cursor.getString(_cursorIndexOfLanguage));
                _item.setKeyWord(_cursor.isNull(_cursorIndexOfKeyWord) ? null : _cursor.getString(_cursorIndexOfKeyWord));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _sql.release();
        }
    }

    /**
     * Exact-match lookup like findExactMatch, further restricted to one `type`, for six
     * placeholders in all.
     */
    @Override
    public List<RetailsAirportEntity> findExactMatchByType(String language, String airType, String keyword) {
        // Placeholders run language, type, then four copies of the keyword; as in findExactMatch,
        // the columns are lowered but the keyword is not.
        RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM t_retail_airport WHERE language = ? AND name IS NOT NULL AND type = ? AND (LOWER(name) =? OR LOWER(iataCode) = ? OR LOWER(cityName) = ? OR LOWER(countryName) = ?)  ORDER BY name ASC", 6);
        if (language == null) {
            _sql.bindNull(1);
        } else {
            _sql.bindString(1, language);
        }
        // A null airType binds SQL NULL, and the `type = ?` test then rules out every row.
        if (airType == null) {
            _sql.bindNull(2);
        } else {
            _sql.bindString(2, airType);
        }
        // The keyword is repeated for name, iataCode, cityName and countryName, in that order,
        // matching positions 3 to 6.
        if (keyword == null) {
            _sql.bindNull(3);
        } else {
            _sql.bindString(3, keyword);
        }
        if (keyword == null) {
            _sql.bindNull(4);
        } else {
            _sql.bindString(4, keyword);
        }
        if (keyword == null) {
            _sql.bindNull(5);
        } else {
            _sql.bindString(5, keyword);
        }
        if (keyword == null) {
            _sql.bindNull(6);
        } else {
            _sql.bindString(6, keyword);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _sql, false, null);
        try {
            // Same column-index lookup as the other queries; it throws before any row is read if
            // the result lacks one of these 26 columns.
            int _cursorIndexOfAround = CursorUtil.getColumnIndexOrThrow(_cursor, "around");
            int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            int _cursorIndexOfContinemt = CursorUtil.getColumnIndexOrThrow(_cursor, "continemt");
            int _cursorIndexOfContinemtId = CursorUtil.getColumnIndexOrThrow(_cursor, "continemtId");
            int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
            int _cursorIndexOfLanguages = CursorUtil.getColumnIndexOrThrow(_cursor, "languages");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfIataCode = CursorUtil.getColumnIndexOrThrow(_cursor, "iataCode");
            int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
            int _cursorIndexOfCountryid = CursorUtil.getColumnIndexOrThrow(_cursor, "countryid");
            int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
            int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
            int _cursorIndexOfAirportCode = CursorUtil.getColumnIndexOrThrow(_cursor, "airportCode");
            int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfAbroad = CursorUtil.getColumnIndexOrThrow(_cursor, "abroad");
            int _cursorIndexOfInitial = CursorUtil.getColumnIndexOrThrow(_cursor, "initial");
            int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
            int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
            int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            int _cursorIndexOfIso2 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso2");
            int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            int _cursorIndexOfKeyWord = CursorUtil.getColumnIndexOrThrow(_cursor, "keyWord");
            // Sizing by row count and looping until moveToNext returns false gives exactly one
            // entity per matching row.
            List<RetailsAirportEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                RetailsAirportEntity _item;
                _item = new RetailsAirportEntity();
                _item.setAround(_cursor.getInt(_cursorIndexOfAround));
                _item.setCity(_cursor.isNull(_cursorIndexOfCity) ? null : _cursor.getString(_cursorIndexOfCity));
                _item.setContinemt(_cursor.isNull(_cursorIndexOfContinemt) ? null : _cursor.getString(_cursorIndexOfContinemt));
                _item.setContinemtId(_cursor.isNull(_cursorIndexOfContinemtId) ? null : _cursor.getString(_cursorIndexOfContinemtId));
                _item.setCountry(_cursor.isNull(_cursorIndexOfCountry) ? null : _cursor.getString(_cursorIndexOfCountry));
                _item.setImgUrl(_cursor.isNull(_cursorIndexOfImgUrl) ? null : _cursor.getString(_cursorIndexOfImgUrl));
                _item.setLanguages(_cursor.isNull(_cursorIndexOfLanguages) ? null : _cursor.getString(_cursorIndexOfLanguages));
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
                _item.setIataCode(_cursor.isNull(_cursorIndexOfIataCode) ? null : _cursor.getString(_cursorIndexOfIataCode));
                _item.setCityId(_cursor.getLong(_cursorIndexOfCityId));
                _item.setCountryid(_cursor.getLong(_cursorIndexOfCountryid));
                _item.setCityName(_cursor.isNull(_cursorIndexOfCityName) ? null : _cursor.getString(_cursorIndexOfCityName));
                _item.setCountryName(_cursor.isNull(_cursorIndexOfCountryName) ? null : _cursor.getString(_cursorIndexOfCountryName));
                _item.setAirportCode(_cursor.isNull(_cursorIndexOfAirportCode) ? null : _cursor.getString(_cursorIndexOfAirportCode));
                _item.setCode(_cursor.isNull(_cursorIndexOfCode) ? null : _cursor.getString(_cursorIndexOfCode));
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                _item.setAbroad(_cursor.getInt(_cursorIndexOfAbroad));
                _item.setInitial(_cursor.isNull(_cursorIndexOfInitial) ? null : _cursor.getString(_cursorIndexOfInitial));
                _item.setCityCode(_cursor.isNull(_cursorIndexOfCityCode) ? null : _cursor.getString(_cursorIndexOfCityCode));
                _item.setTimeZone(_cursor.isNull(_cursorIndexOfTimeZone) ? null : _cursor.getString(_cursorIndexOfTimeZone));
                _item.setLongitude(_cursor.isNull(_cursorIndexOfLongitude) ? null : _cursor.getString(_cursorIndexOfLongitude));
                _item.setLatitude(_cursor.isNull(_cursorIndexOfLatitude) ? null : _cursor.getString(_cursorIndexOfLatitude));
                _item.setIso2(_cursor.isNull(_cursorIndexOfIso2) ? null : _cursor.getString(_cursorIndexOfIso2));
                _item.setLanguage(_cursor.isNull(_cursorIndexOfLanguage) ? null : _cursor.getString(_cursorIndexOfLanguage));
                _item.setKeyWord(_cursor.isNull(_cursorIndexOfKeyWord) ? null : _cursor.getString(_cursorIndexOfKeyWord));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _sql.release();
        }
    }

    /**
     * Returns every row stored for one language with no name filter and no ordering, so rows with
     * a null name are included here and the order is whatever SQLite returns.
     */
    @Override
    public List<RetailsAirportEntity> findAllByLanguage(String language) {
        // Only the language is bound; there is no keyword or type condition, so this is the widest
        // read the DAO offers.
        RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM t_retail_airport WHERE language = ?", 1);
        if (language == null) {
            _sql.bindNull(1);
        } else {
            _sql.bindString(1, language);
        }
        this.database.assertNotSuspendingTransaction();
        // For a language with many rows this reads the whole set into memory at once, since every
        // row is turned into an entity before returning.
        Cursor _cursor = DBUtil.query(this.database, _sql, false, null);
        try {
            // The column lookup is identical to the searches, so entities from here and from the
            // searches carry the same fields.
            int _cursorIndexOfAround = CursorUtil.getColumnIndexOrThrow(_cursor, "around");
            int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            int _cursorIndexOfContinemt = CursorUtil.getColumnIndexOrThrow(_cursor, "continemt");
            int _cursorIndexOfContinemtId = CursorUtil.getColumnIndexOrThrow(_cursor, "continemtId");
            int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
            int _cursorIndexOfLanguages = CursorUtil.getColumnIndexOrThrow(_cursor, "languages");
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfIataCode = CursorUtil.getColumnIndexOrThrow(_cursor, "iataCode");
            int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
            int _cursorIndexOfCountryid = CursorUtil.getColumnIndexOrThrow(_cursor, "countryid");
            int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
            int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
            int _cursorIndexOfAirportCode = CursorUtil.getColumnIndexOrThrow(_cursor, "airportCode");
            int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
            int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            int _cursorIndexOfAbroad = CursorUtil.getColumnIndexOrThrow(_cursor, "abroad");
            int _cursorIndexOfInitial = CursorUtil.getColumnIndexOrThrow(_cursor, "initial");
            int _cursorIndexOfCityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCode");
            int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
            int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            int _cursorIndexOfIso2 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso2");
            int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
            int _cursorIndexOfKeyWord = CursorUtil.getColumnIndexOrThrow(_cursor, "keyWord");
            // With a null or unknown language the cursor is empty, so this returns an empty list.
            List<RetailsAirportEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                RetailsAirportEntity _item;
                _item = new RetailsAirportEntity();
                _item.setAround(_cursor.getInt(_cursorIndexOfAround));
                _item.setCity(_cursor.isNull(_cursorIndexOfCity) ? null : _cursor.getString(_cursorIndexOfCity));
                _item.setContinemt(_cursor.isNull(_cursorIndexOfContinemt) ? null : _cursor.getString(_cursorIndexOfContinemt));
                _item.setContinemtId(_cursor.isNull(_cursorIndexOfContinemtId) ? null : _cursor.getString(_cursorIndexOfContinemtId));
                _item.setCountry(_cursor.isNull(_cursorIndexOfCountry) ? null : _cursor.getString(_cursorIndexOfCountry));
                _item.setImgUrl(_cursor.isNull(_cursorIndexOfImgUrl) ? null : _cursor.getString(_cursorIndexOfImgUrl));
                _item.setLanguages(_cursor.isNull(_cursorIndexOfLanguages) ? null : _cursor.getString(_cursorIndexOfLanguages));
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
                _item.setIataCode(_cursor.isNull(_cursorIndexOfIataCode) ? null : _cursor.getString(_cursorIndexOfIataCode));
                _item.setCityId(_cursor.getLong(_cursorIndexOfCityId));
                _item.setCountryid(_cursor.getLong(_cursorIndexOfCountryid));
                _item.setCityName(_cursor.isNull(_cursorIndexOfCityName) ? null : _cursor.getString(_cursorIndexOfCityName));
                _item.setCountryName(_cursor.isNull(_cursorIndexOfCountryName) ? null : _cursor.getString(_cursorIndexOfCountryName));
                _item.setAirportCode(_cursor.isNull(_cursorIndexOfAirportCode) ? null : _cursor.getString(_cursorIndexOfAirportCode));
                _item.setCode(_cursor.isNull(_cursorIndexOfCode) ? null : _cursor.getString(_cursorIndexOfCode));
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                _item.setAbroad(_cursor.getInt(_cursorIndexOfAbroad));
                _item.setInitial(_cursor.isNull(_cursorIndexOfInitial) ? null : _cursor.getString(_cursorIndexOfInitial));
                _item.setCityCode(_cursor.isNull(_cursorIndexOfCityCode) ? null : _cursor.getString(_cursorIndexOfCityCode));
                _item.setTimeZone(_cursor.isNull(_cursorIndexOfTimeZone) ? null : _cursor.getString(_cursorIndexOfTimeZone));
                _item.setLongitude(_cursor.isNull(_cursorIndexOfLongitude) ? null : _cursor.getString(_cursorIndexOfLongitude));
                _item.setLatitude(_cursor.isNull(_cursorIndexOfLatitude) ? null : _cursor.getString(_cursorIndexOfLatitude));
                _item.setIso2(_cursor.isNull(_cursorIndexOfIso2) ? null : _cursor.getString(_cursorIndexOfIso2));
                _item.setLanguage(_cursor.isNull(_cursorIndexOfLanguage) ? null : _cursor.getString(_cursorIndexOfLanguage));
                _item.setKeyWord(_cursor.isNull(_cursorIndexOfKeyWord) ? null : _cursor.getString(_cursorIndexOfKeyWord));
                _result.add(_item);
            }
            // The full list is returned only after every row has been copied out of the cursor.
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query here mirrors every other read, so
            // the pool is returned to even when mapping throws.
            _cursor.close();
            _sql.release();
        }
    }
}
