/*
 * Sets up the app-wide singletons when the process starts: the static instance, preference
 * storage, the stored account, the network agent and one shared location service, in that order.
 * When a saved login exists, it also signs in to the chat service with the stored id and token, so
 * chat is available without going through a login screen again.
 */
package com.solvetra.travelbaby;

import android.app.Application;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.network.NetWorkAgent;
import com.solvetra.travelbaby.utils.LocationService;
import com.solvetra.travelbaby.utils.SharedPreferencesStorage;

/**
 * 应用入口：初始化存储、账号、网络和定位
 */
public class BabyApplication extends Application {

    private static BabyApplication instance;

    /** 整个应用共用的百度定位服务 */
    public static LocationService locationService;

    /**
     * Returns null until onCreate has run, because the field is only assigned there.
     */
    public static BabyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // SharedPreferencesStorage must come first: Account.init reads the stored login through it.
        SharedPreferencesStorage.init(getApplicationContext());
        Account.init(getApplicationContext());
        NetWorkAgent.init(getApplicationContext());
        locationService = new LocationService(getApplicationContext());

        // 已登录时用保存的uid和token登录聊天
        if (Account.isLogined()) {
            EMChatManager.getInstance().login(Account.getId(), Account.getToken(), new EMCallBack() {
                @Override
                public void onSuccess() {
                    // Conversations are loaded only after a successful chat login; progress and
                    // errors are ignored, so a failed login leaves chat signed out.
                    EMChatManager.getInstance().loadAllConversations();
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {

                }
            });
        }
    }
}
