/*
 * Plain bean for one blocked user: head-image URL, display name and user id, all Strings that stay
 * null until their setter is called.
 */
package com.solvetra.travelbaby.model;

/**
 * One user on the black list.
 */
public class BlackMode {

    private String headUrl;
    private String name;
    private String uid;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
