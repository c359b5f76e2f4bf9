/*
 * Shows the signed-in user's profile tab and lets the user add album photos and start the video
 * verification flow. Each onResume, and each PersonPageFresh event, fires getUserInfoRequest. Its
 * success callback fills the header, gold balance, both album previews and the verification
 * labels, and rebinds most click listeners to the newly loaded PersonalInfo. Picking photos runs
 * rotate, compress and a multipart upload, then hands the returned URL list through handler to
 * uploadPicRequest, whose success loads the profile again. Both request objects are built in
 * onCreate, but their callbacks touch views looked up in onCreateView, so a load must not complete
 * before the view exists.
 */
package com.solvetra.travelbaby.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.duanqu.qupai.android.app.QupaiServiceImpl;
import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.recorder.EditorCreateInfo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.custom.CustonTipDialog;
import com.solvetra.travelbaby.custom.ProgressWheel;
import com.solvetra.travelbaby.custom.RoundedImageView;
import com.solvetra.travelbaby.custom.ThreeDLayout;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.ImagePicker;
import com.solvetra.travelbaby.model.PersonalInfo;
import com.solvetra.travelbaby.model.PicModel;
import com.solvetra.travelbaby.model.UploadResponseModel;
import com.solvetra.travelbaby.model.eventbus.PersonPageFresh;
import com.solvetra.travelbaby.network.GetUserInfoRequest;
import com.solvetra.travelbaby.network.NetWorkAgent;
import com.solvetra.travelbaby.network.UploadPicRequest;
import com.solvetra.travelbaby.utils.ConfigUtil;
import com.solvetra.travelbaby.utils.FileUtils;
import com.solvetra.travelbaby.utils.ImageUtil;
import com.solvetra.travelbaby.utils.LogUtil;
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

import net.grandcentrix.tray.TrayAppPreferences;
import net.grandcentrix.tray.accessor.ItemNotFoundException;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 个人界面
 * 
 * @see #onImagePicked(ArrayList,ImagePicker.ImagePickerExtra)
 */
public class TabPersonalFragment extends Fragment implements ImagePicker.OnImagePickListener {

    public static final int EDIT_MONEY_REQUEST = 4;

    /**
     * Stored in pickImageFlag when either add button opens the picker; onImagePicked only uploads
     * when the flag holds this value.
     */
    private static final int ACTION_SELECT_PIC_CODE = 8;

    /**
     * One recorder configuration object shared by every startRecordActivity call; each call
     * overwrites its session info, output video path and thumbnail path before handing it to the
     * recording page.
     */
    private final EditorCreateInfo _CreateInfo = new EditorCreateInfo();
    private View rootView;
    /**
     * Stays 0 until an add button is clicked; onImagePicked switches on it, and 0 falls to the
     * default branch, which uploads nothing.
     */
    private int pickImageFlag = 0;

    private TextView settings;
    private TextView authVideoBtn;

    private ProgressWheel progressWheel;
    private TextView personSignatrue;
    private RelativeLayout vipIntro;
    private ImageView gongGongImage;
    private ImageView gongGongMore;
    private ImageView gongGongadd;
    private ImageView secretAdd;
    private ImageView gongGongImageSec;
    private ImageView secretMore;
    private ImageView secretPhoto;
    private ImageView secretPhotoSec;
    private TextView photoNum;
    private TextView photoNumSec;
    private RoundedImageView headImg; // 头像
    private TextView name; // 名字
    private TextView noAgree;
    private TextView age;
    private TextView personUid;
    private TextView goldText;//我的金币
    private TextView publicTip;//发布路线文案
    private GetUserInfoRequest getUserInfoRequest;

    private UploadPicRequest uploadPicRequest;
    private TextView tipRenZheng;//认证文字提示
    private RelativeLayout rechargeBtn;//充值
    private RelativeLayout renZhenBtn;//视频认证
    private RelativeLayout myTravel;//我的旅行
    private TrayAppPreferences trayAppPreferences;
    private PersonalInfo personalInfo = null;
    private RelativeLayout editLayout;//编辑按钮
    private SharedPreferencesStorage sps;

     /**
      * Output path chosen by the latest startRecordActivity call; the thumbnail is written beside
      * it with ".png" appended.
      */
     private String videoPath;
    /**
     * Parsed upload response, written in onResponse on the HTTP callback thread and read
     * afterwards in handler; null marks a failed or unparseable upload, which handler treats as
     * failure.
     */
    private UploadResponseModel model;
    /**
     * Album the current pick targets: false for the public album (gongGongadd), true for the
     * private one (secretAdd). onResponse turns it into message code 2 or 3.
     */
    private Boolean picTag = false;
    /**
     * Used only as a counter of finished compressions for the current batch. Each successful
     * compression appends a placeholder, and the batch is sent when the size reaches the number of
     * picked paths. It is cleared after sending and on any compression error.
     */
    private ArrayList<Object> files = new ArrayList<>();
    /**
     * Built in a field initializer, so it binds to the looper of the thread that constructs the
     * fragment; the HTTP callbacks depend on it to get back to that thread before touching views.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // An upload counts as successful only for codes 2 or 3 with a non-empty URL list; a
            // failed HTTP status sends code 2 with model set to null, so it lands in the else
            // branch.
            if ((msg.what == 2  || msg.what == 3) && model != null && model.getItems() != null && model.getItems().size() > 0) {
                ArrayList<String> pics = model.getItems();

                StringBuffer buffer = new StringBuffer();

                // Joins every URL with a trailing comma, e.g. items ["a.jpg","b.jpg"] give
                // "a.jpg,b.jpg,".
                for (int i = 0; i < pics.size(); i++){

                    buffer.append(pics.get(i) + ",");
                }

                LogUtil.v("上传成功后获取地址：" + buffer.toString());
                // Code 2 means public album and passes "1" as the second argument; code 3 means
                // private and passes "0". The success callback of uploadPicRequest then reloads
                // the profile.
                if (msg.what==2) {

                    uploadPicRequest.setMapPramas(buffer.toString(),"1").fire();
                }else {

                    uploadPicRequest.setMapPramas(buffer.toString(),"0").fire();
                }

            } else {
                // Failure path: re-enables both add buttons disabled in onImagePicked, shows the
                // error toast and stops the spinner started there.
                gongGongadd.setClickable(true);
                secretAdd.setClickable(true);
                ToastUtil.show(getActivity(), "上传失败,请稍后再试", Toast.LENGTH_SHORT);
                progressWheel.stopSpinning();
            }
            // Returning false lets Handler.handleMessage run as well, which does nothing by
            // default.
            return false;
        }
    });

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tray preferences are read later in the profile callback under key "level";
        // SharedPreferencesStorage holds "headpic", "ignore" and "videopic".
        trayAppPreferences = new TrayAppPreferences(getActivity());
        sps = new SharedPreferencesStorage();
        // Receives the result of registering the uploaded URLs on the profile. Both outcomes undo
        // what onImagePicked set up (buttons disabled, spinner running); success also reloads the
        // profile so the new photos appear.
        uploadPicRequest = new UploadPicRequest(new UploadPicRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {

                gongGongadd.setClickable(true);
                secretAdd.setClickable(true);
                progressWheel.stopSpinning();
                //刷新页面
                getUserInfoRequest.setMapPramas(Account.getId(), null, null).fire();

            }

            @Override
            public void getCodeFailed(String errorMessage) {

                gongGongadd.setClickable(true);
                secretAdd.setClickable(true);
                progressWheel.stopSpinning();
                ToastUtil.show(getActivity(), "上传失败,请稍后再试", Toast.LENGTH_SHORT);
            }
        });
        // Profile loader used by onResume, the PersonPageFresh event and the success callback of
        // uploadPicRequest. Its success callback rewrites the screen from the returned
        // PersonalInfo; failure leaves the previous contents in place.
        getUserInfoRequest = new GetUserInfoRequest(new GetUserInfoRequest.ViewHandler() {
            @Override
            public void getCodeSuccess(final PersonalInfo info) {

                // With a published trip the row opens that user's trip list by uid and the publish
                // hint is hidden; otherwise the row opens the publish screen and the hint shows.
                // The listener is replaced on every load, so it follows the latest flag.
                if (info.getTravel()) {
                    publicTip.setVisibility(View.GONE);
                    myTravel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), MyTravelListActivity.class);
                            intent.putExtra("uid", info.getUid());
                            startActivity(intent);
                        }
                    });
                } else {
                    publicTip.setVisibility(View.VISIBLE);
                    myTravel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity( new Intent(getActivity(),PublicTravelActivity.class));
                        }
                    });
                }

                // Kept so the edit button and the completion prompt can pass the last loaded
                // profile to ModifyDataActivity; null until the first load succeeds.
                personalInfo = info;
                // Compares the server level with the stored "level" value; the
                // ItemNotFoundException that Tray throws when no value is stored is caught and
                // only printed. getIsLevel must not return null, or equals throws.
                if(info.getIsLevel().equals("1")) {
                    try {
                        if (!trayAppPreferences.getString("level").equals("1")) {

                        }
                    } catch (ItemNotFoundException e) {
                        e.printStackTrace();
                    }
                }else {

                    try {
                        if (!trayAppPreferences.getString("level").equals("0")) {

                        }
                    } catch (ItemNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                //是否显示审核不通过
                if (info.getHeadStatus().equals("-1")) {
                    // Shown only when head status is exactly "-1"; any other value hides the
                    // notice.
                    noAgree.setVisibility(View.VISIBLE);
                } else {
                    noAgree.setVisibility(View.GONE);
                }
                // Only a non-empty URL updates the avatar and the cached copies in Account and
                // "headpic"; an empty one keeps the existing image and cached values.
                if (TextUtil.notNull(info.getHeadUrl())){
                    Glide.with(getActivity())
                            .load(info.getHeadUrl())
                            .into(headImg);
                    Account.setHeadpic(info.getHeadUrl());
                    sps.startEdit().putData("headpic",info.getHeadUrl()).commit();
                }
                // Binds the recharge row to the wallet screen, passing this profile's withdrawal
                // account.
                rechargeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MyWalletManActivity.class);
                        intent.putExtra("moneyAcount", info.getWithdrawalAccount());
                        startActivity(intent);

                    }
                });
                name.setText(info.getNickName());
                // Age arrives as text and gets the 岁 suffix, e.g. "25" shows as "25岁".
                age.setText(info.getAgeText() + "岁");
                personUid.setText("UID:" + info.getUid());
                personSignatrue.setText(info.getAboutMe());
                goldText.setText(info.getGold() + "");
                // The Account copy changes only for non-empty text, which must then be an integer
                // string, since Integer.parseInt throws NumberFormatException otherwise.
                if (TextUtil.notNull(info.getGold())){

                    Account.setGoldNum(Integer.parseInt(info.getGold()));
                }

                // The settings screen receives the contact-hiding and two notice flags as they
                // stood at this load; a later load replaces the listener with newer values.
                settings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), SettingsActivity.class);
                        LogUtil.v("传递:"+ info.getIsContactsHiding());
                        intent.putExtra("IsContactsHiding",info.getIsContactsHiding());
                        intent.putExtra("IsNotice",info.getIsNotice());
                        intent.putExtra("IsPhoneNotice",info.getIsPhoneNotice());
                        startActivity(intent);
                    }
                });

                //公共相册个数
                if (info.getOpenNum() > 0) {
                    // Count label, e.g. openNum 5 shows "(共5张)"; zero or less hides it but keeps
                    // its space (INVISIBLE).
                    photoNum.setVisibility(View.VISIBLE);
                    photoNum.setText("(共" + info.getOpenNum() + "张)");
                } else {
                    photoNum.setVisibility(View.INVISIBLE);
                }

                //公共相册更多
                if (info.getOpenNum() > 2) {
                    // The more arrow appears only above two photos, since the two previews already
                    // show that many; e.g. openNum 2 hides it, 3 shows it.
                    gongGongMore.setVisibility(View.VISIBLE);

                    gongGongMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(getActivity(), MorePicActivity.class);
                            intent.putExtra("title","公开相册");
                            startActivity(intent);
                        }
                    });
                } else {
                    gongGongMore.setVisibility(View.GONE);
                }

                //公共相册
                if ((info.getOpenNum() > 1)) {
                    // Two or more photos: both previews show the first two entries of getOpenPic,
                    // which must then hold at least two items, or get throws
                    // IndexOutOfBoundsException. Disk caching is turned off for these loads.
                    gongGongImage.setVisibility(View.VISIBLE);
                    gongGongImageSec.setVisibility(View.VISIBLE);
                    Glide.with(getActivity())
                            .load(info.getOpenPic().get(0).getUrl())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(gongGongImage);
                    Glide.with(getActivity())
                            .load(info.getOpenPic().get(1).getUrl())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(gongGongImageSec);
                    // The two models go to the browser as one list, and position 0 or 1 picks
                    // which one opens first.
                    final  ArrayList<PicModel> arr=new ArrayList<>();
                    arr.add(info.getOpenPic().get(0));
                    arr.add(info.getOpenPic().get(1));
                    gongGongImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(getActivity(), ImageBrowserActivity.class);
                            intent.putExtra("low_photos",arr);
                            intent.putExtra("position",0);
                            intent.putExtra("comeFromMyselt",true);
                            startActivity(intent);
                        }
                    });
                    gongGongImageSec.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(getActivity(), ImageBrowserActivity.class);
                            intent.putExtra("low_photos",arr);
                            intent.putExtra("position",1);
                            intent.putExtra("comeFromMyselt",true);
                            startActivity(intent);
                        }
                    });

                } else if (info.getOpenNum() > 0) {
                    // Exactly one photo: only the first preview shows, and the second keeps its
                    // space as INVISIBLE.
                    gongGongImage.setVisibility(View.VISIBLE);
                    gongGongImageSec.setVisibility(View.INVISIBLE);
                    Glide.with(getActivity())
                            .load(info.getOpenPic().get(0).getUrl())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(gongGongImage);
                    final   ArrayList<PicModel> arr=new ArrayList<>();
                    arr.add(info.getOpenPic().get(0));

                    gongGongImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(getActivity(), ImageBrowserActivity.class);
                            intent.putExtra("low_photos",arr);
                            intent.putExtra("position",0);
                            intent.putExtra("comeFromMyselt",true);
                            startActivity(intent);
                        }
                    });
                } else if ((info.getOpenPic() == null || info.getOpenPic().size() == 0) && info.getOpenNum() == 0) {
                    // With no photos both previews hide; if openNum is 0 but the list is
                    // non-empty, no branch runs and the previews keep their earlier visibility.
                    gongGongImage.setVisibility(View.INVISIBLE);
                    gongGongImageSec.setVisibility(View.INVISIBLE);
                }


                //隐私相册更多
                if (info.getUnOpenNum() > 2) {
                    // The private album repeats the public one: more arrow above two, count label
                    // above zero, then two or one previews from getUnOpenPic that open the browser
                    // at position 0 or 1.
                    secretMore.setVisibility(View.VISIBLE);

                    secretMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(getActivity(), MorePicActivity.class);
                            intent.putExtra("title","隐私相册");
                            startActivity(intent);

                        }
                    });
                } else {
                    secretMore.setVisibility(View.GONE);
                }
                //隐私相册个数
                if (info.getUnOpenNum() > 0) {
                    photoNumSec.setVisibility(View.VISIBLE);
                    photoNumSec.setText("(共" + info.getUnOpenNum() + "张)");
                } else {
                    photoNumSec.setVisibility(View.INVISIBLE);
                }
                //隐私相册
                if ((info.getUnOpenNum() > 1)) {
                    secretPhoto.setVisibility(View.VISIBLE);
                    secretPhotoSec.setVisibility(View.VISIBLE);
                    Glide.with(getActivity())
                            .load(info.getUnOpenPic().get(0).getUrl())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(secretPhoto);
                    Glide.with(getActivity())
                            .load(info.getUnOpenPic().get(1).getUrl())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(secretPhotoSec);
                    final  ArrayList<PicModel> arr=new ArrayList<>();
                    arr.add(info.getUnOpenPic().get(0));
                    arr.add(info.getUnOpenPic().get(1));
                    secretPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(getActivity(), ImageBrowserActivity.class);
                            intent.putExtra("low_photos",arr);
                            intent.putExtra("position",0);
                            intent.putExtra("comeFromMyselt",true);
                            startActivity(intent);
                        }
                    });
                    secretPhotoSec.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(getActivity(), ImageBrowserActivity.class);
                            intent.putExtra("low_photos",arr);
                            intent.putExtra("position",1);
                            intent.putExtra("comeFromMyselt",true);
                            startActivity(intent);
                        }
                    });
                } else if (info.getUnOpenNum() > 0) {
                    secretPhoto.setVisibility(View.VISIBLE);
                    secretPhotoSec.setVisibility(View.INVISIBLE);
                    Glide.with(getActivity())
                            .load(info.getUnOpenPic().get(0).getUrl())
                            .into(secretPhoto);
                    final   ArrayList<PicModel> arr=new ArrayList<>();
                    arr.add(info.getUnOpenPic().get(0));
                    secretPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(getActivity(), ImageBrowserActivity.class);
                            intent.putExtra("low_photos",arr);
                            intent.putExtra("position",0);
                            intent.putExtra("comeFromMyselt",true);
                            startActivity(intent);
                        }
                    });
                } else if ((info.getUnOpenPic() == null || info.getUnOpenPic().size() == 0) && info.getUnOpenNum() == 0) {
                    secretPhoto.setVisibility(View.INVISIBLE);
                    secretPhotoSec.setVisibility(View.INVISIBLE);
                }


                // Going by the labels set for each, "0" is not verified, "1" under review, "2"
                // rejected and "3" verified. Any other value leaves the labels and listeners from
                // the previous load, and getVideoState must not be null.
                if(info.getVideoState().equals("0")){
                    tipRenZheng.setText("未认证");
                    authVideoBtn.setText("点击认证");
                    // Not verified: the row opens a two-choice dialog, local video or recording.
                    renZhenBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                            String[] items = {"本地视频", "视频拍摄"};

                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {

                                        case 0:

                                            // The local pick is started from the host activity
                                            // with request code 10, so its result is delivered to
                                            // the activity's onActivityResult, not to this
                                            // fragment's.
                                            Intent pickVideoIntent = new Intent(Intent.ACTION_GET_CONTENT);
                                            pickVideoIntent.setType("video/*");
                                            if (pickVideoIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                                getActivity().startActivityForResult(pickVideoIntent, 10);
                                            } else {
                                                ToastUtil.show(getActivity(), "找不到可以打开视频的应用", Toast.LENGTH_SHORT);
                                            }

                                            break;
                                        case 1:

                                            // Recording opens the recorder page, whose result also
                                            // returns to the host activity, under
                                            // ConfigUtil.QUPAI_RECORD_REQUEST.
                                            startRecordActivity();

                                            break;
                                    }

                                    // Dismissed after either choice; which indexes items, 0 for
                                    // local video and 1 for recording.
                                    dialog.dismiss();
                                }
                            });

                            final AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    });

                }else if(info.getVideoState().equals("1")){
                    tipRenZheng.setText("形象视频");
                    authVideoBtn.setText("正在审核");
                    // Under review: the row only opens VideoSaveActivity with the current video
                    // and thumbnail URLs; no re-upload path is bound here.
                    renZhenBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), VideoSaveActivity.class);
                            intent.putExtra("videoUrl", info.getVideoUrl());
                            intent.putExtra("videoThumUrl", info.getVideoThumbUrl());
                            startActivity(intent);
                        }
                    });

                }else if(info.getVideoState().equals("2")){
                    // Rejected: the row still opens the existing video, while the button labelled
                    // "重新上传" gets its own listener with the same two-choice dialog so the user can
                    // submit again.
                    tipRenZheng.setText("被驳回");
                    authVideoBtn.setText("重新上传");
                    renZhenBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), VideoSaveActivity.class);
                            intent.putExtra("videoUrl", info.getVideoUrl());
                            intent.putExtra("videoThumUrl", info.getVideoThumbUrl());
                            startActivity(intent);
                        }
                    });

                    authVideoBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                            String[] items = {"本地视频", "视频拍摄"};

                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {

                                        case 0:

                                            Intent pickVideoIntent = new Intent(Intent.ACTION_GET_CONTENT);
                                            pickVideoIntent.setType("video/*");
                                            if (pickVideoIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                                getActivity().startActivityForResult(pickVideoIntent, 10);
                                            } else {
                                                ToastUtil.show(getActivity(), "找不到可以打开视频的应用", Toast.LENGTH_SHORT);
                                            }

                                            break;
                                        case 1:

                                            startRecordActivity();

                                            break;
                                    }

                                    dialog.dismiss();
                                }
                            });

                            final AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    });
                }else if(info.getVideoState().equals("3")){
                    // Verified: the row opens the saved video.
                    tipRenZheng.setText("形象视频");
                    authVideoBtn.setText("已认证");

                    renZhenBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), VideoSaveActivity.class);
                            intent.putExtra("videoUrl", info.getVideoUrl());
                            intent.putExtra("videoThumUrl", info.getVideoThumbUrl());
                            startActivity(intent);
                        }
                    });
                }

            }

            // Load failures are ignored, so the screen keeps the last shown profile.
            @Override
            public void getCodeFailed(String errorMessage) {

            }
        });
    }

    /**
     * Inflates the layout, looks up every view the callbacks use, registers for EventBus events,
     * may show the completion prompt, and binds the listeners that do not depend on profile data.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_personal, container, false);
        // The header is a ThreeDLayout that reacts to touch on both axes.
        ThreeDLayout layout = (ThreeDLayout) rootView.findViewById(R.id.td_header);
        layout.setTouchable(true);
        layout.setTouchMode(ThreeDLayout.MODE_BOTH_X_Y);
        layout.setBackgroundColor(getResources().getColor(R.color.white));
        progressWheel = (ProgressWheel) rootView.findViewById(R.id.progress_wheel);

        noAgree = (TextView) rootView.findViewById(R.id.no_agree);

        // Paired with unregister in onDestroy; while registered, posted PersonPageFresh events
        // reach onEventMainThread.
        EventBus.getDefault().register(this);
        //编辑按钮
        editLayout = (RelativeLayout) rootView.findViewById(R.id.edit_btn);
        //我的旅行
        myTravel = (RelativeLayout) rootView.findViewById(R.id.my_travel);
        //发布文案
        publicTip = (TextView) rootView.findViewById(R.id.public_tip);
        // VIP介绍
        vipIntro = (RelativeLayout) rootView.findViewById(R.id.vip_intro);
        gongGongImage = (ImageView) rootView.findViewById(R.id.gonghong_photo);
        gongGongMore = (ImageView) rootView.findViewById(R.id.more_photo_text);
        tipRenZheng = (TextView) rootView.findViewById(R.id.tip_renzheng);
        secretMore = (ImageView) rootView.findViewById(R.id.secret_more_photo_text);
        gongGongImageSec = (ImageView) rootView.findViewById(R.id.gonghong_photo_sec);
        secretPhoto = (ImageView) rootView.findViewById(R.id.secret_photo);
        secretPhotoSec = (ImageView) rootView.findViewById(R.id.secret_photo_sec);
        photoNum = (TextView) rootView.findViewById(R.id.photo_num_text);
        photoNumSec = (TextView) rootView.findViewById(R.id.secret_photo_num_text);
        headImg = (RoundedImageView) rootView.findViewById(R.id.riv_avatar);
        name = (TextView) rootView.findViewById(R.id.person_name);
        goldText= (TextView) rootView.findViewById(R.id.money_text);
        age = (TextView) rootView.findViewById(R.id.person_age);
        personUid = (TextView) rootView.findViewById(R.id.person_uid);
        personSignatrue = (TextView) rootView.findViewById(R.id.person_signatrue);
        settings = (TextView) rootView.findViewById(R.id.setting_btn);
        authVideoBtn= (TextView) rootView.findViewById(R.id.video_auth_btn);
        rechargeBtn = (RelativeLayout) rootView.findViewById(R.id.recharge_btn);// 余额充值
        renZhenBtn = (RelativeLayout) rootView.findViewById(R.id.renzhen_btn);//视频认证
        // Both add buttons are disabled while an upload batch runs and re-enabled by its success
        // and failure paths.
        gongGongadd = (ImageView) rootView.findViewById(R.id.gonghong_add_photo);
        secretAdd = (ImageView) rootView.findViewById(R.id.secret_add_photo);


        // The prompt shows only when the stored "ignore" is true (default false). Confirming opens
        // ModifyDataActivity with personalInfo as it is at click time, null unless a profile load
        // has finished, and writes "ignore" as true.
        if(sps.getData("ignore",false)) {
            CustonTipDialog dialog = new CustonTipDialog(getActivity(), "完善个人资料有助于您更方便地与优质姑娘建立连接，马上去完善吧", new CustonTipDialog.SureCallBack() {
                @Override
                public void confirm() {

                    Intent intent=new Intent(getActivity(),ModifyDataActivity.class);
                    intent.putExtra("personalInfo",personalInfo);
                    startActivity(intent);
                    sps.startEdit().putData("ignore",true).commit();
                }
            });
            dialog.dialogShow();
        }

        // Opens the VIP introduction screen.
        vipIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity( new Intent(getActivity(),VipActivity.class));
            }
        });

        // Public add: sets picTag to false, opens the picker for up to nine images with this
        // fragment as host and listener, and sets pickImageFlag so onImagePicked uploads the
        // result.
        gongGongadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picTag = false;
                ImagePicker.getInstance()
                        .pickMutiple(9)
                        .start(TabPersonalFragment.this, TabPersonalFragment.this);
                pickImageFlag = ACTION_SELECT_PIC_CODE;
            }
        });

        secretAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Private add: same as the public button but with picTag true, so the upload is
                // registered with "0".
                picTag = true;
                ImagePicker.getInstance()
                        .pickMutiple(9)
                        .start(TabPersonalFragment.this, TabPersonalFragment.this);
                pickImageFlag = ACTION_SELECT_PIC_CODE;
            }
        });

        // Edit opens ModifyDataActivity with the last loaded profile, null before the first
        // successful load.
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),ModifyDataActivity.class);
                intent.putExtra("personalInfo",personalInfo);
                startActivity(intent);
            }
        });
        return rootView;
    }

    /**
     * Reloads the profile on every resume, so returning from the edit, settings or other screens
     * shows fresh data.
     */
    @Override
    public void onResume() {
        super.onResume();
        //获取用户的信息
        LogUtil.v("Account.getId()"+ Account.getId());
        getUserInfoRequest.setMapPramas(Account.getId(),null,null).fire();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the EventBus subscription made in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /************************
     * 视频录制
     *******************/
    private void startRecordActivity() {
        // Export settings for the recorded clip: main profile, with bitrate, preset, CRF, level,
        // tune and muxer flags all taken from ConfigUtil.
        final MovieExportOptions movie_options = new MovieExportOptions.Builder()
                .setVideoProfile("main")

                .setVideoBitrate(ConfigUtil.DEFAULT_BITRATE)
                .setVideoPreset(ConfigUtil.DEFAULT_VIDEO_Preset)
                .setVideoRateCRF(ConfigUtil.DEFAULT_VIDEO_RATE_CRF)
                .setOutputVideoLevel(ConfigUtil.DEFAULT_VIDEO_LEVEL)
                .setOutputVideoTune(ConfigUtil.DEFAULT_VIDEO_TUNE)
                .configureMuxer(ConfigUtil.DEFAULT_VIDEO_MOV_FLAGS_KEY, ConfigUtil.DEFAULT_VIDEO_MOV_FLAGS_VALUE)
                .build();

        // Session: duration bounds from ConfigUtil, beauty level 50, front camera, 480x480 video
        // and capture height from a dimension resource, with beauty view and flash off and the
        // timeline indicator on.
        final VideoSessionCreateInfo create_info = new VideoSessionCreateInfo.Builder()
                .setOutputDurationLimit(ConfigUtil.DEFAULT_DURATION_MAX_LIMIT)
                .setOutputDurationMin(ConfigUtil.DEFAULT_DURATION_LIMIT_MIN)
                .setMovieExportOptions(movie_options)
                .setBeautyProgress(50)

                .setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT)
                .setVideoSize(480, 480)
                .setCaptureHeight(getResources().getDimension(R.dimen.qupai_recorder_capture_height_size))

                .setBeautySkinViewOn(false)
                .setFlashLightOn(false)
                .setTimelineTimeIndicator(true)
                .build();

        _CreateInfo.setSessionCreateInfo(create_info);

        _CreateInfo.setNextIntent(null);
        // Thumbnail target size 360 wide by 640 high.
        _CreateInfo.setOutputThumbnailSize(360, 640);
        // A new output path on each call; a path P puts the thumbnail at P + ".png", and that
        // thumbnail path is also saved under "videopic".
        videoPath = FileUtils.newOutgoingFilePath(getActivity());

        LogUtil.v("输出视频路径"+videoPath);
        _CreateInfo.setOutputVideoPath(videoPath);
        _CreateInfo.setOutputThumbnailPath(videoPath + ".png");
        sps.startEdit().putData("videopic", videoPath + ".png").commit();


        QupaiServiceImpl qupaiService = new QupaiServiceImpl
                .Builder()
                .setEditorCreateInfo(_CreateInfo)
                .build();
        // Opens the recording page from the host activity with ConfigUtil.QUPAI_RECORD_REQUEST as
        // request code.
        qupaiService.showRecordPage(getActivity(), ConfigUtil.QUPAI_RECORD_REQUEST);

    }



    /**
     * EventBus calls this on the main thread for each posted PersonPageFresh while registered, by
     * its onEventMainThread naming rule; it reloads the profile the same way onResume does.
     */
    public void onEventMainThread(PersonPageFresh personPageFresh) {
        LogUtil.v("PersonPageFreshPersonPageFresh");
        getUserInfoRequest.setMapPramas(Account.getId(),null,null).fire();
    }

    /**
     * Handles the picker's result paths. A null or empty list does nothing; otherwise each path is
     * rotated if needed, compressed and added to one multipart form, which is posted once every
     * file has compressed.
     */
    @Override
    public void onImagePicked(ArrayList<String> imagePathList, ImagePicker.ImagePickerExtra ipExtra) {
        if (null == imagePathList || imagePathList.isEmpty()) {
            return;
        }
        switch (pickImageFlag) {
            case ACTION_SELECT_PIC_CODE:
                // The spinner and the disabled add buttons stop a second batch from starting; the
                // compress error, HTTP failure, handler and register callbacks each undo both.
                progressWheel.spin();
                gongGongadd.setClickable(false);
                secretAdd.setClickable(false);
                // One Options instance with default settings is reused for every decode in the
                // loop.
                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                // Shared by all compression callbacks of this batch; a part is appended as each
                // compression succeeds.
                final MultipartBuilder builder = new MultipartBuilder()
                        .type(MultipartBuilder.FORM);
                for (int i = 0; i < imagePathList.size(); i++) {
                    File file = new File(imagePathList.get(i));
                    // When Util.readPictureDegree reports an angle above zero, the image is
                    // decoded, rotated by that angle and saved to a new file that is compressed in
                    // place of the original; zero uses the file as it is.
                    int degree = Util.readPictureDegree(file.getAbsolutePath());
                    if (degree > 0) {
                        Bitmap cameraBitmap = BitmapFactory.decodeFile(imagePathList.get(i), bitmapOptions);
                        Bitmap bitmap =Util.rotaingImageView(degree, cameraBitmap);
                        file = new File(ImageUtil.savePic(bitmap));
                    }

                    // Compresses with FIRST_GEAR; each file gets its own listener, but all of them
                    // share builder, files and imagePathList.
                    Luban.get(getActivity())
                            .load(file)
                            .putGear(Luban.FIRST_GEAR)
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                    // 压缩开始前调用，
                                }

                                @Override
                                public void onSuccess(File file) {
                                    // The placeholder only counts finished compressions; e.g.
                                    // picking 3 images sends the request in the third onSuccess,
                                    // when the size reaches 3.
                                    files.add(new Object());
                                    // Each part uses form field "filename" with the compressed
                                    // file's name and a body with no media type.
                                    builder.addFormDataPart("filename", file.getName(),
                                            RequestBody.create(null, file));
                                    if (files.size() == imagePathList.size()) {
                                        // Posted through the shared NetWorkAgent client; enqueue
                                        // returns at once and its callbacks run on an OkHttp
                                        // worker thread.
                                        RequestBody requestBody = builder.build();
                                        Request request = new Request.Builder()
                                                .url("https://img2.upload-host.example/upload/picture")
                                                .post(requestBody)
                                                .build();
                                        NetWorkAgent.getInstance().newCall(request)
                                                .enqueue(new Callback() {
                                                    @Override
                                                    public void onFailure(Request request, IOException e) {
                                                        // Posted to handler because this callback runs off
                                                        // the handler's thread and the views must be touched
                                                        // there.
                                                        handler.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                gongGongadd.setClickable(true);
                                                                secretAdd.setClickable(true);
                                                                ToastUtil.show(getActivity(), "上传失败,请稍后再试", Toast.LENGTH_SHORT);
                                                                progressWheel.stopSpinning();
                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public void onResponse(Response response) throws IOException {
                                                        // A non-successful status closes the body, clears
                                                        // model and sends code 2, which handler reports as
                                                        // failure because model is null.
                                                        if (!response.isSuccessful()) {
                                                            response.body().close();
                                                            model = null;
                                                            handler.sendEmptyMessage(2);
                                                            return;
                                                        }
                                                        // The body is read as a string and parsed with Gson;
                                                        // a JsonParseException leaves model null, so handler
                                                        // treats the upload as failed even though a code is
                                                        // sent.
                                                        String responseString = response.body().string();
                                                        Gson mGson = new Gson();
                                                        try {
                                                            model = mGson.fromJson(responseString, UploadResponseModel.class);
                                                        } catch (JsonParseException e) {
                                                            model = null;
                                                        }
                                                        Message message = new Message();
                                                        // picTag picks the code: 3 for a private-album
                                                        // batch, 2 for public. It is read when the response
                                                        // arrives, so it reflects the last add button
                                                        // pressed.
                                                        if(picTag){
                                                            message.what = 3;
                                                        }else{
                                                            message.what = 2;
                                                        }
                                                        handler.sendMessage(message);
                                                    }
                                                });

                                        // Reset right after enqueueing so the next batch counts
                                        // from zero.
                                        files.clear();
                                    }
                                }

                                // A compression error ends the batch: the spinner stops, the
                                // buttons re-enable, the counter resets and the error toast shows.
                                @Override
                                public void onError(Throwable e) {
                                    progressWheel.stopSpinning();
                                    gongGongadd.setClickable(true);
                                    secretAdd.setClickable(true);
                                    files.clear();
                                    ToastUtil.show(getActivity(), "上传失败,请稍后再试", Toast.LENGTH_SHORT);
                                }
                            }).launch();
                }
                break;

            // Any other flag value, including the initial 0, leaves the picked paths unused.
            default:
                break;
        }
    }




    /**
     * Only forwards to Fragment; the video pick and the recording are both started from the host
     * activity, so their results arrive there.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
