/*
 * Shows the blue diamond count from Account and its yuan value at the configured withdrawal
 * percent, and allows withdrawing only after image video authentication. The intent extras and the
 * percent are read in onCreate before initView uses them. The withdraw button forwards the account
 * to GetMoneyActivity when authenticated, and shows a tip dialog otherwise.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.custom.CustonTipDialog;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.ConfigsModle;
import com.solvetra.travelbaby.utils.TextUtil;

public class GirlAccountActivity extends BaseActivity {
    private TextView tiXianBtn;
    private TextView detailBtn;
    private TextView moneyText;
    private String withdrawalPercent = null;
    private String withDrawalAccount = null;
    /**
     * Taken from the intent with false as the default, so a caller that omits the extra blocks
     * withdrawal.
     */
    private Boolean isVideoAuthentication = false;
    private TextView diamondNum;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_girl_acount);
        withDrawalAccount = getIntent().getStringExtra("withdrawalAccount");
        isVideoAuthentication = getIntent().getBooleanExtra("isVideoAuthentication", false);
        // The result of findFirst is used directly, so a stored ConfigsModle row is required here.
        ConfigsModle modle = getMyRealm().where(ConfigsModle.class).findFirst();
        withdrawalPercent = modle.getWithdrawalPercent();
        initView();
    }

    private void initView() {
        diamondNum = (TextView) findViewById(R.id.blue_diamond_num_text);
        detailBtn = (TextView) findViewById(R.id.detail_btn);
        moneyText = (TextView) findViewById(R.id.renmingbi_text);
        tiXianBtn = (TextView) findViewById(R.id.tixian_btn);
        diamondNum.setText(Account.getDiamondNum()+"");

        // Without a usable percent, the layout's own text stays. Example: 4 diamonds at percent
        // "25" shows 100. parseInt needs the percent to be a whole number.
        if (TextUtil.notNull(withdrawalPercent)) {
            moneyText.setText("折合人民币" + (Account.getDiamondNum() * Integer.parseInt(withdrawalPercent)) + "￥");
        }
        tiXianBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isVideoAuthentication) {
                    Intent intent = new Intent(GirlAccountActivity.this, GetMoneyActivity.class);
                    // Passes on the account from this screen's own intent, under the same key that
                    // GetMoneyActivity reads.
                    intent.putExtra("withdrawalAccount", withDrawalAccount);
                    startActivity(intent);
                } else {
                    CustonTipDialog dialog = new CustonTipDialog(GirlAccountActivity.this, "形象视频认证后才能提现！", new CustonTipDialog.SureCallBack() {
                        @Override
                        public void confirm() {

                        }
                    });
                    dialog.dialogShow();
                }
            }
        });
        detailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GirlAccountActivity.this, UserPayListActivity.class);
                startActivity(intent);
            }
        });

        back = (ImageView) findViewById(R.id.acount_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without setting a result for the caller.
                finish();
            }
        });
    }
}
