/*
 * Implements the Room database for ten tables. A RoomOpenHelper delegate creates, drops and checks
 * their schema, and lazily built DAOs give access to them. Room drives the delegate:
 * createAllTables on a new file, dropAllTables on a destructive migration, onValidateSchema after
 * creation or migration, and onOpen once a connection exists, which stores it in mDatabase and
 * starts invalidation tracking. createInvalidationTracker and clearAllTables name the same ten
 * tables, so adding or renaming a table means editing createAllTables, dropAllTables,
 * onValidateSchema, clearAllTables and that list together. All DAO getters lock on this object and
 * cache one instance each.
 */
package com.lantavo.en.visaeurope.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Ten volatile DAO fields start null and are each assigned once by their getter. After that, every
 * call returns the same object for the life of this database instance.
 */
public final class DpDatabase_Impl extends DpDatabase {
    /**
     * Read without a lock on the fast path of getCommonAirportDao. Because the field is volatile,
     * another thread that sees it non-null also sees a fully built DAO.
     */
    private volatile CommonAirportDao commonAirportDao;

    private volatile AirportProductDao airportProductDao;

    private volatile AirportProductLimitDao airportProductLimitDao;

    private volatile LimoAirportDao limoAirportDao;

    private volatile VvipAirportDao vvipAirportDao;

    private volatile SpaAirportDao spaAirportDao;

    private volatile DiningAirportDao diningAirportDao;

    private volatile LoungeAirportDao loungeAirportDao;

    /**
     * Its declared type is RetailAirportDao, but getRetailAirportDao stores a RetailAirportDao2
     * here.
     */
    private volatile RetailAirportDao retailAirportDao;

    private volatile CountryPhoneDao countryPhoneDao;

    // Builds the open helper for schema version 1
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate gets version 1 and two hash strings. On open, RoomOpenHelper compares the
        // hash stored in room_master_table with these, and an existing file with the same version
        // but a different hash fails to open. So a table change here needs a higher version and
        // matching hashes, not just new SQL.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            // Creates all tables
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // IF NOT EXISTS lets this statement run on a file that already has the table
                // without raising an error. This table and the limo, vvip, spa, lounge and dining
                // tables share one 19-column layout with id as a single-column primary key, and
                // onValidateSchema must list the same columns for each.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_common_airport` (`id` INTEGER NOT NULL, `name` TEXT, `iataCode` TEXT, `cityId` INTEGER NOT NULL, `countryid` INTEGER NOT NULL, `cityName` TEXT, `countryName` TEXT, `airportCode` TEXT, `code` TEXT, `type` INTEGER NOT NULL, `abroad` INTEGER NOT NULL, `initial` TEXT, `cityCode` TEXT, `timeZone` TEXT, `longitude` TEXT, `latitude` TEXT, `iso2` TEXT, `language` TEXT, `keyWord` TEXT, PRIMARY KEY(`id`))");
                // AUTOINCREMENT makes SQLite give rising ids to rows inserted without one and
                // never reuse the id of a deleted row. The three TEXT columns accept null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_airport_product_limit` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `language` TEXT, `data` TEXT, `agentIdentity` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_limo_airport` (`id` INTEGER NOT NULL, `name` TEXT, `iataCode` TEXT, `cityId` INTEGER NOT NULL, `countryid` INTEGER NOT NULL, `cityName` TEXT, `countryName` TEXT, `airportCode` TEXT, `code` TEXT, `type` INTEGER NOT NULL, `abroad` INTEGER NOT NULL, `initial` TEXT, `cityCode` TEXT, `timeZone` TEXT, `longitude` TEXT, `latitude` TEXT, `iso2` TEXT, `language` TEXT, `keyWord` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_vvip_airport` (`id` INTEGER NOT NULL, `name` TEXT, `iataCode` TEXT, `cityId` INTEGER NOT NULL, `countryid` INTEGER NOT NULL, `cityName` TEXT, `countryName` TEXT, `airportCode` TEXT, `code` TEXT, `type` INTEGER NOT NULL, `abroad` INTEGER NOT NULL, `initial` TEXT, `cityCode` TEXT, `timeZone` TEXT, `longitude` TEXT, `latitude` TEXT, `iso2` TEXT, `language` TEXT, `keyWord` TEXT, PRIMARY KEY(`id`))");
                // Six columns. The primary key id and position are NOT NULL INTEGER, and the three
                // other TEXT columns may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_country_phone` (`id` INTEGER NOT NULL, `name` TEXT, `firstWord` TEXT, `telabbr` TEXT, `language` TEXT, `position` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Unlike every other table, id has no NOT NULL, which matches its notNull false
                // entry in validation. As an INTEGER PRIMARY KEY it aliases the rowid, so a row
                // inserted with a null id still gets a fresh id from SQLite. isNull is the only
                // NOT NULL column of the 35.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_airport_product` (`id` INTEGER, `imgUrl` TEXT, `businesshours` TEXT, `reviews` TEXT, `terminal` TEXT, `name` TEXT, `star` TEXT, `code` TEXT, `boardinggate` TEXT, `type` TEXT, `inspection` TEXT, `producttype` TEXT, `flashsupport` TEXT, `freesupport` TEXT, `freediscount` TEXT, `couponsupport` TEXT, `flashdiscount` TEXT, `airportId` TEXT, `voucher` TEXT, `discountStr` TEXT, `shortDesc` TEXT, `mode` TEXT, `publicity` TEXT, `retailName` TEXT, `retailCodes` TEXT, `countInfo` TEXT, `trafficSiteId` TEXT, `kinds` TEXT, `discount` TEXT, `clazz` TEXT, `promoInfo` TEXT, `language` TEXT, `title` TEXT, `isNull` INTEGER NOT NULL, `description` TEXT, PRIMARY KEY(`id`))");
                // Seven extra columns come first, then the shared 19, for 26 in all. Validation
                // keys columns by name, so their order in this statement does not have to match
                // the map.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_retail_airport` (`around` INTEGER NOT NULL, `city` TEXT, `continemt` TEXT, `continemtId` TEXT, `country` TEXT, `imgUrl` TEXT, `languages` TEXT, `id` INTEGER NOT NULL, `name` TEXT, `iataCode` TEXT, `cityId` INTEGER NOT NULL, `countryid` INTEGER NOT NULL, `cityName` TEXT, `countryName` TEXT, `airportCode` TEXT, `code` TEXT, `type` INTEGER NOT NULL, `abroad` INTEGER NOT NULL, `initial` TEXT, `cityCode` TEXT, `timeZone` TEXT, `longitude` TEXT, `latitude` TEXT, `iso2` TEXT, `language` TEXT, `keyWord` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_spa_airport` (`id` INTEGER NOT NULL, `name` TEXT, `iataCode` TEXT, `cityId` INTEGER NOT NULL, `countryid` INTEGER NOT NULL, `cityName` TEXT, `countryName` TEXT, `airportCode` TEXT, `code` TEXT, `type` INTEGER NOT NULL, `abroad` INTEGER NOT NULL, `initial` TEXT, `cityCode` TEXT, `timeZone` TEXT, `longitude` TEXT, `latitude` TEXT, `iso2` TEXT, `language` TEXT, `keyWord` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_lounge_airport` (`id` INTEGER NOT NULL, `name` TEXT, `iataCode` TEXT, `cityId` INTEGER NOT NULL, `countryid` INTEGER NOT NULL, `cityName` TEXT, `countryName` TEXT, `airportCode` TEXT, `code` TEXT, `type` INTEGER NOT NULL, `abroad` INTEGER NOT NULL, `initial` TEXT, `cityCode` TEXT, `timeZone` TEXT, `longitude` TEXT, `latitude` TEXT, `iso2` TEXT, `language` TEXT, `keyWord` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_dining_airport` (`id` INTEGER NOT NULL, `name` TEXT, `iataCode` TEXT, `cityId` INTEGER NOT NULL, `countryid` INTEGER NOT NULL, `cityName` TEXT, `countryName` TEXT, `airportCode` TEXT, `code` TEXT, `type` INTEGER NOT NULL, `abroad` INTEGER NOT NULL, `initial` TEXT, `cityCode` TEXT, `timeZone` TEXT, `longitude` TEXT, `latitude` TEXT, `iso2` TEXT, `language` TEXT, `keyWord` TEXT, PRIMARY KEY(`id`))");
                // room_master_table holds the identity hash. INSERT OR REPLACE overwrites the
                // existing row under the same key, so running createAllTables again still leaves
                // exactly one row. The hash written here equals the first hash given to
                // RoomOpenHelper, which is what lets the next open pass its check.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '01ffddf033520e31bf6208175be36f48')");
            }

            // Drops all tables and notifies the callbacks
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // All foreign key sets in the check are empty, so no table references another and
                // the drop order has no effect. The entries of mCallbacks are told only after all
                // ten drops have run.
                db.execSQL("DROP TABLE IF EXISTS `t_common_airport`");
                // Each DROP uses IF EXISTS, so a partly created file, or one missing some tables,
                // can still be dropped without failing halfway.
                db.execSQL("DROP TABLE IF EXISTS `t_airport_product_limit`");
                db.execSQL("DROP TABLE IF EXISTS `t_limo_airport`");
                db.execSQL("DROP TABLE IF EXISTS `t_vvip_airport`");
                db.execSQL("DROP TABLE IF EXISTS `t_country_phone`");
                db.execSQL("DROP TABLE IF EXISTS `t_airport_product`");
                db.execSQL("DROP TABLE IF EXISTS `t_retail_airport`");
                db.execSQL("DROP TABLE IF EXISTS `t_spa_airport`");
                db.execSQL("DROP TABLE IF EXISTS `t_lounge_airport`");
                db.execSQL("DROP TABLE IF EXISTS `t_dining_airport`");
                // mCallbacks may be null. Each of the three loops checks for that and then skips
                // notification. The size is read once, before the loop starts.
                if (DpDatabase_Impl.this.mCallbacks != null) {
                    int _size = DpDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        // Callbacks get the handle after every table is gone. The open helper then
                        // rebuilds the schema with createAllTables, so a callback should not
                        // expect the old rows.
                        DpDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            // Notifies the callbacks that the database was created
            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                // Runs only for a newly created file, after createAllTables has built the schema.
                // The same null check and single size read as in dropAllTables apply.
                if (DpDatabase_Impl.this.mCallbacks != null) {
                    int _size = DpDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        // Each callback gets the same db handle that createAllTables used.
                        DpDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            // Keeps the opened database and notifies the callbacks
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase takes the new handle before internalInitInvalidationTracker(db) and the
                // entries of mCallbacks run, so anything that reads mDatabase during those calls
                // already sees this database. Keep that order when editing.
                DpDatabase_Impl.this.mDatabase = db;
                // Sets up the invalidation tracker's bookkeeping on this connection before any
                // callback can query. Writes to the ten tracked tables can then be reported to
                // observers.
                DpDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (DpDatabase_Impl.this.mCallbacks != null) {
                    int _size = DpDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        // Callbacks are told in list order, and only after mDatabase is set and
                        // tracking has started.
                        DpDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            // No step runs before a migration here. The schema check in onValidateSchema still
            // runs after it.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
                // Removes Room's FTS sync triggers once a migration has finished. No FTS table is
                // declared in this schema, which is why createInvalidationTracker passes an empty
                // shadow table map.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Checks every table against the expected schema
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Despite its name, this map describes t_common_airport, and it is sized for that
                // table's 19 columns. In each TableInfo.Column the boolean is NOT NULL and the
                // next number is the column's place in the primary key, where 1 means first key
                // column and 0 means not in the key. The null means no default value, and the
                // trailing 1 is the same for every column in this method.
                final HashMap<String, TableInfo.Column> _columnsTAirportProduct = new HashMap<String, TableInfo.Column>(19);
                // id is INTEGER, NOT NULL and the only primary key column, which matches PRIMARY
                // KEY(`id`) in the CREATE statement.
                _columnsTAirportProduct.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTAirportProduct.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct.put("iataCode", new TableInfo.Column("iataCode", "TEXT", false, 0, null, 1));
                // cityId, countryid, type and abroad are this layout's NOT NULL INTEGER columns.
                // The remaining TEXT columns allow null, just as in createAllTables.
                _columnsTAirportProduct.put("cityId", new TableInfo.Column("cityId", "INTEGER", true, 0, null, 1));
                _columnsTAirportProduct.put("countryid", new TableInfo.Column("countryid", "INTEGER", true, 0, null, 1));
                _columnsTAirportProduct.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct.put("airportCode", new TableInfo.Column("airportCode", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsTAirportProduct.put("abroad", new TableInfo.Column("abroad", "INTEGER", true, 0, null, 1));
                _columnsTAirportProduct.put("initial", new TableInfo.Column("initial", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct.put("cityCode", new TableInfo.Column("cityCode", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct.put("timeZone", new TableInfo.Column("timeZone", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct.put("iso2", new TableInfo.Column("iso2", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct.put("keyWord", new TableInfo.Column("keyWord", "TEXT", false, 0, null, 1));
                // Both sets are empty because the table declares no foreign keys or indices. An
                // index added to the live table by other code would therefore make the comparison
                // fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysTAirportProduct = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTAirportProduct = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTAirportProduct = new TableInfo("t_common_airport", _columnsTAirportProduct, _foreignKeysTAirportProduct, _indicesTAirportProduct);
                // TableInfo.read queries the live table's columns, foreign keys and indices. A
                // missing table reads back with no columns, so the comparison below fails for it
                // as well.
                final TableInfo _existingTAirportProduct = TableInfo.read(db, "t_common_airport");
                // The check returns at the first mismatch, so tables later in this method are not
                // examined. Room turns the false result into an error that carries this text,
                // including the table, the entity class and both layouts.
                if (!_infoTAirportProduct.equals(_existingTAirportProduct)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_common_airport(com.lantavo.en.visaeurope.net.entity.CommonAirportEntity).\n"
                            + " Expected:\n" + _infoTAirportProduct + "\n"
                            + " Found:\n" + _existingTAirportProduct);
                }
                // Four columns, with id as the primary key.
                final HashMap<String, TableInfo.Column> _columnsTAirportProductLimit = new HashMap<String, TableInfo.Column>(4);
                // notNull is true here, consistent with `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT
                // NULL. Validation does not see the AUTOINCREMENT keyword itself.
                _columnsTAirportProductLimit.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTAirportProductLimit.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
                _columnsTAirportProductLimit.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
                _columnsTAirportProductLimit.put("agentIdentity", new TableInfo.Column("agentIdentity", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTAirportProductLimit = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTAirportProductLimit = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTAirportProductLimit = new TableInfo("t_airport_product_limit", _columnsTAirportProductLimit, _foreignKeysTAirportProductLimit, _indicesTAirportProductLimit);
                final TableInfo _existingTAirportProductLimit = TableInfo.read(db, "t_airport_product_limit");
                // A mismatch here ends validation before t_limo_airport is read.
                if (!_infoTAirportProductLimit.equals(_existingTAirportProductLimit)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_airport_product_limit(com.lantavo.en.visaeurope.net.entity.AirportProductLimitEntity).\n"
                            + " Expected:\n" + _infoTAirportProductLimit + "\n"
                            + " Found:\n" + _existingTAirportProductLimit);
                }
                // Same 19 columns as the t_common_airport map, compared against t_limo_airport.
                final HashMap<String, TableInfo.Column> _columnsTLimoAirport = new HashMap<String, TableInfo.Column>(19);
                _columnsTLimoAirport.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTLimoAirport.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsTLimoAirport.put("iataCode", new TableInfo.Column("iataCode", "TEXT", false, 0, null, 1));
                _columnsTLimoAirport.put("cityId", new TableInfo.Column("cityId", "INTEGER", true, 0, null, 1));
                _columnsTLimoAirport.put("countryid", new TableInfo.Column("countryid", "INTEGER", true, 0, null, 1));
                _columnsTLimoAirport.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0, null, 1));
                _columnsTLimoAirport.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, 1));
                _columnsTLimoAirport.put("airportCode", new TableInfo.Column("airportCode", "TEXT", false, 0, null, 1));
                _columnsTLimoAirport.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
                _columnsTLimoAirport.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsTLimoAirport.put("abroad", new TableInfo.Column("abroad", "INTEGER", true, 0, null, 1));
                _columnsTLimoAirport.put("initial", new TableInfo.Column("initial", "TEXT", false, 0, null, 1));
                _columnsTLimoAirport.put("cityCode", new TableInfo.Column("cityCode", "TEXT", false, 0, null, 1));
                _columnsTLimoAirport.put("timeZone", new TableInfo.Column("timeZone", "TEXT", false, 0, null, 1));
                _columnsTLimoAirport.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, 1));
                _columnsTLimoAirport.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, 1));
                _columnsTLimoAirport.put("iso2", new TableInfo.Column("iso2", "TEXT", false, 0, null, 1));
                _columnsTLimoAirport.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
                _columnsTLimoAirport.put("keyWord", new TableInfo.Column("keyWord", "TEXT", false, 0, null, 1));
                // No foreign keys and no indices are expected, the same as for the other airport
                // tables.
                final HashSet<TableInfo.ForeignKey> _foreignKeysTLimoAirport = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTLimoAirport = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTLimoAirport = new TableInfo("t_limo_airport", _columnsTLimoAirport, _foreignKeysTLimoAirport, _indicesTLimoAirport);
                final TableInfo _existingTLimoAirport = TableInfo.read(db, "t_limo_airport");
                if (!_infoTLimoAirport.equals(_existingTLimoAirport)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_limo_airport(com.lantavo.en.visaeurope.net.entity.LimoAirportEntity).\n"
                            + " Expected:\n" + _infoTLimoAirport + "\n"
                            + " Found:\n" + _existingTLimoAirport);
                }
                // Same 19-column layout again, this time for t_vvip_airport.
                final HashMap<String, TableInfo.Column> _columnsTVvipAirport = new HashMap<String, TableInfo.Column>(19);
                _columnsTVvipAirport.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTVvipAirport.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsTVvipAirport.put("iataCode", new TableInfo.Column("iataCode", "TEXT", false, 0, null, 1));
                _columnsTVvipAirport.put("cityId", new TableInfo.Column("cityId", "INTEGER", true, 0, null, 1));
                _columnsTVvipAirport.put("countryid", new TableInfo.Column("countryid", "INTEGER", true, 0, null, 1));
                _columnsTVvipAirport.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0, null, 1));
                _columnsTVvipAirport.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, 1));
                _columnsTVvipAirport.put("airportCode", new TableInfo.Column("airportCode", "TEXT", false, 0, null, 1));
                _columnsTVvipAirport.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
                _columnsTVvipAirport.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsTVvipAirport.put("abroad", new TableInfo.Column("abroad", "INTEGER", true, 0, null, 1));
                _columnsTVvipAirport.put("initial", new TableInfo.Column("initial", "TEXT", false, 0, null, 1));
                _columnsTVvipAirport.put("cityCode", new TableInfo.Column("cityCode", "TEXT", false, 0, null, 1));
                _columnsTVvipAirport.put("timeZone", new TableInfo.Column("timeZone", "TEXT", false, 0, null, 1));
                _columnsTVvipAirport.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, 1));
                _columnsTVvipAirport.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, 1));
                _columnsTVvipAirport.put("iso2", new TableInfo.Column("iso2", "TEXT", false, 0, null, 1));
                _columnsTVvipAirport.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
                _columnsTVvipAirport.put("keyWord", new TableInfo.Column("keyWord", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTVvipAirport = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTVvipAirport = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTVvipAirport = new TableInfo("t_vvip_airport", _columnsTVvipAirport, _foreignKeysTVvipAirport, _indicesTVvipAirport);
                final TableInfo _existingTVvipAirport = TableInfo.read(db, "t_vvip_airport");
                // The error names t_vvip_airport so a failure can be traced to this table among
                // the six with identical columns.
                if (!_infoTVvipAirport.equals(_existingTVvipAirport)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_vvip_airport(com.lantavo.en.visaeurope.net.entity.VvipAirportEntity).\n"
                            + " Expected:\n" + _infoTVvipAirport + "\n"
                            + " Found:\n" + _existingTVvipAirport);
                }
                // Six columns. position is the only NOT NULL column besides the primary key id.
                final HashMap<String, TableInfo.Column> _columnsTCountryPhone = new HashMap<String, TableInfo.Column>(6);
                _columnsTCountryPhone.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTCountryPhone.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsTCountryPhone.put("firstWord", new TableInfo.Column("firstWord", "TEXT", false, 0, null, 1));
                _columnsTCountryPhone.put("telabbr", new TableInfo.Column("telabbr", "TEXT", false, 0, null, 1));
                _columnsTCountryPhone.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
                // The NOT NULL INTEGER entry matches `position` INTEGER NOT NULL in the CREATE
                // statement.
                _columnsTCountryPhone.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTCountryPhone = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTCountryPhone = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTCountryPhone = new TableInfo("t_country_phone", _columnsTCountryPhone, _foreignKeysTCountryPhone, _indicesTCountryPhone);
                final TableInfo _existingTCountryPhone = TableInfo.read(db, "t_country_phone");
                if (!_infoTCountryPhone.equals(_existingTCountryPhone)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_country_phone(com.lantavo.en.visaeurope.net.entity.CountryListEntity.CountryItem).\n"
                            + " Expected:\n" + _infoTCountryPhone + "\n"
                            + " Found:\n" + _existingTCountryPhone);
                }
                // The map is sized for 35 entries, one per column of the CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsTAirportProduct2 = new HashMap<String, TableInfo.Column>(35);
                // notNull is false because the CREATE statement gives this id no NOT NULL. It
                // stays first in the primary key. Flipping notNull to true would make every
                // existing file fail this comparison.
                _columnsTAirportProduct2.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsTAirportProduct2.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("businesshours", new TableInfo.Column("businesshours", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("reviews", new TableInfo.Column("reviews", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("terminal", new TableInfo.Column("terminal", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("star", new TableInfo.Column("star", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("boardinggate", new TableInfo.Column("boardinggate", "TEXT", false, 0, null, 1));
                // In this table type is TEXT, unlike the INTEGER type column of the airport
                // tables.
                _columnsTAirportProduct2.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("inspection", new TableInfo.Column("inspection", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("producttype", new TableInfo.Column("producttype", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("flashsupport", new TableInfo.Column("flashsupport", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("freesupport", new TableInfo.Column("freesupport", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("freediscount", new TableInfo.Column("freediscount", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("couponsupport", new TableInfo.Column("couponsupport", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("flashdiscount", new TableInfo.Column("flashdiscount", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("airportId", new TableInfo.Column("airportId", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("voucher", new TableInfo.Column("voucher", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("discountStr", new TableInfo.Column("discountStr", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("shortDesc", new TableInfo.Column("shortDesc", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("mode", new TableInfo.Column("mode", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("publicity", new TableInfo.Column("publicity", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("retailName", new TableInfo.Column("retailName", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("retailCodes", new TableInfo.Column("retailCodes", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("countInfo", new TableInfo.Column("countInfo", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("trafficSiteId", new TableInfo.Column("trafficSiteId", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("kinds", new TableInfo.Column("kinds", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("discount", new TableInfo.Column("discount", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("clazz", new TableInfo.Column("clazz", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("promoInfo", new TableInfo.Column("promoInfo", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                // isNull is this table's only NOT NULL column, matching `isNull` INTEGER NOT NULL.
                _columnsTAirportProduct2.put("isNull", new TableInfo.Column("isNull", "INTEGER", true, 0, null, 1));
                _columnsTAirportProduct2.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTAirportProduct2 = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTAirportProduct2 = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTAirportProduct2 = new TableInfo("t_airport_product", _columnsTAirportProduct2, _foreignKeysTAirportProduct2, _indicesTAirportProduct2);
                final TableInfo _existingTAirportProduct2 = TableInfo.read(db, "t_airport_product");
                // The error text names the entity class the table is built from, which helps find
                // the matching fields.
                if (!_infoTAirportProduct2.equals(_existingTAirportProduct2)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_airport_product(com.lantavo.en.visaeurope.net.entity.HomeIndexEntity.InnerData).\n"
                            + " Expected:\n" + _infoTAirportProduct2 + "\n"
                            + " Found:\n" + _existingTAirportProduct2);
                }
                // 26 columns: seven retail-only columns followed by the shared 19 airport columns.
                final HashMap<String, TableInfo.Column> _columnsTRetailAirport = new HashMap<String, TableInfo.Column>(26);
                // around is NOT NULL INTEGER. The other six extra columns are nullable TEXT.
                _columnsTRetailAirport.put("around", new TableInfo.Column("around", "INTEGER", true, 0, null, 1));
                _columnsTRetailAirport.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("continemt", new TableInfo.Column("continemt", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("continemtId", new TableInfo.Column("continemtId", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("languages", new TableInfo.Column("languages", "TEXT", false, 0, null, 1));
                // id is the eighth column in the CREATE statement but still gets primary key
                // position 1. The position counts places within the key, not within the table.
                _columnsTRetailAirport.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTRetailAirport.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("iataCode", new TableInfo.Column("iataCode", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("cityId", new TableInfo.Column("cityId", "INTEGER", true, 0, null, 1));
                _columnsTRetailAirport.put("countryid", new TableInfo.Column("countryid", "INTEGER", true, 0, null, 1));
                _columnsTRetailAirport.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("airportCode", new TableInfo.Column("airportCode", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsTRetailAirport.put("abroad", new TableInfo.Column("abroad", "INTEGER", true, 0, null, 1));
                _columnsTRetailAirport.put("initial", new TableInfo.Column("initial", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("cityCode", new TableInfo.Column("cityCode", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("timeZone", new TableInfo.Column("timeZone", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("iso2", new TableInfo.Column("iso2", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("keyWord", new TableInfo.Column("keyWord", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTRetailAirport = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTRetailAirport = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTRetailAirport = new TableInfo("t_retail_airport", _columnsTRetailAirport, _foreignKeysTRetailAirport, _indicesTRetailAirport);
                final TableInfo _existingTRetailAirport = TableInfo.read(db, "t_retail_airport");
                // Passing t_retail_airport means the first seven tables matched.
                if (!_infoTRetailAirport.equals(_existingTRetailAirport)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_retail_airport(com.lantavo.en.visaeurope.net.entity.RetailsAirportEntity).\n"
                            + " Expected:\n" + _infoTRetailAirport + "\n"
                            + " Found:\n" + _existingTRetailAirport);
                }
                // Same 19 columns as the shared airport layout, for t_spa_airport.
                final HashMap<String, TableInfo.Column> _columnsTSpaAirport = new HashMap<String, TableInfo.Column>(19);
                _columnsTSpaAirport.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTSpaAirport.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsTSpaAirport.put("iataCode", new TableInfo.Column("iataCode", "TEXT", false, 0, null, 1));
                _columnsTSpaAirport.put("cityId", new TableInfo.Column("cityId", "INTEGER", true, 0, null, 1));
                _columnsTSpaAirport.put("countryid", new TableInfo.Column("countryid", "INTEGER", true, 0, null, 1));
                _columnsTSpaAirport.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0, null, 1));
                _columnsTSpaAirport.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, 1));
                _columnsTSpaAirport.put("airportCode", new TableInfo.Column("airportCode", "TEXT", false, 0, null, 1));
                _columnsTSpaAirport.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
                _columnsTSpaAirport.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsTSpaAirport.put("abroad", new TableInfo.Column("abroad", "INTEGER", true, 0, null, 1));
                _columnsTSpaAirport.put("initial", new TableInfo.Column("initial", "TEXT", false, 0, null, 1));
                _columnsTSpaAirport.put("cityCode", new TableInfo.Column("cityCode", "TEXT", false, 0, null, 1));
                _columnsTSpaAirport.put("timeZone", new TableInfo.Column("timeZone", "TEXT", false, 0, null, 1));
                _columnsTSpaAirport.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, 1));
                _columnsTSpaAirport.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, 1));
                _columnsTSpaAirport.put("iso2", new TableInfo.Column("iso2", "TEXT", false, 0, null, 1));
                _columnsTSpaAirport.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
                _columnsTSpaAirport.put("keyWord", new TableInfo.Column("keyWord", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTSpaAirport = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTSpaAirport = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTSpaAirport = new TableInfo("t_spa_airport", _columnsTSpaAirport, _foreignKeysTSpaAirport, _indicesTSpaAirport);
                final TableInfo _existingTSpaAirport = TableInfo.read(db, "t_spa_airport");
                // On a mismatch, t_lounge_airport and t_dining_airport are not checked.
                if (!_infoTSpaAirport.equals(_existingTSpaAirport)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_spa_airport(com.lantavo.en.visaeurope.net.entity.SpaAirportEntity).\n"
                            + " Expected:\n" + _infoTSpaAirport + "\n"
                            + " Found:\n" + _existingTSpaAirport);
                }
                // Shared 19-column layout again, for t_lounge_airport.
                final HashMap<String, TableInfo.Column> _columnsTLoungeAirport = new HashMap<String, TableInfo.Column>(19);
                _columnsTLoungeAirport.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTLoungeAirport.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsTLoungeAirport.put("iataCode", new TableInfo.Column("iataCode", "TEXT", false, 0, null, 1));
                _columnsTLoungeAirport.put("cityId", new TableInfo.Column("cityId", "INTEGER", true, 0, null, 1));
                _columnsTLoungeAirport.put("countryid", new TableInfo.Column("countryid", "INTEGER", true, 0, null, 1));
                _columnsTLoungeAirport.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0, null, 1));
                _columnsTLoungeAirport.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, 1));
                _columnsTLoungeAirport.put("airportCode", new TableInfo.Column("airportCode", "TEXT", false, 0, null, 1));
                _columnsTLoungeAirport.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
                _columnsTLoungeAirport.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsTLoungeAirport.put("abroad", new TableInfo.Column("abroad", "INTEGER", true, 0, null, 1));
                _columnsTLoungeAirport.put("initial", new TableInfo.Column("initial", "TEXT", false, 0, null, 1));
                _columnsTLoungeAirport.put("cityCode", new TableInfo.Column("cityCode", "TEXT", false, 0, null, 1));
                _columnsTLoungeAirport.put("timeZone", new TableInfo.Column("timeZone", "TEXT", false, 0, null, 1));
                _columnsTLoungeAirport.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, 1));
                _columnsTLoungeAirport.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, 1));
                _columnsTLoungeAirport.put("iso2", new TableInfo.Column("iso2", "TEXT", false, 0, null, 1));
                _columnsTLoungeAirport.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
                _columnsTLoungeAirport.put("keyWord", new TableInfo.Column("keyWord", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTLoungeAirport = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTLoungeAirport = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTLoungeAirport = new TableInfo("t_lounge_airport", _columnsTLoungeAirport, _foreignKeysTLoungeAirport, _indicesTLoungeAirport);
                final TableInfo _existingTLoungeAirport = TableInfo.read(db, "t_lounge_airport");
                if (!_infoTLoungeAirport.equals(_existingTLoungeAirport)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_lounge_airport(com.lantavo.en.visaeurope.net.entity.LoungeAirportEntity).\n"
                            + " Expected:\n" + _infoTLoungeAirport + "\n"
                            + " Found:\n" + _existingTLoungeAirport);
                }
                // Last table checked, with the shared 19-column layout.
                final HashMap<String, TableInfo.Column> _columnsTDiningAirport = new HashMap<String, TableInfo.Column>(19);
                _columnsTDiningAirport.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTDiningAirport.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsTDiningAirport.put("iataCode", new TableInfo.Column("iataCode", "TEXT", false, 0, null, 1));
                _columnsTDiningAirport.put("cityId", new TableInfo.Column("cityId", "INTEGER", true, 0, null, 1));
                _columnsTDiningAirport.put("countryid", new TableInfo.Column("countryid", "INTEGER", true, 0, null, 1));
                _columnsTDiningAirport.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0, null, 1));
                _columnsTDiningAirport.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, 1));
                _columnsTDiningAirport.put("airportCode", new TableInfo.Column("airportCode", "TEXT", false, 0, null, 1));
                _columnsTDiningAirport.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
                _columnsTDiningAirport.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsTDiningAirport.put("abroad", new TableInfo.Column("abroad", "INTEGER", true, 0, null, 1));
                _columnsTDiningAirport.put("initial", new TableInfo.Column("initial", "TEXT", false, 0, null, 1));
                _columnsTDiningAirport.put("cityCode", new TableInfo.Column("cityCode", "TEXT", false, 0, null, 1));
                _columnsTDiningAirport.put("timeZone", new TableInfo.Column("timeZone", "TEXT", false, 0, null, 1));
                _columnsTDiningAirport.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, 1));
                _columnsTDiningAirport.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, 1));
                _columnsTDiningAirport.put("iso2", new TableInfo.Column("iso2", "TEXT", false, 0, null, 1));
                _columnsTDiningAirport.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
                _columnsTDiningAirport.put("keyWord", new TableInfo.Column("keyWord", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTDiningAirport = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTDiningAirport = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTDiningAirport = new TableInfo("t_dining_airport", _columnsTDiningAirport, _foreignKeysTDiningAirport, _indicesTDiningAirport);
                final TableInfo _existingTDiningAirport = TableInfo.read(db, "t_dining_airport");
                // A failure here means the nine earlier tables all matched.
                if (!_infoTDiningAirport.equals(_existingTDiningAirport)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_dining_airport(com.lantavo.en.visaeurope.net.entity.DiningAirportEntity).\n"
                            + " Expected:\n" + _infoTDiningAirport + "\n"
                            + " Found:\n" + _existingTDiningAirport);
                }
                // Reached only when all ten live tables equal their expected layouts. The null
                // message means there is no error to report.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "01ffddf033520e31bf6208175be36f48", "2bc178f1588d41ba742b71affa45ad75");
        // The builder takes its context from Room's configuration, and config.name becomes the
        // file name. A null name gives an in-memory database.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
        _sqliteConfigBuilder.name(config.name);
        // The RoomOpenHelper built above becomes the callback, so the create, upgrade and open
        // events of the factory's helper all go through the delegate.
        _sqliteConfigBuilder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        // config.sqliteOpenHelperFactory decides the concrete helper class. This method only
        // supplies its configuration and returns the result as given.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Empties all ten tables and keeps their schema, including room_master_table, which is not
     * touched.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the database was built to allow
        // main-thread queries.
        super.assertNotMainThread();
        // Opens the writable connection first, so the deletes and the cleanup in finally all use
        // this one handle.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The ten deletes share one transaction, so either every table is emptied or, if one
            // statement throws, none are.
            super.beginTransaction();
            // DELETE without WHERE removes every row and keeps the table and its columns.
            _db.execSQL("DELETE FROM `t_common_airport`");
            _db.execSQL("DELETE FROM `t_airport_product_limit`");
            _db.execSQL("DELETE FROM `t_limo_airport`");
            _db.execSQL("DELETE FROM `t_vvip_airport`");
            _db.execSQL("DELETE FROM `t_country_phone`");
            _db.execSQL("DELETE FROM `t_airport_product`");
            _db.execSQL("DELETE FROM `t_retail_airport`");
            _db.execSQL("DELETE FROM `t_spa_airport`");
            _db.execSQL("DELETE FROM `t_lounge_airport`");
            _db.execSQL("DELETE FROM `t_dining_airport`");
            // Marks success only after all ten deletes have run. If any earlier delete threw,
            // endTransaction rolls everything back.
            super.setTransactionSuccessful();
        } finally {
            // Runs whether or not a delete threw, so the transaction is always closed before the
            // cleanup steps.
            super.endTransaction();
            // A full checkpoint writes WAL content back into the main file. The cursor is closed
            // at once because only the side effect is needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction. If the caller still holds an outer
            // transaction, the file is not compacted.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    // Builds the invalidation tracker over all tables
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because this schema declares no FTS tables and no views.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // These ten names must be the tables from createAllTables. A table left out would not
        // report its writes to observers.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "t_common_airport","t_airport_product_limit","t_limo_airport","t_vvip_airport","t_country_phone","t_airport_product","t_retail_airport","t_spa_airport","t_lounge_airport","t_dining_airport");
    }

    // Type converters required by each DAO
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its implementation asks for. Room
        // compares this with the converters registered on its builder.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(CommonAirportDao.class, CommonAirportDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(AirportProductDao.class, AirportProductDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(AirportProductLimitDao.class, AirportProductLimitDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(LimoAirportDao.class, LimoAirportDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(VvipAirportDao.class, VvipAirportDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(SpaAirportDao.class, SpaAirportDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(DiningAirportDao.class, DiningAirportDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(LoungeAirportDao.class, LoungeAirportDaoImpl.getRequiredConverters());
        // RetailAirportDao is backed by RetailAirportDao2, the same class getRetailAirportDao
        // builds, so its converter list comes from there.
        _typeConvertersMap.put(RetailAirportDao.class, RetailAirportDao2.getRequiredConverters());
        _typeConvertersMap.put(CountryPhoneDao.class, CountryPhoneDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    /**
     * The unlocked check serves every call after the first without locking. The second check
     * inside the lock keeps two threads that race here from each building an instance. The pattern
     * depends on the field being volatile.
     */
    @Override
    public CommonAirportDao getCommonAirportDao() {
        if (commonAirportDao != null) {
            return commonAirportDao;
        } else {
            // Every getter locks on this database object, so the first call of one getter can
            // briefly wait on the first call of another.
            synchronized(this) {
                if(commonAirportDao == null) {
                    // The DAO is built with this database and kept for all later calls.
                    commonAirportDao = new CommonAirportDaoImpl(this);
                }
                return commonAirportDao;
            }
        }
    }

    /**
     * Same two-step check as getCommonAirportDao, for airportProductDao.
     */
    @Override
    public AirportProductDao getAirportProductDao() {
        if (airportProductDao != null) {
            return airportProductDao;
        } else {
            synchronized(this) {
                if(airportProductDao == null) {
                    // Built at most once. Later calls return this instance from the unlocked path.
                    airportProductDao = new AirportProductDaoImpl(this);
                }
                return airportProductDao;
            }
        }
    }

    /**
     * Lazily builds the DAO for t_airport_product_limit with the same locking.
     */
    @Override
    public AirportProductLimitDao getAirportProductLimitDao() {
        if (airportProductLimitDao != null) {
            return airportProductLimitDao;
        } else {
            synchronized(this) {
                if(airportProductLimitDao == null) {
                    airportProductLimitDao = new AirportProductLimitDaoImpl(this);
                }
                return airportProductLimitDao;
            }
        }
    }

    /**
     * Same two-step check, caching a LimoAirportDaoImpl.
     */
    @Override
    public LimoAirportDao getLimoAirportDao() {
        if (limoAirportDao != null) {
            return limoAirportDao;
        } else {
            synchronized(this) {
                if(limoAirportDao == null) {
                    limoAirportDao = new LimoAirportDaoImpl(this);
                }
                return limoAirportDao;
            }
        }
    }

    /**
     * The instance is kept in countryPhoneDao, with the same double-checked pattern.
     */
    @Override
    public CountryPhoneDao getCountryPhoneDao() {
        // Unlocked fast path. A non-null read returns the cached DAO without taking the monitor.
        if (countryPhoneDao != null) {
            return countryPhoneDao;
        } else {
            synchronized(this) {
                if(countryPhoneDao == null) {
                    countryPhoneDao = new CountryPhoneDaoImpl(this);
                }
                return countryPhoneDao;
            }
        }
    }

    /**
     * The instance is kept in retailAirportDao.
     */
    @Override
    public RetailAirportDao getRetailAirportDao() {
        // Unlocked fast path for the cached retail DAO.
        if (retailAirportDao != null) {
            return retailAirportDao;
        } else {
            synchronized(this) {
                if(retailAirportDao == null) {
                    // The stored object is a RetailAirportDao2, matching the converter entry for
                    // RetailAirportDao.
                    retailAirportDao = new RetailAirportDao2(this);
                }
                return retailAirportDao;
            }
        }
    }

    /**
     * Same two-step check, caching a LoungeAirportDaoImpl built with this database.
     */
    @Override
    public LoungeAirportDao getLoungeAirportDao() {
        if (loungeAirportDao != null) {
            return loungeAirportDao;
        } else {
            synchronized(this) {
                if(loungeAirportDao == null) {
                    loungeAirportDao = new LoungeAirportDaoImpl(this);
                }
                return loungeAirportDao;
            }
        }
    }

    /**
     * Same two-step check, caching a SpaAirportDaoImpl.
     */
    @Override
    public SpaAirportDao getSpaAirportDao() {
        if (spaAirportDao != null) {
            return spaAirportDao;
        } else {
            synchronized(this) {
                if(spaAirportDao == null) {
                    spaAirportDao = new SpaAirportDaoImpl(this);
                }
                return spaAirportDao;
            }
        }
    }

    /**
     * Same two-step check, caching a DiningAirportDaoImpl.
     */
    @Override
    public DiningAirportDao getDiningAirportDao() {
        if (diningAirportDao != null) {
            return diningAirportDao;
        } else {
            synchronized(this) {
                if(diningAirportDao == null) {
                    diningAirportDao = new DiningAirportDaoImpl(this);
                }
                return diningAirportDao;
            }
        }
    }

    /**
     * Same two-step check, caching a VvipAirportDaoImpl.
     */
    @Override
    public VvipAirportDao getVvipAirportDao() {
        if (vvipAirportDao != null) {
            return vvipAirportDao;
        } else {
            synchronized(this) {
                if(vvipAirportDao == null) {
                    // Assigned inside the lock, so only one instance is ever stored in
                    // vvipAirportDao.
                    vvipAirportDao = new VvipAirportDaoImpl(this);
                }
                return vvipAirportDao;
            }
        }
    }
}
