/*
 * Shows a wallet balance that adds diamonds, converted at a configured rate, to a separate money
 * amount, and links to the detail list, withdrawal and account-editing screens. onCreate reads the
 * intent extras and builds the request in initData, then binds views in initView. The request is
 * fired from onResume, so the success callback that writes into the text views runs only after
 * initView has found them. The account name arrives as the moneyAcount extra, is passed on to the
 * child screens, and is replaced from their result in onActivityResult.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.custom.CustonTipDialog;
import com.solvetra.travelbaby.model.ConfigsModle;
import com.solvetra.travelbaby.network.GetMoneyRequest;
import com.solvetra.travelbaby.utils.ToastUtil;

public class MyWalletActivity extends BaseActivity {
    private RelativeLayout modifyAcountBtn;
    private RelativeLayout yuEDetailBtn;
    private TextView acountText;
    /**
     * Taken from the isVideo extra; the withdrawal button opens the withdrawal screen only when
     * this is true, and shows a tip dialog otherwise.
     */
    private Boolean isVideoUser = false;
    private ImageView back;
    private TextView lanzuanTip;
    private TextView hongBaoTip;
    private TextView countYue;
    private TextView tiXianBtn;
    private String accoutName;
    private GetMoneyRequest getMoneyRequest;
    /**
     * Total in yuan from the latest successful fetch; it is recomputed on each one.
     */
    private float allMoney = 0;
    /**
     * One request code serves both the withdrawal and the account-editing screens, so
     * onActivityResult handles a result from either the same way.
     */
    public static final int EDIT_ACCOUNT_REQUEST = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        // initData must run before initView, because initView shows accoutName, which initData
        // sets.
        initData();
        initView();
    }

    private void initData() {
        isVideoUser = this.getIntent().getBooleanExtra("isVideo", false);
        accoutName = this.getIntent().getStringExtra("moneyAcount");
        getMoneyRequest = new GetMoneyRequest(new GetMoneyRequest.ViewHandler() {

            @Override
            public void getCodeSuccess(int diamondNum, float redMoney, float manGold) {
                // Reads the first ConfigsModle from this screen's Realm to get the rate per
                // diamond.
                ConfigsModle config = getMyRealm().where(ConfigsModle.class).findFirst();
                // Stays 0 when no rate is stored, so diamonds then add nothing to the total.
                int diamondMoney = 0;
                String diamondPercent = config.getWithdrawalPercent();
                if (diamondPercent != null) {
                    // The stored rate must be an integer string, since Integer.parseInt throws
                    // NumberFormatException on anything else, such as a decimal.
                    diamondMoney = Integer.parseInt(diamondPercent);
                }
                // The diamond part is an int product, widened to float when redMoney is added. For
                // 10 diamonds, a rate of "2" and redMoney 3.5, the total is 20 + 3.5 = 23.5.
                allMoney = diamondNum * diamondMoney + redMoney;
                countYue.setText(allMoney + "元");
                // Shows the int product on its own, so with the same numbers this reads 10
                // diamonds and 20 yuan.
                lanzuanTip.setText("旅行约会：" + diamondNum + "颗蓝钻＝" + diamondNum * diamondMoney
                        + "元");
                hongBaoTip.setText("收益：" + redMoney + "元");

            }

            @Override
            public void getCodeFailed(String errorMessage) {
                ToastUtil.show(MyWalletActivity.this, errorMessage, Toast.LENGTH_SHORT);
            }
        });
    }

    private void initView() {
        yuEDetailBtn = (RelativeLayout) findViewById(R.id.yu_e_detail_btn);
        acountText = (TextView) findViewById(R.id.acount_text);
        acountText.setText(accoutName);
        hongBaoTip = (TextView) findViewById(R.id.hongbao_tip);
        countYue = (TextView) findViewById(R.id.accout_money);
        lanzuanTip = (TextView) findViewById(R.id.lanzuan_tip);
        tiXianBtn = (TextView) findViewById(R.id.tixian_money_btn);
        yuEDetailBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyWalletActivity.this, UserPayListActivity.class)); // 跳转
            }
        });
        tiXianBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Withdrawal is gated on the isVideo extra read in initData.
                if (isVideoUser) {
                    Intent intent = new Intent(MyWalletActivity.this,
                            GetMoneyActivity.class);
                    intent.putExtra("withdrawalAccount", accoutName);
                    // Started for a result, so an account name changed on that screen comes back
                    // through onActivityResult.
                    startActivityForResult(intent, EDIT_ACCOUNT_REQUEST);
                } else {
                    CustonTipDialog dialog = new CustonTipDialog(MyWalletActivity.this,
                            "形象视频审核通过后方可提现！", new CustonTipDialog.SureCallBack() {

                                @Override
                                public void confirm() {
                                }
                            });
                    dialog.dialogShow();
                }

            }
        });
        modifyAcountBtn = (RelativeLayout) findViewById(R.id.modify_acount_btn);
        back = (ImageView) findViewById(R.id.my_travel_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        modifyAcountBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWalletActivity.this,
                        ModifyAcountActivity.class);
                intent.putExtra("moneyAccount", accoutName);
                startActivityForResult(intent, EDIT_ACCOUNT_REQUEST);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires on every resume, not only the first, so the balance is fetched again after any
        // child screen closes.
        getMoneyRequest.setMapPramas().fire();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any returned Intent under this request code is accepted.
        // Its acount extra replaces both the field and the label, and a result without that extra
        // sets both to null.
        if (requestCode == EDIT_ACCOUNT_REQUEST && data != null) {
            accoutName = data.getStringExtra("acount");
            acountText.setText(data.getStringExtra("acount"));
        }

    }
}
