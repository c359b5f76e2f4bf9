/*
 * Shows a payment dialog with the order total and the account balance, works out the cash still
 * owed, and lets the user choose whether to use the balance and which of two payment radio buttons
 * to pay with. The constructor inflates the layout, init finds the views, sets the starting state
 * and attaches listeners, and then the dialog is sized. The two listeners keep isUseMoney and
 * isZhiFuBao in step with the widgets. The confirm button passes both flags to SureCallBack and
 * then closes the dialog.
 */
package com.solvetra.travelbaby.custom;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.utils.DensityUtil;

import java.text.DecimalFormat;

public class CustomPayDialog extends BaseDialog{
	private TextView accept, cancel;
	private View contentView;
	private SureCallBack callBack;
	private Context context;
	private TextView totalMoney;
	private String totalMoneyText;
	//账户余额
	private TextView account;
	//应付现金
	private TextView trueMoney;
	private RadioGroup radioGroup;
	private RadioButton zhiFubaoBtn,weiXinBtn;
	private CheckBox yueCheckBox;
	//当前选中状态
	private Boolean isUseMoney = true;
	private Boolean isZhiFuBao = true;
	private float redMoney;
	private DecimalFormat decimalFormat;
	/**
	 * totalMoneyText must be a number, optionally followed by 元, or Float.parseFloat throws here
	 * and on every checkbox toggle. redMoney is the balance that can be deducted.
	 */
	public CustomPayDialog(Context context, SureCallBack callBack,String totalMoneyText,float redMoney) {
		super(context);
		this.context = context;
		this.callBack = callBack;
		this.totalMoneyText = totalMoneyText;
		this.redMoney = redMoney;
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		contentView = inflate.inflate(R.layout.pay_dialog_layout, null);
		setContentView(contentView);
		init();
		setDialogArea(DensityUtil.dip2px(this.context, 290), DensityUtil.dip2px(this.context, 365));
	}

	private void init(){
		accept = (TextView) contentView.findViewById(R.id.sure_btn);
		cancel = (TextView) contentView.findViewById(R.id.cancel_btn);
		totalMoney = (TextView) findViewById(R.id.question_total);
		account = (TextView) findViewById(R.id.count_yu_e);
		radioGroup = (RadioGroup) findViewById(R.id.pay_group);
		trueMoney = (TextView) findViewById(R.id.pay_money);
		yueCheckBox = (CheckBox) findViewById(R.id.yu_e_check);
		zhiFubaoBtn = (RadioButton) findViewById(R.id.zhifubao_radio_button);
		weiXinBtn = (RadioButton) findViewById(R.id.weixin_radio_button);
		//账户
		account.setText("(帐户余额："+redMoney+"元)");
		//格式 
		decimalFormat = new DecimalFormat(".00");
		//实付
		trueMoney.setText(decimalFormat.format(Math.max(0f, Float.parseFloat(totalMoneyText.replace("元", ""))-redMoney))+"元");
		//设置默认
		if(redMoney == 0){
			yueCheckBox.setChecked(false);
			yueCheckBox.setClickable(false);
			isUseMoney = false;
		} else {
			yueCheckBox.setClickable(true);
			yueCheckBox.setChecked(true);
			isUseMoney = true;
		}
		//选择状态改变
		yueCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking the box restores the deducted amount. Unchecking shows the full total,
				// with no deduction and no floor.
				if(isChecked){
					isUseMoney = true;
					trueMoney.setText(decimalFormat.format(Math.max(0f, Float.parseFloat(totalMoneyText.replace("元", ""))-redMoney))+"元");
				} else {
					//实付
					trueMoney.setText(decimalFormat.format(Float.parseFloat(totalMoneyText.replace("元", "")))+"元");
					isUseMoney = false;
				}
			}
		});
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any other checked id leaves the flag unchanged.
				if(checkedId == zhiFubaoBtn.getId()){//支付宝
					isZhiFuBao = true;
				} else if(checkedId == weiXinBtn.getId()){
					isZhiFuBao = false;
				}
			}
		});
		totalMoney.setText(totalMoneyText);
		accept.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The callback receives the flags before dialogClose runs.
		if(v.getId() ==R.id.sure_btn){
			callBack.confirm(isUseMoney,isZhiFuBao);
			dialogClose();
		}else if(v.getId()==R.id.cancel_btn){
			dialogClose();
		}
	}

	public interface SureCallBack{
		public void confirm(Boolean isUseMoney,Boolean isZhiFuBao);
	}
}
