/*
 * Submits mode, destination and a scheduled time through the API agent's addTravelRequest call and
 * hands the result to a ViewHandler. Parameters come from setMapPramas, which must run before the
 * request is sent. An Err of "0" means success; Err "101" is handled as a session taken over on
 * another device and triggers a local logout with a jump to WelcomeActivity, bypassing the view;
 * every other code passes the server's Msg to getCodeFailed, as do transport errors.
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
 * 同行确认,出游请求
 */
public class AddTravelRequest extends AbstractRequest<JsonElement> {
    private ViewHandler viewHandler;
    private static String PARAM0_KEY = "mode";
    private static String PARAM1_KEY = "destination";
    private static String PARAM2_KEY = "scheduled_time";
    private TrayAppPreferences trayAppPreferences;
    /**
     * Needed for the logout toast, the Tray preference store and starting WelcomeActivity.
     */
    private Context context;

    @Nullable
    @Override
    protected NetworkRequest getRequest() {

        return NetWorkAgent.getApiAgent().addTravelRequest(getParams());
    }

    public AddTravelRequest(ViewHandler viewHandler, Context context) {
        this.viewHandler = viewHandler;
        this.context = context;
        // Created up front so the 101 branch can reset the Tray token and level without further
        // setup.
        trayAppPreferences = new TrayAppPreferences(context);
    }

    @Override
    public void onSucess(JsonElement result) {
        if (result instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) result;
            String code = jsonObject.get("Err").getAsString();
            if (!code.equals("0")) {
                // This branch never calls getCodeSuccess or getCodeFailed; the view is left as it
                // was.
                if (code.equals("101")) {
                    ToastUtil.show(context, "您的账号在其他设备登录了，如果不是您本人操作，请及时修改您的登录密码", Toast.LENGTH_SHORT);
                    // Each cached profile value is replaced by an empty string, then committed in
                    // one edit.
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
                    // Main-screen close event goes out before the welcome screen is launched.
                    EventBus.getDefault().post(new CloseMainActivity());
                    Intent intent = new Intent();
                    intent.setClass(context, WelcomeActivity.class);
                    // CLEAR_TOP removes activities above an existing WelcomeActivity instance in
                    // the task before showing it.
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
     * The argument named city fills the mode key; order is mode, destination, scheduled_time, and
     * old values are cleared first.
     */
    public AddTravelRequest setMapPramas(String city, String destion, String scheduledTime) {
        clearParams();
        putParam(PARAM0_KEY, city);
        putParam(PARAM1_KEY, destion);
        putParam(PARAM2_KEY, scheduledTime);
        return this;
    }


}
