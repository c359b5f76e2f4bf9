/*
 * Sends the account login or sign-up call and, on success, copies the returned profile into the
 * Account statics, a SharedPreferencesStorage and TrayAppPreferences before telling the
 * ViewHandler. The setMapPramas overload that ran last decides both the request and the parsing.
 * The three-id overload sets isThirdPartyLogin, so getRequest sends a GET to user/login and
 * onSucess unwraps Items.User, while the other two send a form POST and read Items directly.
 * getRequest reads the flag and the params as they stand, so an overload must be called before the
 * request is made.
 */
package com.solvetra.travelbaby.network;

import android.content.Context;
import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.utils.LogUtil;
import com.solvetra.travelbaby.utils.SharedPreferencesStorage;

import net.grandcentrix.tray.TrayAppPreferences;

public class UserRigistRequest extends AbstractRequest<JsonElement>{

    /**
     * rigistFailed receives the server Msg, the transport message from onFailed, or
     * FLAG_3PARTY_NOT_REGISTER, so a view can compare against that constant to tell an
     * unregistered account from an error.
     */
    public interface ViewHandler {
        void rigistSuccess();
        void rigistFailed(String msg);
    }

    private ViewHandler viewHandler;
    private static final String PARAM0_KEY = "phone";
    private static final String PARAM1_KEY = "password";
    private static final String PARAM2_KEY = "code";
    private static final String PARAM3_KEY = "gender";
    private static final String PARAM4_KEY = "head_url";
    private static final String PARAM5_KEY = "nickname";
    private static final String PARAM6_KEY = "birthday";
    private static final String PARAM7_KEY = "high";
    private static final String PARAM8_KEY = "travel_city";
    private static final String PARAM9_KEY = "destination";
    private static final String PARAM10_KEY = "money_type";
    private static final String PARAM11_KEY = "city";
    private static final String PARAM12_KEY = "sms_to_server";
    private static final String PARAM13_KEY = "access_token";
    private static final String PARAM14_KEY = "weixin";
    private static final String PARAM15_KEY = "weibo";
    private static final String PARAM16_KEY = "qq";
    private static final String PARAM17_KEY = "weixin_openid";
    private static final String PARAM18_KEY = "work";
    private SharedPreferencesStorage sps;
    /**
     * Sentinel passed in place of a server message when a three-id login reports IsRegister false.
     * Because it is a fixed string, callers can match it with equals.
     */
    public static final String FLAG_3PARTY_NOT_REGISTER = "three party not register";

    /**
     * Defaults to false, so a fresh instance posts the form unless the three-id overload is
     * called.
     */
    private boolean isThirdPartyLogin = false;
    /**
     * Mirrors level, isMan, uid and token, which is a subset of what sps receives.
     */
    private TrayAppPreferences trayAppPreferences;

    public UserRigistRequest(ViewHandler viewHandler,Context context) {
        this.viewHandler = viewHandler;
        sps = new SharedPreferencesStorage();
        this.trayAppPreferences = new TrayAppPreferences(context);
    }

    @Override
    @Nullable
    protected NetworkRequest getRequest() {
        LogUtil.v("3party","isThirdPartyLogin is : "+isThirdPartyLogin);
        return isThirdPartyLogin ? NetWorkAgent.getApiAgent().rigistRequetThirdParty(getParams())
                                : NetWorkAgent.getApiAgent().rigistRequet(getParams());

    }

    @Override
    public void onSucess(JsonElement result) {

        if (result instanceof JsonObject) {
            JsonObject resultJs = (JsonObject) result;

            // Err is read as a string, and only "0" counts as success. Any other value, for
            // example "1", sends Msg to rigistFailed and nothing is stored.
            String err = resultJs.get("Err").getAsString();
            LogUtil.v("登陆标志code"+err);
            if(!err.equals("0")){
                String msg = resultJs.get("Msg").getAsString();
                viewHandler.rigistFailed(msg);
            }else{
                JsonObject dataJs = resultJs.get("Items").getAsJsonObject();

                // third-party login: the account may not be registered yet
                if(isThirdPartyLogin){
                    // An unregistered three-id account returns before any write, so Account and
                    // both stores keep their previous values.
                    boolean isRegister = dataJs.get("IsRegister").getAsBoolean();
                    if(!isRegister){
                        viewHandler.rigistFailed(FLAG_3PARTY_NOT_REGISTER);
                        return;
                    }else{
                        // Registered accounts nest the profile under Items.User. Rebinding dataJs
                        // lets the shared reads below use the same field names on both paths. The
                        // nickname is also kept under nicenameThird, which only this path writes.
                        dataJs = dataJs.get("User").getAsJsonObject();
                        sps.startEdit().putData("nicenameThird",dataJs.get("Nickname").getAsString()).commit();
                    }
                }

                // Every field read from here on must be present. JsonObject.get returns null for a
                // missing member, so the chained getAs call throws and rigistSuccess is not
                // reached.
                Account.setId(dataJs.get("Uid").getAsString());
                Account.setToken(dataJs.get("Token").getAsString());
                Account.setHeadpic(dataJs.get("HeadUrl").getAsString());
                Account.setNicename(dataJs.get("Nickname").getAsString());
                Account.setIsLevel(dataJs.get("Level").getAsString());
                // Level, Gender, Uid and Token also go to trayAppPreferences, with Gender stored
                // under the key isMan.
                trayAppPreferences.put("level",dataJs.get("Level").getAsString());
                // Gold and Diamond come from the nested UserMoney object and are read as ints.
                Account.setGoldNum(dataJs.get("UserMoney").getAsJsonObject().get("Gold").getAsInt());
                Account.setDiamondNum(dataJs.get("UserMoney").getAsJsonObject().get("Diamond").getAsInt());
                Account.setIsMan(dataJs.get("Gender").getAsBoolean());
                trayAppPreferences.put("isMan",dataJs.get("Gender").getAsBoolean());
                Account.setIsVideo(dataJs.get("Status").getAsString());
                // Each value opens and commits its own edit, so the keys are written one at a time
                // rather than as one batch.
                sps.startEdit().putData("uid", dataJs.get("Uid").getAsString()).commit();
                trayAppPreferences.put("uid", dataJs.get("Uid").getAsString());
                sps.startEdit().putData("token", dataJs.get("Token").getAsString()).commit();
                trayAppPreferences.put("token", dataJs.get("Token").getAsString());
                sps.startEdit().putData("sex", dataJs.get("Gender").getAsBoolean()).commit();
                sps.startEdit().putData("headpic", dataJs.get("HeadUrl").getAsString()).commit();
                sps.startEdit().putData("nicename", dataJs.get("Nickname").getAsString()).commit();
                sps.startEdit().putData("islevel", dataJs.get("Level").getAsString()).commit();
                // Age and High are stored as ints, unlike the string fields around them.
                sps.startEdit().putData("age",dataJs.get("Age").getAsInt()).commit();
                sps.startEdit().putData("birthday",dataJs.get("Birthday").getAsString()).commit();
                sps.startEdit().putData("high",dataJs.get("High").getAsInt()).commit();
                sps.startEdit().putData("city",dataJs.get("City").getAsString()).commit();
                sps.startEdit().putData("headStatus", dataJs.get("HeadStatus").getAsString()).commit();



                // Reached only after every write above has run.
                viewHandler.rigistSuccess();
            }
        }
    }

    @Override
    public void onFailed(int errorCode, String msg) {
        // errorCode is dropped, so the view sees only the message.
        viewHandler.rigistFailed(msg);
    }


    /**
     * Phone sign-up: sends the phone, password and code together with the profile fields as a form
     * POST, and sets sms_to_server to "1".
     */
    public UserRigistRequest setMapPramas(String phoneNum,
                                          String passWord, String code, String sex, String headUrl,
                                          String nickName, String birthday, String high, String nowPlace,
                                          String goPlace,String payStyle,String city,String work){
        // Clearing first keeps keys from an earlier overload, such as access_token or weixin, out
        // of this request when the instance is reused.
        clearParams();

        isThirdPartyLogin = false;

        putParam(PARAM0_KEY, phoneNum);
        putParam(PARAM1_KEY, passWord);
        putParam(PARAM2_KEY, code);
        putParam(PARAM3_KEY, sex);
        putParam(PARAM4_KEY, headUrl);
        putParam(PARAM5_KEY, nickName);
        putParam(PARAM6_KEY, birthday);
        putParam(PARAM7_KEY, high);
        putParam(PARAM8_KEY, nowPlace);
        putParam(PARAM9_KEY, goPlace);
        putParam(PARAM10_KEY,payStyle);
        putParam(PARAM11_KEY,city);
        putParam(PARAM12_KEY,"1");
        putParam(PARAM18_KEY,work);

        return this;
    }

    /**
     * Three-id login: only weixin, weibo and qq are sent, and they go as GET query parameters.
     */
    public UserRigistRequest setMapPramas(String weixin,String weibo,String qq){
        clearParams();

        isThirdPartyLogin = true;

        putParam(PARAM14_KEY,weixin);
        putParam(PARAM15_KEY,weibo);
        putParam(PARAM16_KEY,qq);

        return this;
    }

    /**
     * Profile-based third-party sign-up keeps the form POST (the flag is false) and sets
     * sms_to_server to "0". It sends weixin_unionid under the key weixin, weibo_uid under weibo
     * and qq_openid under qq, so those keys match the three-id login.
     */
    public UserRigistRequest setMapPramas(String nickName,
                                          String headUrl, String gender,String access_token,
                                          String weixin_unionid,String weibo_uid,String qq_openid,String weixin_openid,
                                          String work)
    {
        clearParams();

        isThirdPartyLogin = false;

        putParam(PARAM5_KEY, nickName);
        putParam(PARAM4_KEY, headUrl);
        putParam(PARAM3_KEY, gender);
        putParam(PARAM12_KEY,"0");
        putParam(PARAM13_KEY, access_token);
        putParam(PARAM14_KEY, weixin_unionid);
        putParam(PARAM15_KEY, weibo_uid);
        putParam(PARAM16_KEY, qq_openid);
        putParam(PARAM17_KEY, weixin_openid);
        putParam(PARAM18_KEY,work);

        return this;
    }
}
