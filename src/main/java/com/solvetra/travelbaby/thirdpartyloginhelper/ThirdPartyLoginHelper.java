package com.solvetra.travelbaby.thirdpartyloginhelper;

import android.app.Activity;
import android.widget.Toast;

import com.solvetra.travelbaby.utils.ToastUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

/**
 * 三方登录和分享工具类.
 * Works over the Umeng stand-in, which opens no WeChat, Weibo or QQ page: a sign-in or share
 * never completes, so the user is told so and no account is made.
 */
public class ThirdPartyLoginHelper {

    /**
     * Gets the platform's user info: platform, access_token, nickname, head_url and the ids
     * (unionid/openid for WeChat, uid for Weibo, openid for QQ).
     */
    public interface LoginListener {
        void onComplete(HashMap<String, String> userInfo);
    }

    private static ThirdPartyLoginHelper instance;
    private UMShareAPI umShareAPI;

    private ThirdPartyLoginHelper() {
        umShareAPI = new UMShareAPI();
    }

    public static ThirdPartyLoginHelper getInstance() {
        if (instance == null) {
            instance = new ThirdPartyLoginHelper();
        }
        return instance;
    }

    public UMShareAPI getUmShareAPI() {
        return umShareAPI;
    }

    /**
     * 三方登录. The stand-in has no platform to authorize with, so the listener is never called.
     */
    public void login(Activity activity, SHARE_MEDIA platform, LoginListener listener) {
        ToastUtil.show(activity, "授权失败,请使用手机号登录", Toast.LENGTH_SHORT);
    }

    /**
     * 分享. The stand-in has no platform to share to.
     */
    public void share(Activity activity, SHARE_MEDIA platform, String title, String content, String url) {
        ToastUtil.show(activity, "分享失败", Toast.LENGTH_SHORT);
    }
}
