/*
 * Startup screen that loads the default configuration before anything else. onCreate fires the
 * configuration request with this screen's Realm. Only a successful load calls goNext, which
 * chooses the next screen by login state, while a failure just shows a toast and leaves the user
 * here. goNext finishes this screen in both branches, so Back does not return to it.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.network.GetDefaultConfigsRequest;
import com.solvetra.travelbaby.utils.ToastUtil;

import net.grandcentrix.tray.TrayAppPreferences;

/**
 * 启动页：先加载配置，再按登录状态进入主页或性别选择
 */
public class WelcomeActivity extends BaseActivity {
    private GetDefaultConfigsRequest getDefaultConfigsRequest;
    private TrayAppPreferences trayAppPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        trayAppPreferences = new TrayAppPreferences(this);
        // The configuration goes into this screen's Realm, where the other screens read it with
        // findFirst.
        getDefaultConfigsRequest = new GetDefaultConfigsRequest(getMyRealm(), new GetDefaultConfigsRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {
                goNext();
            }

            @Override
            public void getCodeFailed(String errMsg) {
                ToastUtil.show(WelcomeActivity.this, errMsg, Toast.LENGTH_SHORT);
            }
        });
        getDefaultConfigsRequest.setMapPramas().fire();
    }

    /**
     * 已登录进入主页（保存的性别），未登录先选择性别
     */
    private void goNext() {
        // A login made since the application started counts as after a restart.
        Account.init(getApplicationContext());
        if (Account.isLogined()) {
            // The gender is stored as text. parseBoolean gives true only for true in any letter
            // case, so a missing key gives false.
            boolean isMan = Boolean.parseBoolean(trayAppPreferences.getString("isMan", "false"));
            Account.setIsMan(isMan);
            Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
            intent.putExtra("sexTag", isMan);
            intent.putExtra("topVisible", false);
            startActivity(intent);
        } else {
            startActivity(new Intent(WelcomeActivity.this, SexChoseActivity.class));
        }
        // Removes the splash screen from the back stack after either branch.
        finish();
    }
}
