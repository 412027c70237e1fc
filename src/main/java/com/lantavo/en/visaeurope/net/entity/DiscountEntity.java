/*
 * Response carrying a DragonCardEntity together with bar code and QR code strings, each paired
 * with an image string. It also holds a number, tips, a validity date kept as text, and a
 * goToMemberShip flag. Every accessor is a plain getter or setter with no checks.
 */
package com.lantavo.en.visaeurope.net.entity;

import dalvitra.lantavo.com.mvpmodel.entity.BaseResponseEntity;

public class DiscountEntity extends BaseResponseEntity {

	/**
	 * Nested card object that stays null until set.
	 */
	private DragonCardEntity dragonCard;
	private String barCode;
	private String barCodeImg;
	private String qrCode;
	private String qrCodeImg;
	private String number;
	private String tips;
	private String validityDate;
	/**
	 * Primitive boolean, so it is false unless set to true.
	 */
	private boolean goToMemberShip;

	public String getBarCode() {
		return barCode;
	}

	public String getBarCodeImg() {
		return barCodeImg;
	}

	public DragonCardEntity getDragonCard() {
		return dragonCard;
	}

	public String getNumber() {
		return number;
	}

	public String getQrCode() {
		return qrCode;
	}

	public String getQrCodeImg() {
		return qrCodeImg;
	}

	public String getTips() {
		return tips;
	}

	/**
	 * Returned as the raw string; nothing here parses it as a date or validates it.
	 */
	public String getValidityDate() {
		return validityDate;
	}

	public boolean isGoToMemberShip() {
		return goToMemberShip;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public void setBarCodeImg(String barCodeImg) {
		this.barCodeImg = barCodeImg;
	}

	public void setDragonCard(DragonCardEntity dragonCard) {
		this.dragonCard = dragonCard;
	}

	public void setGoToMemberShip(boolean goToMemberShip) {
		this.goToMemberShip = goToMemberShip;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}

	public void setQrCodeImg(String qrCodeImg) {
		this.qrCodeImg = qrCodeImg;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public void setValidityDate(String validityDate) {
		this.validityDate = validityDate;
	}
}
