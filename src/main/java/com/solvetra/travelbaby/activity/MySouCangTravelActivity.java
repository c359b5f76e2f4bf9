/*
 * Lists the user's saved entries, in pages, with pull-to-refresh, after marking one system chat
 * conversation as read. That conversation's id comes from the stored ConfigsModle record.
 * travelModels holds SouCangModel items and is shared by MySouCangAdapter and
 * GetMySouCangTravelRequest. The request's success callback reads this list to toggle the
 * empty-state text and stop the refresh indicators. Pull-down clears the adapter and requests page
 * 1, scrolling to the end requests the next page, and one refresh starts at the end of initView. A
 * tap opens a profile screen chosen by the current account's gender flag.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.conrtroller.MySouCangAdapter;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshBase;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshListView;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.ConfigsModle;
import com.solvetra.travelbaby.model.SouCangModel;
import com.solvetra.travelbaby.model.eventbus.MessageEvent;
import com.solvetra.travelbaby.model.eventbus.SouCangRed;
import com.solvetra.travelbaby.network.GetMySouCangTravelRequest;
import com.solvetra.travelbaby.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

//收藏
public class MySouCangTravelActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
    private ImageView back;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private ArrayList<SouCangModel> travelModels;
    private MySouCangAdapter adapter;
    /**
     * Page number sent to the server. It is reset to 1 by pull-down and incremented by each
     * scroll-to-end load.
     */
    private int pageId = 1;
    /**
     * Sent with every request. Even at 1000000, scrolling to the end still increments pageId and
     * asks for page 2.
     */
    private int number = 1000000;
    private GetMySouCangTravelRequest getMyTravelRequest;
    private EMConversation conversation;
    private TextView emtyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_soucang_travel);
        initData();
        // initData has to come first: it creates the adapter that initView sets on the ListView.
        initView();
    }

    private void initData() {
        // Posts SouCangRed on the bus before the chat conversation is read.
        EventBus.getDefault().post(new SouCangRed());//收藏揪我的小红点刷新
        // Depends on a ConfigsModle row existing in the Realm. findFirst returns null otherwise,
        // and the getter call would throw.
        conversation = EMChatManager.getInstance().getConversationByType(getMyRealm().where(ConfigsModle.class).findFirst().getSystemUserStar(), EMConversation.EMConversationType.Chat);
        conversation.markAllMessagesAsRead();
        // Posted after markAllMessagesAsRead so subscribers react to the already-cleared
        // conversation.
        EventBus.getDefault().post(new MessageEvent(new EMNotifierEvent()));
        travelModels = new ArrayList<>();
        adapter = new MySouCangAdapter(this, travelModels);
        getMyTravelRequest = new GetMySouCangTravelRequest(new GetMySouCangTravelRequest.ViewHandler() {
            @Override
            public void getItemListSuccess() {
                // An empty shared list after a response shows the empty-state view.
                if (travelModels != null && travelModels.size() > 0) {
                    emtyLayout.setVisibility(View.GONE);
                } else {
                    emtyLayout.setVisibility(View.VISIBLE);
                    pullToRefreshListView.setHasMoreData(false);
                    pullToRefreshListView.onPullUpRefreshComplete();
                }
                adapter.notifyDataSetChanged();
                pullToRefreshListView.setHasMoreData(true);//暂时不知道怎样得到总页数，所以先用这种方法
                pullToRefreshListView.onPullUpRefreshComplete();
                // Both indicators are stopped, because the same handler answers pull-down and
                // scroll loading.
                pullToRefreshListView.onPullDownRefreshComplete();
            }

            @Override
            public void getItemListFailed(String errorMessage) {
                ToastUtil.show(MySouCangTravelActivity.this, errorMessage, 0);
                // Nothing in the list changes on failure. pageId keeps any increment from the
                // scroll load that started the request.
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();
            }
        }, travelModels);
    }

    private void fetchUsers() {
        pageId = 1;
        getItemsInfo();
    }


    private void getItemsInfo() {
        // Sends number and pageId as strings, and the result is handled by the ViewHandler from
        // initData.
        getMyTravelRequest.setMapPramas(number + "", pageId + "").fire();
    }

    private void initView() {
        emtyLayout = (TextView) findViewById(R.id.emty_layout);
        back = (ImageView) findViewById(R.id.my_soucang_travel_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.soucang_travel_recyclerview);
        listView = pullToRefreshListView.getRefreshableView();
        // Unlike the other list screens, rows are split by a line drawn from the line_thir colour,
        // 1 pixel high, set in the next calls.
        listView.setDivider(getResources().getDrawable(R.color.line_thir));
        listView.setSelector(R.drawable.hide_listview_yellow_selector);
        listView.setDividerHeight(1);
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setPullRefreshEnabled(true);
        // Further pages load when the list is scrolled to its end, while pull-down stays enabled
        // for a full reload.
        pullToRefreshListView.setScrollLoadEnabled(true);
        pullToRefreshListView.setLastUpdatedLabel("");
        pullToRefreshListView.setOnRefreshListener(this);
        // Runs after the refresh listener is attached. There is no onResume reload, so this is the
        // only automatic fetch.
        pullToRefreshListView.doPullRefreshing(true, 300);//显示下拉刷新图标
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        adapter.clear();
        fetchUsers();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // For example, pageId 1 becomes 2, and that page is requested with the same number.
        pageId++;
        getItemsInfo();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When Account.getIsMan() is true, the row's uid opens GirlPersonalActivity; otherwise the
        // same uid opens OldManPersonalActivity.
        if (Account.getIsMan()) {
            Intent intent = new Intent(MySouCangTravelActivity.this, GirlPersonalActivity.class);
            intent.putExtra("uid", travelModels.get(position).getUid());
            startActivity(intent);
        }else {
            Intent intent = new Intent(MySouCangTravelActivity.this, OldManPersonalActivity.class);
            intent.putExtra("uid", travelModels.get(position).getUid());
            startActivity(intent);
        }
    }
}
