/*
 * Shows a withdrawal screen: it loads the user's balance from the server, converts blue diamonds
 * to yuan with the configured withdrawal percent, adds red-packet money, and offers amounts in
 * whole hundreds. initData builds both requests and must run before initView, which wires click
 * handlers that use them and fires the balance request last, after every view the callback writes
 * to has been looked up. A successful withdrawal fires the balance request again so the figures
 * refresh. The payout account can be edited through ModifyAcountActivity (request code 12), and it
 * is handed back to the caller as the "acount" extra when the user leaves by the back button.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.custom.SelectedSingePopupWindow;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.ConfigsModle;
import com.solvetra.travelbaby.network.GetMoneyRequest;
import com.solvetra.travelbaby.network.WithDrawalRequest;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

public class GetMoneyActivity extends BaseActivity {
    private TextView tiXianMaxText;
    private WithDrawalRequest withDrawalRequest;
    private GetMoneyRequest getMoneyRequest;
    private TextView moneyText;
    private TextView countYue;
    private TextView lanzuanTip;
    private TextView hongBaoTip;
    private TextView tiXianAcount;
    private TextView tiXianBtn;
    private TextView yueDetailBtn;
    private LinearLayout tiXianSelecteBtn;
    private SelectedSingePopupWindow popupWindow;
    /**
     * Read once from the stored config in initData. The withdraw button only gets a click handler
     * when TextUtil.notNull accepts this value.
     */
    private String withdrawalPercent = null;
    /**
     * Balance in yuan from the last successful balance load. It stays 0 until then, so the max
     * button writes "0" if tapped early.
     */
    private float allMoney = 0;
    /**
     * Choices for the amount popup. It is null until the first balance load and empty when the
     * balance is under 100.
     */
    private String[] moneyArr = null;
    private String withdrawalAccount;
    private ImageView back;
    private TextView modifyBtn;
    private TextView tiXianMaxBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_money);
        initData();
        initView();
    }

    private void initData() {
        withdrawalAccount = getIntent().getStringExtra("withdrawalAccount");
        // The result of findFirst is used directly, so a ConfigsModle row has to be stored before
        // this screen opens.
        ConfigsModle modle = getMyRealm().where(ConfigsModle.class).findFirst();
        withdrawalPercent = modle.getWithdrawalPercent();
        withDrawalRequest = new WithDrawalRequest(new WithDrawalRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {
                // Reloads the balance so the shown totals reflect the accepted withdrawal.
                getMoneyRequest.setMapPramas().fire();
                ToastUtil.show(GetMoneyActivity.this, "您的提现申请已经成功请耐心等待。", 0);
            }

            @Override
            public void getCodeFailed(String errorMessage) {
                ToastUtil.show(GetMoneyActivity.this, errorMessage, 0);
            }
        });
        getMoneyRequest = new GetMoneyRequest(new GetMoneyRequest.ViewHandler() {
            @Override
            public void getCodeSuccess(int diamondNum, float redMoney, float manGold) {
                // The percent is read from the config again here. When it is null, diamondMoney
                // stays 0 and only red money counts; Integer.parseInt needs a whole number.
                String diamondPercent = getMyRealm().where(ConfigsModle.class).findFirst().getWithdrawalPercent();
                int diamondMoney = 0;
                if (diamondPercent != null) {
                    diamondMoney = Integer.parseInt(diamondPercent);
                }
                // Example: 3 diamonds at percent "50" plus 20.5 red money gives 3*50+20.5 = 170.5.
                allMoney = (diamondNum * diamondMoney + redMoney);
                countYue.setText("账户余额：" + allMoney + "元");
                lanzuanTip.setText("旅行约会：" + diamondNum + "颗蓝钻＝" + (diamondNum * diamondMoney) + "元");
                hongBaoTip.setText("红包照片：" + redMoney + "元");
                // Casting to int, dividing by 100 and multiplying back floors to a whole hundred:
                // 170.5 becomes 170, then 1, then 100.
                tiXianMaxText.setText("今日最高提现金额￥" + ((int) allMoney) / 100 * 100 + "，");

                // selectable amounts in steps of 100 up to the balance
                moneyArr = new String[((int) allMoney) / 100];
                // For 170.5 the array holds one entry, "100". For 350 it holds "100", "200" and
                // "300".
                for (int i = 0; i < (int) allMoney / 100; i++) {
                    moneyArr[i] = "" + (i + 1) * 100;
                }

            }

            @Override
            public void getCodeFailed(String errorMessage) {
                ToastUtil.show(GetMoneyActivity.this, errorMessage, 0);
            }
        });
    }

    private void initView() {
        yueDetailBtn = (TextView) findViewById(R.id.yu_e_detail_btn);
        tiXianMaxBtn = (TextView) findViewById(R.id.tixian_max_btn);
        tiXianSelecteBtn = (LinearLayout) findViewById(R.id.tixian_selecte_btn);
        countYue = (TextView) findViewById(R.id.count_yu_e);
        lanzuanTip = (TextView) findViewById(R.id.lanzuan_tip);
        tiXianMaxText = (TextView) findViewById(R.id.tixian_max_text);
        hongBaoTip = (TextView) findViewById(R.id.hongbao_tip);
        tiXianBtn = (TextView) findViewById(R.id.tixian_btn_sec);
        moneyText = (TextView) findViewById(R.id.money_text);
        modifyBtn = (TextView) findViewById(R.id.motify_account_btn);
        tiXianAcount = (TextView) findViewById(R.id.tixian_acount_text);
        back = (ImageView) findViewById(R.id.get_money_back);
        tiXianAcount.setText(withdrawalAccount);
        // The withdraw button stays without a handler when the config holds no usable percent.
        if (TextUtil.notNull(withdrawalPercent)) {
            tiXianBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // parseInt needs moneyText to hold a whole number. The max button and the
                    // popup both write multiples of 100.
                    if (Integer.parseInt(moneyText.getText().toString()) > 0) {
                        withDrawalRequest.setMapPramas(moneyText.getText().toString()).fire();
                    } else {
                        // For an amount of zero or less, the gold count from Account decides which
                        // message is shown.
                        if (Account.getGoldNum() > 0) {
                            ToastUtil.show(GetMoneyActivity.this, "您还没有足够的金额可用于提现", 0);
                        } else {
                            ToastUtil.show(GetMoneyActivity.this, "提现金额必须大于0", 0);
                        }

                    }
                }
            });
        }
        tiXianMaxBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same floor-to-hundreds as the max text, so 170.5 fills in 100 and a
                // balance under 100 fills in 0.
                moneyText.setText("" + ((int) allMoney) / 100 * 100);
            }
        });
        yueDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GetMoneyActivity.this, UserPayListActivity.class);
                startActivity(intent);
            }
        });
        tiXianSelecteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup opens only after a balance load has given at least 100. Before that, a
                // tap does nothing.
                if (moneyArr != null && moneyArr.length > 0) {
                    popupWindow = new SelectedSingePopupWindow(GetMoneyActivity.this, new SelectedSingePopupWindow.ViewHandler() {
                        @Override
                        public void getDada(String mCurrentProviceName) {
                            // The picked entry of moneyArr becomes the amount sent on withdraw.
                            moneyText.setText(mCurrentProviceName);
                        }
                    }, moneyArr, null, 0);
                    popupWindow.showAtLocation((View) GetMoneyActivity.this.findViewById(R.id.fill_in_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });
        modifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GetMoneyActivity.this, ModifyAcountActivity.class);
                // Request code 12 is matched in onActivityResult to take the edited account back.
                startActivityForResult(intent, 12);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the shown account, possibly edited, back to the caller under "acount"
                // before closing.
                GetMoneyActivity.this.setResult(RESULT_OK, new Intent().putExtra("acount", tiXianAcount.getText().toString()));
                finish();
            }
        });
        // Fired last so the success callback finds countYue and the other text views already
        // looked up.
        getMoneyRequest.setMapPramas().fire();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the account editor with data replaces the shown account.
        if (resultCode == RESULT_OK && requestCode == 12 && data != null) {
            tiXianAcount.setText(data.getStringExtra("acount"));
        }

    }
}
