/*
 * Lists the trips the user has signed up for, binding each MyTravelModel to profile details,
 * destination, travel mode, avatar, join time and a status-driven action button. The status string
 * picks the row's state: "0" is waiting with a cancel button, "1" is accepted with a button that
 * opens ChatActivity, and "-1" (refused) and "-2" (ended) make the button unclickable. Cancelling
 * reads the hour count and fee percent from the first ConfigsModle row in the Realm opened by the
 * constructor and shows a CustonTipDialog. Only on confirmation does it fire
 * CancelMyTravelRequest, whose success posts PersonPageFresh on the default EventBus and marks the
 * row ended.
 */
package com.solvetra.travelbaby.conrtroller;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.ChatActivity;
import com.solvetra.travelbaby.custom.CustonTipDialog;
import com.solvetra.travelbaby.custom.RoundedImageView;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.ConfigsModle;
import com.solvetra.travelbaby.model.MyTravelModel;
import com.solvetra.travelbaby.model.eventbus.PersonPageFresh;
import com.solvetra.travelbaby.network.CancelMyTravelRequest;
import com.solvetra.travelbaby.utils.TextUtil;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyTravelAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared with the caller by reference; clear and addAll change the caller's list too and do
     * not call notifyDataSetChanged.
     */
    private List<MyTravelModel> groups;
    /**
     * Opened once per adapter on the named database at schema version 1 and queried only from the
     * cancel click handler.
     */
    private Realm realm;


    public MyTravelAdapter(Context context, ArrayList<MyTravelModel> groups) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.groups = groups;

        realm = Realm.getInstance(new RealmConfiguration.Builder(context).name("mydb.realm").schemaVersion(1).build());

    }

    public void clear() {
        groups.clear();
    }

    public void addAll(List<MyTravelModel> items) {
        groups.addAll(items);
    }

    /** {@inheritDoc} */
    @Override
    public MyTravelModel getItem(int position) {
        return groups.get(position);
    }

    /** {@inheritDoc} */
    @Override
    public int getCount() {
        return groups.size();
    }

    /** {@inheritDoc} */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /** {@inheritDoc} */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_travel_list_item,
                    parent, false);

            holder = new ViewHolder();

            holder.age = (TextView) convertView
                    .findViewById(R.id.age);

            holder.name = (TextView) convertView.findViewById(R.id.name);

            holder.baoMingBtn = (TextView) convertView.findViewById(R.id.join_btn);

            holder.goPlace = (TextView) convertView.findViewById(R.id.go_place);

            holder.head = (RoundedImageView) convertView.findViewById(R.id.head_avatar);

            holder.joinTime = (TextView) convertView.findViewById(R.id.join_time);

            holder.goStyleLayout = (LinearLayout) convertView
                    .findViewById(R.id.go_style_layout);

            holder.work = (TextView) convertView
                    .findViewById(R.id.work_text);
            holder.payText = (TextView) convertView
                    .findViewById(R.id.pay_text);
            holder.mode = (TextView) convertView
                    .findViewById(R.id.go_style_text);
            holder.high = (TextView) convertView
                    .findViewById(R.id.high);
            holder.nowPlace = (TextView) convertView
                    .findViewById(R.id.now_place);

            holder.joinStatus = (TextView) convertView
                    .findViewById(R.id.join_status);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MyTravelModel item = getItem(position);

        // Binds elements
        if (TextUtil.notNull(item.getAge())) {
            holder.age.setText(item.getAge() + "岁");
        } else {
            holder.age.setText("");
        }
        // Example: height 168 gives " · 168cm", shown after the age text.
        if (TextUtil.notNull(item.getHigh())) {
            holder.high.setText(" · " + item.getHigh() + "cm");
        } else {
            holder.high.setText("");
        }
        if (TextUtil.notNull(item.getCity())) {
            holder.nowPlace.setText(" · " + item.getNowPlace());
        } else {
            holder.nowPlace.setText("");
        }
        holder.name.setText(item.getName());
        holder.work.setText(item.getWork());

        holder.goPlace.setText("旅行去: "
                + item.getGoPlace());

        // Without a travel mode the whole go-style layout is hidden, not just emptied.
        if(TextUtil.notNull(item.getTravelModel())){
            holder.mode.setText("出行方式: "
                    + item.getTravelModel());
            holder.goStyleLayout.setVisibility(View.VISIBLE);
        }else{
            holder.goStyleLayout.setVisibility(View.GONE);
        }

        if (TextUtil.notNull(item.getHeadUrl())) {
            Glide.with(context).load(item.getHeadUrl())
                    .into(holder.head);
        } else {
            Glide.with(context).load((String) null).into(holder.head);
        }
        // The stored join time carries seconds; it is parsed with the full pattern and shown with
        // the shorter one, so the seconds are dropped from the displayed text.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat simpleDateFormatSec = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Date joinTime = null;
        try {
            if (item.getJoinTime() != null) {
                joinTime = simpleDateFormat.parse(item.getJoinTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // If parsing failed, joinTime is still null here and the join time text is left empty.
        holder.joinTime.setText(joinTime != null ? simpleDateFormatSec.format(joinTime) + "报名" : "");
        holder.payText.setText("时间:" + item.getTime());

        // getStatus must be non-null, since equals is called on it directly.
        if (item.getStatus().equals("0")) {
            // 已报名
            holder.baoMingBtn.setText("取消报名");
            holder.baoMingBtn.setTextColor(context.getResources().getColor(R.color.darkGray));

            holder.joinStatus.setText("待对方确认");
            holder.joinStatus.setTextColor(context.getResources().getColor(R.color.pink));

           // A final copy lets the anonymous click, dialog and request callbacks reach this row's
           // views.
           final ViewHolder finalHolder = holder;
            holder.baoMingBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finalHolder.baoMingBtn.setClickable(true);
                    // Parsing with the minute pattern reads only the leading part of the string,
                    // so a value with seconds still parses, truncated to the minute; a null or
                    // unparsable join time leaves joinTimes null.
                    SimpleDateFormat simpleDateFormats = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date joinTimes = null;
                    try {
                        if (item.getJoinTime() != null) {
                            joinTimes = simpleDateFormats.parse(item.getJoinTime());
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // 如果当前时间减去报名时间,大于两天,则直接弹出取消提示,如果小于,则显示取消费用
                    String msg;
                    long currentTimeM = System.currentTimeMillis();
                    // With no join time the elapsed time counts as zero, which takes the fee
                    // message branch.
                    long joinMillis = joinTimes != null ? joinTimes.getTime() : currentTimeM;
                    // 172,800,000 ms is 48 hours. Example: a join 50 hours ago gives 180,000,000
                    // ms, above the limit, so the full-refund message is shown; 10 hours ago gives
                    // 36,000,000 ms and the fee message. Math.abs makes a join time in the future
                    // count the same way.
                    if (Math.abs(currentTimeM-joinMillis) > 172800_000) {
                        // Both messages take the hour count from the first ConfigsModle row, and
                        // the fee message also takes its percent; these are read again on every
                        // click.
                        msg = realm.where(ConfigsModle.class).findFirst().getCancelJionReduceHour() + "小时外取消报名全额退还,您确定取消吗？";
                    } else {
                        msg = realm.where(ConfigsModle.class).findFirst().getCancelJionReduceHour() + "小时内取消报名需扣除报名费用的" + realm.where(ConfigsModle.class).findFirst().getCancelJoinPercent() + "%,您确定取消吗？";
                    }

                    CustonTipDialog tipDialog = new CustonTipDialog(context, msg,
                            new CustonTipDialog.SureCallBack() {

                                @Override
                                public void confirm() {

                                    // The request runs only after the user confirms in the dialog
                                    // and is sent for the trip's tid.
                                    new CancelMyTravelRequest(new CancelMyTravelRequest.ViewHandler() {
                                        @Override
                                        public void getItemListSuccess() {

                                            // Posts PersonPageFresh so subscribers can reload,
                                            // then switches the held views to the ended look
                                            // directly; item's status itself is not changed here.
                                            EventBus.getDefault().post(new PersonPageFresh());

                                            finalHolder.baoMingBtn.setText("您已取消报名");
                                            finalHolder.joinStatus.setText("已结束");
                                            finalHolder.baoMingBtn.setTextColor(context.getResources().getColor(R.color.darkGray));
                                            finalHolder.baoMingBtn.setClickable(false);
                                        }

                                        // A failure is ignored: the row keeps its cancel button
                                        // and no message is shown.
                                        @Override
                                        public void getItemListFailed(String errorMessage) {

                                        }
                                    }).setMapPramas(item.getTid()).fire();
                                }
                            });
                    tipDialog.dialogShow();
                }
            });
        } else if (item.getStatus().equals("1")) {

            // Accepted: the button opens a chat with the other user.
            holder.baoMingBtn.setText("聊天");
            holder.baoMingBtn.setTextColor(context.getResources().getColor(R.color.blue));

            holder.joinStatus.setText("对方已接受");
            holder.joinStatus.setTextColor(context.getResources().getColor(R.color.darkGray));

            holder.baoMingBtn.setClickable(true);
            holder.baoMingBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The chat screen gets the other user's uid, name and avatar URL plus the
                    // signed-in account's nickname and avatar from Account.
                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("userId", item.getUid());
                    intent.putExtra("nickname", Account.getNicename());
                    intent.putExtra("headphoto", Account.getHeadpic());
                    intent.putExtra("othernickname", item.getName());
                    intent.putExtra("otherheadphoto", item.getHeadUrl());
                    context.startActivity(intent);
                }
            });
        } else if (item.getStatus().equals("-1")) {
            // 对方已拒绝
            holder.baoMingBtn.setText("对方已拒绝");
            holder.baoMingBtn.setTextColor(context.getResources().getColor(R.color.darkGray));
            // Refused rows only show grey labels, and the button stops responding to taps.
            holder.baoMingBtn.setClickable(false);

            holder.joinStatus.setText("对方已拒绝");
            holder.joinStatus.setTextColor(context.getResources().getColor(R.color.darkGray));

        } else if (item.getStatus().equals("-2")) {
            // 终止
            holder.baoMingBtn.setClickable(false);
            holder.baoMingBtn.setText("您已取消报名");
            holder.baoMingBtn.setTextColor(context.getResources().getColor(R.color.darkGray));

            holder.joinStatus.setText("已结束");
            holder.joinStatus.setTextColor(context.getResources().getColor(R.color.darkGray));
        }

        return convertView;

    }

    private class ViewHolder {

        RoundedImageView head;
        TextView age;

        TextView name;

        LinearLayout goStyleLayout;

        TextView baoMingBtn;

        TextView joinTime;

        TextView goPlace;

        TextView work;

        TextView payText;

        TextView mode;

        TextView high;

        TextView nowPlace;

        TextView joinStatus;

    }
}
