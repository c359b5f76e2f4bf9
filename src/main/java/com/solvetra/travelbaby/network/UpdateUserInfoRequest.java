/*
 * Builds a profile-update request from twenty user-entered values, sends it, and on success caches
 * part of the returned profile locally before notifying a ViewHandler. setMapPramas maps each
 * argument to its server key. It drops free-text and picker fields that fail TextUtil.notNull or
 * still show placeholder text, while the head URL, flag and withdrawal values are put
 * unconditionally. When the reply's Err is "0" and Items.Gender is false, seven profile fields are
 * written to SharedPreferencesStorage. getCodeSuccess follows either way, and an error reply or
 * transport failure goes to getCodeFailed.
 */
package com.solvetra.travelbaby.network;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvetra.travelbaby.utils.SharedPreferencesStorage;
import com.solvetra.travelbaby.utils.TextUtil;

public class UpdateUserInfoRequest extends AbstractRequest<JsonElement> {
    /**
     * Server key for the head image URL, which is put without any filtering.
     */
    private static final String PARAM0_KEY = "head_url";
    //昵 称
    private static final String PARAM1_KEY = "nickname";
    //    出生年月
    private static final String PARAM2_KEY = "birthday";
    //    职 业
    private static final String PARAM3_KEY = "work";
    //    月 收 入
    private static final String PARAM4_KEY = "income";
    //    现居地
    private static final String PARAM5_KEY = "city";
    //    关于我
    private static final String PARAM6_KEY = "about_me";
//    身 高
    private static final String PARAM7_KEY = "high";
    // 感情状态
    private static final String PARAM8_KEY = "affective_state";
    //    兴趣爱好
    private static final String PARAM9_KEY = "hobby";

    // 是否隐藏你的联系人
    private static final String PARAM10_KEY = "is_contacts_hiding";

    // 接 到 电 话 是 否手机提醒
    private static final String PARAM11_KEY = "is_phone_notice";


    // 系 统 通 知
    private static final String PARAM12_KEY = "is_notice";

    // 提现信息
    private static final String PARAM13_KEY = "withdrawal_account";


    // 提现信息
    private static final String PARAM14_KEY = "withdrawal_name";

    //用户手机号公开切换
    private static final String PARAM15_KEY = "is_open_phone";
    //用户血型
    private static final String PARAM16_KEY = "blood_type";
    //用户三围
    private static final String PARAM17_KEY = "bwh";
    //用户特长
    private static final String PARAM18_KEY = "speciality";
    //用户想去地方
    private static final String PARAM19_KEY = "want_go";



    private ViewHandler viewHandler;

    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().updateInfoRequet(getParams());
    }

    public UpdateUserInfoRequest(ViewHandler viewHandler) {
        this.viewHandler = viewHandler;
    }

    @Override
    public void onSucess(JsonElement result) {
        if (result instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) result;
            if (!jsonObject.get("Err").getAsString().equals("0")) {

                String err = jsonObject.get("Msg").getAsString();
                viewHandler.getCodeFailed(err);
            } else {
                // A fresh storage object is created per reply. Each field below opens its own edit
                // and commits it, so seven separate commits happen in sequence.
                SharedPreferencesStorage sps = new SharedPreferencesStorage();
                // Items must hold Gender, and when Gender is false it must also hold HeadUrl,
                // Nickname, Age, Birthday, High, City and HeadStatus. A missing field makes its
                // getAs call throw before getCodeSuccess is reached.
                JsonObject itemsObject = jsonObject.get("Items").getAsJsonObject();
                // Profile values are cached only when Gender parses as false. With true, the reply
                // goes straight to getCodeSuccess.
                if(!itemsObject.get("Gender").getAsBoolean()){
                    sps.startEdit().putData("headpic", itemsObject.get("HeadUrl").getAsString()).commit();
                    sps.startEdit().putData("nicename", itemsObject.get("Nickname").getAsString()).commit();
                    // Age here and High below are read as ints, so non-numeric values throw.
                    sps.startEdit().putData("age", itemsObject.get("Age").getAsInt()).commit();
                    sps.startEdit().putData("birthday", itemsObject.get("Birthday").getAsString()).commit();
                    sps.startEdit().putData("high", itemsObject.get("High").getAsInt()).commit();
                    sps.startEdit().putData("city", itemsObject.get("City").getAsString()).commit();
                    //待审状态
                    sps.startEdit().putData("headStatus",itemsObject.get("HeadStatus").getAsString()).commit();
                }

                viewHandler.getCodeSuccess();
            }
        }
    }

    @Override
    public void onFailed(int code, String message) {
        viewHandler.getCodeFailed(message);
    }

    public UpdateUserInfoRequest setMapPramas(String headUrl, String nickName, String age,
                                              String work, String income, String palce, String aboutMe,
                                              String high, String affectiveState, String hobby,
                                              String isContactsHiding, String isPhoneNotice, String isNotice,
                                              String withdrawalAccount, String withdrawalName, String isOpenPhone,String blood,String sanWei,String teCang,String wantGo) {

        // Clearing first matters because most keys below are conditional: without it, a field
        // skipped this time would keep its value from an earlier call.
        clearParams();

        putParam(PARAM0_KEY, headUrl);

        // 占位提示文字不作为值提交
        if (TextUtil.notNull(nickName) && !nickName.equals("请输入") && !nickName.equals("请选择"))
            putParam(PARAM1_KEY, nickName);
        // The age argument is sent under the birthday key.
        if (TextUtil.notNull(age) && !age.equals("请输入") && !age.equals("请选择"))
            putParam(PARAM2_KEY, age);
        if (TextUtil.notNull(work) && !work.equals("请输入") && !work.equals("请选择"))
            putParam(PARAM3_KEY, work);
        if (TextUtil.notNull(income) && !income.equals("请输入") && !income.equals("请选择"))
            putParam(PARAM4_KEY, income);
        if (TextUtil.notNull(palce) && !palce.equals("请输入") && !palce.equals("请选择"))
            putParam(PARAM5_KEY, palce);
        if (TextUtil.notNull(aboutMe) && !aboutMe.equals("请输入") && !aboutMe.equals("请选择"))
            putParam(PARAM6_KEY, aboutMe);
        if (TextUtil.notNull(high) && !high.equals("请输入") && !high.equals("请选择"))
            putParam(PARAM7_KEY, high);
        if (TextUtil.notNull(affectiveState) && !affectiveState.equals("请输入") && !affectiveState.equals("请选择"))
            putParam(PARAM8_KEY, affectiveState);
        if (TextUtil.notNull(hobby) && !hobby.equals("请输入") && !hobby.equals("请选择"))
            putParam(PARAM9_KEY, hobby);

        // These six flag and withdrawal values are put as given, with no placeholder check.
        putParam(PARAM10_KEY, isContactsHiding);

        putParam(PARAM11_KEY, isPhoneNotice);

        putParam(PARAM12_KEY, isNotice);

        putParam(PARAM13_KEY, withdrawalAccount);

        putParam(PARAM14_KEY, withdrawalName);

        putParam(PARAM15_KEY, isOpenPhone);

        if (TextUtil.notNull(blood) && !blood.equals("请输入") && !blood.equals("请选择"))
            putParam(PARAM16_KEY, blood);
        if (TextUtil.notNull(sanWei) && !sanWei.equals("请输入") && !sanWei.equals("请选择"))
            putParam(PARAM17_KEY, sanWei);
        if (TextUtil.notNull(teCang) && !teCang.equals("请输入") && !teCang.equals("请选择"))
            putParam(PARAM18_KEY, teCang);
        // wantGo is checked against its own prompt "请选择您想去的地方" rather than the shorter "请选择" used
        // for the other fields.
        if (TextUtil.notNull(wantGo) && !wantGo.equals("请输入") && !wantGo.equals("请选择您想去的地方"))
            putParam(PARAM19_KEY, wantGo);

        // Returns this so the caller can chain into starting the request.
        return this;
    }

    public interface ViewHandler {
        void getCodeSuccess();

        void getCodeFailed(String s);
    }
}
