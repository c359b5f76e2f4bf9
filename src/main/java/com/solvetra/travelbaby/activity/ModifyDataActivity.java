/*
 * Shows a profile-editing screen, prefilled from a PersonalInfo passed in the launching Intent,
 * and sends the edited values to the server through UpdateUserInfoRequest. onCreate reads the
 * extra, then initView finds the views and wires every row's click handler, then initData fills
 * the texts; initData has to run second because it writes into views that initView looks up. Rows
 * are edited in four ways: child activities whose answers come back through onActivityResult,
 * bottom popup pickers, a date dialog, and an image picker. The picked image is uploaded, and the
 * reply passes through the shared model field and the handler into headUrl. The commit button
 * checks the required fields and sends every text in one call.
 */
package com.solvetra.travelbaby.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.zafu.coreprogress.helper.ProgressHelper;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseXmlActivity;
import com.solvetra.travelbaby.custom.RoundedImageView;
import com.solvetra.travelbaby.custom.SelectedPopupWindow;
import com.solvetra.travelbaby.custom.SelectedSingePopupWindow;
import com.solvetra.travelbaby.custom.SelectedThreePopupWindow;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.ImagePicker;
import com.solvetra.travelbaby.model.PersonalInfo;
import com.solvetra.travelbaby.model.UploadResponseModel;
import com.solvetra.travelbaby.network.NetWorkAgent;
import com.solvetra.travelbaby.network.UpdateUserInfoRequest;
import com.solvetra.travelbaby.utils.ImageUtil;
import com.solvetra.travelbaby.utils.LogUtil;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;
import com.solvetra.travelbaby.utils.Util;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ModifyDataActivity extends BaseXmlActivity implements ImagePicker.OnImagePickListener {
    private RelativeLayout happyBtn, workBtn, birsdayBtn, sanWeiBtn, fellBtn, headBtn, placeBtn, nickBtn, signatureBtn, highBtn, incomeBtn, bloodBtn, wantGoBtn, teCangBtn;
    private TextView nickNameText, birsdayText, feelText, incomeText, signatureNameText, workText, placeText, highText, happyText, bloodText, wantGoText, teCangText;
    private View goLine, inComeLine, sanWeiLine, bloodLine;
    /**
     * Profile from the launching Intent; it is null when the extra is absent, so every prefill
     * step checks it first.
     */
    private PersonalInfo info;
    private ImageView back;
    private TextView commitBtn, sanWeiText, headTip;
    private UpdateUserInfoRequest updateUserInfoRequest;
    private RoundedImageView headImg;
    private View workLine;
    /**
     * Not a request code for startActivityForResult; it is stored in pickImageFlag so that
     * onImagePicked knows the picked image is for the avatar.
     */
    private static final int ACTION_EDIT_AVATAR_CODE = 9;
    /**
     * The four EDIT_* codes are passed to startActivityForResult and matched again in
     * onActivityResult to pick which TextView receives the returned text.
     */
    public static final int EDIT_NICKNAME_REQUEST = 4;
    public static final int EDIT_SIGNATURE_REQUEST = 5;
    public static final int EDIT_HAPPY_REQUEST = 6;
    public static final int EDIT_TECANG_REQUEST = 11;
    /**
     * Starts at 0, is set to ACTION_EDIT_AVATAR_CODE when the avatar row is tapped, and is never
     * reset, so later picks are also treated as avatar edits.
     */
    private int pickImageFlag = 0;
    /**
     * Written on the network callback thread in onResponse and read on the main thread in
     * handleMessage; it is null when the reply could not be parsed.
     */
    private UploadResponseModel model;
    /**
     * Avatar URL that gets submitted. It is seeded from info and replaced after a successful
     * upload, and commit refuses to send while it is empty.
     */
    private String headUrl = null;
    private SelectedSingePopupWindow popupWindow;
    private SelectedPopupWindow popupWindowSec;

    /**
     * Built during activity construction without an explicit Looper, so it runs on the main
     * thread; upload callbacks use it to reach the UI.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                // Sent by the upload callback once the response has been parsed into model. Only
                // the first returned item becomes the avatar URL. An empty list or a null model
                // leaves headUrl as it was, and so does a reply that arrives after the screen was
                // closed.
                case 2:
                    if (!isFinishing() && model != null && model.getItems() != null && model.getItems().size() > 0) {
                        headUrl = model.getItems().get(0);
                        Glide.with(ModifyDataActivity.this).load(headUrl).into(headImg);
                    }
                    break;

                default:
                    break;
            }

            // Returning false lets the Handler go on to its own handleMessage, which does nothing
            // by default.
            return false;
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_data);
        // The cast is unchecked beyond Java's own ClassCastException; a missing extra gives null.
        info = (PersonalInfo) getIntent().getSerializableExtra("personalInfo");
        initView();
        initData();
    }

    private void initData() {
        // The screen closes only when the server accepts the update; on failure the error text is
        // shown as a toast and the user can edit and commit again.
        updateUserInfoRequest = new UpdateUserInfoRequest(new UpdateUserInfoRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {
                finish();
            }


            @Override
            public void getCodeFailed(String errorMessage) {
                ToastUtil.show(ModifyDataActivity.this, errorMessage, Toast.LENGTH_SHORT);
            }
        });
        if (info != null) {
            // Each field is copied only when TextUtil.notNull passes, so empty server values leave
            // the layout's default text in place.
            if (TextUtil.notNull(info.getHeadUrl())) {
                headUrl = info.getHeadUrl();
                Glide.with(this).load(info.getHeadUrl()).into(headImg);
            }
            if (TextUtil.notNull(info.getHappy()))
                happyText.setText(info.getHappy());

            if (TextUtil.notNull(info.getNickName()))
                nickNameText.setText(info.getNickName());

            if (TextUtil.notNull(info.getAboutMe()))
                signatureNameText.setText(info.getAboutMe());
            if (TextUtil.notNull(info.getBirthDay()))
                birsdayText.setText(info.getBirthDay());

            if (TextUtil.notNull(info.getIncome()))
                incomeText.setText(info.getIncome());

            if (TextUtil.notNull(info.getCity()))
                placeText.setText(info.getCity());

            if (TextUtil.notNull(info.getWork()))
                workText.setText(info.getWork());

            // Height is shown with a "cm" suffix, which commit strips again: "170" shows as
            // "170cm" and is sent back as "170".
            if (TextUtil.notNull(info.getHigh()))
                highText.setText(info.getHigh() + "cm");

            if (TextUtil.notNull(info.getAffectiveState()))
                feelText.setText(info.getAffectiveState());

            if (TextUtil.notNull(info.getBloodType()))
                bloodText.setText(info.getBloodType());

            if (TextUtil.notNull(info.getSanWei()))
                sanWeiText.setText(info.getSanWei());

            if (TextUtil.notNull(info.getSpeciality()))
                teCangText.setText(info.getSpeciality());

            if (TextUtil.notNull(info.getWantGo()))
                wantGoText.setText(info.getWantGo());
        }
    }

    private void initView() {
        headTip = (TextView) findViewById(R.id.head_tip);
        // A head status of "-1" shows the tip; any other status, or no info at all, hides it.
        if (info != null && info.getHeadStatus().equals("-1")) {
            headTip.setVisibility(View.VISIBLE);
        } else {
            headTip.setVisibility(View.GONE);
        }

        workLine = findViewById(R.id.work_line);
        goLine = findViewById(R.id.go_line);
        inComeLine = findViewById(R.id.income_line);
        sanWeiLine = findViewById(R.id.sanwei_line);
        bloodLine = findViewById(R.id.blood_line);

        wantGoText = (TextView) findViewById(R.id.want_go_text);
        wantGoBtn = (RelativeLayout) findViewById(R.id.want_go_btn);
        happyText = (TextView) findViewById(R.id.happy_text);
        happyBtn = (RelativeLayout) findViewById(R.id.happy_btn);
        feelText = (TextView) findViewById(R.id.felling_text);
        fellBtn = (RelativeLayout) findViewById(R.id.felling_btn);
        highText = (TextView) findViewById(R.id.high_text);
        highBtn = (RelativeLayout) findViewById(R.id.high_btn);
        workText = (TextView) findViewById(R.id.work_text);
        workBtn = (RelativeLayout) findViewById(R.id.work_btn);
        placeText = (TextView) findViewById(R.id.place_text);
        placeBtn = (RelativeLayout) findViewById(R.id.place_btn);
        nickNameText = (TextView) findViewById(R.id.nickname_text);
        nickBtn = (RelativeLayout) findViewById(R.id.nickname_btn);
        signatureNameText = (TextView) findViewById(R.id.signature_text);
        signatureBtn = (RelativeLayout) findViewById(R.id.signature_btn);
        birsdayText = (TextView) findViewById(R.id.birsday_text);
        birsdayBtn = (RelativeLayout) findViewById(R.id.birsday_btn);
        incomeText = (TextView) findViewById(R.id.incom_text);
        incomeBtn = (RelativeLayout) findViewById(R.id.income_btn);
        bloodText = (TextView) findViewById(R.id.blood_text);
        bloodBtn = (RelativeLayout) findViewById(R.id.blood_btn);
        sanWeiText = (TextView) findViewById(R.id.sanwei_text);
        sanWeiBtn = (RelativeLayout) findViewById(R.id.sanwei_btn);
        teCangText = (TextView) findViewById(R.id.tecang_text);
        teCangBtn = (RelativeLayout) findViewById(R.id.tecang_btn);
        // The same Account.getIsMan flag also chooses the default date in the birthday dialog, the
        // work list file, and the last argument of the height popup.
        if (Account.getIsMan()) {
            incomeBtn.setVisibility(View.VISIBLE);
            inComeLine.setVisibility(View.VISIBLE);
            bloodBtn.setVisibility(View.GONE);
            bloodLine.setVisibility(View.GONE);
            sanWeiBtn.setVisibility(View.GONE);
            sanWeiLine.setVisibility(View.GONE);
            teCangBtn.setVisibility(View.GONE);
            wantGoBtn.setVisibility(View.VISIBLE);
            goLine.setVisibility(View.VISIBLE);
        } else {
            wantGoBtn.setVisibility(View.GONE);
            goLine.setVisibility(View.GONE);
            incomeBtn.setVisibility(View.GONE);
            inComeLine.setVisibility(View.VISIBLE);
            bloodBtn.setVisibility(View.VISIBLE);
            bloodLine.setVisibility(View.VISIBLE);
            sanWeiBtn.setVisibility(View.VISIBLE);
            sanWeiLine.setVisibility(View.VISIBLE);
            teCangBtn.setVisibility(View.VISIBLE);
        }
        back = (ImageView) findViewById(R.id.motify_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commitBtn = (TextView) findViewById(R.id.commit_btn);
        headImg = (RoundedImageView) findViewById(R.id.riv_avatar);
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Required fields are checked in a fixed order (avatar URL, nickname, birthday,
                // place, height), and only the first one that is missing is reported.
                if (!TextUtil.notNull(headUrl)) {
                    ToastUtil.show(ModifyDataActivity.this, "请上传形象照", Toast.LENGTH_SHORT);
                } else if (!TextUtil.notNull(nickNameText.getText().toString())) {
                    ToastUtil.show(ModifyDataActivity.this, "请填写昵称", Toast.LENGTH_SHORT);
                } else if (!TextUtil.notNull(birsdayText.getText().toString())) {
                    ToastUtil.show(ModifyDataActivity.this, "请填写出生日期", Toast.LENGTH_SHORT);
                } else if (!TextUtil.notNull(placeText.getText().toString())) {
                    ToastUtil.show(ModifyDataActivity.this, "请填写所在地", Toast.LENGTH_SHORT);
                } else if (!TextUtil.notNull(highText.getText().toString())) {
                    ToastUtil.show(ModifyDataActivity.this, "请填写身高", Toast.LENGTH_SHORT);
                } else {
                    // Optional rows are sent as whatever text they show, even empty text. The six
                    // null arguments in the middle are passed for values this screen does not
                    // edit, and fire() starts the request whose outcome reaches the ViewHandler
                    // set up in initData.
                    updateUserInfoRequest.setMapPramas(headUrl, nickNameText.getText().toString(), birsdayText.getText().toString(), workText.getText().toString(), incomeText.getText().toString(), placeText.getText().toString(), signatureNameText.getText().toString(), highText.getText().toString().replace("cm", ""), feelText.getText().toString(), happyText.getText().toString(), null, null, null, null,
                            null, null, bloodText.getText().toString(), sanWeiText.getText().toString(), teCangText.getText().toString(), wantGoText.getText().toString()).fire();
                }
            }
        });
        signatureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ModifyDataActivity.this, EditSignatureActivity.class);
                // The current signature is passed only when it is real text. The placeholder
                // prompt is left out, so the editor opens empty instead of prefilled with the
                // prompt.
                if (TextUtil.notNull(signatureNameText.getText().toString()) && !signatureNameText.getText().toString().equals("请输入"))
                    intent.putExtra("signal", signatureNameText.getText().toString());

                startActivityForResult(intent, EDIT_SIGNATURE_REQUEST);
            }
        });
        wantGoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initProvinceDatas must run before the popup is built, because the popup
                // constructor is handed the inherited mProvinceDatas and mCurrentProviceName
                // fields straight afterward.
                initProvinceDatas("go_place.xml");
                popupWindow = new SelectedSingePopupWindow(ModifyDataActivity.this, new SelectedSingePopupWindow.ViewHandler() {
                    @Override
                    public void getDada(String mCurrentProviceName) {
                        wantGoText.setText(mCurrentProviceName);
                    }
                }, mProvinceDatas, mCurrentProviceName, 0);
                popupWindow.showAtLocation((View) findViewById(R.id.modify_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        happyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ModifyDataActivity.this, EditHappyActivity.class);
                // The extra key here is "happy", and the result is read back under the same key in
                // onActivityResult.
                if (TextUtil.notNull(happyText.getText().toString()) && !happyText.getText().toString().equals("请输入"))
                    intent.putExtra("happy", happyText.getText().toString());

                startActivityForResult(intent, EDIT_HAPPY_REQUEST);
            }
        });
        nickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ModifyDataActivity.this, EditNickNameActivity.class);
                // The text goes out under "nick", but the result is read back under "nickname";
                // the two keys differ.
                if (TextUtil.notNull(nickNameText.getText().toString()) && !nickNameText.getText().toString().equals("请输入"))
                    intent.putExtra("nick", nickNameText.getText().toString());

                startActivityForResult(intent, EDIT_NICKNAME_REQUEST);
            }
        });
        headBtn = (RelativeLayout) findViewById(R.id.motify_head_btn);
        headBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests one image cropped to a 1080x1080 circle. This activity gets the result
                // through onImagePicked, which reads pickImageFlag, set on the next line.
                ImagePicker.getInstance().pickSingle().cropCircle(1080, 1080).start(ModifyDataActivity.this, ModifyDataActivity.this);
                pickImageFlag = ACTION_EDIT_AVATAR_CODE;

            }
        });
        birsdayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Today's year, zero-based month and day are captured once per tap and held in
                // final locals so the date listeners below can compare against them.
                Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
                Date mydate = new Date(); // 获取当前日期Date对象
                mycalendar.setTime(mydate);
                final int yearCurrent = mycalendar.get(Calendar.YEAR);
                final int monthCurrent = mycalendar.get(Calendar.MONTH);
                final int dayCurrent = mycalendar.get(Calendar.DAY_OF_MONTH);
                if (Account.getIsMan()) {
                    DatePickerDialog dpd = new DatePickerDialog(ModifyDataActivity.this, new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // monthOfYear is zero-based, so it is shifted by one and padded to two
                            // digits: index 8 becomes "09", and index 10 becomes "11".
                            String mothTrue;
                            if ((monthOfYear + 1) < 10)
                                mothTrue = "0" + (monthOfYear + 1);
                            else
                                mothTrue = "" + (monthOfYear + 1);

                            String daYTrue;
                            if (dayOfMonth < 10)
                                daYTrue = "0" + dayOfMonth;
                            else
                                daYTrue = "" + dayOfMonth;
                            // A date later than today is rejected with a toast and the old text
                            // stays. For example, if today is month index 4 day 10, then month
                            // index 4 day 11 of this year is rejected, while day 10 is accepted
                            // and shown as YYYY-05-10.
                            if (year > yearCurrent) {
                                ToastUtil.show(ModifyDataActivity.this, "出生日期不允许大于当前时间哦", Toast.LENGTH_SHORT);
                            } else if (year == yearCurrent) {
                                if (monthOfYear > monthCurrent) {
                                    ToastUtil.show(ModifyDataActivity.this, "出生日期不允许大于当前时间哦", Toast.LENGTH_SHORT);
                                    return;
                                } else if (monthOfYear == monthCurrent && dayOfMonth > dayCurrent) {
                                    ToastUtil.show(ModifyDataActivity.this, "出生日期不允许大于当前时间哦", Toast.LENGTH_SHORT);
                                    return;
                                } else {
                                    // Text is always built as year-MM-dd, for example 1985, 8, 5
                                    // gives "1985-09-05".
                                    birsdayText.setText(year + "-" + mothTrue + "-" + daYTrue);
                                }
                            } else {
                                birsdayText.setText(year + "-" + mothTrue + "-" + daYTrue);
                            }
                        }
                    }, 1980, 0, 1);// 后面的三个参数分别是初始年月日
                    dpd.show();
                } else {
                    DatePickerDialog dpd = new DatePickerDialog(ModifyDataActivity.this, new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            String mothTrue;
                            if ((monthOfYear + 1) < 10)
                                mothTrue = "0" + (monthOfYear + 1);
                            else
                                mothTrue = "" + (monthOfYear + 1);

                            String daYTrue;
                            if (dayOfMonth < 10)
                                daYTrue = "0" + dayOfMonth;
                            else
                                daYTrue = "" + dayOfMonth;
                            // Same validation and formatting as the branch above; the two branches
                            // differ only in the dialog's starting date.
                            if (year > yearCurrent) {
                                ToastUtil.show(ModifyDataActivity.this, "出生日期不允许大于当前时间哦", Toast.LENGTH_SHORT);
                            } else if (year == yearCurrent) {
                                if (monthOfYear > monthCurrent) {
                                    ToastUtil.show(ModifyDataActivity.this, "出生日期不允许大于当前时间哦", Toast.LENGTH_SHORT);
                                    return;
                                } else if (monthOfYear == monthCurrent && dayOfMonth > dayCurrent) {
                                    ToastUtil.show(ModifyDataActivity.this, "出生日期不允许大于当前时间哦", Toast.LENGTH_SHORT);
                                    return;
                                } else {
                                    birsdayText.setText(year + "-" + mothTrue + "-" + daYTrue);
                                }
                            } else {
                                birsdayText.setText(year + "-" + mothTrue + "-" + daYTrue);
                            }
                        }
                    }, 1990, 0, 1);// 后面的三个参数分别是初始年月日
                    dpd.show();
                }
            }
        });
        bloodBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each single-choice row reloads its own list file and builds a fresh popup, so
                // popupWindow always refers to the latest picker.
                initProvinceDatas("blood_data.xml");
                popupWindow = new SelectedSingePopupWindow(ModifyDataActivity.this, new SelectedSingePopupWindow.ViewHandler() {
                    @Override
                    public void getDada(String mCurrentProviceName) {
                        bloodText.setText(mCurrentProviceName);
                    }
                }, mProvinceDatas, mCurrentProviceName, 0);
                popupWindow.showAtLocation((View) findViewById(R.id.modify_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        incomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initProvinceDatas("income_data.xml");
                popupWindow = new SelectedSingePopupWindow(ModifyDataActivity.this, new SelectedSingePopupWindow.ViewHandler() {
                    @Override
                    public void getDada(String mCurrentProviceName) {
                        incomeText.setText(mCurrentProviceName);
                    }
                }, mProvinceDatas, mCurrentProviceName, 0);
                popupWindow.showAtLocation((View) findViewById(R.id.modify_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        teCangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ModifyDataActivity.this, EditTeCangActivity.class);
                if (TextUtil.notNull(teCangText.getText().toString()) && !teCangText.getText().toString().equals("请输入"))
                    intent.putExtra("tecang", teCangText.getText().toString());

                startActivityForResult(intent, EDIT_TECANG_REQUEST);
            }
        });
        sanWeiBtn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // This popup gets no list data from initProvinceDatas; it is created with only the
                // callback.
                SelectedThreePopupWindow popupWindowThree = new SelectedThreePopupWindow(ModifyDataActivity.this, new SelectedThreePopupWindow.ViewHandler() {


                    @Override
                    public void getDada(String mCurrentProviceName, String mCurrentCityName, String mCurrentCitySecName) {
                        // The three picks are joined with "/", so picks a, b and c are shown as
                        // "a/b/c".
                        sanWeiText.setText(mCurrentProviceName + "/" + mCurrentCityName + "/" + mCurrentCitySecName);
                    }
                });
                popupWindowThree.showAtLocation((View) findViewById(R.id.modify_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        placeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the two-level list; the popup is also handed the inherited mCitisDatasMap
                // and mCurrentCityName for its second column.
                initProvinceDatas("province_data_no_first.xml");
                popupWindowSec = new SelectedPopupWindow(ModifyDataActivity.this, new SelectedPopupWindow.ViewHandler() {


                    @Override
                    public void getDada(String mCurrentProviceName, String mCurrentCityName) {
                        // A single name is shown when the first pick is the "no limit" entry or
                        // when both picks are the same name; otherwise both are joined as
                        // "province-city".
                        if (mCurrentProviceName.equals("不限") || mCurrentProviceName.equals(mCurrentCityName)) {
                            placeText.setText(mCurrentProviceName);
                        } else {
                            placeText.setText(mCurrentProviceName + "-" + mCurrentCityName);
                        }
                    }
                }, mProvinceDatas, mCurrentProviceName, mCitisDatasMap, mCurrentCityName);
                popupWindowSec.showAtLocation((View) findViewById(R.id.modify_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        workBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The work list file depends on the same Account.getIsMan flag that decides which
                // rows are visible.
                if (Account.getIsMan()) {
                    initProvinceDatas("work_data.xml");
                } else {
                    initProvinceDatas("work_data_girl.xml");
                }
                popupWindow = new SelectedSingePopupWindow(ModifyDataActivity.this, new SelectedSingePopupWindow.ViewHandler() {
                    @Override
                    public void getDada(String mCurrentProviceName) {
                        workText.setText(mCurrentProviceName);
                    }
                }, mProvinceDatas, mCurrentProviceName, 0);
                popupWindow.showAtLocation((View) findViewById(R.id.modify_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        highBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches load the same height list; they differ only in the last popup
                // argument, 30 for one and 20 for the other.
                initProvinceDatas("height_data_sec.xml");
                if (Account.getIsMan()) {
                    popupWindow = new SelectedSingePopupWindow(ModifyDataActivity.this, new SelectedSingePopupWindow.ViewHandler() {
                        @Override
                        public void getDada(String mCurrentProviceName) {
                            // The picked value is shown as the list gives it. Commit strips a "cm"
                            // suffix only if the text contains one.
                            highText.setText(mCurrentProviceName);
                        }
                    }, mProvinceDatas, mCurrentProviceName, 30);
                    popupWindow.showAtLocation((View) findViewById(R.id.modify_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    popupWindow = new SelectedSingePopupWindow(ModifyDataActivity.this, new SelectedSingePopupWindow.ViewHandler() {
                        @Override
                        public void getDada(String mCurrentProviceName) {
                            highText.setText(mCurrentProviceName);
                        }
                    }, mProvinceDatas, mCurrentProviceName, 20);
                    popupWindow.showAtLocation((View) findViewById(R.id.modify_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });
        fellBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initProvinceDatas("feelling_data.xml");
                popupWindow = new SelectedSingePopupWindow(ModifyDataActivity.this, new SelectedSingePopupWindow.ViewHandler() {
                    @Override
                    public void getDada(String mCurrentProviceName) {
                        feelText.setText(mCurrentProviceName);
                    }
                }, mProvinceDatas, mCurrentProviceName, 0);
                popupWindow.showAtLocation((View) findViewById(R.id.modify_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    @Override
    public void onImagePicked(ArrayList<String> imagePathList, ImagePicker.ImagePickerExtra ipExtra) {
        // A cancelled or empty pick does nothing and leaves the current avatar untouched.
        if (imagePathList == null || imagePathList.isEmpty()) {
            return;
        }

        // Only the first path is used, which matches the single-image pick started from the avatar
        // row.
        String imagePath = imagePathList.get(0);
        switch (pickImageFlag) {
            case ACTION_EDIT_AVATAR_CODE:
                File file = new File(imagePath);
                // Orientation is read from the file before upload; a positive angle means the
                // pixels must be rotated to display upright.
                int degree = Util.readPictureDegree(file.getAbsolutePath());
                RequestBody requestBody;
                Bitmap cameraBitmap;
                Bitmap bitmap;
                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                // The Android decoder rounds inSampleSize down to a power of two, so a value of 6
                // actually decodes at a quarter of the width and height.
                bitmapOptions.inSampleSize = 6; // 宽高缩小为原来的六分之一
                //设置旋转角度
                if (degree > 0) {
                    cameraBitmap = BitmapFactory.decodeFile(imagePath, bitmapOptions);
                    bitmap = Util.rotaingImageView(degree, cameraBitmap);
                    File fileSec = new File(ImageUtil.savePic(bitmap));
                    // The file goes in a multipart form field named "filename", created with a
                    // null media type.
                    requestBody = new MultipartBuilder().type(MultipartBuilder.FORM).addFormDataPart("filename", fileSec.getName(), RequestBody.create(null, fileSec)).build();
                } else {
                    requestBody = new MultipartBuilder().type(MultipartBuilder.FORM).addFormDataPart("filename", file.getName(), RequestBody.create(null, file)).build();
                }
                // The body is wrapped by ProgressHelper with a null listener, so no upload
                // progress is reported anywhere.
                Request request = new Request.Builder().url("https://upload-host.example/upload/picture").post(ProgressHelper.addProgressRequestListener(requestBody, null)).build();
                // enqueue runs the call off the main thread; both callbacks go through handler
                // before they touch any view.
                NetWorkAgent.getInstance().newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        // Runs on a background thread, so the toast is passed to the handler.
                        Log.e("TAG", "error ", e);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(ModifyDataActivity.this, "上传失败,请稍后再试", Toast.LENGTH_SHORT);
                            }
                        });
                    }
                    @Override
                    public void onResponse(Response response) throws IOException {
                        // A non-2xx reply closes its body and returns without sending a message,
                        // so headUrl and the avatar image stay as they were.
                        if (!response.isSuccessful()) {
                            response.body().close();
                            return;
                        }
                        // string() reads the whole body and closes it, so the body needs no
                        // separate close here.
                        String responseString = response.body().string();
                        Gson mGson = new Gson();
                        try {
                            // A JSON syntax error is caught and leaves model null; handleMessage
                            // then skips the update because of its null check.
                            model = mGson.fromJson(responseString, UploadResponseModel.class);
                        } catch (JsonParseException e) {
                            model = null;
                        }
                        // what = 2 is the case that handleMessage acts on; the message carries no
                        // data, so the result travels through the model field.
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                });
                // This toast is shown right after the call is queued, before any reply, so it
                // appears even when the upload later fails.
                ToastUtil.show(this, "正在上传中...", Toast.LENGTH_SHORT);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.v("onActivityResult:resultCode:" + resultCode + "requestCode:" + requestCode);
        // resultCode is not checked. Any return with a data Intent overwrites the matching row,
        // and a return with no data leaves it unchanged.
        if (requestCode == EDIT_NICKNAME_REQUEST) {
            if (data != null)
                nickNameText.setText(data.getStringExtra("nickname"));

        } else if (requestCode == EDIT_SIGNATURE_REQUEST) {
            if (data != null)
                signatureNameText.setText(data.getStringExtra("signature"));

        } else if (requestCode == EDIT_HAPPY_REQUEST) {
            if (data != null)
                happyText.setText(data.getStringExtra("happy"));

        } else if (requestCode == EDIT_TECANG_REQUEST) {
            if (data != null)
                teCangText.setText(data.getStringExtra("tecang"));

        }
    }
}
