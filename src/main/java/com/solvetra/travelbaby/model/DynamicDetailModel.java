/*
 * Plain bean for a post's detail view, holding the post fields together with its praise and reply
 * lists. The counts are separate Strings: setPraiseModels and setReplyModels never update
 * praiseCount or replyCount, so a caller that adds to a list must change the matching count
 * itself. Lists are stored and returned by reference, so changing the list a getter returns
 * changes the model's own list.
 */
package com.solvetra.travelbaby.model;

import java.util.ArrayList;

/**
 * One post with its praises and replies, for the detail screens.
 */
public class DynamicDetailModel {

    /**
     * charge and praise read false until set; their getters are named getCharge and getPraise, not
     * isCharge and isPraise.
     */
    private boolean charge;
    /**
     * chargeCount is a String like the other counts, so "0" and an unset null differ.
     */
    private String chargeCount;
    private String content;
    private String createdTime;
    private String did;
    /**
     * picVieo holds what DynamicModel calls videoPic, and createdTime here is createTime there, so
     * copying between the two classes must map these by hand.
     */
    private String picVieo;
    private String position;
    private boolean praise;
    private String praiseCount;
    /**
     * Null until setPraiseModels is called, as is replyModels, so callers must check for null
     * rather than expect an empty list.
     */
    private ArrayList<PraiseModel> praiseModels;
    private String publicHeadUrl;
    private String publicNickName;
    private String publicUid;
    private String replyCount;
    private ArrayList<ReplyModel> replyModels;
    /**
     * type and url are free Strings with no checked set of values.
     */
    private String type;
    private String url;

    public boolean getCharge() {
        return charge;
    }

    public void setCharge(boolean charge) {
        this.charge = charge;
    }

    public String getChargeCount() {
        return chargeCount;
    }

    public void setChargeCount(String chargeCount) {
        this.chargeCount = chargeCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getPicVieo() {
        return picVieo;
    }

    public void setPicVieo(String picVieo) {
        this.picVieo = picVieo;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public boolean getPraise() {
        return praise;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public ArrayList<PraiseModel> getPraiseModels() {
        return praiseModels;
    }

    public void setPraiseModels(ArrayList<PraiseModel> praiseModels) {
        this.praiseModels = praiseModels;
    }

    public String getPublicHeadUrl() {
        return publicHeadUrl;
    }

    public void setPublicHeadUrl(String publicHeadUrl) {
        this.publicHeadUrl = publicHeadUrl;
    }

    public String getPublicNickName() {
        return publicNickName;
    }

    public void setPublicNickName(String publicNickName) {
        this.publicNickName = publicNickName;
    }

    public String getPublicUid() {
        return publicUid;
    }

    public void setPublicUid(String publicUid) {
        this.publicUid = publicUid;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public ArrayList<ReplyModel> getReplyModels() {
        return replyModels;
    }

    public void setReplyModels(ArrayList<ReplyModel> replyModels) {
        this.replyModels = replyModels;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
