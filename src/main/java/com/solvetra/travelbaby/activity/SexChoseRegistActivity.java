/*
 * Gender chooser used before registration: the radio group sets sexTag, and the confirm button
 * stores the choice in Account and in the "isMan" TrayAppPreferences key, sets
 * ConfigUtil.TOP_LAYOUT_VISIBLE, opens MainActivity with "sexTag" and "topVisible" extras and
 * finishes. Unlike SexChoseActivity, its back arrow only closes this screen.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.utils.ConfigUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

import net.grandcentrix.tray.TrayAppPreferences;

/**
 * 注册之前的性别选择.
 */
public class SexChoseRegistActivity extends BaseActivity {
    private TextView sureBtn;
    private ImageView back;
    private RadioGroup sexGroup;
    private RadioButton manBtn;
    private RadioButton girlBtn;
    private TrayAppPreferences trayAppPreferences;
    /**
     * -1 until a radio button is checked, then 1 for man or 0 for girl.
     */
    private int sexTag = -1;//性别标志

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the activity_sex_chose layout, so the same view ids are looked up as in
        // SexChoseActivity.
        setContentView(R.layout.activity_sex_chose);
        trayAppPreferences = new TrayAppPreferences(this);
        initView();
    }

    /**
     * 初始化.
     */
    private void initView() {
        sureBtn = (TextView) findViewById(R.id.sure_btn);
        back = (ImageView) findViewById(R.id.chose_back);
        sexGroup = (RadioGroup) findViewById(R.id.sex_group);
        manBtn = (RadioButton) findViewById(R.id.chose_man_btn);
        girlBtn = (RadioButton) findViewById(R.id.chose_girl_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back just finishes, returning to whichever screen opened this one.
                finish();
            }
        });
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int selectId) {
                // Only the two known button ids change sexTag; any other id leaves it as it was.
                if(selectId == manBtn.getId()){
                    sexTag = 1;
                }else if(selectId == girlBtn.getId()){
                    sexTag = 0;
                }
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming before any choice only shows a toast and stays on the screen.
                if(sexTag == -1){
                    ToastUtil.show(SexChoseRegistActivity.this, "请先选择性别", 0);
                }else if(sexTag == 0){
                    // Account's int tag, Account's boolean and the persisted "isMan" value are all
                    // updated, so readers of any of them agree.
                    Account.setSexChoseTag(0);
                    Account.setIsMan(false);
                    trayAppPreferences.put("isMan",false);
                    // The static flag is set before MainActivity starts, together with the
                    // "topVisible" extra.
                    ConfigUtil.TOP_LAYOUT_VISIBLE = true;
                    Intent intent = new Intent(SexChoseRegistActivity.this,MainActivity.class);
                    // The "sexTag" extra is a boolean, false for girl, unlike the int field of the
                    // same name.
                    intent.putExtra("sexTag",false);
                    intent.putExtra("topVisible",true);
                    startActivity(intent);
                    finish();
                }else{
                    Account.setIsMan(true);
                    Account.setSexChoseTag(1);
                    // Same writes as the girl branch, with true and 1 in place of false and 0.
                    trayAppPreferences.put("isMan",true);
                    ConfigUtil.TOP_LAYOUT_VISIBLE = true;
                    Intent intent = new Intent(SexChoseRegistActivity.this,MainActivity.class);
                    intent.putExtra("sexTag",true);
                    intent.putExtra("topVisible",true);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
}
