/*
 * Submits mode, destination and money type through the API agent's addTravelMaleRequest call and
 * reports the reply to a ViewHandler. setMapPramas must fill the parameters before the request
 * runs. Reply code "0" is success; code "101" is handled as the account being signed in elsewhere
 * and logs the user out locally instead of notifying the view; any other code forwards the
 * server's Msg text. Transport failures reach the same failure callback as server rejections.
 */
package com.solvetra.travelbaby.network;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvetra.travelbaby.activity.WelcomeActivity;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.eventbus.CloseMainActivity;
import com.solvetra.travelbaby.utils.SharedPreferencesStorage;
import com.solvetra.travelbaby.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import net.grandcentrix.tray.TrayAppPreferences;

/**
 * 同行确认,男生出游请求
 */
public class AddTravelMaleRequest extends AbstractRequest<JsonElement> {
    private ViewHandler viewHandler;
    private static String PARAM0_KEY = "mode";
    private static String PARAM1_KEY = "destination";
    private static String PARAM2_KEY = "money_type";
    private TrayAppPreferences trayAppPreferences;
    /**
     * Kept for the toast, the preference store and launching WelcomeActivity on a forced logout.
     */
    private Context context;

    @Nullable
    @Override
    protected NetworkRequest getRequest() {

        return NetWorkAgent.getApiAgent().addTravelMaleRequest(getParams());
    }

    public AddTravelMaleRequest(ViewHandler viewHandler, Context context) {
        this.viewHandler = viewHandler;
        this.context = context;
        // Tray preferences are opened once here so the 101 branch can blank the stored token and
        // level.
        trayAppPreferences = new TrayAppPreferences(context);
    }

    @Override
    public void onSucess(JsonElement result) {
        if (result instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) result;
            String code = jsonObject.get("Err").getAsString();
            if (!code.equals("0")) {
                // On 101 neither view callback runs, so any loading state the view shows is not
                // cleared by this request.
                if (code.equals("101")) {
                    ToastUtil.show(context, "您的账号在其他设备登录了，如果不是您本人操作，请及时修改您的登录密码", Toast.LENGTH_SHORT);
                    // Overwrites each cached profile key with an empty string rather than removing
                    // it.
                    new SharedPreferencesStorage()
                            .startEdit()
                            .putData("token", "")
                            .putData("uid", "")
                            .putData("headpic", "")
                            .putData("nicename", "")
                            .putData("gold", "")
                            .putData("islevel", "")
                            .commit();
                    trayAppPreferences.put("token", "");
                    trayAppPreferences.put("level", "");

                    Account.logout();
                    // The close event is posted before WelcomeActivity is started.
                    EventBus.getDefault().post(new CloseMainActivity());
                    Intent intent = new Intent();
                    intent.setClass(context, WelcomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } else {
                    String err = jsonObject.get("Msg").getAsString();
                    viewHandler.getCodeFailed(err);
                }
            } else {
                viewHandler.getCodeSuccess();
            }
        }
    }

    /**
     * Transport failures are passed to the view as a failure too.
     */
    @Override
    public void onFailed(int requestCode, String message) {
        viewHandler.getCodeFailed(message);
    }

    public interface ViewHandler {
        void getCodeSuccess();

        void getCodeFailed(String err);
    }


    /**
     * The argument named city is stored under the mode key; arguments map in order to mode,
     * destination and money_type.
     */
    public AddTravelMaleRequest setMapPramas(String city, String destion, String payStyle) {
        clearParams();
        putParam(PARAM0_KEY, city);
        putParam(PARAM1_KEY, destion);
        putParam(PARAM2_KEY, payStyle);
        return this;
    }


}
