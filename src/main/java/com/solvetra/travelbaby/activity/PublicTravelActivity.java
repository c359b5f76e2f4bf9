/*
 * Publishes a trip with one form that differs by sex. Women give departure, destination and date,
 * sent through AddTravelRequest. Men give departure, destination and who pays, sent through
 * AddTravelMaleRequest. isMan is read from Account before initView, which uses it to show either
 * the date row or the cost row. Each picker writes into its label, and commit reads the labels
 * back, treating "请选择" as unfilled. Both requests stop the shared spinner; success shows a toast
 * and finishes, and failure shows the error.
 */
package com.solvetra.travelbaby.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseXmlActivity;
import com.solvetra.travelbaby.custom.ProgressWheel;
import com.solvetra.travelbaby.custom.SelectedPopupWindow;
import com.solvetra.travelbaby.custom.SelectedSingePopupWindow;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.network.AddTravelMaleRequest;
import com.solvetra.travelbaby.network.AddTravelRequest;
import com.solvetra.travelbaby.utils.ToastUtil;

import java.util.Calendar;
import java.util.Locale;

/**
 * 发布约游：女士发旅行（出发地、目的地、时间），男士发邀约（出发地、目的地、费用）
 */
public class PublicTravelActivity extends BaseXmlActivity {

    private ImageView back;
    private TextView commit;
    private TextView placeText, goPlaceText, timeText, moneyText;
    private RelativeLayout timeBtn, moneyBtn;
    private ProgressWheel progressWheel;
    private SelectedSingePopupWindow popupWindow;
    private SelectedPopupWindow popupWindowSec;
    private AddTravelRequest addTravelRequest;
    private AddTravelMaleRequest addTravelMaleRequest;
    private boolean isMan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_travel);
        // Must be read before initView, which sets the row visibility and the commit branch from
        // it.
        isMan = Account.getIsMan();
        initData();
        initView();
    }

    private void initData() {
        addTravelRequest = new AddTravelRequest(new AddTravelRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {
                progressWheel.stopSpinning();
                ToastUtil.show(PublicTravelActivity.this, "发布成功", Toast.LENGTH_SHORT);
                finish();
            }

            @Override
            public void getCodeFailed(String err) {
                progressWheel.stopSpinning();
                ToastUtil.show(PublicTravelActivity.this, err, Toast.LENGTH_SHORT);
            }
        }, this);
        addTravelMaleRequest = new AddTravelMaleRequest(new AddTravelMaleRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {
                progressWheel.stopSpinning();
                ToastUtil.show(PublicTravelActivity.this, "发布成功", Toast.LENGTH_SHORT);
                finish();
            }

            @Override
            public void getCodeFailed(String err) {
                progressWheel.stopSpinning();
                ToastUtil.show(PublicTravelActivity.this, err, Toast.LENGTH_SHORT);
            }
        }, this);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.edit_back);
        commit = (TextView) findViewById(R.id.commit_btn);
        placeText = (TextView) findViewById(R.id.travel_place_text);
        goPlaceText = (TextView) findViewById(R.id.travel_go_place_text);
        timeText = (TextView) findViewById(R.id.travel_time_text);
        moneyText = (TextView) findViewById(R.id.travel_money_text);
        timeBtn = (RelativeLayout) findViewById(R.id.travel_time_btn);
        moneyBtn = (RelativeLayout) findViewById(R.id.travel_money_btn);
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);

        // 女士填出行时间，男士填费用
        timeBtn.setVisibility(isMan ? View.GONE : View.VISIBLE);
        moneyBtn.setVisibility(isMan ? View.VISIBLE : View.GONE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        placeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both place pickers use the same inherited province fields from BaseXmlActivity.
                // Each click therefore reloads its own asset file before building the popup.
                initProvinceDatas("province_data_no_first.xml");
                popupWindowSec = new SelectedPopupWindow(PublicTravelActivity.this, new SelectedPopupWindow.ViewHandler() {
                    @Override
                    public void getDada(String mCurrentProviceName, String mCurrentCityName) {
                        // When province and city are equal, the name is shown once. For example,
                        // "北京" and "北京" give "北京", while "广东" and "广州" give "广东-广州".
                        if (mCurrentProviceName.equals(mCurrentCityName)) {
                            placeText.setText(mCurrentProviceName);
                        } else {
                            placeText.setText(mCurrentProviceName + "-" + mCurrentCityName);
                        }
                    }
                }, mProvinceDatas, mCurrentProviceName, mCitisDatasMap, mCurrentCityName);
                popupWindowSec.showAtLocation((View) findViewById(R.id.fill_in_layout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        goPlaceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initProvinceDatas("go_place.xml");
                // A single-level list of destinations loaded from go_place.xml.
                popupWindow = new SelectedSingePopupWindow(PublicTravelActivity.this, new SelectedSingePopupWindow.ViewHandler() {
                    @Override
                    public void getDada(String mCurrentProviceName) {
                        goPlaceText.setText(mCurrentProviceName);
                    }
                }, mProvinceDatas, mCurrentProviceName, 0);
                popupWindow.showAtLocation((View) findViewById(R.id.fill_in_layout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        moneyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cost choice comes from two fixed options, so the cost field never holds free
                // text.
                popupWindow = new SelectedSingePopupWindow(PublicTravelActivity.this, new SelectedSingePopupWindow.ViewHandler() {
                    @Override
                    public void getDada(String mCurrentProviceName) {
                        moneyText.setText(mCurrentProviceName);
                    }
                }, new String[]{"我买单", "AA"}, null, 0);
                popupWindow.showAtLocation((View) findViewById(R.id.fill_in_layout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on today's date.
                Calendar calendar = Calendar.getInstance(Locale.CHINA);
                DatePickerDialog dpd = new DatePickerDialog(PublicTravelActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // 月份从0开始，月日补零，如2016-01-05
                        String mothTrue = (monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : "" + (monthOfYear + 1);
                        String daYTrue = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
                        timeText.setText(year + "-" + mothTrue + "-" + daYTrue);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dpd.show();
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the visible row is checked: cost for men, date for women. The hidden row
                // keeps its label and is never sent.
                String last = isMan ? moneyText.getText().toString() : timeText.getText().toString();
                // "请选择" is taken as the unfilled value for every field. Any unfilled field stops
                // the submit before the spinner starts.
                if (placeText.getText().toString().equals("请选择") || goPlaceText.getText().toString().equals("请选择")
                        || last.equals("请选择")) {
                    ToastUtil.show(PublicTravelActivity.this, "请完善约游信息", Toast.LENGTH_SHORT);
                    return;
                }
                // The spinner is stopped by whichever request callback runs.
                progressWheel.spin();
                // 出发地作为city参数，请求里以mode发送
                if (isMan) {
                    addTravelMaleRequest.setMapPramas(placeText.getText().toString(), goPlaceText.getText().toString(), last).fire();
                } else {
                    addTravelRequest.setMapPramas(placeText.getText().toString(), goPlaceText.getText().toString(), last).fire();
                }
            }
        });
    }
}
