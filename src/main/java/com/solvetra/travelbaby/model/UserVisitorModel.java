/*
 * Holds one visitor's age, creation time, head url, high, nickname and city, plus the ids uid and
 * toUid and a status, all as strings.
 */
package com.solvetra.travelbaby.model;

/**
 * One visitor of the user's page.
 */
public class UserVisitorModel {

    private String age;
    /**
     * created is a raw string. If it matches yyyy-MM-dd HH:mm:ss, DateUtil.showTime turns a time
     * two hours before now into 2小时前; otherwise it returns the string unchanged.
     */
    private String created;
    private String headUrl;
    private String high;
    private String nickName;
    private String uid;
    /**
     * status is text, so checks against it must use equals, and a null status is possible.
     */
    private String status;
    private String toUid;
    private String city;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public String getCity() {
        return city;
    }
}
