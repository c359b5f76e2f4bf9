/*
 * Lists trips as MyNewTravelModel rows showing creation time, destination, money type, mode and a
 * status line. A status of 0 marks the trip ended in grey. Any other status shows, in pink, the
 * number of days between now and the parsed end time, rounded up. Rows are recycled through a
 * ViewHolder kept in the view's tag, and the list is shared with the caller.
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

public class OtherTravelMaleAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<MyNewTravelModel> groups;

	public OtherTravelMaleAdapter(Context context, ArrayList<MyNewTravelModel> groups) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.groups = groups;

	}

	/**
	 * Neither clear nor addAll notifies the list view; the caller must call notifyDataSetChanged
	 * afterwards.
	 */
	public void clear() {
		groups.clear();
	}

	public void addAll(List<MyNewTravelModel> items) {
		groups.addAll(items);
	}



	/** {@inheritDoc} */
	@Override
	public MyNewTravelModel getItem(int position) {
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

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.other_travel_list_male_item,
					parent, false);

			holder = new ViewHolder();

			holder.joinTime = (TextView) convertView
					.findViewById(R.id.travel_publish_time);

			holder.goplace = (TextView) convertView
					.findViewById(R.id.travel_go_place);

			holder.payStyle = (TextView) convertView
					.findViewById(R.id.travel_pay_style);

			holder.city = (TextView) convertView.findViewById(R.id.travel_place);
			holder.timeStatus = (TextView) convertView.findViewById(R.id.time_status);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MyNewTravelModel item = getItem(position);

		// Binds elements
		holder.joinTime.setText(item.getCreateTime());

		holder.goplace.setText(item.getDestination());

		holder.payStyle.setText(item.getMoneyType());

		holder.city.setText(item.getMode());

		if(item.getStatus()==0){
			holder.timeStatus.setText("已结束");
			holder.timeStatus.setTextColor(context.getResources().getColor(R.color.GrayThir));
		}else{

			// The colour is set before the end time is parsed, so a row whose end time fails to
			// parse is still pink, with empty text.
			holder.timeStatus.setTextColor(context.getResources().getColor(R.color.pink));

			// Uses the default locale; a parse failure leaves endDate null and the status text empty.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			Date endDate = null;
			try {
				endDate = simpleDateFormat.parse(item.getEndTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}


			if (endDate == null) {
				holder.timeStatus.setText("");
				// Returning here matches falling through, since nothing else is bound after this
				// block.
				return convertView;
			}
			long currentTimeM = System.currentTimeMillis();
			long endMillis = endDate.getTime();
			// Example: an end time 36 hours away is 129,600,000 ms, or 1.5 days, rounded up to 2.
			// Math.abs means an end time already passed also gives a positive count.
			int days = (int) Math.ceil(Math.abs(endMillis-currentTimeM) / 86_400_000.0);


			holder.timeStatus.setText("还有" + days + "天结束");

		}


		return convertView;

	}

	private class ViewHolder {


		TextView city;

		TextView goplace;

		TextView joinTime;

		TextView payStyle;

		TextView timeStatus;



	}
}
