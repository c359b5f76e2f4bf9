/*
 * Plain bean for one greeting entry. It holds an age range, a picture URL, income and place, the
 * greeting's text and time, and the two user ids uid and toUid.
 */
package com.solvetra.travelbaby.model;

/**
 * One greeting in the greeting lists.
 */
public class HiModel {

    /**
     * age and ageHigh are separate Strings; nothing here checks that either is numeric or that age
     * is not above ageHigh.
     */
    private String age;
    private String ageHigh;
    private String headUrl;
    private String hiText;
    /**
     * hiTime is kept as given, with no parsing or format check.
     */
    private String hiTime;
    /**
     * inCome is spelled with a capital C, so its accessors are getInCome and setInCome.
     */
    private String inCome;
    private String name;
    private String place;
    private String toUid;
    private String uid;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAgeHigh() {
        return ageHigh;
    }

    public void setAgeHigh(String ageHigh) {
        this.ageHigh = ageHigh;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getHiText() {
        return hiText;
    }

    public void setHiText(String hiText) {
        this.hiText = hiText;
    }

    public String getHiTime() {
        return hiTime;
    }

    public void setHiTime(String hiTime) {
        this.hiTime = hiTime;
    }

    public String getInCome() {
        return inCome;
    }

    public void setInCome(String inCome) {
        this.inCome = inCome;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
