/*
 * One screen handles phone login, phone registration and third-party login, with isRegist,
 * switched by the two tabs, choosing what the main button does. Registration asks for an SMS code,
 * sending a request signed by sign(), then checks it with VerifyCodeRequest. After verification,
 * men register at once through UserRigistRequest, while women go to DataFillGirlActivity with the
 * phone number, code and password. Login and third-party login also go through UserRigistRequest,
 * whose success callback logs into the chat SDK. It then opens DataFillActivity for a newly
 * registered man or reopens MainActivity logged in, with isNewUser telling that shared callback
 * which path started the request.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.eventbus.CloseMainActivity;
import com.solvetra.travelbaby.network.GetDefaultConfigsRequest;
import com.solvetra.travelbaby.network.GetVerificationCodeRequest;
import com.solvetra.travelbaby.network.UserRigistRequest;
import com.solvetra.travelbaby.network.VerifyCodeRequest;
import com.solvetra.travelbaby.thirdpartyloginhelper.ThirdPartyLoginHelper;
import com.solvetra.travelbaby.utils.SharedPreferencesStorage;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;
import com.solvetra.travelbaby.utils.Util;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.security.MessageDigest;
import java.util.HashMap;

/**
 * 登录注册界面: 手机号密码登录, 手机号验证码注册, 三方登录.
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView loginTab;
    private TextView signTab;
    // 手机号
    private EditText phoneEditText;
    // 验证码
    private LinearLayout codeLayout;
    private EditText codeEditText;
    private TextView requestBtn;
    // 密码
    private EditText passWordEditText;
    private TextView registBtn;
    private TextView forgetText;
    private SharedPreferencesStorage sps;
    private GetVerificationCodeRequest getVerificationCodeRequest;
    private VerifyCodeRequest verifyCodeRequest;
    private UserRigistRequest userRigistRequest;
    private ThirdPartyLoginHelper thirdPartyLoginHelper;
    private HashMap<String, String> thirdPartyUserInfo;
    /**
     * Kept so onDestroy can cancel a running countdown.
     */
    private CountDownTimer codeTimer;
    // true: 注册, false: 登录
    private boolean isRegist = false;
    // 刚注册的男士去完善资料
    private boolean isNewUser = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        sps = new SharedPreferencesStorage();
        thirdPartyLoginHelper = ThirdPartyLoginHelper.getInstance();
        initView();
        loadData();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.regist_back);
        loginTab = (TextView) findViewById(R.id.regist_login_tab);
        signTab = (TextView) findViewById(R.id.regist_sign_tab);
        phoneEditText = (EditText) findViewById(R.id.regist_phone_text);
        codeLayout = (LinearLayout) findViewById(R.id.regist_code_layout);
        codeEditText = (EditText) findViewById(R.id.regist_code_edittext);
        requestBtn = (TextView) findViewById(R.id.regist_request_code);
        passWordEditText = (EditText) findViewById(R.id.regist_password_edittext);
        registBtn = (TextView) findViewById(R.id.regist_btn);
        forgetText = (TextView) findViewById(R.id.regist_forget);
        back.setOnClickListener(this);
        loginTab.setOnClickListener(this);
        signTab.setOnClickListener(this);
        requestBtn.setOnClickListener(this);
        registBtn.setOnClickListener(this);
        forgetText.setOnClickListener(this);
        findViewById(R.id.regist_weixin).setOnClickListener(this);
        findViewById(R.id.regist_weibo).setOnClickListener(this);
        findViewById(R.id.regist_qq).setOnClickListener(this);
    }

    private void loadData() {
        getVerificationCodeRequest = new GetVerificationCodeRequest(new GetVerificationCodeRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {
                // The countdown starts only after the server accepted the code request, so a
                // failed send leaves the button usable.
                initYzmTime();
            }

            @Override
            public void getCodeFailed(String error) {
                ToastUtil.show(RegistActivity.this, error, Toast.LENGTH_SHORT);
            }
        });
        verifyCodeRequest = new VerifyCodeRequest(new VerifyCodeRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {
                String phone = phoneEditText.getText().toString();
                String code = codeEditText.getText().toString();
                String passWord = passWordEditText.getText().toString();
                // The branch follows the sex already stored in Account, not anything entered on
                // this screen.
                if (Account.getIsMan()) {
                    // 男士先注册账号, 再完善资料
                    isNewUser = true;
                    // Only the phone number, password and code are filled here; the remaining
                    // profile arguments are null.
                    userRigistRequest.setMapPramas(phone, passWord, code, "1", null, null, null, null,
                            null, null, null, null, null).fire();
                } else {
                    // 女士填完资料发布第一次旅行时注册
                    Intent intent = new Intent(RegistActivity.this, DataFillGirlActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("code", code);
                    intent.putExtra("password", passWord);
                    startActivity(intent);
                    // The screen is finished so going back does not return to the half-finished
                    // registration.
                    finish();
                }
            }

            @Override
            public void getCodeFailed(String message) {
                ToastUtil.show(RegistActivity.this, message, Toast.LENGTH_SHORT);
            }
        });
        userRigistRequest = new UserRigistRequest(new UserRigistRequest.ViewHandler() {
            @Override
            public void rigistSuccess() {
                Util.initAuth(RegistActivity.this, "YOUR_APP_ID", "YOUR_APP_SECRET", Account.getId());
                // The chat login runs asynchronously with the uid and token held in
                // SharedPreferencesStorage at this moment; navigation below does not wait for it,
                // and onProgress and onError do nothing.
                EMChatManager.getInstance().login(sps.getData("uid", ""), sps.getData("token", ""), new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // onSuccess may arrive off the main thread, so groups and conversations
                        // are loaded through runOnUiThread.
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
                if (isNewUser) {
                    startActivity(new Intent(RegistActivity.this, DataFillActivity.class));
                } else {
                    // 关闭游客的主界面, 以登录身份重新打开
                    EventBus.getDefault().post(new CloseMainActivity());
                    Intent intent = new Intent(RegistActivity.this, MainActivity.class);
                    intent.putExtra("sexTag", Account.getIsMan());
                    intent.putExtra("topVisible", false);
                    startActivity(intent);
                }
                finish();
            }

            @Override
            public void rigistFailed(String msg) {
                // The failure message doubles as a flag: a third-party account with no
                // registration goes to sex selection with the user info collected in
                // thirdPartyLogin, while any other message is shown as a toast.
                if (UserRigistRequest.FLAG_3PARTY_NOT_REGISTER.equals(msg)) {
                    // 三方账号未注册, 先选择性别
                    Intent intent = new Intent(RegistActivity.this, SexChooseFor3PartyActivity.class);
                    intent.putExtra("userInfo", thirdPartyUserInfo);
                    startActivity(intent);
                } else {
                    ToastUtil.show(RegistActivity.this, msg, Toast.LENGTH_SHORT);
                }
            }
        }, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regist_back:
                finish();
                break;
            case R.id.regist_login_tab:
                switchMode(false);
                break;
            case R.id.regist_sign_tab:
                switchMode(true);
                break;
            case R.id.regist_forget:
                startActivity(new Intent(this, ForgetPassWordActivity.class));
                break;
            case R.id.regist_request_code:
                // The code is only requested when a phone number has been typed; the number is not
                // otherwise checked here.
                if (!TextUtil.notNull(phoneEditText.getText().toString())) {
                    ToastUtil.show(this, "请输入您的电话号码", Toast.LENGTH_SHORT);
                } else {
                    String phone = phoneEditText.getText().toString();
                    // Unix time in seconds; the same string is both signed and sent, together with
                    // the device's ANDROID_ID.
                    String time = String.valueOf(System.currentTimeMillis() / 1000);
                    getVerificationCodeRequest.setMapPramas(phone, sign(phone, time), time,
                            Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)).fire();
                }
                break;
            case R.id.regist_btn:
                // One button serves both modes; isRegist picks the action.
                if (isRegist) {
                    regist();
                } else {
                    login();
                }
                break;
            case R.id.regist_weixin:
                thirdPartyLogin(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.regist_weibo:
                thirdPartyLogin(SHARE_MEDIA.SINA);
                break;
            case R.id.regist_qq:
                thirdPartyLogin(SHARE_MEDIA.QQ);
                break;
        }
    }

    /**
     * 登录和注册切换.
     */
    private void switchMode(boolean regist) {
        isRegist = regist;
        // Registration mode shows the code row and hides the forgot-password link; the active tab
        // is coloured pink and the other dark gray.
        codeLayout.setVisibility(regist ? View.VISIBLE : View.GONE);
        forgetText.setVisibility(regist ? View.GONE : View.VISIBLE);
        registBtn.setText(regist ? "注册" : "登录");
        loginTab.setTextColor(getResources().getColor(regist ? R.color.darkGray : R.color.pink));
        signTab.setTextColor(getResources().getColor(regist ? R.color.pink : R.color.darkGray));
    }

    private void login() {
        if (!TextUtil.notNull(phoneEditText.getText().toString())) {
            ToastUtil.show(this, "请输入您的电话号码", Toast.LENGTH_SHORT);
        } else if (!TextUtil.notNull(passWordEditText.getText().toString())) {
            ToastUtil.show(this, "请输入密码", Toast.LENGTH_SHORT);
        } else {
            isNewUser = false;
            // Login sends only the phone number and password; isNewUser is cleared so success
            // reopens MainActivity.
            userRigistRequest.setMapPramas(phoneEditText.getText().toString(), passWordEditText.getText().toString(),
                    null, null, null, null, null, null, null, null, null, null, null).fire();
        }
    }

    private void regist() {
        if (!TextUtil.notNull(phoneEditText.getText().toString())) {
            ToastUtil.show(this, "请输入您的电话号码", Toast.LENGTH_SHORT);
        } else if (!TextUtil.notNull(codeEditText.getText().toString())) {
            ToastUtil.show(this, "请输入验证码", Toast.LENGTH_SHORT);
        } else if (!TextUtil.notNull(passWordEditText.getText().toString())) {
            ToastUtil.show(this, "请输入密码", Toast.LENGTH_SHORT);
        } else if (passWordEditText.getText().toString().length() < 6) {
            ToastUtil.show(this, "密码必须大于6位", Toast.LENGTH_SHORT);
        } else if (passWordEditText.getText().toString().length() > 14) {
            ToastUtil.show(this, "密码必须小于14位", Toast.LENGTH_SHORT);
        } else {
            // The code is verified first; the account is created or the female flow starts only in
            // the verify callback.
            verifyCodeRequest.setMapPramas(phoneEditText.getText().toString(), codeEditText.getText().toString()).fire();
        }
    }

    /**
     * 三方授权拿到用户信息后查询是否已注册.
     */
    private void thirdPartyLogin(SHARE_MEDIA platform) {
        thirdPartyLoginHelper.login(this, platform, new ThirdPartyLoginHelper.LoginListener() {
            @Override
            public void onComplete(HashMap<String, String> userInfo) {
                thirdPartyUserInfo = userInfo;
                isNewUser = false;
                String platform = userInfo.get("platform");
                // Each platform fills a different one of the three id arguments: WeChat's unionid
                // first, Weibo's uid second, QQ's openid third; any other platform value fires no
                // request.
                if (platform.equals(SHARE_MEDIA.WEIXIN.toString())) {
                    userRigistRequest.setMapPramas(userInfo.get("unionid"), null, null).fire();
                } else if (platform.equals(SHARE_MEDIA.SINA.toString())) {
                    userRigistRequest.setMapPramas(null, userInfo.get("uid"), null).fire();
                } else if (platform.equals(SHARE_MEDIA.QQ.toString())) {
                    userRigistRequest.setMapPramas(null, null, userInfo.get("openid")).fire();
                }
            }
        });
    }

    /**
     * 短信签名: md5(手机号 + 时间戳 + 配置里的smsSignKey).
     */
    private String sign(String phone, String time) {
        StringBuilder sign = new StringBuilder();
        try {
            // MD5 yields 16 bytes, so the signature is 32 lowercase hex characters.
            byte[] bytes = MessageDigest.getInstance("MD5")
                    .digest((phone + time + GetDefaultConfigsRequest.smsSignKey).getBytes("UTF-8"));
            for (byte b : bytes) {
                // "%02x" pads each byte to two digits and prints negative bytes as their unsigned
                // value, e.g. 5 gives "05" and -1 gives "ff".
                sign.append(String.format("%02x", b));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign.toString();
    }

    /**
     * 60秒倒计时, 结束前不能再次获取验证码.
     */
    private void initYzmTime() {
        requestBtn.setEnabled(false);
        // Lasts 60 s with a tick each second, showing whole seconds left, e.g. 59999 ms left shows
        // "59s"; onFinish re-enables the button.
        codeTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                requestBtn.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                requestBtn.setEnabled(true);
                requestBtn.setText("获取验证码");
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the share API held by ThirdPartyLoginHelper, which completes
        // third-party authorization and so fires the LoginListener used in thirdPartyLogin.
        thirdPartyLoginHelper.getUmShareAPI().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so no further ticks touch the destroyed activity's button.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }
}
