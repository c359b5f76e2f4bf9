/*
 * Lets the user pay to ask the person whose "uid" and "name" arrive in the launching intent a
 * question of up to 300 characters. On create, it fetches the question's price from the server and
 * shows it. Tapping send checks that text was entered, asks for confirmation, then fetches the
 * user's balance. If the balance covers the price, the question goes out straight away. Otherwise
 * a pay dialog picks a channel, and the server's charge is handed to the Ping++ PaymentActivity.
 * Results from payment and from SelectChannelActivity both return through onActivityResult and are
 * told apart by request code.
 */
package com.solvetra.travelbaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.custom.CustomPayDialog;
import com.solvetra.travelbaby.custom.CustonTipDialog;
import com.solvetra.travelbaby.custom.ProgressWheel;
import com.solvetra.travelbaby.network.AskAndRewardRequest;
import com.solvetra.travelbaby.network.GetMoneyRequest;
import com.solvetra.travelbaby.network.GetQuestionMoneyRequest;
import com.solvetra.travelbaby.utils.ChannelUtil;
import com.solvetra.travelbaby.utils.LogUtil;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;
import com.pingplusplus.android.PaymentActivity;

public class AskOtherActivity extends BaseActivity {
	private EditText questionEdit;
	private ImageView back;
	private TextView sendBtn;
	private TextView numText;
	
	private RelativeLayout chanelBtn;
	private TextView channelName;
	private TextView channelIntroduce;
	
	private AskAndRewardRequest askAndRewardRequest;
	private GetQuestionMoneyRequest getQuestionRequest;
	private ProgressWheel progressWheel;
	private TextView moneyText;
	
	/**
	 * limitNum caps the question length; the counter under the edit box shows "length/limitNum",
	 * starting at "0/300".
	 */
	private int limitNum=300;
	private int currentNum=0;
	/**
	 * cid is sent with every ask until a channel pick replaces it. select is passed to
	 * SelectChannelActivity as the current choice and is overwritten by that screen's result.
	 */
	private String cid="2";
	private int select=3;
	
	private String uid;
	private String nickName;
	/**
	 * Stays null until the price request succeeds; on failure nothing sets it.
	 */
	private String questionMoney;
 
    /**
     * Request codes that let onActivityResult tell the payment result from the channel-pick
     * result.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
	public static final int REQUEST_CHANNEL_PAYMENT = 4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_other);
		// initData only builds request objects whose callbacks touch views later, so the views can
		// be bound after it.
		initData();
		initView();
	}
	
	private void initData(){
		uid=getIntent().getStringExtra("uid");
		nickName=getIntent().getStringExtra("name");
		
		askAndRewardRequest=new AskAndRewardRequest(new AskAndRewardRequest.ViewHandler(){

			public void getCodeSuccess(String status,String payData,String cid,String qid) {
				
				// A status of "1" is treated as the question already placed, and the screen
				// closes. Any other status passes payData to PaymentActivity as the charge.
				if(status.equals("1")){
					finish();
					ToastUtil.show(AskOtherActivity.this, "您已成功提问", 0);
				}else {
					// The wheel keeps spinning while the external payment screen is open;
					// onActivityResult stops it.
					progressWheel.spin();
					 Intent intent = new Intent(AskOtherActivity.this, PaymentActivity.class);
					    intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", payData);
					    startActivityForResult(intent, REQUEST_CODE_PAYMENT);
				}
			}

			public void getCodeFailed(String msg) {
				ToastUtil.show(AskOtherActivity.this, msg, 0);
				
			}
			
		});
		
		getQuestionRequest=new GetQuestionMoneyRequest(new GetQuestionMoneyRequest.ViewHandler() {
			
			@Override
			public void getCodeSuccess(String money) {
				questionMoney=money;
				moneyText.setText("￥"+questionMoney);
			}
			
			@Override
			public void getCodeFailed(String msg) {
				
			}
		});
	}
	
	private void initView(){
		progressWheel=(ProgressWheel) findViewById(R.id.progress_wheel);
		channelName=(TextView) findViewById(R.id.chanel_name);
		channelIntroduce=(TextView) findViewById(R.id.channel_introduce);
		sendBtn=(TextView) findViewById(R.id.question_send_btn);
		chanelBtn=(RelativeLayout) findViewById(R.id.chanel_btn);
		moneyText=(TextView) findViewById(R.id.question_money);
		back=(ImageView) findViewById(R.id.happy_back);
		questionEdit=(EditText) findViewById(R.id.happy_edit);
		numText=(TextView) findViewById(R.id.happy_num);
		numText.setText("0/"+limitNum);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty question is rejected with a toast before any dialog or request is made.
				if(!TextUtil.notNull(questionEdit.getText().toString())){
					ToastUtil.show(AskOtherActivity.this, "请填写您需要问的问题", 0);
				}else {
					// Only confirming this dialog starts the balance fetch; cancelling sends
					// nothing.
					CustonTipDialog dialog=new CustonTipDialog(AskOtherActivity.this, "您确定要花费"+questionMoney+"元向Ta提问吗？超过48小时没有回答，将全额返还。", new CustonTipDialog.SureCallBack() {
						@Override
						public void confirm() {
							GetMoneyRequest getMoneyRequest=new GetMoneyRequest(new GetMoneyRequest.ViewHandler() {
								@Override
								public void getCodeSuccess(int diamond, float remainMoney,float manGoldPrice) {
									// questionMoney is compared as a decimal; a tap before the
									// price has loaded, or a reply that is not a number, stops here.
									// For example, a balance of 5.0 against a price of "10" opens
									// the pay dialog.
									if(questionMoney==null){
										return;
									}
									float price;
									try{
										price=Float.parseFloat(questionMoney);
									}catch(NumberFormatException e){
										return;
									}
									if(remainMoney<price){
										CustomPayDialog customPayDialog=new CustomPayDialog(AskOtherActivity.this, new CustomPayDialog.SureCallBack() {
											@Override
											public void confirm(Boolean isUseMoney, Boolean isZhifuBao) {
												// The pay dialog offers two options: "alipay" when
												// isZhifuBao is true, otherwise "wx".
												String chanel="";
												if(isZhifuBao){
													chanel="alipay";
												}else {
													chanel="wx";
												}
												// isUseMoney from the dialog is passed through, so
												// the server receives both the channel and whether
												// the balance is applied.
												askAndRewardRequest.setMapPramas(cid, questionEdit.getText().toString(), chanel, ChannelUtil.getChannel(AskOtherActivity.this), isUseMoney, null, null, uid, questionMoney).fire();
											}
										}, questionMoney+"元",remainMoney);
										customPayDialog.dialogShow();
									}else {
										// Balance covers the price, for example 12.5 against "10":
										// no channel is sent and isUseMoney is true.
										LogUtil.v("cid :"+cid);
										askAndRewardRequest.setMapPramas(cid, questionEdit.getText().toString(), null, ChannelUtil.getChannel(AskOtherActivity.this), true, null, null, uid, questionMoney).fire();
									}
								}
								@Override
								public void getCodeFailed(String msg) {
								}
							});
							getMoneyRequest.fire();
						}
					});
					dialog.dialogShow();
				}
			}
		});
		chanelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(AskOtherActivity.this, SelectChannelActivity.class);
				intent.putExtra("select", select);
				startActivityForResult(intent, REQUEST_CHANNEL_PAYMENT);
			}
		});
		questionEdit.setHint("向"+nickName+"提问，等Ta语音回答；超过48小时未回答，系统将自动全额退款");
		questionEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typing or pasting past 300 characters cuts the text back. For example, 320
				// characters become the first 300.
				Editable editable =questionEdit.getText();
				int len = editable.length();
				numText.setText(len+"/"+limitNum);
				if(len > limitNum)
				{
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					//截取新字符串
					String newStr = str.substring(0, limitNum);
					// setText fires this watcher again with 300 characters, so the counter is
					// rewritten to "300/300" and no second cut happens.
					questionEdit.setText(newStr);
					editable = questionEdit.getText();

					//新字符串的长度
					int newLen = editable.length();
					//旧光标位置超过字符串长度
					if(selEndIndex > newLen)
					{
						selEndIndex = editable.length();
					}
					//设置新光标所在的位置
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
		// The price request is fired last, after moneyText is bound, so its reply has a view to
		// write into.
		getQuestionRequest.setMapPramas(uid).fire();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are read; the wheel started before payment stops whatever the
		// result.
		if (requestCode == REQUEST_CODE_PAYMENT) {
			 if (resultCode == Activity.RESULT_OK) {
			      String result = data.getExtras().getString("pay_result");
			      LogUtil.v("result"+result);
			      String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
			      String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
			      LogUtil.v("支付返回值:"+ result); 
			      LogUtil.v("errorMsg:"+errorMsg+"extraMsg:"+extraMsg);
			      // Only "success", "fail" and "invalid" get a message; any other pay_result just
			      // stops the wheel.
			      if(result.equals("success")){
			    	  finish();
			    	  ToastUtil.show(this, "您已成功提问", 0);
			      }else if(result.equals("fail")){
			    	  ToastUtil.show(this, "对不起,充值失败,请稍后重试",0);
			      }else if(result.equals("invalid")){
			    	  ToastUtil.show(this, "对不起,您的手机未装微信，请安装后再试",0);
			      }
			}
			progressWheel.stopSpinning();
		}else if(requestCode==REQUEST_CHANNEL_PAYMENT){
			if (resultCode == Activity.RESULT_OK) {
				// The picked channel replaces cid and select, and its name and introduction are
				// shown in the channel row.
				cid=data.getExtras().getString("cid");
				channelName.setText(data.getExtras().getString("name"));
				channelIntroduce.setText(data.getExtras().getString("introduce"));
				select=data.getExtras().getInt("select");
			}
		}
	}
}
