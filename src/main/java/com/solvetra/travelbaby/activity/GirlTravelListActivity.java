/*
 * Lists the travel plans of the user whose uid arrives in the intent. initData builds the adapter
 * over an empty list, together with a request whose success adds the returned plans and redraws.
 * initView attaches that adapter and then fires the request with the uid, so results land in a
 * list that is already on screen. A failed load leaves the list empty and only shows the server's
 * message.
 */
package com.solvetra.travelbaby.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.conrtroller.GirlTravelAdapter;
import com.solvetra.travelbaby.model.TravelModel;
import com.solvetra.travelbaby.network.GetTravelListRequest;
import com.solvetra.travelbaby.utils.DensityUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

import java.util.ArrayList;

public class GirlTravelListActivity extends BaseActivity {
    private ImageView back;
    private ListView listView;
    private String uid;
    private ArrayList<TravelModel> travelModels;
    private GirlTravelAdapter adapter;
    private GetTravelListRequest getMyTravelRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_girl_add_travel);
        initData();
        initView();
    }

    private void initData() {

        // This may be null if the caller sets no "uid" extra. It is passed unchanged to the
        // request.
        uid = getIntent().getStringExtra("uid");
        travelModels = new ArrayList<>();
        adapter = new GirlTravelAdapter(this, travelModels);
        getMyTravelRequest = new GetTravelListRequest(new GetTravelListRequest.ViewHandler() {
            @Override
            public void getCodeSuccess(ArrayList<TravelModel> travelModels) {
                adapter.addAll(travelModels);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void getCodeFailed(String errorMessage) {
                ToastUtil.show(GirlTravelListActivity.this, errorMessage, 0);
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
        // ListView.setDivider also sets the divider height, so the null divider comes first and
        // the 20dp height afterwards. This leaves a plain gap between rows.
        listView.setDivider(null);
        listView.setDividerHeight(DensityUtil.dip2px(this, 20));
        listView.setVerticalScrollBarEnabled(false);
        listView.setSelector(R.drawable.hide_listview_yellow_selector);
        listView.setAdapter(adapter);
        // Fired after setAdapter so the success callback updates an adapter that is already shown.
        getMyTravelRequest.setMapPramas(uid).fire();
    }

}
