/*
 * Binds MyGiftModel records to rows of the my_gift_list_item layout, each row showing who sent a
 * gift: avatar, name, age, time, place, optional income, and a gift line whose text and icon
 * depend on the gift type. It keeps the caller's list and reuses recycled rows through a
 * ViewHolder kept in the view's tag. It also resets every conditional view on each bind so values
 * never carry over from an earlier row.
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
import com.solvetra.travelbaby.custom.RoundedImageView;
import com.solvetra.travelbaby.model.MyGiftModel;
import com.solvetra.travelbaby.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class MyGiftListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<MyGiftModel> groups;
	private Context context;
	private Boolean first = true;
	public enum Type {  
        Checked, UnCheck  
    }  
	
	/**
	 * The list is held by reference. clear and addAll change it in place and do not notify
	 * observers, so callers must call notifyDataSetChanged afterwards.
	 */
	public MyGiftListAdapter(Context context, ArrayList<MyGiftModel> groups) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.groups = groups;
	}
	public void clear() {
		groups.clear();
	}
	public void addAll(List<MyGiftModel> items){
		groups.addAll(items);
	}
	@Override
	public MyGiftModel getItem(int location) {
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
		// Child views are looked up only when a new row is inflated; a recycled row gets its
		// holder back from its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_gift_list_item, parent,
					false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.soucang_name);
			holder.head = (RoundedImageView) convertView.findViewById(R.id.soucang_head_avatar);
			holder.joinTime = (TextView) convertView.findViewById(R.id.time);
			holder.nowPlace = (TextView) convertView.findViewById(R.id.place);
			holder.age = (TextView) convertView.findViewById(R.id.soucang_age);
			holder.income = (TextView) convertView.findViewById(R.id.income);
			
			holder.giftDetail = (TextView) convertView.findViewById(R.id.gift_detal);
			holder.liWuIcon = (ImageView) convertView.findViewById(R.id.liwu_icon);
			holder.incomeIcon = (ImageView) convertView.findViewById(R.id.income_icon);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		MyGiftModel item = getItem(position);
		// The avatar loads only when a URL exists; otherwise the row's avatar is cleared.
		if(TextUtil.notNull(item.getHeadUrl())){
			Glide.with(context).load(item.getHeadUrl()).into(holder.head);
		}else{
			Glide.with(context).load((String) null).into(holder.head);
		}
		
		holder.joinTime.setText(item.getTime());
		holder.nowPlace.setText(item.getPlace());
		holder.name.setText(item.getNickName());
		// The age is shown as returned by the model with a fixed suffix appended; no range check
		// is made here.
		holder.age.setText(item.getAge()+"岁");
		
		// When income is absent the icon is hidden and the text is cleared.
		if(TextUtil.notNull(item.getInCome())){
			holder.income.setText(item.getInCome());
			holder.incomeIcon.setVisibility(View.VISIBLE);
		}else{
			holder.income.setText("");
			holder.incomeIcon.setVisibility(View.GONE);
		}
		// Gift types 1 and 2 each pick their own text and drawable. Any other value, such as 0 or
		// 3, falls to the last branch. The amount is appended exactly as getGiftMoney returns it.
		if(item.getGiftType() == 1){
			holder.giftDetail.setText("赠送您一束玫瑰花 ,价值￥ "+item.getGiftMoney());
			Glide.with(context).load(R.drawable.liwu_hua).into(holder.liWuIcon);
		}else if(item.getGiftType() == 2){
			holder.giftDetail.setText("赠送您一双水晶鞋 ,价值￥ "+item.getGiftMoney());
			Glide.with(context).load(R.drawable.liwu_xie).into(holder.liWuIcon);
		}else {
			holder.giftDetail.setText("赠送您一辆法拉利 ,价值￥ "+item.getGiftMoney());
			Glide.with(context).load(R.drawable.liwu_paoche).into(holder.liWuIcon);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView name;
		TextView joinTime;
		ImageView liWuIcon;
		RoundedImageView head;
		TextView age;
		TextView nowPlace;
		TextView income;
		TextView giftDetail;
		ImageView incomeIcon;
	}
}
