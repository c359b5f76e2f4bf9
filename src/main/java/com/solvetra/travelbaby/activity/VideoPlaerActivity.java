/*
 * Plays one remote video with the platform media controls. onCreate shows an optional cover image
 * and a loading indicator, then hands the videoUrl extra to the VideoView. When preparation
 * finishes, the prepared callback removes both overlays and starts playback. The error callback
 * removes only the indicator and shows a toast. Playback pauses when the screen pauses and is
 * released when the screen is destroyed.
 */
package com.solvetra.travelbaby.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

/**
 * 视频播放：videoUrl，videoThumUrl为加载前显示的封面（可无）
 */
public class VideoPlaerActivity extends BaseActivity {
    private VideoView videoView;
    private ImageView videoThum;
    private View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_plaer);
        videoView = (VideoView) findViewById(R.id.video_view);
        videoThum = (ImageView) findViewById(R.id.video_thum);
        progress = findViewById(R.id.video_progress);
        findViewById(R.id.video_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The cover is optional; without it the image view keeps whatever the layout gives it.
        String videoThumUrl = getIntent().getStringExtra("videoThumUrl");
        if (TextUtil.notNull(videoThumUrl)) {
            Glide.with(this).load(videoThumUrl).into(videoThum);
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The cover stays until the first frame can be shown.
                videoThum.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                progress.setVisibility(View.GONE);
                ToastUtil.show(VideoPlaerActivity.this, "视频播放失败", Toast.LENGTH_SHORT);
                // Returning true tells VideoView the error is handled, so it shows no error dialog
                // of its own.
                return true;
            }
        });
        // The videoUrl extra is required, since Uri.parse needs a non-null string. Setting the URI
        // starts asynchronous preparation, which ends in one of the two callbacks above.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videoUrl")));
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Releases the player before the activity is torn down.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
