/*
 * Shows another user's profile screen: a header with photos, gifts, basic details, a verification
 * video and a travel count, above a paged list of that user's posts. onCreate reads the target uid
 * and an optional tid from the intent, binds the views, builds the request objects with their
 * callbacks, and fires page one of the post list. onResume fires the user-info request, whose
 * success callback redraws the header and rebinds every action listener from the fresh response.
 * Most actions first require a stored uid and token, then a Tray "level" of "1"; other users are
 * sent to registration or recharge. EventBus events close the screen or reload page one.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.conrtroller.DynamicGirlPersonAdapter;
import com.solvetra.travelbaby.custom.ActionSheetDialog;
import com.solvetra.travelbaby.custom.CustonTipDialog;
import com.solvetra.travelbaby.custom.ExpandListView;
import com.solvetra.travelbaby.custom.GivePresentDialog;
import com.solvetra.travelbaby.custom.LookPhoneDialog;
import com.solvetra.travelbaby.custom.ProgressWheel;
import com.solvetra.travelbaby.custom.glide.CustomImageSizeModel;
import com.solvetra.travelbaby.custom.glide.CustomImageSizeModelFutureStudio;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshBase;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.DynamicModel;
import com.solvetra.travelbaby.model.PersonalInfo;
import com.solvetra.travelbaby.model.PicModel;
import com.solvetra.travelbaby.model.TravelModel;
import com.solvetra.travelbaby.model.eventbus.CloseMainActivity;
import com.solvetra.travelbaby.model.eventbus.GirlPersonFresh;
import com.solvetra.travelbaby.model.eventbus.HomePageFresh;
import com.solvetra.travelbaby.network.BlocksRequest;
import com.solvetra.travelbaby.network.GetDynamicListRequest;
import com.solvetra.travelbaby.network.GetPhoneNumRequest;
import com.solvetra.travelbaby.network.GetUserInfoRequest;
import com.solvetra.travelbaby.network.InviteVideoRequest;
import com.solvetra.travelbaby.network.ReportUserRequest;
import com.solvetra.travelbaby.network.StarRequest;
import com.solvetra.travelbaby.utils.LogUtil;
import com.solvetra.travelbaby.utils.SharedPreferencesStorage;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import net.grandcentrix.tray.TrayAppPreferences;
import net.grandcentrix.tray.accessor.ItemNotFoundException;

/**
 * The activity is its own pull-to-refresh and item-click listener; iniView attaches the item-click
 * half. The fields below are shared by the view setup, the request callbacks and the click
 * listeners created inside those callbacks, so they have to be set in that order.
 */
public class GirlPersonalActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

    /**
     * Request code checked in onActivityResult; results that come back under any other code are
     * ignored there.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    private ImageView picBg, jubao,headVideoLogo;
    private TextView lookPhone, name, work, place, ageHigh, travelNum,lookPhoneSec,videoText;
    /**
     * Post list; row 0 is the profile header, so post rows start at index 1.
     */
    private ExpandListView listView;
    private ImageView back;
    private RelativeLayout boFangLogo;
    private LinearLayout headDynanic, liWuLayoutSec;
    private TextView allDongTai;
    private RelativeLayout more, moreTravelLayout;
    private DynamicGirlPersonAdapter dynamicGirlAdapter;
    private String longitude;
    private String latitude;
    private TextView picNum;
    private ImageView personPicFirst, personPicSec, personPicThird;
    private CheckBox checkBox;
    /**
     * The request objects are built once in initDatda and reused. Each use sets its parameters
     * with setMapPramas and then calls fire, so all requests of one kind go through the same
     * callback.
     */
    private GetDynamicListRequest dynamicList;
    private InviteVideoRequest inviteVideoRequest;
    private ReportUserRequest reportUserRequest;
    private GetUserInfoRequest getUserInfoRequest;
    private ArrayList<DynamicModel> dynamicModels;
    /**
     * One-based page of posts to request. fetchUsers resets it to 1 and onPullUpToRefresh
     * increments it. A response that arrives while it equals 1 replaces the list instead of adding
     * to it.
     */
    private int pageId = 1;
    /**
     * Page size, sent as a string with every post request next to pageId.
     */
    private int number = 3;
    /**
     * Id of the profile being shown, read from the "uid" extra in onCreate. It is sent with the
     * post, user-info, gift and chat requests.
     */
    private String uid;
    private LinearLayout liWuLayout;
    private TextView huaNum, xieNum, carNum;
    private RelativeLayout huaLayout, xieLayout, cheLayout;
    private View headView;
    /**
     * Spinner that onActivityResult stops when a payment result comes back.
     */
    private ProgressWheel progressWheel;
    private Boolean isUseMoneyTrue = true;
    /**
     * Set from each user-info response and read only when the video tile is tapped, so a tap
     * always uses the latest response's values.
     */
    private String videoUrl, videoThumUrl;
    private TextView lookMore;
    private String payStyle = null;
    private String payOrder;
    /**
     * Optional travel id from the "tid" extra. When it is present, it picks which entry of the
     * user's travel list drives the main action button; when it is absent, the first entry does.
     * It is also passed on to the travel list screen, null included.
     */
    private String tid;
    /**
     * sps holds the login uid and token that are checked before actions. trayAppPreferences holds
     * the "level" item that gates member-only actions.
     */
    private SharedPreferencesStorage sps;
    private TrayAppPreferences trayAppPreferences;

    /**
     * Registers with EventBus, which onDestroy undoes. iniView must run before initDatda because
     * the callbacks built there write into the views it looks up. initDatda must run before
     * onResume, which fires the user-info request that initDatda creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_girl_personal);
        trayAppPreferences=new TrayAppPreferences(this);
        sps = new SharedPreferencesStorage();
        EventBus.getDefault().register(this);
        uid = this.getIntent().getStringExtra("uid");
        tid = this.getIntent().getStringExtra("tid");
        iniView();
        initDatda();
    }

    /**
     * Looks up the activity's own views, plus the header views taken from headView. headView is
     * inflated here and added to the list, so the header scrolls together with the posts.
     */
    private void iniView() {
        huaNum = (TextView) this.findViewById(R.id.hua_num);
        xieNum = (TextView) this.findViewById(R.id.xie_num);
        carNum = (TextView) this.findViewById(R.id.che_num);
        liWuLayout = (LinearLayout) this.findViewById(R.id.liwu_layout);
        liWuLayoutSec = (LinearLayout) this.findViewById(R.id.liwu_layout_sec);
        huaLayout = (RelativeLayout) this.findViewById(R.id.hua_layout);
        xieLayout = (RelativeLayout) this.findViewById(R.id.xie_layout);
        cheLayout = (RelativeLayout) this.findViewById(R.id.che_layout);
        listView = (ExpandListView) this.findViewById(R.id.str_recyclerview);
        // Inflating with the list as parent but attachToRoot false gives the header the list's
        // layout params without attaching it; addHeaderView attaches it below.
        headView = LayoutInflater.from(this).inflate(R.layout.head_person_girl, listView, false);
        allDongTai = (TextView) headView.findViewById(R.id.all_dongtai);
        headDynanic = (LinearLayout) headView.findViewById(R.id.head_dynamic_layout);
        picBg = (ImageView) headView.findViewById(R.id.personal_pic);
        travelNum = (TextView) headView.findViewById(R.id.travel_num);
        more = (RelativeLayout) headView.findViewById(R.id.more_button);
        picNum = (TextView) headView.findViewById(R.id.pic_num);
        personPicFirst = (ImageView) headView.findViewById(R.id.person_pic_first);
        personPicSec = (ImageView) headView.findViewById(R.id.person_pic_sec);
        personPicThird = (ImageView) headView.findViewById(R.id.person_pic_third);
        lookPhoneSec = (TextView) this.findViewById(R.id.look_phone_btn_sec);
        videoText = (TextView) headView.findViewById(R.id.video_text);
        headVideoLogo = (ImageView) headView.findViewById(R.id.head_person_video_logo);
        moreTravelLayout = (RelativeLayout) headView.findViewById(R.id.more_travle_layout);
        lookMore = (TextView) headView.findViewById(R.id.look_more_btn);
        boFangLogo = (RelativeLayout) headView.findViewById(R.id.bofang_logo);
        // A null divider with zero height removes the separators between post rows.
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(this);
        // The header takes adapter position 0, which pushes every post row down by one;
        // onItemClick subtracts one to get back to the post index.
        listView.addHeaderView(headView);
        jubao = (ImageView) this.findViewById(R.id.jubao_btn);
        checkBox = (CheckBox) this.findViewById(R.id.favirate_check_personal);
        lookPhone = (TextView) this.findViewById(R.id.look_phone_btn);
        ageHigh = (TextView) headView.findViewById(R.id.personl_age_high);
        place = (TextView) headView.findViewById(R.id.personl_place);
        name = (TextView) headView.findViewById(R.id.personal_name);
        work = (TextView) headView.findViewById(R.id.personal_work);
        back = (ImageView) this.findViewById(R.id.personal_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Creates the long-lived request objects with their UI callbacks, attaches the adapter, then
     * fires the first post page. The user-info callback does most of the work: each response
     * redraws the header and rebinds the listeners, so those listeners capture the latest
     * PersonalInfo.
     */
    private void initDatda() {
        progressWheel = (ProgressWheel) this.findViewById(R.id.progress_wheel);
        dynamicModels = new ArrayList<>();
        /**
         * 加载动态列表数据
         */
        dynamicList = new GetDynamicListRequest(new GetDynamicListRequest.ViewHandler() {
            // On page 1 the adapter is cleared first, so a reload replaces rows instead of
            // repeating them. A non-empty page is added and the list is refreshed. An empty later
            // page only shows a no-more-data toast. An empty first page hides the header's posts
            // section. Example: pageId 2 with zero items leaves the rows as they were and shows
            // the toast.
            @Override
            public void getCodeSuccess(final ArrayList<DynamicModel> dynamicModels, String count) {
                if (pageId == 1) {
                    dynamicGirlAdapter.clear();
                }
                if (dynamicModels != null && dynamicModels.size() > 0) {
                    dynamicGirlAdapter.addAll(dynamicModels);
                    dynamicGirlAdapter.notifyDataSetChanged();
                } else if (pageId != 1) {
                    ToastUtil.show(GirlPersonalActivity.this, "没有更多数据咯~", Toast.LENGTH_SHORT);
                } else {
                    headDynanic.setVisibility(View.GONE);
                }
            }

            // A failed post load changes nothing on screen; the list keeps its current rows.
            @Override
            public void getCodeFailed(String errorMessage) {
            }
        });
        // The invite and report callbacks only show a toast: a fixed success text, or the error
        // message passed to getCodeFailed.
        inviteVideoRequest = new InviteVideoRequest(new InviteVideoRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {
                ToastUtil.show(GirlPersonalActivity.this, "发送邀请成功", Toast.LENGTH_SHORT);
            }

            @Override
            public void getCodeFailed(String errorMessage) {
                ToastUtil.show(GirlPersonalActivity.this, errorMessage, Toast.LENGTH_SHORT);
            }
        });
        reportUserRequest = new ReportUserRequest(new ReportUserRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {
                ToastUtil.show(GirlPersonalActivity.this, "举报成功", Toast.LENGTH_SHORT);
            }

            @Override
            public void getCodeFailed(String errorMessage) {
                ToastUtil.show(GirlPersonalActivity.this, errorMessage, Toast.LENGTH_SHORT);
            }
        });
        getUserInfoRequest = new GetUserInfoRequest(new GetUserInfoRequest.ViewHandler() {
            // Runs for each user-info response, including the ones fired after a join or a phone
            // reveal, and redraws the header from it. Listeners are set again each time and
            // replace the earlier ones on the same views.
            @Override
            public void getCodeSuccess(final PersonalInfo personalInfo) {
                // An empty gift array hides both gift rows. Otherwise each gift's type picks a
                // tile: types 1 and 2 have their own tiles, and every other type goes to the
                // third. Example: gifts {type 1, count 2} and {type 3, count 1} show "x2" on the
                // first tile and "x1" on the third, while the second tile keeps the visibility the
                // layout gave it.
                if (personalInfo.getGiftArr().size() == 0) {
                    liWuLayout.setVisibility(View.GONE);
                    liWuLayoutSec.setVisibility(View.GONE);
                } else {
                    // If two gifts share a type, the later one's count overwrites the earlier one
                    // on the same tile.
                    for (int i = 0; i < personalInfo.getGiftArr().size(); i++) {
                        if (personalInfo.getGiftArr().get(i).getType() == 1) {
                            huaLayout.setVisibility(View.VISIBLE);
                            huaNum.setText("x" + personalInfo.getGiftArr().get(i).getCount());
                        } else if (personalInfo.getGiftArr().get(i).getType() == 2) {
                            xieLayout.setVisibility(View.VISIBLE);
                            xieNum.setText("x" + personalInfo.getGiftArr().get(i).getCount());
                        } else {
                            cheLayout.setVisibility(View.VISIBLE);
                            carNum.setText("x" + personalInfo.getGiftArr().get(i).getCount());
                        }
                    }
                }

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                SimpleDateFormat dateFormatSec = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

                // Opening the full post list needs a login and level "1". Logged-in non-members
                // get a tip dialog whose confirm opens the recharge page. Logged-out users go
                // straight to registration.
                allDongTai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same login test guards nearly every action below: both the stored
                        // uid and the stored token must pass TextUtil.notNull.
                        if (TextUtil.notNull(sps.getData("uid", ""))
                                && TextUtil.notNull(sps.getData("token", ""))) {
                            try {
                                // Tray's getString throws ItemNotFoundException when no level item
                                // is stored. The catch below only prints the trace, so in that
                                // case the tap has no visible effect.
                                if(trayAppPreferences.getString("level").equals("1")){
                                    Intent intent=new Intent(GirlPersonalActivity.this,DynamicListActivity.class);
                                    intent.putExtra("personDynamicList",true);
                                    intent.putExtra("uid",personalInfo.getUid());
                                    startActivity(intent);
                                }else {
                                    // The tip dialog takes a message, a button label and a
                                    // callback that runs on confirm; here the callback opens the
                                    // recharge page.
                                    CustonTipDialog dialog=new CustonTipDialog(GirlPersonalActivity.this, "成为正式会员方可查看Ta的全部动态，首次充值赠送68元金币礼包。", "成为会员", new CustonTipDialog.SureCallBack() {
                                        @Override
                                        public void confirm() {
                                            startActivity(new Intent(GirlPersonalActivity.this, WebRechargeActivity.class));
                                        }
                                    });
                                    dialog.dialogShow();
                                }
                            } catch (ItemNotFoundException e) {
                                e.printStackTrace();
                            }

                        } else {
                            startActivity(new Intent(GirlPersonalActivity.this, RegistActivity.class));
                        }
                    }
                });

                // The large header image loads at high priority, ahead of the low-priority
                // thumbnails below. With no head URL, picBg keeps whatever it showed before.
                if (TextUtil.notNull(personalInfo.getHeadUrl())) {
                    final CustomImageSizeModel customImageSizeRequest = new CustomImageSizeModelFutureStudio(personalInfo.getHeadUrl());
                    Glide
                            .with(GirlPersonalActivity.this)
                            .load(customImageSizeRequest)
                            .priority(Priority.HIGH)
                            .into(picBg);
                }

                picNum.setText("照片（" + personalInfo.getPicNum() + "\u00a0)");
                final ArrayList<PicModel> pics = personalInfo.getPicModels();
                // Up to three thumbnails are shown, chosen by the list size. Three or more photos
                // fill all three slots and reveal the look-more link. Two fill the first two
                // slots, one fills only the first, and none leaves the slots untouched. Example:
                // with five photos, the first three URLs load and only the look-more link leads to
                // the rest.
                if (pics.size() > 2) {
                    CustomImageSizeModel customImageSizeRequestSec = new CustomImageSizeModelFutureStudio(pics.get(0).getUrl());
                    Glide
                            .with(GirlPersonalActivity.this)
                            .load(customImageSizeRequestSec)
                            .priority(Priority.LOW)
                            .placeholder(R.drawable.shouye_man_bg)
                            .into(personPicFirst);

                    // The second and third slots and the look-more link are made visible only in
                    // this branch, when there are at least three photos.
                    personPicSec.setVisibility(View.VISIBLE);
                    personPicThird.setVisibility(View.VISIBLE);
                    lookMore.setVisibility(View.VISIBLE);

                    CustomImageSizeModel customImageSizeRequestThird = new CustomImageSizeModelFutureStudio(pics.get(1).getUrl());
                    Glide
                            .with(GirlPersonalActivity.this)
                            .load(customImageSizeRequestThird)
                            .priority(Priority.LOW)
                            .placeholder(R.drawable.shouye_man_bg)
                            .into(personPicSec);
                    CustomImageSizeModel customImageSizeRequestFor = new CustomImageSizeModelFutureStudio(pics.get(2).getUrl());
                    Glide
                            .with(GirlPersonalActivity.this)
                            .load(customImageSizeRequestFor)
                            .priority(Priority.LOW)
                            .placeholder(R.drawable.shouye_man_bg)
                            .into(personPicThird);

                    // Each thumbnail passes the full photo list plus its own index, so a tap on
                    // the third slot opens the browser at position 2 and the user can page past
                    // the three shown here.
                    personPicSec.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(GirlPersonalActivity.this, ImageBrowserActivity.class);
                            intent.putExtra("low_photos", pics);
                            intent.putExtra("position", 1);
                            intent.putExtra("comeFromMyselt", false);
                            startActivity(intent);
                        }
                    });
                    personPicFirst.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(GirlPersonalActivity.this, ImageBrowserActivity.class);
                            intent.putExtra("low_photos", pics);
                            intent.putExtra("position", 0);
                            intent.putExtra("comeFromMyselt", false);
                            startActivity(intent);
                        }
                    });
                    personPicThird.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(GirlPersonalActivity.this, ImageBrowserActivity.class);
                            intent.putExtra("low_photos", pics);
                            intent.putExtra("position", 2);
                            intent.putExtra("comeFromMyselt", false);
                            startActivity(intent);
                        }
                    });

                    // The look-more link needs only a login, not membership. It opens the full
                    // gallery for this user's uid.
                    lookMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtil.notNull(sps.getData("uid", ""))
                                    && TextUtil.notNull(sps.getData("token", ""))) {
                                Intent intent = new Intent(GirlPersonalActivity.this, MoreOtherPicActivity.class);
                                intent.putExtra("uid", personalInfo.getUid());
                                startActivity(intent);
                            } else {
                                startActivity(new Intent(GirlPersonalActivity.this, RegistActivity.class));
                            }
                        }
                    });
                } else {
                    // With exactly two photos, the second slot is made visible. The third slot and
                    // the look-more link keep the visibility the layout or an earlier response
                    // gave them.
                    if (pics.size() > 1) {

                        CustomImageSizeModel customImageSizeRequestFor = new CustomImageSizeModelFutureStudio(pics.get(0).getUrl());
                        Glide
                                .with(GirlPersonalActivity.this)
                                .load(customImageSizeRequestFor)
                                .priority(Priority.LOW)
                                .placeholder(R.drawable.shouye_man_bg)
                                .into(personPicFirst);
                        personPicSec.setVisibility(View.VISIBLE);
                        CustomImageSizeModel customImageSizeRequestSec = new CustomImageSizeModelFutureStudio(pics.get(1).getUrl());
                        Glide
                                .with(GirlPersonalActivity.this)
                                .load(customImageSizeRequestSec)
                                .priority(Priority.LOW)
                                .placeholder(R.drawable.shouye_man_bg)
                                .into(personPicSec);
                        personPicFirst.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(GirlPersonalActivity.this, ImageBrowserActivity.class);
                                intent.putExtra("low_photos", pics);
                                intent.putExtra("position", 0);
                                intent.putExtra("comeFromMyselt", false);
                                startActivity(intent);
                            }
                        });
                        personPicSec.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(GirlPersonalActivity.this, ImageBrowserActivity.class);
                                intent.putExtra("low_photos", pics);
                                intent.putExtra("position", 1);
                                intent.putExtra("comeFromMyselt", false);
                                startActivity(intent);
                            }
                        });
                    } else {
                        // A single photo fills only the first slot. An empty list sets no image
                        // and no listener in any slot.
                        if (pics.size() > 0) {
                            CustomImageSizeModel customImageSizeRequestSec = new CustomImageSizeModelFutureStudio(pics.get(0).getUrl());
                            Glide
                                    .with(GirlPersonalActivity.this)
                                    .load(customImageSizeRequestSec)
                                    .priority(Priority.LOW)
                                    .placeholder(R.drawable.shouye_man_bg)
                                    .into(personPicFirst);
                            personPicFirst.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(GirlPersonalActivity.this, ImageBrowserActivity.class);
                                    intent.putExtra("low_photos", pics);
                                    intent.putExtra("position", 0);
                                    intent.putExtra("comeFromMyselt", false);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }
                // Example: age text "25" and height 168 give "25岁·168cm". The work text is
                // prefixed with " | " so it reads as a continuation of the name line.
                name.setText(personalInfo.getNickName());
                work.setText(" | " + personalInfo.getWork());
                place.setText(personalInfo.getCity());
                ageHigh.setText(personalInfo.getAgeText() + "岁·" + personalInfo.getHigh() + "cm");
                // Kept in fields rather than captured by the listener, so the video tile always
                // plays the most recent response's video.
                videoUrl = personalInfo.getVideoUrl();
                videoThumUrl = personalInfo.getVideoThumbUrl();
                // The details page gets the whole PersonalInfo as an extra and is limited to
                // members. Non-members get the recharge tip; logged-out users go to registration.
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtil.notNull(sps.getData("uid", ""))
                                && TextUtil.notNull(sps.getData("token", ""))) {

                            try {
                                if(trayAppPreferences.getString("level").equals("1")){
                                    Intent intent = new Intent(GirlPersonalActivity.this, CheckDataActivity.class);
                                    intent.putExtra("personinfo", personalInfo);
                                    startActivity(intent);
                                }else {
                                    CustonTipDialog dialog=new CustonTipDialog(GirlPersonalActivity.this, "成为正式会员方可查看Ta的详细资料，首次充值赠送68元金币礼包。", "成为会员", new CustonTipDialog.SureCallBack() {
                                        @Override
                                        public void confirm() {
                                            startActivity(new Intent(GirlPersonalActivity.this, WebRechargeActivity.class));
                                        }
                                    });
                                    dialog.dialogShow();
                                }
                            } catch (ItemNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            startActivity(new Intent(GirlPersonalActivity.this, RegistActivity.class));
                        }
                    }
                });

                // The main action button is driven by one travel entry: the first in arr when no
                // tid was passed, or the entry whose tid equals the passed one. If arr is empty or
                // nothing matches, the button keeps its earlier text and listener.
                final ArrayList<TravelModel> arr = personalInfo.getArr();
                if(!TextUtil.notNull(tid)){
                    if (arr.size() > 0) {
                        // Not joined yet: the button offers to join. A member's tap opens the gift
                        // dialog for this travel. After a successful join the dialog shows a tip,
                        // relabels the button, posts HomePageFresh and refetches the user info,
                        // which rebinds the button for the joined state.
                        if (!arr.get(0).getIsJoin()) {
                            lookPhone.setText("约她");
                            lookPhone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (TextUtil.notNull(sps.getData("uid", ""))
                                            && TextUtil.notNull(sps.getData("token", ""))) {

                                        try {
                                            if(trayAppPreferences.getString("level").equals("1")) {
                                                // The gift dialog gets the first travel's tid and
                                                // the profile uid; the tid extra plays no part in
                                                // this branch.
                                                GivePresentDialog dialog = new GivePresentDialog(GirlPersonalActivity.this, arr.get(0).getTid(), uid, new GivePresentDialog.ViewHandler() {
                                                    @Override
                                                    public void joinSucess() {
                                                        CustonTipDialog dialogSec = new CustonTipDialog(GirlPersonalActivity.this, "您已成功报名，当对方接受后方可聊天，若超过48小时对方未接受，您可取消报名并且礼物全额返还。", new CustonTipDialog.SureCallBack() {
                                                            @Override
                                                            public void confirm() {
                                                            }
                                                        });
                                                        dialogSec.dialogShow();
                                                        // The label changes at once, so the button shows the
                                                        // joined state before the refetched user info
                                                        // arrives.
                                                        lookPhone.setText("发消息");
                                                        EventBus.getDefault().post(new HomePageFresh());
                                                        getUserInfoRequest.setMapPramas(uid, longitude, latitude).fire();
                                                    }
                                                });
                                                dialog.dialogShow();
                                            }else {
                                                // In this branch a non-member's tap shows the
                                                // recharge tip instead of opening the gift dialog.
                                                CustonTipDialog dialog = new CustonTipDialog(GirlPersonalActivity.this, "只有成为正式会员方可约她，首次充值赠送68元金币礼包。", "成为会员", new CustonTipDialog.SureCallBack() {
                                                    @Override
                                                    public void confirm() {
                                                        startActivity(new Intent(GirlPersonalActivity.this, WebRechargeActivity.class));
                                                    }
                                                });
                                                dialog.dialogShow();
                                            }
                                        } catch (ItemNotFoundException e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        startActivity(new Intent(GirlPersonalActivity.this, RegistActivity.class));
                                    }
                                }
                            });
                        } else {
                            // Already joined: isTalk decides whether a tap opens the chat or only
                            // asks the member to wait for acceptance.
                            lookPhone.setText("发消息");

                            if (personalInfo.getIsTalk()) {
                                lookPhone.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (TextUtil.notNull(sps.getData("uid", ""))
                                                && TextUtil.notNull(sps.getData("token", ""))) {

                                            try {
                                                if(trayAppPreferences.getString("level").equals("1")) {
                                                    // The chat screen gets the other user's id, both
                                                    // users' nicknames and both head photos. The values
                                                    // for the signed-in user come from Account.
                                                    Intent intent = new Intent(GirlPersonalActivity.this, ChatActivity.class);
                                                    intent.putExtra("userId", uid);
                                                    intent.putExtra("nickname", Account.getNicename());
                                                    intent.putExtra("headphoto", Account.getHeadpic());
                                                    intent.putExtra("othernickname", personalInfo.getNickName());
                                                    intent.putExtra("otherheadphoto", personalInfo.getHeadUrl());
                                                    startActivity(intent);
                                                }else {
                                                    startActivity(new Intent(GirlPersonalActivity.this, WebRechargeActivity.class));
                                                }
                                            } catch (ItemNotFoundException e) {
                                                e.printStackTrace();
                                            }

                                        } else {
                                            startActivity(new Intent(GirlPersonalActivity.this, RegistActivity.class));
                                        }
                                    }
                                });
                            } else {

                                // Joined but not yet allowed to talk: members see a waiting toast
                                // and non-members the recharge tip.
                                lookPhone.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (TextUtil.notNull(sps.getData("uid", ""))
                                                && TextUtil.notNull(sps.getData("token", ""))) {

                                            try {
                                                if(trayAppPreferences.getString("level").equals("1")) {
                                                    ToastUtil.show(GirlPersonalActivity.this,"等待她接受报名才能聊天",Toast.LENGTH_SHORT);
                                                }else {
                                                    CustonTipDialog dialog = new CustonTipDialog(GirlPersonalActivity.this, "只有成为正式会员方可约她，首次充值赠送68元金币礼包。", "成为会员", new CustonTipDialog.SureCallBack() {
                                                        @Override
                                                        public void confirm() {
                                                            startActivity(new Intent(GirlPersonalActivity.this, WebRechargeActivity.class));
                                                        }
                                                    });
                                                    dialog.dialogShow();
                                                }
                                            } catch (ItemNotFoundException e) {
                                                e.printStackTrace();
                                            }

                                        } else {
                                            startActivity(new Intent(GirlPersonalActivity.this, RegistActivity.class));
                                        }
                                    }
                                });
                            }
                        }
                    }
                }else {
                    // Every matching entry sets up the button, so if several entries matched, the
                    // last one's label and listener would remain.
                    for(int i=0;i<arr.size();i++){
                        if(arr.get(i).getTid().equals(tid)){
                            if (!arr.get(i).getIsJoin()) {
                                lookPhone.setText("约她");
                                lookPhone.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (TextUtil.notNull(sps.getData("uid", ""))
                                                && TextUtil.notNull(sps.getData("token", ""))) {

                                            try {
                                                if(trayAppPreferences.getString("level").equals("1")) {
                                                    // This branch gives the gift dialog the passed tid.
                                                    // A non-member's tap goes straight to recharge,
                                                    // without the tip dialog used in the branch with no
                                                    // tid.
                                                    GivePresentDialog dialog = new GivePresentDialog(GirlPersonalActivity.this, tid, uid, new GivePresentDialog.ViewHandler() {
                                                        @Override
                                                        public void joinSucess() {
                                                            CustonTipDialog dialogSec = new CustonTipDialog(GirlPersonalActivity.this, "您已成功报名，当对方接受后方可聊天，若超过48小时对方未接受，您可取消报名并且礼物全额返还。", new CustonTipDialog.SureCallBack() {
                                                                @Override
                                                                public void confirm() {
                                                                }
                                                            });
                                                            dialogSec.dialogShow();
                                                            // Same follow-up as the branch with no tid: tip,
                                                            // refresh event, new label, then a user-info refetch
                                                            // that rebinds the button.
                                                            EventBus.getDefault().post(new HomePageFresh());
                                                            lookPhone.setText("发消息");
                                                            getUserInfoRequest.setMapPramas(uid, longitude, latitude).fire();
                                                        }
                                                    });
                                                    dialog.dialogShow();
                                                }else {
                                                    startActivity(new Intent(GirlPersonalActivity.this, WebRechargeActivity.class));
                                                }
                                            } catch (ItemNotFoundException e) {
                                                e.printStackTrace();
                                            }


                                        } else {
                                            startActivity(new Intent(GirlPersonalActivity.this, RegistActivity.class));
                                        }
                                    }
                                });
                            } else {
                                lookPhone.setText("发消息");

                                // Joined-state handling matches the branch with no tid; only the
                                // waiting message differs.
                                if (personalInfo.getIsTalk()) {
                                    lookPhone.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (TextUtil.notNull(sps.getData("uid", ""))
                                                    && TextUtil.notNull(sps.getData("token", ""))) {

                                                try {
                                                    if(trayAppPreferences.getString("level").equals("1")) {
                                                        Intent intent = new Intent(GirlPersonalActivity.this, ChatActivity.class);
                                                        intent.putExtra("userId", uid);
                                                        intent.putExtra("nickname", Account.getNicename());
                                                        intent.putExtra("headphoto", Account.getHeadpic());
                                                        intent.putExtra("othernickname", personalInfo.getNickName());
                                                        intent.putExtra("otherheadphoto", personalInfo.getHeadUrl());
                                                        startActivity(intent);
                                                    }else {
                                                        startActivity(new Intent(GirlPersonalActivity.this, WebRechargeActivity.class));
                                                    }
                                                } catch (ItemNotFoundException e) {
                                                    e.printStackTrace();
                                                }

                                            } else {
                                                startActivity(new Intent(GirlPersonalActivity.this, RegistActivity.class));
                                            }
                                        }
                                    });
                                } else {

                                    lookPhone.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (TextUtil.notNull(sps.getData("uid", ""))
                                                    && TextUtil.notNull(sps.getData("token", ""))) {

                                                try {
                                                    if(trayAppPreferences.getString("level").equals("1")) {
                                                        ToastUtil.show(GirlPersonalActivity.this,"您的报名还未被对方接受，暂时无法聊天.",Toast.LENGTH_SHORT);
                                                    }else {
                                                        CustonTipDialog dialog = new CustonTipDialog(GirlPersonalActivity.this, "只有成为正式会员方可约她，首次充值赠送68元金币礼包。", "成为会员", new CustonTipDialog.SureCallBack() {
                                                            @Override
                                                            public void confirm() {

                                                                startActivity(new Intent(GirlPersonalActivity.this, WebRechargeActivity.class));

                                                            }
                                                        });
                                                        dialog.dialogShow();
                                                    }
                                                } catch (ItemNotFoundException e) {
                                                    e.printStackTrace();
                                                }

                                            } else {
                                                startActivity(new Intent(GirlPersonalActivity.this, RegistActivity.class));
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
                // The phone button is shown when the number is either open or previewable, and
                // hidden otherwise, so an earlier response's button does not stay on screen.
                if (personalInfo.getIsOpenPhone() || personalInfo.getIsPreviewPhone()) {
                    lookPhoneSec.setVisibility(View.VISIBLE);
                    lookPhoneSec.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtil.notNull(sps.getData("uid", ""))
                                    && TextUtil.notNull(sps.getData("token", ""))) {

                                try {
                                    if(trayAppPreferences.getString("level").equals("1")) {
                                        // With preview allowed, the number is fetched and shown in
                                        // a tip dialog whose confirm posts HomePageFresh; a failed
                                        // fetch shows nothing. Without preview, LookPhoneDialog
                                        // handles the reveal, and its callback posts HomePageFresh
                                        // and refetches the user info so the header redraws from
                                        // the new state.
                                        if(personalInfo.getIsPreviewPhone()){
                                            new GetPhoneNumRequest(new GetPhoneNumRequest.ViewHandler() {
                                                @Override
                                                public void getCodeSuccess(String phoneNum) {
                                                    CustonTipDialog dialog = new CustonTipDialog(GirlPersonalActivity.this, phoneNum, new CustonTipDialog.SureCallBack() {
                                                        @Override
                                                        public void confirm() {
                                                            EventBus.getDefault().post(new HomePageFresh());
                                                        }
                                                    });
                                                    dialog.dialogShow();
                                                }

                                                @Override
                                                public void getCodeFailed(String errorMessage) {

                                                }
                                            }).setMapPramas(personalInfo.getUid()).fire();
                                        }else {
                                            LookPhoneDialog dialog = new LookPhoneDialog(GirlPersonalActivity.this, personalInfo.getUid(), new LookPhoneDialog.ViewHandler() {
                                                @Override
                                                public void lookPhone() {
                                                    EventBus.getDefault().post(new HomePageFresh());
                                                    getUserInfoRequest.setMapPramas(uid, longitude, latitude).fire();
                                                }
                                            });
                                            dialog.dialogShow();
                                        }
                                    }else {
                                        // Non-members are told that only members can view the
                                        // number, and confirming opens recharge.
                                        CustonTipDialog dialog = new CustonTipDialog(GirlPersonalActivity.this, "只有正式会员才能查看手机号，购买即送大量金币，可免费查看一次。", "成为会员", new CustonTipDialog.SureCallBack() {
                                            @Override
                                            public void confirm() {

                                                startActivity(new Intent(GirlPersonalActivity.this, WebRechargeActivity.class));
                                            }
                                        });
                                        dialog.dialogShow();
                                    }
                                } catch (ItemNotFoundException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                startActivity(new Intent(GirlPersonalActivity.this, RegistActivity.class));
                            }


                        }
                    });
                } else {
                    lookPhoneSec.setVisibility(View.GONE);
                }

                // A verified video turns the tile into a play button that opens the player for
                // members. Otherwise the tile becomes an invite button: members send the invite
                // through inviteVideoRequest and non-members go to recharge. Both branches reset
                // the text, background and icon, so a later response can switch the tile either
                // way.
                if (personalInfo.getIsVideoAuthentication()) {
                    videoText.setText("她的认证视频");
                    boFangLogo.setBackground(getResources().getDrawable(R.drawable.girl_shiping_bg));
                    headVideoLogo.setImageResource(R.drawable.person_video);
                    boFangLogo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtil.notNull(sps.getData("uid", ""))
                                    && TextUtil.notNull(sps.getData("token", ""))) {
                                try {
                                    if(trayAppPreferences.getString("level").equals("1")) {
                                        Intent intent = new Intent(GirlPersonalActivity.this, VideoPlaerActivity.class);
                                        intent.putExtra("videoUrl", videoUrl);
                                        intent.putExtra("videoThumUrl", videoThumUrl);
                                        startActivity(intent);
                                    }else {
                                        CustonTipDialog dialog = new CustonTipDialog(GirlPersonalActivity.this, "成为正式会员方可查看Ta的认证视频，首次充值赠送68元金币礼包。", "成为会员", new CustonTipDialog.SureCallBack() {
                                            @Override
                                            public void confirm() {
                                                startActivity(new Intent(GirlPersonalActivity.this, WebRechargeActivity.class));
                                            }
                                        });
                                        dialog.dialogShow();
                                    }
                                } catch (ItemNotFoundException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                startActivity(new Intent(GirlPersonalActivity.this, RegistActivity.class));
                            }
                        }
                    });
                } else {
                    videoText.setText("邀请认证");
                    boFangLogo.setBackground(getResources().getDrawable(R.color.shenlan));
                    headVideoLogo.setImageResource(R.drawable.shipin);
                    boFangLogo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtil.notNull(sps.getData("uid", ""))
                                    && TextUtil.notNull(sps.getData("token", ""))) {
                                try {
                                    if(trayAppPreferences.getString("level").equals("1")) {
                                        // The invite's outcome is reported by the toast callbacks
                                        // set up in initDatda.
                                        inviteVideoRequest.setMapPramas(personalInfo.getUid()).fire();
                                    }else {
                                        startActivity(new Intent(GirlPersonalActivity.this, WebRechargeActivity.class));
                                    }
                                } catch (ItemNotFoundException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                startActivity(new Intent(GirlPersonalActivity.this, RegistActivity.class));
                            }
                        }
                    });
                }
                // The travel count is plain text. The travel layout is always made visible and,
                // for members, opens the user's full travel list along with the passed tid, which
                // may be null.
                travelNum.setText("她有" + personalInfo.getTravelNum() + "条旅行");
                moreTravelLayout.setVisibility(View.VISIBLE);
                moreTravelLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtil.notNull(sps.getData("uid", ""))
                                && TextUtil.notNull(sps.getData("token", ""))) {
                            try {
                                if(trayAppPreferences.getString("level").equals("1")) {
                                    Intent intent = new Intent(GirlPersonalActivity.this, OtherTravelListActivity.class);
                                    intent.putExtra("tid", tid);
                                    intent.putExtra("name", personalInfo.getNickName());
                                    intent.putExtra("uid", personalInfo.getUid());
                                    startActivity(intent);
                                }else {
                                    CustonTipDialog dialog=new CustonTipDialog(GirlPersonalActivity.this, "成为正式会员方可查看Ta的全部旅行，首次充值赠送68元金币礼包。", "成为会员", new CustonTipDialog.SureCallBack() {
                                        @Override
                                        public void confirm() {
                                            startActivity(new Intent(GirlPersonalActivity.this, WebRechargeActivity.class));
                                        }
                                    });
                                    dialog.dialogShow();
                                }
                            } catch (ItemNotFoundException e) {
                                e.printStackTrace();
                            }

                        } else {
                            startActivity(new Intent(GirlPersonalActivity.this, RegistActivity.class));
                        }
                    }
                });
                // Any change listener from an earlier response is removed first, so setting the
                // saved star state here sends no request.
                checkBox.setOnCheckedChangeListener(null);
                if (personalInfo.getIsStar()) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                // A toggle made by the user sends one StarRequest. The success toast reads the
                // box's current state rather than isChecked, so the message matches what is on
                // screen when the reply arrives. A failure shows nothing and leaves the box as
                // toggled.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                        if (TextUtil.notNull(sps.getData("uid", ""))
                                && TextUtil.notNull(sps.getData("token", ""))) {

                            new StarRequest(new StarRequest.ViewHandler() {
                                @Override
                                public void getCodeSuccess(int data_star) {
                                    if (checkBox.isChecked()) {
                                        ToastUtil.show(GirlPersonalActivity.this, "关注成功", Toast.LENGTH_SHORT);
                                    } else {
                                        ToastUtil.show(GirlPersonalActivity.this, "已取消关注", Toast.LENGTH_SHORT);
                                    }
                                }

                                @Override
                                public void getCodeFailed(String errorMessage) {
                                }
                            }).setMapPramas(personalInfo.getUid()).fire();
                        } else {
                            // Logged out: the toggle is reverted and registration opens. Calling
                            // setChecked from inside this callback does not call the listener
                            // again, because CompoundButton skips notifying while a notification
                            // is already in progress, so no request and no loop follows.
                            checkBox.setChecked(!isChecked);
                            startActivity(new Intent(GirlPersonalActivity.this, RegistActivity.class));
                        }
                    }
                });

                // Block and report need only a login. Blocking fires at once from the first sheet;
                // reporting opens a second sheet with four categories.
                jubao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtil.notNull(sps.getData("uid", ""))
                                && TextUtil.notNull(sps.getData("token", ""))) {
                            new ActionSheetDialog(GirlPersonalActivity.this)
                                    .builder()
                                    .setTitle("拉黑/举报")
                                    .setCancelable(true)
                                    .setCanceledOnTouchOutside(true)
                                    .addSheetItem("拉黑",
                                            ActionSheetDialog.SheetItemColor.Red,
                                            new ActionSheetDialog.OnSheetItemClickListener() {

                                                @Override
                                                public void onClick(int which) {
                                                    // The block result is only shown as a toast; the
                                                    // profile stays open either way.
                                                    new BlocksRequest(new BlocksRequest.ViewHandler() {
                                                        @Override
                                                        public void getCodeSuccess() {
                                                            ToastUtil.show(GirlPersonalActivity.this, "已成功拉黑", Toast.LENGTH_SHORT);
                                                        }

                                                        @Override
                                                        public void getCodeFailed(String errorMessage) {
                                                            ToastUtil.show(GirlPersonalActivity.this, errorMessage, Toast.LENGTH_SHORT);
                                                        }
                                                    }).setMapPramas(personalInfo.getUid()).fire();
                                                }
                                            })
                                    .addSheetItem("举报",
                                            ActionSheetDialog.SheetItemColor.Blue,
                                            new ActionSheetDialog.OnSheetItemClickListener() {

                                                @Override
                                                public void onClick(int which) {
                                                    // The category sheet is built each time the report
                                                    // item is chosen, with one item per category.
                                                    new ActionSheetDialog(GirlPersonalActivity.this)
                                                            .builder()
                                                            .setTitle("请选择举报类型,即可举报用户")
                                                            .setCancelable(true)
                                                            .setCanceledOnTouchOutside(true)
                                                            .addSheetItem("诈骗", ActionSheetDialog.SheetItemColor.Blue,
                                                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                                                        @Override
                                                                        public void onClick(int which) {
                                                                            // The chosen category text is sent twice, as both
                                                                            // text parameters of the report request.
                                                                            reportUserRequest.setMapPramas(personalInfo.getUid(), "诈骗", "诈骗").fire();
                                                                        }
                                                                    }).addSheetItem("酒托饭托",
                                                                    ActionSheetDialog.SheetItemColor.Blue,
                                                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                                                        @Override
                                                                        public void onClick(int which) {
                                                                            reportUserRequest.setMapPramas(personalInfo.getUid(), "酒托饭托", "酒托饭托").fire();
                                                                        }
                                                                    }).addSheetItem("虚假资料",
                                                                    ActionSheetDialog.SheetItemColor.Blue,
                                                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                                                        @Override
                                                                        public void onClick(int which) {
                                                                            reportUserRequest.setMapPramas(personalInfo.getUid(), "虚假资料", "虚假资料").fire();
                                                                        }
                                                                    }).addSheetItem("色情服务",
                                                                    ActionSheetDialog.SheetItemColor.Blue,
                                                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                                                        @Override
                                                                        public void onClick(int which) {
                                                                            reportUserRequest.setMapPramas(personalInfo.getUid(), "色情服务", "色情服务").fire();
                                                                        }
                                                                    }).show();
                                                }
                                            }).show();

                        } else {
                            startActivity(new Intent(GirlPersonalActivity.this, RegistActivity.class));
                        }
                    }
                });
            }

            @Override
            public void getCodeFailed(String errorMessage) {
            }
        });
        // The adapter starts with the empty list created at the top of this method. Later pages
        // reach it through clear and addAll in the post callback.
        dynamicGirlAdapter = new DynamicGirlPersonAdapter(this, dynamicModels, false);
        listView.setAdapter(dynamicGirlAdapter);

        // First page fetch. pageId is 1 here, so the callback clears before adding. The fourth
        // parameter is passed as null.
        dynamicList.setMapPramas(uid, "" + number, "" + pageId, null).fire();
    }

    /**
     * Runs on every resume, not only the first. Returning from recharge, chat or any other screen
     * redraws the header with fresh data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getUserInfoRequest.setMapPramas(uid, longitude, latitude).fire();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding on to this finished activity and delivering
        // events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Reload from the first page. The page-1 rule in the post callback clears the old rows before
     * the new ones are added.
     */
    private void fetchUsers() {
        pageId = 1;
        getItemsInfo();
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread, so finish runs there when a
     * CloseMainActivity event is posted.
     */
    public void onEventMainThread(CloseMainActivity event) {
        LogUtil.v("接收到Main关闭2:");
        finish();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageId goes up before the request, so three pulls after a fresh load request pages 2, 3
        // and 4.
        pageId++;
        getItemsInfo();
    }

    /**
     * Shared by paging and reload. It sends the uid, the page size and whatever pageId holds at
     * that moment.
     */
    private void getItemsInfo() {
        dynamicList.setMapPramas(uid, "" + number, "" + pageId, null).fire();
    }

    /**
     * A GirlPersonFresh event posted anywhere reloads this screen's posts from page one.
     */
    public void onEventMainThread(GirlPersonFresh girlPersonFresh) {
        fetchUsers();
    }

    /**
     * Opens a post's detail screen. A logged-out tap on any row, header included, goes to
     * registration instead.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (TextUtil.notNull(sps.getData("uid", ""))
                && TextUtil.notNull(sps.getData("token", ""))) {
            try {
                // Men need level "1". For other users the || short-circuits, so level is never
                // read and cannot throw. Position 0 is the header and never opens a detail screen.
                // Example: a male member tapping position 1 opens the post at dynamicModels index
                // 0.
                if ((Account.getIsMan()&&trayAppPreferences.getString("level").equals("1")|| !Account.getIsMan())&&position != 0) {
                    // Posts of type "3" open the video detail screen; every other type opens the
                    // regular detail screen. Both receive the post's did.
                    if(dynamicModels.get(position-1).getType().equals("3")){
                        Intent intent=new Intent(GirlPersonalActivity.this,DynamicDetailVideoActivity.class);
                        intent.putExtra("did",dynamicModels.get(position-1).getDid());
                        startActivity(intent);

                    }else {
                        Intent intent = new Intent(GirlPersonalActivity.this, DynamicDetailActivity.class);
                        intent.putExtra("did", dynamicModels.get(position - 1).getDid());
                        startActivity(intent);
                    }

                }
            } catch (ItemNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            startActivity(new Intent(this, RegistActivity.class));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Handles only REQUEST_CODE_PAYMENT. With RESULT_OK, the pay_result extra picks the message:
     * "success" shows nothing, "fail" shows a retry toast, "invalid" shows a toast asking the user
     * to install the payment app, and any other value is only logged. A duration of 0 equals
     * Toast.LENGTH_SHORT.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                // error_msg and extra_msg are read only so they can be logged.
                String result = data.getExtras().getString("pay_result");
                LogUtil.v("result" + result);
                LogUtil.v("支付返回值:" + result);
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg");
                LogUtil.v("errorMsg:" + errorMsg + "extraMsg:" + extraMsg);
                if (!result.equals("success")) {
                    if (result.equals("fail")) {
                        ToastUtil.show(this, "对不起,付款失败,请稍后重试", 0);
                    } else if (result.equals("invalid")) {
                        ToastUtil.show(this, "对不起,您的手机未装微信，请安装后再试", 0);
                    }
                }
            }
            // The spinner stops for every outcome, a cancelled payment screen included.
            progressWheel.stopSpinning();
        }
    }

}
