/*
 * Holds one tab's drawable icon id, label text and numeric id, all changeable after construction.
 */
package com.lantavo.en.visaeurope.entity;

import androidx.annotation.DrawableRes;

public class TabItem {
	/**
	 * A drawable resource id from R.drawable, not a bitmap or a file path.
	 */
	private @DrawableRes int tabIcon;
	private String tabText;
	private int tabId;

	public TabItem(@DrawableRes int tabIcon, String tabText, int tabId) {
		this.tabIcon = tabIcon;
		this.tabText = tabText;
		this.tabId = tabId;
	}

	public @DrawableRes int getTabIcon() {
		return tabIcon;
	}

	public int getTabId() {
		return tabId;
	}

	public String getTabText() {
		return tabText;
	}

	public void setTabIcon(@DrawableRes int tabIcon) {
		this.tabIcon = tabIcon;
	}

	public void setTabId(int tabId) {
		this.tabId = tabId;
	}

	public void setTabText(String tabText) {
		this.tabText = tabText;
	}

}
