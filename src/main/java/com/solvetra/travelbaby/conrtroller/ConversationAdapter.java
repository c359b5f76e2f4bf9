/*
 * Binds chat conversations to list rows using two row layouts. One layout is for the three system
 * accounts (service, system notice, greeting reminder), whose IDs come from the first ConfigsModle
 * record in the Realm database. The other is for ordinary users, whose nickname and avatar are
 * read from attributes on the conversation's last message. getItemViewType picks the layout, and
 * getView inflates or reuses a row and its holder, then fills in the message digest, timestamp,
 * unread dot and failed-send icon. The caller's list is held by reference, not copied, so its
 * changes show on the next redraw.
 */
package com.solvetra.travelbaby.conrtroller;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.DateUtils;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.custom.RoundedImageView;
import com.solvetra.travelbaby.model.ConfigsModle;
import com.solvetra.travelbaby.model.eventbus.PersonPageFresh;
import com.solvetra.travelbaby.utils.LogUtil;
import com.solvetra.travelbaby.utils.SmileUtils;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.Util;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Date;
import java.util.List;

/**
 * 与聊天联系人adapter
 *         最近联系人的消息
 */
public class ConversationAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<EMConversation> conversations;
	private String systemUser;
	private String systemUserService;
	private String systemHi;
	private Realm realm;
	
	public ConversationAdapter(Context context, List<EMConversation> objects) {
		this.context = context;
		this.conversations = objects;
		// The database is opened by name and schema version 1, and the instance is kept for the
		// adapter's lifetime.
		realm = Realm.getInstance(new RealmConfiguration.Builder(context).name("mydb.realm").schemaVersion(1).build());
		// findFirst returns null when no ConfigsModle row exists, so a config record must already
		// be saved or construction throws NullPointerException; all three IDs come from that same
		// first row.
		systemUser = realm.where(ConfigsModle.class).findFirst().getSystemUser();
		systemUserService = realm.where(ConfigsModle.class).findFirst().getSystemUserService();
		systemHi = realm.where(ConfigsModle.class).findFirst().getSystemUserHi();
	}
	
	@Override
	public int getCount() {
		return conversations.size();
	}

	@Override
	public EMConversation getItem(int position) {
		return conversations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		// ListView needs every value returned by getItemViewType to lie in 0..count-1, which
		// TYPE_1 = 0 and TYPE_2 = 1 satisfy.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		EMConversation item = getItem(position);
		// Any conversation whose user name equals one of the three system IDs gets the system
		// layout; every other conversation gets the ordinary layout.
		if (item.getUserName().equals(systemUserService) || item.getUserName().equals(systemUser)
				|| item.getUserName().equals(systemHi)) {
			return TYPE_1;
		}else{
			return TYPE_2;
		}
		
	}
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		KeFuViewHolder keFuViewHolder = null;
		int type = getItemViewType(position);
		inflater = LayoutInflater.from(context);
		// Because the adapter reports two view types, ListView only hands back a recycled row of
		// the same type, so the holder cast in the else branch matches the layout.
		if (convertView == null) {
			switch (type) {
			case TYPE_1:
				convertView = LayoutInflater.from(context).inflate(R.layout.listitem_conversation_kefu, parent, false);
				keFuViewHolder = new KeFuViewHolder();
				keFuViewHolder.red = convertView.findViewById(R.id.red_round);
				keFuViewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
				keFuViewHolder.message = (TextView) convertView.findViewById(R.id.tv_message);
				keFuViewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
				keFuViewHolder.avatar = (ImageView) convertView.findViewById(R.id.riv_avatar);
				keFuViewHolder.msgState = (ImageView) convertView.findViewById(R.id.iv_msg_state);
				keFuViewHolder.list_item_layout = (RelativeLayout) convertView.findViewById(R.id.rl_list_item_layout);
				keFuViewHolder.avatarContainer = (RelativeLayout) convertView.findViewById(R.id.rl_avatar_container);
				convertView.setTag(keFuViewHolder);
				break;
			case TYPE_2:
				convertView = LayoutInflater.from(context).inflate(R.layout.listitem_conversation, parent, false);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.red = convertView.findViewById(R.id.red_round);
				holder.message = (TextView) convertView.findViewById(R.id.tv_message);
				holder.time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.avatar = (RoundedImageView) convertView.findViewById(R.id.riv_avatar);
				holder.msgState = (ImageView) convertView.findViewById(R.id.iv_msg_state);
				holder.list_item_layout = (RelativeLayout) convertView.findViewById(R.id.rl_list_item_layout);
				holder.avatarContainer = (RelativeLayout) convertView.findViewById(R.id.rl_avatar_container);
				convertView.setTag(holder);
				break;
			default:
				break;
			}
		} else {
			switch (type) {
			case TYPE_1:
				keFuViewHolder = (KeFuViewHolder) convertView.getTag();
				break;
			case TYPE_2:
				holder = (ViewHolder) convertView.getTag();
				break;
			default:
				break;
			}
			
		}
		
		EMConversation conversation = getItem(position);
		switch (type) {
		case TYPE_1:
			// A conversation with no messages binds nothing, so a reused row keeps the text and
			// icons of whatever conversation it showed before.
			if (conversation.getMsgCount() != 0) {
				// 获取最后一条消息
				EMMessage lastMessage = conversation.getLastMessage();
				// 获取消息摘要
				String digest = Util.getMessageDigest(lastMessage, context);
				Spannable span = SmileUtils.getSmiledText(context, digest);
				// 设置内容
				keFuViewHolder.message.setText(span, TextView.BufferType.SPANNABLE);
				// 设置时间
				keFuViewHolder.time.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
				// The label is chosen from the last message's sender, not the conversation name;
				// if the sender matches none of the three IDs, name and avatar are left unchanged.
				if (lastMessage.getUserName().equals(systemUserService)) {
					keFuViewHolder.name.setText("旅行宝贝客服");
					keFuViewHolder.avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.kefu_head));
				}else if (lastMessage.getUserName().equals(systemUser)) {
					keFuViewHolder.name.setText("系统通知");
					keFuViewHolder.avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.notify_logo));
					// This is posted on every bind of a system-notice row, including each redraw
					// while scrolling, so subscribers may receive it repeatedly.
					EventBus.getDefault().post(new PersonPageFresh());
				}else if (lastMessage.getUserName().equals(systemHi)) {
					keFuViewHolder.name.setText("招呼提醒");
					keFuViewHolder.avatar.setImageDrawable(context.getResources().getDrawable(R.drawable.hi_logo));
				}
				// 有未读消息时显示提示
				if (conversation.getUnreadMsgCount() > 0) {
					keFuViewHolder.red.setVisibility(View.VISIBLE);
				} else {
					keFuViewHolder.red.setVisibility(View.GONE);
				}
				// 如果是发送的消息并且发送状态为失败，则显示消息发送失败图片
				if (lastMessage.direct == EMMessage.Direct.SEND
						&& lastMessage.status == EMMessage.Status.FAIL) {
					keFuViewHolder.msgState.setVisibility(View.VISIBLE);
				} else {
					keFuViewHolder.msgState.setVisibility(View.GONE);
				}
			}
			break;
		case TYPE_2:
			if (conversation.getMsgCount() != 0) {
				// 获取最后一条消息
				EMMessage lastMessage = conversation.getLastMessage();
				LogUtil.v("消息来了"+lastMessage.getUserName()+":");
				// 获取消息摘要
				String digest = Util.getMessageDigest(lastMessage, context);
				Spannable span = SmileUtils.getSmiledText(context, digest);
				// 设置内容
				holder.message.setText(span, TextView.BufferType.SPANNABLE);
				// 设置时间
				holder.time.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
				// For a received message, the sender's own headphoto and nick_name describe the
				// other party; for a sent message, the otherheadphoto and other_nick_name
				// attributes do. Either way the row shows the other person. getStringAttribute
				// throws EaseMobException on a missing key, which skips the remaining name and
				// avatar updates but not the unread and state steps below.
				try {
					if (lastMessage.direct == EMMessage.Direct.RECEIVE) {
						// With an empty URL the avatar is not touched, so a recycled row keeps its
						// previous picture.
						if (TextUtil.notNull(lastMessage.getStringAttribute("headphoto"))) {
							Glide.with(context).load(lastMessage.getStringAttribute("headphoto")).into(holder.avatar);
						}
						holder.name.setText(lastMessage.getStringAttribute("nick_name"));
					}else {
						if (TextUtil.notNull(lastMessage.getStringAttribute("otherheadphoto"))) {
							Glide.with(context).load(lastMessage.getStringAttribute("otherheadphoto")).into(holder.avatar);
						}
						holder.name.setText(lastMessage.getStringAttribute("other_nick_name"));
					}
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
				
				// 有未读消息时显示提示
				
				LogUtil.v("lastMessage.isUnread()"+lastMessage.getUserName()+":"+lastMessage.isUnread());
				if (conversation.getUnreadMsgCount() > 0) {
					holder.red.setVisibility(View.VISIBLE);
				} else {
					holder.red.setVisibility(View.GONE);
				}
				// 如果是发送的消息并且发送状态为失败，则显示消息发送失败图片
				if (lastMessage.direct == EMMessage.Direct.SEND
						&& lastMessage.status == EMMessage.Status.FAIL) {
					holder.msgState.setVisibility(View.VISIBLE);
				} else {
					holder.msgState.setVisibility(View.GONE);
				}
			}
			break;
		default:
			break;
		}
		
		

		return convertView;
	}
	/**
	 * Holder for ordinary rows; its avatar is a RoundedImageView, matching the cast in getView.
	 */
	private static class ViewHolder {
		/** 头像 */
		RoundedImageView avatar;

		/** 未读提示 */
		View red;

		/** 昵称，用户名 */
		TextView name;

		/** 最后一条消息的内容 */
		TextView message;

		/** 最后一条消息的时间 */
		TextView time;

		RelativeLayout list_item_layout;

		RelativeLayout avatarContainer;

		/** 最后一条消息若为发送且发送失败，显示该图标 */
		ImageView msgState;
	}
	
	/**
	 * Holder for system rows, where the avatar is a plain ImageView set from local drawables.
	 */
	private class KeFuViewHolder {
		/** 头像 */
		ImageView avatar;

		/** 未读提示 */
		View red;

		/** 昵称，用户名 */
		TextView name;

		/** 最后一条消息的内容 */
		TextView message;

		/** 最后一条消息的时间 */
		TextView time;

		RelativeLayout list_item_layout;

		RelativeLayout avatarContainer;

		/** 最后一条消息若为发送且发送失败，显示该图标 */
		ImageView msgState;
	}
}
