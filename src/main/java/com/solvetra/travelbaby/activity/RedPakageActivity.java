/*
 * Shows the people who viewed the red-package photo of the item named by the "did" intent extra,
 * along with the total amount received. The list adapter starts empty; RedPackageRequest fills it
 * and sets the summary on success, while a failure only shows a toast and leaves the list empty.
 */
package com.solvetra.travelbaby.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.conrtroller.RedPackageAdapter;
import com.solvetra.travelbaby.model.RedModel;
import com.solvetra.travelbaby.network.RedPackageRequest;
import com.solvetra.travelbaby.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 看了红包照片的人（did）和收到的红包总额
 */
public class RedPakageActivity extends BaseActivity {
    private TextView redMoney;
    private RedPackageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_pakage);
        findViewById(R.id.red_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        redMoney = (TextView) findViewById(R.id.red_money);
        ListView listView = (ListView) findViewById(R.id.red_listview);
        // The list gets an empty adapter right away and is filled when the asynchronous request
        // returns.
        adapter = new RedPackageAdapter(this, new ArrayList<RedModel>());
        listView.setAdapter(adapter);
        new RedPackageRequest(new RedPackageRequest.ViewHandler() {
            @Override
            public void getCodeSuccess(String money, ArrayList<RedModel> models) {
                // The count is the size of the returned list, e.g. 3 models and money "15" give
                // "3个人看了红包照片，共15元".
                redMoney.setText(models.size() + "个人看了红包照片，共" + money + "元");
                adapter.addAll(models);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void getCodeFailed(String s) {
                ToastUtil.show(RedPakageActivity.this, s, Toast.LENGTH_SHORT);
            }
        }).setMapPramas(getIntent().getStringExtra("did")).fire();
    }
}
