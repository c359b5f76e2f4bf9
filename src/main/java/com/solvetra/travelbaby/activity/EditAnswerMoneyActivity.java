/*
 * Lets the user change the price for answering a question. The current amount arrives in the
 * "money" extra and prefills the field. The commit button checks the value locally and sends it
 * with ChangeAnswerMoneyRequest. Only a server success returns the new amount to the caller with
 * result code 4 and closes the screen; a failure shows the server message and leaves the screen
 * open.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.network.ChangeAnswerMoneyRequest;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

/**
 * 修改提问金额
 */
public class EditAnswerMoneyActivity extends BaseActivity {

    private ImageView back;
    private TextView commit;
    private EditText moneyEdit;

    private String initialMoney;
    private ChangeAnswerMoneyRequest changeAnswerMoneyRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_answer_money);
        initialMoney = getIntent().getStringExtra("money");
        changeAnswerMoneyRequest = new ChangeAnswerMoneyRequest(new ChangeAnswerMoneyRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {
                // Reads the field again at success time, so the returned value is whatever the
                // field holds when the response arrives.
                setResult(4, new Intent().putExtra("money", moneyEdit.getText().toString()));
                finish();
            }

            @Override
            public void getCodeFailed(String s) {
                ToastUtil.show(EditAnswerMoneyActivity.this, s, Toast.LENGTH_SHORT);
            }
        });
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.edit_back);
        commit = (TextView) findViewById(R.id.commit_btn);
        moneyEdit = (EditText) findViewById(R.id.nickname_edit);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input shows a prompt. Otherwise the text must parse as an int strictly
                // between 5 and 501, that is 6 to 500: 5 and 501 are refused, while 6 and 500 are
                // sent.
                if(TextUtil.notNull(moneyEdit.getText().toString())){
                    int money = Integer.parseInt(moneyEdit.getText().toString());
                    if(money >5 && money <501){
                        changeAnswerMoneyRequest.setMapPramas(moneyEdit.getText().toString()).fire();
                    }else{
                        ToastUtil.show(EditAnswerMoneyActivity.this, "请输入6~500之间的金额", Toast.LENGTH_SHORT);
                    }
                }else{
                    ToastUtil.show(EditAnswerMoneyActivity.this, "请输入金额", Toast.LENGTH_SHORT);
                }

            }
        });

        moneyEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter key events are consumed and do nothing; other editor actions return false
                // and keep their default handling.
                if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    return true;
                }
                return false;
            }
        });
        moneyEdit.setText(initialMoney);
    }
}
