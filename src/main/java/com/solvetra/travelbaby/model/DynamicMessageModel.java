/*
 * Plain bean for one praise or comment notice. It carries its own text, time and sender fields,
 * plus the post it refers to as a nested DynamicModel.
 */
package com.solvetra.travelbaby.model;

/**
 * One praise or comment message on a post.
 */
public class DynamicMessageModel {

    private String content;
    private String created;
    /**
     * did is kept beside dynamicModel and is not checked against its getDid.
     */
    private String did;
    /**
     * Held by reference: the same DynamicModel object is shared with whoever set it, and it stays
     * null until setDynamicModel is called.
     */
    private DynamicModel dynamicModel;
    private String headUrl;
    private String nickName;
    /**
     * type is a String; this class does not fix which values mean praise or comment.
     */
    private String type;
    private String id;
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

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public DynamicModel getDynamicModel() {
        return dynamicModel;
    }

    public void setDynamicModel(DynamicModel dynamicModel) {
        this.dynamicModel = dynamicModel;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
