/*
 * Binds HiModel entries to hi_man_item rows for a RecyclerView, in the same way as the ListView
 * adapter for that layout. RecyclerView calls onCreateViewHolder to inflate a row and find its
 * views once. It then calls onBindViewHolder for each position to fill them. setDatas and addAll
 * change the data without notifying the RecyclerView, so the caller must call one of its notify
 * methods afterwards.
 */
package com.solvetra.travelbaby.conrtroller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.custom.RoundedImageView;
import com.solvetra.travelbaby.model.HiModel;
import com.solvetra.travelbaby.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class HiManBetterAdapter extends
		RecyclerView.Adapter<HiManBetterAdapter.ViewHold> {
	private Context context;
	private LayoutInflater inflater;
	private List<HiModel> groups;

	/**
	 * Finds the row's views once, when the holder is built. RecyclerView then reuses the holder
	 * across positions.
	 */
	class ViewHold extends RecyclerView.ViewHolder {
		RoundedImageView headPic;
		TextView name;
		TextView time;
		TextView place;
		TextView ageHigh;
		TextView hiIncome;

		public ViewHold(View itemView) {
			super(itemView);
			headPic = (RoundedImageView) itemView
					.findViewById(R.id.head_avatar);
			name = (TextView) itemView.findViewById(R.id.nick_name);
			time = (TextView) itemView.findViewById(R.id.hi_time);
			place = (TextView) itemView.findViewById(R.id.place);
			ageHigh = (TextView) itemView
					.findViewById(R.id.age_high);
			hiIncome = (TextView) itemView
					.findViewById(R.id.hi_income);
		}
	}

	public HiManBetterAdapter(Context context, ArrayList<HiModel> groups) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.groups = groups;
	}

	/**
	 * Replaces the list reference without copying it. Later calls to addAll go into this new list.
	 */
	public void setDatas(List<HiModel> mDatas) {
		groups = mDatas;
	}

	public void addAll(List<HiModel> items) {
		groups.addAll(items);
	}

	/**
	 * viewType is not used, so every row uses the same layout.
	 */
	@Override
	public HiManBetterAdapter.ViewHold onCreateViewHolder(final ViewGroup parent, int viewType) {
		return new ViewHold(inflater.inflate(
				R.layout.hi_man_item, parent, false));
	}

	@Override
	public void onBindViewHolder(HiManBetterAdapter.ViewHold holder, int position) {
		// Every view is rebound here, so a reused holder shows nothing left over from its previous
		// position. The age gets a fixed suffix and goes into the place view, while the place goes
		// into the age_high view.
		HiModel model = groups.get(position);
		Glide.with(context).load(model.getHeadUrl()).into(holder.headPic);
		holder.name.setText(model.getName());
		holder.time.setText(DateUtil.getChatTime(model.getHiTime()));
		holder.place.setText(model.getAge() + "岁");
		holder.ageHigh.setText(model.getPlace());
		holder.hiIncome.setText(model.getInCome());
	}

	@Override
	public int getItemCount() {
		// A null list, for example after setDatas(null), gives a count of 0 instead of a
		// NullPointerException.
		return groups != null ? groups.size() : 0;
	}

}
