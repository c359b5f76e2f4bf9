/*
 * Shows the notice list for the chat conversation named by the "uid" intent extra. On creation it
 * marks that conversation as read and posts a MessageEvent on the default EventBus. It then builds
 * an adapter over an empty list and prepares a GetNoticeRequest whose callbacks either append the
 * results or show an error toast. initData must run before initView, because initView binds the
 * adapter and fires the request that initData creates.
 */
package com.solvetra.travelbaby.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.conrtroller.XiTongAdapter;
import com.solvetra.travelbaby.model.UserPayInfo;
import com.solvetra.travelbaby.model.eventbus.MessageEvent;
import com.solvetra.travelbaby.network.GetNoticeRequest;
import com.solvetra.travelbaby.utils.DensityUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class XiTongListActivity extends BaseActivity {

    private ImageView back;
    private ListView listView;
    private ArrayList<UserPayInfo> travelModels;
    private XiTongAdapter adapter;
    private GetNoticeRequest getMyTravelRequest;

    private EMConversation conversation;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xitong);
        initData();
        initView();
    }

    private void initData() {
        uid = getIntent().getStringExtra("uid");
        // The conversation is looked up as a one-to-one chat keyed by the uid extra.
        conversation=EMChatManager.getInstance().getConversationByType(uid, EMConversation.EMConversationType.Chat);
        conversation.markAllMessagesAsRead();
        // Skipped if the conversation has no messages, since getLastMessage would then return null.
        if (conversation.getLastMessage() != null) {
            conversation.getLastMessage().setUnread(false);
        }
        // Posted only after the read state has changed, so subscribers that handle it see the
        // conversation as already read.
        EventBus.getDefault().post(new MessageEvent(new EMNotifierEvent()));
        travelModels = new ArrayList<>();
        // The adapter is given the same list this field holds, and results from the request reach
        // it through adapter.addAll.
        adapter = new XiTongAdapter(this, travelModels);
        getMyTravelRequest = new GetNoticeRequest(new GetNoticeRequest.ViewHandler() {
            @Override
            public void getCodeSuccess(ArrayList<UserPayInfo> travelModels) {
                // Results are appended rather than replacing earlier rows, and the request is
                // fired once per creation.
                adapter.addAll(travelModels);
                adapter.notifyDataSetChanged();

            }

            @Override

            public void getCodeFailed(String errorMessage) {
                ToastUtil.show(XiTongListActivity.this, errorMessage, 0);
            }
        });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.my_travel_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.travel_recyclerview);
        listView.setDivider(null);
        // The divider drawable is removed but the divider height stays, leaving a 20dp gap
        // converted to pixels between rows.
        listView.setDividerHeight(DensityUtil.dip2px(this, 20));
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(adapter);
        // The request is fired only after setAdapter, so a success callback always finds the
        // adapter attached to the list.
        getMyTravelRequest.setMapPramas().fire();
    }

}
