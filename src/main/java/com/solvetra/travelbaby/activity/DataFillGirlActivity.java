/*
 * Collects a new account's profile (avatar, nickname, birth date, height, location and occupation)
 * and forwards it to PublicTravelRigistActivity, together with the phone, code and password this
 * screen was started with. The avatar is picked through ImagePicker and uploaded by OkHttp on a
 * background thread. Its returned URL reaches the main thread through handler and the shared model
 * field. A location listener registered in onStart and removed in onStop pre-fills the place
 * field. EventBus lets a CloseActivity event finish the screen, and the close button wipes the
 * stored session before returning to WelcomeActivity.
 */
package com.solvetra.travelbaby.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solvetra.travelbaby.BabyApplication;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseXmlActivity;
import com.solvetra.travelbaby.custom.ByteLimitWatcher;
import com.solvetra.travelbaby.custom.RoundedImageView;
import com.solvetra.travelbaby.custom.SelectedPopupWindow;
import com.solvetra.travelbaby.custom.SelectedSingePopupWindow;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.ImagePicker;
import com.solvetra.travelbaby.model.UploadResponseModel;
import com.solvetra.travelbaby.model.eventbus.CloseActivity;
import com.solvetra.travelbaby.model.eventbus.CloseMainActivity;
import com.solvetra.travelbaby.network.NetWorkAgent;
import com.solvetra.travelbaby.network.RegisterStepRequest;
import com.solvetra.travelbaby.utils.ImageUtil;
import com.solvetra.travelbaby.utils.LocationService;
import com.solvetra.travelbaby.utils.SharedPreferencesStorage;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;
import com.solvetra.travelbaby.utils.Util;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.grandcentrix.tray.TrayAppPreferences;

/**
 * 个人信息完善界面
 */
public class DataFillGirlActivity extends BaseXmlActivity implements
        ImagePicker.OnImagePickListener {
    private TextView dataPlaceText;
    private TextView dataWorkText;
    private TextView dataAgeText;
    private EditText dataNameText;
    private ImageView dataClose;
    private TextView dataHighText;
    private TextView nextBtn;
    /**
     * Stored in pickImageFlag when the avatar picker opens; onImagePicked uploads only when the
     * flag holds this value.
     */
    private static final int ACTION_EDIT_AVATAR_CODE = 9;
    private SelectedSingePopupWindow popupWindow;
    private SelectedPopupWindow popupWindowSec;
    private TextView tipText;
    private ImageView tipImage;
    /**
     * Zero until the avatar area is tapped; it selects which branch of onImagePicked handles a
     * picked image.
     */
    private int pickImageFlag = 0;
    private RoundedImageView headPicTrue;
    private RelativeLayout headPic;
    /**
     * Avatar URL. It is seeded from the stored "headpic" value in initView and replaced by the
     * upload result in handler. The next button refuses to continue while it is empty.
     */
    private String headUrl = null;
    /**
     * Written by the OkHttp callback thread and read by handler on the main thread; set to null
     * when the response body is not valid JSON.
     */
    private UploadResponseModel model;
    private int limitNum = 6;
    private SharedPreferencesStorage sps;
    private LocationService locationService;
    /**
     * Carried in from the starting intent and passed unchanged to the next screen.
     */
    private String phone=null;
    private String code=null;
    private String passWord=null;
    private RegisterStepRequest registerStepRequest;
    private TrayAppPreferences trayAppPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_in_girl);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // initData must run before initView, because initView fires registerStepRequest and its
        // close handler uses trayAppPreferences, and both are created in initData.
        initData();
        initView();
    }

    /**
     * Whole-string match. Every character must be a basic-range CJK ideograph, an ASCII letter or
     * digit, whitespace, Unicode punctuation, or one of the listed ASCII and full-width symbols.
     * For example, "小雨_99" passes because underscore is punctuation, while an emoji makes
     * matches() return false.
     */
    private String NAME_PATTERN="^[\\\\s\\u4e00-\\u9fa5a-zA-Z0-9" +
            "\\s\\p{P}+~$`^=|<>～｀＄＾＋＝｜＜＞￥×£€]+$";
    /**
     * 昵称校验
     */
    private boolean isQualifiedName(String name) {
        // The pattern is compiled on every call; an empty string never matches because the class
        // requires at least one character.
        Pattern p = Pattern.compile(NAME_PATTERN);
        Matcher m = p.matcher(name);
        return m.matches();
    }

    @Override
    protected void onStop() {
        // Pairs with the registration in onStart, so each time the screen becomes visible the
        // listener is registered once and removed again here.
        locationService.unregisterListener(mListener); //注销掉监听
        locationService.stop(); //停止定位服务
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        locationService= BabyApplication.locationService;
        locationService.registerListener(mListener);
        // The "from" extra picks the location options. A value of 0 or a missing extra uses the
        // default client option, 1 uses getOption, and any other value keeps whatever options the
        // shared service already has.
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0){
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        }
        else if (type ==1){
            locationService.setLocationOption(locationService.getOption());
        }
        locationService.start();// 定位SDK
        }

    private void initData(){
        trayAppPreferences = new TrayAppPreferences(this);
        // Unregistered in onDestroy; while registered, onEventMainThread can finish this screen.
        EventBus.getDefault().register(this);
        phone=getIntent().getStringExtra("phone");
        code=getIntent().getStringExtra("code");
        passWord=getIntent().getStringExtra("password");
        // Both callbacks are empty, so the result of the request fired at the end of initView has
        // no effect on this screen.
        registerStepRequest=new RegisterStepRequest(new RegisterStepRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {

            }

            @Override
            public void getCodeFailed(String errorMessage) {

            }
        });

    }
    private void initView() {
        //所在地
        dataPlaceText = (TextView) findViewById(R.id.data_place_text);
        //职业
        dataWorkText = (TextView) findViewById(R.id.true_data_work_text);
        //出生日期
        dataAgeText = (TextView) findViewById(R.id.data_age_text);
        //昵称
        dataNameText = (EditText) findViewById(R.id.data_name_text);
        //返回
        dataClose = (ImageView) findViewById(R.id.data_close);
        //身高
        dataHighText = (TextView) findViewById(R.id.data_work_text);
        //完成
        nextBtn = (TextView) findViewById(R.id.data_next);
        //上传提示
        tipText = (TextView) findViewById(R.id.tip_text);
        //上传提示图标
        tipImage = (ImageView) findViewById(R.id.tip_image);
        //头像上传按钮
        headPic = (RelativeLayout) findViewById(R.id.upload_pic_btn);
        //头像
        headPicTrue = (RoundedImageView) findViewById(R.id.riv_avatar);
        sps = new SharedPreferencesStorage();
        // A stored avatar URL counts as already uploaded: it is shown and it satisfies the avatar
        // check on the next button.
        headUrl = sps.getData("headpic","");
        sps.getData("nicename","");
        if (TextUtil.notNull(headUrl)){
           Glide.with(this).load(headUrl).into(headPicTrue);
            tipText.setVisibility(View.GONE);
        }
        dataClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the profile step as skipped; the next button writes false to the same key.
                sps.startEdit().putData("ignore",true).commit();
                finish();
                // finish() only schedules the teardown, so the rest of this handler still runs and
                // clears every stored session field.
                new SharedPreferencesStorage().startEdit().putData("token", "")
                        .putData("uid", "").putData("headpic", "").putData("nicename", "")
                        .putData("gold", "").putData("islevel", "").commit();
                trayAppPreferences.put("token", "");
                trayAppPreferences.put("level", "");
                Account.logout();
                // Tells any open main screen to close before WelcomeActivity is brought up with
                // CLEAR_TOP.
                EventBus.getDefault().post(new CloseMainActivity());
                Intent intent = new Intent();
                intent.setClass(DataFillGirlActivity.this, WelcomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        // The wrapped TextWatcher does nothing; only the ByteLimitWatcher with limit 13 acts on
        // the nickname.
        dataNameText.addTextChangedListener(new ByteLimitWatcher(dataNameText, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        },13));
        //所在地选择器
        dataPlaceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three pickers calls initProvinceDatas with its own file just before
                // building its popup from mProvinceDatas and the current-name fields. Because the
                // pickers share those fields, the latest call decides what the next popup shows.
                initProvinceDatas("province_data_no_first.xml");
                popupWindowSec = new SelectedPopupWindow(DataFillGirlActivity.this, new SelectedPopupWindow.ViewHandler() {
                    @Override
                    public void getDada(String mCurrentProviceName, String mCurrentCityName) {
                        // A province of "不限", or one equal to its city, is shown once; otherwise
                        // both are joined, so "浙江" and "杭州" give "浙江-杭州".
                        if (mCurrentProviceName.equals("不限")||mCurrentProviceName.equals(mCurrentCityName)){
                            dataPlaceText.setText(mCurrentProviceName);
                        }else {
                            dataPlaceText.setText(mCurrentProviceName + "-" + mCurrentCityName);
                        }
                    }
                },mProvinceDatas,mCurrentProviceName,mCitisDatasMap,mCurrentCityName);
                popupWindowSec.showAtLocation((View) findViewById(R.id.fill_in_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        //身高选择器
        dataHighText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initProvinceDatas("height_data_sec.xml");
                popupWindow = new SelectedSingePopupWindow(DataFillGirlActivity.this,
                        new SelectedSingePopupWindow.ViewHandler() {
                    @Override
                    public void getDada(String mCurrentProviceName) {
                        dataHighText.setText(mCurrentProviceName);
                    }
                },mProvinceDatas,mCurrentProviceName,20);
                popupWindow.showAtLocation((View) findViewById(R.id.fill_in_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        //职业选择器
        dataWorkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initProvinceDatas("work_data_girl.xml");
                popupWindow = new SelectedSingePopupWindow(DataFillGirlActivity.this,
                        new SelectedSingePopupWindow.ViewHandler() {
                    @Override
                    public void getDada(String mCurrentProviceName) {
                        dataWorkText.setText(mCurrentProviceName);
                    }
                },mProvinceDatas,mCurrentProviceName,0);
                popupWindow.showAtLocation((View) findViewById(R.id.fill_in_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        //日期选择器
        dataAgeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Today's date in the China locale, captured when the dialog opens, is the upper
                // bound for the birth date.
                Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
                Date mydate = new Date();
                mycalendar.setTime(mydate);
                final int yearCurrent = mycalendar.get(Calendar.YEAR);
                final int monthCurrent = mycalendar.get(Calendar.MONTH);
                final int dayCurrent = mycalendar.get(Calendar.DAY_OF_MONTH);
            // The dialog opens on 1 January 1990 (month index 0), not on today.
            DatePickerDialog dpd = new DatePickerDialog(DataFillGirlActivity.this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String mothTrue;
                    // monthOfYear is zero-based, so one is added before padding. Picking year
                    // 1995, monthOfYear 2 and day 7 yields "1995-03-07".
                    if (monthOfYear+1<10){
                        mothTrue = "0"+(monthOfYear + 1);
                    }else{
                        mothTrue=""+(monthOfYear + 1);
                    }
                    String daYTrue;
                    if (dayOfMonth<10){
                        daYTrue = "0"+dayOfMonth;
                    }else{
                        daYTrue=""+dayOfMonth;
                    }
                    // Rejects dates after today field by field: a later year, the same year with a
                    // later month, or the same year and month with a later day. Each case shows a
                    // toast and leaves the text unchanged.
                    if (year>yearCurrent){
                        ToastUtil.show(DataFillGirlActivity.this, "出生日期不允许大于当前时间哦", Toast.LENGTH_SHORT);
                    }else{
                        if (year==yearCurrent){
                            if (monthOfYear>monthCurrent){
                                ToastUtil.show(DataFillGirlActivity.this, "出生日期不允许大于当前时间哦", Toast.LENGTH_SHORT);
                                return;
                            }else if(monthOfYear==monthCurrent){
                                if (dayOfMonth>dayCurrent){
                                    ToastUtil.show(DataFillGirlActivity.this, "出生日期不允许大于当前时间哦", Toast.LENGTH_SHORT);
                                    return;
                                }
                            }
                        }
                        dataAgeText.setText(year + "-" + mothTrue + "-" + daYTrue);
                    }



                }
            }, 1990, 0, 1);                        dpd.show();


            }
        });
        //下一步
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first failure, so only one toast appears, in this order:
                // avatar, nickname, nickname characters, birth date, height, location, occupation.
                // A selector still showing its placeholder prompt counts as unset.
                if (!TextUtil.notNull(headUrl)) {
                    ToastUtil.show(DataFillGirlActivity.this, "请上传形象照", Toast.LENGTH_SHORT);
                    return;
                } else if (!TextUtil.notNull(dataNameText.getText().toString())) {
                    ToastUtil.show(DataFillGirlActivity.this, "请输入昵称", Toast.LENGTH_SHORT);
                    return;
                }else if (!isQualifiedName(dataNameText.getText().toString().trim())){
                    ToastUtil.show(DataFillGirlActivity.this, "昵称不许有特殊符号", Toast.LENGTH_SHORT);
                    return;
                }else if (!TextUtil.notNull(dataAgeText.getText().toString())||dataAgeText.getText().toString().equals("请选择出生日期")) {
                    ToastUtil.show(DataFillGirlActivity.this, "请选择出生日期", Toast.LENGTH_SHORT);
                    return;
                }else if (!TextUtil.notNull(dataHighText.getText().toString())||dataHighText.getText().toString().equals("请选择身高")) {
                    ToastUtil.show(DataFillGirlActivity.this, "请选择身高", Toast.LENGTH_SHORT);
                    return;
                }else if (!TextUtil.notNull(dataPlaceText.getText().toString())||dataPlaceText.getText().toString().equals("请选择所在地")) {
                    ToastUtil.show(DataFillGirlActivity.this, "请选择所在地", Toast.LENGTH_SHORT);
                    return;
                }else if (!TextUtil.notNull(dataWorkText.getText().toString())||dataWorkText.getText().toString().equals("请选择职业")) {
                    ToastUtil.show(DataFillGirlActivity.this, "请选择职业", Toast.LENGTH_SHORT);
                    return;
                }
                // Clears the skip flag that the close button sets.
                sps.startEdit().putData("ignore",false).commit();
                Intent intent = new Intent(DataFillGirlActivity.this, PublicTravelRigistActivity.class);
                intent.putExtra("headurl", headUrl);
                intent.putExtra("name", dataNameText.getText().toString());
                intent.putExtra("age", dataAgeText.getText().toString());
                intent.putExtra("high", dataHighText.getText().toString());
                intent.putExtra("place", dataPlaceText.getText().toString());
                intent.putExtra("work", dataWorkText.getText().toString());
                // isgirl is always true here; together with the fields above it is everything the
                // next screen receives.
                intent.putExtra("isgirl", true);
                intent.putExtra("phone", phone).putExtra("code", code).putExtra("password", passWord);
                startActivity(intent);


            }
        });
        //头像上传
        headPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests a single image cropped to a 1080 by 1080 circle, with this activity as
                // the listener that receives it in onImagePicked.
                ImagePicker.getInstance().pickSingle().cropCircle(1080, 1080).start(DataFillGirlActivity.this, DataFillGirlActivity.this);
                pickImageFlag = ACTION_EDIT_AVATAR_CODE;
            }
        });
        //统计当前页面
        registerStepRequest.setMapPramas("1", "0", "0").fire();
    }

    @Override
    public void onImagePicked(ArrayList<String> imagePathList, ImagePicker.ImagePickerExtra ipExtra) {
        // A cancelled or empty pick does nothing; only the first path is used.
        if (imagePathList == null || imagePathList.isEmpty()) {
            return;
        }
        String imagePath = imagePathList.get(0);
        switch (pickImageFlag) {
            case ACTION_EDIT_AVATAR_CODE:
                RequestBody requestBody;
                final File file = new File(imagePath);
                // The rotation read from the file decides the path. A rotated photo is decoded,
                // turned upright and saved to a new file before upload; otherwise the picked file
                // is sent as is.
                int degree = Util.readPictureDegree(file.getAbsolutePath());
                BitmapFactory.Options  bitmapOptions = new BitmapFactory.Options();
                // Used only on the rotated path; a sample size above 1 decodes a bitmap with
                // shorter sides, so the re-saved upload is smaller than the picked file.
                bitmapOptions.inSampleSize = 6;
                if (degree > 0) {
                    Bitmap cameraBitmap = BitmapFactory.decodeFile(imagePath, bitmapOptions);
                    Bitmap bitmap = Util.rotaingImageView(degree, cameraBitmap);
                    File fileSec = new File(ImageUtil.savePic(bitmap));
                    // Both branches build the same one-part form under the field name "filename";
                    // the null media type leaves the part without its own Content-Type.
                    requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                            .addFormDataPart("filename", fileSec.getName(),
                                    RequestBody.create(null, fileSec))
                            .build();
                } else {
                    requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                            .addFormDataPart("filename", file.getName(),
                                    RequestBody.create(null, file))
                            .build();
                }
                Request request = new Request.Builder()
                        .url("http://img2.example/upload/picture")
                        .post(requestBody)
                        .build();
                // enqueue returns at once and the callbacks run on an OkHttp worker thread, so
                // every UI change is routed through handler.
                NetWorkAgent.getInstance().newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        Log.e("TAG", "error ", e);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(DataFillGirlActivity.this, "上传失败,请稍后再试", Toast.LENGTH_SHORT);
                            }
                        });

                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        // A non-2xx reply only closes the body. No message is sent, so the avatar
                        // stays unchanged and no failure toast appears.
                        if (!response.isSuccessful()) {
                            response.body().close();
                            return;
                        }
                        String responseString = response.body().string();
                        Gson mGson = new Gson();
                        try {
                            // A body that is not valid JSON leaves model null, which handler
                            // treats like an empty item list.
                            model = mGson.fromJson(responseString, UploadResponseModel.class);
                        } catch (JsonParseException e) {
                            model = null;
                        }
                        Message message = new Message();
                        // 2 is the only code handler acts on.
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                });
                // Shown right after enqueueing, before any reply arrives.
                ToastUtil.show(this, "正在上传中...", Toast.LENGTH_SHORT);

                break;

        }
    }
    /**
     * Created while the activity is constructed on the main thread, so its callback runs there.
     * Returning false lets Handler.handleMessage run as well, which does nothing by default.
     */
    Handler handler = new Handler(new Handler.Callback() {  //显示网络返回头像图片等相关信息
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // Skips the update when the activity is finishing or the reply has no items.
                    // Otherwise the first item becomes headUrl, which also satisfies the avatar
                    // check on the next button.
                    if (!isFinishing() && model != null && model.getItems() != null && model.getItems().size() > 0) {
                        headUrl = model.getItems().get(0);
                        Glide.with(DataFillGirlActivity.this).load(headUrl).into(headPicTrue);
                        tipImage.setVisibility(View.GONE);
                        tipText.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    /**
     * 重写百度定位 随时获取相关信息
     */
    private BDLocationListener mListener = new BDLocationListener(){
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location, a server error type, or an empty province or city each shows a
            // failure toast while the service keeps running, so repeated failed fixes can toast
            // repeatedly.
            if (location != null && location.getLocType()!=BDLocation.TypeServerError) {
                if(TextUtil.notNull(location.getProvince())&&TextUtil.notNull(location.getCity())) {
                    // replace removes every 省 and 市 character, so "广东省" and "深圳市" become "广东-深圳".
                    // The service is stopped after this first good fix.
                    dataPlaceText.setText(location.getProvince().replace("省", "") + "-" + location.getCity().replace("市", ""));
                    locationService.stop();
                }else {
                    ToastUtil.show(DataFillGirlActivity.this, "定位失败", Toast.LENGTH_SHORT);
                }
            }else {
                ToastUtil.show(DataFillGirlActivity.this, "定位失败", Toast.LENGTH_SHORT);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData.
        EventBus.getDefault().unregister(this);
    }
    /**
     * EventBus calls methods named onEventMainThread on the main thread; a CloseActivity event
     * posted anywhere finishes this screen.
     */
    public void onEventMainThread(CloseActivity activity){
        finish();
    }
}
