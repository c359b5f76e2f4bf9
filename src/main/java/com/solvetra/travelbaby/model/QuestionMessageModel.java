/*
 * Flat holder for one message: its text content, a media url and duration, the sender's details
 * and several ids, all set field by field with no checks.
 */
package com.solvetra.travelbaby.model;

/**
 * One question or answer message.
 */
public class QuestionMessageModel {

    private String content;
    private String created;
    /**
     * duration is kept as a string, so using it as a length means parsing it and handling null or
     * empty text.
     */
    private String duration;
    private String headUrl;
    /**
     * key is kept apart from id and qid, and the class stores all three without relating them to
     * each other.
     */
    private String key;
    private String name;
    /**
     * type is the only int field, so an unset value reads as 0 rather than null, unlike every
     * other field in this class.
     */
    private int type;
    private String url;
    private String gender;
    private String id;
    /**
     * money is text, so amounts are never added or compared here.
     */
    private String money;
    private String qid;
    private String status;
    private String toUid;
    private String uid;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
