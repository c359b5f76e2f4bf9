/*
 * Loads a page of home-screen travel entries plus banner items, parsing them into HomePageGirlItem
 * and BannerModel objects for a ViewHandler. setMapPramas sets ten filter and paging parameters
 * that getRequest sends. onSucess picks one of three outcomes by Err: "0" delivers both lists,
 * "101" ends the local session and opens WelcomeActivity without calling the handler, and any
 * other code passes Msg to getItemListFailed. The constructor's Context serves both the tray
 * preferences and the toast and activity start on the 101 path.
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

public class GetHomePageGirlRequest extends AbstractRequest<JsonElement> {
    private Context context;
    private ViewHandler viewHandler;
    /**
     * Built from the constructor's Context. The 101 path blanks its token and level entries.
     */
    private TrayAppPreferences trayAppPreferences;

    /**
     * Keys for the ten values that setMapPramas takes, listed in the same order as its parameters.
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
    private static final String PARAM9_KEY = "sort";

    @Override
    @Nullable
    protected NetworkRequest getRequest() {
        return NetWorkAgent.getApiAgent().getHomeGirlItemRequet(getParams());
    }

    public GetHomePageGirlRequest(ViewHandler viewHandler, Context context) {
        this.viewHandler = viewHandler;
        this.context = context;
        trayAppPreferences = new TrayAppPreferences(this.context);
    }

    @Override
    public void onSucess(JsonElement result) {
        // A reply that is not a JSON object causes no callback and no logout.
        if (result instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) result;

            // Err is read once as text, so all three branches below compare the same value.
            String code = jsonObject.get("Err").getAsString();
            if (code.equals("0")) {
                ArrayList<HomePageGirlItem> items = new ArrayList<HomePageGirlItem>();
                ArrayList<BannerModel> itemsBanner = new ArrayList<BannerModel>();
                // Items is an object that holds a required Travel array and an optional Dynamic
                // array.
                JsonObject itemObj = jsonObject.get("Items").getAsJsonObject();
                JsonArray itemsArr = itemObj.get("Travel").getAsJsonArray();
                // Without Dynamic the banner list stays empty, but it is still passed to the
                // handler.
                if (itemObj.get("Dynamic") != null) {

                    JsonArray dynamisArr = itemObj.get("Dynamic").getAsJsonArray();
                    for (int i = 0; i < dynamisArr.size(); i++) {
                        BannerModel bannerModel = new BannerModel();
                        bannerModel.setHeadUrl(dynamisArr.get(i).getAsJsonObject().get("HeadUrl").getAsString());
                        bannerModel.setContent(dynamisArr.get(i).getAsJsonObject().get("Content").getAsString());
                        itemsBanner.add(bannerModel);
                    }
                }

                // Each Travel entry keeps its trip fields at the top level and a profile under
                // Initiator. Every key read here is required, since a missing one makes get return
                // null and the next call throw. City is read in both places: the entry's City goes
                // to setNowPlace and Initiator's City goes to setUserPlace.
                for (int i = 0; i < itemsArr.size(); i++) {
                    HomePageGirlItem item = new HomePageGirlItem();
                    JsonObject resultJsonObject = itemsArr.get(i).getAsJsonObject();
                    item.setIsJoin(resultJsonObject.get("IsJoin").getAsBoolean());
                    item.setIsPreviewPhone(resultJsonObject.get("IsPreviewPhone").getAsBoolean());
                    item.setIsTalk(resultJsonObject.get("IsTalk").getAsBoolean());
                    item.setIsStar(resultJsonObject.get("IsStar").getAsBoolean());
                    item.setPicNum(resultJsonObject.get("PicCount").getAsString());
                    item.setGoPlace(resultJsonObject.get("Destination").getAsString());
                    item.setPayText(resultJsonObject.get("MoneyType").getAsString());
                    item.setMode(resultJsonObject.get("Mode").getAsString());
                    item.setTime(resultJsonObject.get("ScheduledTime").getAsString());
                    item.setNowPlace(resultJsonObject.get("City").getAsString());
                    item.setUid(resultJsonObject.get("Uid").getAsString());
                    item.setTid(resultJsonObject.get("Tid").getAsString());
                    JsonObject initiator = resultJsonObject.get("Initiator").getAsJsonObject();
                    item.setPicUrl(initiator.get("HeadUrl").getAsString());
                    item.setIsOpenPhone(initiator.get("IsOpenPhone").getAsBoolean());
                    item.setIsVideoAuthentication(initiator.get("IsVideoAuthentication").getAsBoolean());
                    item.setName(initiator.get("Nickname").getAsString());
                    item.setWork(initiator.get("Work").getAsString());
                    item.setUserPlace(initiator.get("City").getAsString());
                    // Age and High are joined with fixed text and end in cm. For example, Age 26
                    // and High 168 give 26, the fixed age text, then 168cm.
                    item.setAgeHigh(initiator.get("Age").getAsString() + "岁·" + initiator.get("High").getAsString() + "cm");
                    items.add(item);
                }
                // Both lists are passed even when empty, and Travel order is kept.
                viewHandler.getItemListSuccess(items, itemsBanner);

            } else if (code.equals("101")) {
                // Logged in elsewhere: clear the stored session and return to the welcome screen
                ToastUtil.show(context, "您的账号在其他设备登录了，如果不是您本人操作，请及时修改您的登录密码", Toast.LENGTH_SHORT);
                // The session values in SharedPreferencesStorage are overwritten with empty
                // strings in one commit rather than removed.
                new SharedPreferencesStorage()
                        .startEdit()
                        .putData("token", "")
                        .putData("uid", "")
                        .putData("headpic", "")
                        .putData("nicename", "")
                        .putData("gold", "")
                        .putData("islevel", "")
                        .commit();

                // The tray store keeps its own token and level copies, so they are blanked here as
                // well.
                trayAppPreferences.put("token", "");
                trayAppPreferences.put("level", "");
                Account.logout();
                // CloseMainActivity is posted on the default EventBus before WelcomeActivity
                // starts. The handler is not called on this path, so the view gets neither success
                // nor failure.
                EventBus.getDefault().post(new CloseMainActivity());
                Intent intent = new Intent();
                intent.setClass(context, WelcomeActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing
                // WelcomeActivity in the task and brings it to the front.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            } else {
                String err = jsonObject.get("Msg").getAsString();
                viewHandler.getItemListFailed(err);
            }

        }
    }

    @Override
    public void onFailed(int code, String message) {
        // Only the message reaches the view, and transport failures never take the 101 logout
        // path.
        viewHandler.getItemListFailed(message);

    }

    /**
     * All ten values are strings passed straight through, with sex stored under gender and isVideo
     * under is_video_authentication. clearParams runs first, and this is returned for chaining.
     */
    public GetHomePageGirlRequest setMapPramas(String num, String page, String sex, String age, String isVideo, String high, String city, String longitude, String latitude, String sort) {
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
        putParam(PARAM9_KEY, sort);
        return this;
    }

    /**
     * getItemListSuccess receives the Travel entries and the banner list. getItemListFailed
     * receives the Msg text or the transport message.
     */
    public interface ViewHandler {
        void getItemListSuccess(ArrayList<HomePageGirlItem> models, ArrayList<BannerModel> banners);

        void getItemListFailed(String errmsg);

    }
}
