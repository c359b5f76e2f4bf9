/*
 * Binds a list of home-page profile entries into list rows and wires each row's controls to
 * dialogs, network requests and screen launches. Rows are recycled through a ViewHolder stored as
 * the view's tag, and getView rebinds every field and recreates the listeners for the current
 * position on each call. A list of Type values, filled by addAll alongside the entries, holds each
 * row's follow checkbox state so that a recycled row shows the state of the entry it now displays.
 * The login flag decides which listeners are attached. When logged in, most taps first read the
 * stored "level" preference, and only level "1" proceeds while other levels are sent to the web
 * recharge screen. Dialog callbacks that change an entry call notifyDataSetChanged so the row
 * redraws.
 */
package com.solvetra.travelbaby.conrtroller;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.ChatActivity;
import com.solvetra.travelbaby.activity.GirlPersonalActivity;
import com.solvetra.travelbaby.activity.RechargeActivity;
import com.solvetra.travelbaby.activity.RegistActivity;
import com.solvetra.travelbaby.activity.WebRechargeActivity;
import com.solvetra.travelbaby.custom.ActionSheetDialog;
import com.solvetra.travelbaby.custom.CustonTipDialog;
import com.solvetra.travelbaby.custom.GivePresentDialog;
import com.solvetra.travelbaby.custom.LookPhoneDialog;
import com.solvetra.travelbaby.custom.glide.CustomImageSizeModel;
import com.solvetra.travelbaby.custom.glide.CustomImageSizeModelFutureStudio;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.HomePageGirlItem;
import com.solvetra.travelbaby.network.BlocksRequest;
import com.solvetra.travelbaby.network.GetPhoneNumRequest;
import com.solvetra.travelbaby.network.ReportUserRequest;
import com.solvetra.travelbaby.network.StarRequest;
import com.solvetra.travelbaby.utils.DensityUtil;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.grandcentrix.tray.TrayAppPreferences;
import net.grandcentrix.tray.accessor.ItemNotFoundException;

public class HomeGirlAdapter extends BaseAdapter {

    /**
     * Checkbox state for one row. It is kept in typeList at the same index as the entry in groups.
     */
    public enum Type {
        Checked,
        UnCheck
    }

    private Context context;
    private List<HomePageGirlItem> groups;
    private LayoutInflater inflater;
    /**
     * Holds one Type per entry added through addAll, in the same order, so typeList.get(position)
     * belongs to groups.get(position). getView reads and writes it by position.
     */
    private List<Type> typeList = new ArrayList<>();
    /**
     * Read on every getView call, so a value set through setIsLoginTag takes effect the next time
     * a row is bound.
     */
    private Boolean isLoginTag;
    /**
     * A single instance is built in the constructor and reused for every report from every row.
     * Each report sets its parameters and then fires, and the toasts come from the handler given
     * here.
     */
    private ReportUserRequest reportUserRequest;
    /**
     * Read only for the "level" key inside click handlers. That read can throw
     * ItemNotFoundException, which each handler catches.
     */
    private TrayAppPreferences trayAppPreferences;

    public HomeGirlAdapter(Context context,
                           ArrayList<HomePageGirlItem> groups, Boolean isLogin) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.isLoginTag = isLogin;
        trayAppPreferences = new TrayAppPreferences(context);
        reportUserRequest = new ReportUserRequest(new ReportUserRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {
                ToastUtil.show(context,"举报成功",Toast.LENGTH_SHORT);

            }

            @Override
            public void getCodeFailed(String errorMessage) {
                ToastUtil.show(context,errorMessage,Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Empties the entries and their checkbox states together so both lists stay index-aligned. It
     * does not call notifyDataSetChanged itself.
     */
    public void clear() {
        groups.clear();
        typeList.clear();
    }

    /**
     * Appends the entries and then, for each one, appends Checked when getIsStar is true and
     * UnCheck otherwise. For example, three new entries with star flags true, false, true after
     * two existing ones give typeList indexes 2, 3 and 4 the values Checked, UnCheck and Checked.
     */
    public void addAll(List<HomePageGirlItem> homePageGirlItems) {
        groups.addAll(homePageGirlItems);
        for(int i = 0; i < homePageGirlItems.size(); i++) {
            if(homePageGirlItems.get(i).getIsStar()) {
                typeList.add(Type.Checked);
            } else {
                typeList.add(Type.UnCheck);
            }
        }
    }

    public Boolean getIsLoginTag() {
        return isLoginTag;
    }

    public void setIsLoginTag(Boolean isLoginTag) {
        this.isLoginTag = isLoginTag;
    }

    @Override
    public HomePageGirlItem getItem(int position) {
        return groups.get(position);
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    /**
     * The id is simply the position, so it changes whenever entries are inserted or removed ahead
     * of a row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated with attachToRoot false because the list adds the view itself.
        // Each child is looked up once and cached in the holder.
        if (view == null) {
            view = inflater.inflate(R.layout.home_page_girl_item, parent, false);
            holder = new ViewHolder();
            holder.homeItem = (RelativeLayout) view.findViewById(R.id.home_item);
            holder.picImg = (ImageView) view.findViewById(R.id.picImg);
            holder.joinText = (TextView) view.findViewById(R.id.isJoinText);
            holder.loveBox = (CheckBox) view.findViewById(R.id.favirate_check);
            holder.jubaoBtn = (ImageView) view.findViewById(R.id.jubao_btn);
            holder.phoneText = (TextView) view.findViewById(R.id.isPrePhone);
            holder.renzhengIcon = (ImageView) view.findViewById(R.id.renzhen_icon);
            holder.picNum = (TextView) view.findViewById(R.id.picNum);
            holder.userName = (TextView) view.findViewById(R.id.home_user_name);
            holder.ageHigh = (TextView) view.findViewById(R.id.age_high_text);
            holder.goPlace = (TextView) view.findViewById(R.id.go_place_text);
            holder.payText = (TextView) view.findViewById(R.id.pay_text);
            holder.nowPlace = (TextView) view.findViewById(R.id.now_place_text);
            holder.phoneLine = view.findViewById(R.id.phone_line);
            holder.phoneLineSec = view.findViewById(R.id.phone_line_sec);
            holder.rightLayout = (LinearLayout) view.findViewById(R.id.right_layout);
            holder.work = (TextView) view.findViewById(R.id.home_user_work);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Declared final so the anonymous listeners below can capture this entry and mutate it.
        final HomePageGirlItem item = getItem(position);
        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift between
        // verified and unverified rows.
        if(item.getIsVideoAuthentication()) {
            holder.renzhengIcon.setVisibility(View.VISIBLE);
        } else {
            holder.renzhengIcon.setVisibility(View.INVISIBLE);
        }

        // The count shows only when TextUtil.notNull accepts it and it parses above zero. For
        // example, "3" shows "3张" and "0" hides the label.
        if(TextUtil.notNull(item.getPicNum()) && Integer.parseInt(item.getPicNum()) > 0) {
            holder.picNum.setVisibility(View.VISIBLE);
            holder.picNum.setText(item.getPicNum() + "张");
        } else {
            holder.picNum.setVisibility(View.INVISIBLE);
        }

        holder.userName.setText(item.getName());
        holder.ageHigh.setText(item.getAgeHigh());
        holder.goPlace.setText("旅行去:" + item.getGoPlace());
        holder.payText.setText(" 时间:" + item.getTime());
        // Text is cleared explicitly when there is no work value, so a recycled row does not keep
        // the previous entry's text.
        if(TextUtil.notNull(item.getWork())) {
            holder.work.setText(" | " + item.getWork());
        } else {
            holder.work.setText("");
        }
        holder.nowPlace.setText(item.getMode());

        // Neither phone flag set: the phone label and its divider are hidden, the alternate
        // divider is shown, and the right layout and report button take a wider, differently
        // padded form. The else branch restores the phone label layout.
        if(!item.getIsOpenPhone() && !item.getIsPreviewPhone()) {
            holder.phoneText.setVisibility(View.GONE);
            holder.phoneLine.setVisibility(View.GONE);
            holder.phoneLineSec.setVisibility(View.VISIBLE);
            // Width 0 with weight 2.0 lets the parent share out width by weight. The other branch
            // uses weight 1.0.
            holder.rightLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2.0f));
            holder.jubaoBtn.setPadding(DensityUtil.dip2px(context, 24),DensityUtil.dip2px(context, 24),DensityUtil.dip2px(context, 22),DensityUtil.dip2px(context, 22));
        } else {
            holder.phoneText.setVisibility(View.VISIBLE);
            holder.phoneLine.setVisibility(View.VISIBLE);
            holder.phoneLineSec.setVisibility(View.GONE);
            holder.rightLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
            holder.jubaoBtn.setPadding(DensityUtil.dip2px(context, 20),DensityUtil.dip2px(context, 20),DensityUtil.dip2px(context, 20),DensityUtil.dip2px(context, 20));
            holder.phoneText.setText("查看手机");
        }
        // Loads the entry's picture through the custom size model with center crop. The
        // placeholder shows until the load completes, and the crossfade lasts 1000 ms.
        final CustomImageSizeModel customImageRequest = new CustomImageSizeModelFutureStudio(item.getPicUrl());
        Glide.with(context)
                .load(customImageRequest)
                .centerCrop()
                .placeholder(R.drawable.shouye_bg)
                .crossFade(1000)
                .into(holder.picImg);

        // Logged-in rows get the full set of actions. The else branch only sends row taps to
        // registration and picture taps to the profile screen.
        if (isLoginTag) {
            holder.jubaoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The report button opens an action sheet with two items: the red one blocks
                    // the user, the blue one opens a second sheet for choosing a report type.
                    new ActionSheetDialog(context).builder()
                            .setTitle("拉黑/举报")
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem("拉黑", ActionSheetDialog.SheetItemColor.Red,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            // A new BlocksRequest is built on each tap with this
                                            // entry's uid. Success and failure are both shown only
                                            // as a toast.
                                            new BlocksRequest(new BlocksRequest.ViewHandler() {
                                                @Override
                                                public void getCodeSuccess() {
                                                    ToastUtil.show(context, "已成功拉黑", Toast.LENGTH_SHORT);
                                                }

                                                @Override
                                                public void getCodeFailed(String errorMessage) {
                                                    ToastUtil.show(context, errorMessage, Toast.LENGTH_SHORT);
                                                }
                                            }).setMapPramas(item.getUid()).fire();
                                        }
                                    }).addSheetItem("举报", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                // Each of the four report types sends the same string as both the
                                // second and third parameter of the shared reportUserRequest.
                                @Override
                                public void onClick(int which) {
                                    //添加第二个举报type选择页
                                    new ActionSheetDialog(context).builder()
                                            .setTitle("请选择举报类型,即可举报用户")
                                            .setCancelable(true)
                                            .setCanceledOnTouchOutside(true)
                                            .addSheetItem("诈骗", ActionSheetDialog.SheetItemColor.Blue,
                                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                                        @Override
                                                        public void onClick(int which) {
                                                            reportUserRequest.setMapPramas(item.getUid(), "诈骗", "诈骗")
                                                                    .fire();
                                                        }
                                                    })
                                            .addSheetItem("酒托饭托", ActionSheetDialog.SheetItemColor.Blue,
                                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                                        @Override
                                                        public void onClick(int which) {
                                                            reportUserRequest.setMapPramas(item.getUid(), "酒托饭托", "酒托饭托")
                                                                    .fire();
                                                        }
                                                    })
                                            .addSheetItem("虚假资料", ActionSheetDialog.SheetItemColor.Blue,
                                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                                        @Override
                                                        public void onClick(int which) {
                                                            reportUserRequest.setMapPramas(item.getUid(), "虚假资料", "虚假资料")
                                                                    .fire();
                                                        }
                                                    })
                                            .addSheetItem("色情服务", ActionSheetDialog.SheetItemColor.Blue,
                                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                                        @Override
                                                        public void onClick(int which) {
                                                            reportUserRequest.setMapPramas(item.getUid(), "色情服务", "色情服务")
                                                                    .fire();
                                                        }
                                                    })
                                            .show();
                                }
                            }).show();
                }
            });

            // Clickability is set to true here because the logged-out branch sets it to false, and
            // the same view can be recycled across both states.
            holder.loveBox.setClickable(true);
            holder.loveBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new StarRequest is built per tap with this entry's uid. A returned id
                    // above zero is shown as followed, and anything else as unfollowed. The
                    // checkbox has already toggled itself on click, before the response arrives.
                    new StarRequest(new StarRequest.ViewHandler() {
                        @Override
                        public void getCodeSuccess(int id) {
                            if (id > 0) {
                                ToastUtil.show(context, "关注成功", Toast.LENGTH_SHORT);
                            } else {
                                ToastUtil.show(context, "已取消关注", Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void getCodeFailed(String errorMessage) {
                            ToastUtil.show(context, errorMessage, Toast.LENGTH_SHORT);
                        }
                    }).setMapPramas(item.getUid()).fire();
                }
            });
            // Skipped while typeList is empty, in which case the checkbox keeps whatever listener
            // and state the recycled view had.
            if(typeList.size() > 0) {
                // The listener is replaced before setChecked below. That way the change setChecked
                // triggers is written to this position rather than to the position the recycled
                // view last displayed.
                holder.loveBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked) {
                            typeList.set(position, Type.Checked);
                        } else {
                            typeList.set(position, Type.UnCheck);
                        }
                    }
                });
                // Restores the stored state for this position. Checked gives true, and every other
                // value gives false.
                if(typeList.get(position) == Type.Checked){
                    holder.loveBox.setChecked(true);
                } else {
                    if(typeList.get(position) == Type.UnCheck) {
                        holder.loveBox.setChecked(false);
                    } else {
                        holder.loveBox.setChecked(false);
                    }
                }
            }

            // An entry not yet joined shows the join label. Its tap requires level "1" to open the
            // present dialog, and any other level gets a membership tip whose button opens the web
            // recharge screen.
            if(!item.getIsJoin()) {
                holder.joinText.setText("约她");
                holder.joinText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // If no "level" value is stored, getString throws
                            // ItemNotFoundException. The catch below only prints it, so the tap
                            // has no visible effect.
                            if(trayAppPreferences.getString("level").equals("1")) {
                                // Passes the entry's tid and uid to the present dialog. Its
                                // joinSucess callback runs after a successful join.
                                final GivePresentDialog dialog = new GivePresentDialog(context, item.getTid(), item.getUid(), new GivePresentDialog.ViewHandler() {
                                    @Override
                                    public void joinSucess() {
                                        // Marks the entry joined and rebinds, so the next getView
                                        // for this row takes the joined branch and shows the
                                        // message label, then a tip dialog is shown.
                                        item.setIsJoin(true);
                                        notifyDataSetChanged();
                                        final CustonTipDialog dialog = new CustonTipDialog(context, "您已成功报名，当对方接受后方可聊天，若超过48小时对方未接受，您可取消报名并且礼物全额返还。", new CustonTipDialog.SureCallBack() {
                                            @Override
                                            public void confirm() {

                                            }
                                        });
                                        dialog.dialogShow();
                                    }
                                });
                                dialog.dialogShow();
                            } else {
                                final CustonTipDialog dialog = new CustonTipDialog(context, "只有成为正式会员方可约她，首次充值赠送68元金币礼包。", "成为会员", new CustonTipDialog.SureCallBack() {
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
                    }
                });
            } else {
                // The label for joined entries is the same in both cases. What the tap does
                // depends on getIsTalk.
                holder.joinText.setText("发消息");
                if (item.getIsTalk()) {
                    holder.joinText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if(trayAppPreferences.getString("level").equals("1")) {
                                    // The chat screen receives the other user's uid, name and
                                    // picture URL, plus the current account's nickname and head
                                    // picture read from Account.
                                    Intent intent = new Intent(context, ChatActivity.class);
                                    intent.putExtra("userId", item.getUid());
                                    intent.putExtra("nickname", Account.getNicename());
                                    intent.putExtra("headphoto", Account.getHeadpic());
                                    intent.putExtra("othernickname", item.getName());
                                    intent.putExtra("otherheadphoto", item.getPicUrl());
                                    context.startActivity(intent);
                                } else {
                                    context.startActivity(new Intent(context, WebRechargeActivity.class));
                                }
                            } catch (ItemNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // Joined but not yet able to talk: level "1" only gets a waiting toast, and
                    // other levels go to web recharge.
                    holder.joinText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if(trayAppPreferences.getString("level").equals("1")) {
                                    ToastUtil.show(context, "等待她接受报名才能聊天", Toast.LENGTH_SHORT);
                                } else {
                                    context.startActivity(new Intent(context, WebRechargeActivity.class));
                                }
                            } catch (ItemNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
            // Uses the same condition under which the phone label was made visible above, so the
            // listener is attached only when the label shows.
            if (item.getIsOpenPhone() || item.getIsPreviewPhone()) {
                holder.phoneText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Preview already granted: level "1" fetches the number and shows it in a
                        // tip dialog. Otherwise a membership tip leads to web recharge.
                        if(item.getIsPreviewPhone()) {
                            try {
                                if(trayAppPreferences.getString("level").equals("1")) {
                                    new GetPhoneNumRequest(new GetPhoneNumRequest.ViewHandler() {
                                        @Override
                                        public void getCodeSuccess(String phoneNum) {
                                            final CustonTipDialog dialog = new CustonTipDialog(context, phoneNum, new CustonTipDialog.SureCallBack() {
                                                @Override
                                                public void confirm() {

                                                }
                                            });
                                            dialog.dialogShow();
                                        }

                                        @Override
                                        public void getCodeFailed(String errorMessage) {
                                            // A failure opens the low-balance dialog, which leads
                                            // to RechargeActivity, only when the message contains
                                            // "充值". Any other failure message is ignored.
                                            if(errorMessage.contains("充值")) {
                                                final CustonTipDialog dialog = new CustonTipDialog(context, "您当前余额不足，请先充值。", "去充值", new CustonTipDialog.SureCallBack() {
                                                    @Override
                                                    public void confirm() {
                                                            context.startActivity(new Intent(context, RechargeActivity.class));
                                                        }
                                                    });
                                                dialog.dialogShow();
                                            }
                                        }
                                    }).setMapPramas(item.getUid()).fire();
                                } else {
                                    final CustonTipDialog dialog = new CustonTipDialog(context, "只有成为正式会员才能查看Ta的手机号，首次充值赠送68元金币礼包。 ", "成为会员", new CustonTipDialog.SureCallBack() {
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
                            try {
                                if(trayAppPreferences.getString("level").equals("1")) {
                                    // Phone open but not previewed: level "1" gets LookPhoneDialog
                                    // for this uid. Its lookPhone callback sets the preview flag
                                    // and rebinds, so the next tap on the label takes the fetch
                                    // path.
                                    final LookPhoneDialog dialog = new LookPhoneDialog(context, item.getUid(), new LookPhoneDialog.ViewHandler() {
                                        @Override
                                        public void lookPhone() {
                                            item.setIsPreviewPhone(true);
                                            notifyDataSetChanged();
                                        }
                                    });
                                    dialog.dialogShow();
                                } else {
                                    final CustonTipDialog dialog = new CustonTipDialog(context, "只有成为正式会员才能查看Ta的手机号，首次充值赠送68元金币礼包。 ", "成为会员", new CustonTipDialog.SureCallBack() {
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
                        }
                    }
                });
            }
            // Tapping the picture opens the profile screen with the entry's uid and tid, without
            // checking the level.
            holder.picImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GirlPersonalActivity.class);
                    intent.putExtra("uid", item.getUid());
                    intent.putExtra("tid", item.getTid());
                    context.startActivity(intent);
                }
            });
            // A row tap does nothing for level "1". Every other stored level opens the web
            // recharge screen.
            holder.homeItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (trayAppPreferences.getString("level").equals("1")) {

                        } else {
                            context.startActivity(new Intent(context, WebRechargeActivity.class));
                        }
                    } catch (ItemNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Logged-out rows cannot toggle the follow checkbox, and tapping the row opens
            // registration.
            holder.loveBox.setClickable(false);
            holder.homeItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, RegistActivity.class));
                }
            });
            holder.picImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GirlPersonalActivity.class);
                    intent.putExtra("uid", item.getUid());
                    intent.putExtra("tid", item.getTid());
                    context.startActivity(intent);
                }
            });
        }
        return view;
    }

    /**
     * Caches the row's child views so recycled rows skip the findViewById lookups. It is stored as
     * the row view's tag when the row is first inflated.
     */
    private class ViewHolder {
        RelativeLayout homeItem;
        ImageView picImg;
        TextView joinText;
        CheckBox loveBox;
        ImageView jubaoBtn;
        TextView phoneText;
        ImageView renzhengIcon;
        TextView picNum;
        TextView userName;
        TextView ageHigh;
        TextView goPlace;
        TextView payText;
        TextView nowPlace;
        View phoneLine;
        View phoneLineSec;
        LinearLayout rightLayout;
        TextView work;
    }
}
