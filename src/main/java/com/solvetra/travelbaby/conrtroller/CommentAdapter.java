/*
 * Supplies the rows of a comment list from an ArrayList of ReplyModel that it shares with its
 * caller, choosing one of two layouts per row depending on whether the comment targets another
 * user. getView inflates a row or reuses one, then binds the avatar, nickname, text and time, plus
 * the target nickname on reply rows. It also wires an avatar tap that opens
 * OldManPersonalActivity, and a menu button whose dialog entries depend on whether the comment's
 * uid equals Account.getId() and on Account.getIsMan(). Menu actions copy the text, post a
 * ReplyEventModel on the default EventBus, flip the comment's open flag through
 * GongKaiCommentRequest or NoGongKaiCommentRequest, or delete it through DeleteCommentRequest.
 * Each request sends the did given at construction and the comment id; a successful delete removes
 * the item from the shared list, refreshes the list and posts ManPersonFresh.
 */
package com.solvetra.travelbaby.conrtroller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.OldManPersonalActivity;
import com.solvetra.travelbaby.custom.CollapsibleTextVieComment;
import com.solvetra.travelbaby.custom.RoundedImageView;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.ReplyModel;
import com.solvetra.travelbaby.model.eventbus.ManPersonFresh;
import com.solvetra.travelbaby.model.eventbus.ReplyEventModel;
import com.solvetra.travelbaby.network.DeleteCommentRequest;
import com.solvetra.travelbaby.network.GongKaiCommentRequest;
import com.solvetra.travelbaby.network.NoGongKaiCommentRequest;
import com.solvetra.travelbaby.utils.DateUtil;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * The constructor keeps the caller's list by reference rather than copying it, so clear() and
 * deletes here change the caller's list, and changes the caller makes show up here after
 * notifyDataSetChanged.
 */
public class CommentAdapter extends BaseAdapter {
    private Context context;
    /**
     * Row order in the list equals index in this list; getCount, getItem and the delete callbacks
     * all index into it directly.
     */
    private ArrayList<ReplyModel> replyModels;
    private LayoutInflater inflater;
    /**
     * The two view-type values must stay within 0 to getViewTypeCount() - 1, as BaseAdapter
     * requires, because ListView uses them to pick the recycle pool.
     */
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    /**
     * Never read except as the first argument of every delete and open-toggle request, paired with
     * the comment's id.
     */
    private String did;

    public CommentAdapter(Context context, ArrayList<ReplyModel> objects, String did) {
        this.context = context;
        this.replyModels = objects;
        this.did = did;
    }

    @Override
    public int getCount() {
        return replyModels.size();
    }

    /**
     * Empties the shared list without calling notifyDataSetChanged, so the caller must notify
     * afterwards or the list keeps drawing rows that no longer exist.
     */
    public void clear() {
        this.replyModels.clear();
    }

    @Override
    public ReplyModel getItem(int position) {
        return replyModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so after a delete every later item gets a new id one
        // lower than before.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType returns: TYPE_1 and TYPE_2.
        return 2;
    }

    // Comments addressed to another user use the reply layout
    @Override
    public int getItemViewType(int position) {
        ReplyModel model = getItem(position);
        // For example, a toUid of "25" parses to 25 > 0 and gives TYPE_2, while "0" or a value
        // rejected by TextUtil.notNull gives TYPE_1; a toUid that passes notNull must be a decimal
        // integer, since Integer.parseInt throws NumberFormatException otherwise.
        return TextUtil.notNull(model.getToUid()) && Integer.parseInt(model.getToUid()) > 0 ? TYPE_2 : TYPE_1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        ReplyViewHolder replyViewHolder = null;
        // The type is computed once and drives inflation, holder lookup and binding, so all three
        // use the same layout for this row.
        int TYPE = getItemViewType(position);
        inflater = LayoutInflater.from(context);
        // Passing parent with attachToRoot false gives the row layout params from the ListView
        // without attaching it; the ListView attaches the returned view itself.
        if (view == null) {
            switch (TYPE) {
                case TYPE_1:
                    view = LayoutInflater.from(context).inflate(R.layout.comment_item, parent, false);
                    holder = new ViewHolder();
                    holder.avatar = (RoundedImageView) view.findViewById(R.id.riv_avatar);
                    holder.content = (CollapsibleTextVieComment) view.findViewById(R.id.reply_content);
                    holder.name = (TextView) view.findViewById(R.id.nick_name);
                    holder.juBao = (ImageView) view.findViewById(R.id.jubao);
                    holder.time = (TextView) view.findViewById(R.id.reply_time);
                    // Storing the holder in the tag lets later reuses of this view skip the
                    // findViewById lookups.
                    view.setTag(holder);
                    break;
                case TYPE_2:
                    // The reply layout adds the to_nick_name view; the other ids match those of
                    // comment_item.
                    view = LayoutInflater.from(context).inflate(R.layout.comment_reply_item, parent, false);
                    replyViewHolder = new ReplyViewHolder();
                    replyViewHolder.avatar = (RoundedImageView) view.findViewById(R.id.riv_avatar);
                    replyViewHolder.time = (TextView) view.findViewById(R.id.reply_time);
                    replyViewHolder.name = (TextView) view.findViewById(R.id.nick_name);
                    replyViewHolder.content = (CollapsibleTextVieComment) view.findViewById(R.id.reply_content);
                    replyViewHolder.juBao = (ImageView) view.findViewById(R.id.jubao);
                    replyViewHolder.toName = (TextView) view.findViewById(R.id.to_nick_name);
                    view.setTag(replyViewHolder);
                    break;
            }
        } else {
            switch (TYPE) {
                case TYPE_1:
                    // The cast holds because ListView only hands back a recycled view of the same
                    // view type as the position, so a TYPE_1 row never arrives carrying a
                    // ReplyViewHolder.
                    holder = (ViewHolder) view.getTag();
                    break;
                case TYPE_2:
                    replyViewHolder = (ReplyViewHolder) view.getTag();
                    break;
            }
        }
        // The model and position are copied into final locals so the anonymous listeners below can
        // capture the values from this bind.
        final ReplyModel model = getItem(position);
        // The listeners capture this position when the row is bound. For example, with three
        // items, deleting position 1 shifts the third item to index 1. The notifyDataSetChanged
        // that follows rebinds the rows so their listeners capture the new positions.
        final int posi = position;
        switch (TYPE) {
            case TYPE_1:
                // When headUrl is empty, the avatar is cleared, so a recycled avatar view does not
                // keep whatever it last showed.
                if (TextUtil.notNull(model.getHeadUrl())) {
                    Glide.with(context).load(model.getHeadUrl()).into(holder.avatar);
                } else {
                    Glide.with(context).load((String) null).into(holder.avatar);
                }
                // A new listener is set on every bind because a reused view would otherwise keep
                // the listener bound to its previous item; a tap opens a profile only when
                // Account.getIsMan() is false and the comment's uid is not the current account's
                // id, otherwise it does nothing.
                holder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!Account.getIsMan()) {
                            if (!model.getUid().equals(Account.getId())) {
                                Intent intent = new Intent(context, OldManPersonalActivity.class);
                                intent.putExtra("uid", model.getUid());
                                context.startActivity(intent);
                            }
                        }
                    }
                });
                // Plain-row menu: a comment whose uid equals Account.getId() offers copy and
                // delete; otherwise, when Account.getIsMan() is true, it offers reply and copy; in
                // every remaining case it offers the open toggle, reply and copy.
                holder.juBao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (model.getUid().equals(Account.getId())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            // The dialog's which argument is the index into this array, so case 0
                            // copies and case 1 deletes; reordering the labels requires reordering
                            // the cases.
                            String[] items = {"复制", "删除"};
                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            TextUtil.copy(model.getContent(), context);
                                            dialog.dismiss();
                                            break;
                                        case 1:
                                            DeleteCommentRequest request = new DeleteCommentRequest(new DeleteCommentRequest.ViewHandler() {
                                                @Override
                                                public void getCodeSuccess() {
                                                    // Runs only after the server reports success; on
                                                    // failure the list is left untouched and the error
                                                    // message is shown as a toast.
                                                    EventBus.getDefault().post(new ManPersonFresh());
                                                    replyModels.remove(posi);
                                                    notifyDataSetChanged();
                                                }

                                                @Override
                                                public void getCodeFailed(String errorMessage) {
                                                    ToastUtil.show(context, errorMessage, 0);
                                                }
                                            });
                                            // setMapPramas returns the request, so fire() is
                                            // chained on it; the dialog closes right after the
                                            // request is sent, without waiting for the response.
                                            request.setMapPramas(did, model.getId()).fire();
                                            dialog.dismiss();
                                            break;
                                    }
                                }
                            });
                            builder.create().show();
                        } else if (Account.getIsMan()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            String[] items = {"回复", "复制"};
                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            // The event carries the commenter's uid and nickname,
                                            // so a reply is addressed to the author of this
                                            // comment; it is posted only when toUid passes
                                            // TextUtil.notNull. A click on a plain setItems entry
                                            // closes the dialog by itself, so this branch still
                                            // closes the dialog without calling dismiss().
                                            if (TextUtil.notNull(model.getToUid())) {
                                                EventBus.getDefault().post(new ReplyEventModel(model.getUid(), model.getNickName()));
                                            }
                                            break;
                                        case 1:
                                            TextUtil.copy(model.getContent(), context);
                                            dialog.dismiss();
                                            break;
                                    }
                                }
                            });
                            builder.create().show();
                        } else {
                            // The first label is chosen from the open flag when the menu opens, so
                            // it always names the opposite of the current state.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            String[] items = new String[3];
                            if (model.getOpen()) {
                                items[0] = "取消公开";
                            } else {
                                items[0] = "公开";
                            }
                            items[1] = "回复";
                            items[2] = "复制";
                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            // The flag is read again at click time to pick the
                                            // request, and setOpen runs only on success. A failed
                                            // request leaves the flag unchanged, and the label
                                            // stays the same the next time the menu opens. No row
                                            // view shows the flag, so no refresh is needed.
                                            if (model.getOpen()) {
                                                NoGongKaiCommentRequest request = new NoGongKaiCommentRequest(new NoGongKaiCommentRequest.ViewHandler() {
                                                    @Override
                                                    public void getCodeSuccess() {
                                                        // Only the in-memory model changes here; the new
                                                        // value appears as the label the next time this
                                                        // comment's menu is opened.
                                                        model.setOpen(false);
                                                    }

                                                    @Override
                                                    public void getCodeFailed(String errorMessage) {
                                                        ToastUtil.show(context, errorMessage, 0);
                                                    }
                                                });
                                                request.setMapPramas(did, model.getId()).fire();
                                            } else {
                                                GongKaiCommentRequest request = new GongKaiCommentRequest(new GongKaiCommentRequest.ViewHandler() {
                                                    @Override
                                                    public void getCodeSuccess() {
                                                        model.setOpen(true);
                                                    }

                                                    @Override
                                                    public void getCodeFailed(String errorMessage) {
                                                        ToastUtil.show(context, errorMessage, 0);
                                                    }
                                                });
                                                request.setMapPramas(did, model.getId()).fire();
                                            }
                                            break;
                                        case 1:
                                            // Same reply rule as the plain-row reply branch: the
                                            // event names the comment's author and is posted only
                                            // when toUid passes TextUtil.notNull.
                                            if (TextUtil.notNull(model.getToUid())) {
                                                EventBus.getDefault().post(new ReplyEventModel(model.getUid(), model.getNickName()));
                                            }
                                            break;
                                        case 2:
                                            TextUtil.copy(model.getContent(), context);
                                            dialog.dismiss();
                                            break;
                                    }
                                }
                            });
                            builder.create().show();
                        }
                    }
                });
                // Rebinding the text, name and time on every call overwrites whatever a reused row
                // showed for its previous item.
                holder.content.setDesc(model.getContent(), holder.content, TextView.BufferType.NORMAL);
                holder.name.setText(model.getNickName());
                holder.time.setText(DateUtil.showTime(model.getCreateTime(), null));
                break;
            case TYPE_2:
                // Same avatar handling as plain rows, so a reused reply row drops the previous
                // avatar when this comment has no headUrl.
                if (TextUtil.notNull(model.getHeadUrl())) {
                    Glide.with(context).load(model.getHeadUrl()).into(replyViewHolder.avatar);
                } else {
                    Glide.with(context).load((String) null).into(replyViewHolder.avatar);
                }
                // Same profile rule as plain rows: only when Account.getIsMan() is false and the
                // comment is not the current account's own.
                replyViewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!Account.getIsMan()) {
                            if (!model.getUid().equals(Account.getId())) {
                                Intent intent = new Intent(context, OldManPersonalActivity.class);
                                intent.putExtra("uid", model.getUid());
                                context.startActivity(intent);
                            }
                        }
                    }
                });
                // Reply-row menu has four cases: own comment with Account.getIsMan() true gives
                // copy and delete. Own comment with it false gives open toggle, copy and delete.
                // Someone else's comment whose toUid equals the current id, with the flag false,
                // gives open toggle, reply and copy. Anything else gives reply and copy.
                replyViewHolder.juBao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (model.getUid().equals(Account.getId())) {
                            if (Account.getIsMan()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                String[] items = {"复制", "删除"};
                                builder.setItems(items, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case 0:
                                                TextUtil.copy(model.getContent(), context);
                                                dialog.dismiss();
                                                break;
                                            case 1:
                                                DeleteCommentRequest request = new DeleteCommentRequest(new DeleteCommentRequest.ViewHandler() {
                                                    @Override
                                                    public void getCodeSuccess() {
                                                        // Unlike the plain-row delete, this removes and
                                                        // refreshes before posting ManPersonFresh, so
                                                        // subscribers run after the list has already shrunk.
                                                        replyModels.remove(posi);
                                                        notifyDataSetChanged();
                                                        EventBus.getDefault().post(new ManPersonFresh());
                                                    }

                                                    @Override
                                                    public void getCodeFailed(String errorMessage) {
                                                        ToastUtil.show(context, errorMessage, 0);
                                                    }
                                                });
                                                request.setMapPramas(did, model.getId()).fire();
                                                dialog.dismiss();
                                                break;
                                        }
                                    }
                                });
                                builder.create().show();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                // Here the indexes are 0 open toggle, 1 copy, 2 delete, which
                                // differs from the other three-entry menus, so the which cases
                                // below must follow this order.
                                String[] items = new String[3];
                                if (model.getOpen()) {
                                    items[0] = "取消公开";
                                } else {
                                    items[0] = "公开";
                                }
                                items[1] = "复制";
                                items[2] = "删除";
                                builder.setItems(items, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case 0:
                                                // As with plain rows, the request is chosen from the
                                                // flag's value at click time, and the flag changes
                                                // only once the server confirms.
                                                if (model.getOpen()) {
                                                    NoGongKaiCommentRequest request = new NoGongKaiCommentRequest(new NoGongKaiCommentRequest.ViewHandler() {
                                                        @Override
                                                        public void getCodeSuccess() {
                                                            model.setOpen(false);
                                                        }

                                                        @Override
                                                        public void getCodeFailed(String errorMessage) {
                                                            ToastUtil.show(context, errorMessage, 0);
                                                        }
                                                    });
                                                    request.setMapPramas(did, model.getId()).fire();
                                                } else {
                                                    GongKaiCommentRequest request = new GongKaiCommentRequest(new GongKaiCommentRequest.ViewHandler() {
                                                        @Override
                                                        public void getCodeSuccess() {
                                                            model.setOpen(true);
                                                        }

                                                        @Override
                                                        public void getCodeFailed(String errorMessage) {
                                                            ToastUtil.show(context, errorMessage, 0);
                                                        }
                                                    });
                                                    request.setMapPramas(did, model.getId()).fire();
                                                }
                                                break;
                                            case 1:
                                                TextUtil.copy(model.getContent(), context);
                                                dialog.dismiss();
                                                break;
                                            case 2:
                                                DeleteCommentRequest request = new DeleteCommentRequest(new DeleteCommentRequest.ViewHandler() {
                                                    @Override
                                                    public void getCodeSuccess() {
                                                        // The item is removed by the position captured at
                                                        // bind time, then the list redraws and the refresh
                                                        // event is posted.
                                                        replyModels.remove(posi);
                                                        notifyDataSetChanged();
                                                        EventBus.getDefault().post(new ManPersonFresh());
                                                    }

                                                    @Override
                                                    public void getCodeFailed(String errorMessage) {
                                                        ToastUtil.show(context, errorMessage, 0);
                                                    }
                                                });
                                                request.setMapPramas(did, model.getId()).fire();
                                                dialog.dismiss();
                                                break;
                                        }
                                    }
                                });
                                builder.create().show();
                            }
                        } else if (!Account.getIsMan() && model.getToUid().equals(Account.getId())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            String[] items = new String[3];
                            if (model.getOpen()) {
                                items[0] = "取消公开";
                            } else {
                                items[0] = "公开";
                            }
                            items[1] = "回复";
                            items[2] = "复制";
                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            // The toggle logic matches the other menus: the flag
                                            // read at click time picks the request, and only a
                                            // success callback flips it.
                                            if (model.getOpen()) {
                                                NoGongKaiCommentRequest request = new NoGongKaiCommentRequest(new NoGongKaiCommentRequest.ViewHandler() {
                                                    @Override
                                                    public void getCodeSuccess() {
                                                        model.setOpen(false);
                                                    }

                                                    @Override
                                                    public void getCodeFailed(String errorMessage) {
                                                        ToastUtil.show(context, errorMessage, 0);
                                                    }
                                                });
                                                request.setMapPramas(did, model.getId()).fire();
                                            } else {
                                                GongKaiCommentRequest request = new GongKaiCommentRequest(new GongKaiCommentRequest.ViewHandler() {
                                                    @Override
                                                    public void getCodeSuccess() {
                                                        model.setOpen(true);
                                                    }

                                                    @Override
                                                    public void getCodeFailed(String errorMessage) {
                                                        ToastUtil.show(context, errorMessage, 0);
                                                    }
                                                });
                                                request.setMapPramas(did, model.getId()).fire();
                                            }
                                            break;
                                        case 1:
                                            if (TextUtil.notNull(model.getToUid())) {
                                                EventBus.getDefault().post(new ReplyEventModel(model.getUid(), model.getNickName()));
                                            }
                                            break;
                                        case 2:
                                            TextUtil.copy(model.getContent(), context);
                                            dialog.dismiss();
                                            break;
                                    }
                                }
                            });
                            builder.create().show();
                        } else {
                            // Fallback for every other reply row, including those seen when
                            // Account.getIsMan() is true and the comment is not one's own.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            String[] items = {"回复", "复制"};
                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            // The event names this comment's author and nickname,
                                            // not the user it was addressed to.
                                            if (TextUtil.notNull(model.getToUid())) {
                                                EventBus.getDefault().post(new ReplyEventModel(model.getUid(), model.getNickName()));
                                            }
                                            break;
                                        case 1:
                                            TextUtil.copy(model.getContent(), context);
                                            dialog.dismiss();
                                            break;
                                    }
                                }
                            });
                            builder.create().show();
                        }
                    }
                });
                replyViewHolder.content.setDesc(model.getContent(), replyViewHolder.content, TextView.BufferType.NORMAL);
                replyViewHolder.name.setText(model.getNickName());
                replyViewHolder.time.setText(DateUtil.showTime(model.getCreateTime(), null));
                // Only reply rows show the target's nickname; plain rows have no such view in
                // their holder.
                replyViewHolder.toName.setText(model.getToNickName());
                break;
        }
        // On every path the returned view carries a holder matching its type, so it can be reused
        // for a later position of the same type.
        return view;
    }

    /**
     * Holds the views of the comment_item layout so they are looked up once per inflated row.
     */
    private class ViewHolder {
        RoundedImageView avatar;
        TextView name;
        CollapsibleTextVieComment content;
        TextView time;
        ImageView juBao;
    }

    /**
     * Same views as ViewHolder plus toName, matching the comment_reply_item layout; kept as a
     * separate class so the type-based cast in getView stays consistent.
     */
    private class ReplyViewHolder {
        RoundedImageView avatar;
        TextView name;
        CollapsibleTextVieComment content;
        TextView time;
        TextView toName;
        ImageView juBao;
    }

}
