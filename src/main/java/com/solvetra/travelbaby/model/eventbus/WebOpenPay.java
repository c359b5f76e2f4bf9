/*
 * Event bundling a data string, an id and an order number, all set together in the constructor.
 */
package com.solvetra.travelbaby.model.eventbus;

/**
 * 阅读时W通知
 */
public class WebOpenPay {
    private String mData;
    private String mOderNo;
    private String mid;


    /**
     * Arguments run data, id, order number; all are strings, so swapping them still compiles.
     */
    public WebOpenPay(String mData, String mid, String mOderNo) {
        this.mData = mData;
        this.mid = mid;
        this.mOderNo = mOderNo;
    }


    public String getmData() {
        return mData;
    }

    public String getmOderNo() {
        return mOderNo;
    }

    public String getId() {
        return mid;
    }
}
