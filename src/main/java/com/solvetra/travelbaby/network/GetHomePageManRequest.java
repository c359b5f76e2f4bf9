/*
 * Fetches the home-page list of user cards plus a banner list and hands both to a ViewHandler. The
 * caller fills eleven query parameters through setMapPramas, getRequest passes getParams() to the
 * API agent, and the reply arrives in onSucess or onFailed. On Err "0" onSucess builds
 * HomePageGirlItem and BannerModel lists, on Err "101" it runs a forced logout, and otherwise it
 * reports the server's Msg. Only the logout path uses the stored Context and TrayAppPreferences.
 */
package com.solvetra.travelbaby.network;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvetra.travelbaby.activity.WelcomeActivity;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.BannerModel;
import com.solvetra.travelbaby.model.HomePageGirlItem;
import com.solvetra.travelbaby.model.eventbus.CloseMainActivity;
import com.solvetra.travelbaby.utils.SharedPreferencesStorage;
import com.solvetra.travelbaby.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.grandcentrix.tray.TrayAppPreferences;

public class GetHomePageManRequest extends AbstractRequest<JsonElement>{
    /**
     * Receives each outcome except the Err "101" logout path, which calls neither of its methods.
     */
    private ViewHandler viewHandler;
    /**
     * Wire names of the query parameters, filled in the same order as the arguments of
     * setMapPramas.
     */
    private static final String PARAM0_KEY = "num";
    private static final String PARAM1_KEY = "page";
    private static final String PARAM2_KEY = "gender";
    private static final String PARAM3_KEY = "age";
    private static final String PARAM4_KEY = "is_video_authentication";
    private static final String PARAM5_KEY = "high";
    private static final String PARAM6_KEY = "city";
    private static final String PARAM7_KEY = "longitude";
    private static final String PARAM8_KEY = "latitude";
    private static final String PARAM9_KEY = "income";
    private static final String PARAM10_KEY = "sort";
    /**
     * Used only to show the logout toast and to start WelcomeActivity.
     */
    private Context context;
    private TrayAppPreferences trayAppPreferences;
    @Nullable
    @Override
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().getHomeGirlItemRequet(getParams());
    }
    public interface ViewHandler {

        /**
         * Neither list is ever null: both are created before parsing and filled only when the
         * matching key exists, so either may arrive empty.
         */
        void getItemListSuccess(ArrayList<HomePageGirlItem> models, ArrayList<BannerModel> itemsBanner);

        void getItemListFailed(String err);
    }
    public GetHomePageManRequest(ViewHandler viewHandler, Context context){
        this.viewHandler = viewHandler;
        this.context = context;
        trayAppPreferences = new TrayAppPreferences(context);
    }

    @Override
    public void onSucess(JsonElement result) {
        // A reply that is not a JSON object (an array, a primitive or null) is dropped here, and
        // the handler hears nothing.
        if(result instanceof JsonObject){
            JsonObject jsonObject = (JsonObject)result;
            // Err is read as a string and compared with "0" and "101"; if Err is absent, get
            // returns null and this line throws.
            String code = jsonObject.get("Err").getAsString();
            if(code.equals("0")) {
                JsonArray itemsArr = null;
                ArrayList<HomePageGirlItem> items = new ArrayList<>();
                ArrayList<BannerModel> itemsBanner = new ArrayList<>();
                // Items must be an object here, while UserList and Dynamic inside it are each
                // optional.
                JsonObject itemObj = jsonObject.get("Items").getAsJsonObject();
                if (itemObj.get("UserList") != null) {
                    itemsArr = itemObj.get("UserList").getAsJsonArray();
                }

                // Example: a Dynamic array with two entries yields two BannerModels in the same
                // order, each holding that entry's HeadUrl and Content.
                if (itemObj.get("Dynamic") != null){
                    JsonArray dynamisArr = itemObj.get("Dynamic").getAsJsonArray();
                    for(int i = 0; i < dynamisArr.size(); i ++){
                        BannerModel bannerModel = new BannerModel();
                        bannerModel.setHeadUrl(dynamisArr.get(i).getAsJsonObject().get("HeadUrl").getAsString());
                        bannerModel.setContent(dynamisArr.get(i).getAsJsonObject().get("Content").getAsString());
                        itemsBanner.add(bannerModel);
                    }
                }

                // Without UserList, itemsArr stays null and the handler gets an empty item list
                // together with any banners.
                if(itemsArr != null) {
                    for (int i = 0; i < itemsArr.size(); i++) {
                        HomePageGirlItem item = new HomePageGirlItem();
                        JsonObject resultJsonObject = itemsArr.get(i).getAsJsonObject();
                        item.setUid(resultJsonObject.get("Uid").getAsString());
                        item.setPicUrl(resultJsonObject.get("HeadUrl").getAsString());
                        // The only field read as a boolean; every other card field is kept as a
                        // string.
                        item.setIsVideoAuthentication(resultJsonObject.get("IsVideoAuthentication").getAsBoolean());
                        item.setName(resultJsonObject.get("Nickname").getAsString());
                        // The server's Age string is stored through setAgeHigh unchanged.
                        item.setAgeHigh(resultJsonObject.get("Age").getAsString());
                        item.setIncome(resultJsonObject.get("Income").getAsString());
                        item.setLevel(resultJsonObject.get("Level").getAsString());
                        item.setStatus(resultJsonObject.get("Status").getAsString());
                        items.add(item);
                    }
                }

                viewHandler.getItemListSuccess(items, itemsBanner);
            }else if(code.equals("101")){
                // Logged in on another device: clear the session and return to the welcome screen
                ToastUtil.show(context, "您的账号在其他设备登录了，如果不是您本人操作，请及时修改您的登录密码", Toast.LENGTH_SHORT);
                // Every stored session value is overwritten with an empty string before
                // Account.logout and the screen change, so code that runs after the switch finds
                // no token or uid.
                SharedPreferencesStorage storage = new SharedPreferencesStorage();
                storage.startEdit().putData("token","").putData("uid","").putData("headpic","").putData("nicename","").putData("gold","").putData("islevel","").commit();
                trayAppPreferences.put("token","");
                trayAppPreferences.put("level","");
                Account.logout();
                EventBus.getDefault().post(new CloseMainActivity());
                Intent intent = new Intent();
                intent.setClass(context, WelcomeActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing WelcomeActivity
                // in the task instead of stacking a second one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }else{
                // Any other code, for example "2", is reported through Msg; a reply without Msg
                // throws here instead.
                String err = jsonObject.get("Msg").getAsString();
                viewHandler.getItemListFailed(err);
            }

        }
    }
    /**
     * Call this before sending, because getRequest reads getParams(). clearParams runs first, so a
     * repeated call starts from an empty set instead of mixing with the previous filter. sex is
     * sent as gender and isVideo as is_video_authentication. The method returns this so calls can
     * be chained.
     */
    public GetHomePageManRequest setMapPramas(String num, String page,String sex, String age,String isVideo,String high,String city,String longitude,String latitude,String income, String sort){
        clearParams();
        putParam(PARAM0_KEY, num);
        putParam(PARAM1_KEY, page);
        putParam(PARAM2_KEY, sex);
        putParam(PARAM3_KEY, age);
        putParam(PARAM4_KEY, isVideo);
        putParam(PARAM5_KEY, high);
        putParam(PARAM6_KEY, city);
        putParam(PARAM7_KEY, longitude);
        putParam(PARAM8_KEY, latitude);
        putParam(PARAM9_KEY, income);
        putParam(PARAM10_KEY, sort);
        return this;
    }

    /**
     * Transport failures are passed to the ViewHandler as a failure too.
     */
    @Override
    public void onFailed(int code, String message) {
        // The numeric code is dropped, and only the message reaches the view.
        viewHandler.getItemListFailed(message);
    }
}
