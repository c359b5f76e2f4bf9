/*
 * Lets the user edit the hobbies text with a live counter that measures GBK bytes against a
 * 30-byte limit. The starting text comes from the "happy" extra. Confirming returns the edited
 * text with RESULT_OK, while back finishes without setting a result, so the caller sees a cancel.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.custom.ByteLimitWatcher;

import java.io.UnsupportedEncodingException;

/**
 * 修改兴趣爱好
 */
public class EditHappyActivity extends BaseActivity {

    /**
     * Returns the edited text under "happy"; ModifyDataActivity saves it with the rest of the profile.
     */
    private ImageView back;
    private TextView commit;
    private EditText happyEdit;
    private TextView numText;
    /**
     * The limit in GBK bytes, shared by the counter text and ByteLimitWatcher.
     */
    private int limitNum = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_happy);
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.edit_back);
        commit = (TextView) findViewById(R.id.commit_btn);
        happyEdit = (EditText) findViewById(R.id.happy_edit);
        numText = (TextView) findViewById(R.id.edit_num);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // This is a placeholder until the starting text is set at the end of initView, which fires
        // the watcher and replaces it.
        numText.setText("0/" + limitNum);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK, new Intent().putExtra("happy", happyEdit.getText().toString()));
                finish();
            }
        });

        // ByteLimitWatcher is given the field, the inner watcher and the limit; the inner watcher
        // only redraws the counter.
        happyEdit.addTextChangedListener(new ByteLimitWatcher(happyEdit, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // 按GBK字节计数，汉字算2
                    int len = happyEdit.getText().toString().getBytes("GBK").length;
                    // For example, "ab" plus one Chinese character is 1 + 1 + 2 = 4 bytes and
                    // shows as "4/30".
                    numText.setText(len + "/" + limitNum);
                } catch (UnsupportedEncodingException e) {
                    // If GBK is unavailable, the counter keeps its last value.
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        }, limitNum));

        // This is set after the watcher is attached so the counter reflects the starting text; a
        // missing extra leaves the field empty.
        happyEdit.setText(getIntent().getStringExtra("happy"));
    }
}
