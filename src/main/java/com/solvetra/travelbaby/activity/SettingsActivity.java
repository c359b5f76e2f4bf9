/*
 * Settings screen with three preference switches and entries for logout, cache clearing,
 * blacklist, an about page and feedback. Intent extras set the switches' starting states. Flipping
 * a switch changes it at once and sends that one field to the server through a single shared
 * UpdateUserInfoRequest, whose failures show up as a toast. Logout blanks the stored session
 * values in both preference stores, notifies Account and EventBus subscribers, then opens
 * WelcomeActivity. Cache clearing runs Glide's disk cleanup on a worker thread and then its memory
 * cleanup on the main thread.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.custom.CustonTipDialog;
import com.solvetra.travelbaby.custom.SwitchView;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.eventbus.CloseMainActivity;
import com.solvetra.travelbaby.network.UpdateUserInfoRequest;
import com.solvetra.travelbaby.utils.ConfigUtil;
import com.solvetra.travelbaby.utils.LogUtil;
import com.solvetra.travelbaby.utils.SharedPreferencesStorage;
import com.solvetra.travelbaby.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import net.grandcentrix.tray.TrayAppPreferences;

public class SettingsActivity extends BaseActivity {

    private TextView versonTextView;
    private TextView outLogin;
    private RelativeLayout clearBtn;
    private RelativeLayout blackBtn;
    private RelativeLayout aboutUs;
    private RelativeLayout ideaBtn;
    /**
     * Boxed flags filled by initDatda from intent extras and unboxed in iniView, so they must be
     * set before iniView runs.
     */
    private Boolean isContactsHiding;
    private Boolean isNotice;
    private Boolean isPhoneNotice;
    /**
     * A second preference store beside SharedPreferencesStorage; logout blanks its token and level
     * entries as well.
     */
    private TrayAppPreferences trayAppPreferences;
    private Boolean lookPhone = false;
    private SwitchView messageSwitch;
    private SwitchView  phoneMessageSwitch;
    private SwitchView addrSwitch;
    private ImageView settingsBack;
    /**
     * One request object shared by every switch listener; each toggle reconfigures it with
     * setMapPramas and fires it again.
     */
    private UpdateUserInfoRequest updateUserInfoRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        trayAppPreferences = new TrayAppPreferences(this);
        // initDatda has to run first, because iniView reads the flags and the request object that
        // it creates.
        initDatda();
        iniView();

    }

    private void initDatda() {
        lookPhone = this.getIntent().getBooleanExtra("lookPhone", false);
        // Defaults when the extras are absent: contact hiding off, and both notice switches on.
        isContactsHiding = this.getIntent().getBooleanExtra("IsContactsHiding", false);
        isNotice = this.getIntent().getBooleanExtra("IsNotice", true);
        isPhoneNotice = this.getIntent().getBooleanExtra("IsPhoneNotice", true);
        updateUserInfoRequest = new UpdateUserInfoRequest(new UpdateUserInfoRequest.ViewHandler() {
            // Nothing to do on success, because each listener has already flipped its switch
            // before the request is fired.
            @Override
            public void getCodeSuccess() {

            }

            @Override
            public void getCodeFailed(String errorMessage) {
                // Failures only surface the handler's error message to the user.
                ToastUtil.show(SettingsActivity.this, errorMessage, Toast.LENGTH_SHORT);
            }
        });


    }

    private void iniView() {
        versonTextView = (TextView) findViewById(R.id.text_verson);
        // The label is a fixed prefix, then "v" and the version name from ConfigUtil, e.g. a
        // version name of 2.1 ends the text with "v2.1".
        versonTextView.setText("旅行宝贝：v" + ConfigUtil.getAppVersionName(this));
        outLogin = (TextView) findViewById(R.id.out_login_btn);
        clearBtn = (RelativeLayout) findViewById(R.id.clear_btn);
        blackBtn = (RelativeLayout) findViewById(R.id.black_btn);
        aboutUs = (RelativeLayout) findViewById(R.id.abount_us);
        ideaBtn = (RelativeLayout) findViewById(R.id.idea_btn);
        phoneMessageSwitch = (SwitchView) findViewById(R.id.phone_switch_view);
        messageSwitch = (SwitchView) findViewById(R.id.message_switch_view);
        addrSwitch = (SwitchView) findViewById(R.id.addr_switch_view);
        settingsBack = (ImageView) findViewById(R.id.setting_back);
        // Each switch starts in the state its extra gave, with true meaning opened.
        if (isContactsHiding) {
            addrSwitch.setOpened(true);
        } else {
            addrSwitch.setOpened(false);
        }
        if (isNotice) {
            messageSwitch.setOpened(true);
        } else {
            messageSwitch.setOpened(false);
        }

        if (isPhoneNotice) {
            phoneMessageSwitch.setOpened(true);
        } else {
            phoneMessageSwitch.setOpened(false);
        }

        outLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logout steps run only from the dialog's confirm callback, so dismissing the
                // dialog leaves the session untouched.
                CustonTipDialog dialog = new CustonTipDialog(SettingsActivity.this, "确定退出登录吗", new CustonTipDialog.SureCallBack() {
                    @Override
                    public void confirm() {
                        SharedPreferencesStorage storage = new SharedPreferencesStorage();
                        // Session values are overwritten with empty strings rather than removed,
                        // so later reads of these keys return "".
                        storage.startEdit().putData("token", "")
                                .putData("uid", "")
                                .putData("headpic", "")
                                .putData("nicename", "")
                                .putData("gold", "")
                                .putData("islevel", "")
                                .putData("nicenameThird", "")
                                .commit();
                        trayAppPreferences.put("token", "");
                        trayAppPreferences.put("level", "");
                        // Both local stores are blanked before Account.logout and the
                        // CloseMainActivity event, so anything reacting to them finds the stored
                        // session already gone.
                        Account.logout();
                        EventBus.getDefault().post(new CloseMainActivity());
                        // WelcomeActivity is started before this screen finishes, so the user
                        // lands there once logout completes.
                        Intent intent = new Intent(SettingsActivity.this, WelcomeActivity.class);
                        startActivity(intent);
                        finish();
                        ToastUtil.show(SettingsActivity.this, "已退出登录", Toast.LENGTH_SHORT);
                    }
                });
                dialog.dialogShow();
            }
        });

        // The blacklist, about and feedback entries only open other screens; the about page is the
        // only one that receives an extra, the page address.
        blackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, BlackListActivity.class);
                startActivity(intent);
            }
        });

        aboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, WebActivity.class);
                intent.putExtra("url", "http://m.company.example/App/about");
                startActivity(intent);
            }
        });

        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustonTipDialog dialog = new CustonTipDialog(SettingsActivity.this, "确定清空本地的缓存数据？", new CustonTipDialog.SureCallBack() {
                    @Override
                    public void confirm() {
                        // The work moves to ClearCacheAsyncTask because Glide requires the disk
                        // cache to be cleared off the main thread.
                        new ClearCacheAsyncTask().execute();
                    }
                });
                dialog.dialogShow();

            }
        });

        ideaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, FeedBackActivity.class);
                startActivity(intent);
            }
        });

        // All three switches follow the same pattern: flip the view with toggleSwitch, then send
        // only that preference as the string "true" or "false". Phone notice is the 12th of the 20
        // setMapPramas arguments, and every other argument is null.
        phoneMessageSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                // toggleSwitch commits the new state in the view before the request is fired, so
                // the switch shows it whatever the server answers.
                phoneMessageSwitch.toggleSwitch(true);
                updateUserInfoRequest.setMapPramas(null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        "true",
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null).fire();
            }

            @Override
            public void toggleToOff(View view) {
                phoneMessageSwitch.toggleSwitch(false);
                updateUserInfoRequest.setMapPramas(null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        "false",
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null).fire();
            }


        });

        // Message notice uses the same pattern, with its value in the 13th setMapPramas argument.
        messageSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                messageSwitch.toggleSwitch(true);
                updateUserInfoRequest.setMapPramas(null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        "true",
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null).fire();
            }

            @Override
            public void toggleToOff(View view) {
                messageSwitch.toggleSwitch(false);
                updateUserInfoRequest.setMapPramas(null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        "false",
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null).fire();
            }
        });

        // Contact hiding uses the same pattern, with its value in the 11th setMapPramas argument.
        addrSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                addrSwitch.toggleSwitch(true);
                LogUtil.v("开");

                updateUserInfoRequest.setMapPramas(null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        "true",
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null).fire();

            }

            @Override
            public void toggleToOff(View view) {
                addrSwitch.toggleSwitch(false);
                updateUserInfoRequest.setMapPramas(null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        "false",
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null).fire();
            }

        });


        // The back arrow only closes the screen; no result is returned to the caller.
        settingsBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });


    }


    /**
     * doInBackground runs on a worker thread and onPostExecute back on the main thread, which is
     * where Glide requires clearMemory to be called.
     */
    class ClearCacheAsyncTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // A blocking deletion of Glide's disk cache, allowed here because this runs off the
            // main thread.
            Glide.get(SettingsActivity.this).clearDiskCache();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            Glide.get(SettingsActivity.this).clearMemory();
            // The toast appears only after both the disk cache and the memory cache have been
            // cleared.
            ToastUtil.show(SettingsActivity.this, "已清理完毕!", Toast.LENGTH_SHORT);
        }
    }


}
