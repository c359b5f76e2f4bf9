/*
 * Shows the membership screen and lets a non-member pay the configured VIP price by Alipay or
 * WeChat through the Ping++ PaymentActivity. onCreate creates the tray preferences before
 * initView, which reads the stored "level" to choose the member or non-member layout. initData
 * then builds the RechargeRequest, whose success callback opens the payment screen. Picking a
 * channel in the dialog fires that request. onActivityResult reads pay_result and, on success,
 * updates the view, the Account gold count and the stored level.
 */
package com.solvetra.travelbaby.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.custom.ProgressWheel;
import com.solvetra.travelbaby.custom.RoundedImageView;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.ConfigsModle;
import com.solvetra.travelbaby.network.RechargeRequest;
import com.solvetra.travelbaby.utils.LogUtil;
import com.solvetra.travelbaby.utils.SharedPreferencesStorage;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;
import com.pingplusplus.android.PaymentActivity;

import java.lang.reflect.Field;

import net.grandcentrix.tray.TrayAppPreferences;
import net.grandcentrix.tray.accessor.ItemNotFoundException;

public class VipActivity extends BaseActivity {

	private ImageView back, huiyuanLogo;
	private RoundedImageView headImageView;
	private TextView name,huiYuanTip,
	 				 buyBtn, huiyuanText;
	private RechargeRequest rechargeRequest;
	private TrayAppPreferences trayAppPreferences;
	private SharedPreferencesStorage sps;
	/**
	 * Channel ids passed to RechargeRequest as the payment channel, one per paying dialog row.
	 */
	private static final String CHANNEL_WECHAT = "wx";
	private static final String CHANNEL_ALIPAY = "alipay";
	/**
	 * Matched in onActivityResult to recognise the return from PaymentActivity.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;
	private ProgressWheel progressWheel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip);
		// Must exist before initView, which reads "level" from it.
		trayAppPreferences = new TrayAppPreferences(VipActivity.this);
		initView();
		initData();
	}

	/**
	 * Runs after initView, so progressWheel, headImageView and name are already bound here.
	 */
	private void initData() {
			rechargeRequest = new RechargeRequest(new RechargeRequest.ViewHandler() {
			
				@Override
				public void getCodeSuccess(String payData) {
					// The wheel spins while PaymentActivity is open and is stopped in
					// onActivityResult.
					progressWheel.spin();
					Intent intent = new Intent(VipActivity.this, PaymentActivity.class);
					// The charge payload from the recharge request goes under the extra key that
					// PaymentActivity reads.
					intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", payData);
					startActivityForResult(intent, REQUEST_CODE_PAYMENT);
				}

				@Override
				public void getCodeFailed(String errorMessage) {
					ToastUtil.show(VipActivity.this, errorMessage, Toast.LENGTH_SHORT);
				}
			});
			
			// The avatar loads only when TextUtil.notNull accepts the head picture; otherwise the
			// layout's image stays.
			if (TextUtil.notNull(Account.getHeadpic())) {
				Glide.with(this).load(Account.getHeadpic()).into(headImageView);

			}
			name.setText(Account.getNicename());
			
	}

	private void initView() {
		progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
		huiYuanTip = (TextView) findViewById(R.id.rechage_huiyuan_tip);
		huiyuanText = (TextView) findViewById(R.id.huiyuan_text);
		huiyuanLogo = (ImageView) findViewById(R.id.huiyuan_logo);
		sps = new SharedPreferencesStorage();
		buyBtn = (TextView) findViewById(R.id.bug_vip_btn);
		back = (ImageView) findViewById(R.id.vip_back);
		headImageView = (RoundedImageView) findViewById(R.id.riv_avatar);
		name = (TextView) findViewById(R.id.vip_nickname);
		try {
			// A stored level of "1" selects the member layout, with no buy button and no tip. Any
			// other value shows the price tip. If the key is absent, ItemNotFoundException is
			// caught and neither branch runs, so the layout defaults remain.
			if(trayAppPreferences.getString("level").equals("1")) {
				huiyuanLogo.setImageDrawable(getResources().getDrawable(R.drawable.huiyuan_logo_light));
				buyBtn.setVisibility(View.GONE);
				huiyuanText.setText("您当前为正式会员");
				huiYuanTip.setVisibility(View.GONE);
			}else {
				huiYuanTip.setVisibility(View.VISIBLE);
				// The price is vipMoney of the first ConfigsModle row in Realm, the same amount
				// sent as the recharge in the channel rows.
				String gold = getMyRealm().where(ConfigsModle.class).findFirst().getVipMoney();
				huiYuanTip.setText("充值"+ gold+ "元即可成为正式会员并赠送68金币");
			}
		} catch (ItemNotFoundException e1) {
			e1.printStackTrace();
		}
		
		buyBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Builder builder = new AlertDialog.Builder(VipActivity.this);
				// Row 0 is a title, not a channel; which is the index into this array, so 1 is
				// Alipay and 2 is WeChat.
				final String[] items = new String[]{"请选择支付方式","支付宝支付","微信支付"};
				builder.setItems(items, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							// Tapping a list item dismisses the dialog. With Dialog.mShowing
							// false, that dismiss does nothing, so tapping the title row leaves
							// the dialog open.
							try {
								Field field = dialog.getClass().getSuperclass().getDeclaredField(
								        "mShowing" );
								field.setAccessible( true );
								// 将mShowing变量设为false，表示对话框已关闭
								field.set(dialog, false);
							} catch (NoSuchFieldException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
							break;
						// mShowing is set back to true first, since an earlier tap on row 0 may
						// have left it false and dismiss would then not close the dialog.
						case 1:
							// 支付宝付款
							try {
								Field field = dialog.getClass().getSuperclass().getDeclaredField(
								        "mShowing" );
								field.setAccessible( true );
								// 将mShowing变量设为true，使dismiss能关闭对话框
								field.set(dialog, true);
							} catch (NoSuchFieldException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
							// The result arrives later in getCodeSuccess or getCodeFailed, not
							// from fire().
							rechargeRequest.setMapPramas(getMyRealm().where(ConfigsModle.class).findFirst().getVipMoney(), CHANNEL_ALIPAY,"1").fire();
							dialog.dismiss();
							break;
						// Same steps as the Alipay row, with the WeChat channel.
						case 2:
							// 微信付款
							try {
								Field field = dialog.getClass().getSuperclass().getDeclaredField(
								        "mShowing" );
								field.setAccessible( true );
								// 将mShowing变量设为true，使dismiss能关闭对话框
								field.set(dialog, true);
							} catch (NoSuchFieldException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
							rechargeRequest.setMapPramas(getMyRealm().where(ConfigsModle.class).findFirst().getVipMoney(), CHANNEL_WECHAT,"1").fire();
							dialog.dismiss();
							break;
						}
					}
				});
				
				builder.create().show();
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	/**
	 * Only REQUEST_CODE_PAYMENT is handled; other request codes leave the wheel untouched.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    //支付页面返回处理
	    if (requestCode == REQUEST_CODE_PAYMENT) {
	        if (resultCode == Activity.RESULT_OK) {
	            String result = data.getExtras().getString("pay_result");
	            LogUtil.v("支付返回值:" + result);
	            /* 处理返回值
	             * "success" - 支付成功
	             * "fail"    - 支付失败
	             * "invalid" - 支付插件未安装（一般是微信客户端未安装的情况）
	             */
	            String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
	            String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
	            LogUtil.v("errorMsg:" + errorMsg + "extraMsg:" + extraMsg);
	            // Success mirrors the member state: storing level "1" makes the next initView show
	            // the member layout, and 68 gold are added, matching the amount in the tip text.
	            if(result.equals("success")) {
	            	huiyuanLogo.setImageDrawable(getResources().getDrawable(R.drawable.huiyuan_logo_light));
	            	buyBtn.setVisibility(View.GONE);
	            	huiyuanText.setText("您当前为正式会员");
	            	Account.setIsLevel("1");
	            	Account.setGoldNum(Account.getGoldNum() + 68);
	            	trayAppPreferences.put("level", "1");
	            	LogUtil.v("Account.getGoldNum()充值后:"+Account.getGoldNum());
	            }else if(result.equals("fail")) {
	            	ToastUtil.show(this, "对不起,充值失败,请稍后重试", Toast.LENGTH_SHORT);
	            }else if(result.equals("invalid")){
	            	ToastUtil.show(this, "对不起,您的手机未装微信，请重装后再试", Toast.LENGTH_SHORT);
	            }
	            
	            
	        }
	        // Placed outside the RESULT_OK check, so a cancelled or failed payment screen also
	        // stops the spinner.
	        progressWheel.stopSpinning();
	    }
	}
}
