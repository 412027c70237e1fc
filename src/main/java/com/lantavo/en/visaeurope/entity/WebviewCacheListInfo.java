/*
 * Carries a webview cache listing: a string-to-string map, a state string and an updated string.
 * The map can only be serialized with the object if its own implementation is serializable.
 */
package com.lantavo.en.visaeurope.entity;

import java.io.Serializable;
import java.util.Map;

public class WebviewCacheListInfo implements Serializable {

	private Map<String, String> cacheList;

	private String state;

	private String updated;

	/**
	 * Returns the same map the setter received, so a change made through it shows up in this
	 * object.
	 */
	public Map<String, String> getCacheList() {
		return cacheList;
	}

	public String getState() {
		return state;
	}

	public String getUpdated() {
		return updated;
	}

	/**
	 * Keeps the map given, not a copy.
	 */
	public void setCacheList(Map<String, String> cacheList) {
		this.cacheList = cacheList;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setUpdated(String updated) {
		this.updated = updated;
	}

}
