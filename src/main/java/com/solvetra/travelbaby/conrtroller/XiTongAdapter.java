/*
 * Shows one row per UserPayInfo with its pay content and pay time as plain text, using the
 * xitong_item layout. Views are looked up once per inflated row and kept in a holder stored as the
 * tag, so getView only rebinds text on recycled rows.
 */
package com.solvetra.travelbaby.conrtroller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.model.UserPayInfo;

import java.util.ArrayList;
import java.util.List;

public class XiTongAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * The constructor replaces this with the caller's list. clear and addAll edit that list and do
	 * not notify observers, so the list needs notifyDataSetChanged afterwards.
	 */
	private List<UserPayInfo> groups = new ArrayList<UserPayInfo>();

	public XiTongAdapter(Context context, ArrayList<UserPayInfo> users) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		groups = users;
	}

	@Override
	public UserPayInfo getItem(int position) {
		return groups.get(position);
	}

	public void clear() {
		groups.clear();
	}

	public void addAll(List<UserPayInfo> items) {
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
		// A new row is inflated only when the list has no view to recycle.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.xitong_item, parent, false);
			holder = new ViewHolder();
			holder.content = (TextView) convertView.findViewById(R.id.xitong_content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final UserPayInfo item = getItem(position);
		holder.content.setText(item.getPayContent());
		// The pay time is shown as returned, with no parsing or formatting.
		holder.time.setText(item.getPayTime());
		return convertView;
	}

	private class ViewHolder {
		TextView content;
		TextView time;
	}

}
