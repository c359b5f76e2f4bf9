/*
 * Event holding one string set once in the constructor; no setter exists to change it.
 */
package com.solvetra.travelbaby.model.eventbus;

/**
 * QuestionActivity（分享界面）使用这个数据来通知之前的Activity关闭;
 */
public class ShareContent {
    private String mData;


    public ShareContent(String mData) {
        this.mData = mData;

    }


    public String getmData() {
        return mData;
    }

}
