/*
 * Response holding a state string and a map from string keys to lists of CountryItem, kept in
 * insertion order by LinkedHashMap. This CountryItem is a separate nested class from
 * CountryListEntity.CountryItem and has no Room annotations, position or language.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class CountryRegisterListEntity extends BaseResponseEntity {

	private LinkedHashMap<String, List<CountryItem>> list;
	private String state;

	public LinkedHashMap<String, List<CountryItem>> getList() {
		return list;
	}

	@Override
	public String getState() {
		return state;
	}

	public void setList(LinkedHashMap<String, List<CountryItem>> list) {
		this.list = list;
	}

	@Override
	public void setState(String state) {
		this.state = state;
	}

	public static class CountryItem implements Serializable{

		private int id;

		/**
		 * name, firstWord and telabbr start as empty strings, so their getters return "" rather
		 * than null unless a setter passes null.
		 */
		private String  name = "";
		private String  firstWord = "";

		public String getFirstWord() {
			return firstWord;
		}

		private String telabbr = "";

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getTelabbr() {
			return telabbr;
		}

		public void setFirstWord(String firstWord) {
			this.firstWord = firstWord;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setTelabbr(String telabbr) {
			this.telabbr = telabbr;
		}
	}
}
