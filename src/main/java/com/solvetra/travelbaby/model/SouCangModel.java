/*
 * Holds seven strings for one listed user (age, head url, high, name, place, time and uid), each
 * with a getter and a setter and no other logic.
 */
package com.solvetra.travelbaby.model;

/**
 * One user in the favourites list.
 */
public class SouCangModel {

    /**
     * Even age and high are strings, so sorting or filtering by them needs parsing first, and any
     * field that was never set reads as null.
     */
    private String age;
    private String headUrl;
    private String high;
    private String name;
    private String place;
    private String time;
    private String uid;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
