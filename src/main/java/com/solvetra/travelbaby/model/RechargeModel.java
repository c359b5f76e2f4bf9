package com.solvetra.travelbaby.model;

import io.realm.RealmObject;

/**
 * One recharge price option; the amounts are strings, so parsing is up to the caller.
 */
public class RechargeModel extends RealmObject {

    /**
     * Realm needs a public no-argument constructor; only the default one exists, so adding a
     * constructor with arguments means declaring that one too.
     */
    private String goldText;
    private String discount;
    private String money;

    public String getGoldText() {
        return goldText;
    }

    public void setGoldText(String goldText) {
        this.goldText = goldText;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
