/*
 * Marks the Easemob chat conversation with the uid from the intent as read, then posts a
 * MessageEvent so EventBus subscribers can react to the new unread state. After that it loads the
 * greeting list into the adapter. Tapping a row opens GirlPersonalActivity for that row's getToUid
 * value, the recipient side of each greeting, where HiListGirlActivity uses getUid. initData must
 * run before initView, because initView attaches the adapter and fires the request that initData
 * built.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.conrtroller.HiAdapter;
import com.solvetra.travelbaby.model.HiModel;
import com.solvetra.travelbaby.model.eventbus.MessageEvent;
import com.solvetra.travelbaby.network.GetHiListRequest;
import com.solvetra.travelbaby.utils.DensityUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class HiListListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ImageView back;
    private ArrayList<HiModel> travelModels;
    private ListView listView;
    private String uid;
    private HiAdapter adapter;
    private GetHiListRequest getMyTravelRequest;
    private EMConversation conversation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hi_list);
        initData();
        initView();
    }

    private void initData() {
        uid = getIntent().getStringExtra("uid");
        // uid names the chat partner. A conversation of type Chat is fetched for it and used only
        // to mark messages read.
        conversation = EMChatManager.getInstance().getConversationByType(uid,
                EMConversation.EMConversationType.Chat);
        conversation.markAllMessagesAsRead();
        if (conversation.getLastMessage() != null) {
            // The last message is also marked read explicitly. The null check covers a
            // conversation that has no messages.
            conversation.getLastMessage().setUnread(false);
        }
        // The event wraps a freshly built EMNotifierEvent, not one received from the chat SDK.
        EventBus.getDefault().post(new MessageEvent(new EMNotifierEvent()));
        travelModels = new ArrayList<>();
        adapter = new HiAdapter(this, travelModels);
        getMyTravelRequest = new GetHiListRequest(new GetHiListRequest.ViewHandler() {
            @Override
            public void getCodeSuccess(ArrayList<HiModel> travelModels) {
                // The parameter shadows the field of the same name, and the results reach the
                // screen through adapter.addAll.
                adapter.addAll(travelModels);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void getCodeFailed(String errorMessage) {
                ToastUtil.show(HiListListActivity.this, errorMessage, 0);
            }
        });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.my_travel_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.travel_recyclerview);
        listView.setDivider(null);
        listView.setDividerHeight(DensityUtil.dip2px(this, 20));
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The request is sent without the uid, so the list does not depend on which conversation
        // was opened.
        getMyTravelRequest.setMapPramas().fire();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The field is assigned in initData before this listener is attached. position is used as
        // an index into that field list, so its order has to match the rows shown.
        if (travelModels != null) {
            Intent intent = new Intent(this, GirlPersonalActivity.class);
            intent.putExtra("uid", travelModels.get(position).getToUid());
            startActivity(intent);
        }
    }
}
