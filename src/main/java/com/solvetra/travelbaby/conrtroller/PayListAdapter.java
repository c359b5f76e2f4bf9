/*
 * Lists payment records, each UserPayInfo row shown as its content text and its time text, with
 * row views recycled through a ViewHolder in the view's tag.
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

public class PayListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The caller's list itself, not a copy; clear and addAll change it in place and leave calling
	 * notifyDataSetChanged to the caller.
	 */
	private List<UserPayInfo> groups;

	public PayListAdapter(Context context, ArrayList<UserPayInfo> groups) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.groups = groups;

	}

	public void clear() {
		groups.clear();
	}

	public void addAll(List<UserPayInfo> items) {
		groups.addAll(items);
	}

	/** {@inheritDoc} */
	@Override
	public UserPayInfo getItem(int position) {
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
		// Ids follow position, so an item's id changes when earlier items are removed.
		return position;
	}

	/** {@inheritDoc} */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			// Inflated against parent but not attached, so the list view adds it itself while the
			// item layout's layout params still apply.
			convertView = inflater.inflate(R.layout.pay_list_item, parent,
					false);

			holder = new ViewHolder();


			holder.payContent = (TextView) convertView.findViewById(R.id.pay_content);

			holder.payTime = (TextView) convertView.findViewById(R.id.pay_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final UserPayInfo item = getItem(position);

		// Binds elements
		holder.payContent.setText(item.getPayContent());

		holder.payTime.setText(item.getPayTime());

		return convertView;

	}

	private class ViewHolder {


		TextView payContent;
		TextView payTime;


	}

}
