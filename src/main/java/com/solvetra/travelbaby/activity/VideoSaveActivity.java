/*
 * Shows the user's own verification video and its review status. The status text is filled at once
 * from the cached Account value and again when the user-info request for the stored uid succeeds.
 * The video is not loaded until the play button is tapped. The tap hides the button and sets the
 * URI, the prepared callback hides the cover and starts playback, and an error brings the button
 * back so the user can try again. Playback pauses with the screen and is released on destroy.
 */
package com.solvetra.travelbaby.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.network.GetUserInfoInitRequest;
import com.solvetra.travelbaby.utils.SharedPreferencesStorage;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

/**
 * 我的认证视频：封面、播放和审核状态（1审核中，2被驳回，3已认证）
 */
public class VideoSaveActivity extends BaseActivity {
    private VideoView videoView;
    private ImageView videoThum;
    private ImageView videoPlay;
    private TextView videoState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_save);
        initView();
        new GetUserInfoInitRequest(new GetUserInfoInitRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {
                // Reads Account again after the request, so the text shows whatever status the
                // request left there.
                showState(Account.getIsVideo());
            }

            @Override
            public void getCodeFailed(String msg) {
                ToastUtil.show(VideoSaveActivity.this, msg, Toast.LENGTH_SHORT);
            }
        }).setMapPramas(new SharedPreferencesStorage().getData("uid", "")).fire();
    }

    private void initView() {
        videoView = (VideoView) findViewById(R.id.video_view);
        videoThum = (ImageView) findViewById(R.id.video_thum);
        videoPlay = (ImageView) findViewById(R.id.video_play);
        videoState = (TextView) findViewById(R.id.video_state);
        findViewById(R.id.video_save_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String videoThumUrl = getIntent().getStringExtra("videoThumUrl");
        if (TextUtil.notNull(videoThumUrl)) {
            Glide.with(this).load(videoThumUrl).into(videoThum);
        }
        // Shows the cached status at once so the text is not blank while the request runs.
        showState(Account.getIsVideo());
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoThum.setVisibility(View.GONE);
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                videoPlay.setVisibility(View.VISIBLE);
                ToastUtil.show(VideoSaveActivity.this, "视频播放失败", Toast.LENGTH_SHORT);
                // Returning true suppresses VideoView's own error dialog; the restored play button
                // is the only way to retry.
                return true;
            }
        });
        videoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPlay.setVisibility(View.GONE);
                // Each tap sets the URI again and restarts preparation from the beginning; the
                // videoUrl extra must be present.
                videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videoUrl")));
            }
        });
    }

    /**
     * Maps the status code to text: 1 is under review, 2 is rejected and 3 is verified. Null or
     * any other value shows not verified.
     */
    private void showState(String state) {
        if ("1".equals(state)) {
            videoState.setText("审核状态：正在审核");
        } else if ("2".equals(state)) {
            videoState.setText("审核状态：被驳回，请在个人页重新上传");
        } else if ("3".equals(state)) {
            videoState.setText("审核状态：已认证");
        } else {
            videoState.setText("审核状态：未认证");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }
}
