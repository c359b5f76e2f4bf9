/*
 * Serializable holder for one photo's url, id and open flag, so the whole object can go through
 * Java serialization, for example as an Intent extra.
 */
package com.solvetra.travelbaby.model;

import java.io.Serializable;

/**
 * One photo of a user.
 */
public class PicModel implements Serializable {

    private String url;
    private String picId;
    /**
     * isOpen is false until setIsOpen is called.
     */
    private boolean isOpen;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
