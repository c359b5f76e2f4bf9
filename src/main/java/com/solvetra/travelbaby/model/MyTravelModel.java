/*
 * Flat holder for one trip sign-up row. It combines trip fields such as goPlace, travelModel and
 * time with profile fields such as age, high, income and work, plus two user ids, uid and toUid.
 * Every value is a private field reached through plain accessors, and nothing is computed, checked
 * or converted.
 */
package com.solvetra.travelbaby.model;

/**
 * One trip sign-up in the my-trips lists.
 */
public class MyTravelModel {

    private String age;
    private String city;
    /**
     * giftType and diamondNum are the only int fields and default to 0. All the other fields are
     * strings that stay null until they are set.
     */
    private int giftType;
    private String goPlace;
    private String headUrl;
    private String high;
    private String income;
    /**
     * joinTime and time are separate raw strings. If they are shown through DateUtil.showTime and
     * don't match yyyy-MM-dd HH:mm:ss, they come back unchanged.
     */
    private String joinTime;
    private String name;
    private String nowPlace;
    private String payStyle;
    private String province;
    private String questionText;
    /**
     * status and tid are strings here, unlike the int fields with the same names in
     * MyNewTravelModel. Comparisons must therefore use equals rather than ==, and a null status is
     * possible.
     */
    private String status;
    private String tid;
    private String time;
    /**
     * A second user id kept next to uid. Both are plain strings, and nothing in this class ties
     * either one to the signed-in user.
     */
    private String toUid;
    private String travelModel;
    private String uid;
    private String work;
    private int diamondNum;
    /**
     * distance is text, not a number, so sorting rows by distance needs the value parsed first.
     */
    private String distance;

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

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public String getGoPlace() {
        return goPlace;
    }

    public void setGoPlace(String goPlace) {
        this.goPlace = goPlace;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNowPlace() {
        return nowPlace;
    }

    public void setNowPlace(String nowPlace) {
        this.nowPlace = nowPlace;
    }

    public String getPayStyle() {
        return payStyle;
    }

    public void setPayStyle(String payStyle) {
        this.payStyle = payStyle;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public String getTravelModel() {
        return travelModel;
    }

    public void setTravelModel(String travelModel) {
        this.travelModel = travelModel;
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

    public void setDiamondNum(int diamondNum) {
        this.diamondNum = diamondNum;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
