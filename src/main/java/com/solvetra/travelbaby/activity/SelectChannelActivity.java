/*
 * Shows the server's channel list and returns the tapped channel to the caller. onCreate reads the
 * previously chosen row index, starts the spinner and fires the list request. Its success callback
 * stops the spinner and passes the models to showChannels, which inflates one row per model and
 * marks the row whose index equals the saved one. A tap returns the channel's id, name,
 * introduction and row index with RESULT_OK; the back arrow returns no result.
 */
package com.solvetra.travelbaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.custom.ProgressWheel;
import com.solvetra.travelbaby.model.ChannelModel;
import com.solvetra.travelbaby.network.GetChannelListRequest;
import com.solvetra.travelbaby.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 选择提问频道; answers cid, name, introduce and select (the row) to AskOtherActivity.
 */
public class SelectChannelActivity extends BaseActivity {

    private ImageView back;
    private LinearLayout channelList;
    private ProgressWheel progressWheel;
    private GetChannelListRequest getChannelListRequest;
    /**
     * Row index chosen last time, from the caller's select extra. It is -1 when absent, which
     * matches no row, so no row is marked.
     */
    private int select;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_channel);
        select = getIntent().getIntExtra("select", -1);
        back = (ImageView) findViewById(R.id.happy_back);
        channelList = (LinearLayout) findViewById(R.id.channel_list);
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getChannelListRequest = new GetChannelListRequest(new GetChannelListRequest.ViewHandler() {
            @Override
            public void getCodeSuccess(ArrayList<ChannelModel> models) {
                progressWheel.stopSpinning();
                showChannels(models);
            }

            @Override
            public void getCodeFailed(String errMsg) {
                // On failure the spinner stops and the list stays empty; the request is not
                // retried.
                progressWheel.stopSpinning();
                ToastUtil.show(SelectChannelActivity.this, errMsg, Toast.LENGTH_SHORT);
            }
        });
        progressWheel.spin();
        getChannelListRequest.setMapPramas().fire();
    }

    private void showChannels(ArrayList<ChannelModel> models) {
        // Clears earlier rows so that a repeated callback does not append duplicates.
        channelList.removeAllViews();
        for (int i = 0; i < models.size(); i++) {
            final ChannelModel model = models.get(i);
            final int position = i;
            View item = getLayoutInflater().inflate(R.layout.channel_item, channelList, false);
            ((TextView) item.findViewById(R.id.channel_name)).setText(model.getName());
            ((TextView) item.findViewById(R.id.channel_introduce)).setText(model.getIntroduction());
            // The mark follows the row index, not the channel id, so it lands on a different
            // channel if the server's order changes.
            item.findViewById(R.id.channel_select).setVisibility(position == select ? View.VISIBLE : View.INVISIBLE);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("cid", model.getId());
                    intent.putExtra("name", model.getName());
                    intent.putExtra("introduce", model.getIntroduction());
                    // The returned row index is the value this screen expects back in its select
                    // extra to mark the row.
                    intent.putExtra("select", position);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
            channelList.addView(item);
        }
    }
}
