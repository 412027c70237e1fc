/*
 * Adds no fields to BaseResponseEntity; it only gives that response base a type of its own.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

public class FlightEntity extends BaseResponseEntity {
}
