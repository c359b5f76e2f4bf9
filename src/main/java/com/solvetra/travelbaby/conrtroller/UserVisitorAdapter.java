/*
 * Fills visitor rows whose layout depends on the flag from Account.getIsMan. When the flag is
 * true, the place field shows the city and a visible age field shows age plus height. Otherwise
 * the place field carries the age and the age field is hidden. Both branches load the avatar, the
 * nickname, the raw created string and a visit notice built from the nickname. Holders cached in
 * the view tags avoid repeated view lookups on recycled rows.
 */
package com.solvetra.travelbaby.conrtroller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.custom.RoundedImageView;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.UserVisitorModel;
import com.solvetra.travelbaby.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class UserVisitorAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * This is the caller's list, not a copy. clear and addAll change it without notifying
	 * observers, so the list needs notifyDataSetChanged afterwards.
	 */
	private List<UserVisitorModel> groups;

	public UserVisitorAdapter(Context context, ArrayList<UserVisitorModel> users) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		groups = users;
	}

	public void clear() {
		groups.clear();
	}

	public void addAll(List<UserVisitorModel> items) {
		groups.addAll(items);
	}

	@Override
	public UserVisitorModel getItem(int position) {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.user_visitors_item, parent, false);
			holder = new ViewHolder();
			holder.head = (RoundedImageView) convertView.findViewById(R.id.riv_avatar);
			holder.visitorName = (TextView) convertView.findViewById(R.id.visitor_name);
			holder.visitorPlace = (TextView) convertView.findViewById(R.id.visitor_place);
			holder.visitorAge = (TextView) convertView.findViewById(R.id.visitor_age);
			holder.talkTime = (TextView) convertView.findViewById(R.id.visitor_time);
			holder.visitorContent = (TextView) convertView.findViewById(R.id.visitor_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final UserVisitorModel item = getItem(position);
		
		// Account.getIsMan is read on every bind, so rows follow its current value. Visibility is
		// set in both branches because a recycled row may last have been bound by the other
		// branch.
		if(Account.getIsMan()){
			if(TextUtil.notNull(item.getHeadUrl())){
				Glide.with(context).load(item.getHeadUrl()).into(holder.head);
			}else{
				// Loading null replaces any avatar left on a recycled row.
				Glide.with(context).load((String) null).into(holder.head);
			}
			holder.visitorName.setText(item.getNickName());
			holder.visitorAge.setVisibility(View.VISIBLE);
			holder.visitorPlace.setText(item.getCity());
			// Age and height are joined with unit suffixes, so age 25 and height 170 give
			// 25岁170cm.
			holder.visitorAge.setText(item.getAge()+"岁"+item.getHigh()+"cm");
			holder.talkTime.setText(item.getCreated());
			// The notice text is the nickname followed by a fixed suffix. Both branches build it
			// the same way.
			holder.visitorContent.setText(item.getNickName()+"查看了您的资料");
		}else{
			if(TextUtil.notNull(item.getHeadUrl())){
				Glide.with(context).load(item.getHeadUrl()).into(holder.head);
			}else{
				Glide.with(context).load((String) null).into(holder.head);
			}
			holder.visitorName.setText(item.getNickName());
			// In this branch the place field holds the age with a suffix, so 28 becomes 28岁.
			holder.visitorPlace.setText(item.getAge()+"岁");
			holder.visitorAge.setVisibility(View.GONE);
			holder.talkTime.setText(item.getCreated());
			holder.visitorContent.setText(item.getNickName()+"查看了您的资料");
		}
		return convertView;
	}

	private class ViewHolder {
		RoundedImageView head;
		TextView visitorName;
		TextView visitorPlace;
		TextView visitorAge;
		TextView talkTime;
		TextView visitorContent;
	}

}
