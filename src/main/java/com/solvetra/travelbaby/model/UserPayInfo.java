/*
 * Pairs one line of text with its time, both as raw strings, and leaves formatting of the time,
 * for example through DateUtil, to the caller.
 */
package com.solvetra.travelbaby.model;

/**
 * One line of the user's payment or notice record.
 */
public class UserPayInfo {

    private String payContent;
    private String payTime;

    public String getPayContent() {
        return payContent;
    }

    public void setPayContent(String payContent) {
        this.payContent = payContent;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }
}
