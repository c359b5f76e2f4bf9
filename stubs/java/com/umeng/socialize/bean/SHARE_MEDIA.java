/**
 * Stand-in for the Umeng social SDK (SHARE_MEDIA), which no registry here serves: the share and
 * sign-in platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
