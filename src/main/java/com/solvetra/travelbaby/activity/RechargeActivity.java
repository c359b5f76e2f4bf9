/*
 * Shows the account's gold balance and one row per recharge option taken from the first
 * ConfigsModle stored in Realm. Tapping a row remembers it in selectModel and opens a
 * payment-method dialog; the choice fires RechargeRequest with the amount and channel. Its success
 * hands the returned charge data to the payment library's PaymentActivity. onActivityResult reads
 * pay_result and, on "success", adds the option's gold to the local account balance and refreshes
 * the label. initView must run before initData, because initData writes into goldNum and
 * rechargeList.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.custom.ProgressWheel;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.ConfigsModle;
import com.solvetra.travelbaby.model.RechargeModel;
import com.solvetra.travelbaby.network.RechargeRequest;
import com.solvetra.travelbaby.utils.LogUtil;
import com.solvetra.travelbaby.utils.ToastUtil;
import com.pingplusplus.android.PaymentActivity;

import java.lang.reflect.Field;

/**
 * 金币充值: the offers of the stored configuration, paid as VipActivity pays for membership.
 */
public class RechargeActivity extends BaseActivity {

	private ImageView back;
	private TextView goldNum;
	private LinearLayout rechargeList;
	private RechargeRequest rechargeRequest;
	/**
	 * Set on a row tap; read both when the request is fired and when crediting gold after payment
	 * returns.
	 */
	private RechargeModel selectModel;
	private static final String CHANNEL_WECHAT = "wx";
	private static final String CHANNEL_ALIPAY = "alipay";
	/**
	 * Identifies the PaymentActivity result in onActivityResult.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;
	private ProgressWheel progressWheel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		initView();
		initData();
	}

	private void initData() {
		rechargeRequest = new RechargeRequest(new RechargeRequest.ViewHandler() {

			@Override
			public void getCodeSuccess(String payData) {
				// The spinner starts only once charge data arrives, and onActivityResult stops it
				// for any result code of this request.
				progressWheel.spin();
				Intent intent = new Intent(RechargeActivity.this, PaymentActivity.class);
				// The charge string goes under the extra key that PaymentActivity reads.
				intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", payData);
				startActivityForResult(intent, REQUEST_CODE_PAYMENT);
			}

			@Override
			public void getCodeFailed(String errorMessage) {
				ToastUtil.show(RechargeActivity.this, errorMessage, Toast.LENGTH_SHORT);
			}
		});
		goldNum.setText("账户余额: " + Account.getGoldNum() + "金币");
		// 充值选项
		for (final RechargeModel model : getMyRealm().where(ConfigsModle.class).findFirst().getRechargeModels()) {
			// Inflating with rechargeList as parent but without attaching gives the row that
			// parent's layout params; addView attaches it below.
			View item = getLayoutInflater().inflate(R.layout.recharge_item, rechargeList, false);
			((TextView) item.findViewById(R.id.recharge_gold_text)).setText(model.getGoldText() + "金币");
			((TextView) item.findViewById(R.id.recharge_money)).setText("￥" + model.getMoney());
			// A discount of "0" means none, so the label keeps its layout state; otherwise it
			// shows e.g. "8" as "8折".
			if (!"0".equals(model.getDiscount())) {
				TextView discount = (TextView) item.findViewById(R.id.recharge_discount);
				discount.setText(model.getDiscount() + "折");
				discount.setVisibility(View.VISIBLE);
			}
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectModel = model;
					showPayDialog();
				}
			});
			rechargeList.addView(item);
		}
	}

	private void initView() {
		progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
		back = (ImageView) findViewById(R.id.recharge_back);
		goldNum = (TextView) findViewById(R.id.recharge_gold_num);
		rechargeList = (LinearLayout) findViewById(R.id.recharge_list);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void showPayDialog() {
		Builder builder = new AlertDialog.Builder(RechargeActivity.this);
		// Index 0 is a title row, not a payment method; 1 is Alipay and 2 is WeChat.
		final String[] items = new String[]{"请选择支付方式", "支付宝支付", "微信支付"};
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					// 标题行不关闭对话框
					setShowing(dialog, false);
					return;
				}
				// The flag is restored first so the dismiss below really closes the dialog.
				setShowing(dialog, true);
				// which 1 maps to "alipay"; anything else that reaches here, i.e. 2, maps to "wx".
				rechargeRequest.setMapPramas(selectModel.getMoney(), which == 1 ? CHANNEL_ALIPAY : CHANNEL_WECHAT, "0").fire();
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Flips the private mShowing flag declared on the dialog class's superclass by reflection; if
	 * the field is missing or inaccessible the trace is printed and the dialog keeps its normal
	 * dismiss behaviour.
	 */
	private void setShowing(DialogInterface dialog, boolean showing) {
		try {
			Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, showing);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//支付页面返回处理
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				// Only "success", "fail" and "invalid" are handled; any other pay_result value
				// shows nothing, and the extra messages are only logged.
				String result = data.getExtras().getString("pay_result");
				LogUtil.v("支付返回值:" + result);
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
				LogUtil.v("errorMsg:" + errorMsg + "extraMsg:" + extraMsg);
				if (result.equals("success")) {
					// The balance is updated locally, e.g. 100 gold plus an option whose goldText
					// is "500" gives 600.
					Account.setGoldNum(Account.getGoldNum() + Integer.parseInt(selectModel.getGoldText()));
					goldNum.setText("账户余额: " + Account.getGoldNum() + "金币");
				} else if (result.equals("fail")) {
					ToastUtil.show(this, "对不起,充值失败,请稍后重试", Toast.LENGTH_SHORT);
				} else if (result.equals("invalid")) {
					ToastUtil.show(this, "对不起,您的手机未装微信，请重装后再试", Toast.LENGTH_SHORT);
				}
			}
			// Runs for every result code of the payment request, stopping the spinner started in
			// getCodeSuccess.
			progressWheel.stopSpinning();
		}
	}
}
