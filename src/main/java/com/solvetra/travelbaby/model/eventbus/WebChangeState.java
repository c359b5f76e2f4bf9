/*
 * Event carrying a single id string, given at construction and exposed by getMqid.
 */
package com.solvetra.travelbaby.model.eventbus;

/**
 * 阅读时W通知
 */
public class WebChangeState {
    private String mqid;


    public WebChangeState(String mqid) {
        this.mqid = mqid;

    }


    public String getMqid() {
        return mqid;
    }

}
