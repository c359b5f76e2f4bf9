/*
 * Confirmation dialog that charges gold to reveal another user's phone number. The price is read
 * once, at construction, from the first ConfigsModle stored in Realm and shown in the prompt. When
 * confirmed with enough gold, the dialog fires GetPhoneNumByPayRequest for uid; on success the
 * local balance is lowered and the number is shown in a tip dialog whose confirm calls
 * viewHandler.lookPhone. When gold is short, a toast matching the stored level is shown and
 * RechargeActivity is opened.
 */
package com.solvetra.travelbaby.custom;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.RechargeActivity;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.ConfigsModle;
import com.solvetra.travelbaby.network.GetPhoneNumByPayRequest;
import com.solvetra.travelbaby.utils.LogUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import net.grandcentrix.tray.TrayAppPreferences;
import net.grandcentrix.tray.accessor.ItemNotFoundException;

public class LookPhoneDialog extends BaseDialog {
	private Context c;
	private View contentView;
	private TextView accept;
	private TextView refuse;
	private ViewHandler viewHandler;
	/**
	 * Price as text; each use parses it with Integer.parseInt, so it must hold a whole number.
	 */
	private String money = null;
	private GetPhoneNumByPayRequest getPhoneNumByPayRequest;
	private String uid;
	private TextView tips;

	public LookPhoneDialog(Context context, String uid,
			ViewHandler viewHandler) {
		super(context);
		this.c = context;
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		this.uid = uid;
		this.viewHandler = viewHandler;
		contentView = inflate.inflate(R.layout.look_phone_tip_dialog, null);
		setContentView(contentView);
		// Opens the database file mydb.realm at schema version 1 and needs at least one
		// ConfigsModle stored, since findFirst's result is used directly.
		RealmConfiguration realmConfig = new RealmConfiguration.Builder(c)
				.name("mydb.realm").schemaVersion(1).build();
		Realm realm = Realm.getInstance(realmConfig);
		ConfigsModle configsModle = realm.where(ConfigsModle.class).findFirst();
		
		money = configsModle.getConfigTalkMoney();
		init();
		setAreaFixSreen();
	}

	private void init() {
		accept = (TextView) contentView.findViewById(R.id.sure_btn);
		refuse = (TextView) contentView.findViewById(R.id.cancel_btn);
		tips = (TextView) contentView.findViewById(R.id.tip);
		tips.setText("查看手机号需要扣除"+money+"金币,是否继续？");
		accept.setOnClickListener(this);
		refuse.setOnClickListener(this);
		getPhoneNumByPayRequest = new GetPhoneNumByPayRequest(
				new GetPhoneNumByPayRequest.ViewHandler() {
					@Override
					public void getCodeSuccess(String phoneNum) {
						// Mirrors the charge locally before showing the returned number.
						Account.setGoldNum(Account.getGoldNum()-Integer.parseInt(money));
						CustonTipDialog dialog  = new CustonTipDialog(c, phoneNum, new CustonTipDialog.SureCallBack() {
							@Override
							public void confirm() {
								viewHandler.lookPhone();
							}
						});
						dialog.dialogShow();
					}

					@Override
					public void getCodeFailed(String errorMessage) {
						LogUtil.v("哈哈2");
						ToastUtil.show(c, errorMessage, Toast.LENGTH_SHORT);
					}
				});
	}

	public interface ViewHandler {
		void lookPhone();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {	
		case R.id.sure_btn:
			LogUtil.v("Account.getGoldNum():"+Account.getGoldNum());
				// For example, a balance of 30 against a price of 50 takes the else branch.
				if (Account.getGoldNum()>=Integer.parseInt(money)){
					getPhoneNumByPayRequest.setMapPramas(uid).fire();
				} else{
					try {
						if (new TrayAppPreferences(c).getString("level").equals("1")) {
							LogUtil.v("哈哈");
							ToastUtil.show(c, "对不起,您的金币不足,请充值", Toast.LENGTH_SHORT);
						} else {
							ToastUtil.show(c, "您需要充值成为正式会员才可查看手机", Toast.LENGTH_SHORT);
						}
					} catch (ItemNotFoundException e) {
						e.printStackTrace();
					}

					// The recharge screen opens whatever the level is, including when reading the
					// level fails.
					c.startActivity(new Intent(c, RechargeActivity.class));
				}
			// The dialog closes right after a confirm in both branches, without waiting for the
			// request; its callbacks then use c to show the tip dialog or toast.
			dialogClose();
			break;
		case R.id.cancel_btn:
			dialogClose();
			break;
		}
	}
}
