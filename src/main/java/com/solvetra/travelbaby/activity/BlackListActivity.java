/*
 * Shows the user's blacklist and lets a long press remove an entry. On start, the list is fetched
 * from the server and appended into the list backing the adapter. A long press opens a one-item
 * menu; choosing it sends a delete request for that entry's uid. When the server confirms, the
 * entry is removed locally at the position remembered in positionTrue.
 */
package com.solvetra.travelbaby.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.conrtroller.BlackAdapter;
import com.solvetra.travelbaby.model.BlackMode;
import com.solvetra.travelbaby.network.DelteBlackRequest;
import com.solvetra.travelbaby.network.GetBlackListRequest;
import com.solvetra.travelbaby.utils.DensityUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

import java.util.ArrayList;

public class BlackListActivity extends BaseActivity implements AdapterView.OnItemLongClickListener {
	private ImageView back;
	private ListView listView;
	private BlackAdapter adapter;
	private ArrayList<BlackMode> travelModels;
	private DelteBlackRequest delteBlackRequest;
	private GetBlackListRequest getMyTravelRequest;
	/**
	 * Carries the tapped position from the menu click to the delete success callback, which has no
	 * position of its own.
	 */
	private int positionTrue=0;
		@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_black_list);
		initData();
		initView();
	}
	
	private void initData(){
		travelModels=new ArrayList<>();
		adapter=new BlackAdapter(BlackListActivity.this, travelModels);
		delteBlackRequest=new DelteBlackRequest(new DelteBlackRequest.ViewHandler() {

			public void getCodeSuccess() {
				// Removes by the remembered position rather than by uid, so the local list must
				// still match the order it had when the menu opened.
				travelModels.remove(positionTrue);
				adapter.notifyDataSetChanged();
			}

			public void getCodeFailed(String msg) {
				ToastUtil.show(BlackListActivity.this, msg, 0);
			}
		});
		getMyTravelRequest=new GetBlackListRequest(new GetBlackListRequest.ViewHandler() {

			public void getCodeSuccess(ArrayList<BlackMode> travels) {
				// Appends to whatever the adapter already holds; the list is fetched once, from
				// initView.
				adapter.addAll(travels);
				adapter.notifyDataSetChanged();
				
			}

			public void getCodeFailed(String msg) {
				ToastUtil.show(BlackListActivity.this, msg, 0);
			}
		});
	}
	
	private void initView(){
		back=(ImageView) findViewById(R.id.my_travel_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView=(ListView) findViewById(R.id.travel_recyclerview);
		// setDivider(null) resets the divider height to zero, so the 20dp height must be set after
		// it, leaving a blank gap between rows.
		listView.setDivider(null);
		listView.setDividerHeight(DensityUtil.dip2px(this, 20));
		listView.setVerticalScrollBarEnabled(false);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(this);
		getMyTravelRequest.setMapPramas().fire();
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true)
		.setItems(new String[]{"删除该黑名单"},
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The position is stored before firing, because the success callback reads
						// it after the server replies.
						positionTrue=position;
						delteBlackRequest.setMapPramas(travelModels.get(position).getUid()).fire();
				}
		});
		builder.create().show();
		// Returning false leaves the long press unconsumed by this listener.
		return false;
	}
}
