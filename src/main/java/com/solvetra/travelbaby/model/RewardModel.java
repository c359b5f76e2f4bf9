/*
 * Mutable record of one reward question: the ids cid and qid, channel, avatar URL, money, counts,
 * status and creation time, with plain accessors only. residueCount is an int defaulting to 0,
 * while answersCount and questionMoney are strings, so the counts come in different forms.
 */
package com.solvetra.travelbaby.model;

import java.io.Serializable;

public class RewardModel implements Serializable {
    private String cid;
    private String qid;
    private String channelName;//	频道名称
    /**
     * Field and accessors are spelled headlUrl, and any mapping by name must use that spelling.
     */
    private String headlUrl;//头像地址
    private int residueCount; //	剩余抢答个数
    private Boolean isAnswers;//	是否已抢答该问题
    private String answersCount;//	抢答人数
    private String createdTime;//	悬赏创建时间
    private String questionMoney;//	悬赏金额
    private String questionContent;//问题
    /**
     * status is a String here, while TravelModel keeps its status as an int.
     */
    private String status;//状态
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getHeadlUrl() {
        return headlUrl;
    }

    public void setHeadlUrl(String headlUrl) {
        this.headlUrl = headlUrl;
    }

    public int getResidueCount() {
        return residueCount;
    }

    public void setResidueCount(int residueCount) {
        this.residueCount = residueCount;
    }

    /**
     * getAnswers and setAnswers expose isAnswers as the bean property answers; the Boolean is null
     * until set, so check it before unboxing.
     */
    public Boolean getAnswers() {
        return isAnswers;
    }

    public void setAnswers(Boolean answers) {
        isAnswers = answers;
    }

    public String getAnswersCount() {
        return answersCount;
    }

    public void setAnswersCount(String answersCount) {
        this.answersCount = answersCount;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getQuestionMoney() {
        return questionMoney;
    }

    public void setQuestionMoney(String questionMoney) {
        this.questionMoney = questionMoney;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

}
