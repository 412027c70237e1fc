/*
 * Builds one Room DpDatabase file named "dp_database" on first use, encrypted through SQLCipher's
 * SupportFactory with a passphrase read from a string resource. Its DAOs are handed out by static
 * accessors. init must be called with the Application before the first accessor, or creation
 * throws IllegalStateException. Each accessor goes through the synchronized createDatabase, which
 * builds the database once and returns that instance afterwards.
 */
package com.lantavo.en.visaeurope.db;

import android.app.Application;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.lantavo.en.visaeurope.R;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SupportFactory;

public class DatabaseProvider {

    private DpDatabase database;
    /**
     * Created eagerly so getInstance needs no lock; the Room database inside is still built on
     * first use.
     */
    private static final DatabaseProvider INSTANCE = new DatabaseProvider();

    private Application application;
    private DatabaseProvider() {
        // Do nothing
    }

    /**
     * Only stores the Application; once the database exists, a later init does not change it.
     */
    public void init(Application app){
        this.application = app;
    }

    public static DatabaseProvider getInstance() {
        return INSTANCE;
    }
    public static CommonAirportDao getCommonAirportDao() {
        return getDatabase().getCommonAirportDao();
    }

    public static AirportProductDao getAirportProductDao(){
        return getDatabase().getAirportProductDao();
    }

    public static AirportProductLimitDao getAirportProductLimitDao(){
        return getDatabase().getAirportProductLimitDao();
    }

    public static CountryPhoneDao getCountryPhoneDao(){
        return getDatabase().getCountryPhoneDao();
    }

    public static DiningAirportDao getDiningAirportDao(){
        return getDatabase().getDiningAirportDao();
    }

    public static LimoAirportDao getLimoAirportDao(){
        return getDatabase().getLimoAirportDao();
    }

    public static LoungeAirportDao getLoungeAirportDao(){
        return getDatabase().getLoungeAirportDao();
    }

    public static RetailAirportDao getRetailAirportDao(){
        return getDatabase().getRetailAirportDao();
    }

    public static SpaAirportDao getSpaAirportDao(){
        return getDatabase().getSpaAirportDao();
    }

    public static VvipAirportDao getVvipAirportDao(){
        return getDatabase().getVvipAirportDao();
    }

    /**
     * Every call takes the createDatabase lock, even after the first build.
     */
    public static  DpDatabase getDatabase(){
        return getInstance().createDatabase();
    }

    private synchronized DpDatabase createDatabase(){
        if (database == null){
            if (application == null) {
                throw new IllegalStateException("init method should be called first");
            }

            SQLiteDatabase.loadLibs(application);
            String dbKey = application.getString(R.string.project_db_key);

            // Converts the resource string into the key bytes SupportFactory expects.
            byte[] keyBytes = SQLiteDatabase.getBytes(dbKey.toCharArray());
            final SupportFactory supportFactory = new SupportFactory(keyBytes);

            RoomDatabase.Builder<DpDatabase> builder = Room.databaseBuilder(application, DpDatabase.class, "dp_database");
            // 设置数据库秘钥
            builder.openHelperFactory(supportFactory);
            // Lets DAO calls run on the main thread, where Room otherwise throws.
            builder.allowMainThreadQueries();
            database = (DpDatabase) builder.build();
        }

        return database;
    }
}
