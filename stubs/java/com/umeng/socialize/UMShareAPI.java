/**
 * Stand-in for the Umeng social SDK (UMShareAPI), which no registry here serves. No WeChat, Weibo
 * or QQ page is opened: an authorization is answered with the platform account from the Java
 * system property travelbaby.signin = "openid,nickname" (the id serves as WeChat's openid and
 * unionid, Weibo's uid and QQ's openid; there is no head picture), or fails when the property is
 * not set. Results come on the main thread, as the SDK's do; no result waits for onActivityResult.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private Handler handler = new Handler(Looper.getMainLooper());

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 授权: access_token and the platform's ids.
     */
    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final String[] account = account();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    listener.onError(platform, UMAuthListener.ACTION_AUTHORIZE, new Throwable("authorization failed"));
                    return;
                }
                Map<String, String> data = new HashMap<>();
                // The token is made up from the id; the SDK passes on the one the platform issues.
                data.put("access_token", "token-" + account[0]);
                if (platform == SHARE_MEDIA.SINA) {
                    data.put("uid", account[0]);
                } else {
                    data.put("openid", account[0]);
                    if (platform == SHARE_MEDIA.WEIXIN) {
                        data.put("unionid", account[0]);
                    }
                }
                listener.onComplete(platform, UMAuthListener.ACTION_AUTHORIZE, data);
            }
        });
    }

    /**
     * 用户信息: WeChat's nickname/headimgurl, the others' screen_name/profile_image_url.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final String[] account = account();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new Throwable("authorization failed"));
                    return;
                }
                Map<String, String> data = new HashMap<>();
                boolean weixin = platform == SHARE_MEDIA.WEIXIN;
                data.put(weixin ? "nickname" : "screen_name", account[1]);
                data.put(weixin ? "headimgurl" : "profile_image_url", "");
                listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
            }
        });
    }

    /** The signed-in platform account, {id, nickname}, or null when travelbaby.signin is not set. */
    private static String[] account() {
        String setting = System.getProperty("travelbaby.signin");
        if (setting == null) {
            return null;
        }
        String[] parts = setting.split(",", 2);
        return new String[]{parts[0].trim(), parts.length > 1 ? parts[1].trim() : ""};
    }
}
