/*
 * Room database declaring ten entity classes at schema version 1 and exposing ten DAO getters.
 * Room generates the implementing subclass, and callers get a DAO from an instance of it before
 * running any query.
 */
package com.lantavo.en.visaeurope.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.lantavo.en.visaeurope.net.entity.AirportProductLimitEntity;
import com.lantavo.en.visaeurope.net.entity.CommonAirportEntity;
import com.lantavo.en.visaeurope.net.entity.CountryListEntity;
import com.lantavo.en.visaeurope.net.entity.DiningAirportEntity;
import com.lantavo.en.visaeurope.net.entity.HomeIndexEntity;
import com.lantavo.en.visaeurope.net.entity.LimoAirportEntity;
import com.lantavo.en.visaeurope.net.entity.LoungeAirportEntity;
import com.lantavo.en.visaeurope.net.entity.RetailsAirportEntity;
import com.lantavo.en.visaeurope.net.entity.SpaAirportEntity;
import com.lantavo.en.visaeurope.net.entity.VvipAirportEntity;

/**
 * Each class listed here becomes a table. Adding one or changing its columns changes the schema,
 * which Room checks against the version number, so such changes need the version raised together
 * with a migration.
 */
@Database(entities = {
        CommonAirportEntity.class,
        AirportProductLimitEntity.class,
        LimoAirportEntity.class,
        VvipAirportEntity.class,
        CountryListEntity.CountryItem.class,
        HomeIndexEntity.InnerData.class,
        RetailsAirportEntity.class,
        SpaAirportEntity.class,
        LoungeAirportEntity.class,
        DiningAirportEntity.class
}, version = 1)
public abstract class DpDatabase extends RoomDatabase {

    public abstract CommonAirportDao getCommonAirportDao();

    // Returns the DAO whose rows are stored as HomeIndexEntity.InnerData in t_airport_product.
    public abstract AirportProductDao getAirportProductDao();

    public abstract AirportProductLimitDao getAirportProductLimitDao();

    public abstract CountryPhoneDao getCountryPhoneDao();

    public abstract DiningAirportDao getDiningAirportDao();

    public abstract LimoAirportDao getLimoAirportDao();

    public abstract LoungeAirportDao getLoungeAirportDao();

    public abstract RetailAirportDao getRetailAirportDao();

    public abstract SpaAirportDao getSpaAirportDao();

    public abstract VvipAirportDao getVvipAirportDao();
}
