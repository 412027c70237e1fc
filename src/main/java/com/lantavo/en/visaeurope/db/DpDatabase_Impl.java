package com.lantavo.en.visaeurope.db;

import androidx.room.f0;
import androidx.room.o0;
import androidx.room.v0.f_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This database holds ten tables at schema version 1. It hands out one lazily created DAO per
 * interface, and every DAO instance is built with this database.
 */
public final class DpDatabase_Impl extends DpDatabase {
    /**
     * Each DAO field is volatile. That is what lets the unlocked first read in its getter see
     * either null or a fully built DAO. Without it the double-checked locking in the getters is
     * not reliable.
     */
    private volatile CommonAirportDao commonAirportDao;

    private volatile AirportProductDao airportProductDao;

    private volatile AirportProductLimitDao airportProductLimitDao;

    private volatile LimoAirportDao limoAirportDao;

    private volatile VvipAirportDao vvipAirportDao;

    private volatile SpaAirportDao spaAirportDao;

    private volatile DiningAirportDao diningAirportDao;

    private volatile LoungeAirportDao loungeAirportDao;

    private volatile RetailAirportDao retailAirportDao;

    private volatile CountryPhoneDao countryPhoneDao;

    // Builds the open helper for schema version 1
    @Override
    protected e.q.a.c a(androidx.room.z config) {
        // The 1 is the schema version. A column change has to be made both in the CREATE TABLE
        // statement and in its check below. The check compares the expected columns with what the
        // file actually holds, and reports a failure if only one side was edited.
        o0 _openCallback = new o0(config, new o0.a(1) {
            // Creates all tables
            @Override
            public void a(e.q.a.b db) {
                // IF NOT EXISTS lets this step run against a file that already holds some of these
                // tables without failing. The nineteen columns here are repeated by the limo,
                // vvip, spa, lounge and dining tables. The retail table holds the same nineteen
                // plus seven more.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_common_airport` (`id` INTEGER NOT NULL, `name` TEXT, `iataCode` TEXT, `cityId` INTEGER NOT NULL, `countryid` INTEGER NOT NULL, `cityName` TEXT, `countryName` TEXT, `airportCode` TEXT, `code` TEXT, `type` INTEGER NOT NULL, `abroad` INTEGER NOT NULL, `initial` TEXT, `cityCode` TEXT, `timeZone` TEXT, `longitude` TEXT, `latitude` TEXT, `iso2` TEXT, `language` TEXT, `keyWord` TEXT, PRIMARY KEY(`id`))");
                // This is the only table created with AUTOINCREMENT. SQLite therefore never hands
                // out the id of a deleted row again here, while the other tables may reuse rowids.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_airport_product_limit` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `language` TEXT, `data` TEXT, `agentIdentity` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_limo_airport` (`id` INTEGER NOT NULL, `name` TEXT, `iataCode` TEXT, `cityId` INTEGER NOT NULL, `countryid` INTEGER NOT NULL, `cityName` TEXT, `countryName` TEXT, `airportCode` TEXT, `code` TEXT, `type` INTEGER NOT NULL, `abroad` INTEGER NOT NULL, `initial` TEXT, `cityCode` TEXT, `timeZone` TEXT, `longitude` TEXT, `latitude` TEXT, `iso2` TEXT, `language` TEXT, `keyWord` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_vvip_airport` (`id` INTEGER NOT NULL, `name` TEXT, `iataCode` TEXT, `cityId` INTEGER NOT NULL, `countryid` INTEGER NOT NULL, `cityName` TEXT, `countryName` TEXT, `airportCode` TEXT, `code` TEXT, `type` INTEGER NOT NULL, `abroad` INTEGER NOT NULL, `initial` TEXT, `cityCode` TEXT, `timeZone` TEXT, `longitude` TEXT, `latitude` TEXT, `iso2` TEXT, `language` TEXT, `keyWord` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_country_phone` (`id` INTEGER NOT NULL, `name` TEXT, `firstWord` TEXT, `telabbr` TEXT, `language` TEXT, `position` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Unlike every other table, id here is a nullable INTEGER PRIMARY KEY. In SQLite
                // such a column aliases the rowid, so a row inserted with a null id is given the
                // next rowid instead of being stored with a null key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_airport_product` (`id` INTEGER, `imgUrl` TEXT, `businesshours` TEXT, `reviews` TEXT, `terminal` TEXT, `name` TEXT, `star` TEXT, `code` TEXT, `boardinggate` TEXT, `type` TEXT, `inspection` TEXT, `producttype` TEXT, `flashsupport` TEXT, `freesupport` TEXT, `freediscount` TEXT, `couponsupport` TEXT, `flashdiscount` TEXT, `airportId` TEXT, `voucher` TEXT, `discountStr` TEXT, `shortDesc` TEXT, `mode` TEXT, `publicity` TEXT, `retailName` TEXT, `retailCodes` TEXT, `countInfo` TEXT, `trafficSiteId` TEXT, `kinds` TEXT, `discount` TEXT, `clazz` TEXT, `promoInfo` TEXT, `language` TEXT, `title` TEXT, `isNull` INTEGER NOT NULL, `description` TEXT, PRIMARY KEY(`id`))");
                // Seven retail-only columns come before id, and the primary key is still id alone.
                // The expected columns in the check are kept in a HashMap, which has no column
                // order.
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_retail_airport` (`around` INTEGER NOT NULL, `city` TEXT, `continemt` TEXT, `continemtId` TEXT, `country` TEXT, `imgUrl` TEXT, `languages` TEXT, `id` INTEGER NOT NULL, `name` TEXT, `iataCode` TEXT, `cityId` INTEGER NOT NULL, `countryid` INTEGER NOT NULL, `cityName` TEXT, `countryName` TEXT, `airportCode` TEXT, `code` TEXT, `type` INTEGER NOT NULL, `abroad` INTEGER NOT NULL, `initial` TEXT, `cityCode` TEXT, `timeZone` TEXT, `longitude` TEXT, `latitude` TEXT, `iso2` TEXT, `language` TEXT, `keyWord` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_spa_airport` (`id` INTEGER NOT NULL, `name` TEXT, `iataCode` TEXT, `cityId` INTEGER NOT NULL, `countryid` INTEGER NOT NULL, `cityName` TEXT, `countryName` TEXT, `airportCode` TEXT, `code` TEXT, `type` INTEGER NOT NULL, `abroad` INTEGER NOT NULL, `initial` TEXT, `cityCode` TEXT, `timeZone` TEXT, `longitude` TEXT, `latitude` TEXT, `iso2` TEXT, `language` TEXT, `keyWord` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_lounge_airport` (`id` INTEGER NOT NULL, `name` TEXT, `iataCode` TEXT, `cityId` INTEGER NOT NULL, `countryid` INTEGER NOT NULL, `cityName` TEXT, `countryName` TEXT, `airportCode` TEXT, `code` TEXT, `type` INTEGER NOT NULL, `abroad` INTEGER NOT NULL, `initial` TEXT, `cityCode` TEXT, `timeZone` TEXT, `longitude` TEXT, `latitude` TEXT, `iso2` TEXT, `language` TEXT, `keyWord` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `t_dining_airport` (`id` INTEGER NOT NULL, `name` TEXT, `iataCode` TEXT, `cityId` INTEGER NOT NULL, `countryid` INTEGER NOT NULL, `cityName` TEXT, `countryName` TEXT, `airportCode` TEXT, `code` TEXT, `type` INTEGER NOT NULL, `abroad` INTEGER NOT NULL, `initial` TEXT, `cityCode` TEXT, `timeZone` TEXT, `longitude` TEXT, `latitude` TEXT, `iso2` TEXT, `language` TEXT, `keyWord` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash written here is the same string passed to the open helper below as its
                // first hash. INSERT OR REPLACE on the fixed id 42 keeps this table at a single
                // row, however often the create step runs. If a table definition changes, this
                // value and the one passed to the helper have to change together, or the stored
                // and expected values disagree on the next open.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '01ffddf033520e31bf6208175be36f48')");
            }

            // Drops all tables and notifies the callbacks
            @Override
            public void b(e.q.a.b db) {
                // All foreign key sets in the check are empty, so no table references another and
                // the drop order has no effect. The entries of g are told only after all ten drops
                // have run.
                db.execSQL("DROP TABLE IF EXISTS `t_common_airport`");
                db.execSQL("DROP TABLE IF EXISTS `t_airport_product_limit`");
                db.execSQL("DROP TABLE IF EXISTS `t_limo_airport`");
                db.execSQL("DROP TABLE IF EXISTS `t_vvip_airport`");
                db.execSQL("DROP TABLE IF EXISTS `t_country_phone`");
                db.execSQL("DROP TABLE IF EXISTS `t_airport_product`");
                db.execSQL("DROP TABLE IF EXISTS `t_retail_airport`");
                db.execSQL("DROP TABLE IF EXISTS `t_spa_airport`");
                db.execSQL("DROP TABLE IF EXISTS `t_lounge_airport`");
                db.execSQL("DROP TABLE IF EXISTS `t_dining_airport`");
                // g may be null. Each of the three loops checks for that and then skips
                // notification. The size is read once, before the loop starts.
                if (DpDatabase_Impl.this.g != null) {
                    int _size = DpDatabase_Impl.this.g.size();
                    for (int _i = 0; _i < _size; _i++) {
                        DpDatabase_Impl.this.g.get(_i).b(db);
                    }
                }
            }

            // Notifies the callbacks that the database was created
            @Override
            protected void c(e.q.a.b db) {
                if (DpDatabase_Impl.this.g != null) {
                    int _size = DpDatabase_Impl.this.g.size();
                    for (int _i = 0; _i < _size; _i++) {
                        DpDatabase_Impl.this.g.get(_i).a(db);
                    }
                }
            }

            // Keeps the opened database and notifies the callbacks
            @Override
            public void d(e.q.a.b db) {
                // a_4 takes the new handle before a(db) and the entries of g run, so anything that
                // reads a_4 during those calls already sees this database. Keep that order when
                // editing.
                DpDatabase_Impl.this.a_4 = db;
                DpDatabase_Impl.this.a(db);
                if (DpDatabase_Impl.this.g != null) {
                    int _size = DpDatabase_Impl.this.g.size();
                    for (int _i = 0; _i < _size; _i++) {
                        DpDatabase_Impl.this.g.get(_i).c(db);
                    }
                }
            }

            // Nothing runs here; there is no work before a migration.
            @Override
            public void e(e.q.a.b db) {
            }

            @Override
            public void f(e.q.a.b db) {
                androidx.room.v0.c.a(db);
            }

            // Checks every table against the expected schema
            @Override
            protected o0.b g(e.q.a.b db) {
                // Despite the local names, these columns describe t_common_airport, the name
                // passed to the expected-table object below. The capacity 19 equals that table's
                // column count. True in the third argument matches the five NOT NULL columns: id,
                // cityId, countryid, type and abroad.
                final HashMap<String, f_2.a> _columnsTAirportProduct = new HashMap<String, f_2.a>(19);
                _columnsTAirportProduct.put("id", new f_2.a("id", "INTEGER", true, 1, null, 1));
                _columnsTAirportProduct.put("name", new f_2.a("name", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct.put("iataCode", new f_2.a("iataCode", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct.put("cityId", new f_2.a("cityId", "INTEGER", true, 0, null, 1));
                _columnsTAirportProduct.put("countryid", new f_2.a("countryid", "INTEGER", true, 0, null, 1));
                _columnsTAirportProduct.put("cityName", new f_2.a("cityName", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct.put("countryName", new f_2.a("countryName", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct.put("airportCode", new f_2.a("airportCode", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct.put("code", new f_2.a("code", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct.put("type", new f_2.a("type", "INTEGER", true, 0, null, 1));
                _columnsTAirportProduct.put("abroad", new f_2.a("abroad", "INTEGER", true, 0, null, 1));
                _columnsTAirportProduct.put("initial", new f_2.a("initial", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct.put("cityCode", new f_2.a("cityCode", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct.put("timeZone", new f_2.a("timeZone", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct.put("longitude", new f_2.a("longitude", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct.put("latitude", new f_2.a("latitude", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct.put("iso2", new f_2.a("iso2", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct.put("language", new f_2.a("language", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct.put("keyWord", new f_2.a("keyWord", "TEXT", false, 0, null, 1));
                // Both sets are empty because no table declares foreign keys or indices. An index
                // added to an entity would have to appear both in its CREATE statement and in the
                // set checked here.
                final HashSet<f_2.b> _foreignKeysTAirportProduct = new HashSet<f_2.b>(0);
                final HashSet<f_2.d_2> _indicesTAirportProduct = new HashSet<f_2.d_2>(0);
                final f_2 _infoTAirportProduct = new f_2("t_common_airport", _columnsTAirportProduct, _foreignKeysTAirportProduct, _indicesTAirportProduct);
                final f_2 _existingTAirportProduct = f_2.a(db, "t_common_airport");
                // Validation stops at the first table that differs, so a failure names only one
                // table even when several are off. The message pairs the table with its entity
                // class and prints the expected and found layouts one after the other.
                if (!_infoTAirportProduct.equals(_existingTAirportProduct)) {
                    return new o0.b(false, "t_common_airport(com.lantavo.en.visaeurope.net.entity.CommonAirportEntity).\n"
                            + " Expected:\n" + _infoTAirportProduct + "\n"
                            + " Found:\n" + _existingTAirportProduct);
                }
                // The capacity 4 matches the four columns of t_airport_product_limit. Only id is
                // NOT NULL, which the AUTOINCREMENT primary key requires.
                final HashMap<String, f_2.a> _columnsTAirportProductLimit = new HashMap<String, f_2.a>(4);
                _columnsTAirportProductLimit.put("id", new f_2.a("id", "INTEGER", true, 1, null, 1));
                _columnsTAirportProductLimit.put("language", new f_2.a("language", "TEXT", false, 0, null, 1));
                _columnsTAirportProductLimit.put("data", new f_2.a("data", "TEXT", false, 0, null, 1));
                _columnsTAirportProductLimit.put("agentIdentity", new f_2.a("agentIdentity", "TEXT", false, 0, null, 1));
                final HashSet<f_2.b> _foreignKeysTAirportProductLimit = new HashSet<f_2.b>(0);
                final HashSet<f_2.d_2> _indicesTAirportProductLimit = new HashSet<f_2.d_2>(0);
                final f_2 _infoTAirportProductLimit = new f_2("t_airport_product_limit", _columnsTAirportProductLimit, _foreignKeysTAirportProductLimit, _indicesTAirportProductLimit);
                final f_2 _existingTAirportProductLimit = f_2.a(db, "t_airport_product_limit");
                if (!_infoTAirportProductLimit.equals(_existingTAirportProductLimit)) {
                    return new o0.b(false, "t_airport_product_limit(com.lantavo.en.visaeurope.net.entity.AirportProductLimitEntity).\n"
                            + " Expected:\n" + _infoTAirportProductLimit + "\n"
                            + " Found:\n" + _existingTAirportProductLimit);
                }
                final HashMap<String, f_2.a> _columnsTLimoAirport = new HashMap<String, f_2.a>(19);
                _columnsTLimoAirport.put("id", new f_2.a("id", "INTEGER", true, 1, null, 1));
                _columnsTLimoAirport.put("name", new f_2.a("name", "TEXT", false, 0, null, 1));
                _columnsTLimoAirport.put("iataCode", new f_2.a("iataCode", "TEXT", false, 0, null, 1));
                _columnsTLimoAirport.put("cityId", new f_2.a("cityId", "INTEGER", true, 0, null, 1));
                _columnsTLimoAirport.put("countryid", new f_2.a("countryid", "INTEGER", true, 0, null, 1));
                _columnsTLimoAirport.put("cityName", new f_2.a("cityName", "TEXT", false, 0, null, 1));
                _columnsTLimoAirport.put("countryName", new f_2.a("countryName", "TEXT", false, 0, null, 1));
                _columnsTLimoAirport.put("airportCode", new f_2.a("airportCode", "TEXT", false, 0, null, 1));
                _columnsTLimoAirport.put("code", new f_2.a("code", "TEXT", false, 0, null, 1));
                _columnsTLimoAirport.put("type", new f_2.a("type", "INTEGER", true, 0, null, 1));
                _columnsTLimoAirport.put("abroad", new f_2.a("abroad", "INTEGER", true, 0, null, 1));
                _columnsTLimoAirport.put("initial", new f_2.a("initial", "TEXT", false, 0, null, 1));
                _columnsTLimoAirport.put("cityCode", new f_2.a("cityCode", "TEXT", false, 0, null, 1));
                _columnsTLimoAirport.put("timeZone", new f_2.a("timeZone", "TEXT", false, 0, null, 1));
                _columnsTLimoAirport.put("longitude", new f_2.a("longitude", "TEXT", false, 0, null, 1));
                _columnsTLimoAirport.put("latitude", new f_2.a("latitude", "TEXT", false, 0, null, 1));
                _columnsTLimoAirport.put("iso2", new f_2.a("iso2", "TEXT", false, 0, null, 1));
                _columnsTLimoAirport.put("language", new f_2.a("language", "TEXT", false, 0, null, 1));
                _columnsTLimoAirport.put("keyWord", new f_2.a("keyWord", "TEXT", false, 0, null, 1));
                final HashSet<f_2.b> _foreignKeysTLimoAirport = new HashSet<f_2.b>(0);
                final HashSet<f_2.d_2> _indicesTLimoAirport = new HashSet<f_2.d_2>(0);
                final f_2 _infoTLimoAirport = new f_2("t_limo_airport", _columnsTLimoAirport, _foreignKeysTLimoAirport, _indicesTLimoAirport);
                final f_2 _existingTLimoAirport = f_2.a(db, "t_limo_airport");
                if (!_infoTLimoAirport.equals(_existingTLimoAirport)) {
                    return new o0.b(false, "t_limo_airport(com.lantavo.en.visaeurope.net.entity.LimoAirportEntity).\n"
                            + " Expected:\n" + _infoTLimoAirport + "\n"
                            + " Found:\n" + _existingTLimoAirport);
                }
                final HashMap<String, f_2.a> _columnsTVvipAirport = new HashMap<String, f_2.a>(19);
                _columnsTVvipAirport.put("id", new f_2.a("id", "INTEGER", true, 1, null, 1));
                _columnsTVvipAirport.put("name", new f_2.a("name", "TEXT", false, 0, null, 1));
                _columnsTVvipAirport.put("iataCode", new f_2.a("iataCode", "TEXT", false, 0, null, 1));
                _columnsTVvipAirport.put("cityId", new f_2.a("cityId", "INTEGER", true, 0, null, 1));
                _columnsTVvipAirport.put("countryid", new f_2.a("countryid", "INTEGER", true, 0, null, 1));
                _columnsTVvipAirport.put("cityName", new f_2.a("cityName", "TEXT", false, 0, null, 1));
                _columnsTVvipAirport.put("countryName", new f_2.a("countryName", "TEXT", false, 0, null, 1));
                _columnsTVvipAirport.put("airportCode", new f_2.a("airportCode", "TEXT", false, 0, null, 1));
                _columnsTVvipAirport.put("code", new f_2.a("code", "TEXT", false, 0, null, 1));
                _columnsTVvipAirport.put("type", new f_2.a("type", "INTEGER", true, 0, null, 1));
                _columnsTVvipAirport.put("abroad", new f_2.a("abroad", "INTEGER", true, 0, null, 1));
                _columnsTVvipAirport.put("initial", new f_2.a("initial", "TEXT", false, 0, null, 1));
                _columnsTVvipAirport.put("cityCode", new f_2.a("cityCode", "TEXT", false, 0, null, 1));
                _columnsTVvipAirport.put("timeZone", new f_2.a("timeZone", "TEXT", false, 0, null, 1));
                _columnsTVvipAirport.put("longitude", new f_2.a("longitude", "TEXT", false, 0, null, 1));
                _columnsTVvipAirport.put("latitude", new f_2.a("latitude", "TEXT", false, 0, null, 1));
                _columnsTVvipAirport.put("iso2", new f_2.a("iso2", "TEXT", false, 0, null, 1));
                _columnsTVvipAirport.put("language", new f_2.a("language", "TEXT", false, 0, null, 1));
                _columnsTVvipAirport.put("keyWord", new f_2.a("keyWord", "TEXT", false, 0, null, 1));
                final HashSet<f_2.b> _foreignKeysTVvipAirport = new HashSet<f_2.b>(0);
                final HashSet<f_2.d_2> _indicesTVvipAirport = new HashSet<f_2.d_2>(0);
                final f_2 _infoTVvipAirport = new f_2("t_vvip_airport", _columnsTVvipAirport, _foreignKeysTVvipAirport, _indicesTVvipAirport);
                final f_2 _existingTVvipAirport = f_2.a(db, "t_vvip_airport");
                if (!_infoTVvipAirport.equals(_existingTVvipAirport)) {
                    return new o0.b(false, "t_vvip_airport(com.lantavo.en.visaeurope.net.entity.VvipAirportEntity).\n"
                            + " Expected:\n" + _infoTVvipAirport + "\n"
                            + " Found:\n" + _existingTVvipAirport);
                }
                // position is the only NOT NULL column besides id, so it is the only other true
                // third argument for this table.
                final HashMap<String, f_2.a> _columnsTCountryPhone = new HashMap<String, f_2.a>(6);
                _columnsTCountryPhone.put("id", new f_2.a("id", "INTEGER", true, 1, null, 1));
                _columnsTCountryPhone.put("name", new f_2.a("name", "TEXT", false, 0, null, 1));
                _columnsTCountryPhone.put("firstWord", new f_2.a("firstWord", "TEXT", false, 0, null, 1));
                _columnsTCountryPhone.put("telabbr", new f_2.a("telabbr", "TEXT", false, 0, null, 1));
                _columnsTCountryPhone.put("language", new f_2.a("language", "TEXT", false, 0, null, 1));
                _columnsTCountryPhone.put("position", new f_2.a("position", "INTEGER", true, 0, null, 1));
                final HashSet<f_2.b> _foreignKeysTCountryPhone = new HashSet<f_2.b>(0);
                final HashSet<f_2.d_2> _indicesTCountryPhone = new HashSet<f_2.d_2>(0);
                final f_2 _infoTCountryPhone = new f_2("t_country_phone", _columnsTCountryPhone, _foreignKeysTCountryPhone, _indicesTCountryPhone);
                final f_2 _existingTCountryPhone = f_2.a(db, "t_country_phone");
                if (!_infoTCountryPhone.equals(_existingTCountryPhone)) {
                    // The entity named in the message is a nested class, so its name carries the
                    // outer class before the dot.
                    return new o0.b(false, "t_country_phone(com.lantavo.en.visaeurope.net.entity.CountryListEntity.CountryItem).\n"
                            + " Expected:\n" + _infoTCountryPhone + "\n"
                            + " Found:\n" + _existingTCountryPhone);
                }
                // The capacity 35 equals the column count of t_airport_product. Every column is
                // TEXT except id and isNull. type is TEXT here, while it is INTEGER NOT NULL in
                // all the airport tables.
                final HashMap<String, f_2.a> _columnsTAirportProduct2 = new HashMap<String, f_2.a>(35);
                // The third argument is false here because this id has no NOT NULL in its CREATE
                // TABLE; every other id check passes true. The fourth argument 1 marks id as the
                // only primary key column, as in all ten tables.
                _columnsTAirportProduct2.put("id", new f_2.a("id", "INTEGER", false, 1, null, 1));
                _columnsTAirportProduct2.put("imgUrl", new f_2.a("imgUrl", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("businesshours", new f_2.a("businesshours", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("reviews", new f_2.a("reviews", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("terminal", new f_2.a("terminal", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("name", new f_2.a("name", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("star", new f_2.a("star", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("code", new f_2.a("code", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("boardinggate", new f_2.a("boardinggate", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("type", new f_2.a("type", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("inspection", new f_2.a("inspection", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("producttype", new f_2.a("producttype", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("flashsupport", new f_2.a("flashsupport", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("freesupport", new f_2.a("freesupport", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("freediscount", new f_2.a("freediscount", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("couponsupport", new f_2.a("couponsupport", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("flashdiscount", new f_2.a("flashdiscount", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("airportId", new f_2.a("airportId", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("voucher", new f_2.a("voucher", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("discountStr", new f_2.a("discountStr", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("shortDesc", new f_2.a("shortDesc", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("mode", new f_2.a("mode", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("publicity", new f_2.a("publicity", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("retailName", new f_2.a("retailName", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("retailCodes", new f_2.a("retailCodes", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("countInfo", new f_2.a("countInfo", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("trafficSiteId", new f_2.a("trafficSiteId", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("kinds", new f_2.a("kinds", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("discount", new f_2.a("discount", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("clazz", new f_2.a("clazz", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("promoInfo", new f_2.a("promoInfo", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("language", new f_2.a("language", "TEXT", false, 0, null, 1));
                _columnsTAirportProduct2.put("title", new f_2.a("title", "TEXT", false, 0, null, 1));
                // isNull is the only NOT NULL column of t_airport_product apart from none at all:
                // even id may be null. So this is the single true third argument for that table.
                _columnsTAirportProduct2.put("isNull", new f_2.a("isNull", "INTEGER", true, 0, null, 1));
                _columnsTAirportProduct2.put("description", new f_2.a("description", "TEXT", false, 0, null, 1));
                final HashSet<f_2.b> _foreignKeysTAirportProduct2 = new HashSet<f_2.b>(0);
                final HashSet<f_2.d_2> _indicesTAirportProduct2 = new HashSet<f_2.d_2>(0);
                final f_2 _infoTAirportProduct2 = new f_2("t_airport_product", _columnsTAirportProduct2, _foreignKeysTAirportProduct2, _indicesTAirportProduct2);
                final f_2 _existingTAirportProduct2 = f_2.a(db, "t_airport_product");
                if (!_infoTAirportProduct2.equals(_existingTAirportProduct2)) {
                    return new o0.b(false, "t_airport_product(com.lantavo.en.visaeurope.net.entity.HomeIndexEntity.InnerData).\n"
                            + " Expected:\n" + _infoTAirportProduct2 + "\n"
                            + " Found:\n" + _existingTAirportProduct2);
                }
                // The capacity 26 is the nineteen shared airport columns plus the seven
                // retail-only ones.
                final HashMap<String, f_2.a> _columnsTRetailAirport = new HashMap<String, f_2.a>(26);
                _columnsTRetailAirport.put("around", new f_2.a("around", "INTEGER", true, 0, null, 1));
                _columnsTRetailAirport.put("city", new f_2.a("city", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("continemt", new f_2.a("continemt", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("continemtId", new f_2.a("continemtId", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("country", new f_2.a("country", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("imgUrl", new f_2.a("imgUrl", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("languages", new f_2.a("languages", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("id", new f_2.a("id", "INTEGER", true, 1, null, 1));
                _columnsTRetailAirport.put("name", new f_2.a("name", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("iataCode", new f_2.a("iataCode", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("cityId", new f_2.a("cityId", "INTEGER", true, 0, null, 1));
                _columnsTRetailAirport.put("countryid", new f_2.a("countryid", "INTEGER", true, 0, null, 1));
                _columnsTRetailAirport.put("cityName", new f_2.a("cityName", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("countryName", new f_2.a("countryName", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("airportCode", new f_2.a("airportCode", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("code", new f_2.a("code", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("type", new f_2.a("type", "INTEGER", true, 0, null, 1));
                _columnsTRetailAirport.put("abroad", new f_2.a("abroad", "INTEGER", true, 0, null, 1));
                _columnsTRetailAirport.put("initial", new f_2.a("initial", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("cityCode", new f_2.a("cityCode", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("timeZone", new f_2.a("timeZone", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("longitude", new f_2.a("longitude", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("latitude", new f_2.a("latitude", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("iso2", new f_2.a("iso2", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("language", new f_2.a("language", "TEXT", false, 0, null, 1));
                _columnsTRetailAirport.put("keyWord", new f_2.a("keyWord", "TEXT", false, 0, null, 1));
                final HashSet<f_2.b> _foreignKeysTRetailAirport = new HashSet<f_2.b>(0);
                final HashSet<f_2.d_2> _indicesTRetailAirport = new HashSet<f_2.d_2>(0);
                final f_2 _infoTRetailAirport = new f_2("t_retail_airport", _columnsTRetailAirport, _foreignKeysTRetailAirport, _indicesTRetailAirport);
                final f_2 _existingTRetailAirport = f_2.a(db, "t_retail_airport");
                if (!_infoTRetailAirport.equals(_existingTRetailAirport)) {
                    return new o0.b(false, "t_retail_airport(com.lantavo.en.visaeurope.net.entity.RetailsAirportEntity).\n"
                            + " Expected:\n" + _infoTRetailAirport + "\n"
                            + " Found:\n" + _existingTRetailAirport);
                }
                final HashMap<String, f_2.a> _columnsTSpaAirport = new HashMap<String, f_2.a>(19);
                _columnsTSpaAirport.put("id", new f_2.a("id", "INTEGER", true, 1, null, 1));
                _columnsTSpaAirport.put("name", new f_2.a("name", "TEXT", false, 0, null, 1));
                _columnsTSpaAirport.put("iataCode", new f_2.a("iataCode", "TEXT", false, 0, null, 1));
                _columnsTSpaAirport.put("cityId", new f_2.a("cityId", "INTEGER", true, 0, null, 1));
                _columnsTSpaAirport.put("countryid", new f_2.a("countryid", "INTEGER", true, 0, null, 1));
                _columnsTSpaAirport.put("cityName", new f_2.a("cityName", "TEXT", false, 0, null, 1));
                _columnsTSpaAirport.put("countryName", new f_2.a("countryName", "TEXT", false, 0, null, 1));
                _columnsTSpaAirport.put("airportCode", new f_2.a("airportCode", "TEXT", false, 0, null, 1));
                _columnsTSpaAirport.put("code", new f_2.a("code", "TEXT", false, 0, null, 1));
                _columnsTSpaAirport.put("type", new f_2.a("type", "INTEGER", true, 0, null, 1));
                _columnsTSpaAirport.put("abroad", new f_2.a("abroad", "INTEGER", true, 0, null, 1));
                _columnsTSpaAirport.put("initial", new f_2.a("initial", "TEXT", false, 0, null, 1));
                _columnsTSpaAirport.put("cityCode", new f_2.a("cityCode", "TEXT", false, 0, null, 1));
                _columnsTSpaAirport.put("timeZone", new f_2.a("timeZone", "TEXT", false, 0, null, 1));
                _columnsTSpaAirport.put("longitude", new f_2.a("longitude", "TEXT", false, 0, null, 1));
                _columnsTSpaAirport.put("latitude", new f_2.a("latitude", "TEXT", false, 0, null, 1));
                _columnsTSpaAirport.put("iso2", new f_2.a("iso2", "TEXT", false, 0, null, 1));
                _columnsTSpaAirport.put("language", new f_2.a("language", "TEXT", false, 0, null, 1));
                _columnsTSpaAirport.put("keyWord", new f_2.a("keyWord", "TEXT", false, 0, null, 1));
                final HashSet<f_2.b> _foreignKeysTSpaAirport = new HashSet<f_2.b>(0);
                final HashSet<f_2.d_2> _indicesTSpaAirport = new HashSet<f_2.d_2>(0);
                final f_2 _infoTSpaAirport = new f_2("t_spa_airport", _columnsTSpaAirport, _foreignKeysTSpaAirport, _indicesTSpaAirport);
                final f_2 _existingTSpaAirport = f_2.a(db, "t_spa_airport");
                if (!_infoTSpaAirport.equals(_existingTSpaAirport)) {
                    return new o0.b(false, "t_spa_airport(com.lantavo.en.visaeurope.net.entity.SpaAirportEntity).\n"
                            + " Expected:\n" + _infoTSpaAirport + "\n"
                            + " Found:\n" + _existingTSpaAirport);
                }
                final HashMap<String, f_2.a> _columnsTLoungeAirport = new HashMap<String, f_2.a>(19);
                _columnsTLoungeAirport.put("id", new f_2.a("id", "INTEGER", true, 1, null, 1));
                _columnsTLoungeAirport.put("name", new f_2.a("name", "TEXT", false, 0, null, 1));
                _columnsTLoungeAirport.put("iataCode", new f_2.a("iataCode", "TEXT", false, 0, null, 1));
                _columnsTLoungeAirport.put("cityId", new f_2.a("cityId", "INTEGER", true, 0, null, 1));
                _columnsTLoungeAirport.put("countryid", new f_2.a("countryid", "INTEGER", true, 0, null, 1));
                _columnsTLoungeAirport.put("cityName", new f_2.a("cityName", "TEXT", false, 0, null, 1));
                _columnsTLoungeAirport.put("countryName", new f_2.a("countryName", "TEXT", false, 0, null, 1));
                _columnsTLoungeAirport.put("airportCode", new f_2.a("airportCode", "TEXT", false, 0, null, 1));
                _columnsTLoungeAirport.put("code", new f_2.a("code", "TEXT", false, 0, null, 1));
                _columnsTLoungeAirport.put("type", new f_2.a("type", "INTEGER", true, 0, null, 1));
                _columnsTLoungeAirport.put("abroad", new f_2.a("abroad", "INTEGER", true, 0, null, 1));
                _columnsTLoungeAirport.put("initial", new f_2.a("initial", "TEXT", false, 0, null, 1));
                _columnsTLoungeAirport.put("cityCode", new f_2.a("cityCode", "TEXT", false, 0, null, 1));
                _columnsTLoungeAirport.put("timeZone", new f_2.a("timeZone", "TEXT", false, 0, null, 1));
                _columnsTLoungeAirport.put("longitude", new f_2.a("longitude", "TEXT", false, 0, null, 1));
                _columnsTLoungeAirport.put("latitude", new f_2.a("latitude", "TEXT", false, 0, null, 1));
                _columnsTLoungeAirport.put("iso2", new f_2.a("iso2", "TEXT", false, 0, null, 1));
                _columnsTLoungeAirport.put("language", new f_2.a("language", "TEXT", false, 0, null, 1));
                _columnsTLoungeAirport.put("keyWord", new f_2.a("keyWord", "TEXT", false, 0, null, 1));
                final HashSet<f_2.b> _foreignKeysTLoungeAirport = new HashSet<f_2.b>(0);
                final HashSet<f_2.d_2> _indicesTLoungeAirport = new HashSet<f_2.d_2>(0);
                final f_2 _infoTLoungeAirport = new f_2("t_lounge_airport", _columnsTLoungeAirport, _foreignKeysTLoungeAirport, _indicesTLoungeAirport);
                final f_2 _existingTLoungeAirport = f_2.a(db, "t_lounge_airport");
                if (!_infoTLoungeAirport.equals(_existingTLoungeAirport)) {
                    return new o0.b(false, "t_lounge_airport(com.lantavo.en.visaeurope.net.entity.LoungeAirportEntity).\n"
                            + " Expected:\n" + _infoTLoungeAirport + "\n"
                            + " Found:\n" + _existingTLoungeAirport);
                }
                final HashMap<String, f_2.a> _columnsTDiningAirport = new HashMap<String, f_2.a>(19);
                _columnsTDiningAirport.put("id", new f_2.a("id", "INTEGER", true, 1, null, 1));
                _columnsTDiningAirport.put("name", new f_2.a("name", "TEXT", false, 0, null, 1));
                _columnsTDiningAirport.put("iataCode", new f_2.a("iataCode", "TEXT", false, 0, null, 1));
                _columnsTDiningAirport.put("cityId", new f_2.a("cityId", "INTEGER", true, 0, null, 1));
                _columnsTDiningAirport.put("countryid", new f_2.a("countryid", "INTEGER", true, 0, null, 1));
                _columnsTDiningAirport.put("cityName", new f_2.a("cityName", "TEXT", false, 0, null, 1));
                _columnsTDiningAirport.put("countryName", new f_2.a("countryName", "TEXT", false, 0, null, 1));
                _columnsTDiningAirport.put("airportCode", new f_2.a("airportCode", "TEXT", false, 0, null, 1));
                _columnsTDiningAirport.put("code", new f_2.a("code", "TEXT", false, 0, null, 1));
                _columnsTDiningAirport.put("type", new f_2.a("type", "INTEGER", true, 0, null, 1));
                _columnsTDiningAirport.put("abroad", new f_2.a("abroad", "INTEGER", true, 0, null, 1));
                _columnsTDiningAirport.put("initial", new f_2.a("initial", "TEXT", false, 0, null, 1));
                _columnsTDiningAirport.put("cityCode", new f_2.a("cityCode", "TEXT", false, 0, null, 1));
                _columnsTDiningAirport.put("timeZone", new f_2.a("timeZone", "TEXT", false, 0, null, 1));
                _columnsTDiningAirport.put("longitude", new f_2.a("longitude", "TEXT", false, 0, null, 1));
                _columnsTDiningAirport.put("latitude", new f_2.a("latitude", "TEXT", false, 0, null, 1));
                _columnsTDiningAirport.put("iso2", new f_2.a("iso2", "TEXT", false, 0, null, 1));
                _columnsTDiningAirport.put("language", new f_2.a("language", "TEXT", false, 0, null, 1));
                _columnsTDiningAirport.put("keyWord", new f_2.a("keyWord", "TEXT", false, 0, null, 1));
                final HashSet<f_2.b> _foreignKeysTDiningAirport = new HashSet<f_2.b>(0);
                final HashSet<f_2.d_2> _indicesTDiningAirport = new HashSet<f_2.d_2>(0);
                final f_2 _infoTDiningAirport = new f_2("t_dining_airport", _columnsTDiningAirport, _foreignKeysTDiningAirport, _indicesTDiningAirport);
                final f_2 _existingTDiningAirport = f_2.a(db, "t_dining_airport");
                if (!_infoTDiningAirport.equals(_existingTDiningAirport)) {
                    return new o0.b(false, "t_dining_airport(com.lantavo.en.visaeurope.net.entity.DiningAirportEntity).\n"
                            + " Expected:\n" + _infoTDiningAirport + "\n"
                            + " Found:\n" + _existingTDiningAirport);
                }
                // This line is reached only when all ten tables match. A success result carries a
                // null message.
                return new o0.b(true, null);
            }
        }, "01ffddf033520e31bf6208175be36f48", "2bc178f1588d41ba742b71affa45ad75");
        // The open callback is attached to the configuration so that the create, validate and open
        // steps above run when the helper opens the file.
        final e.q.a.c.b.a _sqliteConfigBuilder = e.q.a.c.b.a(config.b);
        _sqliteConfigBuilder.a(config.c);
        _sqliteConfigBuilder.a(_openCallback);
        final e.q.a.c.b _sqliteConfig = _sqliteConfigBuilder.a();
        // The returned helper is built from the configuration just assembled, which includes the
        // open callback.
        final e.q.a.c _helper = config.a.create(_sqliteConfig);
        return _helper;
    }

    // Builds the invalidation tracker over all tables
    @Override
    protected f0 d() {
        // Both maps are empty because no table is a shadow table and no views are declared.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // The ten names match the ten CREATE TABLE statements one for one. room_master_table is
        // left out. A new table has to be added here as well as to the create, drop and check
        // steps.
        return new f0(this, _shadowTablesMap, _viewTables, "t_common_airport","t_airport_product_limit","t_limo_airport","t_vvip_airport","t_country_phone","t_airport_product","t_retail_airport","t_spa_airport","t_lounge_airport","t_dining_airport");
    }

    // Type converters required by each DAO
    @Override
    protected Map<Class<?>, List<Class<?>>> i() {
        // The map is keyed by DAO interface, and each key maps to what its implementation lists as
        // its required converters. There is one entry per DAO, ten in all.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(CommonAirportDao.class, CommonAirportDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(AirportProductDao.class, AirportProductDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(AirportProductLimitDao.class, AirportProductLimitDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(LimoAirportDao.class, LimoAirportDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(VvipAirportDao.class, VvipAirportDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(SpaAirportDao.class, SpaAirportDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(DiningAirportDao.class, DiningAirportDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(LoungeAirportDao.class, LoungeAirportDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(RetailAirportDao.class, RetailAirportDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CountryPhoneDao.class, CountryPhoneDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public CommonAirportDao getCommonAirportDao() {
        // This is double-checked locking. Once the DAO exists, the first read returns it without
        // taking the lock. The second check, inside the lock on this, stops two threads from each
        // building an instance, so at most one exists per database.
        if (commonAirportDao != null) {
            return commonAirportDao;
        } else {
            synchronized(this) {
                if(commonAirportDao == null) {
                    commonAirportDao = new CommonAirportDaoImpl(this);
                }
                return commonAirportDao;
            }
        }
    }

    @Override
    public AirportProductDao getAirportProductDao() {
        // Same double-checked pattern as the getter above, for the airport product DAO.
        if (airportProductDao != null) {
            return airportProductDao;
        } else {
            synchronized(this) {
                if(airportProductDao == null) {
                    airportProductDao = new AirportProductDaoImpl(this);
                }
                return airportProductDao;
            }
        }
    }

    @Override
    public AirportProductLimitDao getAirportProductLimitDao() {
        // Same double-checked pattern, for the product limit DAO.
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

    @Override
    public LimoAirportDao getLimoAirportDao() {
        // Same double-checked pattern, for the limo airport DAO.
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
     * The getter's name differs from the interface it returns. The instance is kept in
     * countryPhoneDao, with the same double-checked pattern.
     */
    @Override
    public CountryPhoneDao getCountryListDao() {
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
     * The getter's name differs from the returned interface. The instance is kept in
     * retailAirportDao.
     */
    @Override
    public RetailAirportDao getRetailsAirportDao() {
        if (retailAirportDao != null) {
            return retailAirportDao;
        } else {
            synchronized(this) {
                if(retailAirportDao == null) {
                    retailAirportDao = new RetailAirportDaoImpl(this);
                }
                return retailAirportDao;
            }
        }
    }

    @Override
    public LoungeAirportDao getLoungeAirportDao() {
        // Same double-checked pattern, for the lounge airport DAO.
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

    @Override
    public SpaAirportDao getSpaAirportDao() {
        // Same double-checked pattern, for the spa airport DAO.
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

    @Override
    public DiningAirportDao getDiningAirportDao() {
        // Same double-checked pattern, for the dining airport DAO.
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

    @Override
    public VvipAirportDao getVvipAirportDao() {
        // Same double-checked pattern, for the vvip airport DAO.
        if (vvipAirportDao != null) {
            return vvipAirportDao;
        } else {
            synchronized(this) {
                if(vvipAirportDao == null) {
                    vvipAirportDao = new VvipAirportDaoImpl(this);
                }
                return vvipAirportDao;
            }
        }
    }
}
