/*
 * Resets a password by phone. The user requests a verification code, then enters the phone number,
 * the code and a new password. GetCodeFromForgetRequest sends the code; on success a background
 * thread counts 60 seconds down on the request button through a Handler. The reset button
 * validates the fields in order and only then fires ForgetPassWordRequest, whose success closes
 * the screen. Password masking starts from a stored preference and then follows the checkbox.
 */
package com.solvetra.travelbaby.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.network.ForgetPassWordRequest;
import com.solvetra.travelbaby.network.GetCodeFromForgetRequest;
import com.solvetra.travelbaby.utils.SharedPreferencesStorage;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

public class ForgetPassWordActivity extends BaseActivity {
    // 手机号
    private EditText phoneEditText;
    // 验证码
    private EditText forgrtCodeEditText;
    // 密码
    private EditText passWordEditText;

    private TextView loginBtn;
    private TextView requestBtn;
    /**
     * Read once, in iniView, to choose the initial masking of the password field.
     */
    private SharedPreferencesStorage sps;
    private CheckBox passwordSwichOff;
    private ForgetPassWordRequest forgetPassWordRequest;
    private GetCodeFromForgetRequest getVerificationCodeRequest;
    /**
     * Keeps the countdown loop running; set true before the thread starts and cleared by the
     * thread when it reaches 0.
     */
    private boolean time_state = false;
    private ImageView loginBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        sps = new SharedPreferencesStorage();
        iniView();
        loadData();
    }

    private void iniView(){
        forgrtCodeEditText = (EditText) findViewById(R.id.forgrt_code_edittext);
        requestBtn = (TextView) findViewById(R.id.forget_request_code);
        loginBack = (ImageView) findViewById(R.id.forget_back);
        loginBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        phoneEditText = (EditText) findViewById(R.id.forget_phoneNumber_text);
        passWordEditText = (EditText) findViewById(R.id.forgrt_password_edittext);
        passwordSwichOff = (CheckBox) findViewById(R.id.forget_password_swich_off);
        // With no stored "password" value the default true applies, so the field starts masked.
        if(sps.getData("password",true)){
            passWordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }else{
            passWordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        passwordSwichOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked masks the password and unchecked shows it in plain text, whatever the
                // stored preference was.
                if(isChecked){
                    passWordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else{
                    passWordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });
        loginBtn = (TextView) findViewById(R.id.forget_login_requet_btn);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and the first failure shows its toast; a password is
                // accepted only at 6 to 14 characters, so 5 or 15 characters are refused.
                if(!TextUtil.notNull(phoneEditText.getText().toString())){
                    ToastUtil.show(ForgetPassWordActivity.this,"请输入您的电话号码", Toast.LENGTH_SHORT);
                }else if (!TextUtil.notNull(forgrtCodeEditText.getText().toString())){
                    ToastUtil.show(ForgetPassWordActivity.this,"请输入验证码", Toast.LENGTH_SHORT);
                }else if (!TextUtil.notNull(passWordEditText.getText().toString())){
                    ToastUtil.show(ForgetPassWordActivity.this,"请输入新密码", Toast.LENGTH_SHORT);
                }else if(passWordEditText.getText().toString().length() < 6){
                    ToastUtil.show(ForgetPassWordActivity.this,"密码必须大于6位", Toast.LENGTH_SHORT);
                }else if (passWordEditText.getText().toString().length()>14){
                    ToastUtil.show(ForgetPassWordActivity.this,"密码必须小于14位", Toast.LENGTH_SHORT);
                } else{
                        forgetPassWordRequest.setMapPramas(phoneEditText.getText().toString(),forgrtCodeEditText.getText().toString(),passWordEditText.getText().toString()).fire();
                }
            }
        });
        requestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone text is sent as typed; the countdown starts only in the success
                // callback.
                getVerificationCodeRequest.setMapPramas(phoneEditText.getText().toString());
                getVerificationCodeRequest.fire();
            }
        });
    }

    private void loadData() {
        forgetPassWordRequest = new ForgetPassWordRequest(new ForgetPassWordRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {
                ForgetPassWordActivity.this.finish();
                ToastUtil.show(ForgetPassWordActivity.this,"密码重置成功,请重新登录", Toast.LENGTH_SHORT);
            }

            @Override
            public void getCodeFailed(String errorMessage) {
                ToastUtil.show(ForgetPassWordActivity.this,errorMessage, Toast.LENGTH_SHORT);
            }
        });

        getVerificationCodeRequest = new GetCodeFromForgetRequest(new GetCodeFromForgetRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {
                // A failed code request leaves the button enabled so the user can try again at
                // once.
                initYzmTime();
            }

            @Override
            public void getCodeFailed(String errorMessage) {
                ToastUtil.show(ForgetPassWordActivity.this,errorMessage, Toast.LENGTH_SHORT);
            }
        });
    }

    private void initYzmTime() {
        // Disabled so the user cannot request again during the countdown; the message with value 0
        // enables it again.
        requestBtn.setEnabled(false);
        // Created with no Looper argument, so it binds to the thread that calls initYzmTime, and
        // the button updates run on that thread.
        final Handler handler_time = new Handler() {
            public void handleMessage(android.os.Message msg) {
                // The message code carries the seconds left: 0 restores the original label, any
                // other value is shown as e.g. "42s".
                switch (msg.what) {
                    case 0:
                        requestBtn.setEnabled(true);
                        requestBtn.setText("获取验证码");
                        break;
                    default:
                        requestBtn.setText(msg.what + "s");
                        break;
                }
                super.handleMessage(msg);
            }
        };
        time_state = true;
        // 每秒发送一次剩余秒数，倒数到0后停止
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop sleeps before each send, so after 1 s it sends 60, then 59 down to 0
                // about 61 s in; sending 0 clears time_state and the loop ends.
                int time = 60;
                while (time_state) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler_time.sendEmptyMessage(time);
                    if (time == 0) {
                        time_state = false;
                    }
                    time--;
                }
            };

        }).start();
    }
}
