/*
 * Builds a form for posting a paid question: text of up to 300 characters, a reward amount picked
 * from a list, an optional location and an anonymity toggle. Publishing first confirms the amount,
 * then asks the server for the account balance. If the balance covers the amount, the question is
 * posted from it; otherwise a pay dialog picks a channel before posting. When the post reply asks
 * for payment, the charge data goes to the Ping++ payment screen and the outcome comes back in
 * onActivityResult. Location names arrive from a request fired at the end of setup and fill
 * positionArr for the location picker.
 */
package com.solvetra.travelbaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseXmlActivity;
import com.solvetra.travelbaby.custom.CustomPayDialog;
import com.solvetra.travelbaby.custom.CustonTipDialog;
import com.solvetra.travelbaby.custom.ProgressWheel;
import com.solvetra.travelbaby.custom.RoundedImageView;
import com.solvetra.travelbaby.custom.SelectedSingePopupWindow;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.PlaceModel;
import com.solvetra.travelbaby.network.AskAndRewardRequest;
import com.solvetra.travelbaby.network.GetMoneyRequest;
import com.solvetra.travelbaby.network.PositionRequest;
import com.solvetra.travelbaby.utils.ChannelUtil;
import com.solvetra.travelbaby.utils.LogUtil;
import com.solvetra.travelbaby.utils.SharedPreferencesStorage;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;
import com.pingplusplus.android.PaymentActivity;

import java.util.ArrayList;
import java.util.Random;

/**
 * 发布悬赏提问
 */
public class PublicOfferRewardActivity extends BaseXmlActivity {
	
	private ProgressWheel progressWheel;
	/**
	 * Maximum number of characters in the question; both the counter text and the truncation in
	 * the text watcher use it.
	 */
	private int limitNum = 300;
	private int currentNum = 0;
	private EditText xuanShangEdit;
	private ImageView placeClose;
	private TextView textNum,xuanShangSec,xuanShangMoney,dingWeiText,publicReward,changeBtn,rewardRuleBtn,lookOtherBtn,
						fanLiTextView,ruleTip,niMingTip,peopleNum;
	private AskAndRewardRequest askAndRewardRequest;
	private LinearLayout locationBtn;
	private RelativeLayout xuanShangMoneyBtn,fanLiLayout;
	private PositionRequest positionRequest;
	/**
	 * Null until the position request succeeds; then slot 0 holds the hide entry and the place
	 * names follow, so the location picker does nothing before that.
	 */
	private String[] positionArr = null;
	/**
	 * niMingTag true means the avatar is shown on the button, and the request receives its
	 * inverse; ruleTag tracks whether ruleTip is visible.
	 */
	private Boolean niMingTag = true,ruleTag = false;
	private RoundedImageView niMingBtn;
	private SharedPreferencesStorage sps;
	private SelectedSingePopupWindow popupWindow;
	/**
	 * Set on each publish click: null while the location label still holds its placeholder,
	 * otherwise the label text.
	 */
	private String locationString = null;
	private Random random;
	private ImageView close;
	
	/**
	 * The change button picks from these with nextInt(5), so that bound must follow this array's
	 * length if entries are added or removed.
	 */
	private String[] tips = {"来说一说在旅行中，你曾经碰到过什么难以忘怀的故事？","对于失恋你是怎么看待的呢？你失恋的时候是如何排解忧伤的？",
			"你印象最深的一次约会是在什么情境下发生的？","你理想中的终极啪啪啪场景是什么样的？","如果现在可以对未来对象说一句话，你会说什么？"};
	
	private static final int REQUEST_CODE_PAYMENT = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_reward);
		// initData runs first so the request objects exist when initView wires the listeners and
		// fires the position request.
		initData();
		initView();
	}
	
	private void initData(){
		random = new Random();
		askAndRewardRequest = new AskAndRewardRequest(new AskAndRewardRequest.ViewHandler() {
			
			@Override
			public void getCodeSuccess(String status, String payData, String cid, String qid) {
				// Status "1" means the question is posted with no further payment: the screen
				// finishes and the detail screen opens with the returned cid and qid. Any other
				// status is treated as a payment request whose payData is the charge.
				if (status.equals("1")) {
					finish();
					ToastUtil.show(PublicOfferRewardActivity.this, "您已成功悬赏", Toast.LENGTH_SHORT);
					Intent intent = new Intent(PublicOfferRewardActivity.this,WebDetailActivity.class);
					intent.putExtra("cid", cid);
					intent.putExtra("qid", qid);
					startActivity(intent);
				} else {
					// This spinner is stopped in onActivityResult when the payment screen
					// returns.
					progressWheel.spin();
					Intent intent = new Intent(PublicOfferRewardActivity.this, PaymentActivity.class);
					// The charge goes under the extra key that PaymentActivity reads, and the
					// request code lets onActivityResult match the reply.
					intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", payData);
					startActivityForResult(intent, REQUEST_CODE_PAYMENT);
				}
			}
			
			@Override
			public void getCodeFailed(String errorMessage) {
				ToastUtil.show(PublicOfferRewardActivity.this, errorMessage, Toast.LENGTH_SHORT);
			}
		});
		sps = new SharedPreferencesStorage();
		positionRequest = new PositionRequest(new PositionRequest.ViewHandler() {
			
			@Override
			public void getCodeSuccess(String provinceName,String city,ArrayList<PlaceModel> arrayList) {
				// Strips the province and city suffix characters and joins the two names with a
				// dash, e.g. "X省" and "Y市" give "X-Y".
				dingWeiText.setText(provinceName.replace("省", "")+"-"+city.replace("市", ""));
				// One extra slot holds the hide entry, so 3 places give an array of 4.
				positionArr = new String[arrayList.size()+1];
				positionArr[0] = "不显示";
				for (int i = 0; i < arrayList.size(); i++) {
					positionArr[i+1] = arrayList.get(i).getName();
				}
			}
			
			@Override
			public void getCodeFailed(String errorMessage) {
				
			}
		});
	}
	
	private void initView(){
		progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
		fanLiTextView = (TextView) findViewById(R.id.fanli_text);
		changeBtn = (TextView) findViewById(R.id.fanli_change_btn);
		ruleTip = (TextView) findViewById(R.id.xuanshang_rule_tip);
		niMingTip = (TextView) findViewById(R.id.ninming_tip);
		lookOtherBtn = (TextView) findViewById(R.id.look_other_btn);
		fanLiLayout = (RelativeLayout) findViewById(R.id.fanli_layout);
		publicReward = (TextView) findViewById(R.id.xuashang_public_btn);
		rewardRuleBtn = (TextView) findViewById(R.id.xuanshang_rule_text);
		placeClose = (ImageView) findViewById(R.id.place_close);
		close = (ImageView) findViewById(R.id.signature_back);
		dingWeiText = (TextView) findViewById(R.id.xuanshang_location_text);
		textNum = (TextView) findViewById(R.id.signature_num);
		xuanShangEdit = (EditText) findViewById(R.id.text_edit);
		textNum = (TextView) findViewById(R.id.signature_num);
		xuanShangSec = (TextView) findViewById(R.id.xuanshang_money_true);
		xuanShangMoney = (TextView) findViewById(R.id.xuanshang_money);
		locationBtn = (LinearLayout) findViewById(R.id.xuanshang_location);
		niMingBtn = (RoundedImageView) findViewById(R.id.niming_btn);
		peopleNum = (TextView) findViewById(R.id.xuanshang_people);
		textNum.setText("0/" + limitNum);
		xuanShangMoneyBtn = (RelativeLayout) findViewById(R.id.xuanshang_btn_layout);
		// The anonymity tip shows until the user first switches to the non-anonymous state, which
		// stores false under this key.
		if (sps.getData("nimingtip", true)) {
			niMingTip.setVisibility(View.VISIBLE);
		}
		publicReward.setOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty text is rejected with a toast before any dialog or request is made.
				if (TextUtil.notNull(xuanShangEdit.getText().toString())) {
					locationString = null;
					// The placeholder label means no location was chosen, so null is sent.
					if (!dingWeiText.getText().toString().equals("显示位置")) {
						locationString = dingWeiText.getText().toString();
					}
					CustonTipDialog dialog = new CustonTipDialog(PublicOfferRewardActivity.this, "您确定要花费" + xuanShangMoney.getText().toString() + "向Ta提问吗？超过48小时没有回答，将全额返还。", new  CustonTipDialog.SureCallBack() {
						
						@Override
						public void confirm() {
							new GetMoneyRequest(new GetMoneyRequest.ViewHandler() {
								
								@Override
								public void getCodeSuccess(int diamondNum, float redMoney, float manGold) {
									// The amount is read back from the label by dropping the 元
									// suffix, e.g. "10元" gives 10. A balance of 6.5 is below it,
									// so the pay dialog opens; a balance of 10 or more posts
									// straight from the balance.
									if (redMoney < Integer.parseInt(xuanShangMoney.getText().toString().replace("元", ""))) {
										CustomPayDialog dialog = new CustomPayDialog(PublicOfferRewardActivity.this, new CustomPayDialog.SureCallBack() {
											
											@Override
											public void confirm(Boolean isUseMoney,Boolean isZhiFuBao) {
												String payStyle = null;
												// isZhiFuBao true selects Alipay and false selects WeChat
												// Pay; these two strings are the channel names sent
												// with the request.
												if (isZhiFuBao) {
													payStyle = "alipay";
												}else {
													payStyle = "wx";
												}
												// The value sent is the inverse of niMingTag, and
												// isUseMoney comes from the pay dialog.
												askAndRewardRequest.setMapPramas("1", xuanShangEdit.getText().toString(), payStyle, ChannelUtil.getChannel(PublicOfferRewardActivity.this), 
														isUseMoney, locationString, !niMingTag, null, xuanShangMoney.getText().toString().replace("元","")).fire();
											}
										}, xuanShangMoney.getText().toString(), redMoney);
										dialog.dialogShow();
									}else {
										// Here the balance covers the amount, so no payment style
										// is sent and isUseMoney is fixed to true.
										askAndRewardRequest.setMapPramas("1", xuanShangEdit.getText().toString(), null, ChannelUtil.getChannel(PublicOfferRewardActivity.this), true, locationString,
												niMingTag ? false:true, null, xuanShangMoney.getText().toString().replace("元","")).fire();
									}
								}
								
								@Override
								public void getCodeFailed(String errorMessage) {
									
								}
							}).fire();
						}
					});
					dialog.dialogShow();
				}else {
					ToastUtil.show(PublicOfferRewardActivity.this, "悬赏的问题不能为空", Toast.LENGTH_SHORT);
				}
			}
		});
		
		changeBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				fanLiTextView.setText(tips[random.nextInt(5)]);
			}
		});
		
		lookOtherBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles the sample-topic panel and hides the anonymity tip for this session
				// only; unlike the anonymity button, it does not store the preference.
				if (fanLiLayout.getVisibility() == View.VISIBLE) {
					fanLiLayout.setVisibility(View.GONE);
				}else {
					fanLiLayout.setVisibility(View.VISIBLE);
				}
				if (niMingTip.getVisibility() == View.VISIBLE) {
					niMingTip.setVisibility(View.GONE);
				}
			}
		});
		
		placeClose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dingWeiText.setText("显示位置");
				placeClose.setVisibility(View.GONE);
			}
		});
		
		rewardRuleBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The rules tip and the topic panel are not shown together: opening or closing the
				// rules always hides the panel.
				if (fanLiLayout.getVisibility() == View.VISIBLE) {
					fanLiLayout.setVisibility(View.GONE);
				}
				if (ruleTag) {
					ruleTip.setVisibility(View.GONE);
					ruleTag = false;
				}else {
					ruleTip.setVisibility(View.VISIBLE);
					ruleTag = true;
				}
			}
		});
		
		xuanShangMoneyBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Called before the popup is built, because the popup reads mProvinceDatas and
				// mCurrentProviceName.
				initProvinceDatas("reward_money.xml");
				popupWindow = new SelectedSingePopupWindow(PublicOfferRewardActivity.this,new SelectedSingePopupWindow.ViewHandler() {
					
					@Override
					public void getDada(String mCurrentProviceName) {
						xuanShangMoney.setText(mCurrentProviceName+"元");
						xuanShangSec.setText("悬赏"+mCurrentProviceName+"元");
						// The participant count is half the chosen amount with integer division,
						// e.g. 5 gives 2 and 10 gives 5.
						int people = Integer.parseInt(mCurrentProviceName)/2;
						peopleNum.setText(people+"名用户可参与");
					}
				}, mProvinceDatas, mCurrentProviceName, 0);
				popupWindow.showAtLocation((View) findViewById(R.id.fill_in_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		
		locationBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 位置列表在定位成功后才有
				if (positionArr != null && positionArr.length > 0) {
					popupWindow = new SelectedSingePopupWindow(PublicOfferRewardActivity.this,new SelectedSingePopupWindow.ViewHandler() {
						
						@Override
						public void getDada(String mCurrentProviceName) {
							// Choosing the hide entry restores the placeholder, which the publish
							// click later turns into a null location.
							if (mCurrentProviceName.equals("不显示")) {
								dingWeiText.setText("显示位置");
								placeClose.setVisibility(View.GONE);
							}else {
								placeClose.setVisibility(View.VISIBLE);
								dingWeiText.setText(mCurrentProviceName);
							}
						}
					}, positionArr, null, 0);
					popupWindow.showAtLocation((View) findViewById(R.id.fill_in_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		});
		
		niMingBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switching to the non-anonymous state shows a fixed image and stores the tip
				// flag; switching back reloads the account avatar when there is one.
				if (niMingTag) {
					niMingTip.setVisibility(View.GONE);
					sps.startEdit().putData("nimingtip", false).commit();
					niMingBtn.setImageResource(R.drawable.xuanshang_yingsheng);
					niMingTag = false;
				}else {
					niMingTip.setVisibility(View.GONE);
					if (TextUtil.notNull(Account.getHeadpic())) {
						Glide.with(PublicOfferRewardActivity.this).load(Account.getHeadpic()).into(niMingBtn);
					}else {
						niMingBtn.setImageResource(R.drawable.mini_avatar_shadow);
					}
					niMingTag = true;
				}
			}
		});
		
		xuanShangEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Editable editable = xuanShangEdit.getText();
				int len = editable.length();
				textNum.setText(len+"/"+limitNum);
				// Text beyond the limit is cut to limitNum characters. The setText call fires this
				// watcher again, but len then equals limitNum, so it stops after one pass. The
				// caret is clamped: pasting up to 305 characters with the caret at 305 leaves it
				// at 300.
				if (len > limitNum){
					int selEndIndex = Selection.getSelectionEnd(editable);  
					String str = editable.toString();  
					String newStr=str.substring(0,limitNum);  
					xuanShangEdit.setText(newStr);  
					editable = xuanShangEdit.getText(); 
					
					int newLen=editable.length();  
					if(selEndIndex>newLen){
						selEndIndex = editable.length();  
					}
					Selection.setSelection(editable, selEndIndex);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// This matches the default niMingTag of true, which shows the avatar.
		if (TextUtil.notNull(Account.getHeadpic())) {
			Glide.with(this).load(Account.getHeadpic()).into(niMingBtn);
		}
		// Fired last so dingWeiText is already bound when the success callback writes to it.
		positionRequest.setMapPramas().fire();
	}
	
	/**
	 * This handles the Ping++ payment screen. The spinner is stopped whatever the result code,
	 * including when the screen is cancelled.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 支付页面返回处理
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				// Extras are read only on RESULT_OK; any other result code goes straight to
				// stopping the spinner.
				String result = data.getExtras().getString("pay_result");
				/* 处理返回值
				 * "success" - 支付成功
				 * "fail"    - 支付失败
				 * "invalid" - 微信未安装
				 */
				LogUtil.v("result" + result);
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg");
				LogUtil.v("支付返回值:" + result);
				LogUtil.v("errorMsg:" + errorMsg + "extraMsg:" + extraMsg);
				if (result.equals("success")) {
					// Only success closes the form; fail and invalid leave it open so the user can
					// try again.
					finish();
					ToastUtil.show(this, "您已成功提问", Toast.LENGTH_SHORT);
				}else if (result.equals("fail")) {
					ToastUtil.show(this, "对不起,充值失败,请稍后重试", Toast.LENGTH_SHORT);
				}else if (result.equals("invalid")) {
					ToastUtil.show(this, "对不起,您的手机未装微信，请安装后再试",Toast.LENGTH_SHORT);
				}
			}
			progressWheel.stopSpinning();
		}
	}
}
