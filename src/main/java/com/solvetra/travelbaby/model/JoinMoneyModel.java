/*
 * Realm record pairing a goldText string with a Diamond string, stored as entries of
 * ConfigsModle's join list; both fields are null until set.
 */
package com.solvetra.travelbaby.model;

import io.realm.RealmObject;

public class JoinMoneyModel extends RealmObject {

    private String goldText;
    private String Diamond;

    public String getGoldText() {
        return goldText;
    }

    public void setGoldText(String goldText) {
        this.goldText = goldText;
    }

    public String getDiamond() {
        return Diamond;
    }

    public void setDiamond(String diamond) {
        Diamond = diamond;
    }
}
