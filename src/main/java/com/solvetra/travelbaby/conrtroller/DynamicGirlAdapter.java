/*
 * Binds a list of feed posts to a ListView, drawing each post in one of four row styles chosen
 * from its type string. Types "0" to "2" share the dynamic_list_item layout, and type "3" uses
 * dynamic_list_item_video. getView inflates a row or reuses one through its tagged holder, then
 * fills the common header and counters and attaches click listeners for the style. Likes, image
 * browsing and video playback first check for a stored uid and token, then check the membership
 * rules in Account and the Tray "level" value. Like toggles update the model and the row before
 * the network request fires. Paid image posts can be unlocked through a priced dialog that
 * refreshes the list.
 */
package com.solvetra.travelbaby.conrtroller;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.GirlPersonalActivity;
import com.solvetra.travelbaby.activity.ImageBrowserLocalActivity;
import com.solvetra.travelbaby.activity.RechargeActivity;
import com.solvetra.travelbaby.activity.RegistActivity;
import com.solvetra.travelbaby.activity.VideoPlaerActivity;
import com.solvetra.travelbaby.activity.WebRechargeActivity;
import com.solvetra.travelbaby.custom.CollapsibleTextViewThird;
import com.solvetra.travelbaby.custom.CustonTipDialog;
import com.solvetra.travelbaby.custom.MultiImageView;
import com.solvetra.travelbaby.custom.PubilcRedDialogSec;
import com.solvetra.travelbaby.custom.RoundedImageView;
import com.solvetra.travelbaby.custom.glide.CustomImageSizeModel;
import com.solvetra.travelbaby.custom.glide.CustomImageSizeModelFutureStudio;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.DynamicModel;
import com.solvetra.travelbaby.network.GetRandRequest;
import com.solvetra.travelbaby.network.PraiseRequest;
import com.solvetra.travelbaby.network.RechargeRedRequest;
import com.solvetra.travelbaby.network.UnPraiseRequest;
import com.solvetra.travelbaby.utils.DateUtil;
import com.solvetra.travelbaby.utils.LogUtil;
import com.solvetra.travelbaby.utils.SharedPreferencesStorage;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.TrayAppPreferences;
import net.grandcentrix.tray.accessor.ItemNotFoundException;

/**
 * Holds the shared post list by reference, so changes made by clear, addAll and the unlock
 * callback are seen by every later getView call.
 */
public class DynamicGirlAdapter extends BaseAdapter {
    /**
     * Used for inflating rows, loading images with Glide, starting activities and showing dialogs.
     */
    private Context context;
    /**
     * Backing list, owned by the caller; getItem and getCount read it directly, so positions match
     * its current order.
     */
    private List<DynamicModel> models;
    /**
     * Row type codes returned by getItemViewType, in the order the ListView recycler expects: 0 to
     * 3.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    final int TYPE_3 = 2;
    final int TYPE_4 = 3;
    private Boolean first = true;
    private LayoutInflater inflater;
    /**
     * Read only for the "uid" and "token" entries, which together decide whether a tap counts as
     * logged in.
     */
    private SharedPreferencesStorage sps;
    /**
     * When true, tapping any row's avatar opens GirlPersonalActivity for that post's uid; when
     * false, no avatar listener is attached in getView.
     */
    private Boolean goUser = false;
    /**
     * Source of the "level" string used in the membership checks; getString throws
     * ItemNotFoundException when the key is absent, which each click handler catches.
     */
    private TrayAppPreferences trayAppPreferences;

    /**
     * Builds its own preference readers from the given context, so the adapter needs no other
     * setup before the ListView calls getView.
     */
    public DynamicGirlAdapter(Context context, List<DynamicModel> models, Boolean goUser) {
        this.context = context;
        this.models = models;
        sps = new SharedPreferencesStorage();
        this.goUser = goUser;
        this.trayAppPreferences = new TrayAppPreferences(context);
    }

    @Override
    public int getCount() {
        // The row count tracks the list's current size, so it grows or shrinks as soon as the
        // caller changes the list.
        return models.size();
    }

    @Override
    public DynamicModel getItem(int position) {
        return models.get(position);
    }

    /**
     * Empties the shared list in place; the ListView only redraws once notifyDataSetChanged is
     * called, so callers follow this with that call.
     */
    public void clear() {
        models.clear();
    }

    /**
     * Appends to the end of the shared list, so earlier positions keep their models; as with
     * clear, a notifyDataSetChanged call is needed to show the new rows.
     */
    public void addAll(List<DynamicModel> newModels) {
        models.addAll(newModels);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the id, so ids are not tied to a post and change when rows are
        // inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The ListView sizes its recycled-view pools by this count, which must stay above every
        // value getItemViewType returns (0 to 3 here).
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        LogUtil.v("动态类型:"+models.get(position).getType()+"::0");
        // Maps the post type string to a row style: "0" gives TYPE_1, "1" gives TYPE_2, "2" gives
        // TYPE_3, "3" gives TYPE_4, and any other string falls back to TYPE_1. For example, a post
        // with type "3" is drawn with the video layout.
        return models.get(position).getType().equals("0") ? TYPE_1: models.get(position).getType().equals("1") ? TYPE_2 : models.get(position).getType().equals("2") ? TYPE_3 : models.get(position).getType().equals("3") ? TYPE_4: TYPE_1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Only the holder matching this row's type is set below; the other three stay null and are
        // never read for this call.
        ViewHolder holder = null;
        ViewHolderSec holderSec=null;
        ViewHolderThird holderThird=null;
        ViewHolderFor holderFor=null;

        // The type is computed once and drives the inflate, the holder cast and the binding
        // switch, so all three always agree for this position.
        int type = getItemViewType(position);

        inflater = LayoutInflater.from(context);

        // A fresh row is inflated and its child views looked up once; the holder is stored as the
        // tag so later reuses skip findViewById.
        if (convertView == null) {
            switch (type) {
                case TYPE_1:
                    // Passing parent with attachToRoot false keeps the layout's own LayoutParams
                    // while leaving ListView to attach the row itself.
                    convertView = LayoutInflater.from(context).inflate(R.layout.dynamic_list_item,parent,false);
                    holder = new ViewHolder();
                    holder.name = (TextView) convertView.findViewById(R.id.dynamic_name);
                    holder.time = (TextView) convertView.findViewById(R.id.dynamic_time);
                    holder.avatar=(RoundedImageView)convertView.findViewById(R.id.riv_avatar);
                    holder.content = (CollapsibleTextViewThird) convertView.findViewById(R.id.dynamic_content);
                    holder.dingNum = (TextView) convertView.findViewById(R.id.ding_num);
                    holder.multiImageView = (MultiImageView) convertView.findViewById(R.id.miv_photo);
                    holder.talkNum = (TextView) convertView.findViewById(R.id.talk_num);
                    holder.dingButton = (ImageView) convertView.findViewById(R.id.ding_check_normal);
                    holder.dingButtonPress = (ImageView) convertView.findViewById(R.id.ding_check_press);
                    holder.dingTureButton=(RelativeLayout)convertView.findViewById(R.id.ding_check);
                    holder.positionText = (TextView) convertView.findViewById(R.id.dynamic_position);




                    // The tag is what the reuse branch casts back, so every holder class must be
                    // stored here for its own type.
                    convertView.setTag(holder);

                    break;
                case TYPE_2:
                    // Same layout as TYPE_1; the holder differs only in how its image grid is used
                    // when binding.
                    convertView = LayoutInflater.from(context).inflate(R.layout.dynamic_list_item,parent,false);
                    holderSec = new ViewHolderSec();
                    holderSec.name = (TextView) convertView.findViewById(R.id.dynamic_name);
                    holderSec.time = (TextView) convertView.findViewById(R.id.dynamic_time);
                    holderSec.avatar=(RoundedImageView)convertView.findViewById(R.id.riv_avatar);
                    holderSec.content = (CollapsibleTextViewThird) convertView.findViewById(R.id.dynamic_content);
                    holderSec.multiImageView = (MultiImageView) convertView.findViewById(R.id.miv_photo);
                    holderSec.dingButton = (ImageView) convertView.findViewById(R.id.ding_check_normal);
                    holderSec.dingButtonPress = (ImageView) convertView.findViewById(R.id.ding_check_press);
                    holderSec.dingNum = (TextView) convertView.findViewById(R.id.ding_num);
                    holderSec.talkNum = (TextView) convertView.findViewById(R.id.talk_num);
                    holderSec.dingTureButton=(RelativeLayout)convertView.findViewById(R.id.ding_check);
                    holderSec.positionText = (TextView) convertView.findViewById(R.id.dynamic_position);
                    convertView.setTag(holderSec);
                    break;
                case TYPE_3:
                    convertView = LayoutInflater.from(context).inflate(R.layout.dynamic_list_item,parent,false);
                    holderFor = new ViewHolderFor();
                    holderFor.name = (TextView) convertView.findViewById(R.id.dynamic_name);
                    holderFor.time = (TextView) convertView.findViewById(R.id.dynamic_time);
                    holderFor.avatar=(RoundedImageView)convertView.findViewById(R.id.riv_avatar);
                    holderFor.content = (CollapsibleTextViewThird) convertView.findViewById(R.id.dynamic_content);
                    holderFor.multiImageView = (MultiImageView) convertView.findViewById(R.id.miv_photo);
                    holderFor.dingButton = (ImageView) convertView.findViewById(R.id.ding_check_normal);
                    holderFor.dingButtonPress = (ImageView) convertView.findViewById(R.id.ding_check_press);
                    holderFor.dingNum = (TextView) convertView.findViewById(R.id.ding_num);
                    // Only this type looks up hongbao_tip, which the TYPE_3 binding below makes
                    // visible.
                    holderFor.hongbaoTip=(LinearLayout)convertView.findViewById(R.id.hongbao_tip);
                    holderFor.talkNum = (TextView) convertView.findViewById(R.id.talk_num);
                    holderFor.dingTureButton=(RelativeLayout)convertView.findViewById(R.id.ding_check);
                    holderFor.positionText = (TextView) convertView.findViewById(R.id.dynamic_position);
                    convertView.setTag(holderFor);
                    break;
                case TYPE_4:
                    // The video row has its own layout with a thumbnail and play button instead of
                    // the image grid.
                    convertView = LayoutInflater.from(context).inflate(R.layout.dynamic_list_item_video,parent,false);
                    holderThird = new ViewHolderThird();
                    holderThird.name = (TextView) convertView.findViewById(R.id.dynamic_name);
                    holderThird.time = (TextView) convertView.findViewById(R.id.dynamic_time);
                    holderThird.avatar=(RoundedImageView)convertView.findViewById(R.id.riv_avatar);
                    holderThird.content = (CollapsibleTextViewThird) convertView.findViewById(R.id.dynamic_content);
                    holderThird.videoBtn = (RelativeLayout) convertView.findViewById(R.id.video_btn);
                    holderThird.videoImage = (ImageView) convertView.findViewById(R.id.video_image);
                    holderThird.dingButton = (ImageView) convertView.findViewById(R.id.ding_check_normal);
                    holderThird.dingButtonPress = (ImageView) convertView.findViewById(R.id.ding_check_press);
                    holderThird.dingNum = (TextView) convertView.findViewById(R.id.ding_num);
                    holderThird.talkNum = (TextView) convertView.findViewById(R.id.talk_num);
                    holderThird.dingTureButton=(RelativeLayout)convertView.findViewById(R.id.ding_check);
                    holderThird.positionText = (TextView) convertView.findViewById(R.id.dynamic_position);

                    convertView.setTag(holderThird);
                    break;
            }
        }else{
            // The ListView only hands back a recycled row created for the same view type, so the
            // tag holds the holder class that matches this type and the cast succeeds.
            switch (type){
                case TYPE_1:
                    holder = (ViewHolder)convertView.getTag();
                    break;
                case TYPE_2:
                    holderSec = (ViewHolderSec)convertView.getTag();

                    break;
                case TYPE_3:
                    holderFor = (ViewHolderFor)convertView.getTag();

                    break;
                case TYPE_4:
                    holderThird=(ViewHolderThird)convertView.getTag();

                    break;
            }
        }

        // Declared final so the click listeners below capture this position's model; they are
        // replaced on every bind, so a recycled row acts on the post it now shows.
        final DynamicModel model = getItem(position);

        switch (type) {
            case TYPE_1:

                // The position text is always written, even to an empty string, so a recycled row
                // never keeps the previous post's location.
                if (TextUtil.notNull(model.getPosition())){
                    holder.positionText.setText(model.getPosition());
                }else {
                    holder.positionText.setText("");
                }

                holder.name.setText(model.getNickName());
                // Passes null as the second argument to DateUtil.showTime for the creation time.
                holder.time.setText(DateUtil.showTime(model.getCreateTime(), null));

                // A count of exactly "0" shows the "评论" label instead of a number; any other
                // string, such as "12", is shown as given.
                if (model.getReplyCount().equals("0")){
                    holder.talkNum.setText("评论");
                }else {
                    holder.talkNum.setText(model.getReplyCount());
                }
                // Same rule as the reply count: "0" shows the "点赞" label, and a like toggle that
                // drops the count to zero restores this label.
                if (model.getPraiseCount().equals("0")){
                    holder.dingNum.setText("点赞");
                }else {
                    holder.dingNum.setText(model.getPraiseCount());
                }

                // The collapsible text view receives itself as the target along with the content.
                holder.content.setDesc(model.getContent(), holder.content, TextView.BufferType.NORMAL);

                // Exactly one of the two like icons is visible at a time; the click handlers read
                // this visibility to decide between like and unlike, so it must match
                // model.getPraise here.
                if (model.getPraise()){
                    holder.dingButton.setVisibility(View.GONE);
                    holder.dingButtonPress.setVisibility(View.VISIBLE);
                }else {
                    holder.dingButton.setVisibility(View.VISIBLE);
                    holder.dingButtonPress.setVisibility(View.GONE);
                }

                //设置头像
                if (TextUtil.notNull(model.getHeadUrl())){

                    CustomImageSizeModel customImageSize=new CustomImageSizeModelFutureStudio(model.getHeadUrl());

                    // crossFade(1000) fades the avatar in over 1000 ms. When the head url is
                    // empty, the avatar is cleared instead.
                    Glide.with(context)
                            .load(customImageSize)
                            .crossFade(1000)
                            .into(holder.avatar);
                }else {
                    Glide.with(context).load((String) null).into(holder.avatar);
                }

                // With goUser false no listener is set here, so a tap does nothing unless a
                // recycled row already carries one.
                if (goUser){

                    holder.avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent=new Intent(context, GirlPersonalActivity.class);
                            intent.putExtra("uid",model.getUid());
                            context.startActivity(intent);

                        }
                    });

                }



                // TYPE_1 rows are text-only: the image grid in the shared layout is hidden.
                holder.multiImageView.setVisibility(View.GONE);

                // The anonymous listener can only capture an effectively final local, and holder
                // is reassigned above, so it is copied here first.
                final ViewHolder finalHolder = holder;
                holder.dingTureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Logged in means both stored uid and token are non-empty; otherwise the
                        // tap opens RegistActivity and nothing else happens.
                        if (TextUtil.notNull(sps.getData("uid", ""))&& TextUtil.notNull(sps.getData("token", ""))) {
                            try{
                                // Evaluated left to right with short-circuiting: for a non-man
                                // account the level is never read and the check passes; a man
                                // passes only with level "1". For example, a man with level "2"
                                // gets the membership dialog.
                                if ((Account.getIsMan()&&trayAppPreferences.getString("level").equals("1"))||!Account.getIsMan()){
                                    // The stored count string is parsed fresh on each tap, so it
                                    // reflects any change an earlier tap made to the model.
                                    int dingNum = 0;
                                    dingNum = Integer.parseInt(model.getPraiseCount());
                                    // The visible unpressed icon means the post is not yet liked,
                                    // so this branch likes it; the pressed icon means the else
                                    // branch unlikes it.
                                    if (finalHolder.dingButton.getVisibility() == View.VISIBLE) {

                                        // The row and the model are updated before the request
                                        // fires. For example, a count of "3" becomes "4" both on
                                        // screen and in the model.
                                        finalHolder.dingNum.setText("" + (dingNum + 1)+"");
                                        model.setPraiseCount("" + (dingNum + 1));
                                        finalHolder.dingButton.setVisibility(View.GONE);
                                        finalHolder.dingButtonPress.setVisibility(View.VISIBLE);
                                        model.setPraise(true);
                                        // Both callbacks are empty, so the count and icon set
                                        // above stay as they are whatever the server answers.
                                        PraiseRequest request = new PraiseRequest(new PraiseRequest.ViewHandler() {
                                            @Override
                                            public void getCodeSuccess() {

                                            }

                                            @Override
                                            public void getCodeFailed(String errorMessage) {

                                            }
                                        });
                                        request.setMapPramas(model.getDid()).fire();
                                    } else {
                                        // Mirrors the like branch in reverse. For example, count
                                        // "1" drops to 0, the model stores "0", and the label
                                        // switches back to "点赞".
                                        model.setPraise(false);
                                        dingNum = dingNum - 1;
                                        model.setPraiseCount("" + dingNum);
                                        finalHolder.dingButton.setVisibility(View.VISIBLE);
                                        finalHolder.dingButtonPress.setVisibility(View.GONE);

                                        if (dingNum == 0) {
                                            finalHolder.dingNum.setText("点赞");
                                        } else {
                                            finalHolder.dingNum.setText("" + dingNum);
                                        }
                                        UnPraiseRequest unPraiseRequest = new UnPraiseRequest(new UnPraiseRequest.ViewHandler() {
                                            @Override
                                            public void getCodeSuccess() {

                                            }

                                            @Override
                                            public void getCodeFailed(String errorMessage) {

                                            }
                                        });
                                        unPraiseRequest.setMapPramas(model.getDid()).fire();
                                    }
                                }else {
                                    // Shown to accounts that fail the membership check; confirming
                                    // opens WebRechargeActivity, and dismissing does nothing.
                                    CustonTipDialog dialog=new CustonTipDialog(context, "成为正式会员方可点赞和评论，即刻购买另送大量金币。", "成为会员", new CustonTipDialog.SureCallBack() {
                                        @Override
                                        public void confirm() {

                                            context.startActivity(new Intent(context, WebRechargeActivity.class));

                                        }
                                    });
                                    dialog.dialogShow();
                                }
                            }catch (ItemNotFoundException e){
                                // A missing "level" entry only prints the stack trace, so the tap
                                // ends with no visible result.
                                e.printStackTrace();
                            }
                        }else {

                            // Taps from a user with no stored uid or token go to registration
                            // instead.
                            context.startActivity(new Intent(context, RegistActivity.class));
                        }

                    }
                });

                break;
            case TYPE_2:


                if (TextUtil.notNull(model.getPosition())){
                    holderSec.positionText.setText(model.getPosition());
                }else {
                    holderSec.positionText.setText("");
                }

                // TYPE_2 rows bind the same header, counters and like state as TYPE_1, then show
                // an image grid.
                holderSec.name.setText(model.getNickName());
                holderSec.time.setText(DateUtil.showTime(model.getCreateTime(), null));
                holderSec.content.setDesc(model.getContent(), holderSec.content, TextView.BufferType.NORMAL);

                if (model.getReplyCount().equals("0")){
                    holderSec.talkNum.setText("评论");
                }else {
                    holderSec.talkNum.setText(model.getReplyCount());
                }
                if (model.getPraiseCount().equals("0")){
                    holderSec.dingNum.setText("点赞");
                }else {
                    holderSec.dingNum.setText(model.getPraiseCount());
                }

                if (model.getPraise()){
                    holderSec.dingButton.setVisibility(View.GONE);
                    holderSec.dingButtonPress.setVisibility(View.VISIBLE);
                }else {
                    holderSec.dingButton.setVisibility(View.VISIBLE);
                    holderSec.dingButtonPress.setVisibility(View.GONE);
                }

                LogUtil.v("在这");
                //设置头像
                if (TextUtil.notNull(model.getHeadUrl())){

                    CustomImageSizeModel customImageSize=new CustomImageSizeModelFutureStudio(model.getHeadUrl());

                    Glide.with(context)
                            .load(customImageSize)
                            .crossFade(1000)
                            .into(holderSec.avatar);
                }else {
                    Glide.with(context).load((String) null).into(holderSec.avatar);
                }

                // Same avatar behaviour as TYPE_1: a profile link only when goUser is true.
                if (goUser){

                    holderSec.avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent=new Intent(context, GirlPersonalActivity.class);
                            intent.putExtra("uid",model.getUid());
                            context.startActivity(intent);

                        }
                    });

                }


                // The url field holds a comma-separated list. For example, "a.jpg,b.jpg" splits
                // into two entries and the grid shows two images in that order.
                final String[] urlStringsThird = model.getUrl().split(",");
                LogUtil.v("urlStrings:" + urlStringsThird+":"+urlStringsThird.length);
                final ArrayList<String> urlArrThird = new ArrayList<>();

                // The whole url is used as one entry when the split yields no pieces; otherwise
                // every piece is copied, including empty ones between adjacent commas.
                if (urlStringsThird.length==0){
                    urlArrThird.add(model.getUrl());
                }else {
                    for (int i = 0; i < urlStringsThird.length; i++) {
                        LogUtil.v("URL:" + urlStringsThird[0]);
                        urlArrThird.add(urlStringsThird[i]);
                    }
                }

                // The grid is made visible here because a recycled row may come from a state where
                // it was hidden.
                holderSec.multiImageView.setVisibility(View.VISIBLE);
                holderSec.multiImageView.setImageUrl(urlArrThird);

                // Final copy of the holder so the like listener below can capture it.
                final ViewHolderSec finalHolderSec = holderSec;

                // The position parameter here is the tapped image's index in the grid and shadows
                // getView's row position.
                holderSec.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(MultiImageView parent, View view, int position) {

                        // Browsing images follows the same login check and membership rule as
                        // liking.
                        if (TextUtil.notNull(sps.getData("uid", ""))&& TextUtil.notNull(sps.getData("token", ""))) {

                            try{
                                if ((Account.getIsMan()&&trayAppPreferences.getString("level").equals("1"))||!Account.getIsMan()){
                                    Intent intent = new Intent(context, ImageBrowserLocalActivity.class);
                                    // The viewer receives the full url list plus the tapped index,
                                    // so it opens on the image the user touched.
                                    intent.putExtra("low_photos", urlArrThird);
                                    intent.putExtra("position", position);
                                    intent.putExtra("comeFromMyselt", false);
                                    context.startActivity(intent);
                                }else {
                                    CustonTipDialog dialog=new CustonTipDialog(context, "成为正式会员方可点赞和评论，即刻购买另送大量金币。", "成为会员", new CustonTipDialog.SureCallBack() {
                                        @Override
                                        public void confirm() {

                                            context.startActivity(new Intent(context, WebRechargeActivity.class));

                                        }
                                    });
                                    dialog.dialogShow();
                                }
                            }catch (ItemNotFoundException e){
                                e.printStackTrace();
                            }
                        }else {

                            context.startActivity(new Intent(context, RegistActivity.class));
                        }


                    }
                });

                // Like toggle for image rows, with the same steps as TYPE_1: check login and
                // membership, update row and model, then fire the request.
                holderSec.dingTureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (TextUtil.notNull(sps.getData("uid", ""))&& TextUtil.notNull(sps.getData("token", ""))) {
                            try{
                                if ((Account.getIsMan()&&trayAppPreferences.getString("level").equals("1"))||!Account.getIsMan()){
                                    // For example, count "5" becomes "6" on like; on unlike it
                                    // becomes "4".
                                    int dingNum = Integer.parseInt(model.getPraiseCount());
                                    if (finalHolderSec.dingButton.getVisibility() == View.VISIBLE) {
                                        model.setPraise(true);
                                        finalHolderSec.dingNum.setText("" + (dingNum + 1));
                                        model.setPraiseCount("" + (dingNum + 1));
                                        finalHolderSec.dingButton.setVisibility(View.GONE);
                                        finalHolderSec.dingButtonPress.setVisibility(View.VISIBLE);
                                        PraiseRequest request = new PraiseRequest(new PraiseRequest.ViewHandler() {
                                            @Override
                                            public void getCodeSuccess() {

                                            }

                                            @Override
                                            public void getCodeFailed(String errorMessage) {

                                            }
                                        });
                                        request.setMapPramas(model.getDid()).fire();
                                    } else {
                                        model.setPraise(false);
                                        dingNum = dingNum - 1;
                                        model.setPraiseCount("" + dingNum);
                                        if (dingNum == 0){
                                            finalHolderSec.dingNum.setText("点赞");
                                        }else {
                                            finalHolderSec.dingNum.setText("" + dingNum);
                                        }
                                        finalHolderSec.dingButton.setVisibility(View.VISIBLE);
                                        finalHolderSec.dingButtonPress.setVisibility(View.GONE);
                                        UnPraiseRequest unPraiseRequest = new UnPraiseRequest(new UnPraiseRequest.ViewHandler() {
                                            @Override
                                            public void getCodeSuccess() {

                                            }

                                            @Override
                                            public void getCodeFailed(String errorMessage) {

                                            }
                                        });
                                        unPraiseRequest.setMapPramas(model.getDid()).fire();
                                    }
                                }else {
                                    CustonTipDialog dialog=new CustonTipDialog(context, "成为正式会员方可点赞和评论，即刻购买另送大量金币。", "成为会员", new CustonTipDialog.SureCallBack() {
                                        @Override
                                        public void confirm() {

                                            context.startActivity(new Intent(context, WebRechargeActivity.class));

                                        }
                                    });
                                    dialog.dialogShow();
                                }
                            }catch (ItemNotFoundException e){
                                e.printStackTrace();
                            }
                        }else {

                            context.startActivity(new Intent(context, RegistActivity.class));
                        }
                    }
                });

                break;
            case TYPE_3:


                // TYPE_3 rows are image posts that can be locked; the header and counters bind as
                // in the other types.
                if (TextUtil.notNull(model.getPosition())){
                    holderFor.positionText.setText(model.getPosition());
                }else {
                    holderFor.positionText.setText("");
                }

                holderFor.name.setText(model.getNickName());
                holderFor.time.setText(DateUtil.showTime(model.getCreateTime(), null));
                // The hongbao_tip view is set visible on every TYPE_3 bind.
                holderFor.hongbaoTip.setVisibility(View.VISIBLE);
                holderFor.content.setDesc(model.getContent(), holderFor.content, TextView.BufferType.NORMAL);
                if (model.getReplyCount().equals("0")){
                    holderFor.talkNum.setText("评论");
                }else {
                    holderFor.talkNum.setText(model.getReplyCount());
                }
                if (model.getPraiseCount().equals("0")){
                    holderFor.dingNum.setText("点赞");
                }else {
                    holderFor.dingNum.setText(model.getPraiseCount());
                }

                if (model.getPraise()){
                    holderFor.dingButton.setVisibility(View.GONE);
                    holderFor.dingButtonPress.setVisibility(View.VISIBLE);
                }else {
                    holderFor.dingButton.setVisibility(View.VISIBLE);
                    holderFor.dingButtonPress.setVisibility(View.GONE);
                }
                //设置头像
                if (TextUtil.notNull(model.getHeadUrl())){

                    CustomImageSizeModel customImageSize=new CustomImageSizeModelFutureStudio(model.getHeadUrl());

                    Glide.with(context)
                            .load(customImageSize)
                            .crossFade(1000)
                            .into(holderFor.avatar);
                }else {
                    Glide.with(context).load((String) null).into(holderFor.avatar);
                }

                if (goUser){

                    holderFor.avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent=new Intent(context, GirlPersonalActivity.class);
                            intent.putExtra("uid",model.getUid());
                            context.startActivity(intent);

                        }
                    });

                }


                // Same comma split as TYPE_2; after an unlock the url is replaced by the server's
                // answer and this split runs again on the next bind.
                final String[] urlStringsSec = model.getUrl().split(",");
                LogUtil.v("urlStrings:" + urlStringsSec+":"+urlStringsSec.length);
                final ArrayList<String> urlArrSec = new ArrayList<>();

                if (urlStringsSec.length==0){
                    urlArrSec.add(model.getUrl());
                }else {
                    for (int i = 0; i < urlStringsSec.length; i++) {
                        LogUtil.v("URL:" + urlStringsSec[0]);
                        urlArrSec.add(urlStringsSec[i]);
                    }
                }

                // The grid is shown even when the post is not yet unlocked, using whatever urls
                // the model holds at that point.
                holderFor.multiImageView.setVisibility(View.VISIBLE);
                holderFor.multiImageView.setImageUrl(urlArrSec);

                // An unlocked post browses like TYPE_2; a locked post routes the tap through the
                // priced unlock flow in the else branch.
                if (model.getCharge()){
                    holderFor.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                        @Override
                        public void onItemClick(MultiImageView parent, View view, int position) {

                            if (TextUtil.notNull(sps.getData("uid", ""))&& TextUtil.notNull(sps.getData("token", ""))) {
                                try{
                                    if ((Account.getIsMan()&&trayAppPreferences.getString("level").equals("1"))||!Account.getIsMan()){
                                        Intent intent = new Intent(context, ImageBrowserLocalActivity.class);
                                        intent.putExtra("low_photos", urlArrSec);
                                        intent.putExtra("position", position);
                                        intent.putExtra("comeFromMyselt", false);
                                        context.startActivity(intent);
                                    }else {
                                        // This dialog uses the constructor without a button label,
                                        // with its own message text, and confirming opens
                                        // WebRechargeActivity.
                                        CustonTipDialog dialog=new CustonTipDialog(context, "只有成为会员才能进行下一步",  new CustonTipDialog.SureCallBack() {
                                            @Override
                                            public void confirm() {

                                                context.startActivity(new Intent(context, WebRechargeActivity.class));

                                            }
                                        });
                                        dialog.dialogShow();
                                    }
                                }catch (ItemNotFoundException e){
                                    e.printStackTrace();
                                }
                            }else {

                                context.startActivity(new Intent(context, RegistActivity.class));
                            }


                        }
                    });
                }else {
                    // Locked-post tap: after the login check, the price is fetched and offered in
                    // a dialog before anything is unlocked.
                    holderFor.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                        @Override
                        public void onItemClick(MultiImageView parent, View view, int position) {

                            if (TextUtil.notNull(sps.getData("uid", ""))&& TextUtil.notNull(sps.getData("token", ""))) {

                                try{
                                    // Unlike the other gates this one reads the level for every
                                    // account, so any user, man or not, needs level "1", and any
                                    // user can hit ItemNotFoundException.
                                    if (trayAppPreferences.getString("level").equals("1")){

                                        // Asks the server for a price for this post's did; num is
                                        // passed on unchanged to the dialog and later to the gold
                                        // deduction.
                                        GetRandRequest request=new GetRandRequest(new GetRandRequest.ViewHandler() {
                                            @Override
                                            public void getCodeSuccess(final String num) {

                                                // Shows the price; only confirming sends the unlock
                                                // request, so dismissing leaves the post locked and
                                                // no gold is spent.
                                                PubilcRedDialogSec dialog=new PubilcRedDialogSec(context, num, new PubilcRedDialogSec.SureCallBack() {
                                                    @Override
                                                    public void confirm() {

                                                        // Unlock request for this post; success returns the
                                                        // url string for the post's images.
                                                        RechargeRedRequest request = new RechargeRedRequest(new RechargeRedRequest.ViewHandler() {
                                                            @Override
                                                            public void getCodeSuccess(final String url) {

                                                                // Storing the returned url and marking the post
                                                                // charged makes the next bind take the unlocked
                                                                // branch with the new image list.
                                                                model.setUrl(url);
                                                                model.setCharge(true);
                                                                // Redraws the list from the updated model, so this
                                                                // row's grid and click listener are rebuilt from the
                                                                // new url and charge flag.
                                                                notifyDataSetChanged();
                                                                // Deducts the price from the locally kept gold
                                                                // count. For example, 50 gold with num "10" leaves
                                                                // 40.
                                                                Account.setGoldNum(Account.getGoldNum()-Integer.parseInt(num));

                                                            }

                                                            @Override
                                                            public void getCodeFailed(String errorMessage,String code) {
                                                                // A failure code of "105" shows an insufficient-gold
                                                                // toast and opens RechargeActivity; any other code
                                                                // shows the server's error message.
                                                                if (code.equals("105")){
                                                                    ToastUtil.show(context, "对不起,您的金币不足,请充值再操作", Toast.LENGTH_SHORT);
                                                                    context.startActivity(new Intent(context, RechargeActivity.class));
                                                                }else {
                                                                    ToastUtil.show(context, errorMessage, Toast.LENGTH_SHORT);
                                                                }
                                                            }
                                                        });
                                                        request.setMapPramas(model.getDid()).fire();
                                                    }
                                                });
                                                dialog.dialogShow();
                                            }

                                            @Override
                                            public void getCodeFailed(String errorMessage) {

                                                // A failed price fetch shows the server message and
                                                // no dialog opens.
                                                ToastUtil.show(context,errorMessage, Toast.LENGTH_SHORT);
                                            }
                                        });

                                        // Fires the price request for this row's post id; the
                                        // dialog and unlock happen only in its success callback.
                                        request.setMapPramas(model.getDid()).fire();
                                    }else {
                                        CustonTipDialog dialog=new CustonTipDialog(context, "只有成为会员才能进行下一步",  new CustonTipDialog.SureCallBack() {
                                            @Override
                                            public void confirm() {

                                                context.startActivity(new Intent(context, WebRechargeActivity.class));

                                            }
                                        });
                                        dialog.dialogShow();
                                    }
                                }catch (ItemNotFoundException e){
                                    e.printStackTrace();
                                }
                            }else {

                                context.startActivity(new Intent(context, RegistActivity.class));
                            }

                        }
                    });
                }

                final ViewHolderFor finalHolderFor = holderFor;
                // Like toggle for TYPE_3 rows, with the same membership rule and update order as
                // the other types.
                holderFor.dingTureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (TextUtil.notNull(sps.getData("uid", ""))&& TextUtil.notNull(sps.getData("token", ""))) {
                            try{
                                if ((Account.getIsMan()&&trayAppPreferences.getString("level").equals("1"))||!Account.getIsMan()){
                                    // For example, a count of "0" on an unliked post becomes "1"
                                    // after the tap.
                                    int dingNum = Integer.parseInt(model.getPraiseCount());
                                    if (finalHolderFor.dingButton.getVisibility() == View.VISIBLE) {
                                        model.setPraise(true);
                                        finalHolderFor.dingNum.setText("" + (dingNum + 1));
                                        model.setPraiseCount("" + (dingNum + 1));
                                        finalHolderFor.dingButton.setVisibility(View.GONE);
                                        finalHolderFor.dingButtonPress.setVisibility(View.VISIBLE);
                                        PraiseRequest request = new PraiseRequest(new PraiseRequest.ViewHandler() {
                                            @Override
                                            public void getCodeSuccess() {

                                            }

                                            @Override
                                            public void getCodeFailed(String errorMessage) {

                                            }
                                        });
                                        request.setMapPramas(model.getDid()).fire();
                                    } else {
                                        model.setPraise(false);
                                        dingNum = dingNum - 1;
                                        model.setPraiseCount("" + dingNum);
                                        finalHolderFor.dingButton.setVisibility(View.VISIBLE);
                                        finalHolderFor.dingButtonPress.setVisibility(View.GONE);
                                        if (dingNum == 0) {
                                            finalHolderFor.dingNum.setText("点赞");
                                        } else {
                                            finalHolderFor.dingNum.setText("" + dingNum);
                                        }
                                        UnPraiseRequest unPraiseRequest = new UnPraiseRequest(new UnPraiseRequest.ViewHandler() {
                                            @Override
                                            public void getCodeSuccess() {

                                            }

                                            @Override
                                            public void getCodeFailed(String errorMessage) {

                                            }
                                        });
                                        unPraiseRequest.setMapPramas(model.getDid()).fire();
                                    }
                                }else {
                                    CustonTipDialog dialog=new CustonTipDialog(context, "成为正式会员方可点赞和评论，即刻购买另送大量金币。", "成为会员", new CustonTipDialog.SureCallBack() {
                                        @Override
                                        public void confirm() {

                                            context.startActivity(new Intent(context, WebRechargeActivity.class));

                                        }
                                    });
                                    dialog.dialogShow();
                                }
                            }catch (ItemNotFoundException e){
                                e.printStackTrace();
                            }

                        }else {

                            context.startActivity(new Intent(context, RegistActivity.class));
                        }
                    }
                });
                break;
            case TYPE_4:

                // TYPE_4 rows show a video post: the same header and counters plus a thumbnail and
                // a play button.
                if (TextUtil.notNull(model.getPosition())){
                    holderThird.positionText.setText(model.getPosition());
                }else {
                    holderThird.positionText.setText("");
                }

                holderThird.name.setText(model.getNickName());
                holderThird.time.setText(DateUtil.showTime(model.getCreateTime(), null));
                holderThird.content.setDesc(model.getContent(), holderThird.content, TextView.BufferType.NORMAL);
                if (model.getReplyCount().equals("0")){
                    holderThird.talkNum.setText("评论");
                }else {
                    holderThird.talkNum.setText(model.getReplyCount());
                }
                if (model.getPraiseCount().equals("0")){
                    holderThird.dingNum.setText("点赞");
                }else {
                    holderThird.dingNum.setText(model.getPraiseCount());
                }

                if (model.getPraise()){
                    holderThird.dingButton.setVisibility(View.GONE);
                    holderThird.dingButtonPress.setVisibility(View.VISIBLE);
                }else {
                    holderThird.dingButton.setVisibility(View.VISIBLE);
                    holderThird.dingButtonPress.setVisibility(View.GONE);
                }
                //设置头像
                if (TextUtil.notNull(model.getHeadUrl())){

                    CustomImageSizeModel customImageSize=new CustomImageSizeModelFutureStudio(model.getHeadUrl());

                    Glide.with(context)
                            .load(customImageSize)
                            .crossFade(1000)
                            .into(holderThird.avatar);
                }else {
                    Glide.with(context).load((String) null).into(holderThird.avatar);
                }

                if (goUser){

                    holderThird.avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent=new Intent(context, GirlPersonalActivity.class);
                            intent.putExtra("uid",model.getUid());
                            context.startActivity(intent);

                        }
                    });

                }

                // The thumbnail is loaded only when the post has a video picture url; otherwise no
                // load is started for videoImage.
                if (TextUtil.notNull(model.getVideoPic())){
                    CustomImageSizeModel customImageSize=new CustomImageSizeModelFutureStudio(model.getVideoPic());

                    Glide.with(context)
                            .load(customImageSize)
                            .crossFade(1000)
                            .into(holderThird.videoImage);
                }

                // Playing the video follows the same login check and membership rule as liking.
                holderThird.videoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        if (TextUtil.notNull(sps.getData("uid", ""))&& TextUtil.notNull(sps.getData("token", ""))) {
                            try{
                                if ((Account.getIsMan()&&trayAppPreferences.getString("level").equals("1"))||!Account.getIsMan()){
                                    Intent intent = new Intent(context, VideoPlaerActivity.class);
                                    // The post's url field is passed to the player as the video
                                    // address.
                                    intent.putExtra("videoUrl", model.getUrl());
                                    context.startActivity(intent);
                                }else {
                                    // Non-members get this dialog, whose only action opens
                                    // WebRechargeActivity.
                                    CustonTipDialog dialog=new CustonTipDialog(context, "只有成为会员才能进行下一步",  new CustonTipDialog.SureCallBack() {
                                        @Override
                                        public void confirm() {

                                            context.startActivity(new Intent(context, WebRechargeActivity.class));

                                        }
                                    });
                                    dialog.dialogShow();
                                }
                            }catch (ItemNotFoundException e){
                                e.printStackTrace();
                            }



                        }else {

                            context.startActivity(new Intent(context, RegistActivity.class));
                        }

                    }
                });

                // Final copy of the holder so the like listener below can capture it.
                final ViewHolderThird finalHolderThird = holderThird;
                // Like toggle for video rows, with the same steps as the other types.
                holderThird.dingTureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (TextUtil.notNull(sps.getData("uid", ""))&& TextUtil.notNull(sps.getData("token", ""))) {
                            try{
                                if ((Account.getIsMan()&&trayAppPreferences.getString("level").equals("1"))||!Account.getIsMan()){
                                    // For example, count "2" becomes "3" on like, or "1" on
                                    // unlike.
                                    int dingNum = Integer.parseInt(model.getPraiseCount());
                                    if (finalHolderThird.dingButton.getVisibility() == View.VISIBLE) {
                                        model.setPraise(true);
                                        finalHolderThird.dingNum.setText("" + (dingNum + 1));
                                        model.setPraiseCount("" + (dingNum + 1));
                                        finalHolderThird.dingButton.setVisibility(View.GONE);
                                        finalHolderThird.dingButtonPress.setVisibility(View.VISIBLE);
                                        PraiseRequest request = new PraiseRequest(new PraiseRequest.ViewHandler() {
                                            @Override
                                            public void getCodeSuccess() {

                                            }

                                            @Override
                                            public void getCodeFailed(String errorMessage) {

                                            }
                                        });
                                        request.setMapPramas(model.getDid()).fire();
                                    } else {
                                        model.setPraise(false);
                                        dingNum = dingNum - 1;
                                        model.setPraiseCount("" + dingNum);
                                        finalHolderThird.dingButton.setVisibility(View.VISIBLE);
                                        finalHolderThird.dingButtonPress.setVisibility(View.GONE);
                                        if (dingNum == 0) {
                                            finalHolderThird.dingNum.setText("点赞");
                                        } else {
                                            finalHolderThird.dingNum.setText("" + dingNum);
                                        }
                                        UnPraiseRequest unPraiseRequest = new UnPraiseRequest(new UnPraiseRequest.ViewHandler() {
                                            @Override
                                            public void getCodeSuccess() {

                                            }

                                            @Override
                                            public void getCodeFailed(String errorMessage) {

                                            }
                                        });
                                        unPraiseRequest.setMapPramas(model.getDid()).fire();
                                    }
                                }else {
                                    CustonTipDialog dialog=new CustonTipDialog(context, "成为正式会员方可点赞和评论，即刻购买另送大量金币。", "成为会员", new CustonTipDialog.SureCallBack() {
                                        @Override
                                        public void confirm() {

                                            context.startActivity(new Intent(context, WebRechargeActivity.class));

                                        }
                                    });
                                    dialog.dialogShow();
                                }
                            }catch (ItemNotFoundException e){
                                e.printStackTrace();
                            }
                        }else {

                            context.startActivity(new Intent(context, RegistActivity.class));
                        }
                    }
                });

                break;
        }

        // Returns the bound row; convertView is non-null here because every type from 0 to 3
        // either reused it or inflated it above.
        return convertView;
    }

    /**
     * Child views of a TYPE_1 row, cached as the row's tag so rebinding skips view lookups; its
     * image grid is kept only so it can be hidden.
     */
    private class ViewHolder {

        TextView name;
        TextView time;
        RoundedImageView avatar;
        CollapsibleTextViewThird content;
        TextView dingNum;
        TextView talkNum;
        MultiImageView multiImageView;
        ImageView dingButton;
        ImageView dingButtonPress;
        TextView positionText;
        RelativeLayout dingTureButton;
    }

    /**
     * Child views of a TYPE_2 row; its grid shows the post's comma-separated images.
     */
    private class ViewHolderSec {

        TextView name;
        TextView time;
        RoundedImageView avatar;
        CollapsibleTextViewThird content;
        TextView positionText;
        TextView dingNum;
        TextView talkNum;
        MultiImageView multiImageView;
        ImageView dingButton;
        ImageView dingButtonPress;
        RelativeLayout dingTureButton;
    }

    /**
     * Child views of a TYPE_4 video row: a thumbnail and play button in place of the image grid.
     */
    private class ViewHolderThird {

        TextView name;
        TextView time;
        TextView positionText;
        RoundedImageView avatar;
        CollapsibleTextViewThird content;
        TextView dingNum;
        TextView talkNum;
        RelativeLayout videoBtn;
        ImageView videoImage;
        ImageView dingButton;
        ImageView dingButtonPress;
        RelativeLayout dingTureButton;
    }

    /**
     * Child views of a TYPE_3 row, including the hongbaoTip view that is shown only for this type.
     */
    private class ViewHolderFor {

        TextView name;
        TextView time;
        TextView positionText;
        RoundedImageView avatar;
        CollapsibleTextViewThird content;
        TextView dingNum;
        TextView talkNum;
        MultiImageView multiImageView;
        ImageView dingButton;
        ImageView dingButtonPress;
        LinearLayout hongbaoTip;
        RelativeLayout dingTureButton;
    }
}
