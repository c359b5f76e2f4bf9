/*
 * Holds three strings for one user (head image url, uid and nickname) with no logic, and each
 * stays null until its setter runs.
 */
package com.solvetra.travelbaby.model;

/**
 * One user who praised a post.
 */
public class PraiseModel {

    private String headUrl;
    private String uid;
    private String nickName;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
