/*
 * Renders the first post of a list of feed posts as a single list row, choosing one of four row
 * styles from the post's type string: plain text, text with images, paid red-packet images, or
 * video. getView inflates or reuses a row, binds the post's fields, and attaches click handlers
 * that read login state from SharedPreferencesStorage, the "level" entry from TrayAppPreferences
 * and the gender flag from Account. Like taps update the count and icon on screen and in the model
 * at once, then fire PraiseRequest or UnPraiseRequest. Unpaid red-packet images go through a price
 * lookup, a confirm dialog and a purchase request, and on success the model is marked paid and the
 * row is rebound.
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
import com.solvetra.travelbaby.activity.ImageBrowserLocalActivity;
import com.solvetra.travelbaby.activity.RechargeActivity;
import com.solvetra.travelbaby.activity.RegistActivity;
import com.solvetra.travelbaby.activity.VideoPlaerActivity;
import com.solvetra.travelbaby.activity.WebRechargeActivity;
import com.solvetra.travelbaby.custom.CollapsibleTextViewThird;
import com.solvetra.travelbaby.custom.CustonTipDialog;
import com.solvetra.travelbaby.custom.MultiImageView;
import com.solvetra.travelbaby.custom.PubilcRedDialogSec;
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
 * ListView adapter over a caller-supplied list of DynamicModel; all per-row state lives in the
 * models and the view holders, and the adapter itself keeps only the login and preference helpers.
 */
public class DynamicGirlPersonAdapter extends BaseAdapter {
    /**
     * Context used to inflate rows, start activities, build dialogs and show toasts, so it must be
     * able to start activities and show dialogs.
     */
    private Context context;
    /**
     * Kept as the caller's own list object, so clear and addAll below change the caller's list as
     * well.
     */
    private List<DynamicModel> models;
    /**
     * Row type codes returned by getItemViewType; ListView needs each to lie between 0 and
     * getViewTypeCount() - 1, and here they run from 0 to 3.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    final int TYPE_3 = 2;
    final int TYPE_4 = 3;
    /**
     * Source of the stored "uid" and "token" values; every click handler opens its gated action
     * only when TextUtil.notNull accepts both, and otherwise sends the user to RegistActivity.
     */
    private SharedPreferencesStorage sps;
    private Boolean first = true;
    private Boolean goUser = false;
    /**
     * Holds the "level" entry read by every gated handler; a missing key throws
     * ItemNotFoundException, which each handler catches and only prints, so the tap then does
     * nothing visible.
     */
    private TrayAppPreferences trayAppPreferences;
    private LayoutInflater inflater;

    /**
     * Stores the list by reference and builds the two preference helpers once, so every row bound
     * later shares them.
     */
    public DynamicGirlPersonAdapter(Context context, List<DynamicModel> models, Boolean goUser) {
        this.context = context;
        this.models = models;
        sps = new SharedPreferencesStorage();
        this.goUser = goUser;
        trayAppPreferences = new TrayAppPreferences(context);
    }

    /**
     * Because the count is never more than 1, ListView only asks for position 0, and getItem,
     * getItemViewType and getView are only called with that index.
     */
    @Override
    public int getCount() {
        //最多显示一条
        return models.size() > 0 ? 1 : 0;
    }

    /**
     * Returns the model at the index with no bounds check; with getCount as written, only index 0
     * is requested.
     */
    @Override
    public DynamicModel getItem(int position) {

        return models.get(position);
    }


    /**
     * Empties the shared list without notifying the ListView, so the caller must call
     * notifyDataSetChanged afterwards for the row to disappear.
     */
    public void clear() {
        models.clear();
    }

    /**
     * Appends to the shared list without notifying the ListView; since getCount shows at most one
     * item, only the first model of the list as a whole is ever shown.
     */
    public void addAll(List<DynamicModel> newModels) {
        models.addAll(newModels);
    }

    /**
     * Uses the position as the id, so ids are not stable across changes to the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reports five view types while getItemViewType only yields 0 to 3; ListView accepts this
     * because every returned type is below the count.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * Maps the post's type string to a row type, so that ListView only hands back a recycled row
     * built for the same type.
     */
    @Override
    public int getItemViewType(int position) {
        LogUtil.v("动态类型:" + models.get(position).getType() + "::0");
        // Exact string match: "0" gives TYPE_1, "1" TYPE_2, "2" TYPE_3, "3" TYPE_4, and any other
        // string, such as "5", falls back to TYPE_1, the text-only row.
        return models.get(position).getType().equals("0") ? TYPE_1 : models.get(position).getType().equals("1") ? TYPE_2 : models.get(position).getType().equals("2")
                ? TYPE_3 : models.get(position).getType().equals("3") ? TYPE_4 : TYPE_1;
    }

    /**
     * Builds or reuses the row for the post, binds its fields and attaches fresh click handlers,
     * so each handler refers to the model currently shown rather than the one from an earlier
     * bind.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ViewHolderSec holderSec = null;
        ViewHolderThird holderThird = null;
        ViewHolderFor holderFor = null;
        // The type is worked out once and drives both the inflate-or-reuse switch and the bind
        // switch, so the two always pick the same holder class.
        int type = getItemViewType(position);
        inflater = LayoutInflater.from(context);
        // Classic view-holder pattern: a new row does its findViewById lookups once and stores the
        // holder as the view's tag, and a recycled row just reads the tag back.
        if (convertView == null) {
            // Exactly one of the four holder locals is filled per call, chosen by type; the other
            // three stay null and are not touched by the bind switch below.
            switch (type) {
                case TYPE_1://纯文字
                    // Text-only rows share dynamic_list_person_item with the image and red-packet
                    // rows, so the bind step must hide the image grid that the layout contains.
                    convertView = LayoutInflater.from(context).inflate(R.layout.dynamic_list_person_item, parent, false);
                    holder = new ViewHolder();
                    holder.name = (TextView) convertView.findViewById(R.id.dynamic_name);
                    holder.time = (TextView) convertView.findViewById(R.id.dynamic_time);
                    holder.content = (CollapsibleTextViewThird) convertView.findViewById(R.id.dynamic_content);
                    holder.dingNum = (TextView) convertView.findViewById(R.id.ding_num);
                    holder.multiImageView = (MultiImageView) convertView.findViewById(R.id.miv_photo);
                    holder.talkNum = (TextView) convertView.findViewById(R.id.talk_num);
                    holder.dingButton = (ImageView) convertView.findViewById(R.id.ding_check_normal);
                    holder.dingButtonPress = (ImageView) convertView.findViewById(R.id.ding_check_press);
                    holder.dingTureButton = (RelativeLayout) convertView.findViewById(R.id.ding_check);
                    holder.positionText = (TextView) convertView.findViewById(R.id.dynamic_position);
                    convertView.setTag(holder);
                    break;
                case TYPE_2://文字/多张图片
                    // Same layout and same view ids as TYPE_1, but a separate holder class keeps
                    // the recycled-row cast tied to the view type.
                    convertView = LayoutInflater.from(context).inflate(R.layout.dynamic_list_person_item, parent, false);
                    holderSec = new ViewHolderSec();
                    holderSec.name = (TextView) convertView.findViewById(R.id.dynamic_name);
                    holderSec.time = (TextView) convertView.findViewById(R.id.dynamic_time);
                    holderSec.content = (CollapsibleTextViewThird) convertView.findViewById(R.id.dynamic_content);
                    holderSec.multiImageView = (MultiImageView) convertView.findViewById(R.id.miv_photo);
                    holderSec.dingButton = (ImageView) convertView.findViewById(R.id.ding_check_normal);
                    holderSec.dingButtonPress = (ImageView) convertView.findViewById(R.id.ding_check_press);
                    holderSec.dingNum = (TextView) convertView.findViewById(R.id.ding_num);
                    holderSec.talkNum = (TextView) convertView.findViewById(R.id.talk_num);
                    holderSec.dingTureButton = (RelativeLayout) convertView.findViewById(R.id.ding_check);
                    holderSec.positionText = (TextView) convertView.findViewById(R.id.dynamic_position);
                    convertView.setTag(holderSec);
                    break;
                case TYPE_3://红包图片
                    // Also the shared person-item layout; only this holder picks up hongbao_tip,
                    // the red-packet banner that the TYPE_3 bind makes visible.
                    convertView = LayoutInflater.from(context).inflate(R.layout.dynamic_list_person_item, parent, false);
                    holderFor = new ViewHolderFor();
                    holderFor.name = (TextView) convertView.findViewById(R.id.dynamic_name);
                    holderFor.time = (TextView) convertView.findViewById(R.id.dynamic_time);
                    holderFor.content = (CollapsibleTextViewThird) convertView.findViewById(R.id.dynamic_content);
                    holderFor.multiImageView = (MultiImageView) convertView.findViewById(R.id.miv_photo);
                    holderFor.dingButton = (ImageView) convertView.findViewById(R.id.ding_check_normal);
                    holderFor.dingButtonPress = (ImageView) convertView.findViewById(R.id.ding_check_press);
                    holderFor.dingNum = (TextView) convertView.findViewById(R.id.ding_num);
                    holderFor.hongbaoTip = (LinearLayout) convertView.findViewById(R.id.hongbao_tip);
                    holderFor.talkNum = (TextView) convertView.findViewById(R.id.talk_num);
                    holderFor.dingTureButton = (RelativeLayout) convertView.findViewById(R.id.ding_check);
                    holderFor.positionText = (TextView) convertView.findViewById(R.id.dynamic_position);
                    convertView.setTag(holderFor);
                    break;
                case TYPE_4://视频
                    // Video rows use their own layout, which has a video button and thumbnail but
                    // no image grid, so ViewHolderThird has no multiImageView field.
                    convertView = LayoutInflater.from(context).inflate(R.layout.dynamic_list_item_person_video, parent, false);
                    holderThird = new ViewHolderThird();
                    holderThird.name = (TextView) convertView.findViewById(R.id.dynamic_name);
                    holderThird.time = (TextView) convertView.findViewById(R.id.dynamic_time);
                    holderThird.content = (CollapsibleTextViewThird) convertView.findViewById(R.id.dynamic_content);
                    holderThird.videoBtn = (RelativeLayout) convertView.findViewById(R.id.video_btn);
                    holderThird.videoImage = (ImageView) convertView.findViewById(R.id.video_image);
                    holderThird.dingButton = (ImageView) convertView.findViewById(R.id.ding_check_normal);
                    holderThird.dingButtonPress = (ImageView) convertView.findViewById(R.id.ding_check_press);
                    holderThird.dingNum = (TextView) convertView.findViewById(R.id.ding_num);
                    holderThird.talkNum = (TextView) convertView.findViewById(R.id.talk_num);
                    holderThird.dingTureButton = (RelativeLayout) convertView.findViewById(R.id.ding_check);
                    holderThird.positionText = (TextView) convertView.findViewById(R.id.dynamic_position);
                    convertView.setTag(holderThird);
                    break;
            }
        } else {
            // The cast here depends on ListView passing back a convertView of the same view type;
            // since each type stores its own holder class as the tag, a row of another type would
            // fail this cast.
            switch (type) {
                case TYPE_1:
                    holder = (ViewHolder) convertView.getTag();
                    break;
                case TYPE_2:
                    holderSec = (ViewHolderSec) convertView.getTag();
                    break;
                case TYPE_3:
                    holderFor = (ViewHolderFor) convertView.getTag();
                    break;
                case TYPE_4:
                    holderThird = (ViewHolderThird) convertView.getTag();
                    break;
            }
        }
        // Anonymous listeners can only capture final locals, so the holder chosen above is copied
        // into final variables that the click handlers use.
        final ViewHolder finalHolder = holder;
        final ViewHolderSec finalHolderSec = holderSec;
        final ViewHolderThird finalHolderThird = holderThird;
        final ViewHolderFor finalHolderFor = holderFor;
        /*更改UI*/
        final DynamicModel model = getItem(position);
        // Every branch writes each field it shows, including empty text and both like icons,
        // because a recycled row still holds the values of the last post bound to it.
        switch (type) {
            case TYPE_1:
                // The position text is only written when the model has one. When it is absent, the
                // view is cleared.
                if (TextUtil.notNull(model.getPosition())) {
                    holder.positionText.setText(model.getPosition());
                } else {
                    holder.positionText.setText("");
                }
                // Reply and like counts arrive as strings; a count of exactly "0" is replaced by a
                // text label, and any other value is shown as is.
                holder.name.setText(model.getNickName());
                holder.time.setText(DateUtil.showTime(model.getCreateTime(), null));
                if (model.getReplyCount().equals("0")) {
                    holder.talkNum.setText("评论");
                } else {
                    holder.talkNum.setText(model.getReplyCount());
                }
                if (model.getPraiseCount().equals("0")) {
                    holder.dingNum.setText("点赞");
                } else {
                    holder.dingNum.setText(model.getPraiseCount());
                }
                // setDesc receives the view itself as its second argument; what it does with the
                // text and buffer type is left to CollapsibleTextViewThird.
                holder.content.setDesc(model.getContent(), holder.content, TextView.BufferType.NORMAL);
                // Exactly one of the two like icons is visible, mirroring model.getPraise(); the
                // click handler later reads that visibility to decide between liking and unliking.
                if (model.getPraise()) {
                    holder.dingButton.setVisibility(View.GONE);
                    holder.dingButtonPress.setVisibility(View.VISIBLE);
                } else {
                    holder.dingButton.setVisibility(View.VISIBLE);
                    holder.dingButtonPress.setVisibility(View.GONE);
                }
                // Hides the image grid that the shared layout contains, since text-only posts have
                // no images.
                holder.multiImageView.setVisibility(View.GONE);
                // Like handler for the text-only row; the TYPE_2, TYPE_3 and TYPE_4 handlers below
                // follow the same steps and differ only in which holder they update.
                holder.dingTureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Login gate: without both a stored uid and a stored token, the tap opens
                        // RegistActivity instead of changing the like state.
                        if (TextUtil.notNull(sps.getData("uid", "")) && TextUtil.notNull(sps.getData("token", ""))) {

                            try {
                                // Membership gate: a non-male account may always like, while a
                                // male account needs the Tray "level" to be "1"; because of
                                // short-circuiting, non-male accounts never read "level" and so
                                // cannot hit ItemNotFoundException here.
                                if (!Account.getIsMan() || (Account.getIsMan() && trayAppPreferences.getString("level").equals("1"))) {
                                    // Parses the model's count rather than the label text, because
                                    // the label may hold the word shown for zero instead of a
                                    // number.
                                    int dingNum = Integer.parseInt(model.getPraiseCount());
                                    // Visible plain icon means not yet liked, so this tap likes;
                                    // for example a count of "4" becomes 5 on screen and "5" in
                                    // the model.
                                    if (finalHolder.dingButton.getVisibility() == View.VISIBLE) {//点赞
                                        finalHolder.dingNum.setText("" + (dingNum + 1));
                                        model.setPraiseCount((dingNum + 1) + "");
                                        finalHolder.dingButton.setVisibility(View.GONE);
                                        finalHolder.dingButtonPress.setVisibility(View.VISIBLE);
                                        model.setPraise(true);
                                        // Both handlers are empty, so the count and icon stay as
                                        // changed above whatever the server answers; the request
                                        // is keyed by the post's getDid().
                                        new PraiseRequest(new PraiseRequest.ViewHandler() {
                                            @Override
                                            public void getCodeSuccess() {
                                            }

                                            @Override
                                            public void getCodeFailed(String errorMessage) {
                                            }
                                        }).setMapPramas(model.getDid()).fire();
                                    } else {//取消点赞
                                        // Unlike path: for example "5" becomes "4", and "1"
                                        // becomes 0, which is shown as the zero label instead of a
                                        // number.
                                        model.setPraise(false);
                                        model.setPraiseCount((dingNum - 1) + "");
                                        finalHolder.dingButton.setVisibility(View.VISIBLE);
                                        finalHolder.dingButtonPress.setVisibility(View.GONE);
                                        // Keeps the zero display consistent with the initial bind,
                                        // which also swaps "0" for the text label.
                                        if ((dingNum - 1) == 0) {
                                            finalHolder.dingNum.setText("点赞");
                                        } else {
                                            finalHolder.dingNum.setText("" + (dingNum - 1));
                                        }
                                        // Fired after the local state is already reverted; as with
                                        // PraiseRequest, the empty handlers leave that state in
                                        // place whatever the response.
                                        new UnPraiseRequest(new UnPraiseRequest.ViewHandler() {
                                            @Override
                                            public void getCodeSuccess() {
                                            }

                                            @Override
                                            public void getCodeFailed(String errorMessage) {
                                            }
                                        }).setMapPramas(model.getDid()).fire();
                                    }
                                } else {
                                    // Male accounts whose level is not "1" get a tip dialog whose
                                    // confirm button opens WebRechargeActivity.
                                    CustonTipDialog dialog = new CustonTipDialog(context, "成为正式会员方可点赞和评论，即刻购买另送大量金币。", "成为会员", new CustonTipDialog.SureCallBack() {
                                        @Override
                                        public void confirm() {
                                            context.startActivity(new Intent(context, WebRechargeActivity.class));
                                        }
                                    });
                                    dialog.dialogShow();
                                }
                            } catch (ItemNotFoundException e) {
                                // A missing "level" key only logs the stack trace, so the tap has
                                // no visible effect.
                                e.printStackTrace();
                            }
                        } else {
                            // Reached when either stored credential is missing; the user is sent
                            // to registration.
                            context.startActivity(new Intent(context, RegistActivity.class));
                        }
                    }
                });
                break;
            // Text plus images: the same field binding as TYPE_1, then the image grid is filled
            // from the comma-separated url string.
            case TYPE_2:
                if (TextUtil.notNull(model.getPosition())) {
                    holderSec.positionText.setText(model.getPosition());
                } else {
                    holderSec.positionText.setText("");
                }
                holderSec.name.setText(model.getNickName());
                holderSec.time.setText(DateUtil.showTime(model.getCreateTime(), null));
                holderSec.content.setDesc(model.getContent(), holderSec.content, TextView.BufferType.NORMAL);
                if (model.getReplyCount().equals("0")) {
                    holderSec.talkNum.setText("评论");
                } else {
                    holderSec.talkNum.setText(model.getReplyCount());
                }
                if (model.getPraiseCount().equals("0")) {
                    holderSec.dingNum.setText("点赞");
                } else {
                    holderSec.dingNum.setText(model.getPraiseCount());
                }
                if (model.getPraise()) {
                    holderSec.dingButton.setVisibility(View.GONE);
                    holderSec.dingButtonPress.setVisibility(View.VISIBLE);
                } else {
                    holderSec.dingButton.setVisibility(View.VISIBLE);
                    holderSec.dingButtonPress.setVisibility(View.GONE);
                }
                // String.split drops trailing empty parts, so "a,b" gives two urls and "a" gives
                // one; only a string made entirely of commas, such as ",,", gives zero parts.
                String[] urlStrings = model.getUrl().split(",");
                LogUtil.v("urlStrings:" + urlStrings + ":" + urlStrings.length);
                final ArrayList<String> urlArr = new ArrayList<>();
                // In that zero-part case the raw url string is kept as a single entry, so the grid
                // always receives at least one element.
                if (urlStrings.length == 0) {
                    urlArr.add(model.getUrl());
                } else {
                    for (int i = 0; i < urlStrings.length; i++) {
                        LogUtil.v("URL:" + urlStrings[0]);
                        urlArr.add(urlStrings[i]);
                    }
                }
                // Shows the grid again, since a recycled row of this type may come from any
                // earlier bind.
                holderSec.multiImageView.setVisibility(View.VISIBLE);
                holderSec.multiImageView.setImageUrl(urlArr);
                // Tapping a picture opens the local image browser with every url of this post,
                // behind the same login and membership gates as the like button.
                finalHolderSec.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(MultiImageView imageView, View v, int position) {
                        if (TextUtil.notNull(sps.getData("uid", "")) && TextUtil.notNull(sps.getData("token", ""))) {

                            try {
                                if (!Account.getIsMan() || (Account.getIsMan() && trayAppPreferences.getString("level").equals("1"))) {
                                    // The position used here is the listener's own parameter, the
                                    // index of the tapped picture, which shadows getView's row
                                    // position.
                                    Intent intent = new Intent(context, ImageBrowserLocalActivity.class);
                                    intent.putExtra("low_photos", urlArr);
                                    intent.putExtra("position", position);
                                    intent.putExtra("comeFromMyselt", false);
                                    context.startActivity(intent);
                                } else {
                                    CustonTipDialog dialog = new CustonTipDialog(context, "只有成为会员才能进行下一步", new CustonTipDialog.SureCallBack() {
                                        @Override
                                        public void confirm() {
                                            context.startActivity(new Intent(context, WebRechargeActivity.class));
                                        }
                                    });
                                    dialog.dialogShow();
                                }
                            } catch (ItemNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            context.startActivity(new Intent(context, RegistActivity.class));
                        }
                    }
                });
                // Like handler for the image row; it sets the model flag before updating the
                // count, but the result matches the TYPE_1 handler.
                holderSec.dingTureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same uid/token login gate; without it the tap goes to RegistActivity.
                        if (TextUtil.notNull(sps.getData("uid", "")) && TextUtil.notNull(sps.getData("token", ""))) {

                            try {
                                if (!Account.getIsMan() || (Account.getIsMan() && trayAppPreferences.getString("level").equals("1"))) {
                                    int dingNum = Integer.parseInt(model.getPraiseCount());
                                    // The icon's visibility, set from model.getPraise() during
                                    // bind, decides whether this tap likes or unlikes.
                                    if (finalHolderSec.dingButton.getVisibility() == View.VISIBLE) {//点赞
                                        model.setPraise(true);
                                        finalHolderSec.dingNum.setText("" + (dingNum + 1));
                                        model.setPraiseCount((dingNum + 1) + "");
                                        finalHolderSec.dingButton.setVisibility(View.GONE);
                                        finalHolderSec.dingButtonPress.setVisibility(View.VISIBLE);
                                        new PraiseRequest(new PraiseRequest.ViewHandler() {
                                            @Override
                                            public void getCodeSuccess() {
                                            }

                                            @Override
                                            public void getCodeFailed(String errorMessage) {
                                            }
                                        }).setMapPramas(model.getDid()).fire();
                                    } else {//取消点赞
                                        // Unlike path: decrements the stored count and shows the
                                        // zero label when the result is 0, for example going from
                                        // "1" to 0.
                                        model.setPraise(false);
                                        model.setPraiseCount((dingNum - 1) + "");
                                        if ((dingNum - 1) == 0) {
                                            finalHolderSec.dingNum.setText("点赞");
                                        } else {
                                            finalHolderSec.dingNum.setText("" + (dingNum - 1));
                                        }
                                        finalHolderSec.dingButton.setVisibility(View.VISIBLE);
                                        finalHolderSec.dingButtonPress.setVisibility(View.GONE);
                                        new UnPraiseRequest(new UnPraiseRequest.ViewHandler() {
                                            @Override
                                            public void getCodeSuccess() {
                                            }

                                            @Override
                                            public void getCodeFailed(String errorMessage) {
                                            }
                                        }).setMapPramas(model.getDid()).fire();
                                    }
                                } else {
                                    CustonTipDialog dialog = new CustonTipDialog(context, "成为正式会员方可点赞和评论，即刻购买另送大量金币。", "成为会员", new CustonTipDialog.SureCallBack() {
                                        @Override
                                        public void confirm() {
                                            context.startActivity(new Intent(context, WebRechargeActivity.class));
                                        }
                                    });
                                    dialog.dialogShow();
                                }
                            } catch (ItemNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            context.startActivity(new Intent(context, RegistActivity.class));
                        }
                    }
                });
                break;
            // Red-packet images: the same binding as TYPE_2 plus the red-packet banner, and a tap
            // handler that depends on whether the post is already paid for.
            case TYPE_3:
                if (TextUtil.notNull(model.getPosition())) {
                    holderFor.positionText.setText(model.getPosition());
                } else {
                    holderFor.positionText.setText("");
                }
                holderFor.name.setText(model.getNickName());
                holderFor.time.setText(DateUtil.showTime(model.getCreateTime(), null));
                // Made visible on each bind of this type; the other row types do not change it.
                holderFor.hongbaoTip.setVisibility(View.VISIBLE);
                holderFor.content.setDesc(model.getContent(), holderFor.content, TextView.BufferType.NORMAL);
                if (model.getReplyCount().equals("0")) {
                    holderFor.talkNum.setText("评论");
                } else {
                    holderFor.talkNum.setText(model.getReplyCount());
                }
                if (model.getPraiseCount().equals("0")) {
                    holderFor.dingNum.setText("点赞");
                } else {
                    holderFor.dingNum.setText(model.getPraiseCount());
                }
                if (model.getPraise()) {
                    holderFor.dingButton.setVisibility(View.GONE);
                    holderFor.dingButtonPress.setVisibility(View.VISIBLE);
                } else {
                    holderFor.dingButton.setVisibility(View.VISIBLE);
                    holderFor.dingButtonPress.setVisibility(View.GONE);
                }
                // Same url splitting as the image row: a comma-separated string becomes the list
                // shown in the grid and passed to the browser.
                String[] urlStringsSec = model.getUrl().split(",");
                LogUtil.v("urlStrings:" + urlStringsSec + ":" + urlStringsSec.length);
                final ArrayList<String> urlArrSec = new ArrayList<>();
                if (urlStringsSec.length == 0) {
                    urlArrSec.add(model.getUrl());
                } else {
                    for (int i = 0; i < urlStringsSec.length; i++) {
                        LogUtil.v("URL:" + urlStringsSec[0]);
                        urlArrSec.add(urlStringsSec[i]);
                    }
                }
                holderFor.multiImageView.setVisibility(View.VISIBLE);
                holderFor.multiImageView.setImageUrl(urlArrSec);
                // getCharge() chooses the tap behaviour: paid posts open the image browser, unpaid
                // ones start the purchase flow.
                if (model.getCharge()) {
                    // Paid path, identical to the TYPE_2 picture handler: login gate, membership
                    // gate, then ImageBrowserLocalActivity with all urls and the tapped index.
                    finalHolderFor.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                        @Override
                        public void onItemClick(MultiImageView imageView, View v, int position) {
                            if (TextUtil.notNull(sps.getData("uid", "")) && TextUtil.notNull(sps.getData("token", ""))) {

                                try {
                                    if (!Account.getIsMan() || (Account.getIsMan() && trayAppPreferences.getString("level").equals("1"))) {
                                        Intent intent = new Intent(context, ImageBrowserLocalActivity.class);
                                        intent.putExtra("low_photos", urlArrSec);
                                        intent.putExtra("position", position);
                                        intent.putExtra("comeFromMyselt", false);
                                        context.startActivity(intent);
                                    } else {
                                        CustonTipDialog dialog = new CustonTipDialog(context, "只有成为会员才能进行下一步", new CustonTipDialog.SureCallBack() {
                                            @Override
                                            public void confirm() {
                                                context.startActivity(new Intent(context, WebRechargeActivity.class));
                                            }
                                        });
                                        dialog.dialogShow();
                                    }
                                } catch (ItemNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                context.startActivity(new Intent(context, RegistActivity.class));
                            }
                        }
                    });
                } else {
                    //未付费:先获取金币数,确认后付费查看
                    finalHolderFor.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                        // Unpaid path: fetch the price, ask the user to confirm, buy, then rebind
                        // the row so the paid handler and the returned url take over.
                        @Override
                        public void onItemClick(MultiImageView imageView, View v, int position) {
                            if (TextUtil.notNull(sps.getData("uid", "")) && TextUtil.notNull(sps.getData("token", ""))) {

                                try {
                                    // Unlike the other gates, this one checks "level" for every
                                    // account whatever its gender, so any account lacking the
                                    // "level" key ends in ItemNotFoundException.
                                    if (trayAppPreferences.getString("level").equals("1")) {
                                        // The first request returns the price as a string; on
                                        // failure its error message is shown as a toast and
                                        // nothing else happens.
                                        new GetRandRequest(new GetRandRequest.ViewHandler() {
                                            @Override
                                            public void getCodeSuccess(final String num) {
                                                // The dialog is given the price to show; only its
                                                // confirm callback goes on to the purchase.
                                                final PubilcRedDialogSec dialog = new PubilcRedDialogSec(context, num, new PubilcRedDialogSec.SureCallBack() {
                                                    @Override
                                                    public void confirm() {
                                                        // The purchase request is keyed by the same getDid()
                                                        // as the price lookup.
                                                        new RechargeRedRequest(new RechargeRedRequest.ViewHandler() {
                                                            @Override
                                                            public void getCodeSuccess(String url) {
                                                                // The model's url is replaced with the one the
                                                                // purchase returns and the post is marked paid
                                                                // before the rebind, so the next getView splits the
                                                                // new url and attaches the paid handler.
                                                                model.setUrl(url);
                                                                model.setCharge(true);
                                                                // Triggers getView again for the single row, which
                                                                // now takes the getCharge() == true branch.
                                                                notifyDataSetChanged();
                                                                // Subtracts the price from the locally cached gold
                                                                // count; for example 100 gold with a price of "20"
                                                                // leaves 80.
                                                                Account.setGoldNum(Account.getGoldNum() - Integer.parseInt(num));
                                                            }

                                                            @Override
                                                            public void getCodeFailed(String errorMessage, String code) {
                                                                // Error code "105" gets its own message toast and
                                                                // opens RechargeActivity; every other failure just
                                                                // shows the server's error message.
                                                                if (code.equals("105")) {
                                                                    ToastUtil.show(context, "对不起,您的金币不足,请充值再操作", Toast.LENGTH_SHORT);
                                                                    context.startActivity(new Intent(context, RechargeActivity.class));
                                                                } else {
                                                                    ToastUtil.show(context, errorMessage, Toast.LENGTH_SHORT);
                                                                }

                                                            }
                                                        }).setMapPramas(model.getDid()).fire();
                                                    }
                                                });
                                                dialog.dialogShow();
                                            }


                                            @Override
                                            public void getCodeFailed(String errorMessage) {
                                                // Failure of the price lookup: the message is shown
                                                // and no dialog opens.
                                                ToastUtil.show(context, errorMessage, Toast.LENGTH_SHORT);
                                            }
                                        }).setMapPramas(model.getDid()).fire();
                                    } else {
                                        // Accounts whose level is not "1" get the same upgrade tip
                                        // as the other gates, leading to WebRechargeActivity.
                                        CustonTipDialog dialog = new CustonTipDialog(context, "只有成为会员才能进行下一步", new CustonTipDialog.SureCallBack() {
                                            @Override
                                            public void confirm() {
                                                context.startActivity(new Intent(context, WebRechargeActivity.class));
                                            }
                                        });
                                        dialog.dialogShow();
                                    }
                                } catch (ItemNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                context.startActivity(new Intent(context, RegistActivity.class));
                            }
                        }
                    });
                }
                // Like handler for the red-packet row, following the same login gate, membership
                // gate and optimistic count change as the other types.
                holderFor.dingTureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtil.notNull(sps.getData("uid", "")) && TextUtil.notNull(sps.getData("token", ""))) {

                            try {
                                if (!Account.getIsMan() || (Account.getIsMan() && trayAppPreferences.getString("level").equals("1"))) {
                                    int dingNum = Integer.parseInt(model.getPraiseCount());
                                    if (finalHolderFor.dingButton.getVisibility() == View.VISIBLE) {//点赞
                                        model.setPraise(true);
                                        finalHolderFor.dingNum.setText("" + (dingNum + 1));
                                        model.setPraiseCount((dingNum + 1) + "");
                                        finalHolderFor.dingButton.setVisibility(View.GONE);
                                        finalHolderFor.dingButtonPress.setVisibility(View.VISIBLE);
                                        new PraiseRequest(new PraiseRequest.ViewHandler() {
                                            @Override
                                            public void getCodeSuccess() {
                                            }

                                            @Override
                                            public void getCodeFailed(String errorMessage) {
                                            }
                                        }).setMapPramas(model.getDid()).fire();
                                    } else {//取消点赞
                                        model.setPraise(false);
                                        model.setPraiseCount((dingNum - 1) + "");
                                        finalHolderFor.dingButton.setVisibility(View.VISIBLE);
                                        finalHolderFor.dingButtonPress.setVisibility(View.GONE);
                                        if ((dingNum - 1) == 0) {
                                            finalHolderFor.dingNum.setText("点赞");
                                        } else {
                                            finalHolderFor.dingNum.setText("" + (dingNum - 1));
                                        }

                                        new UnPraiseRequest(new UnPraiseRequest.ViewHandler() {
                                            @Override
                                            public void getCodeSuccess() {
                                            }

                                            @Override
                                            public void getCodeFailed(String errorMessage) {
                                            }
                                        }).setMapPramas(model.getDid()).fire();
                                    }
                                } else {
                                    CustonTipDialog dialog = new CustonTipDialog(context, "成为正式会员方可点赞和评论，即刻购买另送大量金币。", "成为会员", new CustonTipDialog.SureCallBack() {
                                        @Override
                                        public void confirm() {
                                            context.startActivity(new Intent(context, WebRechargeActivity.class));
                                        }
                                    });
                                    dialog.dialogShow();
                                }
                            } catch (ItemNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            context.startActivity(new Intent(context, RegistActivity.class));
                        }
                    }
                });
                break;
            // Video row: text fields and like state as in the other rows, plus a thumbnail and a
            // play button.
            case TYPE_4:
                if (TextUtil.notNull(model.getPosition())) {
                    holderThird.positionText.setText(model.getPosition());
                } else {
                    holderThird.positionText.setText("");
                }
                holderThird.name.setText(model.getNickName());
                holderThird.time.setText(DateUtil.showTime(model.getCreateTime(), null));
                holderThird.content.setDesc(model.getContent(), holderThird.content, TextView.BufferType.NORMAL);
                if (model.getReplyCount().equals("0")) {
                    holderThird.talkNum.setText("评论");
                } else {
                    holderThird.talkNum.setText(model.getReplyCount());
                }
                if (model.getPraiseCount().equals("0")) {
                    holderThird.dingNum.setText("点赞");
                } else {
                    holderThird.dingNum.setText(model.getPraiseCount());
                }
                if (model.getPraise()) {
                    holderThird.dingButton.setVisibility(View.GONE);
                    holderThird.dingButtonPress.setVisibility(View.VISIBLE);
                } else {
                    holderThird.dingButton.setVisibility(View.VISIBLE);
                    holderThird.dingButtonPress.setVisibility(View.GONE);
                }
                // The thumbnail is loaded through Glide only when the model has a video picture;
                // the custom size model wraps that picture url.
                if (TextUtil.notNull(model.getVideoPic())) {
                    CustomImageSizeModel customImageSize = new CustomImageSizeModelFutureStudio(model.getVideoPic());
                    Glide.with(context).load(customImageSize).into(holderThird.videoImage);
                }
                // The play button is gated like the picture taps and starts VideoPlaerActivity
                // with the post's url as the "videoUrl" extra.
                holderThird.videoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtil.notNull(sps.getData("uid", "")) && TextUtil.notNull(sps.getData("token", ""))) {

                            try {
                                if (!Account.getIsMan() || (Account.getIsMan() && trayAppPreferences.getString("level").equals("1"))) {
                                    // For video posts the url field holds the video address
                                    // itself, not a comma-separated list of images.
                                    Intent intent = new Intent(context, VideoPlaerActivity.class);
                                    intent.putExtra("videoUrl", model.getUrl());
                                    context.startActivity(intent);
                                } else {
                                    CustonTipDialog dialog = new CustonTipDialog(context, "只有成为会员才能进行下一步", new CustonTipDialog.SureCallBack() {
                                        @Override
                                        public void confirm() {
                                            context.startActivity(new Intent(context, WebRechargeActivity.class));
                                        }
                                    });
                                    dialog.dialogShow();
                                }
                            } catch (ItemNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            context.startActivity(new Intent(context, RegistActivity.class));
                        }
                    }
                });
                // Like handler for the video row, with the same steps as the other types but
                // updating ViewHolderThird.
                holderThird.dingTureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtil.notNull(sps.getData("uid", "")) && TextUtil.notNull(sps.getData("token", ""))) {

                            try {
                                if (!Account.getIsMan() || (Account.getIsMan() && trayAppPreferences.getString("level").equals("1"))) {
                                    int dingNum = Integer.parseInt(model.getPraiseCount());
                                    // Liking from a count of "0" shows "1"; unliking from "1" goes
                                    // back to the zero label.
                                    if (finalHolderThird.dingButton.getVisibility() == View.VISIBLE) {//点赞
                                        model.setPraise(true);
                                        finalHolderThird.dingNum.setText("" + (dingNum + 1));
                                        model.setPraiseCount((dingNum + 1) + "");
                                        finalHolderThird.dingButton.setVisibility(View.GONE);
                                        finalHolderThird.dingButtonPress.setVisibility(View.VISIBLE);
                                        new PraiseRequest(new PraiseRequest.ViewHandler() {
                                            @Override
                                            public void getCodeSuccess() {
                                            }

                                            @Override
                                            public void getCodeFailed(String errorMessage) {
                                            }
                                        }).setMapPramas(model.getDid()).fire();
                                    } else {//取消点赞
                                        model.setPraise(false);
                                        model.setPraiseCount((dingNum - 1) + "");
                                        finalHolderThird.dingButton.setVisibility(View.VISIBLE);
                                        finalHolderThird.dingButtonPress.setVisibility(View.GONE);
                                        if ((dingNum - 1) == 0) {
                                            finalHolderThird.dingNum.setText("点赞");
                                        } else {
                                            finalHolderThird.dingNum.setText("" + (dingNum - 1));
                                        }

                                        new UnPraiseRequest(new UnPraiseRequest.ViewHandler() {
                                            @Override
                                            public void getCodeSuccess() {
                                            }

                                            @Override
                                            public void getCodeFailed(String errorMessage) {
                                            }
                                        }).setMapPramas(model.getDid()).fire();
                                    }
                                } else {
                                    CustonTipDialog dialog = new CustonTipDialog(context, "成为正式会员方可点赞和评论，即刻购买另送大量金币。", "成为会员", new CustonTipDialog.SureCallBack() {
                                        @Override
                                        public void confirm() {
                                            context.startActivity(new Intent(context, WebRechargeActivity.class));
                                        }
                                    });
                                    dialog.dialogShow();
                                }
                            } catch (ItemNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            context.startActivity(new Intent(context, RegistActivity.class));
                        }
                    }
                });
                break;
        }
        // The row returned is either the newly inflated view or the recycled one, in both cases
        // with its holder tag set and fields bound.
        return convertView;
    }

    /**
     * Holder for text-only rows; it still keeps the image grid because the shared layout contains
     * one and the bind must hide it.
     */
    private class ViewHolder {
        TextView name;
        TextView time;
        CollapsibleTextViewThird content;
        MultiImageView multiImageView;//图片
        TextView dingNum;
        TextView talkNum;
        ImageView dingButton;
        ImageView dingButtonPress;
        RelativeLayout dingTureButton;
        TextView positionText;
    }

    /**
     * Holder for text-plus-image rows; its fields match ViewHolder, and it is kept as its own
     * class so each view type's tag has a distinct type.
     */
    private class ViewHolderSec {
        TextView name;
        TextView time;
        CollapsibleTextViewThird content;
        MultiImageView multiImageView;//图片
        TextView dingNum;
        TextView talkNum;
        ImageView dingButton;
        ImageView dingButtonPress;
        RelativeLayout dingTureButton;
        TextView positionText;
    }

    /**
     * Holder for red-packet rows; it adds the hongbaoTip banner to the fields of the image holder.
     */
    private class ViewHolderFor {
        TextView name;
        TextView time;
        CollapsibleTextViewThird content;
        MultiImageView multiImageView;//图片
        TextView dingNum;
        TextView talkNum;
        ImageView dingButton;
        ImageView dingButtonPress;
        RelativeLayout dingTureButton;
        LinearLayout hongbaoTip;
        TextView positionText;
    }

    /**
     * Holder for video rows: no image grid, but a play button container and a thumbnail view
     * loaded by Glide.
     */
    private class ViewHolderThird {
        TextView name;
        TextView time;
        CollapsibleTextViewThird content;
        TextView dingNum;
        TextView talkNum;
        RelativeLayout videoBtn;
        ImageView videoImage;
        ImageView dingButton;
        ImageView dingButtonPress;
        RelativeLayout dingTureButton;
        TextView positionText;
    }
}
