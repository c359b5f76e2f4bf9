/*
 * Shows another user's trips in a list and, if the launching intent asks for it, a button that
 * opens a chat with that user. onCreate reads the intent extras. initData builds the adapter over
 * an empty list and creates both requests with their callbacks. initView binds the views and then
 * fires both requests for the same uid. The trip request fills the list, and the user-info request
 * wires the chat button to the returned profile.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.conrtroller.OtherTravelMaleAdapter;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.MyNewTravelModel;
import com.solvetra.travelbaby.model.PersonalInfo;
import com.solvetra.travelbaby.network.GetMyNewTravelListRequest;
import com.solvetra.travelbaby.network.GetUserInfoRequest;
import com.solvetra.travelbaby.utils.DensityUtil;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

import java.util.ArrayList;

public class OtherTravelMaleListActivity extends BaseActivity{
	private ListView 		 listView;
	private ImageView 		 back;
	private String 			 uid;
	private TextView 		 whoseTravel;
	private RelativeLayout	 talkButton;
	
	
	private String 			 name;
	private Boolean 		 isTalk = false;//是否显示聊天按钮
	private OtherTravelMaleAdapter adapter;
	private ArrayList<MyNewTravelModel> travelModels;//数据数组
	private GetMyNewTravelListRequest getMyTravelRequest; // 获取TA的旅行
	private String 			 tid;
	private GetUserInfoRequest getUserInfoRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_join_travel);
		name  = getIntent().getStringExtra("name");	
		tid = getIntent().getStringExtra("tid");
		// If the extra is missing this stays false, so initView hides the chat button.
		isTalk = getIntent().getBooleanExtra("talkbuttton", false);
		// initData must run before initView, because initView sets this adapter on the list and
		// fires the requests built here.
		initData();
		initView();
	}

	private void initData() {
		uid = getIntent().getStringExtra("uid");
		travelModels = new ArrayList<>();
		adapter = new OtherTravelMaleAdapter(this,travelModels);
		getMyTravelRequest = new GetMyNewTravelListRequest(new GetMyNewTravelListRequest.ViewHandler() {

			@Override
			public void getCodeSuccess(ArrayList<MyNewTravelModel> travelModels) {
					// The list redraws only after the adapter has the new trips; a failure shows
					// the server's message as a short toast instead.
					adapter.addAll(travelModels);
					adapter.notifyDataSetChanged();
			}

			@Override
			public void getCodeFailed(String errorMessage) {
				ToastUtil.show(OtherTravelMaleListActivity.this, errorMessage, Toast.LENGTH_SHORT);
			}
		});
		
		

		/**
		 * 个人信息
		 */
		getUserInfoRequest = new GetUserInfoRequest(new GetUserInfoRequest.ViewHandler() {

			@Override
			public void getCodeSuccess(final PersonalInfo personalInfo) {
				personalInfo.getArr();
				if (TextUtil.notNull(tid)) {
					
				}else {
					
				}
				// The chat button gets a listener only when profile data arrives, so until then,
				// or if this request fails, tapping it does nothing. The chat screen receives the
				// other user's id, nickname and avatar along with the signed-in account's own
				// nickname and avatar.
				talkButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(OtherTravelMaleListActivity.this,ChatActivity.class);
						intent.putExtra("userId", personalInfo.getUid() );
						intent.putExtra("nickname",  Account.getNicename());
						intent.putExtra("headphoto",  Account.getHeadpic());
						intent.putExtra("othernickname", personalInfo.getNickName());
						intent.putExtra("otherheadphoto", personalInfo.getHeadUrl());
						startActivity(intent);
					}
				});
				
			}


			@Override
			public void getCodeFailed(String errorMessage) {

			}
		});
	}

	private void initView() {
		// talkButton must be looked up before the requests fire at the end of this method, because
		// the user-info callback attaches its listener to it.
		talkButton = (RelativeLayout) findViewById(R.id.talk_button);
		if (isTalk) {
			talkButton.setVisibility(View.VISIBLE);
		}else {
			talkButton.setVisibility(View.GONE);
		}
		whoseTravel = (TextView) findViewById(R.id.whose_travel);
		whoseTravel.setText(name+"的旅行");
		//退出
		back = (ImageView) findViewById(R.id.my_travel_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.travel_recyclerview);
		listView.setDivider(null);
		// The drawn divider is removed and its height instead spaces rows 20 dp apart, converted
		// to pixels for the screen density.
		listView.setDividerHeight(DensityUtil.dip2px(this, 20));
		listView.setVerticalScrollBarEnabled(false); 
		listView.setAdapter(adapter);
		listView.setSelector(R.drawable.hide_listview_yellow_selector);
		getMyTravelRequest.setMapPramas(uid).fire();
		getUserInfoRequest.setMapPramas(uid , null , null).fire();
	}

 

}
