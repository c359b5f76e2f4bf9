/*
 * Binds a list of HomePageGirlItem records to rows of the home_page_man_item layout for an
 * AdapterView. The adapter works on the caller's list, so clear and addAll edit that list
 * directly. getView inflates a row only once and caches its child views in a ViewHolder stored as
 * the view's tag. On each bind it sets the visibility of the verification, play and level badges,
 * fills the texts, and loads the picture through Glide.
 */
package com.solvetra.travelbaby.conrtroller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.custom.glide.CustomImageSizeModel;
import com.solvetra.travelbaby.custom.glide.CustomImageSizeModelFutureStudio;
import com.solvetra.travelbaby.model.HomePageGirlItem;
import com.solvetra.travelbaby.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeManAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<HomePageGirlItem> groups;
	private Context context;

	/**
	 * The list is kept by reference, not copied, so changes made through clear or addAll are also
	 * seen by whoever passed it in.
	 */
	public HomeManAdapter(Context context, ArrayList<HomePageGirlItem> groups,Boolean isLogin) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.groups = groups;
	}
	/**
	 * Neither clear nor addAll calls notifyDataSetChanged, so the caller must call it for the list
	 * view to redraw.
	 */
	public void clear() {
		groups.clear();
	}
	public void addAll(List<HomePageGirlItem> homePageGirlItems){
		groups.addAll(homePageGirlItems);
	}
	@Override
	public HomePageGirlItem getItem(int location) {
		return groups.get(location);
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
		ViewHolder holder = null;
		// A null convertView means there is no row to recycle. The layout is inflated with
		// attachToRoot false so the parent adds it, and the child views are looked up this one
		// time.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_page_man_item, parent,
					false);
			holder = new ViewHolder();
			holder.picImg = (ImageView) convertView
					.findViewById(R.id.picImg);
			holder.renzhengIcon = (ImageView) convertView
					.findViewById(R.id.home_renzheng_logo);
			holder.userName = (TextView) convertView
					.findViewById(R.id.home_user_name);
			holder.ageHigh = (TextView) convertView
					.findViewById(R.id.age_high_text);
			holder.boFangLogo = (ImageView) convertView
					.findViewById(R.id.home_bofang_logo);
			holder.income = (TextView) convertView.findViewById(R.id.income_text);
			holder.huiYuanLogo = (ImageView) convertView.findViewById(R.id.home_level_logo);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		HomePageGirlItem item = getItem(position);
		// Each badge's visibility is set in both branches so a recycled row never keeps the
		// previous item's state. INVISIBLE keeps the verification icon's space, while GONE removes
		// the play icon from the layout.
		if(item.getIsVideoAuthentication()){
			holder.renzhengIcon.setVisibility(View.VISIBLE);
			holder.boFangLogo.setVisibility(View.VISIBLE);
		}else{
			holder.renzhengIcon.setVisibility(View.INVISIBLE);
			holder.boFangLogo.setVisibility(View.GONE);
		}
		// Only the exact string "1" shows the level badge. getLevel must not return null, since
		// equals is called on it.
		if(item.getLevel().equals("1")){
			holder.huiYuanLogo.setVisibility(View.VISIBLE);
		}else{
			holder.huiYuanLogo.setVisibility(View.GONE);
		}
		
		// Income text is cleared when absent, so a recycled row does not keep the previous row's
		// income when this item has none.
		if(TextUtil.notNull(item.getIncome()))
		holder.income.setText(" · 年收入"+item.getIncome());
		else
		holder.income.setText("");
		holder.userName.setText(item.getName());
		holder.ageHigh.setText(item.getAgeHigh());

		// The picture URL is wrapped in a custom size model for Glide. centerCrop fills the
		// ImageView, the placeholder shows while loading, and crossFade runs for 1000 ms.
		CustomImageSizeModel customImageRequest = new CustomImageSizeModelFutureStudio(
				item.getPicUrl());
		Glide.with(context).load(customImageRequest).centerCrop()
				.placeholder(R.drawable.shouye_man_bg).crossFade(1000).into(holder.picImg);
		
		return convertView;
	}

	private class ViewHolder {
		ImageView picImg;
		ImageView renzhengIcon;
		TextView userName;
		TextView ageHigh;
		ImageView boFangLogo;
		TextView income;
		ImageView huiYuanLogo;
	}
}
