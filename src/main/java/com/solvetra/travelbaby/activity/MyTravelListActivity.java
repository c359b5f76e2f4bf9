/*
 * Shows the travel list for the uid passed in the launching Intent and reloads it from the server
 * each time the screen resumes. The request's success callback replaces the adapter's contents
 * with the returned list, and a failure only shows a toast. A button opens PublicTravelActivity,
 * and the list reloads when the user comes back because the fetch runs in onResume.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.conrtroller.MyMaleTravelAdapter;
import com.solvetra.travelbaby.model.MyNewTravelModel;
import com.solvetra.travelbaby.network.GetMyNewTravelListRequest;
import com.solvetra.travelbaby.utils.DensityUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

import java.util.ArrayList;

public class MyTravelListActivity extends BaseActivity {
    private ImageView back;
    private ListView listView;
    private ArrayList<MyNewTravelModel> travelModels;
    private MyMaleTravelAdapter adapter;
    private GetMyNewTravelListRequest getMyTravelRequest;
    private String uid, name, tid;
    private TextView whoseTravel;
    public TextView publicBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_travel);
        name = getIntent().getStringExtra("name");
        tid = getIntent().getStringExtra("tid");
        initData();
        initView();
    }

    private void initData() {
        // uid must be set before onResume fires the request; a missing extra leaves it null.
        uid = getIntent().getStringExtra("uid");
        travelModels = new ArrayList<MyNewTravelModel>();
        adapter = new MyMaleTravelAdapter(this, travelModels);
        getMyTravelRequest = new GetMyNewTravelListRequest(new GetMyNewTravelListRequest.ViewHandler() {
            @Override
            public void getCodeSuccess(ArrayList<MyNewTravelModel> travelModels) {
                // Clearing first makes each response replace the list instead of adding to it, so
                // repeated resumes do not duplicate rows.
                adapter.clear();
                adapter.addAll(travelModels);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void getCodeFailed(String errorMessage) {
                ToastUtil.show(MyTravelListActivity.this, errorMessage, 0);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first show and on every return to this screen, each time fetching the full
        // list for uid.
        getMyTravelRequest.setMapPramas(uid).fire();
    }

    private void initView() {
        publicBtn = (TextView) findViewById(R.id.public_btn);
        whoseTravel = (TextView) findViewById(R.id.whose_travel);
        whoseTravel.setText("我的旅行");
        back = (ImageView) findViewById(R.id.my_travel_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.travel_recyclerview);
        listView.setDivider(null);
        listView.setSelector(R.drawable.hide_listview_yellow_selector);
        listView.setDividerHeight(DensityUtil.dip2px(this, 20));
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(adapter);
        publicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After that screen closes, onResume runs here again and reloads the list.
                startActivity(new Intent(MyTravelListActivity.this, PublicTravelActivity.class));
            }
        });

    }
}
