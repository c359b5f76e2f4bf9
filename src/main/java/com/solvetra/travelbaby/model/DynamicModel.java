/*
 * Plain bean for one post in a list, with author, text, media and counter fields. All counts are
 * Strings, not numbers, and every String is null until set, so display code must handle null and
 * parse before any arithmetic.
 */
package com.solvetra.travelbaby.model;

/**
 * One post in a post list.
 */
public class DynamicModel {

    /**
     * charge and praise read false until set and use get-style getters, like DynamicDetailModel.
     */
    private boolean charge;
    private String content;
    /**
     * Named createTime here but createdTime in DynamicDetailModel, so conversions between the two
     * need an explicit mapping.
     */
    private String createTime;
    private String did;
    private String headUrl;
    private String nickName;
    private String position;
    private boolean praise;
    /**
     * praiseCount is not tied to praise; setting praise does not change praiseCount.
     */
    private String praiseCount;
    private String replyCount;
    /**
     * type is a free String; no set of values is enforced here.
     */
    private String type;
    private String uid;
    private String url;
    /**
     * Holds what DynamicDetailModel calls picVieo.
     */
    private String videoPic;
    private String chargeCount;

    public boolean getCharge() {
        return charge;
    }

    public void setCharge(boolean charge) {
        this.charge = charge;
    }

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

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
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

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoPic() {
        return videoPic;
    }

    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic;
    }

    public void setChargeCount(String chargeCount) {
        this.chargeCount = chargeCount;
    }
}
