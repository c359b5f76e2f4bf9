/*
 * Lists HiModel greetings in rows of hi_item. Each row shows an avatar loaded by Glide, a name, a
 * time text made by DateUtil.getChatTime, a place, an age and height text, and the greeting. Rows
 * are inflated only when no recycled view is given, and their views are kept in a ViewHolder tag.
 * The list passed to the constructor is the one clear and addAll change, and neither of them
 * refreshes the widget.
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
import com.solvetra.travelbaby.model.HiModel;
import com.solvetra.travelbaby.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class HiAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;

	/**
	 * The constructor always replaces this initial empty list.
	 */
	private List<HiModel> groups = new ArrayList<HiModel>();

	private class ViewHolder {
		RoundedImageView headPic;
		TextView name;
		TextView time;
		TextView place;
		TextView ageHigh;
		TextView hiText;
		
	}

	public HiAdapter(Context context, ArrayList<HiModel> groups) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.groups = groups;
	}

	@Override
	public HiModel getItem(int position) {
		return groups.get(position);
	}

	/**
	 * Changes the caller's list. The caller must call notifyDataSetChanged afterwards.
	 */
	public void clear() {
		groups.clear();
	}

	public void addAll(List<HiModel> items) {
		groups.addAll(items);
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	/**
	 * The ID is the position, so it is not stable across clear or addAll.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hi_item, parent, false);
			holder = new ViewHolder();
			holder.headPic = (RoundedImageView) convertView
					.findViewById(R.id.head_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.nick_name);
			holder.time = (TextView) convertView.findViewById(R.id.hi_time);
			holder.place = (TextView) convertView.findViewById(R.id.place);
			holder.ageHigh = (TextView) convertView.findViewById(R.id.age_high);
			holder.hiText = (TextView) convertView.findViewById(R.id.hi_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HiModel model = getItem(position);
		// Every view is set on each bind, so a recycled row shows only this item's values.
		Glide.with(context).load(model.getHeadUrl()).into(holder.headPic);
		holder.name.setText(model.getName());
		// The raw greeting time goes through DateUtil.getChatTime before display.
		holder.time.setText(DateUtil.getChatTime(model.getHiTime()));
		holder.place.setText(model.getPlace());
		holder.ageHigh.setText(model.getAgeHigh());
		holder.hiText.setText(model.getHiText());
		return convertView;
	}
}
