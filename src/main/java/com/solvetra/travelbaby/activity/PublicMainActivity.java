/*
 * Shows the publishing menu, where the user picks a trip, text, video or red-packet photo post,
 * each opening its own activity. Text and video open at once. A trip opens only after a local
 * profile check. A red-packet photo first asks the server for a count, then checks the account's
 * video-verification status. openPopupWindow offers the same text, video and red-packet choices in
 * a bottom popup, and each choice that opens a publish screen also finishes this menu so Back does
 * not return to it.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.custom.CustonTipDialog;
import com.solvetra.travelbaby.custom.CustonTipDialogSec;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.PersonalInfo;
import com.solvetra.travelbaby.network.CanPublicRedRequest;
import com.solvetra.travelbaby.utils.SharedPreferencesStorage;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

public class PublicMainActivity extends BaseActivity{
   private ImageView close;
   private LinearLayout publicTravel;
   private LinearLayout publicRed;
   private LinearLayout publicVideo;
   private LinearLayout publicText;
   /**
    * Assigned only in isGirlDataComplete; the trip dialog's confirm depends on that check having
    * run earlier in the same click.
    */
   SharedPreferencesStorage sps;
   private CanPublicRedRequest canPublicRedRequest;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_main);
		initView();
	}
	private void initView() {
		canPublicRedRequest = new CanPublicRedRequest(new CanPublicRedRequest.ViewHandler() {
			
			@Override
			public void getCodeSuccess(int num) {
				// Verification is checked only after the server answers, so a failed request shows
				// its toast and nothing else. Only the value "3" counts as verified.
				if (Account. getIsVideo() != null && Account. getIsVideo().equals("3")) {
					// Any positive count from the server opens the red-packet screen and closes
					// this menu. A count of 0 or less shows a notice that one red-packet photo is
					// allowed for every three ordinary posts, and confirming that notice does
					// nothing.
					if (num > 0) {
						startActivity(new Intent(PublicMainActivity.this,PublicRedActivity.class));
						finish();
					}else {
						final CustonTipDialogSec custonTipDialog = new CustonTipDialogSec(PublicMainActivity.this, "每发布三条普通动态才能发布一条红包照片。",new CustonTipDialogSec.SureCallBack() {
							
							@Override
							public void confirm() {
							}
						});
						custonTipDialog.dialogShow();
					}
				}else {
					// Unverified users get a prompt whose confirm opens GirlVipActivity while this
					// menu stays open underneath.
					final CustonTipDialog custonTipDialog = new CustonTipDialog(PublicMainActivity.this, "您还没有通过视频认证，无法发红包照片，立即认证？",new CustonTipDialog.SureCallBack() {
						
						@Override
						public void confirm() {
							startActivity(new Intent(PublicMainActivity.this,GirlVipActivity.class));
						}
					});
					custonTipDialog.dialogShow();
				}
				
			}
			
			@Override
			public void getCodeFailed(String errorMessage) {
				ToastUtil.show(PublicMainActivity.this, errorMessage, Toast.LENGTH_SHORT);
			}
		});
		close      = (ImageView) this.findViewById(R.id.public_close_btn);
		publicTravel = (LinearLayout) this.findViewById(R.id.public_travel);
		publicText = (LinearLayout) this.findViewById(R.id.public_text);
		publicRed  = (LinearLayout) this.findViewById(R.id.public_red);
		publicVideo = (LinearLayout) this.findViewById(R.id.public_video);
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		publicTravel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isGirlDataComplete()) {
					startActivity(new Intent(PublicMainActivity.this,PublicTravelActivity.class));
					finish();
				}else {
					// If the profile is incomplete, confirming opens ModifyDataActivity with a
					// PersonalInfo rebuilt from stored values. A missing value becomes "0" for
					// headStatus, an empty string for text fields, and 0 for height.
					final CustonTipDialog custonTipDialog = new CustonTipDialog(PublicMainActivity.this,"只有完善个人资料才能继续操作","立即完善", new CustonTipDialog.SureCallBack() {
						
						@Override
						public void confirm() {
							Intent intent = new Intent(PublicMainActivity.this,ModifyDataActivity.class);
							PersonalInfo personalInfo = new PersonalInfo();
							personalInfo.setHeadStatus(sps.getData("headStatus", "0"));
							personalInfo.setNickName(sps.getData("nicename",""));
							personalInfo.setHeadUrl(sps.getData("headpic", ""));
							personalInfo.setBirthDay(sps.getData("birthday", ""));
							personalInfo.setCity( sps.getData("city", ""));
							// Height is stored as a number, so it is turned into text for the
							// setter; a missing height becomes "0".
							personalInfo.setHigh( sps.getData("high", 0).toString());
							intent.putExtra("personalInfo",personalInfo);
							startActivity(intent);
						}
					});
					custonTipDialog.dialogShow();
				}
			}
		});
		publicText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PublicMainActivity.this,PublicTextActivity.class));
				finish();
			}
		});
		publicRed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the other choices, this does not finish the menu here; the request's
				// success callback decides whether to leave.
				canPublicRedRequest.setMapPramas().fire();
			}
		});
		publicVideo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PublicMainActivity.this,PublicVideoActivity.class));
				finish();
			}
		});
	}
	/**
	 * Builds a new popup from its own layout on each call and shows it full width at the
	 * bottom-left of root_main. Its buttons repeat the main menu's navigation and share the same
	 * red-packet request.
	 */
	public void openPopupWindow(){
		//获取popultwindow实例方式1
 		View popView = LayoutInflater.from(this).inflate(R.layout.public_popup_window_layout, null);
		View rootView = findViewById(R.id.root_main);
		PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		//添加点击事件
		TextView publicText = (TextView) popView.findViewById(R.id.public_text_btn);
		publicText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PublicMainActivity.this,PublicTextActivity.class));
				finish();
			}
		});
		TextView publicVideo = (TextView) popView.findViewById(R.id.public_video_btn);
		publicVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PublicMainActivity.this,PublicVideoActivity.class));
				finish();
			}
		});
		Button publicRed = (Button) popView.findViewById(R.id.public_red_btn);
		publicRed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				canPublicRedRequest.setMapPramas().fire();
			}
		});
		//设置animation方式1
		popupWindow.setAnimationStyle(R.anim.slide_bottom_to_top);
		// Setting a background drawable, together with outside touches enabled, lets a tap outside
		// the popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
		}
	/**
	 * Every call replaces sps. All five stored values must pass: avatar, nickname and city through
	 * TextUtil.notNull, and height and age above 0. For example, with avatar, nickname and city
	 * set but a stored height of 0, the method returns false.
	 */
	private boolean isGirlDataComplete() {
		sps = new SharedPreferencesStorage();
		if (TextUtil.notNull(sps.getData("headpic", "")) && TextUtil.notNull(sps.getData("nicename", "")) && sps.getData("high", 0) > 0 && sps.getData("age", 0) > 0 && TextUtil.notNull(sps.getData("city", ""))) {
			return true;
		}
		return false;
	}

}
