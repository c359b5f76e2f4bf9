/*
 * Edits the nickname passed in the "nick" extra without any network call. A counter shows the
 * text's GBK byte length against 12. On commit, the trimmed text must be non-empty and match
 * NAME_PATTERN. If it passes, the untrimmed text goes back to the caller under "nickname" with
 * result code 4.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.custom.ByteLimitWatcher;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改昵称
 */
public class EditNickNameActivity extends BaseActivity {

    private ImageView back;
    private TextView commit;
    private EditText nicknameEdit;

    private String nickName;
    private TextView numText;
    /**
     * Shown as the denominator of the counter; ByteLimitWatcher is given its own separate value,
     * 13.
     */
    private int limitNum = 12;
    private int currentNum = 0;


    private String NAME_PATTERN = "^[\\\\s\\u4e00-\\u9fa5a-zA-Z0-9\\s\\p{P}+~$`^=|<>～｀＄＾＋＝｜＜＞￥×£€]+$";

    public boolean isQualifiedName(String name) {
        // The pattern is compiled on each call, and matches() requires the whole string to fit,
        // not just a part of it.
        Pattern p = Pattern.compile(NAME_PATTERN);
        Matcher m = p.matcher(name);
        return m.matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_nick_name);
        nickName = getIntent().getStringExtra("nick");
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.edit_back);
        commit = (TextView) findViewById(R.id.commit_btn);
        nicknameEdit = (EditText) findViewById(R.id.nickname_edit);
        numText = (TextView) findViewById(R.id.edit_num);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        numText.setText("0/"+limitNum);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation uses the trimmed text, so a name of only spaces counts as empty,
                // while the result sent back keeps any leading or trailing spaces.
                if(TextUtil.notNull(nicknameEdit.getText().toString().trim())){
                    if(!isQualifiedName(nicknameEdit.getText().toString().trim())){
                        ToastUtil.show(EditNickNameActivity.this, "昵称不许有特殊符号", Toast.LENGTH_SHORT);
                    }else{
                        setResult(4, new Intent().putExtra("nickname", nicknameEdit.getText().toString()));
                        finish();
                    }
                }else{
                    ToastUtil.show(EditNickNameActivity.this, "昵称不许为空", Toast.LENGTH_SHORT);
                }

            }
        });

        nicknameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter key events are consumed so they do nothing; other actions return false and
                // keep their default handling.
                if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    return true;
                }
                return false;
            }
        });

        // The inner watcher is wrapped by ByteLimitWatcher. onTextChanged recounts the whole text
        // in GBK, where an ASCII letter is one byte and a Chinese character two, so "ab中" shows
        // 4/12.
        nicknameEdit.addTextChangedListener(new ByteLimitWatcher(nicknameEdit, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = nicknameEdit.getText();
                try {
                    int len = editable.toString().getBytes("GBK").length;
                    numText.setText(len + "/" + limitNum);
                } catch (UnsupportedEncodingException e) {
                    // If GBK is unavailable, the counter simply keeps its previous value.
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        }, 13));

        // Filled in last, once the listeners are attached, so the incoming nickname goes through
        // the same text-change handling as typed input.
        nicknameEdit.setText(nickName);

    }
}
