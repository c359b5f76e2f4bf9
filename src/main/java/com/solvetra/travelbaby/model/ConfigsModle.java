/*
 * Realm-persisted configuration record made of two lists, one of JoinMoneyModel entries and one of
 * RechargeModel entries, plus a set of named settings. Every setting is held as a String. The
 * accessors only read and assign fields, with no parsing or validation. Callers must convert
 * numeric-looking values themselves and must handle null for any setting that was never stored.
 */
package com.solvetra.travelbaby.model;

import io.realm.RealmList;
import io.realm.RealmObject;

public class ConfigsModle extends RealmObject {

    /**
     * Each field name is a Realm column name, so renaming one, including the capitalised ones,
     * changes the stored schema.
     */
    private RealmList<JoinMoneyModel> joinMoneyModels;
    private RealmList<RechargeModel> rechargeModels;
    /**
     * These system-user settings are plain strings; one that was never set reads back as null.
     */
    private String systemUserJoin;
    private String systemUserService;
    private String systemUserStar;
    private String systemUserHi;
    private String systemUserJoined;
    private String systemUser;
    /**
     * These values are Strings, so any arithmetic on them needs parsing by the caller, where null
     * or non-numeric text will fail.
     */
    private String WithdrawalPercent;
    private String VipMoney;
    private String PreviewPhoneGold;
    private String ConfigTalkMoney;
    private String CancelJoinPercent;
    /**
     * Unlike its capitalised neighbours, this field starts lower-case, and its accessors keep the
     * field's spelling in their names.
     */
    private String cancelJionReduceHour;

    public String getCancelJionReduceHour() {
        return cancelJionReduceHour;
    }

    public void setCancelJionReduceHour(String cancelJionReduceHour) {
        this.cancelJionReduceHour = cancelJionReduceHour;
    }

    public String getCancelJoinPercent() {
        return CancelJoinPercent;
    }

    /**
     * Assigns the capitalised field directly; the parameter's lower-case name keeps it from
     * shadowing the field, so no this. is needed.
     */
    public void setCancelJoinPercent(String cancelJoinPercent) {
        CancelJoinPercent = cancelJoinPercent;
    }

    public String getConfigTalkMoney() {
        return ConfigTalkMoney;
    }

    public void setConfigTalkMoney(String configTalkMoney) {
        ConfigTalkMoney = configTalkMoney;
    }

    public String getPreviewPhoneGold() {
        return PreviewPhoneGold;
    }

    public void setPreviewPhoneGold(String previewPhoneGold) {
        PreviewPhoneGold = previewPhoneGold;
    }

    public String getVipMoney() {
        return VipMoney;
    }

    public void setVipMoney(String vipMoney) {
        VipMoney = vipMoney;
    }

    public String getWithdrawalPercent() {
        return WithdrawalPercent;
    }

    public void setWithdrawalPercent(String withdrawalPercent) {
        WithdrawalPercent = withdrawalPercent;
    }

    /**
     * Returns the stored list itself, so edits to it act on this record's list. On an object built
     * with new it is null until setJoinMoneyModels runs, unlike ImModelList, which creates its
     * list in the constructor.
     */
    public RealmList<JoinMoneyModel> getJoinMoneyModels() {
        return joinMoneyModels;
    }

    public void setJoinMoneyModels(RealmList<JoinMoneyModel> joinMoneyModels) {
        this.joinMoneyModels = joinMoneyModels;
    }

    /**
     * Behaves the same as getJoinMoneyModels, but for the RechargeModel list.
     */
    public RealmList<RechargeModel> getRechargeModels() {
        return rechargeModels;
    }

    public void setRechargeModels(RealmList<RechargeModel> rechargeModels) {
        this.rechargeModels = rechargeModels;
    }

    public String getSystemUserHi() {
        return systemUserHi;
    }

    public void setSystemUserHi(String systemUserHi) {
        this.systemUserHi = systemUserHi;
    }

    public String getSystemUserJoin() {
        return systemUserJoin;
    }

    public void setSystemUserJoin(String systemUserJoin) {
        this.systemUserJoin = systemUserJoin;
    }

    public String getSystemUserJoined() {
        return systemUserJoined;
    }

    public void setSystemUserJoined(String systemUserJoined) {
        this.systemUserJoined = systemUserJoined;
    }

    public String getSystemUserService() {
        return systemUserService;
    }

    public void setSystemUserService(String systemUserService) {
        this.systemUserService = systemUserService;
    }

    public String getSystemUserStar() {
        return systemUserStar;
    }

    public void setSystemUserStar(String systemUserStar) {
        this.systemUserStar = systemUserStar;
    }

    public String getSystemUser() {
        return systemUser;
    }

    public void setSystemUser(String systemUser) {
        this.systemUser = systemUser;
    }
}
