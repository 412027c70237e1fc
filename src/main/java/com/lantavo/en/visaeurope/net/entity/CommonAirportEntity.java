/*
 * Room entity that stores the fields inherited from AirportEntity in table t_common_airport.
 */
package com.lantavo.en.visaeurope.net.entity;

import androidx.room.Entity;

@Entity(tableName = "t_common_airport")
public class CommonAirportEntity extends AirportEntity {
}
