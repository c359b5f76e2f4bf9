/*
 * Lists the user's gifts eight at a time in a pull-to-refresh list and opens a person's page when
 * a row is tapped. Every load goes through getMyTravelRequest with the page size and page number.
 * The success callback replaces the rows on page 1, appends them on later pages, and turns scroll
 * loading off when a page comes back empty. initData only prepares the adapter and the request.
 * Loading comes from initView's doPullRefreshing call and from the two refresh callbacks:
 * pull-down loads page 1 and scroll-up loads the next page.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.conrtroller.MyGiftListAdapter;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshBase;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshListView;
import com.solvetra.travelbaby.model.MyGiftModel;
import com.solvetra.travelbaby.network.GetMyGiftListRequest;
import com.solvetra.travelbaby.utils.DensityUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

import java.util.ArrayList;

public class MyGiftsListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private ImageView back;
    private MyGiftListAdapter adapter;
    /**
     * Shared with the adapter, and onItemClick reads rows from it by position.
     */
    private ArrayList<MyGiftModel> travelModels;
    private GetMyGiftListRequest getMyTravelRequest;
    /**
     * Pages are numbered from 1, and page 1 replaces the rows instead of appending.
     */
    private int pageId = 1;
    private int number =8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gift_list);
        // initData runs first because it creates the adapter that initView sets on the list.
        initData();
        initView();
    }

    private void initData() {
        travelModels = new ArrayList<>();
        adapter = new MyGiftListAdapter(this, travelModels);
        getMyTravelRequest = new GetMyGiftListRequest(new GetMyGiftListRequest.ViewHandler() {
            @Override
            public void getItemListSuccess(ArrayList<MyGiftModel> myTravelModels) {
                // A null or empty result leaves the current rows in place, even on page 1, and
                // turns scroll loading off.
                if (myTravelModels != null && myTravelModels.size() > 0) {
                    if (pageId == 1) {
                        adapter.clear();
                    }
                    adapter.addAll(myTravelModels);
                }else {
                    pullToRefreshListView.setHasMoreData(false);
                    pullToRefreshListView.onPullUpRefreshComplete();
                    ToastUtil.show(MyGiftsListActivity.this, "没有更多数据咯~", 0);
                }
                adapter.notifyDataSetChanged();
                // Recomputed on every success, so any non-empty page turns scroll loading back on.
                pullToRefreshListView.setHasMoreData(myTravelModels != null && myTravelModels.size() > 0);
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();
            }

            @Override
            public void getItemListFailed(String errorMessage) {
                // A failure shows the server message and keeps pageId and the has-more state
                // unchanged.
                ToastUtil.show(MyGiftsListActivity.this, errorMessage, 0);
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();
            }
        });

    }

    private void fetchUsers() {
        pageId =1;
        getItemsInfo();
    }

    private void getItemsInfo() {
        // Sends the page size first and the page number second, for example "8" and "2".
        getMyTravelRequest.setMapPramas(number+"",pageId+"").fire();
    }

    private void initView() {
        back = (ImageView)findViewById(R.id.my_soucang_travel_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.soucang_travel_recyclerview);
        listView = pullToRefreshListView.getRefreshableView();
        // Rows are separated by 10dp dividers in the question background colour.
        listView.setDivider(getResources().getDrawable(R.color.questionbg));
        listView.setSelector(R.drawable.hide_listview_yellow_selector);
        listView.setDividerHeight(DensityUtil.dip2px(this,10));
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Pull-down refresh and loading at the bottom of the scroll are enabled; the pull-up
        // gesture is not.
        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setPullRefreshEnabled(true);
        pullToRefreshListView.setScrollLoadEnabled(true);
        pullToRefreshListView.setLastUpdatedLabel("");
        pullToRefreshListView.setOnRefreshListener(this);
        // Starts a refresh as soon as the view is built.
        pullToRefreshListView.doPullRefreshing(true, 300);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageId = 1;
        fetchUsers();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Moves to the next page, for example from 1 to 2, and fetches eight more items.
        pageId++;
        getItemsInfo();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, OldManPersonalActivity.class);
        // The position indexes travelModels directly, which is the same list the adapter displays.
        intent.putExtra("uid", travelModels.get(position).getUid());
        startActivity(intent);
    }
}
