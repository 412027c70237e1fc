/*
 * Room entity stored in table t_lounge_airport; it declares nothing beyond AirportEntity.
 */
package com.lantavo.en.visaeurope.net.entity;

import androidx.room.Entity;

@Entity(tableName = "t_lounge_airport")
public class LoungeAirportEntity extends AirportEntity {


}
