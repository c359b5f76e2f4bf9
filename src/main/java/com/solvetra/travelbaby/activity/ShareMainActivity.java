/*
 * Share sheet for a link: it reads "url", "title", "cid" and "shareContent" from the starting
 * intent and chooses the text to send. Each platform row passes its SHARE_MEDIA value with title,
 * text and url to ThirdPartyLoginHelper.share, then finishes. The copy row puts the url on the
 * clipboard, and onActivityResult hands results to the helper's share API.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.thirdpartyloginhelper.ThirdPartyLoginHelper;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享页面.
 */
public class ShareMainActivity extends BaseActivity {
    private LinearLayout shareWeiXin; /**分享到微信*/
    private LinearLayout shareWeiXinFriend;/**分享到微信朋友圈*/
    private LinearLayout shareQq;/**分享到QQ*/
    private LinearLayout shareQqKong;/**分享到QQ空间*/
    private LinearLayout shareWeiBo;/**分享到微博*/
    private LinearLayout shareCopy;/**复制链接*/
    private ImageView close;/**关闭*/
    private String url;/**链接地址*/
    private String title;/**分享标题*/
    private ThirdPartyLoginHelper thirdPartyLoginHelper;/**分享工具类*/
    /**
     * The text actually sent to every platform, chosen in initView from cid.
     */
    private String shareContent;
    /**
     * Selects the share text: "1" uses the fixed question prompt, any other value uses the
     * caller's text.
     */
    private String cid;
    private String shareTrueContent;//分享内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_main);
        initView();
    }

    /**
     * 初始化.
     */
    private void initView() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        cid = getIntent().getStringExtra("cid");
        shareTrueContent = getIntent().getStringExtra("shareContent");
        // For example, cid "1" sends the fixed prompt asking others to answer a question, while
        // cid "2" sends the "shareContent" extra unchanged.
        if(cid.equals("1")){
            shareContent = "在线等！我在旅行宝贝提了个问题，求解答！重赏！";
        }else{
            shareContent = shareTrueContent;
        }
        // One helper instance from getInstance serves all six rows and onActivityResult.
        thirdPartyLoginHelper = ThirdPartyLoginHelper.getInstance();
        shareWeiXin = (LinearLayout) findViewById(R.id.share_weixin);
        shareWeiXinFriend = (LinearLayout) findViewById(R.id.share_weixin_pengyou);
        shareQq = (LinearLayout) findViewById(R.id.share_qq);
        shareQqKong = (LinearLayout) findViewById(R.id.share_qq_kongjian);
        shareWeiBo = (LinearLayout) findViewById(R.id.share_weibo);
        shareCopy = (LinearLayout) findViewById(R.id.share_copy);
        close = (ImageView) findViewById(R.id.public_close_btn);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        shareWeiXin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The screen finishes as soon as share returns, for this row and every other one.
                thirdPartyLoginHelper.share(ShareMainActivity.this, SHARE_MEDIA.WEIXIN,title,shareContent,url);
                finish();
            }
        });
        shareWeiXinFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // WEIXIN_CIRCLE targets the WEIXIN moments feed, unlike WEIXIN on the row above.
                thirdPartyLoginHelper.share(ShareMainActivity.this,SHARE_MEDIA.WEIXIN_CIRCLE,title,shareContent,url);
                finish();
            }
        });
        shareQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                thirdPartyLoginHelper.share(ShareMainActivity.this,SHARE_MEDIA.QQ,title,shareContent,url);
                finish();
            }
        });
        shareQqKong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // QZONE is a separate SHARE_MEDIA target from QQ, though both rows send the same
                // title, text and url.
                thirdPartyLoginHelper.share(ShareMainActivity.this,SHARE_MEDIA.QZONE,title,shareContent,url);
                finish();
            }
        });
        shareWeiBo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                thirdPartyLoginHelper.share(ShareMainActivity.this,SHARE_MEDIA.SINA,title,shareContent,url);
                finish();
            }
        });
        shareCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the url is copied; the title and share text are not.
                TextUtil.copy(url,ShareMainActivity.this);
                ToastUtil.show(ShareMainActivity.this, "链接已复制", 0);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handed to the share API before super, so a platform app's reply reaches the
        // share SDK.
        thirdPartyLoginHelper.getUmShareAPI().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
