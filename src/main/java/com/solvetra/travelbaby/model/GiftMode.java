package com.solvetra.travelbaby.model;

/**
 * One gift a man can give: its price in gold, its name and its picture.
 */
public class GiftMode {

    private int money;
    private String name;
    private int iconId;

    /**
     * Only the constructor sets the fields; there are no setters, so a gift cannot change once
     * built.
     */
    public GiftMode(int money, String name, int iconId) {
        this.money = money;
        this.name = name;
        this.iconId = iconId;
    }

    public int getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public int getIconId() {
        return iconId;
    }
}
