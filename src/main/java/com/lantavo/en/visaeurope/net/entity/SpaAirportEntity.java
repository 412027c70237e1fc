package com.lantavo.en.visaeurope.net.entity;

import androidx.room.Entity;

/**
 * Same fields as AirportEntity, kept in its own Room table, t_spa_airport.
 */
@Entity(tableName = "t_spa_airport")
public class SpaAirportEntity extends AirportEntity {
}
