/*
 * Plain holder for one red packet record: the taker's age, nickname and head url, the money and
 * toGold amounts, a creation time, and three ids (did, id, uid).
 */
package com.solvetra.travelbaby.model;

/**
 * One red packet taken from a post.
 */
public class RedModel {

    private String age;
    private String created;
    private String headUrl;
    /**
     * money and toGold are both strings, so any sum or conversion between them needs the caller to
     * parse them, and a null value stays null.
     */
    private String money;
    private String nickName;
    private String did;
    private String id;
    private String toGold;
    private String uid;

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

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setToGold(String toGold) {
        this.toGold = toGold;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
