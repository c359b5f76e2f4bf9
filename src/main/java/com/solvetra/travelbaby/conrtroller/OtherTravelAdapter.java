/*
 * Shows another user's published trips as a read-only list, one TravelModel per row bound into
 * four text fields, with row views recycled through a ViewHolder kept in the view's tag.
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

public class OtherTravelAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference; clear and addAll modify the caller's list directly, and the list is
	 * redrawn only when the caller calls notifyDataSetChanged.
	 */
	private List<TravelModel> groups;

	public OtherTravelAdapter(Context context, ArrayList<TravelModel> groups) {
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

	/** {@inheritDoc} */
	@Override
	public TravelModel getItem(int position) {
		return groups.get(position);
	}

	/** {@inheritDoc} */
	@Override
	public int getCount() {
		return groups.size();
	}

	/** {@inheritDoc} */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/** {@inheritDoc} */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// The view lookups run only when a new row is inflated; recycled rows reuse the ViewHolder
		// stored in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.other_travel_list_item,
					parent, false);

			holder = new ViewHolder();

			holder.joinTime = (TextView) convertView
					.findViewById(R.id.travel_publish_time);

			holder.goplace = (TextView) convertView
					.findViewById(R.id.travel_go_place);

			holder.payStyle = (TextView) convertView
					.findViewById(R.id.travel_pay_style);

			holder.city = (TextView) convertView.findViewById(R.id.travel_place);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TravelModel item = getItem(position);

		// Binds elements
		holder.joinTime.setText(item.getTravelTime());

		holder.goplace.setText(item.getGoPlace());

		holder.payStyle.setText(item.getTime());

		holder.city.setText(item.getTravelMode());




		return convertView;

	}

	private class ViewHolder {

		TextView city;

		TextView goplace;

		TextView joinTime;

		TextView payStyle;



	}
}
