/*
 * Holds one reply: its writer (uid, nickName, headUrl), the user it answers (toUid, toNickName,
 * toHeadUrl), plus content, creation time, id and an open flag, with no logic.
 */
package com.solvetra.travelbaby.model;

/**
 * One reply under a post.
 */
public class ReplyModel {

    private String content;
    private String createTime;
    private String headUrl;
    private String id;
    private String nickName;
    /**
     * open is a primitive boolean that defaults to false, and its getter is named getOpen rather
     * than isOpen.
     */
    private boolean open;
    /**
     * The to* fields stay null when nothing sets them, so code that builds a reply line from
     * toNickName or toUid must handle null.
     */
    private String toNickName;
    private String toUid;
    private String uid;
    private String toHeadUrl;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean getOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getToNickName() {
        return toNickName;
    }

    public void setToNickName(String toNickName) {
        this.toNickName = toNickName;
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

    public void setToHeadUrl(String toHeadUrl) {
        this.toHeadUrl = toHeadUrl;
    }
}
