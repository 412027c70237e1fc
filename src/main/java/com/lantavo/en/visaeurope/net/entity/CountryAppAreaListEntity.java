/*
 * Response holding a string-to-string map and a state string, overriding the base class's data and
 * state accessors with its own fields. The LinkedHashMap keeps keys in insertion order.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.util.LinkedHashMap;

public class CountryAppAreaListEntity extends BaseResponseEntity {

	private LinkedHashMap<String, String> data;
	private String state;

	@Override
	public LinkedHashMap<String, String> getData() {
		return data;
	}

	@Override
	public String getState() {
		return state;
	}

	public void setData(LinkedHashMap<String, String> data) {
		this.data = data;
	}

	@Override
	public void setState(String state) {
		this.state = state;
	}
}
