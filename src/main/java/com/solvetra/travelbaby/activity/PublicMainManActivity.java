/*
 * Shows an entry screen whose close button just finishes it and whose reward button opens
 * PublicOfferRewardActivity, then finishes this screen so that going back from the reward form
 * does not return here.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;

public class PublicMainManActivity extends BaseActivity{
	
	private LinearLayout xuanShangBtn;
	private ImageView close;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_main_man);
		initView();
	}
	
	private void initView(){
		close = (ImageView) findViewById(R.id.public_close_btn);
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		xuanShangBtn = (LinearLayout) findViewById(R.id.xuanshang_btn);
		xuanShangBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish() comes after startActivity so this screen leaves the back stack; the new
				// screen still starts.
				startActivity(new Intent(PublicMainManActivity.this, PublicOfferRewardActivity.class));
				finish();
			}
		});
	}
}
