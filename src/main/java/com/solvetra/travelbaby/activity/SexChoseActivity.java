/*
 * Gender chooser that sends the user into MainActivity: the radio group sets sexTag, and the
 * confirm button writes the choice to Account and to the "isMan" key in TrayAppPreferences, sets
 * ConfigUtil.TOP_LAYOUT_VISIBLE, then starts MainActivity with "sexTag" and "topVisible" extras
 * and finishes. The back arrow goes to WelcomeActivity.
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
 * 男女选择.
 */
public class SexChoseActivity extends BaseActivity{
    private TextView sureBtn;
    private ImageView back;
    private RadioGroup sexGroup;
    private RadioButton manBtn;
    private RadioButton girlBtn;
    private TrayAppPreferences trayAppPreferences;
    /**
     * -1 means nothing chosen yet, 1 man and 0 girl; only the radio listener changes it.
     */
    private int sexTag = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        /**返回事件*/
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back opens WelcomeActivity explicitly and then finishes, instead of just popping
                // this screen.
                Intent intent = new Intent();
                intent.setClass(SexChoseActivity.this,WelcomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int selectId) {
                // An id matching neither button leaves sexTag unchanged.
                if(selectId == manBtn.getId()){
                    sexTag = 1;
                }else if(selectId == girlBtn.getId()){
                    sexTag = 0;
                }
            }
        });
        /**确定事件*/
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm button does nothing but show a toast until a radio button has been
                // checked.
                if(sexTag == -1){
                    ToastUtil.show(SexChoseActivity.this,"请先选择性别",0);
                }else if(sexTag == 0){
                    // The choice is written three ways: Account's int tag, Account's boolean, and
                    // the persisted "isMan" value.
                    Account.setSexChoseTag(0);
                    Account.setIsMan(false);
                    trayAppPreferences.put("isMan",false);
                    // The static flag is set before MainActivity starts, alongside the
                    // "topVisible" extra.
                    ConfigUtil.TOP_LAYOUT_VISIBLE = true;
                    Intent intent = new Intent(SexChoseActivity.this,MainActivity.class);
                    // The "sexTag" extra is a boolean, true for man, not the int kept in the
                    // field.
                    intent.putExtra("sexTag",false);
                    intent.putExtra("topVisible",true);
                    startActivity(intent);
                    finish();
                }else{
                    Account.setIsMan(true);
                    trayAppPreferences.put("isMan",true);
                    Account.setSexChoseTag(1);
                    ConfigUtil.TOP_LAYOUT_VISIBLE = true;
                    Intent intent = new Intent(SexChoseActivity.this,MainActivity.class);
                    intent.putExtra("sexTag",true);
                    intent.putExtra("topVisible",true);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
}
