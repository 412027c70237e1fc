/*
 * Room queries for t_airport_product_limit, each scoped by language and agentIdentity: the lookup
 * returns one matching entity or null when none exists, and the delete reports how many rows it
 * removed.
 */
package com.lantavo.en.visaeurope.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lantavo.en.visaeurope.net.entity.AirportProductLimitEntity;

@Dao
public interface AirportProductLimitDao {

    @Query("SELECT * FROM t_airport_product_limit WHERE language= :lang AND agentIdentity = :agentIdentity")
    AirportProductLimitEntity findByLanguageAndAgentIdentity(String lang, String agentIdentity);

    @Query("DELETE FROM t_airport_product_limit WHERE language = :lang AND agentIdentity = :agentIdentity")
    int deleteByLanguageAndAgentIdentity(String lang, String agentIdentity);

    /**
     * A conflicting existing row is replaced instead of the insert failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AirportProductLimitEntity entity);
}
