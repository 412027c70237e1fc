/*
 * A Room table, t_airport_product_limit, that stores one opaque data string per row, tagged with
 * an agent identity and a language.
 */
package com.lantavo.en.visaeurope.net.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "t_airport_product_limit")
public class AirportProductLimitEntity {

    /**
     * With autoGenerate, Room assigns the id on insert when it is left at 0.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;

    private String agentIdentity = "guest";

    private String language;

    /**
     * The data is kept as a single text column, and this class never parses it.
     */
    private String data;

    public String getAgentIdentity() {
        return agentIdentity;
    }

    public String getData() {
        return data;
    }

    public long getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public void setAgentIdentity(String agentIdentity) {
        this.agentIdentity = agentIdentity;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
