/*
 * Response holding a note string and a two-level list. Each CityBean has a name, a code and its
 * own list of AreaBean entries, and each AreaBean has a name and a code. Both nested classes are
 * Serializable, so a city can be passed whole, with its areas, wherever Java serialization is
 * used.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

public class CityAreaEntity extends BaseResponseEntity {

	private String noteToUser;
	private List<CityBean> list;

	public List<CityBean> getList() {
		return list;
	}

	public String getNoteToUser() {
		return noteToUser;
	}

	public void setList(List<CityBean> list) {
		this.list = list;
	}

	public void setNoteToUser(String noteToUser) {
		this.noteToUser = noteToUser;
	}

	public static class CityBean implements Serializable{

		private String cityName;
		private String cityCode;
		private List<AreaBean> areaList;

		public String getCityName() {
			return cityName;
		}

		public String getCityCode() {
			return cityCode;
		}

		public List<AreaBean> getAreaList() {
			return areaList;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

		public void setCityCode(String cityCode) {
			this.cityCode = cityCode;
		}

		public void setAreaList(List<AreaBean> areaList) {
			this.areaList = areaList;
		}

		/**
		 * Returns only the city name, so anything that prints the bean shows just the name; a null
		 * name makes this return null.
		 */
		@Override
		public String toString() {
			return cityName;
		}

		public static class AreaBean implements Serializable{

			private String areaName;
			private String code;

			public String getAreaName() {
				return areaName;
			}

			public String getCode() {
				return code;
			}

			public void setAreaName(String areaName) {
				this.areaName = areaName;
			}

			public void setCode(String code) {
				this.code = code;
			}
		}
	}
}
