/*
 * Shows a wallet with an earnings amount and a gold balance, plus buttons to the detail list,
 * withdrawal, recharge and account-editing screens. initData reads the moneyAcount extra and
 * builds the request, and initView binds the views and listeners. onResume fires the request, so
 * the success callback writes into views that already exist. Withdrawal opens directly, with no
 * flag checked first.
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
import com.solvetra.travelbaby.model.ConfigsModle;
import com.solvetra.travelbaby.network.GetMoneyRequest;
import com.solvetra.travelbaby.utils.ToastUtil;

public class MyWalletManActivity extends BaseActivity {
    private RelativeLayout modifyAcountBtn;
    private RelativeLayout yuEDetailBtn;
    private TextView acountText;
    private ImageView back;
    private TextView countYue;
    private TextView tiXianBtn;
    private TextView chongZhiBtn;
    private TextView shouYiText;
    private String accoutName;
    private GetMoneyRequest getMoneyRequest;
    /**
     * Shared by the withdrawal and account-editing screens, so a result from either is handled
     * alike.
     */
    public static final int EDIT_ACCOUNT_REQUEST = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_man_wallet);
        initData();
        // Order matters: initView shows accoutName, which initData has just read from the intent.
        initView();
    }

    private void initData() {
        accoutName = this.getIntent().getStringExtra("moneyAcount");
        getMoneyRequest = new GetMoneyRequest(new GetMoneyRequest.ViewHandler() {

            @Override
            public void getCodeSuccess(int diamondNum, float redMoney, float manGold) {
                ConfigsModle config = getMyRealm().where(ConfigsModle.class).findFirst();
                config.getWithdrawalPercent();

                // redMoney goes to the earnings label and manGold to the balance label, each with
                // its own unit suffix.
                shouYiText.setText(redMoney + "元");
                countYue.setText(manGold + "金币");

            }

            @Override
            public void getCodeFailed(String errorMessage) {
                ToastUtil.show(MyWalletManActivity.this, errorMessage, Toast.LENGTH_SHORT);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so balances are fetched again after the recharge or withdrawal
        // screen closes. Because onResume follows onCreate, the text views are bound by this
        // point.
        getMoneyRequest.setMapPramas().fire();
    }

    private void initView() {
        shouYiText = (TextView) findViewById(R.id.shouyi_accout_money);
        yuEDetailBtn = (RelativeLayout) findViewById(R.id.yu_e_detail_btn);
        acountText = (TextView) findViewById(R.id.acount_text);
        acountText.setText(accoutName);
        countYue = (TextView) findViewById(R.id.accout_money);
        chongZhiBtn = (TextView) findViewById(R.id.chongzhi_money_btn);
        tiXianBtn = (TextView) findViewById(R.id.tixian_money_btn);
        yuEDetailBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyWalletManActivity.this, UserPayListActivity.class)); // 跳转
            }
        });
        tiXianBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens withdrawal directly, without the video check the other wallet screen
                // makes.
                Intent intent = new Intent(MyWalletManActivity.this,
                        GetMoneyActivity.class);
                intent.putExtra("withdrawalAccount", accoutName);
                startActivityForResult(intent, EDIT_ACCOUNT_REQUEST);
            }
        });
        chongZhiBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Started without a result; the updated balance arrives through the fetch in
                // onResume instead.
                startActivity(new Intent(MyWalletManActivity.this, RechargeActivity.class));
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
                Intent intent = new Intent(MyWalletManActivity.this,
                        ModifyAcountActivity.class);
                intent.putExtra("moneyAccount", accoutName);
                startActivityForResult(intent, EDIT_ACCOUNT_REQUEST);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored. Any returned Intent under this code replaces the account name
        // with its acount extra, or with null if that extra is absent.
        if (requestCode == EDIT_ACCOUNT_REQUEST && data != null) {
            accoutName = data.getStringExtra("acount");
            acountText.setText(data.getStringExtra("acount"));
        }

    }
}
