/*
 * Lists favourited entries, each row showing avatar, name, age and height, time, place and a
 * checkbox. It also keeps a Type list, parallel to the row list, that remembers each row's
 * checkbox state across view recycling. Tapping a row's checkbox sends a StarRequest for that
 * entry's uid; on success the entry and its Type are removed at the same index and the list is
 * redrawn. The two lists must stay index-aligned: clear empties both, addAll grows only the rows,
 * and getView pads the Type list back up before it reads it.
 */
package com.solvetra.travelbaby.conrtroller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.custom.RoundedImageView;
import com.solvetra.travelbaby.model.SouCangModel;
import com.solvetra.travelbaby.network.StarRequest;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MySouCangAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference, not copied, so the caller's list and this adapter see the same additions
	 * and removals.
	 */
	private List<SouCangModel> groups;
	
	/**
	 * One entry per row at the same index as groups; read and written in getView and its
	 * listeners, with new entries defaulting to Checked.
	 */
	private List<Type> typeList = new ArrayList<Type>();
	private Boolean first=true;

	public MySouCangAdapter(Context context, ArrayList<SouCangModel> groups) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.groups = groups;

	}

	public void clear() {
		groups.clear();
		typeList.clear();
	}

	/**
	 * Only grows groups; the matching typeList entries are appended as Checked by the padding loop
	 * in getView the next time a row is bound.
	 */
	public void addAll(List<SouCangModel> items) {
		groups.addAll(items);
	}

	/** {@inheritDoc} */
	@Override
	public SouCangModel getItem(int position) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_soucang_list_item,
					parent, false);
			
			// Filled once, on the first inflated row, with one Checked per item present at that
			// moment; items added later get theirs when they are first bound.
			if(first){
				for (int i = 0; i < groups.size(); i++) {
					Type type = Type.Checked;
					typeList.add(type);
				}
				first=false;
			}

			holder = new ViewHolder();

	
			
			holder.age = (TextView) convertView
					.findViewById(R.id.soucang_age_high);

			holder.name = (TextView) convertView.findViewById(R.id.soucang_name);

			holder.head = (RoundedImageView) convertView
					.findViewById(R.id.soucang_head_avatar);

			holder.joinTime = (TextView) convertView.findViewById(R.id.soucang_time);

			holder.nowPlace = (TextView) convertView.findViewById(R.id.soucang_palce);

			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.soucang_favirate_check);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SouCangModel item = getItem(position);
		// Pads typeList to the length of groups so typeList.get(position) below cannot run past
		// its end after addAll. Example: 3 tracked states and 5 rows means two Checked entries are
		// appended.
		while (typeList.size() < groups.size()) {
			typeList.add(Type.Checked);
		}

		// Binds elements
		holder.age.setText(item.getAge()+"岁·" + item.getHigh() + "cm");
	
		holder.name.setText(item.getName());

		// position is the index at bind time; the success callback removes that same index from
		// both lists together so they stay aligned.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 new StarRequest(new StarRequest.ViewHandler() {
					
					@Override
					public void getCodeSuccess(int model) {
						ToastUtil.show(context, "已取消关注", Toast.LENGTH_SHORT);
						typeList.remove(position);
						 groups.remove(position);
						MySouCangAdapter.this.notifyDataSetChanged();
					}
					
					@Override
					public void getCodeFailed(String errorMessage) {
						ToastUtil.show(context, errorMessage, Toast.LENGTH_SHORT);
					}
				}).setMapPramas(item.getUid()).fire();
			}
		});
		
		
	    
		if(typeList.size()>0){
			
		
		
		// The listener is set before setChecked below so that, on a recycled row, the change
		// setChecked triggers is written to this row's index, not to the row the view showed
		// before.
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Records the user's tap so the box comes back the same when the row scrolls off
				// and is bound again.
				if(isChecked){
					typeList.set(position,Type.Checked);
				}else{
					typeList.set(position,Type.UnCheck);
				}
			}
		});
		
		if(typeList.get(position)==Type.Checked){
			
			holder.checkBox.setChecked(true);
		}else if(typeList.get(position) == Type.UnCheck){
			holder.checkBox.setChecked(false);
		}else{
			holder.checkBox.setChecked(false);
			
		}
		}
		
		
		
		// When the URL is empty the recycled view is cleared of whatever image it last loaded.
		if (TextUtil.notNull(item.getHeadUrl())) {
			Glide.with(context).load(item.getHeadUrl())
					.into(holder.head);
		}else{
			Glide.with(context).load((String) null).into(holder.head);
		}


		holder.joinTime.setText(item.getTime());

		holder.nowPlace.setText(item.getPlace());

		return convertView;

	}

	private class ViewHolder {

		RoundedImageView head;
		TextView age;

		TextView name;

		CheckBox checkBox;

		TextView joinTime;

		TextView nowPlace;

	}
	
	public enum Type{
		Checked,
		UnCheck
	}
}
