package com.solvetra.travelbaby.model;

import java.io.Serializable;

/**
 * How many gifts of one type a user has received.
 */
public class GiftModel implements Serializable {

    /**
     * Both fields start at 0; as the class is Serializable, any field added must be serializable
     * too.
     */
    private int count;
    private int type;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
