/*
 * Holds the fields of one gift entry as plain values, each with a getter and a setter, and no
 * logic or checks of its own.
 */
package com.solvetra.travelbaby.model;

/**
 * One received gift in the gift list.
 */
public class MyGiftModel {

    private String age;
    /**
     * The money and income amounts are kept as strings, not numbers, so any arithmetic or
     * formatting is left to the caller, which must parse them and handle null or non-numeric text.
     */
    private String giftMoney;
    /**
     * giftType is the only int field, so when it is never set it reads as 0, while every String
     * field here reads as null.
     */
    private int giftType;
    private String headUrl;
    private String inCome;
    private String nickName;
    private String place;
    private String time;
    private String uid;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGiftMoney() {
        return giftMoney;
    }

    public void setGiftMoney(String giftMoney) {
        this.giftMoney = giftMoney;
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getInCome() {
        return inCome;
    }

    public void setInCome(String inCome) {
        this.inCome = inCome;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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
