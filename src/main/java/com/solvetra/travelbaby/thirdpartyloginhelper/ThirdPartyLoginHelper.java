/*
 * Wraps a single Umeng UMShareAPI, held in a lazily created singleton, for third-party login and
 * sharing. login runs two steps in order: doOauthVerify yields the token and ids, then
 * getPlatformInfo adds nickname and head url to the same map, and the listener is called only
 * after both steps succeed. share builds one ShareAction and shows a toast for success, failure or
 * cancel. AuthListener gives both login steps the same error and cancel toasts, so the listener is
 * never called when either step fails or is cancelled.
 */
package com.solvetra.travelbaby.thirdpartyloginhelper;

import android.app.Activity;
import android.widget.Toast;

import com.solvetra.travelbaby.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 三方登录和分享工具类.
 * Works over the Umeng SDK: login authorizes with the platform, then gets the platform's user
 * info; share hands title, content and url to the platform and tells the user the result.
 */
public class ThirdPartyLoginHelper {

    /**
     * Gets the platform's user info: platform, access_token, nickname, head_url and the ids
     * (unionid/openid for WeChat, uid for Weibo, openid for QQ).
     */
    public interface LoginListener {
        void onComplete(HashMap<String, String> userInfo);
    }

    /**
     * Created on the first getInstance call and reused after that, so every caller shares the same
     * UMShareAPI.
     */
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
     * 三方登录: 授权拿到id和token, 再取昵称和头像, 一起交给listener.
     */
    public void login(final Activity activity, SHARE_MEDIA platform, final LoginListener listener) {
        umShareAPI.doOauthVerify(activity, platform, new AuthListener(activity) {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // The map is final so that the nested profile callback can add to it, and it
                // reaches the listener only after that second step.
                final HashMap<String, String> userInfo = new HashMap<>();
                userInfo.put("platform", platform.toString());
                userInfo.put("access_token", data.get("access_token"));
                // Weibo (SINA) returns its id as uid. QQ and WeChat return openid, and WeChat also
                // returns a unionid, so a WeChat map carries both ids.
                if (platform == SHARE_MEDIA.SINA) {
                    userInfo.put("uid", data.get("uid"));
                } else {
                    userInfo.put("openid", data.get("openid"));
                    if (platform == SHARE_MEDIA.WEIXIN) {
                        userInfo.put("unionid", data.get("unionid"));
                    }
                }
                // This request starts only inside the authorization callback, so a failed or
                // cancelled authorization never triggers it.
                umShareAPI.getPlatformInfo(activity, platform, new AuthListener(activity) {
                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        // 微信的字段名和微博, QQ的不同
                        boolean weixin = platform == SHARE_MEDIA.WEIXIN;
                        // For WeChat the keys nickname and headimgurl are read; for QQ or Weibo,
                        // screen_name and profile_image_url. A missing key puts null into the map.
                        userInfo.put("nickname", data.get(weixin ? "nickname" : "screen_name"));
                        userInfo.put("head_url", data.get(weixin ? "headimgurl" : "profile_image_url"));
                        listener.onComplete(userInfo);
                    }
                });
            }
        });
    }

    /**
     * 分享. The share sheet finishes right away, so the result is told over the application.
     */
    public void share(final Activity activity, SHARE_MEDIA platform, String title, String content, String url) {
        // Title, text and target url all go into one ShareAction, the callback picks the toast,
        // and share() starts the action.
        new ShareAction(activity).setPlatform(platform).withTitle(title).withText(content).withTargetUrl(url)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        ToastUtil.show(activity.getApplicationContext(), "分享成功", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        ToastUtil.show(activity.getApplicationContext(), "分享失败", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        ToastUtil.show(activity.getApplicationContext(), "分享取消", Toast.LENGTH_SHORT);
                    }
                }).share();
    }

    /**
     * 授权失败或取消时提示用户.
     */
    private abstract static class AuthListener implements UMAuthListener {
        /**
         * Held only to show the toasts; these toasts use the activity itself, unlike the share
         * callbacks.
         */
        private Activity activity;

        AuthListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Both login steps share this message, so a failed profile fetch also suggests phone
            // login.
            ToastUtil.show(activity, "授权失败,请使用手机号登录", Toast.LENGTH_SHORT);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtil.show(activity, "授权取消", Toast.LENGTH_SHORT);
        }
    }
}
