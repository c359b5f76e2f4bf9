/*
 * Plain holder for one trip record: seven private fields filled through setters, with no
 * validation and no derived values.
 */
package com.solvetra.travelbaby.model;

/**
 * One of a man's own trip invitations.
 */
public class MyNewTravelModel {

    /**
     * Times are kept as unparsed strings, so ordering or comparing createTime and endTime means
     * parsing them first.
     */
    private String createTime;
    private String destination;
    private String endTime;
    private String mode;
    private String moneyType;
    /**
     * status and tid are ints here and default to 0 when unset. MyTravelModel keeps fields with
     * the same names as strings, so values don't move between the two classes without conversion.
     */
    private int status;
    private int tid;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }
}
