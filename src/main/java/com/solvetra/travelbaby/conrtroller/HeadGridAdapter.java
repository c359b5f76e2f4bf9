/*
 * Shows one round avatar for each PraiseModel in a grid, inflating head_grid_items and keeping the
 * avatar view in a ViewHolder tag. The field's starting empty list is replaced by the
 * constructor's argument, so clear and addAll act on the caller's own list and do not refresh the
 * grid.
 */
package com.solvetra.travelbaby.conrtroller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.custom.RoundedImageView;
import com.solvetra.travelbaby.model.PraiseModel;
import com.solvetra.travelbaby.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class HeadGridAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;

	/**
	 * The constructor always overwrites this empty list.
	 */
	private List<PraiseModel> groups = new ArrayList<PraiseModel>();
	private class ViewHolder {
		RoundedImageView headPic;
	}
	
	public HeadGridAdapter(Context context, ArrayList<PraiseModel> groups) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.groups = groups;
	}

	@Override
	public PraiseModel getItem(int position) {
		return groups.get(position);
	}
	public void clear() {
		groups.clear();
	}

	public void addAll(List<PraiseModel> items) {
		groups.addAll(items);
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public long getItemId(int position) {
		// The ID equals the position, so it shifts when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.head_grid_items, parent,
					false);
			holder = new ViewHolder();
			holder.headPic = (RoundedImageView) convertView
					.findViewById(R.id.riv_avatar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PraiseModel model = getItem(position);
		// With a usable head URL, Glide loads it. Otherwise the placeholder drawable is set
		// directly. That also replaces whatever picture a recycled cell last showed.
		if(TextUtil.notNull(model.getHeadUrl())){
			Glide.with(context).load(model.getHeadUrl()).into(holder.headPic);
		}else{
			holder.headPic.setImageResource(R.drawable.mini_avatar_shadow);
		}
		return convertView;
	}
}
