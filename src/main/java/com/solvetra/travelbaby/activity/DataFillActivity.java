/*
 * Collects a new user's profile (avatar, nickname, birth date, occupation, yearly income and
 * location) and submits it as one profile update. A location listener pre-fills the place field,
 * pop-up pickers fill the other choice fields, and a date dialog fills the birth date. The avatar
 * is picked and cropped by ImagePicker, uploaded as multipart on an OkHttp worker thread, and
 * handed to the main thread through `handler`, which sets `headUrl`. The next button validates the
 * fields in a fixed order, then fires `updateUserInfoRequest`. That request's success reports
 * registration step "3" and moves on to WebRechargeActivity. The location listener is registered
 * in onStart and removed in onStop, so each visible period gets exactly one registration.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.zafu.coreprogress.helper.ProgressHelper;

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
import com.solvetra.travelbaby.model.eventbus.CloseMainActivity;
import com.solvetra.travelbaby.network.NetWorkAgent;
import com.solvetra.travelbaby.network.RegisterStepRequest;
import com.solvetra.travelbaby.network.UpdateUserInfoRequest;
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
 * Implements ImagePicker.OnImagePickListener so that the picker started from the avatar button
 * delivers its result to onImagePicked.
 */
public class DataFillActivity extends BaseXmlActivity implements ImagePicker.OnImagePickListener {
    private TextView dataPlaceText;

    private TextView dataIncomeText;

    private TextView dataAgeText;

    private EditText dataNameText;

    private ImageView dataClose;

    private TextView dataWorkText;

    private TextView nextBtn;

    private TextView tipText;

    private ImageView tipImage;

    private RelativeLayout headPic;

    private RoundedImageView headPicTrue;
    /**
     * Starts at 0 and is set to ACTION_EDIT_AVATAR_CODE when the avatar picker is launched.
     * onImagePicked only acts on that value, so a pick result arriving while the flag is 0 does
     * nothing.
     */
    private int pickImageFlag = 0;
    private static final int ACTION_EDIT_AVATAR_CODE = 9;
    /**
     * Written on the OkHttp callback thread after a successful parse and read on the main thread
     * when the handler receives message 2. A failed parse leaves the previous value in place.
     */
    private UploadResponseModel model;
    /**
     * Avatar URL sent with the profile. An empty or null value means there is no avatar yet, and
     * the next button refuses to continue.
     */
    private String headUrl = null;
    private SharedPreferencesStorage sps;
    private TrayAppPreferences trayAppPreferences;
    private SelectedSingePopupWindow popupWindow;
    private SelectedPopupWindow popupWindowSec;

    private int limitNum = 6;
    private int currentNum = 0;
    /**
     * Used by isQualifiedName, where the whole nickname must consist of one or more characters
     * from this class: the CJK range u4e00–u9fa5, ASCII letters, digits, whitespace, Unicode
     * punctuation (\p{P}) and the listed ASCII and full-width symbols.
     */
    private String NAME_PATTERN = "^[\\\\s\\u4e00-\\u9fa5a-zA-Z0-9\\s\\p{P}+~$`^=|<>～｀＄＾＋＝｜＜＞￥×£€]+$";

    /**
     * Read from the intent extra. It picks the third argument, "1" or "0", of every
     * registerStepRequest call made here.
     */
    private Boolean comeFromDialog = false;
    private InputMethodManager imm;

    private UpdateUserInfoRequest updateUserInfoRequest;
    private RegisterStepRequest registerStepRequest;

    /**
     * initData must run before initView, because initView ends by firing registerStepRequest,
     * which initData creates. The soft keyboard is kept hidden on entry, so it does not open over
     * the form.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_in);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initData();
        initView();
    }


    /**
     * Compiles the pattern on each call and uses matches(), so one disallowed character anywhere
     * fails the whole name. An empty string also fails because the class is followed by +. For
     * example, "Tom 1" passes.
     */
    private boolean isQualifiedName(String name) {
        Pattern p = Pattern.compile(NAME_PATTERN);
        Matcher m = p.matcher(name);
        return m.matches();
    }


    /**
     * On the first usable fix, writes "Province-City" with the 省 and 市 suffix characters removed,
     * e.g. "浙江省"/"杭州市" becomes "浙江-杭州". It then stops the service, so no later fix overwrites the
     * text. A null, server-error or incomplete fix only shows a toast.
     */
    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && location.getLocType() != BDLocation.TypeServerError && TextUtil.notNull(location.getProvince()) && TextUtil.notNull(location.getCity())) {
                //设置TextView的内容
                dataPlaceText.setText(location.getProvince().replace("省", "") + "-" + location.getCity().replace("市", ""));
                locationService.stop();
            } else {
                ToastUtil.show(DataFillActivity.this, "定位失败", Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * The application-wide instance, assigned in onStart from BabyApplication before any use.
     */
    private LocationService locationService;

    /**
     * Mirrors onStart: without the unregister, the shared service would keep calling mListener and
     * writing into this activity's views after it stops.
     */
    @Override
    protected void onStop() {
        //取消监听函数，在Activity中也切记不能忘了注销
        locationService.unregisterListener(mListener); //注销掉监听
        locationService.stop(); //停止定位服务
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        locationService = BabyApplication.locationService;
        //注册监听函数
        locationService.registerListener(mListener);
        // The "from" extra defaults to 0 and selects the default client option; 1 selects
        // getOption(). Any other value leaves whatever option the shared service already had.
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
        locationService.start();
    }

    private void initData() {
        trayAppPreferences = new TrayAppPreferences(this);
        sps = new SharedPreferencesStorage();
        comeFromDialog = getIntent().getBooleanExtra("comeFromDialog", false);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The step-report callbacks are empty, so the outcome of a step report is ignored here.
        registerStepRequest = new RegisterStepRequest(new RegisterStepRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {
            }

            @Override
            public void getCodeFailed(String errorMessage) {
            }
        });
        updateUserInfoRequest = new UpdateUserInfoRequest(new UpdateUserInfoRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {
                // Clears the "ignore" flag that the close button sets to true, marking the profile
                // as filled.
                sps.startEdit().putData("ignore", false).commit();
                if (comeFromDialog) {
                    // Reports step "3" once the profile is saved; step "2" was reported when the
                    // view was set up.
                    registerStepRequest.setMapPramas("3", "1", "1").fire();
                } else {
                    registerStepRequest.setMapPramas("3", "1", "0").fire();
                }
                finish();
                startActivity(new Intent(DataFillActivity.this, WebRechargeActivity.class));
            }

            @Override
            public void getCodeFailed(String errorMessage) {
                ToastUtil.show(DataFillActivity.this, errorMessage, Toast.LENGTH_SHORT);
            }
        });
    }

    private void initView() {
        dataPlaceText = (TextView) findViewById(R.id.data_place_text);
        dataIncomeText = (TextView) findViewById(R.id.data_income_text);
        dataAgeText = (TextView) findViewById(R.id.data_age_text);
        dataNameText = (EditText) findViewById(R.id.data_name_text);
        dataClose = (ImageView) findViewById(R.id.data_close);
        dataWorkText = (TextView) findViewById(R.id.data_work_text);
        nextBtn = (TextView) findViewById(R.id.data_next);
        tipText = (TextView) findViewById(R.id.tip_text);
        tipImage = (ImageView) findViewById(R.id.tip_image);
        headPic = (RelativeLayout) findViewById(R.id.upload_pic_btn);
        headPicTrue = (RoundedImageView) findViewById(R.id.riv_avatar);
        // The avatar is pre-filled from the stored "headpic", so a previously saved URL already
        // satisfies the avatar check on the next button.
        sps = new SharedPreferencesStorage();
        headUrl = sps.getData("headpic", "");
        if (TextUtil.notNull(headUrl)) {
            Glide.with(this).load(headUrl).into(headPicTrue);
            tipText.setVisibility(View.GONE);
        }

        // Closing abandons the form as a logout. It sets "ignore", blanks the session keys in both
        // the shared preferences and the tray preferences, calls Account.logout, and posts
        // CloseMainActivity on EventBus for subscribers. It then opens WelcomeActivity with
        // FLAG_ACTIVITY_CLEAR_TOP.
        dataClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sps.startEdit().putData("ignore", true).commit();
                finish();
                new SharedPreferencesStorage().startEdit().putData("token", "").putData("uid", "").putData("headpic","").putData("nicename","").putData("gold","").putData("islevel","").commit();
                trayAppPreferences.put("token", "");
                trayAppPreferences.put("level", "");
                Account.logout();
                EventBus.getDefault().post(new CloseMainActivity());
                Intent intent = new Intent();
                intent.setClass(DataFillActivity.this, WelcomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        // The inner watcher does nothing. The limit of 13 passed to ByteLimitWatcher is the only
        // constraint put on the nickname while typing.
        dataNameText.addTextChangedListener(new ByteLimitWatcher(dataNameText, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        }, 13));
        dataPlaceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initProvinceDatas is called before building the popup so that the inherited
                // mProvinceDatas and mCitisDatasMap hold this file's entries when they are passed
                // in.
                initProvinceDatas("province_data_no_first.xml");
                popupWindowSec = new SelectedPopupWindow(DataFillActivity.this, new SelectedPopupWindow.ViewHandler() {
                    @Override
                    public void getDada(String mCurrentProviceName, String mCurrentCityName) {
                        // "不限" or a province equal to its city is shown as one name, so "北京"/"北京"
                        // gives "北京" instead of "北京-北京".
                        if (mCurrentProviceName.equals("不限") || mCurrentProviceName.equals(mCurrentCityName)) {
                            dataPlaceText.setText(mCurrentProviceName);
                        } else {
                            dataPlaceText.setText(mCurrentProviceName + "-" + mCurrentCityName);
                        }
                    }
                }, mProvinceDatas, mCurrentProviceName, mCitisDatasMap, mCurrentCityName);
                popupWindowSec.showAtLocation((View) findViewById(R.id.fill_in_layout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        dataIncomeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The income and work pickers reuse the province fields as a single-column list.
                // The handler's province-named parameter is the selected item.
                initProvinceDatas("income_fill_data.xml");
                popupWindow = new SelectedSingePopupWindow(DataFillActivity.this, new SelectedSingePopupWindow.ViewHandler() {
                    @Override
                    public void getDada(String mCurrentProviceName) {
                        dataIncomeText.setText(mCurrentProviceName);
                    }
                }, mProvinceDatas, mCurrentProviceName, 0);
                popupWindow.showAtLocation((View) findViewById(R.id.fill_in_layout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        dataWorkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initProvinceDatas("work_data.xml");
                popupWindow = new SelectedSingePopupWindow(DataFillActivity.this, new SelectedSingePopupWindow.ViewHandler() {
                    @Override
                    public void getDada(String mCurrentProviceName) {
                        dataWorkText.setText(mCurrentProviceName);
                    }
                }, mProvinceDatas, mCurrentProviceName, 0);
                popupWindow.showAtLocation((View) findViewById(R.id.fill_in_layout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        dataAgeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first so the date dialog does not open beneath it.
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // Today's year, 0-based month and day are captured when the dialog opens, and the
                // picked date is checked against them. The dialog starts at 1980-01-01, since
                // month 0 is January.
                Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
                Date mydate = new Date();
                mycalendar.setTime(mydate);
                final int yearCurrent = mycalendar.get(Calendar.YEAR);
                final int monthCurrent = mycalendar.get(Calendar.MONTH);
                final int dayCurrent = mycalendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dpd = new DatePickerDialog(DataFillActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is 0-based, so 1 is added before zero-padding. For example,
                        // 1990, 2, 5 becomes "1990-03-05".
                        String mothTrue = (monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : "" + (monthOfYear + 1);
                        String daYTrue = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
                        // Compares year, then month, then day, and rejects any date after today
                        // with a toast, leaving the text unchanged. Today's own date is accepted.
                        if (year > yearCurrent) {
                            ToastUtil.show(DataFillActivity.this, "出生日期不允许大于当前时间哦", Toast.LENGTH_SHORT);
                            return;
                        } else if (year == yearCurrent) {
                            if (monthOfYear > monthCurrent) {
                                ToastUtil.show(DataFillActivity.this, "出生日期不允许大于当前时间哦", Toast.LENGTH_SHORT);
                                return;
                            } else if (monthOfYear == monthCurrent) {
                                if (dayOfMonth > dayCurrent) {
                                    ToastUtil.show(DataFillActivity.this, "出生日期不允许大于当前时间哦", Toast.LENGTH_SHORT);
                                    return;
                                }
                            }
                        }
                        dataAgeText.setText(year + "-" + mothTrue + "-" + daYTrue);
                    }
                }, 1980, 0, 1);
                dpd.show();
            }
        });


        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure, so only one toast is
                // shown per tap. The choice fields also count as empty while they still show their
                // prompt text.
                if (!TextUtil.notNull(headUrl)) {
                    ToastUtil.show(DataFillActivity.this, "请上传形象照", Toast.LENGTH_SHORT);
                    return;
                }
                if (!TextUtil.notNull(dataNameText.getText().toString())) {
                    ToastUtil.show(DataFillActivity.this, "请输入昵称", Toast.LENGTH_SHORT);
                    return;
                }

                // Only the trimmed name is checked against the pattern, but the untrimmed text is
                // what gets sent.
                if (!isQualifiedName(dataNameText.getText().toString().trim())) {
                    ToastUtil.show(DataFillActivity.this, "昵称不许有特殊符号", Toast.LENGTH_SHORT);
                    return;
                }

                if (!TextUtil.notNull(dataAgeText.getText().toString()) || dataAgeText.getText().toString().equals("请选择出生日期")) {
                    ToastUtil.show(DataFillActivity.this, "请选择出生日期", Toast.LENGTH_SHORT);
                    return;
                }
                if (!TextUtil.notNull(dataWorkText.getText().toString()) || dataWorkText.getText().toString().equals("请选择职业")) {
                    ToastUtil.show(DataFillActivity.this, "请选择职业", Toast.LENGTH_SHORT);
                    return;
                }
                if (!TextUtil.notNull(dataIncomeText.getText().toString()) || dataIncomeText.getText().toString().equals("请选择年收入")) {
                    ToastUtil.show(DataFillActivity.this, "请选择年收入", Toast.LENGTH_SHORT);
                    return;
                }
                if (!TextUtil.notNull(dataPlaceText.getText().toString()) || dataPlaceText.getText().toString().equals("请选择所在地")) {
                    ToastUtil.show(DataFillActivity.this, "请选择所在地", Toast.LENGTH_SHORT);
                    return;
                }

                // The six collected values fill the leading parameters, and the 14 remaining
                // parameters are passed as null.
                updateUserInfoRequest.setMapPramas(
                        headUrl,
                        dataNameText.getText().toString(),
                        dataAgeText.getText().toString(),
                        dataWorkText.getText().toString(),
                        dataIncomeText.getText().toString(),
                        dataPlaceText.getText().toString(),
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null
                ).fire();
            }
        });
        headPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests one image with a 1080×1080 circular crop. The flag is set on the
                // following line so that onImagePicked treats the result as the avatar.
                ImagePicker.getInstance().pickSingle()
                        .cropCircle(1080 , 1080)
                        .start(DataFillActivity.this, DataFillActivity.this);
                pickImageFlag = ACTION_EDIT_AVATAR_CODE;
                ToastUtil.show(DataFillActivity.this,"96%约会成功的男生都有清晰帅气的头像",Toast.LENGTH_SHORT);
            }
        });
        // Reports step "2" each time the view is initialised, with the same flag choice used for
        // step "3".
        if (comeFromDialog) {
            registerStepRequest.setMapPramas("2", "1", "1").fire();
        } else {
            registerStepRequest.setMapPramas("2", "1", "0").fire();
        }
    }

    @Override
    public void onImagePicked(ArrayList<String> imagePathList, ImagePicker.ImagePickerExtra ipExtra) {
        // A cancelled or empty pick returns without changes, and only the first path is used.
        if (imagePathList == null || imagePathList.isEmpty()) {
            return;
        }
        String imagePath = imagePathList.get(0);
        switch (pickImageFlag) {
            case ACTION_EDIT_AVATAR_CODE: {
                File file = new File(imagePath);
                int degree = Util.readPictureDegree(file.getAbsolutePath());
                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                // The subsampled decode applies only to the rotated branch, so rotated photos are
                // uploaded as a smaller re-saved copy, while unrotated files are uploaded at their
                // original size.
                bitmapOptions.inSampleSize = 6;
                RequestBody formBody;
                // rotated photos are re-saved upright before upload
                if (degree > 0) {
                    Bitmap cameraBitmap = BitmapFactory.decodeFile(imagePath, bitmapOptions);
                    Bitmap bitmap = Util.rotaingImageView(degree, cameraBitmap);
                    String pathTrue = ImageUtil.savePic(bitmap);
                    File fileSec = new File(pathTrue);
                    // One form part named "filename" carries the file with a null media type. Both
                    // branches build the same form shape.
                    formBody =  new com.squareup.okhttp.MultipartBuilder().type(com.squareup.okhttp.MultipartBuilder.FORM)
                            .addFormDataPart("filename", fileSec.getName(), RequestBody.create(null, fileSec))
                            .build();
                } else {

                    formBody =  new com.squareup.okhttp.MultipartBuilder().type(com.squareup.okhttp.MultipartBuilder.FORM)
                            .addFormDataPart("filename", file.getName(), RequestBody.create(null, file))
                            .build();
                }
                Request hRequest = new Request.Builder().url("https://img2.photo-service.example/upload/picture").post(
                        ProgressHelper.addProgressRequestListener(formBody, null)).build();
                // enqueue runs these callbacks on an OkHttp worker thread, which is why every UI
                // change goes through `handler`.
                NetWorkAgent.getInstance().newCall(hRequest).enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        Log.e("TAG", "error ", e);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(DataFillActivity.this,"上传失败,请稍后再试",Toast.LENGTH_SHORT);
                            }
                        });
                    }
                    @Override
                    public void onResponse(Response response) throws IOException {
                        // A non-2xx response closes the body and returns without any message to
                        // the user, leaving the avatar unchanged.
                        if (!response.isSuccessful()) {
                            response.body().close();
                            return;
                        }
                        String responseString = response.body().string();
                        Gson mGson = new Gson();
                        try {
                            model = mGson.fromJson(responseString, UploadResponseModel.class);
                        } catch (JsonParseException e) {
                            Log.e("TAG", "error ", e);
                            // A parse failure only logs, so no message is sent and `headUrl` keeps
                            // its old value.
                            return;
                        }
                        Message message = new Message();
                        // Message code 2 is the only one the handler acts on.
                        message.what = 2;
                        handler.sendMessage(message);
                    }
                });
                // Shown right after enqueueing, before the upload has any result.
                ToastUtil.show(this, "正在上传中...", Toast.LENGTH_SHORT);
                break;
            }
        }
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs there and may touch views.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    // Skips the update if the activity is finishing or the response has no items.
                    // Otherwise the first item becomes `headUrl` and both tip views are hidden.
                    if (!isFinishing() && model != null && model.getItems() != null && model.getItems().size() > 0) {
                        headUrl = model.getItems().get(0);
                        Glide.with(DataFillActivity.this).load(headUrl).into(headPicTrue);
                        tipImage.setVisibility(View.GONE);
                        tipText.setVisibility(View.GONE);
                    }
                    break;
                }
            }
            return false;
        }
    });
}
