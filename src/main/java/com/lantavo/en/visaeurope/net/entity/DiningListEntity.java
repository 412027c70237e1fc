/*
 * Response listing dining items, with a type and an sid string beside the list. Each DiningItem is
 * a Serializable row of string fields that overlaps DiningDetailEntity.DiningInfo. Two fields
 * differ from their counterparts there: the id is a String, not a long, and the flash discount
 * field is spelled flashdiscount in lower case.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

public class DiningListEntity extends BaseResponseEntity {

	/**
	 * The outer type is separate from each DiningItem's own type field, and nothing here copies
	 * one into the other.
	 */
	private String type;
	private String sid;
	private List<DiningItem> list;

	public List<DiningItem> getList() {
		return list;
	}

	public String getSid() {
		return sid;
	}

	public String getType() {
		return type;
	}

	public void setList(List<DiningItem> list) {
		this.list = list;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public static class DiningItem implements Serializable {

		/**
		 * Kept as a String, unlike the long id in DiningDetailEntity.DiningInfo.
		 */
		private String id;
		private String type;
		private String inspection;
		private String clazz;
		private String name;
		private String code;
		private String terminal;
		private String imgUrl;
		/**
		 * flashsupport, freesupport, freediscount, boardinggate and couponsupport start as empty
		 * strings, so their getters return "" instead of null until a setter passes null. The
		 * remaining strings, including flashdiscount and businesshours, start null.
		 */
		private String flashsupport = "";
		private String freesupport = "";
		private String freediscount = "";
		private String flashdiscount;
		private String boardinggate = "";
		private String businesshours;
		private String couponsupport = "";
		/**
		 * Defaults to the string "4", so an item with no star value set still reports "4" from
		 * getStar.
		 */
		private String star    = "4";
		/**
		 * Has no default, so getReviews returns null until it is set.
		 */
		private String reviews;

		public String getBoardinggate() {
			return boardinggate;
		}

		public String getBusinesshours() {
			return businesshours;
		}

		public String getClazz() {
			return clazz;
		}

		public String getCode() {
			return code;
		}

		public String getCouponsupport() {
			return couponsupport;
		}

		public String getFlashdiscount() {
			return flashdiscount;
		}

		public String getFlashsupport() {
			return flashsupport;
		}

		public String getFreediscount() {
			return freediscount;
		}

		public String getFreesupport() {
			return freesupport;
		}

		public String getId() {
			return id;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public String getInspection() {
			return inspection;
		}

		public String getName() {
			return name;
		}

		public String getReviews() {
			return reviews;
		}

		/**
		 * Returns a string, so any numeric rating use needs parsing by the caller.
		 */
		public String getStar() {
			return star;
		}

		public String getTerminal() {
			return terminal;
		}

		public String getType() {
			return type;
		}

		public void setBoardinggate(String boardinggate) {
			this.boardinggate = boardinggate;
		}

		public void setBusinesshours(String businesshours) {
			this.businesshours = businesshours;
		}

		public void setClazz(String clazz) {
			this.clazz = clazz;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public void setCouponsupport(String couponsupport) {
			this.couponsupport = couponsupport;
		}

		public void setFlashdiscount(String flashdiscount) {
			this.flashdiscount = flashdiscount;
		}

		public void setFlashsupport(String flashsupport) {
			this.flashsupport = flashsupport;
		}

		public void setFreediscount(String freediscount) {
			this.freediscount = freediscount;
		}

		public void setFreesupport(String freesupport) {
			this.freesupport = freesupport;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public void setInspection(String inspection) {
			this.inspection = inspection;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setReviews(String reviews) {
			this.reviews = reviews;
		}

		public void setStar(String star) {
			this.star = star;
		}

		public void setTerminal(String terminal) {
			this.terminal = terminal;
		}

		public void setType(String type) {
			this.type = type;
		}
	}
}
