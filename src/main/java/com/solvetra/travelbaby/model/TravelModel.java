/*
 * Mutable record of one travel plan: id, places, times, travel mode, payment style, signup count
 * and status, with plain accessors. Two accessor pairs, getJoin/setJoin and getIsJoin/setIsJoin,
 * read and write the same isJoin field, so each pair sees writes made through the other.
 */
package com.solvetra.travelbaby.model;

import java.io.Serializable;

public class TravelModel implements Serializable {
    /**
     * travelMode is stored as a String despite the numeric codes, so compare it with "1", not 1.
     */
    private String travelMode;//出行方式 //0-待定、1-飞机、2-火车、3-汽车、4-自驾
    private int joinCount;//报名人数统计
    private Boolean isJoin;//报名状态；
    /**
     * int status defaults to 0, so an object never given a status reads as 0.
     */
    private int status;//状态
    private String tid;//id
    private String time;//	String	时间
    private String travelTime;//String  计划出游时间
    private String nowPlace;//String  出发地
    private String goPlace;//String  到达端；
    private String payStyle;//String  付款方式；AA//男女有别
    private String endTime;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Boolean getJoin() {
        return isJoin;
    }

    public void setJoin(Boolean join) {
        isJoin = join;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTravelMode() {
        return travelMode;
    }

    public void setTravelMode(String travelMode) {
        this.travelMode = travelMode;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    /**
     * Returns the same isJoin field as getJoin; it is null until either setter runs.
     */
    public Boolean getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(Boolean isJoin) {
        this.isJoin = isJoin;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTravelTime() {
        return travelTime;
    }

    public void setTravelTime(String travelTime) {
        this.travelTime = travelTime;
    }

    public String getNowPlace() {
        return nowPlace;
    }

    public void setNowPlace(String nowPlace) {
        this.nowPlace = nowPlace;
    }

    public String getGoPlace() {
        return goPlace;
    }

    public void setGoPlace(String goPlace) {
        this.goPlace = goPlace;
    }

    public String getPayStyle() {
        return payStyle;
    }

    public void setPayStyle(String payStyle) {
        this.payStyle = payStyle;
    }
}
