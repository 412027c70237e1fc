/*
 * Room entity stored in table t_vvip_airport, inheriting all AirportEntity fields.
 */
package com.lantavo.en.visaeurope.net.entity;

import androidx.room.Entity;

@Entity(tableName = "t_vvip_airport")
public class VvipAirportEntity extends AirportEntity {
}
