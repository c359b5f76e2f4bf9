/*
 * Plain bean for one invitation entry, filled by setters and read through getters. Every text or
 * number-like value, such as age, income and the creation and end times, is kept as a String
 * exactly as set. Any comparison or arithmetic therefore needs parsing by the caller, plus a null
 * check when the setter was never called.
 */
package com.solvetra.travelbaby.model;

/**
 * One man's trip invitation in the women's discovery list.
 */
public class DiscoveryGirlModle {

    /**
     * Age is a String, not a number, so sorting by it as text puts "9" after "10".
     */
    private String age;
    private String city;
    private String created;
    private String destination;
    private String headUrl;
    private String income;
    private String mode;
    private String monyType;
    private String nickName;
    private String province;
    private String uid;
    private String work;
    /**
     * endTime is a String like created, with no format check on set.
     */
    private String endTime;
    private String publicUid;
    /**
     * Both boolean flags read false until set, so an unset value cannot be told apart from an
     * explicit false.
     */
    private boolean gender;
    private boolean star;
    /**
     * Both status codes read 0 until set, the same as an explicit 0.
     */
    private int publicStatus;
    private int status;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMonyType() {
        return monyType;
    }

    public void setMonyType(String monyType) {
        this.monyType = monyType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPublicUid(String publicUid) {
        this.publicUid = publicUid;
    }

    public void setGender(boolean gender) {
        this.gender = gender;
    }

    public void setStar(boolean star) {
        this.star = star;
    }

    public void setPublicStatus(int publicStatus) {
        this.publicStatus = publicStatus;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
