/*
 * Opens an SQLCipher-encrypted SQLite database through a version-5 SQLiteOpenHelper and shares one
 * connection among callers with a reference count. open() increments the count, creates the helper
 * on first use and reopens the database if it was closed. Each open() must be matched by one
 * close(), which decrements the count and closes the connection only when it reaches 0.
 * replaceRows shows this pairing around a delete-then-insert transaction, and DatabaseHelper
 * creates the tables or upgrades them step by step.
 */
package com.lantavo.en.visaeurope.db;

import android.content.ContentValues;
import android.content.Context;

import com.lantavo.en.visaeurope.config.Constants;
import com.lantavo.dalvitra.utils.Logger;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.storage.MmkvManager;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DatabaseManager {

    private static DatabaseManager instance;
    private DatabaseHelper helper;
    private SQLiteDatabase database;
    /**
     * Counts open() calls not yet matched by close(). For example, two callers open (count 2); the
     * first close leaves 1 and the connection open, and the second reaches 0 and closes it.
     */
    private AtomicInteger openCount = new AtomicInteger(); // 创建计数器对象
    private Context context;

    public DatabaseManager(Context context) {
        this.context = context;
    }

    // 为了防止多线程的问题这里给方法加同步锁
    public synchronized static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context stops the singleton from holding on to a short-lived
            // Activity.
            instance = new DatabaseManager(context.getApplicationContext());
        }
        return instance;
    }

    private synchronized void openDatabase() {
        if (helper == null) {
            // SQLCipher's native libraries must be loaded before the first open.
            SQLiteDatabase.loadLibs(context);
            // Version 5 drives onCreate for a new file and onUpgrade for an older one; raising it
            // needs matching changes in both.
            helper = new DatabaseHelper(context, Constants.dbName, null, 5);
            // The value of MmkvManager.getIdentifier() is the passphrase, and open() passes the
            // same value when it reopens.
            database = helper.getWritableDatabase(MmkvManager.getIdentifier());
        }
    }

    public void close() {
        synchronized (this) {
            Logger.logWarn("DBUtil", "try to close db, current count : " + openCount);
            // The decrement comes before the test, so only the call that brings the count to 0
            // closes the connection.
            if (openCount.decrementAndGet() == 0) {
                if (database.isOpen()) {
                    Logger.logWarn("DBUtil", "really close the db...");
                    database.close();
                }
            }
        }

    }

    public synchronized SQLiteDatabase open() {
        try {
            // The count is raised before opening, so a call that fails to open still needs its
            // close().
            openCount.incrementAndGet();
            Logger.logWarn("DBUtil", "try to open db, current count : " + openCount);
            openDatabase();
            // Once the count has hit 0 the helper exists but the connection is closed, so a later
            // open() reopens it here.
            if (database == null || !database.isOpen()) {
                database = helper.getWritableDatabase(MmkvManager.getIdentifier());
            }
            return database;
        } catch (Exception e) {
            e.printStackTrace();
            return database;
        }
    }

    /**
     * Replaces the rows of a table that the where clause selects with the given rows, in one
     * transaction; a failure leaves the old rows.
     */
    public static void replaceRows(Context context, String table, String where, String[] whereArgs, List<ContentValues> rows) {
        // This open() is paired with the close() in the finally below.
        SQLiteDatabase db = getInstance(context).open();
        db.beginTransaction();
        try {
            // A null where clause deletes every row of the table, as SQLiteDatabase.delete does.
            db.delete(table, where, whereArgs);
            for (ContentValues row : rows) {
                db.insert(table, null, row);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The caller receives no exception; the failure is only printed.
            e.printStackTrace();
        } finally {
            db.endTransaction();
            getInstance(context).close();
        }
    }

    private class DatabaseHelper extends SQLiteOpenHelper {
        private DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Builds the full version-5 schema at once, so a fresh file runs none of the onUpgrade
            // steps.
            Logger.logWarn("DBUtil", "OnCreat");
            db.execSQL("CREATE TABLE airport2 (id TEXT,lang TEXT,name TEXT,iataCode TEXT,cityName TEXT,cityId TEXT,countryName TEXT,countryid TEXT,type TEXT)");
            db.execSQL("CREATE TABLE user (alldata TEXT, islogin TEXT)");
            db.execSQL("CREATE TABLE airport_allow (lang TEXT,data TEXT)");
            db.execSQL("CREATE TABLE product (id TEXT,businesshours TEXT,reviews TEXT,terminal TEXT,name TEXT,star TEXT,code TEXT,boardinggate TEXT,type TEXT,inspection TEXT,producttype TEXT,imgUrl TEXT,lang TEXT,flashdiscount TEXT,flashsupport TEXT,freesupport TEXT,freediscount TEXT,couponsupport TEXT,airportid TEXT)");
            db.execSQL("CREATE TABLE gate (name TEXT,lang TEXT)");
            db.execSQL("CREATE TABLE airport_limousine (lang TEXT,id TEXT,name TEXT,code TEXT,countryName TEXT,airportCode TEXT,iataCode TEXT,initial TEXT,cityName TEXT,abroad TEXT,type TEXT,cityId TEXT,countryid TEXT,cityCode TEXT,timeZone TEXT,longitude TEXT,latitude TEXT,iso2 TEXT)");
            db.execSQL("CREATE TABLE country_phone (lang TEXT,id TEXT,name TEXT,firstWord TEXT,telabbr TEXT)");
            db.execSQL("CREATE TABLE airport_spa (lang TEXT,id TEXT,name TEXT,countryName TEXT,airportCode TEXT,cityName TEXT,abroad TEXT,type TEXT,cityId TEXT,iataCode TEXT,countryid TEXT,cityCode TEXT,longitude TEXT,latitude TEXT)");
            db.execSQL("CREATE TABLE airport_retails (lang TEXT,id TEXT,name TEXT,code TEXT,countryName TEXT,airportCode TEXT,iataCode TEXT,initial TEXT,cityName TEXT,abroad TEXT,type TEXT,cityId TEXT,countryid TEXT,cityCode TEXT,timeZone TEXT,longitude TEXT,latitude TEXT,iso2 TEXT)");
            db.execSQL("CREATE TABLE lounge_airport (id TEXT,lang TEXT,name TEXT,iataCode TEXT,cityName TEXT,cityId TEXT,countryName TEXT,countryid TEXT,type TEXT)");
            db.execSQL("CREATE TABLE dining_airport (id TEXT,lang TEXT,name TEXT,iataCode TEXT,cityName TEXT,cityId TEXT,countryName TEXT,countryid TEXT,type TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The steps are cumulative and run in order. An upgrade from version 2 skips the iso2
            // step, then creates airport_spa, airport_retails, lounge_airport and dining_airport
            // and adds product.airportid.
            if (oldVersion <= 1) {  //添加 iso2
                db.execSQL("ALTER TABLE airport_limousine add iso2 TEXT");
            }
            if (oldVersion < 3) {    //添加 spa表
                String sql = "CREATE TABLE airport_spa (lang TEXT,id TEXT,name TEXT,countryName TEXT,airportCode TEXT,cityName TEXT,abroad TEXT,type TEXT,cityId TEXT,iataCode TEXT,countryid TEXT,cityCode TEXT,longitude TEXT,latitude TEXT)";
                db.execSQL(sql);
            }
            if (oldVersion < 4) {    //添加 retails 表
                String sql = "CREATE TABLE airport_retails (lang TEXT,id TEXT,name TEXT,code TEXT,countryName TEXT,airportCode TEXT,iataCode TEXT,initial TEXT,cityName TEXT,abroad TEXT,type TEXT,cityId TEXT,countryid TEXT,cityCode TEXT,timeZone TEXT,longitude TEXT,latitude TEXT,iso2 TEXT)";
                db.execSQL(sql);
            }
            if (oldVersion < 5) {    //添加 lounge_airport、dining_airport表、product表添加airportid字段
                db.execSQL("ALTER TABLE product add airportid TEXT");
                String sql = "CREATE TABLE lounge_airport (id TEXT,lang TEXT,name TEXT,iataCode TEXT,cityName TEXT,cityId TEXT,countryName TEXT,countryid TEXT,type TEXT)";
                db.execSQL(sql);
                sql = "CREATE TABLE dining_airport (id TEXT,lang TEXT,name TEXT,iataCode TEXT,cityName TEXT,cityId TEXT,countryName TEXT,countryid TEXT,type TEXT)";
                db.execSQL(sql);
            }
        }

    }
}
