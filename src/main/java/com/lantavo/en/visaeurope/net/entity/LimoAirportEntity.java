/*
 * Room entity stored in table t_limo_airport; it declares nothing beyond AirportEntity.
 */
package com.lantavo.en.visaeurope.net.entity;

import androidx.room.Entity;

@Entity(tableName = "t_limo_airport")
public class LimoAirportEntity extends AirportEntity{


}
