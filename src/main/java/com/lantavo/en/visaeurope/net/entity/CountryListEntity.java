/*
 * Response with a state string and a list of CountryItem, where CountryItem is also the Room
 * entity for table t_country_phone. Each item holds an int id as primary key, a name, a first
 * word, a telabbr string, a position that defaults to 0, and a language taken from ApiUrls when
 * the item is built.
 */
package com.lantavo.en.visaeurope.net.entity;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.lantavo.en.visaeurope.config.ApiUrls;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

public class CountryListEntity extends BaseResponseEntity {

	private List<CountryItem> list;
	private String state;

	public List<CountryItem> getList() {
		return list;
	}

	@Override
	public String getState() {
		return state;
	}

	public void setList(List<CountryItem> list) {
		this.list = list;
	}

	@Override
	public void setState(String state) {
		this.state = state;
	}

	@Entity(tableName = "t_country_phone")
	public static class CountryItem implements Serializable {

		@PrimaryKey
		private int id;
		private String name;
		private String firstWord;
		private String telabbr;
		private int position = 0;
		/**
		 * Evaluated once per instance at construction, so an item keeps the language current when
		 * it was built unless setLanguage is called.
		 */
		private String language = ApiUrls.getLanguage();

		public CountryItem() {
		}

		@Ignore
		public CountryItem(int id, String name, String firstWord, String telabbr) {
			super();
			this.id = id;
			this.name = name;
			this.firstWord = firstWord;
			this.telabbr = telabbr;
		}

		public String getFirstWord() {
			return firstWord;
		}

		public int getId() {
			return id;
		}

		public String getLanguage() {
			return language;
		}

		public String getName() {
			return name;
		}

		public int getPosition() {
			return position;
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

		public void setLanguage(String language) {
			this.language = language;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public void setTelabbr(String telabbr) {
			this.telabbr = telabbr;
		}

		@Override
		public String toString() {
			return name;
		}
	}
}
