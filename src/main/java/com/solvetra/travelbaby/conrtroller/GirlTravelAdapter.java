/*
 * Binds a list of TravelModel trips to rows of girl_travel_list_item. A row is inflated only when
 * no recycled view is supplied, and its five TextViews are kept in a ViewHolder set as the row's
 * tag. The constructor keeps the caller's list, so clear and addAll edit that list directly. The
 * caller must refresh the widget after either one. The join count decides both the text and the
 * colour of the count line.
 */
package com.solvetra.travelbaby.conrtroller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.model.TravelModel;

import java.util.ArrayList;
import java.util.List;

public class GirlTravelAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<TravelModel> groups;

	private class ViewHolder {
		TextView joinTime;
		TextView goplace;
		TextView payStyle;
		TextView joinCount;
		TextView nowPlace;
	}

	/**
	 * The list reference is stored, not copied.
	 */
	public GirlTravelAdapter(Context context,
			ArrayList<TravelModel> groups) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.groups = groups;
	}

	public void clear() {
		groups.clear();
	}

	public void addAll(List<TravelModel> items) {
		groups.addAll(items);
	}

	@Override
	public TravelModel getItem(int position) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflating with attachToRoot false lets the list widget attach the row itself.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.girl_travel_list_item,
					parent, false);
			holder = new ViewHolder();
			holder.joinTime = (TextView) convertView
					.findViewById(R.id.travel_publish_time);
			holder.goplace = (TextView) convertView
					.findViewById(R.id.travel_go_place);
			holder.payStyle = (TextView) convertView
					.findViewById(R.id.travel_pay_style);
			holder.joinCount = (TextView) convertView
					.findViewById(R.id.join_count);
			holder.nowPlace = (TextView) convertView
					.findViewById(R.id.travel_place);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TravelModel model = getItem(position);
		// Adds a fixed suffix after the travel time.
		holder.joinTime.setText(model.getTravelTime() + "发布");
		holder.goplace.setText(model.getGoPlace());
		// The views are filled from fields whose names differ from theirs: payStyle shows getTime
		// and nowPlace shows getTravelMode.
		holder.payStyle.setText(model.getTime());
		holder.nowPlace.setText(model.getTravelMode());
		// A count above zero shows that number with a fixed suffix, so 3 gives "3" plus the
		// suffix, in pink. Zero or a negative count shows a fixed notice in gray. Both branches
		// set the colour, so a recycled row never keeps the other colour.
		if (model.getJoinCount()>0) {
			holder.joinCount.setText(model.getJoinCount() + "人报名赴约");
			holder.joinCount.setTextColor(context.getResources().getColor(
					R.color.pink));
		} else {
			holder.joinCount.setText("还没有人报名");
			holder.joinCount.setTextColor(context.getResources().getColor(
					R.color.Gray));
		}
		return convertView;
	}
}
