/*
 * Holds three strings fixed by the constructor and exposes them through getters only; getId reads
 * the field mid.
 */
package com.solvetra.travelbaby.model;

public class WebDiscoveryPay {
    private String mData;
    private String mid;
    private String mOderNo;

    public WebDiscoveryPay(String data,String id,String oderNo){
        this.mData=data;
        this.mid=id;
        this.mOderNo=oderNo;
    }

    public String getmData() {
        return mData;
    }

    public String getmOderNo() {
        return mOderNo;
    }

    public String getId( ) {
        return mid;
    }
}
