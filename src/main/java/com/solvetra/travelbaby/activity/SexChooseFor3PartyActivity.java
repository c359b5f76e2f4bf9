/*
 * Lets a user who signed in through a third-party platform pick a gender, then registers them with
 * the server using the profile map passed in the "userInfo" extra. onCreate reads that map and
 * builds the views, then loadData subscribes to EventBus and creates the UserRigistRequest whose
 * handler receives success or failure. Tapping a gender option stores "1" or "0" in gender and
 * shows the matching tick; the OK button builds platform-specific parameters from the map and
 * fires the request. On success the handler sets up auth, starts a chat login with the stored uid
 * and token, opens the profile-fill screen for the chosen gender and closes this one.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.eventbus.CloseActivity;
import com.solvetra.travelbaby.network.UserRigistRequest;
import com.solvetra.travelbaby.utils.LogUtil;
import com.solvetra.travelbaby.utils.SharedPreferencesStorage;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;
import com.solvetra.travelbaby.utils.Util;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 三方登陆后选择性别.
 */
public class SexChooseFor3PartyActivity extends BaseActivity implements View.OnClickListener{
    private ImageView back;
    private RelativeLayout manRl;
    private RelativeLayout girlRl;
    private TextView manOkBtn;
    private TextView girlOkBtn;
    private Button okBtn;
    /**
     * Null until an option is tapped, then "1" for the man option or "0" for the girl option; read
     * both by the OK check and by rigistSuccess to choose the next screen.
     */
    private String gender;
    /**
     * Keys read from it: platform, access_token, nickname and head_url for every platform, plus
     * unionid and openid for WEIXIN, uid for SINA and openid for QQ.
     */
    private HashMap<String,String> thirdPartyUserInfo;
    private SharedPreferencesStorage sps;
    private UserRigistRequest userRigistRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sex_choose_for_3_party);
        thirdPartyUserInfo = new HashMap<>();
        // Unchecked cast of the serialized extra; the result replaces the empty map made on the
        // line above.
        thirdPartyUserInfo = (HashMap<String,String>)getIntent().getSerializableExtra("userInfo");
        LogUtil.v("SexChooseFor3PartyActivity", "thirdPartyUserInfo is : " + thirdPartyUserInfo);
        sps = new SharedPreferencesStorage();
        initView();
        loadData();
    }

    /**
     * 初始化后台请求.
     */
    private void loadData() {
        // Registration is what lets onEventMainThread receive CloseActivity posts; it is paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        userRigistRequest = new UserRigistRequest(new UserRigistRequest.ViewHandler(){

            @Override
            public void rigistSuccess() {
                Util.initAuth(SexChooseFor3PartyActivity.this, "YOUR_APP_ID", "YOUR_APP_SECRET", Account.getId());
                // uid and token come from SharedPreferencesStorage with "" as the default; on
                // success the callback hops to the UI thread with runOnUiThread before loading
                // groups and conversations.
                EMChatManager.getInstance().login(sps.getData("uid", ""), sps.getData("token", ""), new EMCallBack() {// 回调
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
                // Runs right after the login is started, without waiting for its callback: gender
                // "1" opens DataFillActivity, and any other value, in practice "0", opens
                // DataFillGirlActivity.
                if (gender.equals("1")) {
                    startActivity(new Intent(SexChooseFor3PartyActivity.this, DataFillActivity.class));
                } else {
                    Intent intent = new Intent(SexChooseFor3PartyActivity.this, DataFillGirlActivity.class);
                    startActivity(intent);
                }
                // Finishing keeps the back key on the fill screen from returning to this chooser.
                finish ();
            }

            @Override
            public void rigistFailed(String errorInfo) {
                // The server's error text is shown as a toast and the screen stays open, so the
                // user can press OK again.
                ToastUtil.show(SexChooseFor3PartyActivity.this,errorInfo, 0);
            }
        },this);
    }

    /**
     * 初始化.
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.chose_back);
        manRl = (RelativeLayout) findViewById(R.id.chose_man_rl);
        girlRl = (RelativeLayout) findViewById(R.id.chose_girl_rl);
        manOkBtn = (TextView) findViewById(R.id.chose_man_btn_ok);
        girlOkBtn = (TextView) findViewById(R.id.chose_girl_btn_ok);
        okBtn = (Button)findViewById(R.id.sex_choose_ok_btn);
        back.setOnClickListener(this);
        manRl.setOnClickListener(this);
        girlRl.setOnClickListener(this);
        manOkBtn.setOnClickListener(this);
        girlOkBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chose_back:
                finish();
                break;
            // The whole man row and the man button both select man; the tick on the other option
            // is hidden so only one shows.
            case R.id.chose_man_rl:
            case R.id.chose_man_btn:
                manOkBtn.setVisibility(View.VISIBLE);
                girlOkBtn.setVisibility(View.GONE);
                gender = "1";
                break;
            case R.id.chose_girl_rl:
            case R.id.chose_girl_btn:
                girlOkBtn.setVisibility(View.VISIBLE);
                manOkBtn.setVisibility(View.GONE);
                gender = "0";
                break;
            case R.id.sex_choose_ok_btn:
                // With no option tapped yet, only a toast is shown and no request is sent.
                if (!TextUtil.notNull(gender)){
                    ToastUtil.show(SexChooseFor3PartyActivity.this, "请选择性别", 0);
                }else{
                    String platform = thirdPartyUserInfo.get("platform");
                    String auth_access_token = thirdPartyUserInfo.get("access_token");
                    String nickname = thirdPartyUserInfo.get("nickname");
                    String head_url =thirdPartyUserInfo.get("head_url");
                    // The platform value is matched against the SHARE_MEDIA names; a value
                    // matching none of WEIXIN, SINA or QQ sends nothing.
                    if (platform.equals(SHARE_MEDIA.WEIXIN.toString())){
                        String weixin_unionid = thirdPartyUserInfo.get("unionid");
                        String weixin_openid = thirdPartyUserInfo.get("openid");
                        // After the four shared values, the slots are filled by position: fifth
                        // WEIXIN unionid, sixth SINA uid, seventh QQ openid, eighth WEIXIN openid;
                        // the ninth is null for all three platforms.
                        userRigistRequest.setMapPramas(nickname,head_url,gender,auth_access_token,weixin_unionid,null,null,weixin_openid,null).fire();
                    }else if (platform.equals(SHARE_MEDIA.SINA.toString())){
                        String weibo_uid = thirdPartyUserInfo.get("uid");
                        userRigistRequest.setMapPramas(nickname, head_url, gender, auth_access_token, null, weibo_uid, null, null, null).fire();
                    }else if (platform.equals(SHARE_MEDIA.QQ.toString())){
                        String qq_openid = thirdPartyUserInfo.get("openid");
                        userRigistRequest.setMapPramas(nickname, head_url, gender, auth_access_token, null, null, qq_openid, null, null).fire();
                    }
                }
                break;
        }

    }
    /**
     * 关闭当前Activity.
     * @param closeActivity 关闭Activity标志
     */
    public void onEventMainThread(CloseActivity closeActivity){
        // Any CloseActivity posted on EventBus closes this screen, so other screens can dismiss
        // it.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
