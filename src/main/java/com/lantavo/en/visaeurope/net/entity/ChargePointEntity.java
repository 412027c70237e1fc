/*
 * Response carrying an order number and an actual amount. The amount starts at -1, so it stays -1
 * whenever nothing sets it.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

public class ChargePointEntity extends BaseResponseEntity {
	private double actualAmount = -1;
	private String orderNo;

	public double getActualAmount() {
		return actualAmount;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setActualAmount(double actualAmount) {
		this.actualAmount = actualAmount;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
}
