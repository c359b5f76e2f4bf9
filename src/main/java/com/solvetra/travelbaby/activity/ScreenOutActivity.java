/*
 * Lets the user pick home-list filters and hands them back to the caller. initView first fills
 * each field from the caller's extras. Each tap then opens a wheel popup. Age uses the fixed
 * AGE_DATAS list. Height and income parse an asset list through initProvinceDatas, and withNoLimit
 * puts 不限 in front of it. Place uses a province and city popup. The chosen text is written
 * straight into the TextViews, which hold the only filter state. The confirm button reads them
 * back and finishes with result code 1, while the back arrow finishes without setting a result.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseXmlActivity;
import com.solvetra.travelbaby.custom.SelectedPopupWindow;
import com.solvetra.travelbaby.custom.SelectedSingePopupWindow;
import com.solvetra.travelbaby.utils.TextUtil;

/**
 * 首页筛选：年龄、身高、所在地、视频认证（女用户看男用户时还有年收入）。
 * 以结果码1返回age/height/place/income/video，"不限"表示不筛选。
 */
public class ScreenOutActivity extends BaseXmlActivity {
    private static final String NO_LIMIT = "不限";
    /**
     * Fixed age ranges. Index 0 is 不限, so a field showing it starts the wheel on the first row.
     */
    private static final String[] AGE_DATAS = {NO_LIMIT, "18-22", "23-26", "27-30", "31-35", "36-40", "40以上"};

    private TextView ageText;
    private TextView heightText;
    private TextView placeText;
    private TextView incomeText;
    private CheckBox videoCheck;
    /**
     * 只有TabHomeManFragment传income，其结果也要带上income
     */
    private boolean withIncome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_out);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        ageText = (TextView) findViewById(R.id.screen_age);
        heightText = (TextView) findViewById(R.id.screen_height);
        placeText = (TextView) findViewById(R.id.screen_place);
        incomeText = (TextView) findViewById(R.id.screen_income);
        videoCheck = (CheckBox) findViewById(R.id.screen_video);
        // The tabs pass their current filters, null for none. High comes back without its unit.
        if (TextUtil.notNull(intent.getStringExtra("age"))) {
            ageText.setText(intent.getStringExtra("age"));
        }
        if (TextUtil.notNull(intent.getStringExtra("high"))) {
            heightText.setText(intent.getStringExtra("high") + "cm");
        }
        if (TextUtil.notNull(intent.getStringExtra("place"))) {
            placeText.setText(intent.getStringExtra("place"));
        }
        // Any string value, even an empty one, checks the box; only an absent or null video extra
        // leaves it clear.
        videoCheck.setChecked(intent.getStringExtra("video") != null);
        // hasExtra is true even when the key maps to null, so the income row appears whenever the
        // caller put the key, and the result then always carries income.
        withIncome = intent.hasExtra("income");
        if (withIncome) {
            findViewById(R.id.screen_income_layout).setVisibility(View.VISIBLE);
            if (TextUtil.notNull(intent.getStringExtra("income"))) {
                incomeText.setText(intent.getStringExtra("income"));
            }
        }

        ((ImageView) findViewById(R.id.screen_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSingle(AGE_DATAS, ageText);
            }
        });
        heightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap parses the asset again and overwrites the shared mProvinceDatas, which
                // height, income and place all use, so the parse must come right before the read.
                initProvinceDatas("height_data_sec.xml");
                showSingle(withNoLimit(mProvinceDatas), heightText);
            }
        });
        incomeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initProvinceDatas("income_data.xml");
                showSingle(withNoLimit(mProvinceDatas), incomeText);
            }
        });
        placeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must come before the popup is built below, because it reads mProvinceDatas and
                // mCitisDatasMap from this parse.
                initProvinceDatas("province_data_no_first.xml");
                // "不限" has no cities, so the city wheel stays empty for it.
                SelectedPopupWindow popupWindow = new SelectedPopupWindow(ScreenOutActivity.this, new SelectedPopupWindow.ViewHandler() {
                    @Override
                    public void getDada(String provinceName, String cityName) {
                        // The list is filtered by city, so only the city is kept.
                        if (provinceName.equals(NO_LIMIT)) {
                            placeText.setText(NO_LIMIT);
                        } else {
                            placeText.setText(cityName);
                        }
                    }
                }, withNoLimit(mProvinceDatas), NO_LIMIT, mCitisDatasMap, "");
                popupWindow.showAtLocation((View) findViewById(R.id.screen_out_layout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        findViewById(R.id.screen_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Values are sent as displayed. An untouched field keeps its layout or intent
                // text, so a height taken from the intent comes back with the cm suffix added in
                // initView.
                data.putExtra("age", ageText.getText().toString());
                data.putExtra("height", heightText.getText().toString());
                data.putExtra("place", placeText.getText().toString());
                if (withIncome) {
                    data.putExtra("income", incomeText.getText().toString());
                }
                // The tabs send is_video_authentication only when "video" is present.
                if (videoCheck.isChecked()) {
                    data.putExtra("video", "1");
                }
                // The result code is 1, not RESULT_OK, so callers must test for 1; the back
                // arrow's plain finish leaves the default cancelled result.
                setResult(1, data);
                finish();
            }
        });
    }

    /**
     * 单列选择器，选中值写回textView；当前值不在列表里时从第一项开始
     */
    private void showSingle(String[] datas, final TextView textView) {
        // Finds the row that matches the current text. With duplicates the last match wins, and
        // text not in the list keeps row 0. Example: ageText showing 27-30 gives selected 3.
        int selected = 0;
        for (int i = 0; i < datas.length; i++) {
            if (datas[i].equals(textView.getText().toString())) {
                selected = i;
            }
        }
        SelectedSingePopupWindow popupWindow = new SelectedSingePopupWindow(this, new SelectedSingePopupWindow.ViewHandler() {
            @Override
            public void getDada(String provinceName) {
                textView.setText(provinceName);
            }
        }, datas, datas[selected], selected);
        popupWindow.showAtLocation((View) findViewById(R.id.screen_out_layout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Returns a new array one longer with 不限 first, so [a, b] becomes [不限, a, b]; the input array
     * is left unchanged.
     */
    private String[] withNoLimit(String[] datas) {
        String[] all = new String[datas.length + 1];
        all[0] = NO_LIMIT;
        System.arraycopy(datas, 0, all, 1, datas.length);
        return all;
    }
}
