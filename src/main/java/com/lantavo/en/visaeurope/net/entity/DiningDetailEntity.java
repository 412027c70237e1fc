/*
 * Response for one dining item: a currentTime long plus a DiningInfo detail. DiningInfo is a flat
 * Serializable record, mostly string fields, plus an int adtype, a long id, an image URL and a
 * list of ImageInfo. Each ImageInfo pairs an int category with a URL. Because nearly every value
 * is a string, reading any of them as a number or a flag is left to the caller.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.List;

public class DiningDetailEntity extends BaseResponseEntity {

	/**
	 * Held on the response, not inside the Serializable DiningInfo, so serializing a DiningInfo
	 * does not carry it. It is 0 until set.
	 */
	private long currentTime;
	private DiningInfo     detail;

	public long getCurrentTime() {
		return currentTime;
	}

	public DiningInfo getDetail() {
		return detail;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}

	public void setDetail(DiningInfo detail) {
		this.detail = detail;
	}

	/**
	 * Every field has a plain getter and setter with no checks. The setters accept null, which can
	 * also overwrite the "0" defaults on flashSale, freeoffer and mealCoupon.
	 */
	public static class DiningInfo implements Serializable {

		/**
		 * Declared long here, while DiningListEntity.DiningItem keeps its id as a String, so
		 * moving an id between the two needs a conversion.
		 */
		private long id;
		private String boardinggate;
		private String businesshours;
		private String city;
		private String clazz;
		private String code;
		private String couponsupport;
		private String discount;
		private String discountNote;
		/**
		 * discount, discountNote and discountNum are separate strings; nothing here ties them
		 * together or checks that discountNum parses as a number.
		 */
		private String discountNum;
		private String flashDiscount;
		private String flashId;
		/**
		 * Starts as the string "0" rather than null, as do freeoffer and mealCoupon, so calling
		 * getFlashSale().equals(...) on a fresh instance does not throw. The other flag-like
		 * strings, such as flashsupport and freesupport, start null.
		 */
		private String flashSale = "0";
		private String flashsupport;
		private String freediscount;
		private String freeoffer     = "0";
		private String freesupport;
		private String inspection;
		private String location;
		private String mealCoupon    = "0";
		private String name;
		private String overview;
		private String region;
		private String remark;
		private String rule;
		private String tel;
		private String terminal;
		private String type;
		private String voucher;
		private String voucherNote;
		/**
		 * Null until set, with no empty list supplied by default, so code that iterates it must
		 * check for null.
		 */
		private List<ImageInfo> imagesList;
		/**
		 * Primitive int, so it reads 0 when never set and cannot distinguish a missing value from
		 * zero.
		 */
		private int adtype;
		/**
		 * A single image URL kept apart from imagesList; neither value is derived from the other
		 * here.
		 */
		private String imgUrl;

		public int getAdtype() {
			return adtype;
		}

		public String getBoardinggate() {
			return boardinggate;
		}

		public String getBusinesshours() {
			return businesshours;
		}

		public String getCity() {
			return city;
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

		public String getDiscount() {
			return discount;
		}

		public String getDiscountNote() {
			return discountNote;
		}

		public String getDiscountNum() {
			return discountNum;
		}

		public String getFlashDiscount() {
			return flashDiscount;
		}

		public String getFlashId() {
			return flashId;
		}

		public String getFlashSale() {
			return flashSale;
		}

		public String getFlashsupport() {
			return flashsupport;
		}

		public String getFreediscount() {
			return freediscount;
		}

		public String getFreeoffer() {
			return freeoffer;
		}

		public String getFreesupport() {
			return freesupport;
		}

		/**
		 * Returns the primitive long, so an unset id reads as 0.
		 */
		public long getId() {
			return id;
		}

		public List<ImageInfo> getImagesList() {
			return imagesList;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public String getInspection() {
			return inspection;
		}

		public String getLocation() {
			return location;
		}

		/**
		 * Returns "0" on a fresh instance unless setMealCoupon has replaced it.
		 */
		public String getMealCoupon() {
			return mealCoupon;
		}

		public String getName() {
			return name;
		}

		public String getOverview() {
			return overview;
		}

		public String getRegion() {
			return region;
		}

		public String getRemark() {
			return remark;
		}

		public String getRule() {
			return rule;
		}

		public String getTel() {
			return tel;
		}

		public String getTerminal() {
			return terminal;
		}

		public String getType() {
			return type;
		}

		public String getVoucher() {
			return voucher;
		}

		public String getVoucherNote() {
			return voucherNote;
		}

		public void setAdtype(int adtype) {
			this.adtype = adtype;
		}

		public void setBoardinggate(String boardinggate) {
			this.boardinggate = boardinggate;
		}

		public void setBusinesshours(String businesshours) {
			this.businesshours = businesshours;
		}

		public void setCity(String city) {
			this.city = city;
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

		public void setDiscount(String discount) {
			this.discount = discount;
		}

		public void setDiscountNote(String discountNote) {
			this.discountNote = discountNote;
		}

		public void setDiscountNum(String discountNum) {
			this.discountNum = discountNum;
		}

		public void setFlashDiscount(String flashDiscount) {
			this.flashDiscount = flashDiscount;
		}

		public void setFlashId(String flashId) {
			this.flashId = flashId;
		}

		public void setFlashSale(String flashSale) {
			this.flashSale = flashSale;
		}

		public void setFlashsupport(String flashsupport) {
			this.flashsupport = flashsupport;
		}

		public void setFreediscount(String freediscount) {
			this.freediscount = freediscount;
		}

		public void setFreeoffer(String freeoffer) {
			this.freeoffer = freeoffer;
		}

		public void setFreesupport(String freesupport) {
			this.freesupport = freesupport;
		}

		public void setId(long id) {
			this.id = id;
		}

		public void setImagesList(List<ImageInfo> imagesList) {
			this.imagesList = imagesList;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public void setInspection(String inspection) {
			this.inspection = inspection;
		}

		public void setLocation(String location) {
			this.location = location;
		}

		public void setMealCoupon(String mealCoupon) {
			this.mealCoupon = mealCoupon;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setOverview(String overview) {
			this.overview = overview;
		}

		public void setRegion(String region) {
			this.region = region;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public void setRule(String rule) {
			this.rule = rule;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public void setTerminal(String terminal) {
			this.terminal = terminal;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setVoucher(String voucher) {
			this.voucher = voucher;
		}

		public void setVoucherNote(String voucherNote) {
			this.voucherNote = voucherNote;
		}
	}

	/**
	 * Nested directly in DiningDetailEntity, not in DiningInfo, so it is referenced as
	 * DiningDetailEntity.ImageInfo. It must be Serializable for DiningInfo's imagesList to
	 * serialize along with it.
	 */
	public static class ImageInfo implements Serializable {

		/**
		 * Int category that is 0 when unset; nothing here interprets its value.
		 */
		private int category;
		private String url;

		public int getCategory() {
			return category;
		}

		public String getUrl() {
			return url;
		}

		public void setCategory(int category) {
			this.category = category;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
