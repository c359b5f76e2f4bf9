/*
 * Shows a paged, pull-to-refresh list of travel entries, after first marking one system chat
 * conversation as read; that conversation's id comes from the stored ConfigsModle record. The same
 * travelModels list backs MyGirlTravelAdapter and is also handed to GetMyGirlTravelRequest. The
 * request's success callback checks that list, switches the empty-state text and ends the refresh
 * animations. Pull-down clears the adapter and reloads from page 1, while scrolling to the end
 * increments pageId and requests the next page. Every onResume starts a pull-down refresh, so the
 * list reloads whenever the screen comes back to the front. Tapping a row opens
 * OldManPersonalActivity for that row's uid.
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
import com.solvetra.travelbaby.conrtroller.MyGirlTravelAdapter;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshBase;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshListView;
import com.solvetra.travelbaby.model.ConfigsModle;
import com.solvetra.travelbaby.model.MyTravelModel;
import com.solvetra.travelbaby.model.eventbus.JoinedRed;
import com.solvetra.travelbaby.model.eventbus.MessageEvent;
import com.solvetra.travelbaby.network.GetMyGirlTravelRequest;
import com.solvetra.travelbaby.utils.DensityUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

//约游
public class MyGirlJoinTravelActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
    private ImageView back;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private ArrayList<MyTravelModel> travelModels;
    private MyGirlTravelAdapter adapter;
    /**
     * Page number sent to the server. It starts at 1, a pull-down resets it to 1 and each
     * scroll-to-end load increments it.
     */
    private int pageId = 1;
    /**
     * Sent with pageId on every request and never changed, so the load after the first one asks
     * for page 2 with the same value, 3.
     */
    private int number = 3;
    private GetMyGirlTravelRequest getMyTravelRequest;
    private EMConversation conversation;
    private TextView emtyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_join_travel);
        // initData must run first because it builds the adapter that initView attaches to the
        // ListView. The request callbacks use emtyLayout and pullToRefreshListView, which initView
        // assigns, but requests are only fired from refresh callbacks that are set up later.
        initData();
        initView();
    }

    private void initData() {
        EventBus.getDefault().post(new JoinedRed());//约过我的小红点刷新
        // Needs a ConfigsModle row in the Realm. findFirst returns null when there is none, and
        // the chained getter would then throw. The conversation is looked up as a one-to-one Chat.
        conversation = EMChatManager.getInstance().getConversationByType(getMyRealm().where(ConfigsModle.class).findFirst().getSystemUserJoined(), EMConversation.EMConversationType.Chat);
        conversation.markAllMessagesAsRead();
        // Posted after the messages are marked read, so bus subscribers that react to it see the
        // cleared unread state.
        EventBus.getDefault().post(new MessageEvent(new EMNotifierEvent()));
        travelModels = new ArrayList<>();
        adapter = new MyGirlTravelAdapter(this, travelModels);
        getMyTravelRequest = new GetMyGirlTravelRequest(new GetMyGirlTravelRequest.ViewHandler() {
            @Override
            public void getItemListSuccess() {
                // An empty result shows the empty-state text. This includes an empty page 1 after
                // a pull-down has cleared the adapter.
                if (travelModels != null && travelModels.size() > 0) {
                    emtyLayout.setVisibility(View.GONE);
                } else {
                    emtyLayout.setVisibility(View.VISIBLE);
                    pullToRefreshListView.setHasMoreData(false);
                    pullToRefreshListView.onPullUpRefreshComplete();
                }
                adapter.notifyDataSetChanged();
                pullToRefreshListView.setHasMoreData(true);//暂时不知道怎样得到总页数，所以先用这种方法了
                pullToRefreshListView.onPullUpRefreshComplete();
                // Both completion calls run whichever gesture started the request, so one handler
                // serves both pull-down and scroll loading.
                pullToRefreshListView.onPullDownRefreshComplete();
            }

            @Override
            public void getItemListFailed(String errorMessage) {
                ToastUtil.show(MyGirlJoinTravelActivity.this, errorMessage, 0);
                // The list is left untouched and only the indicators stop. A failed scroll load
                // keeps the pageId it already incremented.
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();
            }
        }, travelModels);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate, so initView has already assigned pullToRefreshListView by the
        // time this runs.
        pullToRefreshListView.doPullRefreshing(true, 300);//每次回到页面时刷新数据
    }

    private void fetchUsers() {
        pageId = 1;
        getItemsInfo();
    }


    private void getItemsInfo() {
        // Sends number and pageId as strings and fires the request. Results arrive in the
        // ViewHandler built in initData.
        getMyTravelRequest.setMapPramas(number + "", pageId + "").fire();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.my_travel_back);
        emtyLayout = (TextView) findViewById(R.id.emty_layout);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.travel_recyclerview);
        listView = pullToRefreshListView.getRefreshableView();
        listView.setSelector(R.drawable.hide_listview_yellow_selector);
        listView.setDivider(null);
        listView.setDividerHeight(DensityUtil.dip2px(this, 20));
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // More rows load when the list is scrolled to its end, not through a pull-up gesture;
        // pull-down stays enabled.
        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setPullRefreshEnabled(true);
        pullToRefreshListView.setScrollLoadEnabled(true);
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.setLastUpdatedLabel("");
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        adapter.clear();
        fetchUsers();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // For example, after the first load pageId is 1. Scrolling to the end makes it 2 and
        // requests that page.
        pageId++;
        getItemsInfo();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(MyGirlJoinTravelActivity.this, OldManPersonalActivity.class);
        // position indexes travelModels directly, which is the same list the adapter displays.
        intent.putExtra("uid",travelModels.get(position).getUid());
        startActivity(intent);
    }
}
