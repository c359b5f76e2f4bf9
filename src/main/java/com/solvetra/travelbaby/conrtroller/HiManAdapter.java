/*
 * Binds HiModel entries to rows of hi_man_item. The views of each row are found once and kept in a
 * ViewHolder stored as the row's tag. The adapter reads and edits the caller's list directly, and
 * clear and addAll leave the refresh to the caller. Several views show fields other than the ones
 * their ids suggest: the place view holds the age, the age_high view holds the place, and
 * hi_income holds getInCome.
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

public class HiManAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<HiModel> groups;

	private class ViewHolder {
		RoundedImageView headPic;
		TextView name;
		TextView time;
		TextView place;
		TextView ageHigh;
		TextView hiIncome;
	}

	/**
	 * Keeps the given list itself, so both sides see every change.
	 */
	public HiManAdapter(Context context, ArrayList<HiModel> groups) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.groups = groups;
	}

	@Override
	public HiModel getItem(int position) {
		return groups.get(position);
	}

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

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The row is inflated only when no recycled view was passed in.
			convertView = inflater
					.inflate(R.layout.hi_man_item, parent, false);
			holder = new ViewHolder();
			holder.headPic = (RoundedImageView) convertView
					.findViewById(R.id.head_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.nick_name);
			holder.time = (TextView) convertView.findViewById(R.id.hi_time);
			holder.place = (TextView) convertView.findViewById(R.id.place);
			holder.ageHigh = (TextView) convertView.findViewById(R.id.age_high);
			holder.hiIncome = (TextView) convertView
					.findViewById(R.id.hi_income);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HiModel model = getItem(position);
		Glide.with(context).load(model.getHeadUrl()).into(holder.headPic);
		holder.name.setText(model.getName());
		holder.time.setText(DateUtil.getChatTime(model.getHiTime()));
		// The age is joined to a fixed suffix by string concatenation. An age of 25 becomes "25"
		// followed by that suffix.
		holder.place.setText(model.getAge() + "岁");
		// The age_high view shows the place here.
		holder.ageHigh.setText(model.getPlace());
		// Every view is set on each call, so recycled rows do not keep old text.
		holder.hiIncome.setText(model.getInCome());
		return convertView;
	}
}
