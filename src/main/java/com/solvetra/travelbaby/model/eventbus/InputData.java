/*
 * Event carrying one string, fixed at construction and read back through getmData.
 */
package com.solvetra.travelbaby.model.eventbus;

/**
 * GuidePayActivity（支付界面）使用这个数据来通知之前的tripInfo界面关闭;
 */
public class InputData {
    private String mData;


    public InputData(String mData) {
        this.mData = mData;

    }


    public String getmData() {
        return mData;
    }

}
