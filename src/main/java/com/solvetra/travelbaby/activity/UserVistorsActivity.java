/*
 * Lists recent visitors page by page and opens the profile of a tapped visitor. onCreate posts a
 * ComeRed event on the default EventBus. initData then builds the adapter and the request
 * callback, and initView wires the list and fires page 1. Later pages come from onPullUpToRefresh,
 * which increments pageId and resends the request. The callback clears the adapter when pageId is
 * 1, appends the page's rows, and closes both refresh indicators.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.conrtroller.UserVisitorAdapter;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshBase;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshListView;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.UserVisitorModel;
import com.solvetra.travelbaby.model.eventbus.ComeRed;
import com.solvetra.travelbaby.network.UserVisitorsRequest;
import com.solvetra.travelbaby.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 最近来访
 */
public class UserVistorsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

    private UserVisitorAdapter dynamicGirlAdapter;
    private PullToRefreshListView pullToRefreshListView;
    private ImageView back;
    private ArrayList<UserVisitorModel> dynamicModels;
    private ListView listView;
    /**
     * Page size here is 8; pageId starts at 1 and names the page the next request will ask for.
     */
    private int pageId = 1, number = 8;
    private UserVisitorsRequest dynamicList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_visitors);
        initData();
        initView();
    }

    private void initData() {
        // ComeRed is posted once each time this screen is created, before any data is loaded.
        EventBus.getDefault().post(new ComeRed());
        dynamicModels = new ArrayList<>();
        dynamicList = new UserVisitorsRequest(new UserVisitorsRequest.ViewHandler() {
            @Override
            public void getCodeSuccess(ArrayList<UserVisitorModel> models) {
                //这里先加判断，如果此次请求返回的页数是1的话,那么先清除adapter中的实体。
                if (pageId == 1) {
                    dynamicGirlAdapter.clear();
                }
                // Non-empty pages are appended after any rows that were kept. A null or empty page
                // marks the list as having no more data and shows a toast saying so.
                if (models != null && models.size() > 0) {
                    dynamicGirlAdapter.addAll(models);
                    pullToRefreshListView.setHasMoreData(true);
                } else {
                    pullToRefreshListView.setHasMoreData(false);
                    pullToRefreshListView.onPullUpRefreshComplete();
                    ToastUtil.show(UserVistorsActivity.this,"没有更多数据咯~",Toast.LENGTH_SHORT);
                }
                // The notify runs after either branch, so a page-1 clear that brings back no rows
                // still redraws as an empty list.
                dynamicGirlAdapter.notifyDataSetChanged();
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();
            }

            @Override
            public void getCodeFailed(String errorMessage) {
                pullToRefreshListView.setHasMoreData(false);
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();
            }
        });
        // The adapter is created after the request even though the callback uses it. This works
        // because the callback runs only on a response, and the first request goes out from
        // initView.
        dynamicGirlAdapter = new UserVisitorAdapter(this,dynamicModels);
    }

    private void initView() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.str_recyclerview);
        listView = pullToRefreshListView.getRefreshableView();
        back = (ImageView) findViewById(R.id.public_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The listeners and the adapter are set on the inner ListView from getRefreshableView, not
        // on the refresh wrapper.
        listView.setAdapter(dynamicGirlAdapter);
        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setPullRefreshEnabled(false);
        pullToRefreshListView.setLastUpdatedLabel("");
        pullToRefreshListView.setScrollLoadEnabled(true);
        pullToRefreshListView.setOnRefreshListener(this);
        // First request: with the initial fields it sends "8" as the page size and "1" as the page
        // number.
        dynamicList.setMapPramas(number+"",pageId+"").fire();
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
        // Increments before the request, so after the first scroll load pageId is 2 and the
        // callback appends instead of clearing.
        pageId ++;
        getItemsInfo();
    }

    /**
     * 执行请求分页数据
     */
    private void getItemsInfo() {
        dynamicList.setMapPramas(number+"",pageId+"").fire();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When Account.getIsMan() is true, a tap opens GirlPersonalActivity; otherwise it opens
        // OldManPersonalActivity. Both receive the same "uid" extra.
        if (Account.getIsMan()) {
            Intent intent = new Intent(this, GirlPersonalActivity.class);
            // The uid is read from dynamicModels at the tapped position, so that list's order must
            // match the rows the adapter displays.
            intent.putExtra("uid", dynamicModels.get(position).getUid());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, OldManPersonalActivity.class);
            intent.putExtra("uid", dynamicModels.get(position).getUid());
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false reports the long press as not consumed.
        return false;
    }
}
