/*
 * Runs the last step of a woman's sign-up, publishing her first trip. Profile fields, phone, code
 * and password arrive as intent extras; the user then picks a destination and who pays. When a
 * phone is present, a single registration request sends both the profile and the trip. Without a
 * phone, the profile is saved first, and only its success fires the trip request. Both paths end
 * in toMain, which closes the earlier screens and opens a fresh MainActivity.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseXmlActivity;
import com.solvetra.travelbaby.custom.SelectedSingePopupWindow;
import com.solvetra.travelbaby.model.eventbus.CloseActivity;
import com.solvetra.travelbaby.model.eventbus.CloseMainActivity;
import com.solvetra.travelbaby.network.AddTravelRequest;
import com.solvetra.travelbaby.network.UpdateUserInfoRequest;
import com.solvetra.travelbaby.network.UserRigistRequest;
import com.solvetra.travelbaby.utils.SharedPreferencesStorage;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 女士注册最后一步: 发布第一次旅行.
 * Phone sign-up registers here with the profile from DataFillGirlActivity and the trip; a woman
 * already logged in through a third party saves her profile and publishes the trip instead.
 */
public class PublicTravelRigistActivity extends BaseXmlActivity {
    private ImageView back;
    private TextView cityText;
    private TextView goPlaceText;
    private TextView moneyText;
    private SelectedSingePopupWindow popupWindow;
    private TextView publicBtn;
    private SharedPreferencesStorage sps;
    private UserRigistRequest userRigistRequest;
    private UpdateUserInfoRequest updateUserInfoRequest;
    private AddTravelRequest addTravelRequest;
    private String headUrl;
    private String name;
    private String age;
    private String high;
    private String place;
    private String work;
    /**
     * Read from the "isgirl" extra, defaulting to true. It is sent as "0" for a woman and "1"
     * otherwise, and it is inverted for MainActivity's "sexTag".
     */
    private boolean isGirl;
    private String phone;
    private String code;
    private String passWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_travel_rigist);
        sps = new SharedPreferencesStorage();
        initData();
        initView();
    }

    private void initData() {
        headUrl = getIntent().getStringExtra("headurl");
        name = getIntent().getStringExtra("name");
        age = getIntent().getStringExtra("age");
        // 身高去掉"cm"只传数字
        high = getIntent().getStringExtra("high").replace("cm", "");
        place = getIntent().getStringExtra("place");
        work = getIntent().getStringExtra("work");
        isGirl = getIntent().getBooleanExtra("isgirl", true);
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        passWord = getIntent().getStringExtra("password");
        userRigistRequest = new UserRigistRequest(new UserRigistRequest.ViewHandler() {
            @Override
            public void rigistSuccess() {
                // Chat login uses the stored uid and token. toMain runs right away without waiting
                // for it. Only a successful login loads groups and conversations, on the UI
                // thread, and login errors are ignored.
                EMChatManager.getInstance().login(sps.getData("uid", ""), sps.getData("token", ""), new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                EMGroupManager.getInstance().loadAllGroups();
                                EMChatManager.getInstance().loadAllConversations();
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                });
                toMain();
            }

            @Override
            public void rigistFailed(String msg) {
                ToastUtil.show(PublicTravelRigistActivity.this, msg, Toast.LENGTH_SHORT);
            }
        }, this);
        updateUserInfoRequest = new UpdateUserInfoRequest(new UpdateUserInfoRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {
                // Runs only after the profile is saved. It sends the departure from the extras,
                // the picked destination and a null third argument, so this path does not send the
                // cost choice.
                addTravelRequest.setMapPramas(place, goPlaceText.getText().toString(), null).fire();
            }

            @Override
            public void getCodeFailed(String s) {
                ToastUtil.show(PublicTravelRigistActivity.this, s, Toast.LENGTH_SHORT);
            }
        });
        addTravelRequest = new AddTravelRequest(new AddTravelRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {
                toMain();
            }

            @Override
            public void getCodeFailed(String err) {
                ToastUtil.show(PublicTravelRigistActivity.this, err, Toast.LENGTH_SHORT);
            }
        }, this);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.public_travel_back);
        cityText = (TextView) findViewById(R.id.public_travel_city);
        goPlaceText = (TextView) findViewById(R.id.public_travel_go_place);
        moneyText = (TextView) findViewById(R.id.public_travel_money);
        publicBtn = (TextView) findViewById(R.id.public_travel_btn);
        // The departure is fixed to the place from the profile step and has no picker here.
        cityText.setText(place);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        goPlaceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the destination list into the shared inherited fields on every click, as
                // the other picker screens do.
                initProvinceDatas("go_place.xml");
                popupWindow = new SelectedSingePopupWindow(PublicTravelRigistActivity.this, new SelectedSingePopupWindow.ViewHandler() {
                    @Override
                    public void getDada(String mCurrentProviceName) {
                        goPlaceText.setText(mCurrentProviceName);
                    }
                }, mProvinceDatas, mCurrentProviceName, 0);
                popupWindow.showAtLocation((View) findViewById(R.id.fill_in_layout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        moneyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow = new SelectedSingePopupWindow(PublicTravelRigistActivity.this, new SelectedSingePopupWindow.ViewHandler() {
                    @Override
                    public void getDada(String mCurrentProviceName) {
                        moneyText.setText(mCurrentProviceName);
                    }
                }, new String[]{"男方买单", "AA"}, null, 0);
                popupWindow.showAtLocation((View) findViewById(R.id.fill_in_layout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        publicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String destination = goPlaceText.getText().toString();
                String moneyType = moneyText.getText().toString();
                // Both pickers must be changed from "请选择" before either path can run.
                if (destination.equals("请选择") || moneyType.equals("请选择")) {
                    ToastUtil.show(PublicTravelRigistActivity.this, "请完善约游信息", Toast.LENGTH_SHORT);
                    return;
                }
                // A non-empty phone marks phone sign-up. An empty or missing phone means the
                // account already exists.
                if (TextUtil.notNull(phone)) {
                    // 手机号注册: 资料和旅行一起提交
                    userRigistRequest.setMapPramas(phone, passWord, code, isGirl ? "0" : "1", headUrl, name, age, high,
                            place, destination, moneyType, place, work).fire();
                } else {
                    // 三方登录已有账号: 先保存资料, 再发布旅行
                    updateUserInfoRequest.setMapPramas(headUrl, name, age, work, null, place, null, high, null, null,
                            null, null, null, null, null, null, null, null, null, null).fire();
                }
            }
        });
    }

    /**
     * 注册完成, 关闭注册流程和游客主界面, 进入主界面.
     */
    private void toMain() {
        // Posted from the UI thread, so main-thread subscribers run at once. The earlier
        // MainActivity finishes before the new one starts. The new one registers only in its own
        // onCreate, so these posts do not close it.
        EventBus.getDefault().post(new CloseActivity());
        EventBus.getDefault().post(new CloseMainActivity());
        Intent intent = new Intent(this, MainActivity.class);
        // MainActivity prefers this extra over the stored flag, so a woman (isGirl true) gets the
        // women's tab set at once.
        intent.putExtra("sexTag", !isGirl);
        intent.putExtra("topVisible", false);
        startActivity(intent);
        finish();
    }
}
