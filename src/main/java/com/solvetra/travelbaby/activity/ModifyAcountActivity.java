/*
 * Collects an account and a name, and saves them through UpdateUserInfoRequest. Only when both
 * fields are filled does it send the request, placing the two texts in the 14th and 15th
 * positional slots. On success it returns the account text to the caller under the extra "acount"
 * and closes. onCreate builds the request before wiring the views because the save handler uses
 * it.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.network.UpdateUserInfoRequest;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

/**
 * @description 修改账户信息
 */
public class ModifyAcountActivity extends BaseActivity {
    private EditText zhiFubaoEdit;
    private EditText nameEdit;
    private ImageView back;
    private TextView baoChunBtn;
    private UpdateUserInfoRequest updateUserInfoRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_acount);
        initData();
        initView();
    }

    private void initData() {
        updateUserInfoRequest = new UpdateUserInfoRequest(new UpdateUserInfoRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {
                ToastUtil.show(ModifyAcountActivity.this, "保存成功", Toast.LENGTH_SHORT);
                // The account is read from the field again when the success callback runs, so the
                // result holds whatever the field contains at that moment.
                setResult(RESULT_OK, new Intent().putExtra("acount", zhiFubaoEdit.getText().toString()));
                finish();
            }

            @Override
            public void getCodeFailed(String errorMessage) {
                // On failure the screen stays open and only the error message is shown, so the
                // user can retry.
                ToastUtil.show(ModifyAcountActivity.this, errorMessage, Toast.LENGTH_SHORT);
            }
        });
    }

    private void initView() {
        zhiFubaoEdit = (EditText) findViewById(R.id.zhifubao_edit);
        nameEdit = (EditText) findViewById(R.id.name_edit);
        back = (ImageView) findViewById(R.id.acount_back);
        baoChunBtn = (TextView) findViewById(R.id.baocun_btn);
        baoChunBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is checked first, so with both fields empty only the account prompt
                // appears.
                if (!TextUtil.notNull(zhiFubaoEdit.getText().toString())) {
                    ToastUtil.show(ModifyAcountActivity.this, "请填写支付宝帐号", Toast.LENGTH_SHORT);
                } else if (!TextUtil.notNull(nameEdit.getText().toString())) {
                    ToastUtil.show(ModifyAcountActivity.this, "请填写身份证姓名", Toast.LENGTH_SHORT);
                } else {
                    // Every slot except the account and name is passed as null, so this request
                    // carries only those two values.
                    updateUserInfoRequest.setMapPramas(null, null, null, null, null, null, null, null, null,
                            null, null, null, null, zhiFubaoEdit.getText().toString(), nameEdit.getText().toString(),
                            null, null, null, null, null).fire();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
