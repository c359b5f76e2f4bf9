/*
 * Lists trips the user published, one MyNewTravelModel per row of my_new_travel_list_item, showing
 * creation time, destination, payment type, mode and a status line. Rows are recycled through a
 * ViewHolder kept in the view's tag. A status of 0 shows the ended text in grey; any other status
 * shows, in pink, the whole days left before the end time.
 */
package com.solvetra.travelbaby.conrtroller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.model.MyNewTravelModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyMaleTravelAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<MyNewTravelModel> groups;
	private Context context;

	/**
	 * The list is held by reference. clear and addAll change it without notifying observers, so
	 * callers must call notifyDataSetChanged.
	 */
	public MyMaleTravelAdapter(Context context, ArrayList<MyNewTravelModel> groups) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.groups = groups;
	}
	public void clear() {
		groups.clear();
	}
	public void addAll(List<MyNewTravelModel> items){
		groups.addAll(items);
	}
	@Override
	public MyNewTravelModel getItem(int location) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are found only when a row is first inflated; recycled rows take them from
		// the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_new_travel_list_item, parent,
					false);
			holder = new ViewHolder();
			holder.joinTime = (TextView) convertView.findViewById(R.id.travel_publish_time);
			holder.goplace = (TextView) convertView.findViewById(R.id.travel_go_place);
			holder.payStyle = (TextView) convertView.findViewById(R.id.travel_pay_style);
			
			holder.mode = (TextView) convertView.findViewById(R.id.travel_place);
			holder.timeStatus = (TextView) convertView.findViewById(R.id.time_status);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		
		final MyNewTravelModel item = getItem(position);
		holder.joinTime.setText(item.getCreateTime()+"发布");
		holder.goplace.setText(item.getDestination());
		holder.payStyle.setText(item.getMoneyType());
		holder.mode.setText(item.getMode());
		// The text colour is set in both branches so a recycled row never keeps the other state's
		// colour.
		if(item.getStatus() == 0){
			holder.timeStatus.setText("已结束");
			holder.timeStatus.setTextColor(context.getResources().getColor(R.color.GrayThir));
		}else {
			holder.timeStatus.setTextColor(context.getResources().getColor(R.color.pink));
			// The end time must match yyyy-MM-dd HH:mm:ss. If it does not, parse throws, dateEnd
			// stays null, and the status text is not set during this bind.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date dateEnd = null;
			try {
				dateEnd = format.parse(item.getEndTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (dateEnd != null) {
				// days left until the end time, rounded up
				int day=(int)Math.ceil(Math.abs(dateEnd.getTime() - System.currentTimeMillis())/86400000.0);
				holder.timeStatus.setText("还有"+day+"天结束");
			}
		}
		return convertView;
	}
	
	private class ViewHolder {
		TextView joinTime;
		TextView goplace;
		TextView payStyle;
		TextView mode;
		TextView timeStatus;
	}
}
