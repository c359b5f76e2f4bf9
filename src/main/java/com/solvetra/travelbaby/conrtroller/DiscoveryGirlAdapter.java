/*
 * Shows discovery listings, each row with an avatar, profile text, a follow checkbox and a chat
 * button. addAll appends items and one UnCheck flag per item to typeList, which stays
 * index-aligned with groups. getView restores each checkbox from its flag so recycled rows show
 * the right state. Following and chatting both require a stored uid and token in
 * SharedPreferencesStorage; without them the registration screen opens instead.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.ChatActivity;
import com.solvetra.travelbaby.activity.RegistActivity;
import com.solvetra.travelbaby.custom.RoundedImageView;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.DiscoveryGirlModle;
import com.solvetra.travelbaby.network.StarRequest;
import com.solvetra.travelbaby.utils.SharedPreferencesStorage;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *          发现页面girl的adapter
 */
public class DiscoveryGirlAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<DiscoveryGirlModle> groups;
	private Context context;
	private SharedPreferencesStorage sps;
	public enum Type { Checked, UnCheck}	
	/**
	 * One flag per row at the same index as groups. Only addAll adds flags, so items passed to the
	 * constructor have none, and getView indexes this list by position.
	 */
	private List<Type> typeList = new ArrayList<DiscoveryGirlAdapter.Type>();
	
	private Boolean first = true;
	public DiscoveryGirlAdapter(Context context,ArrayList<DiscoveryGirlModle> groups) {
		this.context = context;
		this.sps = new SharedPreferencesStorage();
		inflater = LayoutInflater.from(context);
		this.groups = groups;
	}
	/**
	 * Both lists are cleared together to keep flags aligned with items.
	 */
	public void clear() {
		groups.clear();
		typeList.clear();
	}
	public void addAll(List<DiscoveryGirlModle> items) {
		groups.addAll(items);
		for (int i = 0; i < items.size(); i++) {
			Type type = Type.UnCheck;
			typeList.add(type);
		}
	}
	@Override
	public DiscoveryGirlModle getItem(int position) {
		return groups.get(position);
	}
	@Override
	public int getCount() {
		return groups.size();
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.discovery_girl_item, parent, false);
			holder = new ViewHolder();
			holder.head = (RoundedImageView) convertView.findViewById(R.id.riv_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.work = (TextView) convertView.findViewById(R.id.work_text);
			holder.goPlace = (TextView) convertView.findViewById(R.id.go_place_text);
			holder.goStyle = (TextView) convertView.findViewById(R.id.go_style_text);
			holder.payText = (TextView) convertView.findViewById(R.id.pay_text);
			holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.favirate_check);
			holder.talkButton = (LinearLayout) convertView.findViewById(R.id.talk_button);
			holder.ageText = (TextView) convertView.findViewById(R.id.age_text);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DiscoveryGirlModle item = getItem(position);
		if (TextUtil.notNull(item.getHeadUrl())) {
			Glide.with(context).load(item.getHeadUrl()).into(holder.head);
		}else {
			// Loading a null model makes Glide clear the target, so a recycled row does not keep
			// the previous avatar.
			Glide.with(context).load((String) null).into(holder.head);
		}
		holder.name.setText(item.getNickName());
		holder.work.setText(item.getWork());
		holder.goPlace.setText("邀约对象: "+item.getDestination());
		holder.goStyle.setText("出行方式: "+item.getMode());
		holder.payText.setText("费用: "+ item.getMonyType());
		holder.timeText.setText(item.getCreated()+" 发布");
		holder.ageText.setText(item.getAge()+"岁 · "+item.getIncome()+" · "+item.getProvince()+" "+item.getCity());
		final ViewHolder holderRef = holder;
		// This is a click listener, so by the time it runs the checkbox has already toggled. The
		// success callback reads isChecked to tell a follow from an unfollow, e.g. checked shows
		// "关注成功".
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtil.notNull(sps.getData("uid", "")) && TextUtil.notNull(sps.getData("token", ""))) {
					new StarRequest(new StarRequest.ViewHandler() {
						@Override
						public void getCodeSuccess(int id) {
							if (holderRef.checkBox.isChecked()) {
								ToastUtil.show(context, "关注成功", 0);
							}else {
								ToastUtil.show(context, "已取消关注", 0);
							}
						}
						@Override
						public void getCodeFailed(String errorMessage) {
							ToastUtil.show(context, errorMessage, 0);
						}
					}).setMapPramas(item.getUid()).fire();
				}else {
					// When not logged in, the toggle from this click is reverted before
					// registration opens.
					holderRef.checkBox.setChecked(false);
					context.startActivity(new Intent(context,RegistActivity.class));
				}
				
			}
		});
		if (typeList.size() > 0) {
			// The listener is replaced before setChecked below. Otherwise restoring the state
			// would fire the previous binding's listener and overwrite the flag of the row's old
			// position. Restoring then writes the same value back to the current position.
			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						typeList.set(position, Type.Checked);
					}else {
						typeList.set(position, Type.UnCheck);
					}
				}
			});
			if (typeList.get(position) == Type.Checked) {
				holder.checkBox.setChecked(true);
			}else if (typeList.get(position) == Type.UnCheck) {
				holder.checkBox.setChecked(false);
			}else {
				holder.checkBox.setChecked(false);
			}
		}
		// The chat screen receives both this user's nickname and avatar from Account and the
		// listed person's uid, nickname and avatar.
		holder.talkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtil.notNull(sps.getData("uid", "")) && TextUtil.notNull(sps.getData("token", ""))) {
					Intent chat = new Intent(context, ChatActivity.class);
					chat.putExtra("userId", item.getUid());
					chat.putExtra("nickname", Account.getNicename());
					chat.putExtra("headphoto", Account.getHeadpic());
					chat.putExtra("othernickname", item.getNickName());
					chat.putExtra("otherheadphoto", item.getHeadUrl());
					context.startActivity(chat);
				}else {
					context.startActivity(new Intent(context,RegistActivity.class));
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		RoundedImageView head;
		TextView name;
		TextView work;
		TextView goPlace;
		TextView goStyle;
		TextView payText;
		TextView timeText;
		TextView ageText;
		CheckBox checkBox;
		LinearLayout talkButton;
	}
}
