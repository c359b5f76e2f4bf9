/*
 * Plain data holder for one entry shown on a home page, made of String fields and Boolean flags
 * that are set and read through accessors with no logic of their own. Callers outside this class
 * build and fill instances, and nothing here validates a field or gives it a default.
 */
package com.solvetra.travelbaby.model;

public class HomePageGirlItem {

	/**
	 * Every field starts null, Strings included, because none has an initialiser or a constructor
	 * assignment.
	 */
	private String headUrl;
	private String work;
	private String mode;
	private String time;
	private String userPlace;
	private String status;
	private String level;
	private String income;
	/**
	 * A Boolean wrapper, not a boolean: an unset flag is null, and unboxing it in an if or with !
	 * throws NullPointerException.
	 */
	private Boolean isVideoAuthentication;
	private String picNum;
	private String name;
	private String ageHigh;
	private String goPlace;
	private String payText;
	private String nowPlace;
	/**
	 * uid and tid are independent strings; nothing in this class links them.
	 */
	private String uid;

	/**
	 * IsOpenPhone, IsPreviewPhone and IsTalk begin with a capital letter, so their setters assign
	 * without this. and their getter names repeat the Is prefix.
	 */
	private Boolean IsOpenPhone;

	/**
	 * This accessor for IsPreviewPhone sits above the field's declaration, which Java allows
	 * inside a method body.
	 */
	public Boolean getIsPreviewPhone() {
		return IsPreviewPhone;
	}

	public void setIsPreviewPhone(Boolean isPreviewPhone) {
		IsPreviewPhone = isPreviewPhone;
	}

	private Boolean IsPreviewPhone;
	private Boolean isStar;

	public Boolean getIsStar() {
		return isStar;
	}
	public void setIsStar(Boolean isStar) {
		this.isStar = isStar;
	}
	private Boolean IsTalk;
	private String tid;
	private Boolean isJoin;
	public String getHeadUrl() {
		return headUrl;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	public String getWork() {
		return work;
	}
	public void setWork(String work) {
		this.work = work;
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getUserPlace() {
		return userPlace;
	}
	public void setUserPlace(String userPlace) {
		this.userPlace = userPlace;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getIncome() {
		return income;
	}
	public void setIncome(String income) {
		this.income = income;
	}
	public Boolean getIsVideoAuthentication() {
		return isVideoAuthentication;
	}
	public void setIsVideoAuthentication(Boolean isVideoAuthentication) {
		this.isVideoAuthentication = isVideoAuthentication;
	}
	public String getPicNum() {
		return picNum;
	}
	public void setPicNum(String picNum) {
		this.picNum = picNum;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAgeHigh() {
		return ageHigh;
	}
	public void setAgeHigh(String ageHigh) {
		this.ageHigh = ageHigh;
	}
	public String getGoPlace() {
		return goPlace;
	}
	public void setGoPlace(String goPlace) {
		this.goPlace = goPlace;
	}
	public String getPayText() {
		return payText;
	}
	public void setPayText(String payText) {
		this.payText = payText;
	}
	public String getNowPlace() {
		return nowPlace;
	}
	public void setNowPlace(String nowPlace) {
		this.nowPlace = nowPlace;
	}
	
	public Boolean getIsOpenPhone() {
		return IsOpenPhone;
	}
	
	public void setIsOpenPhone(Boolean isOpenPhone) {
		IsOpenPhone = isOpenPhone;
	}
	
	public Boolean getIsTalk() {
		return IsTalk;
	}
	
	public void setIsTalk(Boolean isTalk) {
		IsTalk = isTalk;
	}
	
	public String getTid() {
		return tid;
	}
	
	public void setTid(String tid) {
		this.tid = tid;
	}
	
	public String getUid() {
		return uid;
	}
	
	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * picUrl is separate from headUrl; each is set on its own and neither is derived from the
	 * other.
	 */
	private String picUrl;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public Boolean getIsJoin() {
		return isJoin;
	}

	public void setIsJoin(Boolean isJoin) {
		this.isJoin = isJoin;
	}

	/**
	 * Prints only picUrl, isJoin, IsPreviewPhone and isStar, so log output leaves out every other
	 * field; a null value prints as the text null.
	 */
	@Override
	public String toString() {
		return "HomePageGirlItem{" +
				"picUrl='" + picUrl + '\'' +
				", isJoin=" + isJoin +
				", IsPreviewPhone=" + IsPreviewPhone +
				", isStar=" + isStar +
				'}';
	}
}
