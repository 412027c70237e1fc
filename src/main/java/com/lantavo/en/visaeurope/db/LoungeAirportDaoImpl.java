/*
 * Stores, deletes, counts and searches rows of the lounge-airport table through Room, turning each
 * row into a new entity object. The constructor prepares two reusable write helpers. One inserts
 * or replaces rows and maps an entity's nineteen fields to numbered parameters. The other deletes
 * every row of one language. The write methods borrow these helpers for each call and run inside a
 * database transaction. The count and the four search methods each take a pooled query, bind the
 * language, an optional type and the keyword once for each searched column, and run it on the
 * calling thread. The searches then copy each cursor row into an entity, and each query method
 * closes its cursor and releases its query in a finally block.
 */
package com.lantavo.en.visaeurope.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.lantavo.en.visaeurope.net.entity.AirportEntity;
import com.lantavo.en.visaeurope.net.entity.LoungeAirportEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/* This class is used to access the t_lounge_airport table */
public final class LoungeAirportDaoImpl extends LoungeAirportDao {
    /**
     * Shared by every method: it runs the queries, opens the transactions for the two write
     * methods, and performs Room's check that a call is not made inside a coroutine-based
     * transaction.
     */
    private final RoomDatabase database;
    /**
     * Created once and reused for every insertAll call; its SQL comes from createQuery and its
     * parameters are filled per entity by bind.
     */
    private final androidx.room.EntityInsertionAdapter<LoungeAirportEntity> insertAdapter;
    /**
     * Compiled once and reused by deleteByLanguage, which must acquire it before binding and
     * release it afterwards so that later calls can reuse it.
     */
    private final SharedSQLiteStatement deleteByLanguageStatement;
    /**
     * No SQL runs here; both helpers take their statement text from createQuery when they are
     * first acquired, so building this object only stores the database and defines the statements.
     */
    public LoungeAirportDaoImpl(RoomDatabase database){
        this.database=database;
        this.insertAdapter = new androidx.room.EntityInsertionAdapter<LoungeAirportEntity>(database) {
            @Override
            public String createQuery() {
                // The nineteen columns and nineteen placeholders pair up by position with the bind
                // indexes below, so adding, removing or reordering a column means changing both
                // lists together. OR REPLACE makes a row that clashes on a unique or primary key
                // overwrite the stored row instead of failing the insert.
                return "INSERT OR REPLACE INTO `t_lounge_airport` (`id`,`name`,`iataCode`,`cityId`,`countryid`,`cityName`,`countryName`,`airportCode`,`code`,`type`,`abroad`,`initial`,`cityCode`,`timeZone`,`longitude`,`latitude`,`iso2`,`language`,`keyWord`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, LoungeAirportEntity entity)
            {
                // Indexes are 1-based and follow the column list exactly: 1 is id and 19 is
                // keyWord. The numeric fields id, cityId, countryid, type and abroad are bound
                // directly with no null branch.
                statement.bindLong(1,entity.getId());
                // Each nullable string field is bound with bindNull when absent, so the column
                // stores SQL NULL rather than the text "null" or an empty string; for example, an
                // entity with no name puts NULL in slot 2.
                if(entity.getName()==null)
                {
                    statement.bindNull(2);
                }
                else
                {
                    statement.bindString(2,entity.getName());
                }
                if(entity.getIataCode()==null)
                {
                    statement.bindNull(3);
                }
                else
                {
                    statement.bindString(3,entity.getIataCode());
                }
                // cityId and countryid sit in slots 4 and 5, between string slots, so inserting a
                // column in the middle of the list would shift the index of every later field.
                statement.bindLong(4,entity.getCityId());
                statement.bindLong(5,entity.getCountryid());
                if(entity.getCityName()==null)
                {
                    statement.bindNull(6);
                }
                else
                {
                    statement.bindString(6,entity.getCityName());
                }
                if(entity.getCountryName()==null)
                {
                    statement.bindNull(7);
                }
                else
                {
                    statement.bindString(7,entity.getCountryName());
                }
                if(entity.getAirportCode()==null)
                {
                    statement.bindNull(8);
                }
                else
                {
                    statement.bindString(8,entity.getAirportCode());
                }
                if(entity.getCode()==null){
                    statement.bindNull(9);
                }else{
                    statement.bindString(9, entity.getCode());
                }
                // type and abroad are written as integers in slots 10 and 11; the query methods
                // read them back with getInt.
                statement.bindLong(10, entity.getType());
                statement.bindLong(11, entity.getAbroad());
                if(entity.getInitial()==null){
                    statement.bindNull(12);
                }else{
                    statement.bindString(12, entity.getInitial());
                }
                if(entity.getCityCode()==null){
                    statement.bindNull(13);
                }else{
                    statement.bindString(13, entity.getCityCode());
                }
                if(entity.getTimeZone()==null){
                    statement.bindNull(14);
                }else{
                    statement.bindString(14, entity.getTimeZone());
                }
                // Longitude and latitude are written and read as strings, not numbers.
                if(entity.getLongitude()==null){
                    statement.bindNull(15);
                }else{
                    statement.bindString(15, entity.getLongitude());
                }
                if(entity.getLatitude()==null){
                    statement.bindNull(16);
                }else{
                    statement.bindString(16, entity.getLatitude());
                }
                if(entity.getIso2()==null){
                    statement.bindNull(17);
                }else{
                    statement.bindString(17, entity.getIso2());
                }
                // Slot 18 fills the language column that every query and the delete filter on. A
                // row saved with a null language is never returned or deleted by these methods,
                // because `language = ?` is not true for NULL.
                if(entity.getLanguage()==null){
                    statement.bindNull(18);
                }else{
                    statement.bindString(18, entity.getLanguage());
                }
                if(entity.getKeyWord()==null){
                    statement.bindNull(19);
                }else{
                    statement.bindString(19, entity.getKeyWord());
                }
            }
        };
        // One placeholder, the language. SharedSQLiteStatement lets repeated deletes reuse one
        // compiled statement instead of compiling the SQL each time.
        this.deleteByLanguageStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM t_lounge_airport WHERE language = ?";
            }


        };
    }
    /**
     * Returns an empty list because every column maps directly to a long, int or String and needs
     * no type converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
    /**
     * Returns rows of one language where name, IATA code, city name or country name, lowercased,
     * equals the keyword exactly. The keyword itself is not lowercased here, so it must already be
     * lowercase: "cdg" matches an iataCode of "CDG", but "CDG" matches nothing. Results are sorted
     * by name, and SQLite puts NULL names first in ascending order.
     */
    @Override
    public List<LoungeAirportEntity> findByExactKeyword(String language, String keyword){
        // The count 5 must equal the number of ? marks. SQLite's LOWER folds only ASCII letters by
        // default, so accented capitals in the data are left as they are.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM t_lounge_airport WHERE language = ?  AND (LOWER(name) =? OR LOWER(iataCode) = ? OR LOWER(cityName) = ? OR LOWER(countryName) = ?) ORDER BY name ASC", 5);
        // Binding NULL makes the language test `language = NULL`, which is never true, so a null
        // language yields an empty list.
        if (language == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, language);
        }
        // The same keyword fills slots 2 to 5, one slot for each OR branch; adding a searched
        // column needs another bind and a larger count in acquire.
        if (keyword == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, keyword);
        }
        if (keyword == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, keyword);
        }
        if (keyword == null) {
            query.bindNull(4);
        } else {
            query.bindString(4, keyword);
        }
        if (keyword == null) {
            query.bindNull(5);
        } else {
            query.bindString(5, keyword);
        }
        // Room's guard, which throws if this blocking call is made inside a coroutine-based
        // transaction; it runs before the query starts.
        this.database.assertNotSuspendingTransaction();
        // Runs the query synchronously on the calling thread, without asking Room to copy the
        // cursor and with no cancellation signal.
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, false,null);
        try {
            // Column indexes are looked up by name once, before the loop, so the order in which
            // SELECT * returns columns does not matter. A missing column throws, and the finally
            // block still closes the cursor and releases the query.
            int idColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int iataCodeColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "iataCode");
            int cityIdColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cityId");
            int countryIdColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "countryid");
            int cityNameColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cityName");
            int countryNameColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
            int airportCodeColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "airportCode");
            int codeColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "code");
            int typeColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int abroadColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "abroad");
            int initialColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "initial");
            int cityCodeColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cityCode");
            int timeZoneColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "timeZone");
            int longitudeColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int latitudeColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int iso2Column = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "iso2");
            int languageColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "language");
            int keyWordColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "keyWord");
            // Sized to the row count up front; each element it holds is a LoungeAirportEntity
            // created in the loop.
            final ArrayList result = new ArrayList(cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row once; with no
            // matches the method returns an empty list, not null.
            while (cursor.moveToNext()) {
                // A fresh entity is created for each row, so no two results share an object.
                final AirportEntity entity = new LoungeAirportEntity();
                entity.setId(cursor.getLong(idColumn));
                // A NULL column becomes a Java null here, mirroring the null handling in bind.
                entity.setName(cursor.isNull(nameColumn) ? null : cursor.getString(nameColumn));
                entity.setIataCode(cursor.isNull(iataCodeColumn) ? null : cursor.getString(iataCodeColumn));
                entity.setCityId(cursor.getLong(cityIdColumn));
                entity.setCountryid(cursor.getLong(countryIdColumn));
                entity.setCityName(cursor.isNull(cityNameColumn) ? null : cursor.getString(cityNameColumn));
                entity.setCountryName(cursor.isNull(countryNameColumn) ? null : cursor.getString(countryNameColumn));
                entity.setAirportCode(cursor.isNull(airportCodeColumn) ? null : cursor.getString(airportCodeColumn));
                entity.setCode(cursor.isNull(codeColumn) ? null : cursor.getString(codeColumn));
                entity.setType(cursor.getInt(typeColumn));
                entity.setAbroad(cursor.getInt(abroadColumn));
                entity.setInitial(cursor.isNull(initialColumn) ? null : cursor.getString(initialColumn));
                entity.setCityCode(cursor.isNull(cityCodeColumn) ? null : cursor.getString(cityCodeColumn));
                entity.setTimeZone(cursor.isNull(timeZoneColumn) ? null : cursor.getString(timeZoneColumn));
                entity.setLongitude(cursor.isNull(longitudeColumn) ? null : cursor.getString(longitudeColumn));
                entity.setLatitude(cursor.isNull(latitudeColumn) ? null : cursor.getString(latitudeColumn));
                entity.setIso2(cursor.isNull(iso2Column) ? null : cursor.getString(iso2Column));
                entity.setLanguage(cursor.isNull(languageColumn) ? null : cursor.getString(languageColumn));
                entity.setKeyWord(cursor.isNull(keyWordColumn) ? null : cursor.getString(keyWordColumn));
                result.add(entity);
            }
            return result;
        } finally {
            // Runs on success and on exceptions alike. Closing the cursor first and then releasing
            // returns the query object to Room's pool, after which this method must not touch it
            // again.
            cursor.close();
            query.release();
        }
    }
    /**
     * Deletes every row whose language equals the argument, inside a transaction. A null language
     * deletes nothing. Running this and then insertAll uses two separate transactions, so a reader
     * between them sees no rows for that language.
     */
    @Override
    public void deleteByLanguage(final String language) {
        this.database.assertNotSuspendingTransaction();
        // Borrows the shared compiled statement; it is bound here and must be handed back in
        // finally, whether the delete succeeds or not.
        final androidx.sqlite.db.SupportSQLiteStatement statement = this.deleteByLanguageStatement.acquire();
        if (language == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, language);
        }
        // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the delete back, leaving the table unchanged.
        this.database.beginTransaction();
        try {
            // The number of deleted rows that this call returns is discarded.
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Released after the transaction ends, so the statement goes back for reuse even when
            // the delete failed.
            this.deleteByLanguageStatement.release(statement);
        }
    }
    /**
     * Writes the whole list in one transaction. If any entity fails, endTransaction runs without
     * setTransactionSuccessful, so none of the batch is kept. Because the insert uses OR REPLACE,
     * two list entries with the same key leave only the later one.
     */
    @Override
    public void insertAll(List<LoungeAirportEntity> entities) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The adapter binds and executes each entity in list order; an empty list inserts
            // nothing and the empty transaction still commits.
            this.insertAdapter.insert(entities);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
    /**
     * Returns how many rows carry the given language; a null language counts as 0 rows, for the
     * same NULL comparison reason as in the searches.
     */
    @Override
    public int countByLanguage(final String language) {
        // One placeholder, so the count passed to acquire is 1.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM t_lounge_airport WHERE language = ?", 1);
        if (language == null) {
            query.bindNull(1);
        }
        else {
            query.bindString(1, language);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, false,null);
        try {
            int count;
            // The count is the first and only column, so it is read by position 0. If the cursor
            // has no row, the result falls back to 0.
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            else {
                count = 0;
            }
            return count;
        }
        finally {
            // Same cleanup order as the searches: close the cursor, then return the pooled query.
            cursor.close();
            query.release();
        }
    }
    /**
     * Substring search: a row matches when name, city name, IATA code or country name contains the
     * keyword. SQLite's LIKE ignores ASCII letter case by default, so "par" matches "Paris". An
     * empty keyword becomes '%%' and matches every row with any non-null searched column. A null
     * keyword makes every pattern NULL and matches nothing. A % or _ typed in the keyword acts as
     * a wildcard.
     */
    @Override
    public List<LoungeAirportEntity> searchByKeyword(final String language, String keyword) {
        // The placeholders run in the order name, cityName, iataCode, countryName, which differs
        // from the exact-match query. Every slot gets the same keyword, so the order does not
        // change the result.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM t_lounge_airport WHERE language = ? AND(name LIKE '%' || ? || '%' OR cityName LIKE '%' || ? || '%' OR iataCode LIKE '%' || ? || '%' OR countryName LIKE '%' || ? || '%' )  ORDER BY name ASC", 5);
        if (language == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, language);
        }
        // The keyword is bound four times, in slots 2 to 5, to match the four LIKE branches.
        if (keyword == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, keyword);
        }
        if (keyword == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, keyword);
        }
        if (keyword == null) {
            query.bindNull(4);
        } else {
            query.bindString(4, keyword);
        }
        if (keyword == null) {
            query.bindNull(5);
        } else {
            query.bindString(5, keyword);
        }
        this.database.assertNotSuspendingTransaction();
        // Same synchronous execution as the exact-match search; the column lookup and row copy
        // below follow the same steps.
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, false,null);
        try {
            int idColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int iataCodeColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "iataCode");
            int cityIdColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cityId");
            int countryIdColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "countryid");
            int cityNameColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cityName");
            int countryNameColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
            int airportCodeColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "airportCode");
            int codeColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "code");
            int typeColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int abroadColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "abroad");
            int initialColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "initial");
            int cityCodeColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cityCode");
            int timeZoneColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "timeZone");
            int longitudeColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int latitudeColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int iso2Column = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "iso2");
            int languageColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "language");
            int keyWordColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "keyWord");
            // Pre-sized to the row count; it ends up empty when nothing matches.
            final ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                final AirportEntity entity = new LoungeAirportEntity();
                entity.setId(cursor.getLong(idColumn));
                entity.setName(cursor.isNull(nameColumn) ? null : cursor.getString(nameColumn));
                entity.setIataCode(cursor.isNull(iataCodeColumn) ? null : cursor.getString(iataCodeColumn));
                entity.setCityId(cursor.getLong(cityIdColumn));
                entity.setCountryid(cursor.getLong(countryIdColumn));
                entity.setCityName(cursor.isNull(cityNameColumn) ? null : cursor.getString(cityNameColumn));
                entity.setCountryName(cursor.isNull(countryNameColumn) ? null : cursor.getString(countryNameColumn));
                entity.setAirportCode(cursor.isNull(airportCodeColumn) ? null : cursor.getString(airportCodeColumn));
                entity.setCode(cursor.isNull(codeColumn) ? null : cursor.getString(codeColumn));
                entity.setType(cursor.getInt(typeColumn));
                entity.setAbroad(cursor.getInt(abroadColumn));
                entity.setInitial(cursor.isNull(initialColumn) ? null : cursor.getString(initialColumn));
                entity.setCityCode(cursor.isNull(cityCodeColumn) ? null : cursor.getString(cityCodeColumn));
                entity.setTimeZone(cursor.isNull(timeZoneColumn) ? null : cursor.getString(timeZoneColumn));
                entity.setLongitude(cursor.isNull(longitudeColumn) ? null : cursor.getString(longitudeColumn));
                entity.setLatitude(cursor.isNull(latitudeColumn) ? null : cursor.getString(latitudeColumn));
                entity.setIso2(cursor.isNull(iso2Column) ? null : cursor.getString(iso2Column));
                entity.setLanguage(cursor.isNull(languageColumn) ? null : cursor.getString(languageColumn));
                entity.setKeyWord(cursor.isNull(keyWordColumn) ? null : cursor.getString(keyWordColumn));
                result.add(entity);
            }
            // Returned only after every row is copied, because the cursor is closed in finally and
            // cannot be read afterwards.
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }
    /**
     * Same exact, lowercased comparison as findByExactKeyword, further limited to rows whose type
     * equals the given value. Type is passed as a String and bound as text in slot 2; a null type,
     * like a null language, returns an empty list.
     */
    @Override
    public List<LoungeAirportEntity> findByTypeAndExactKeyword(String language, String type, String keyword) {
        // Six placeholders: language, type, then four keyword slots, so the count is 6.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM t_lounge_airport WHERE language = ? AND type = ? AND (LOWER(name) =? OR LOWER(iataCode) = ? OR LOWER(cityName) = ? OR LOWER(countryName) = ?)  ORDER BY name ASC", 6);
        if (language == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, language);
        }
        if (type == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, type);
        }
        // The keyword fills slots 3 to 6, after language and type.
        if (keyword == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, keyword);
        }
        if (keyword == null) {
            query.bindNull(4);
        } else {
            query.bindString(4, keyword);
        }
        if (keyword == null) {
            query.bindNull(5);
        } else {
            query.bindString(5, keyword);
        }
        if (keyword == null) {
            query.bindNull(6);
        } else {
            query.bindString(6, keyword);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, false,null);
        try {
            int idColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int iataCodeColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "iataCode");
            int cityIdColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cityId");
            int countryIdColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "countryid");
            int cityNameColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cityName");
            int countryNameColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
            int airportCodeColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "airportCode");
            int codeColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "code");
            int typeColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int abroadColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "abroad");
            int initialColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "initial");
            int cityCodeColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cityCode");
            int timeZoneColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "timeZone");
            int longitudeColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int latitudeColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int iso2Column = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "iso2");
            int languageColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "language");
            int keyWordColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "keyWord");
            // Each element added here is a new LoungeAirportEntity built from one row.
            final ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                final AirportEntity entity = new LoungeAirportEntity();
                entity.setId(cursor.getLong(idColumn));
                // One local variable is reused for every nullable column. Each if/else assigns it
                // before its setter runs, so a value from an earlier column cannot carry over into
                // a later field.
                String value;
                if (cursor.isNull(nameColumn)) {
                    value = null;
                }
                else {
                    value = cursor.getString(nameColumn);
                }
                entity.setName(value);
                if (cursor.isNull(iataCodeColumn)) {
                    value = null;
                }
                else {
                    value = cursor.getString(iataCodeColumn);
                }
                entity.setIataCode(value);
                entity.setCityId(cursor.getLong(cityIdColumn));
                entity.setCountryid(cursor.getLong(countryIdColumn));
                if (cursor.isNull(cityNameColumn)) {
                    value = null;
                }
                else {
                    value = cursor.getString(cityNameColumn);
                }
                entity.setCityName(value);
                if (cursor.isNull(countryNameColumn)) {
                    value = null;
                }
                else {
                    value = cursor.getString(countryNameColumn);
                }
                entity.setCountryName(value);
                if (cursor.isNull(airportCodeColumn)) {
                    value = null;
                }
                else {
                    value = cursor.getString(airportCodeColumn);
                }
                entity.setAirportCode(value);
                if (cursor.isNull(codeColumn)) {
                    value = null;
                }
                else {
                    value = cursor.getString(codeColumn);
                }
                entity.setCode(value);
                // Numeric columns are read straight into the entity without the null branch used
                // for strings.
                entity.setType(cursor.getInt(typeColumn));
                entity.setAbroad(cursor.getInt(abroadColumn));
                if (cursor.isNull(initialColumn)) {
                    value = null;
                }
                else {
                    value = cursor.getString(initialColumn);
                }
                entity.setInitial(value);
                if (cursor.isNull(cityCodeColumn)) {
                    value = null;
                }
                else {
                    value = cursor.getString(cityCodeColumn);
                }
                entity.setCityCode(value);
                if (cursor.isNull(timeZoneColumn)) {
                    value = null;
                }
                else {
                    value = cursor.getString(timeZoneColumn);
                }
                entity.setTimeZone(value);
                if (cursor.isNull(longitudeColumn)) {
                    value = null;
                }
                else {
                    value = cursor.getString(longitudeColumn);
                }
                entity.setLongitude(value);
                if (cursor.isNull(latitudeColumn)) {
                    value = null;
                }
                else {
                    value = cursor.getString(latitudeColumn);
                }
                entity.setLatitude(value);
                if (cursor.isNull(iso2Column)) {
                    value = null;
                }
                else {
                    value = cursor.getString(iso2Column);
                }
                entity.setIso2(value);
                if (cursor.isNull(languageColumn)) {
                    value = null;
                }
                else {
                    value = cursor.getString(languageColumn);
                }
                entity.setLanguage(value);
                if (cursor.isNull(keyWordColumn)) {
                    value = null;
                }
                else {
                    value = cursor.getString(keyWordColumn);
                }
                entity.setKeyWord(value);
                result.add(entity);
            }
            // Empty when no row matches both filters and the keyword.
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }
    /**
     * Combines the type filter with the substring search from searchByKeyword: a row needs the
     * given language, the given type, and the keyword inside name, city name, IATA code or country
     * name. For example, keyword "lon" with a matching type returns rows whose city name contains
     * "London".
     */
    @Override
    public List<LoungeAirportEntity> searchByTypeAndKeyword(String language, String type, String keyword) {
        // Six placeholders, in the order language, type, then name, cityName, iataCode and
        // countryName for the LIKE branches.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM t_lounge_airport WHERE language = ? AND type = ? AND(name LIKE '%' || ? || '%' OR cityName LIKE '%' || ? || '%' OR iataCode LIKE '%' || ? || '%' OR countryName LIKE '%' || ? || '%')  ORDER BY name ASC", 6);
        if (language == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, language);
        }
        // A null type binds NULL, and `type = NULL` excludes every row.
        if (type == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, type);
        }
        // Slots 3 to 6 all take the same keyword, one for each LIKE branch.
        if (keyword == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, keyword);
        }
        if (keyword == null) {
            query.bindNull(4);
        } else {
            query.bindString(4, keyword);
        }
        if (keyword == null) {
            query.bindNull(5);
        } else {
            query.bindString(5, keyword);
        }
        if (keyword == null) {
            query.bindNull(6);
        } else {
            query.bindString(6, keyword);
        }
        this.database.assertNotSuspendingTransaction();
        // Runs synchronously on the calling thread after the transaction guard.
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, false,null);
        try {
            int idColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int nameColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int iataCodeColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "iataCode");
            int cityIdColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cityId");
            int countryIdColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "countryid");
            int cityNameColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cityName");
            int countryNameColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "countryName");
            int airportCodeColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "airportCode");
            int codeColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "code");
            int typeColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int abroadColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "abroad");
            int initialColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "initial");
            int cityCodeColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "cityCode");
            int timeZoneColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "timeZone");
            int longitudeColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int latitudeColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int iso2Column = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "iso2");
            int languageColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "language");
            int keyWordColumn = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "keyWord");
            // Holds one entity per matching row, in name order.
            final ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                final AirportEntity entity = new LoungeAirportEntity();
                entity.setId(cursor.getLong(idColumn));
                // The reused variable is assigned in each branch before every setter call, as in
                // the exact-match method.
                String value;
                if (cursor.isNull(nameColumn)) {
                    value = null;
                }
                else {
                    value = cursor.getString(nameColumn);
                }
                entity.setName(value);
                if (cursor.isNull(iataCodeColumn)) {
                    value = null;
                }
                else {
                    value = cursor.getString(iataCodeColumn);
                }
                entity.setIataCode(value);
                entity.setCityId(cursor.getLong(cityIdColumn));
                entity.setCountryid(cursor.getLong(countryIdColumn));
                if (cursor.isNull(cityNameColumn)) {
                    value = null;
                }
                else {
                    value = cursor.getString(cityNameColumn);
                }
                entity.setCityName(value);
                if (cursor.isNull(countryNameColumn)) {
                    value = null;
                }
                else {
                    value = cursor.getString(countryNameColumn);
                }
                entity.setCountryName(value);
                if (cursor.isNull(airportCodeColumn)) {
                    value = null;
                }
                else {
                    value = cursor.getString(airportCodeColumn);
                }
                entity.setAirportCode(value);
                if (cursor.isNull(codeColumn)) {
                    value = null;
                }
                else {
                    value = cursor.getString(codeColumn);
                }
                entity.setCode(value);
                entity.setType(cursor.getInt(typeColumn));
                entity.setAbroad(cursor.getInt(abroadColumn));
                if (cursor.isNull(initialColumn)) {
                    value = null;
                }
                else {
                    value = cursor.getString(initialColumn);
                }
                entity.setInitial(value);
                if (cursor.isNull(cityCodeColumn)) {
                    value = null;
                }
                else {
                    value = cursor.getString(cityCodeColumn);
                }
                entity.setCityCode(value);
                if (cursor.isNull(timeZoneColumn)) {
                    value = null;
                }
                else {
                    value = cursor.getString(timeZoneColumn);
                }
                entity.setTimeZone(value);
                if (cursor.isNull(longitudeColumn)) {
                    value = null;
                }
                else {
                    value = cursor.getString(longitudeColumn);
                }
                entity.setLongitude(value);
                if (cursor.isNull(latitudeColumn)) {
                    value = null;
                }
                else {
                    value = cursor.getString(latitudeColumn);
                }
                entity.setLatitude(value);
                if (cursor.isNull(iso2Column)) {
                    value = null;
                }
                else {
                    value = cursor.getString(iso2Column);
                }
                entity.setIso2(value);
                if (cursor.isNull(languageColumn)) {
                    value = null;
                }
                else {
                    value = cursor.getString(languageColumn);
                }
                entity.setLanguage(value);
                if (cursor.isNull(keyWordColumn)) {
                    value = null;
                }
                else {
                    value = cursor.getString(keyWordColumn);
                }
                entity.setKeyWord(value);
                result.add(entity);
            }
            // The list is complete before the finally block closes the cursor.
            return result;
        } finally {
            // Closing the cursor and releasing the query here frees both even if a column lookup
            // or a row copy throws.
            cursor.close();
            query.release();
        }
    }
}
