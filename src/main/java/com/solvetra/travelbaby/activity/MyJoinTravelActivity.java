/*
 * Lists the travel entries the user has signed up for, in pages, with pull-to-refresh, after
 * marking one system chat conversation as read. That conversation's id comes from the stored
 * ConfigsModle record. travelModels is shared between MyTravelAdapter and GetMyTravelRequest, and
 * the request's success callback reads it to choose between the list and an empty-state message.
 * Pull-down clears the adapter and asks for page 1, while scrolling to the end asks for pageId +
 * 1. A refresh is started once at the end of initView. Tapping a row opens GirlPersonalActivity
 * for the row's target user.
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
import com.solvetra.travelbaby.conrtroller.MyTravelAdapter;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshBase;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshListView;
import com.solvetra.travelbaby.model.ConfigsModle;
import com.solvetra.travelbaby.model.MyTravelModel;
import com.solvetra.travelbaby.model.eventbus.JoinedRed;
import com.solvetra.travelbaby.model.eventbus.MessageEvent;
import com.solvetra.travelbaby.network.GetMyTravelRequest;
import com.solvetra.travelbaby.utils.DensityUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MyJoinTravelActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
    private ImageView back;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private ArrayList<MyTravelModel> travelModels;
    private MyTravelAdapter adapter;
    /**
     * Current page number. A pull-down sets it to 1 and each scroll-to-end load adds one.
     */
    private int pageId = 1;
    /**
     * Sent unchanged with every page request, alongside pageId.
     */
    private int number = 3;
    private GetMyTravelRequest getMyTravelRequest;
    private EMConversation conversation;
    private TextView emtyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_join_travel);
        // initView depends on the adapter that initData creates. The callbacks built in initData
        // use views that initView assigns before any refresh can fire a request.
        initData();
        initView();
    }

    private void initData() {
        EventBus.getDefault().post(new JoinedRed());//我的约游小红点刷新
        // Needs a stored ConfigsModle row: findFirst returns null when there is none, and
        // getSystemUserJoin would then be called on null.
        conversation = EMChatManager.getInstance().getConversationByType(getMyRealm().where(ConfigsModle.class).findFirst().getSystemUserJoin(), EMConversation.EMConversationType.Chat);
        conversation.markAllMessagesAsRead();
        // Notifies bus subscribers after the unread messages are cleared, so they can update their
        // counts.
        EventBus.getDefault().post(new MessageEvent(new EMNotifierEvent()));
        travelModels = new ArrayList<>();
        adapter = new MyTravelAdapter(this, travelModels);
        getMyTravelRequest = new GetMyTravelRequest(new GetMyTravelRequest.ViewHandler() {
            @Override
            public void getItemListSuccess() {
                if (travelModels != null && travelModels.size() > 0) {
                    emtyLayout.setVisibility(View.GONE);
                } else {
                    // The empty-state text is set in code here, and only when the shared list has
                    // no entries after a response.
                    emtyLayout.setText("您还没有报名任何约游哦");
                    emtyLayout.setVisibility(View.VISIBLE);
                    pullToRefreshListView.setHasMoreData(false);
                    pullToRefreshListView.onPullUpRefreshComplete();
                }
                adapter.notifyDataSetChanged();
                pullToRefreshListView.setHasMoreData(true);//暂时不知道怎样得到总页数，所以先用这种方法，只在获得数据的时候修改
                pullToRefreshListView.onPullUpRefreshComplete();
                // Ends both indicators whatever gesture started the request.
                pullToRefreshListView.onPullDownRefreshComplete();
            }

            @Override
            public void getItemListFailed(String errorMessage) {
                ToastUtil.show(MyJoinTravelActivity.this, errorMessage, 0);
                // On failure the list and pageId stay as they were, so a failed scroll load still
                // has its incremented page number.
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
        // Fires the request with number and pageId as strings. The answer comes back through the
        // ViewHandler from initData.
        getMyTravelRequest.setMapPramas(number + "", pageId + "").fire();
    }

    private void initView() {
        emtyLayout = (TextView) findViewById(R.id.emty_layout);
        back = (ImageView) findViewById(R.id.my_travel_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.travel_recyclerview);
        listView = pullToRefreshListView.getRefreshableView();

        listView.setDivider(null);
        listView.setSelector(R.drawable.hide_listview_yellow_selector);
        listView.setDividerHeight(DensityUtil.dip2px(this, 20));
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        pullToRefreshListView.setLastUpdatedLabel("");
        // Loading more relies on scrolling to the end instead of a pull-up gesture.
        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setPullRefreshEnabled(true);
        pullToRefreshListView.setScrollLoadEnabled(true);
        pullToRefreshListView.setOnRefreshListener(this);
        // Called last, after the refresh listener is attached. Because this screen has no onResume
        // override, this is the only automatic load; returning to the screen does not reload it.
        pullToRefreshListView.doPullRefreshing(true, 300);//显示下拉刷新图标
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        adapter.clear();
        fetchUsers();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // For example, with pageId at 1 after the first load, one scroll to the end requests page
        // 2.
        pageId++;
        getItemsInfo();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(MyJoinTravelActivity.this, GirlPersonalActivity.class);
        // Passes getToUid, not getUid, under the "uid" extra, so the profile opened is the entry's
        // target user.
        intent.putExtra("uid",travelModels.get(position).getToUid());
        startActivity(intent);
    }
}
