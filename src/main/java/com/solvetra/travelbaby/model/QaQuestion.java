/*
 * Mutable record of one question and its recorded answer, holding ids, avatar URLs, content,
 * channel, price flag and listen state, with plain getters and setters only. duration and hearNum
 * are strings, so any numeric use needs parsing by the caller.
 */
package com.solvetra.travelbaby.model;

import java.io.Serializable;

public class QaQuestion  implements Serializable {
    private String qid;
    private String questionTime;//有问无答，显示提问时间，倒计时截止时间
    private String questionChannel;//频道
    private String videoUrl;//录音地址
    private Boolean isHear;//是否听过；
    private String questionHeadUrl;//用户头像地址
    private String answerHeadUrl;//回答者头像；
    private String questionContent;//问题内容
    private Boolean isFree;//是否收费
    private String duration;//	秒;
    private String hearNum;//	{String}	记录正在听的人数+400

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getQuestionTime() {
        return questionTime;
    }

    public void setQuestionTime(String questionTime) {
        this.questionTime = questionTime;
    }

    public String getQuestionChannel() {
        return questionChannel;
    }

    public void setQuestionChannel(String questionChannel) {
        this.questionChannel = questionChannel;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * getHear and setHear drop the is prefix, so bean tools see a property named hear while the
     * field is isHear; the Boolean is null until set.
     */
    public Boolean getHear() {
        return isHear;
    }

    public void setHear(Boolean hear) {
        isHear = hear;
    }

    public String getQuestionHeadUrl() {
        return questionHeadUrl;
    }

    public void setQuestionHeadUrl(String questionHeadUrl) {
        this.questionHeadUrl = questionHeadUrl;
    }

    public String getAnswerHeadUrl() {
        return answerHeadUrl;
    }

    public void setAnswerHeadUrl(String answerHeadUrl) {
        this.answerHeadUrl = answerHeadUrl;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    /**
     * Same naming as getHear: the property reads as free while the field is isFree, and it stays
     * null until setFree runs.
     */
    public Boolean getFree() {
        return isFree;
    }

    public void setFree(Boolean free) {
        isFree = free;
    }

    /**
     * Returned exactly as stored; a caller turning it into a number for a timer must handle null
     * and non-numeric text.
     */
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getHearNum() {
        return hearNum;
    }

    public void setHearNum(String hearNum) {
        this.hearNum = hearNum;
    }

}
