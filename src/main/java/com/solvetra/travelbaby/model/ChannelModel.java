/*
 * Plain bean for one channel entry. Its id, key, name and introduction are Strings that start
 * null, so callers of getId, getName and getIntroduction must handle null when a setter was never
 * called.
 */
package com.solvetra.travelbaby.model;

/**
 * One question channel as the channel list returns it.
 */
public class ChannelModel {

    private String id;
    private String key;
    private String name;
    private String introduction;

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntroduction() {
        return introduction;
    }
}
