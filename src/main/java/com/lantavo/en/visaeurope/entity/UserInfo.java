/*
 * Holds one user's account, login, contact and profile data as plain string fields with getters
 * and setters. It can be passed or stored through Java serialization, which writes every field,
 * password and sessionId included. Four fields (agentId, areaCode, realPhone, unReadNum) start as
 * an empty string, and every other object field starts as null. Nothing here checks or converts
 * values, so callers must parse numbers such as the unread count themselves.
 */
package com.lantavo.en.visaeurope.entity;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfo implements Serializable {

	// 用户id
	private String userId;
	// 用户名
	private String username;
	// 密码
	private String password;
	// 用户标记
	private String userType;
	// 头像
	private String head;
	// agent id
	private String agentId = "";
	// session
	private String sessionId;
	// 是否已登录
	private boolean islogin;
	// 是否显示我的账户
	private String showMyAccount;
	// 真实姓名
	private String realName;
	// 国家区号
	private String areaCode = "";
	// 真实电话
	private String realPhone = "";
	// 性别
	private String sex;
	// 电子邮件
	private String email;
	// 生日
	private String birthdate;
	// 其他电话
	private String otherphone;

	// 未读消息数
	private String unReadNum = "";

	// 贵宾厅
	private String lounge;
	// 餐饮
	private String restaurant;
	// SPA
	private String spa;

	private String dragoncode;
	// 姓
	private String lastName;
	// 名
	private String firstName;
	// 电话号码
	private String mobilePhone;
	// 支付公钥
	private String paymentPubKey;

	/**
	 * Returns "" for a fresh object, not null, because of the field's default.
	 */
	public String getAgentId() {
		return agentId;
	}

	/**
	 * Like agentId, this starts as "", so a new object yields an empty area code rather than null.
	 */
	public String getAreaCode() {
		return areaCode;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public String getDragoncode() {
		return dragoncode;
	}

	public String getEmail() {
		return email;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getHead() {
		return head;
	}

	public String getLastName() {
		return lastName;
	}

	public String getLounge() {
		return lounge;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getOtherphone() {
		return otherphone;
	}

	/**
	 * Returns the stored password exactly as it was set; nothing here encodes it.
	 */
	public String getPassword() {
		return password;
	}

	public String getPaymentPubKey() {
		return paymentPubKey;
	}

	public String getRealName() {
		return realName;
	}

	/**
	 * Starts as "", so a new object yields an empty phone string rather than null.
	 */
	public String getRealPhone() {
		return realPhone;
	}

	public String getRestaurant() {
		return restaurant;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getSex() {
		return sex;
	}

	public String getShowMyAccount() {
		return showMyAccount;
	}

	public String getSpa() {
		return spa;
	}

	/**
	 * The count is kept as text, so "3" must be parsed by the caller, and a new object gives "",
	 * which does not parse as a number.
	 */
	public String getUnReadNum() {
		return unReadNum;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserType() {
		return userType;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * Setters accept null too, so setAgentId(null) replaces the "" default and getAgentId then
	 * returns null.
	 */
	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

	public void setDragoncode(String dragoncode) {
		this.dragoncode = dragoncode;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setLounge(String lounge) {
		this.lounge = lounge;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public void setOtherphone(String otherphone) {
		this.otherphone = otherphone;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPaymentPubKey(String paymentPubKey) {
		this.paymentPubKey = paymentPubKey;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setRealPhone(String realPhone) {
		this.realPhone = realPhone;
	}

	public void setRestaurant(String restaurant) {
		this.restaurant = restaurant;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setShowMyAccount(String showMyAccount) {
		this.showMyAccount = showMyAccount;
	}

	public void setSpa(String spa) {
		this.spa = spa;
	}

	/**
	 * Passing null here likewise replaces the "" default, so later reads of the unread count get
	 * null.
	 */
	public void setUnReadNum(String unReadNum) {
		this.unReadNum = unReadNum;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
