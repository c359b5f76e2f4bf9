/*
 * Shows the signed-in user's own profile page: counters, gifts, two photo albums, balance, a
 * phone-visibility switch and the video-verification state. onCreate builds three request objects,
 * and their callbacks drive the UI; onCreateView binds the views and the fixed click handlers.
 * onResume, a PersonPageFresh event and each finished photo upload all fire getUserInfoRequest,
 * and its success callback repaints the page from a PersonalInfo. A photo upload runs from the
 * picker through optional rotation and Luban compression, then one multipart OkHttp POST, then the
 * UI-thread handler, then uploadPicRequest, which re-enables the add buttons and triggers the
 * refresh. The views must be bound in onCreateView before any request callback runs, because the
 * callbacks write to them directly.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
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
import com.solvetra.travelbaby.custom.SwitchView;
import com.solvetra.travelbaby.custom.ThreeDLayout;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.ImagePicker;
import com.solvetra.travelbaby.model.PersonalInfo;
import com.solvetra.travelbaby.model.PicModel;
import com.solvetra.travelbaby.model.UploadResponseModel;
import com.solvetra.travelbaby.model.eventbus.PersonPageFresh;
import com.solvetra.travelbaby.network.GetUserInfoRequest;
import com.solvetra.travelbaby.network.NetWorkAgent;
import com.solvetra.travelbaby.network.UpdateUserInfoRequest;
import com.solvetra.travelbaby.network.UploadPicRequest;
import com.solvetra.travelbaby.utils.ConfigUtil;
import com.solvetra.travelbaby.utils.FileUtils;
import com.solvetra.travelbaby.utils.ImageUtil;
import com.solvetra.travelbaby.utils.LogUtil;
import com.solvetra.travelbaby.utils.SharedPreferencesStorage;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;
import com.solvetra.travelbaby.utils.Util;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Registers itself as the image-pick listener when either add button starts the picker, so the
 * chosen paths come back through onImagePicked.
 */
public class TabGirlPersonalFragment extends Fragment implements ImagePicker.OnImagePickListener{
    /**
     * Inflated once per onCreateView; every view field below is looked up from it there.
     */
    private View rootView;


    private TextView hiNum;
    private TextView huaNum;
    private TextView xieNum;
    private TextView carNum;
    private RelativeLayout huaLayout;
    private RelativeLayout xieLayout;
    private RelativeLayout cheLayout;
    private RelativeLayout rechargeBtn;
    private RelativeLayout giftLayout;
    private TextView acountText;
    private TextView noAgree;
    private TextView authVideoBtn;
    private ImageView secretPhotoSec;
    /**
     * Output path of the most recent recording, set by startRecordActivity; its thumbnail is
     * stored next to it with ".png" appended.
     */
    private String videoPath;
    private ImageView secretPhoto;
    private ImageView secretAdd;
    private ImageView gongGongImageSec;
    private ImageView gongGongImage;
    private ImageView gongGongMore;
    private ImageView gongGongadd;
    private RelativeLayout vipIntro;
    private TextView personUid;
    private ImageView secretMore;
    public static final int EDIT_MONEY_REQUEST = 4;
    private LinearLayout myHi;
    private LinearLayout myDinaymic;
    private LinearLayout traveLayout;
    private TextView travelNum;
    private TextView goldText;
    private TextView age;
    private TextView personSignatrue;
    private TextView settings;
    private TextView name;
    private RoundedImageView headImg;
    //Video 录制初始化参数
    private final EditorCreateInfo _CreateInfo = new EditorCreateInfo();
    private TextView photoNum;
    private TextView photoNumSec;
    private TextView dynamicNum;
    private SwitchView lookPhoneSwitchView;
    private RelativeLayout editLayout;
    /**
     * Sends the phone-visibility flag from the switch listener; success does nothing and failure
     * shows the server's error message.
     */
    private UpdateUserInfoRequest updateUserInfoRequest;
    private RelativeLayout renZhenBtn;
    private TextView tipRenZheng;
    private TextView modifyAcountBtn;
    private ProgressWheel progressWheel;
    /**
     * Registers the comma-joined stored picture names after the raw upload; its callbacks are the
     * last step of every successful upload chain.
     */
    private UploadPicRequest uploadPicRequest;
    /**
     * Starts at 0 and becomes ACTION_SELECT_PIC_CODE after either add button opens the picker;
     * onImagePicked uploads only when it holds that value, so a pick result arriving before any
     * add-button tap is ignored. Nothing in this class resets it.
     */
    private int pickImageFlag = 0;
    /**
     * The only value of pickImageFlag that onImagePicked acts on.
     */
    private final static int ACTION_SELECT_PIC_CODE = 8;
    private GetUserInfoRequest getUserInfoRequest;
    /**
     * Caches the head picture under "headpic" and the video thumbnail under "videopic".
     */
    private SharedPreferencesStorage sps;
    /**
     * Last profile received from the server, handed to ModifyDataActivity by the edit button; it
     * stays null until the first refresh succeeds.
     */
    private PersonalInfo personalInfo=null;
    /**
     * False for a gongGong album upload and true for a secret album upload; onResponse turns it
     * into message 2 or 3 for the handler.
     */
    private Boolean picTag=false;
    /**
     * Used only as a counter of finished compressions for the current pick: one placeholder is
     * added per compressed file, and its size is compared with the number of picked paths to
     * decide when every part is in the multipart body.
     */
    private ArrayList<Object> files = new ArrayList<>();
    /**
     * Parsed upload response, written on the OkHttp callback thread and read by the handler; it is
     * set to null on an HTTP error or bad JSON so the handler takes its failure branch.
     */
    private UploadResponseModel model;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so PersonPageFresh events reach
        // onEventMainThread for the fragment's whole life, not just while its view exists.
        EventBus.getDefault().register(this);
        sps =new SharedPreferencesStorage();
        // Success needs no UI work because the switch has already been toggled locally before the
        // request fires.
        updateUserInfoRequest = new UpdateUserInfoRequest(new UpdateUserInfoRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {
            }

            @Override
            public void getCodeFailed(String errorMessage) {
                ToastUtil.show(getActivity(), errorMessage, Toast.LENGTH_SHORT);
            }
        });
        // Both outcomes re-enable the two add buttons and stop the spinner that onImagePicked
        // started, ending the upload chain.
        uploadPicRequest = new UploadPicRequest(new  UploadPicRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {
                gongGongadd.setClickable(true);
                secretAdd.setClickable(true);
                progressWheel.stopSpinning();
                // Reads the getUserInfoRequest field when the callback runs, so creating that
                // request after this one is fine; the refresh makes new photos and counts appear.
                getUserInfoRequest.setMapPramas(Account.getId(),null,null).fire();
            }

            @Override
            public void getCodeFailed(String errorMessage) {
                gongGongadd.setClickable(true);
                secretAdd.setClickable(true);
                progressWheel.stopSpinning();
                ToastUtil.show(getActivity(), "上传失败,请稍后再试", Toast.LENGTH_SHORT);
            }
        });
        // Its failure callback is empty, so a failed refresh leaves the page showing the previous
        // data.
        getUserInfoRequest = new GetUserInfoRequest(new  GetUserInfoRequest.ViewHandler() {
            @Override
            public void getCodeSuccess(final PersonalInfo info) {
                // Kept for the edit button, while the click listeners below capture this
                // particular info object.
                personalInfo=info;
                // An empty gift list hides the gift section. Otherwise it shows the section and
                // one badge per gift type: type 1 and type 2 have their own badges, and every
                // other type shares the third.
                if(personalInfo.getGiftArr().size()==0){
                    giftLayout.setVisibility(View.GONE);

                }else {
                    giftLayout.setVisibility(View.VISIBLE);
                    huaLayout.setVisibility(View.GONE);
                    xieLayout.setVisibility(View.GONE);
                    cheLayout.setVisibility(View.GONE);
                    // Each entry sets its badge's count as "x" plus the count, e.g. type 2 with
                    // count 3 shows "x3"; if two entries share a badge, the later one's count
                    // wins.
                    for (int i=0;i<personalInfo.getGiftArr().size();i++){
                        if(personalInfo.getGiftArr().get(i).getType()==1){
                            huaLayout.setVisibility(View.VISIBLE);
                            huaNum.setText("x"+personalInfo.getGiftArr().get(i).getCount());
                        }else if(personalInfo.getGiftArr().get(i).getType()==2){
                            xieLayout.setVisibility(View.VISIBLE);
                            xieNum.setText("x"+personalInfo.getGiftArr().get(i).getCount());
                        }else {
                            cheLayout.setVisibility(View.VISIBLE);
                            carNum.setText("x"+personalInfo.getGiftArr().get(i).getCount());
                        }
                    }
                    // Attached only when the list is non-empty; the section is hidden otherwise.
                    giftLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(),MyGiftsListActivity.class));
                        }
                    });
                }
                // A head status of "-1" shows the noAgree notice; any other status hides it.
                if(info.getHeadStatus().equals("-1")){
                    noAgree.setVisibility(View.VISIBLE);
                }else noAgree.setVisibility(View.GONE);
                // When TextUtil.notNull accepts the head URL, it is loaded into the avatar and
                // also copied into Account and the "headpic" preference for use elsewhere.
                if(TextUtil.notNull(info.getHeadUrl())){
                Glide.with(getActivity())
                        .load(info.getHeadUrl())
                        .into(headImg);
                Account.setHeadpic(info.getHeadUrl());
                sps.startEdit()
                        .putData("headpic",info.getHeadUrl())
                        .commit();
                }
                // Overwrites the "videopic" value that startRecordActivity writes with a local
                // thumbnail path, so after a refresh the server's thumbnail URL is stored.
                if(TextUtil.notNull(info.getVideoPicUrl())){
                    sps.startEdit()
                            .putData("videopic",info.getVideoPicUrl())
                            .commit();
                }
                name.setText(info.getNickName());
                age.setText(info.getAgeText()+"岁");
                // Replaced on every refresh so that SettingsActivity gets the current notification
                // and hiding flags as extras.
                settings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getActivity(), SettingsActivity.class);
                        LogUtil.v("传递:"+info.getIsContactsHiding());
                        intent.putExtra("IsContactsHiding",info.getIsContactsHiding());
                        intent.putExtra("IsNotice",info.getIsNotice());
                        intent.putExtra("IsPhoneNotice",info.getIsPhoneNotice());
                        intent.putExtra("lookPhone",info.getIsOpenPhone());
                        startActivity(intent);
                    }
                });

                // Changes the switch only when its state differs from the server's phone-open
                // flag.
                if (info.getIsOpenPhone()) {
                    if (lookPhoneSwitchView.isOpened() != true) {
                        lookPhoneSwitchView.setOpened(true);
                    }
                } else {
                    if (lookPhoneSwitchView.isOpened()) {
                        lookPhoneSwitchView.setOpened(false);
                    }
                }

                personUid.setText("UID:"+info.getUid()+"");
                personSignatrue.setText(info.getAboutMe());
                goldText.setText(info.getAcountMoney() + "￥");
                // The diamond text must be a decimal integer for Integer.parseInt, and the parsed
                // number is stored in Account.
                if(TextUtil.notNull(info.getDiamond())) {
                    Account.setDiamondNum(Integer.parseInt(info.getDiamond()));
                }
                acountText.setText(info.getWithdrawalAccount());

                // The travel, dynamic and hi entries follow one pattern: open the list screen when
                // the captured count is above zero, otherwise show a toast. The count comes from
                // this refresh's info, not from a later one.
                traveLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (info.getTravelNum() > 0) {
                            Intent intent = new Intent(getActivity(), GirlTravelListActivity.class);
                            intent.putExtra("uid", info.getUid());
                            startActivity(intent);
                        } else
                            ToastUtil.show(getActivity(), "您还未发布旅行约会哦", Toast.LENGTH_SHORT);
                    }
                });
                // Wrapped in string concatenation because setText with a bare int would be treated
                // as a resource id.
                travelNum.setText("" + info.getTravelNum() + "");

                myDinaymic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (info.getDailyNum() > 0) {
                            Intent intent = new Intent(getActivity(), DynamicListActivity.class);
                            startActivity(intent);
                        } else
                            ToastUtil.show(getActivity(), "您还未发布动态哦", Toast.LENGTH_SHORT);
                    }
                });
                dynamicNum.setText("" + info.getDailyNum() + "");

                // Opens HiListManActivity only when the hi count is positive.
                myHi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (info.getHiNum() > 0) {
                            Intent intent = new Intent(getActivity(), HiListManActivity.class);
                            startActivity(intent);
                        }else ToastUtil.show(getActivity(),"您还没有跟任何人打过招呼~",Toast.LENGTH_SHORT);
                    }
                });
                hiNum.setText(info.getHiNum() + "");
                // Withdrawal opens GetMoneyActivity with the account text only when the video
                // verification flag is set; otherwise a tip dialog whose confirm callback does
                // nothing is shown.
                rechargeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(info.getIsVideoAuthentication()){
                            Intent intent=new Intent(getActivity(),GetMoneyActivity.class);
                            intent.putExtra("withdrawalAccount",info.getWithdrawalAccount());
                            startActivity(intent);
                        }else {
                            CustonTipDialog dialog = new CustonTipDialog(getActivity(), "形象视频审核通过后方可提现！", new CustonTipDialog.SureCallBack() {
                                @Override
                                public void confirm() {

                                }
                            });
                            dialog.dialogShow();
                        }
                    }
                });
                //设置公共相册
                if(info.getOpenNum()>0){
                    photoNum.setVisibility(View.VISIBLE);
                    photoNum.setText("(共"+info.getOpenNum()+"张)");
                }else photoNum.setVisibility(View.INVISIBLE);
                // The more button appears only above two photos, since two previews are shown
                // inline.
                if(info.getOpenNum()>2){
                    gongGongMore.setVisibility(View.VISIBLE);
                    gongGongMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(getActivity(),MorePicActivity.class);
                            intent.putExtra("title","个人相册");
                            startActivity(intent);
                        }
                    });
                }else gongGongMore.setVisibility(View.GONE);
                // Relies on getOpenPic holding at least as many entries as the counts tested here,
                // e.g. openNum 2 means get(0) and get(1) both exist. If the count is positive but
                // the list is null, none of the three branches runs and the previews keep their
                // earlier state.
                if((info.getOpenNum()>1)&&(info.getOpenPic()!=null)){
                    gongGongImage.setVisibility(View.VISIBLE);
                    gongGongImageSec.setVisibility(View.VISIBLE);
                    Glide.with(getActivity())
                            .load(info.getOpenPic().get(0).getUrl())
                            .into(gongGongImage);
                    Glide.with(getActivity())
                            .load(info.getOpenPic().get(1).getUrl())
                            .into(gongGongImageSec);
                    // Copies just the two previewed entries, so the browser opened from either
                    // preview can page only between those two.
                    final ArrayList<PicModel> arr = new ArrayList<>();
                    arr.add(info.getOpenPic().get(0));
                    arr.add(info.getOpenPic().get(1));
                    gongGongImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ImageBrowserActivity.class);
                            intent.putExtra("low_photos", arr);
                            intent.putExtra("position", 0);
                            intent.putExtra("comeFromMyselt", true);
                            startActivity(intent);
                        }
                    });
                    gongGongImageSec.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ImageBrowserActivity.class);
                            intent.putExtra("low_photos", arr);
                            intent.putExtra("position", 1);
                            intent.putExtra("comeFromMyselt", true);
                            startActivity(intent);
                        }
                    });
                }else if((info.getOpenNum()>0)&&(info.getOpenPic()!=null)){
                    // With a single photo the second preview is made INVISIBLE rather than GONE,
                    // so the first keeps its layout position.
                    gongGongImage.setVisibility(View.VISIBLE);
                    gongGongImageSec.setVisibility(View.INVISIBLE);
                    Glide.with(getActivity())
                            .load(info.getOpenPic().get(0).getUrl())
                            .into(gongGongImage);
                    final ArrayList<PicModel> arr = new ArrayList<>();
                    arr.add(info.getOpenPic().get(0));
                    gongGongImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ImageBrowserActivity.class);
                            intent.putExtra("low_photos", arr);
                            intent.putExtra("position", 0);
                            intent.putExtra("comeFromMyselt", true);
                            startActivity(intent);
                        }
                    });
                }else if((info.getOpenPic()==null||info.getOpenPic().size()==0)&&(info.getOpenNum()==0)){
                    // Only a zero count together with a null or empty list clears both previews.
                    gongGongImage.setVisibility(View.INVISIBLE);
                    gongGongImageSec.setVisibility(View.INVISIBLE);
                }
                //设置私密相册
                if(info.getUnOpenNum()>2){
                    // Opens MorePicActivity with the other album title when there are more than
                    // two secret photos.
                    secretMore.setVisibility(View.VISIBLE);
                    secretMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(getActivity(),MorePicActivity.class);
                            intent.putExtra("title","隐私相册");
                            startActivity(intent);
                        }
                    });
                }else secretMore.setVisibility(View.GONE);
                if(info.getUnOpenNum()>0){
                    photoNumSec.setVisibility(View.VISIBLE);
                    photoNumSec.setText("(共"+info.getUnOpenNum()+"张)");
                }else photoNumSec.setVisibility(View.INVISIBLE);
                // Same layout rules as the gongGong album, but taps pass the whole getUnOpenPic
                // list to the browser, so it can page past the two previews.
                if((info.getUnOpenNum()>1)&&(info.getUnOpenPic()!=null)){
                    secretPhoto.setVisibility(View.VISIBLE);
                    secretPhotoSec.setVisibility(View.VISIBLE);
                    Glide.with(getActivity())
                            .load(info.getUnOpenPic().get(0).getUrl())
                            .into(secretPhoto);
                    Glide.with(getActivity())
                            .load(info.getUnOpenPic().get(1).getUrl())
                            .into(secretPhotoSec);

                    secretPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ImageBrowserActivity.class);
                            intent.putExtra("low_photos", info.getUnOpenPic());
                            intent.putExtra("position", 0);
                            intent.putExtra("comeFromMyselt", true);
                            startActivity(intent);
                        }
                    });
                    secretPhotoSec.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ImageBrowserActivity.class);
                            intent.putExtra("low_photos", info.getUnOpenPic());
                            intent.putExtra("position", 1);
                            intent.putExtra("comeFromMyselt", true);
                            startActivity(intent);
                        }
                    });
                }else if((info.getUnOpenNum()>0)&&(info.getUnOpenPic()!=null)){
                    secretPhoto.setVisibility(View.VISIBLE);
                    secretPhotoSec.setVisibility(View.INVISIBLE);
                    Glide.with(getActivity())
                            .load(info.getUnOpenPic().get(0).getUrl())
                            .into(secretPhoto);
                    secretPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ImageBrowserActivity.class);
                            intent.putExtra("low_photos", info.getUnOpenPic());
                            intent.putExtra("position", 0);
                            intent.putExtra("comeFromMyselt", true);
                            startActivity(intent);
                        }
                    });
                }else if((info.getUnOpenPic()==null||info.getUnOpenPic().size()==0)&&(info.getUnOpenNum()==0)){
                    secretPhoto.setVisibility(View.INVISIBLE);
                    secretPhotoSec.setVisibility(View.INVISIBLE);
                }
                //视频认证
                if   (info.getVideoState().equals("0")) {
                    //上传
                    LogUtil.v(" 上传厚2");
                    // State "0" (not yet verified): tapping the verify row offers two choices, a
                    // local video or a new recording.
                    tipRenZheng.setText("未认证，不能提现");
                    authVideoBtn.setText("点击认证");
                    renZhenBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //获取 用户认证视频录制
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            // Index 0 is the local video and index 1 the recording, matching the
                            // switch cases below.
                            final String[] items = {"本地视频", "视频拍摄"};
                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            //选择本地

                                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                            intent.setType("video/*");
                                            //判断是否有这样的处理途径
                                            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                                                // Started from the host activity with request code
                                                // 10, so the picked video is delivered to that
                                                // activity's onActivityResult and not to this
                                                // fragment's. The resolveActivity check above
                                                // prevents the exception thrown when no app handles
                                                // the intent.
                                                getActivity().startActivityForResult(intent,10);
                                            } else {
                                                ToastUtil.show(getActivity(), "找不到可以打开视频的应用", Toast.LENGTH_SHORT);
                                            }
                                            break;
                                        case 1:
                                            //视频拍摄
                                            startRecordActivity();
                                            // Opens the recorder, whose result also returns to the
                                            // host activity.
                                            break;
                                    }
                                    // Dismisses the choice dialog after either case.
                                    dialog.dismiss();

                                }
                            });
                            builder.create().show();
                        }
                    });
                }else if(info.getVideoState().equals("1")){
                    //审核中
                    LogUtil.v(" 上传厚3");
                    tipRenZheng.setText("形象视频");
                    // State "1" (under review): the row opens VideoSaveActivity with the uploaded
                    // video and thumbnail URLs.
                    authVideoBtn.setText("正在审核");
                    renZhenBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent in=new Intent(getActivity(),VideoSaveActivity.class);
                            in.putExtra("videoUrl",info.getVideoUrl());
                            in.putExtra("videoThumUrl",info.getVideoThumbUrl());
                            startActivity(in);
                        }
                    });
                }else if(info.getVideoState().equals("2")){
                    //已驳回
                    tipRenZheng.setText("被驳回");

                    // State "2" (rejected): the row still plays the current video, while the
                    // button text itself opens the same upload dialog as state "0".
                    authVideoBtn.setText("重新上传");
                    renZhenBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent in=new Intent(getActivity(),VideoSaveActivity.class);
                            in.putExtra("videoUrl",info.getVideoUrl());
                            in.putExtra("videoThumUrl",info.getVideoThumbUrl());
                            startActivity(in);
                        }
                    });
                    // Set on the button text view, so tapping the text starts a new upload, while
                    // tapping elsewhere in the row plays the rejected video.
                    authVideoBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //获取 用户认证视频录制
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            final String[] items = {"本地视频", "视频拍摄"};
                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            //选择本地

                                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                            intent.setType("video/*");
                                            //判断是否有这样的处理途径
                                            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                                                getActivity().startActivityForResult(intent,10);
                                            } else {
                                                ToastUtil.show(getActivity(), "找不到可以打开视频的应用", Toast.LENGTH_SHORT);
                                            }
                                            break;
                                        case 1:
                                            //视频拍摄
                                            startRecordActivity();
                                            break;
                                    }
                                    dialog.dismiss();

                                }
                            });
                            builder.create().show();
                        }
                    });
                }else if(info.getVideoState().equals("3")){
                    //已通过
                    tipRenZheng.setText("形象视频");
                    // State "3" (approved): the row only plays the video. Any state string other
                    // than "0" to "3" leaves the labels and listeners unchanged.
                    authVideoBtn.setText("已认证");
                    renZhenBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent in=new Intent(getActivity(),VideoSaveActivity.class);
                            in.putExtra("videoUrl",info.getVideoUrl());
                            in.putExtra("videoThumUrl",info.getVideoThumbUrl());
                            startActivity(in);
                        }
                    });
                }
            }
            // Left empty, so a failed refresh keeps the previous data on screen.
            @Override
            public void getCodeFailed(String errorMessage){

            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Not attached to the container here; the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_girl_personal, container, false);

        // Lets the header respond to touch along both axes.
        ThreeDLayout threeDLayout = (ThreeDLayout) rootView.findViewById(R.id.td_header);
        threeDLayout.setTouchable(true);
        threeDLayout.setTouchMode(ThreeDLayout.MODE_BOTH_X_Y);
        huaNum=(TextView)rootView.findViewById(R.id.hua_num);
        xieNum=(TextView)rootView.findViewById(R.id.xie_num) ;
        carNum=(TextView)rootView.findViewById(R.id.che_num) ;
        huaLayout=(RelativeLayout)rootView.findViewById(R.id.hua_layout);
        xieLayout=(RelativeLayout)rootView.findViewById(R.id.xie_layout);
        cheLayout=(RelativeLayout)rootView.findViewById(R.id.che_layout);
        progressWheel=(ProgressWheel)rootView.findViewById(R.id.progress_wheel);
        giftLayout=(RelativeLayout)rootView.findViewById(R.id.my_gift);
        noAgree=(TextView)rootView.findViewById(R.id.no_agree);
        acountText=(TextView)rootView.findViewById(R.id.acount_text);
        lookPhoneSwitchView = (SwitchView) rootView.findViewById(R.id.look_phone_switch_view);
        traveLayout=(LinearLayout)rootView.findViewById(R.id.my_travel);
        myDinaymic=(LinearLayout)rootView.findViewById(R.id.my_dynamic);
        myHi=(LinearLayout)rootView.findViewById(R.id.my_hi);
        hiNum=(TextView)rootView.findViewById(R.id.hi_num);
        travelNum=(TextView)rootView.findViewById(R.id.travel_num);
        dynamicNum=(TextView)rootView.findViewById(R.id.dynamic_num);
        tipRenZheng=(TextView)rootView.findViewById(R.id.tip_renzheng);
       modifyAcountBtn=(TextView)rootView.findViewById(R.id.modify_acount_btn);
        editLayout=(RelativeLayout)rootView.findViewById(R.id.edit_btn) ;

        vipIntro=(RelativeLayout)rootView.findViewById(R.id.vip_intro) ;
        gongGongImage=(ImageView)rootView.findViewById(R.id.gonghong_photo) ;
        gongGongMore=(ImageView)rootView.findViewById(R.id.more_photo_text) ;
        secretMore=(ImageView)rootView.findViewById(R.id.secret_more_photo_text) ;

        gongGongImageSec=(ImageView)rootView.findViewById(R.id.gonghong_photo_sec) ;
        secretPhoto=(ImageView)rootView.findViewById(R.id.secret_photo) ;
        secretPhotoSec=(ImageView)rootView.findViewById(R.id.secret_photo_sec) ;
        photoNum=(TextView)rootView.findViewById(R.id.photo_num_text) ;
        photoNumSec=(TextView)rootView.findViewById(R.id.secret_photo_num_text) ;
        headImg=(RoundedImageView)rootView.findViewById(R.id.riv_avatar);
        name=(TextView)rootView.findViewById(R.id.person_name);
        goldText=(TextView)rootView.findViewById(R.id.money_text) ;
        age=(TextView)rootView.findViewById(R.id.person_age);
        personUid=(TextView)rootView.findViewById(R.id.person_uid) ;
        personSignatrue=(TextView)rootView.findViewById(R.id.person_signatrue);
        settings=(TextView)rootView.findViewById(R.id.setting_btn);
        authVideoBtn=(TextView)rootView.findViewById(R.id.video_auth_btn) ;
        rechargeBtn=(RelativeLayout)rootView.findViewById(R.id.recharge_btn) ;
        renZhenBtn=(RelativeLayout) rootView.findViewById(R.id.renzhen_btn) ;

        // The two add buttons run the same picker flow and differ only in the picTag value they
        // set.
        gongGongadd=(ImageView)rootView.findViewById(R.id.gonghong_add_photo);
        secretAdd=(ImageView)rootView.findViewById(R.id.secret_add_photo);
        modifyAcountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),ModifyAcountActivity.class));
            }
        });
        vipIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),GirlVipActivity.class));
            }
        });
        gongGongadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the pick as a gongGong album upload before the picker opens.
                picTag=false;
                ImagePicker.getInstance()
                        .pickMutiple(9)
                        .start(TabGirlPersonalFragment.this,TabGirlPersonalFragment.this);

                // Set after start() returns; onImagePicked checks it when the paths come back.
                pickImageFlag = ACTION_SELECT_PIC_CODE ;
                }
        });
        secretAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the pick as a secret album upload.
                picTag=true;
                ImagePicker.getInstance()
                        .pickMutiple(9)
                        .start(TabGirlPersonalFragment.this,TabGirlPersonalFragment.this);

                pickImageFlag = ACTION_SELECT_PIC_CODE;
            }
        });
        // Passes the last loaded profile, which is null if no refresh has succeeded yet.
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),ModifyDataActivity.class);
                intent.putExtra("personalInfo",personalInfo);
                startActivity(intent);
            }
        });
        // Each toggle updates the switch locally at once and then sends the new flag, so the UI
        // does not wait for the server.
        lookPhoneSwitchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                lookPhoneSwitchView.toggleSwitch(true);
                // The flag is the sixteenth of twenty positional parameters, "1" for on and "0"
                // for off; every other position is null.
                updateUserInfoRequest.setMapPramas(null,null,null,null,null,null,null,null
                        ,null,null,null,null,null,null,null,"1",null,null,null,null).fire();
            }

            @Override
            public void toggleToOff(View view) {
                lookPhoneSwitchView.toggleSwitch(false);
                updateUserInfoRequest.setMapPramas(null,null,null,null,null,null,null,null
                        ,null,null,null,null,null,null,null,"0",null,null,null,null).fire();
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.v("Account.getId()"+Account.getId());
        // Fires a refresh each time the page becomes visible, so edits made in the screens it
        // opens appear on return.
        getUserInfoRequest.setMapPramas(Account.getId(),null,null).fire();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate; a fragment left registered would keep receiving events
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Configures the recorder for a front-camera, 480 by 480 session, prepares the output paths
     * and opens the record page; the result returns to the host activity with
     * ConfigUtil.QUPAI_RECORD_REQUEST.
     */
    private void  startRecordActivity(){
        // Every encoder and muxer setting comes from ConfigUtil constants except the "main"
        // profile.
        MovieExportOptions movie_options = new MovieExportOptions.Builder()
                .setVideoProfile("main")
                .setVideoBitrate(ConfigUtil.DEFAULT_BITRATE)
                .setVideoPreset(ConfigUtil.DEFAULT_VIDEO_Preset)
                .setVideoRateCRF(ConfigUtil.DEFAULT_VIDEO_RATE_CRF)
                .setOutputVideoLevel(ConfigUtil.DEFAULT_VIDEO_LEVEL)
                .setOutputVideoTune(ConfigUtil.DEFAULT_VIDEO_TUNE)
                .configureMuxer(ConfigUtil.DEFAULT_VIDEO_MOV_FLAGS_KEY,ConfigUtil.DEFAULT_VIDEO_MOV_FLAGS_VALUE)
                .build();


        // Duration bounds come from ConfigUtil; beauty level 50 is passed as is, and the editor
        // and import pages are switched on.
        VideoSessionCreateInfo create_info = new VideoSessionCreateInfo.Builder()
                .setOutputDurationLimit(ConfigUtil.DEFAULT_DURATION_MAX_LIMIT)//视频长度设置
                .setOutputDurationMin(ConfigUtil.DEFAULT_DURATION_LIMIT_MIN)   //视频最短时间
                .setMovieExportOptions(movie_options)
                .setBeautyProgress(50)
                .setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT)
                .setVideoSize(480, 480)
                .setCaptureHeight(getResources().getDimension(R.dimen.qupai_recorder_capture_height_size))
                .setBeautySkinViewOn(true) //是否显示美颜编辑按钮
                .setFlashLightOn(true)    //是否开启闪光灯
                .setHasEditorPage(true) //是否显示后续编辑页面
                .setHasImporter(true) //是否有导入按钮
                .setTimelineTimeIndicator(true)  //视频时间显示
                .build();



        // The same _CreateInfo field is reused on every call, and each call overwrites its
        // session, paths and thumbnail size.
        _CreateInfo.setSessionCreateInfo(create_info);
        _CreateInfo.setNextIntent(null); //后续页面跳转

        //输出缩略图大小设置
        _CreateInfo.setOutputThumbnailSize(360, 640);
        //视频合成文件路径设置
        videoPath = FileUtils.newOutgoingFilePath(getActivity());
        LogUtil.v("输出视频路径"+videoPath);
        // A fresh path from FileUtils per recording, so each recording gets its own output file.
        _CreateInfo.setOutputVideoPath(videoPath);
        //缩略图合成路径设置
        _CreateInfo.setOutputThumbnailPath(videoPath+".png");
        // Written before the recorder opens, so the preference points to this thumbnail even if
        // the recording is cancelled; the next successful refresh with a server thumbnail URL
        // replaces it.
        sps.startEdit()
                .putData("videopic",videoPath+".png")
                .commit();
        // The service is built from the fully prepared _CreateInfo, so every setting must be made
        // before this call.
        QupaiServiceImpl qupaiService = new QupaiServiceImpl.Builder()
                .setEditorCreateInfo(_CreateInfo)
                .build();
        qupaiService.showRecordPage(getActivity(), ConfigUtil.QUPAI_RECORD_REQUEST);
    }


    /**
     * Delivered on the main thread, so it can fire the refresh directly, just as onResume does.
     */
    public void onEventMainThread(PersonPageFresh personPageFresh) {
        getUserInfoRequest.setMapPramas(Account.getId(),null,null).fire();
    }
    /**
     * Created with the Looper of the thread that constructs the fragment, which lets the OkHttp
     * callbacks hand results back to that thread before views are touched.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Acts only on upload results (2 or 3) that produced at least one stored item.
            // Otherwise the buttons are released and the spinner stopped, as in onFailure.
            if ((msg.what==2||msg.what==3)&&model!=null && model.getItems() != null && model.getItems().size() > 0) {
                // Joins the stored names with a comma after each one, e.g. ["a.jpg","b.jpg"] gives
                // "a.jpg,b.jpg,".
                ArrayList<String> pics = model.getItems();
                StringBuffer buffer = new StringBuffer();
                for (int j = 0; j < pics.size(); j++) {
                    buffer.append(pics.get(j) + ",");
                }
                LogUtil.v("上传成功后获取地址：" + buffer.toString());
                // Message 2 (gongGong album) registers the pictures with "1", and message 3
                // (secret album) with "0".
                if(msg.what==2){
                    uploadPicRequest.setMapPramas(buffer.toString(),"1").fire();
                }else {
                    uploadPicRequest.setMapPramas(buffer.toString(),"0").fire();
                }

            } else {
                gongGongadd.setClickable(true);
                secretAdd.setClickable(true);
                ToastUtil.show(getActivity(), "上传失败,请稍后再试", Toast.LENGTH_SHORT);
                progressWheel.stopSpinning();
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // for a plain Handler.
            return false;
        }
    });
    @Override
    public void onImagePicked(final ArrayList<String> imagePathList, ImagePicker.ImagePickerExtra ipExtra) {
        // A cancelled or empty pick leaves the buttons and spinner untouched.
        if (imagePathList == null || imagePathList.isEmpty()) {
            return;
        }
        switch (pickImageFlag) {
            case ACTION_SELECT_PIC_CODE:
                // Disables both add buttons while the upload runs; every failure path and both
                // uploadPicRequest callbacks turn them back on.
                progressWheel.spin();
                gongGongadd.setClickable(false);
                secretAdd.setClickable(false);
                // Default options, so a rotated photo is decoded at full size.
                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                // One multipart body shared by every compression callback of this pick; the parts
                // are appended as compressions finish, so their order can differ from the picked
                // order.
                final MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
                for (int i = 0; i < imagePathList.size(); i++) {
                    File file = new File(imagePathList.get(i));
                    // A positive rotation from the file's metadata means the photo is decoded,
                    // rotated by that many degrees and saved again, and the saved copy is then
                    // compressed instead of the original.
                    int degree = Util.readPictureDegree(file.getAbsolutePath());
                    if (degree > 0) {
                        Bitmap cameraBitmap = BitmapFactory.decodeFile(imagePathList.get(i), bitmapOptions);
                        Bitmap bitmap = Util.rotaingImageView(degree, cameraBitmap);
                        file = new File(ImageUtil.savePic(bitmap));
                    }
                    //压缩
                    Luban.get(getActivity())   //入口
                            .load(file)                     //传入要压缩的文件
                            .putGear(Luban.FIRST_GEAR)       //定义压缩倍数
                            .setCompressListener(new OnCompressListener() { //设置回调
                                @Override
                                public void onStart() {
                                }
                                @Override
                                public void onSuccess(File file) {

                                    // Counts this finished compression; completion is judged by
                                    // count alone, not by which files have finished.
                                    files.add(new Object());
                                    // Every part uses the same form field name, "filename", with
                                    // the compressed file's own name.
                                    builder.addFormDataPart("filename", file.getName(),
                                            RequestBody.create(null, file));
                                    // Only the callback that brings the count up to the number of
                                    // picked paths sends the request, e.g. with three photos the
                                    // third onSuccess posts a body of three parts.
                                    if (files.size() == imagePathList.size()) {
                                        RequestBody requestBody = builder.build();
                                        Request request = new Request.Builder()
                                                .url("https://img2.photo-store.example/upload/picture")
                                                .post(requestBody)
                                                .build();

                                        // OkHttp calls back on a background thread, so both
                                        // callbacks pass their work to the handler.
                                        NetWorkAgent.getInstance().newCall(request).
                                                enqueue(new com.squareup.okhttp.Callback() {

                                                    @Override
                                                    public void onFailure(Request request, IOException e) {
                                                        // Posted to the handler because this callback runs
                                                        // on an OkHttp thread and the views must be changed
                                                        // on the thread that owns them.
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
                                                        // A non-2xx reply closes the body, clears model and
                                                        // sends message 2, which the handler treats as a
                                                        // failure because model is null.
                                                        if (!response.isSuccessful()) {
                                                            response.body().close();
                                                            model = null;
                                                            handler.sendEmptyMessage(2);
                                                            return;
                                                        }
                                                        // string() reads and closes the body.
                                                        String responseString = response.body().string();
                                                        Gson mGson = new Gson();
                                                        try {
                                                            // A reply that is not valid JSON leaves model null,
                                                            // and the handler reports failure.
                                                            model = mGson.fromJson(responseString, UploadResponseModel.class);
                                                        } catch (JsonParseException e) {
                                                            model = null;
                                                        }
                                                        Message message=new Message();
                                                        // Because both add buttons stay unclickable until
                                                        // the upload ends, picTag still holds the value set
                                                        // by the tap that started this upload.
                                                        if(picTag){
                                                            message.what=3;
                                                        }else
                                                            message.what=2;
                                                        handler.sendMessage(message);
                                                    }
                                                });
                                        // Resets the counter right after the request is enqueued,
                                        // so the next pick starts from zero.
                                        files.clear();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failed compression re-enables the buttons, stops the
                                    // spinner and resets the counter.
                                    progressWheel.stopSpinning();
                                    gongGongadd.setClickable(true);
                                    secretAdd.setClickable(true);
                                    files.clear();
                                    ToastUtil.show(getActivity(), "上传失败,请稍后再试", Toast.LENGTH_SHORT);
                                }
                            }).launch();    //启动压缩
                }


                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass; the local-video and recorder results are started from
        // the host activity, so they do not arrive here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
