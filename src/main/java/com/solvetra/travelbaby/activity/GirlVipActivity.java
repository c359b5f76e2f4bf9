/*
 * Shows the signed-in user's avatar and nickname from Account. When the stored video state is "3",
 * it replaces the video-verification line with the passed-verification message.
 */
package com.solvetra.travelbaby.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.custom.RoundedImageView;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.utils.TextUtil;

/**
 * 女士会员介绍: what the video verification gives and the way to it (the Me tab's video row).
 */
public class GirlVipActivity extends BaseActivity {

    private ImageView back;
    private RoundedImageView headImageView;
    private TextView name, videoState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_girl_vip);
        back = (ImageView) findViewById(R.id.vip_back);
        headImageView = (RoundedImageView) findViewById(R.id.riv_avatar);
        name = (TextView) findViewById(R.id.vip_nickname);
        videoState = (TextView) findViewById(R.id.video_state_text);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The avatar loads only when a head picture URL is stored; otherwise the layout's own
        // image stays.
        if (TextUtil.notNull(Account.getHeadpic())) {
            Glide.with(this).load(Account.getHeadpic()).into(headImageView);
        }
        name.setText(Account.getNicename());
        // Any other value, including null, keeps the layout's default text; the literal is on the
        // left so a null state cannot throw.
        if ("3".equals(Account.getIsVideo())) {
            videoState.setText("您已通过视频认证，当前为正式会员");
        }
    }
}
