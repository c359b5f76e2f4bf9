/*
 * Lists the trips of another user, identified by the uid extra, and turns one button into a join
 * action, a chat shortcut or a waiting notice depending on that user's trip data. initData builds
 * two requests, and both are fired at the end of initView, once the adapter is attached and the
 * button is bound. The trip list fills the ListView, while the user-info reply decides the button.
 * The tid extra picks which trip drives the button; without it, the first trip in the reply is
 * used.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.conrtroller.OtherTravelAdapter;
import com.solvetra.travelbaby.custom.CustonTipDialog;
import com.solvetra.travelbaby.custom.GivePresentDialog;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.PersonalInfo;
import com.solvetra.travelbaby.model.TravelModel;
import com.solvetra.travelbaby.model.eventbus.HomePageFresh;
import com.solvetra.travelbaby.network.GetTravelListRequest;
import com.solvetra.travelbaby.network.GetUserInfoRequest;
import com.solvetra.travelbaby.utils.DensityUtil;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class OtherTravelListActivity extends BaseActivity {
    private ListView listView;
    private OtherTravelAdapter adapter;
    private ImageView back;
    private GetTravelListRequest getMyTravelRequest;
    /**
     * Backing list handed to the adapter in initData and filled through adapter.addAll when the
     * trip request succeeds.
     */
    private ArrayList<TravelModel> travelModels;
    private String uid;
    private String name;
    private GetUserInfoRequest getUserInfoRequest;
    /**
     * Optional trip id from the intent; when it is set, only the trip in the user-info reply with
     * this tid configures the button.
     */
    private String tid;
    /**
     * The single action button whose text and click listener are replaced each time user info
     * arrives.
     */
    private TextView lookPhone;
    private TextView whoseTravel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_join_travel);
        // Read here, before initData; the request callbacks read tid from this field later, when a
        // reply arrives.
        name = getIntent().getStringExtra("name");
        tid = getIntent().getStringExtra("tid");
        initData();
        initView();
    }

    private void initData() {
        uid = getIntent().getStringExtra("uid");
        travelModels = new ArrayList<>();
        // The adapter is created over the still-empty list now and attached to the ListView in
        // initView.
        adapter = new OtherTravelAdapter(this, travelModels);
        getMyTravelRequest = new GetTravelListRequest(
                new GetTravelListRequest.ViewHandler() {

                    @Override
                    public void getCodeSuccess(ArrayList<TravelModel> travelModels) {
                        // The adapter is told to redraw only after the new trips have been handed
                        // to it.
                        adapter.addAll(travelModels);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void getCodeFailed(String errorMessage) {
                        ToastUtil.show(OtherTravelListActivity.this, errorMessage,
                                Toast.LENGTH_SHORT);
                    }
                });
        getUserInfoRequest = new GetUserInfoRequest(
                new GetUserInfoRequest.ViewHandler() {

                    @Override
                    public void getCodeFailed(String errorMessage) {
                    }

                    @Override
                    public void getCodeSuccess(final PersonalInfo personalInfo) {
                        // The viewed user's trips as returned with the profile; each one supplies
                        // a tid and an isJoin flag that the branches below read.
                        final ArrayList<TravelModel> arr = personalInfo.getArr();
                        // With no tid in the intent, only the first trip decides. If the list is
                        // empty, the button keeps its layout text and gets no listener.
                        if (!TextUtil.notNull(tid)) {
                            if (arr.size() > 0) {
                                // getIsJoin false means the current user has not joined this trip,
                                // so the button offers joining.
                                if (!arr.get(0).getIsJoin()) {
                                    lookPhone.setText("报名赴约");
                                    lookPhone.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // Passes the first trip's tid together with the viewed
                                            // user's uid, so the dialog acts on that trip.
                                            GivePresentDialog dialog = new GivePresentDialog(
                                                    OtherTravelListActivity.this,
                                                    arr.get(0).getTid(), uid,
                                                    new GivePresentDialog.ViewHandler() {
                                                        @Override
                                                        public void joinSucess() {
                                                            CustonTipDialog dialogSec = new CustonTipDialog(OtherTravelListActivity.this,
                                                                    "您已成功报名，当对方接受后方可聊天，若超过48小时对方未接受，您可取消报名并且礼物全额返还。", new CustonTipDialog.SureCallBack() {

                                                                @Override
                                                                public void confirm() {
                                                                }
                                                            });
                                                            dialogSec.dialogShow();
                                                            // The label changes at once, but the click listener
                                                            // stays the join one until the refetch below rebinds
                                                            // it.
                                                            lookPhone.setText("发消息");
                                                            // Posts a HomePageFresh event on the default
                                                            // EventBus so any subscribed screen can reload.
                                                            EventBus.getDefault().post(new HomePageFresh());
                                                            // Fetches user info again with the same uid. The
                                                            // reply re-enters getCodeSuccess and replaces the
                                                            // listener according to the new data.
                                                            getUserInfoRequest.setMapPramas(uid, null, null).fire();
                                                        }
                                                    });
                                            dialog.dialogShow();
                                        }
                                    });
                                } else {
                                    lookPhone.setText("发消息");
                                    // getIsTalk chooses between opening the chat and showing a
                                    // waiting toast, although both cases share the same label.
                                    if (personalInfo.getIsTalk()) {
                                        lookPhone
                                                .setOnClickListener(new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent = new Intent(
                                                                OtherTravelListActivity.this,
                                                                ChatActivity.class);
                                                        // ChatActivity receives the viewed user's uid, the
                                                        // current user's nickname and head picture from
                                                        // Account, and the other user's nickname and head
                                                        // picture from personalInfo.
                                                        intent.putExtra(
                                                                "userId",
                                                                uid);
                                                        intent.putExtra("nickname",
                                                                Account.getNicename());
                                                        intent.putExtra("headphoto",
                                                                Account.getHeadpic());
                                                        intent.putExtra(
                                                                "othernickname",
                                                                personalInfo.getNickName());
                                                        intent.putExtra(
                                                                "otherheadphoto",
                                                                personalInfo.getHeadUrl());
                                                        startActivity(intent);
                                                    }
                                                });
                                    } else {
                                        lookPhone
                                                .setOnClickListener(new View.OnClickListener() {

                                                    @Override
                                                    public void onClick(View v) {
                                                        ToastUtil.show(OtherTravelListActivity.this,
                                                                "等待她接受报名才能聊天",
                                                                Toast.LENGTH_SHORT);
                                                    }
                                                });
                                    }
                                }
                            }
                        }
                        else {
                            // Scans every trip for the intent's tid. If nothing matches, the
                            // button is left untouched; if several match, the last match's
                            // listener is the one that remains.
                            for (int i = 0; i < arr.size(); i++) {
                                if (arr.get(i).getTid().equals(tid)) {
                                    // The same three-way choice as the first-trip branch, applied
                                    // to the matched trip.
                                    if (!arr.get(i).getIsJoin()) {
                                        lookPhone.setText("报名赴约");
                                        lookPhone.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                // Uses the intent's tid, which by the check above
                                                // equals the matched trip's tid.
                                                GivePresentDialog dialog = new GivePresentDialog(
                                                        OtherTravelListActivity.this,
                                                        tid, uid,
                                                        new GivePresentDialog.ViewHandler() {
                                                            @Override
                                                            public void joinSucess() {
                                                                CustonTipDialog dialogSec = new CustonTipDialog(OtherTravelListActivity.this,
                                                                        "您已成功报名，当对方接受后方可聊天，若超过48小时对方未接受，您可取消报名并且礼物全额返还。", new CustonTipDialog.SureCallBack() {

                                                                    @Override
                                                                    public void confirm() {
                                                                    }
                                                                });
                                                                dialogSec.dialogShow();
                                                                lookPhone.setText("发消息");
                                                                EventBus.getDefault().post(new HomePageFresh());
                                                                // The same refetch as in the first-trip branch, so
                                                                // the button is rebound from fresh data.
                                                                getUserInfoRequest.setMapPramas(uid, null, null).fire();
                                                            }
                                                        });
                                                dialog.dialogShow();
                                            }
                                        });
                                    } else {
                                        lookPhone.setText("发消息");
                                        // The chat opens only when getIsTalk is true; otherwise a
                                        // click only shows a toast.
                                        if (personalInfo.getIsTalk()) {
                                            lookPhone
                                                    .setOnClickListener(new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(View v) {
                                                            Intent intent = new Intent(
                                                                    OtherTravelListActivity.this,
                                                                    ChatActivity.class);
                                                            intent.putExtra(
                                                                    "userId",
                                                                    uid);
                                                            intent.putExtra("nickname",
                                                                    Account.getNicename());
                                                            intent.putExtra("headphoto",
                                                                    Account.getHeadpic());
                                                            intent.putExtra(
                                                                    "othernickname",
                                                                    personalInfo.getNickName());
                                                            intent.putExtra(
                                                                    "otherheadphoto",
                                                                    personalInfo.getHeadUrl());
                                                            startActivity(intent);
                                                        }
                                                    });
                                        } else {
                                            lookPhone
                                                    .setOnClickListener(new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(View v) {
                                                            ToastUtil.show(OtherTravelListActivity.this,
                                                                    "您的报名还未被对方接受，暂时无法聊天.",
                                                                    Toast.LENGTH_SHORT);
                                                        }
                                                    });
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    private void initView() {
        whoseTravel = (TextView) findViewById(R.id.whose_travel);
        // Heading built from the name extra read in onCreate.
        whoseTravel.setText(name + "的旅行");
        lookPhone = (TextView) findViewById(R.id.look_her_phone);
        back = (ImageView) findViewById(R.id.my_travel_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.travel_recyclerview);
        // The default divider line is removed and replaced by plain spacing whose height is 20 dp,
        // converted by DensityUtil.dip2px.
        listView.setDivider(null);
        listView.setDividerHeight(DensityUtil.dip2px(this,
                20));
        listView.setSelector(R.drawable.hide_listview_yellow_selector);
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(adapter);
        // Both requests fire once here, after listView has its adapter and lookPhone is bound, so
        // their callbacks find the views ready. Nothing fires the trip list again while the screen
        // stays open.
        getMyTravelRequest.setMapPramas(uid).fire();
        // Passes null for the two remaining parameters, the same call the join callbacks repeat
        // after a successful join.
        getUserInfoRequest.setMapPramas(uid, null, null).fire();
    }

}
