package com.solvetra.travelbaby.model;

/**
 * One home-page banner: its text and picture.
 */
public class BannerModel {

    /**
     * Both fields are null until their setters are called.
     */
    private String content;
    private String headUrl;

    public void setContent(String content) {
        this.content = content;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
