/*
 * Lists greeting records in a pull-to-refresh list, 8 per page. One GetHiListPageRequest serves
 * every load: initView fires the first page, pull-down resets pageId to 1, and pull-up or scroll
 * loading advances it. The shared handler clears the list on page 1, appends later pages and ends
 * both refresh animations. Tapping a row opens the personal page of that record's other user.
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
import com.solvetra.travelbaby.conrtroller.HiManAdapter;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshBase;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshListView;
import com.solvetra.travelbaby.model.HiModel;
import com.solvetra.travelbaby.network.GetHiListPageRequest;
import com.solvetra.travelbaby.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 打招呼（女用户）：男用户列表，下拉刷新，滚动分页
 */
public class HiListManActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
    private PullToRefreshListView pullToRefreshListView;
    private ImageView back;
    private ArrayList<HiModel> hiModels;
    private HiManAdapter adapter;
    private GetHiListPageRequest getHiListPageRequest;
    /**
     * pageId is the 1-based page sent with the latest request; number is the page size sent with
     * every request.
     */
    private int pageId = 1, number = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hi_list_man);
        // initData must run first: the adapter it builds is set on the list in initView, and the
        // request fired there needs its handler.
        initData();
        initView();
    }

    private void initData() {
        hiModels = new ArrayList<>();
        adapter = new HiManAdapter(this, hiModels);
        getHiListPageRequest = new GetHiListPageRequest(new GetHiListPageRequest.ViewHandler() {
            @Override
            public void getCodeSuccess(ArrayList<HiModel> models) {
                // Page 1 replaces the list, later pages are appended.
                if (pageId == 1) {
                    adapter.clear();
                }
                // A null or empty page turns scroll loading off; if it was page 1, the list is
                // left empty after the clear above.
                if (models != null && models.size() > 0) {
                    adapter.addAll(models);
                    pullToRefreshListView.setHasMoreData(true);
                } else {
                    pullToRefreshListView.setHasMoreData(false);
                    ToastUtil.show(HiListManActivity.this, "没有更多数据咯~", Toast.LENGTH_SHORT);
                }
                adapter.notifyDataSetChanged();
                // Both completion calls run because the same handler answers pull-down and pull-up
                // requests and cannot tell which one started it.
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();
            }

            @Override
            public void getCodeFailed(String errmsg) {
                // On failure, the list and pageId stay as they are.
                ToastUtil.show(HiListManActivity.this, errmsg, Toast.LENGTH_SHORT);
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();
            }
        });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.public_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.str_recyclerview);
        ListView listView = pullToRefreshListView.getRefreshableView();
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        // The pull-up gesture is off, pull-down is on and scroll loading is on; this activity
        // handles both refresh callbacks.
        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setPullRefreshEnabled(true);
        pullToRefreshListView.setLastUpdatedLabel("");
        pullToRefreshListView.setScrollLoadEnabled(true);
        pullToRefreshListView.setOnRefreshListener(this);
        // Fired here rather than in initData because the handler uses pullToRefreshListView, which
        // is only assigned above.
        getHiListPageRequest.setMapPramas(number + "", pageId + "").fire();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageId = 1;
        getHiListPageRequest.setMapPramas(number + "", pageId + "").fire();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page number is advanced before firing, so the first load after the initial page asks
        // for page 2.
        pageId++;
        getHiListPageRequest.setMapPramas(number + "", pageId + "").fire();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // As in HiListListActivity, getToUid is the other person of the greeting.
        Intent intent = new Intent(this, OldManPersonalActivity.class);
        intent.putExtra("uid", hiModels.get(position).getToUid());
        startActivity(intent);
    }
}
