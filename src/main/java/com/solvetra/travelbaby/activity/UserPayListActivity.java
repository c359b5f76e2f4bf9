/*
 * Shows the user's payment records as a paged list that grows as the user scrolls. initData must
 * run first, because initView attaches the adapter it builds and fires the first request. Each
 * later page comes from onPullUpToRefresh, which advances pageId and sends the same request again.
 * Every response, success or failure, closes both refresh indicators.
 */
package com.solvetra.travelbaby.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.conrtroller.PayListAdapter;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshBase;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshListView;
import com.solvetra.travelbaby.model.UserPayInfo;
import com.solvetra.travelbaby.network.GetPayInfoRequest;
import com.solvetra.travelbaby.utils.DensityUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

import java.util.ArrayList;

public class UserPayListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>{

    private ListView listView;
    private PullToRefreshListView pullToRefreshListView;
    private ImageView back;
    private PayListAdapter adapter;
    private ArrayList<UserPayInfo> travelModels;
    /**
     * pageId is the page the next request asks for and starts at 1; number is the page size sent
     * with every request.
     */
    private int pageId = 1, number = 10;
    private GetPayInfoRequest getMyTravelRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_list);
        initData();
        initView();
    }


    private void initData() {
        travelModels = new ArrayList<>();
        adapter = new PayListAdapter(this, travelModels);
        getMyTravelRequest= new GetPayInfoRequest(new GetPayInfoRequest.ViewHandler() {
            @Override
            public void getCodeSuccess(ArrayList<UserPayInfo> travelModels) {
                // A null or empty page is taken as the end of the data: the list is marked as
                // having no more, and a short toast says there is no more data. Non-empty pages
                // are appended after the existing rows.
                if (travelModels != null && travelModels.size() > 0) {
                    adapter.addAll(travelModels);
                    pullToRefreshListView.setHasMoreData(true);
                } else {
                    pullToRefreshListView.setHasMoreData(false);
                    pullToRefreshListView.onPullUpRefreshComplete();
                    ToastUtil.show(UserPayListActivity.this,"没有更多数据咯~",Toast.LENGTH_SHORT);
                }
                adapter.notifyDataSetChanged();
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();
            }

            @Override
            public void getCodeFailed(String errorMessage) {
                // On failure the rows already shown stay, and the list is marked as having no more
                // data.
                pullToRefreshListView.setHasMoreData(false);
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();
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
        //设置上拉下拉刷新
        pullToRefreshListView= (PullToRefreshListView) findViewById(R.id.travel_recyclerview);
        // Both pull gestures are turned off and only loading on scroll is enabled, with this
        // activity as the refresh listener.
        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setPullRefreshEnabled(false);
        pullToRefreshListView.setScrollLoadEnabled(true);
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.setLastUpdatedLabel("");
        listView = pullToRefreshListView.getRefreshableView();
        listView.setDivider(null);
        // With no divider drawable, the gap between rows is 10 dp of empty space, converted to
        // pixels for the screen density.
        listView.setDividerHeight(DensityUtil.dip2px(this,10));
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(adapter);
        // Loads the first page; with the initial fields this sends "10" as the page size and "1"
        // as the page number.
        getMyTravelRequest.setMapPramas(number+"",pageId+"").fire();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    private void fetchUsers() {
        pageId = 1;
        getItemsInfo();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Increments before sending, so the first scroll load asks for page 2 and the next for
        // page 3.
        pageId ++;
        getItemsInfo();
    }

    /**
     * 执行请求分页数据
     */
    private void getItemsInfo() {
        getMyTravelRequest.setMapPramas(number+"",pageId+"").fire();
    }
}
