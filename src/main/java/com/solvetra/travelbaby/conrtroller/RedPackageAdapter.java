/*
 * Binds each red-package record to a row of the hi_girl_item layout, showing avatar, nickname,
 * amount, age and a chat-style time taken from the created field. Views are looked up once per
 * inflated row and kept in a holder set as the tag, so recycled rows skip the lookups.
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
import com.solvetra.travelbaby.model.RedModel;
import com.solvetra.travelbaby.utils.DateUtil;
import com.solvetra.travelbaby.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class RedPackageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * The constructor replaces this empty list with the caller's list. clear and addAll then
	 * change that list, and the rows update only after notifyDataSetChanged.
	 */
	private List<RedModel> groups = new ArrayList<RedModel>();

	public RedPackageAdapter(Context context, ArrayList<RedModel> users) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		groups = users;
	}

	@Override
	public RedModel getItem(int position) {
		return groups.get(position);
	}

	public void clear() {
		groups.clear();
	}

	public void addAll(List<RedModel> items) {
		groups.addAll(items);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hi_girl_item, parent, false);
			holder = new ViewHolder();
			holder.headPic = (RoundedImageView) convertView.findViewById(R.id.head_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.nick_name);
			holder.time = (TextView) convertView.findViewById(R.id.hi_time);
			holder.place = (TextView) convertView.findViewById(R.id.place);
			holder.ageHigh = (TextView) convertView.findViewById(R.id.age_high);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getItem indexes the shared list directly, so the position must be below getCount.
		final RedModel item = getItem(position);
		if(TextUtil.notNull(item.getHeadUrl())){
			// With no head URL, the recycled avatar is cleared in the else branch below.
			Glide.with(context).load(item.getHeadUrl()).into(holder.headPic);
		} else {
			Glide.with(context).load((String) null).into(holder.headPic);
		}
		holder.name.setText(item.getNickName());
		// The view with id hi_time shows the amount with a yuan suffix, so 20 becomes 20元. The
		// place view shows the age, so 30 becomes 30岁. The age_high view shows the time produced
		// by DateUtil.getChatTime from the created value.
		holder.time.setText(item.getMoney()+"元");
		holder.place.setText(item.getAge()+"岁");
		holder.ageHigh.setText(DateUtil.getChatTime(item.getCreated()));
		return convertView;
	}

	private class ViewHolder {
		RoundedImageView headPic;
		TextView name;
		TextView time;
		TextView place;
		TextView ageHigh;
	}

}
