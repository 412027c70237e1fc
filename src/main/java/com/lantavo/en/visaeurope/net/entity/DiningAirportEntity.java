/*
 * Room entity that stores the fields inherited from AirportEntity in table t_dining_airport.
 */
package com.lantavo.en.visaeurope.net.entity;

import androidx.room.Entity;

@Entity(tableName = "t_dining_airport")
public class DiningAirportEntity extends AirportEntity {
}
