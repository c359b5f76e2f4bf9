/*
 * Shows the requests other users made to join a trip, one MyTravelModel per row of
 * my_girl_travel_list_item, and lets the user accept or refuse each pending request. A row's
 * status comes from the model unless an accept or refuse succeeded in this adapter, in which case
 * handledStatus holds the new value. getView reads that map last, so a rebound or recycled row
 * shows the result. Accepting opens AcceptePresentDialog, whose callback updates the row. Refusing
 * asks for confirmation through CustonTipDialog and then sends RefuseTravelRequest for the trip
 * id.
 */
package com.solvetra.travelbaby.conrtroller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.custom.AcceptePresentDialog;
import com.solvetra.travelbaby.custom.CustonTipDialog;
import com.solvetra.travelbaby.custom.RoundedImageView;
import com.solvetra.travelbaby.model.MyTravelModel;
import com.solvetra.travelbaby.network.RefuseTravelRequest;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;

public class MyGirlTravelAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<MyTravelModel> groups;
	private Context context;
	/**
	 * Holds status overrides per item: "1" after a successful accept, "-1" after a successful
	 * refuse. Lookup uses the model's equals and hashCode.
	 */
	private final Map<MyTravelModel, String> handledStatus = new HashMap<MyTravelModel, String>();

	public MyGirlTravelAdapter(Context context, ArrayList<MyTravelModel> groups) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.groups = groups;
	}
	/**
	 * The list and the overrides are cleared together so old overrides cannot apply to items
	 * loaded later; addAll leaves the map untouched.
	 */
	public void clear() {
		groups.clear();
		handledStatus.clear();
	}
	public void addAll(List<MyTravelModel> items){
		groups.addAll(items);
	}
	@Override
	public MyTravelModel getItem(int location) {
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
		// Child views are found once per inflated row and kept in the tag for recycling.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_girl_travel_list_item, parent,
					false);
			holder = new ViewHolder();
			holder.goPlace = (TextView) convertView.findViewById(R.id.go_place_text);
			holder.head = (RoundedImageView) convertView.findViewById(R.id.riv_avatar);
			holder.payStyle = (TextView) convertView.findViewById(R.id.pay_text);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.acceptBtn = (TextView) convertView.findViewById(R.id.accept_btn);
			holder.reduceBtn = (TextView) convertView.findViewById(R.id.reduce_btn);
			holder.resultText = (TextView) convertView.findViewById(R.id.result_text);
			
			holder.work = (TextView) convertView.findViewById(R.id.work_text);
			holder.line = convertView.findViewById(R.id.line_sec);
			holder.ageText = (TextView) convertView.findViewById(R.id.age_text);
			holder.time = (TextView) convertView.findViewById(R.id.public_travel_time);
			holder.liWuIcon = (ImageView) convertView.findViewById(R.id.liwu_icon);
			holder.goStyle = (TextView) convertView.findViewById(R.id.go_style_text);
			holder.payLayout = (LinearLayout) convertView.findViewById(R.id.pay_layout);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		
		final MyTravelModel item = getItem(position);
		holder.goPlace.setText("旅行去:"+item.getGoPlace());
		if(TextUtil.notNull(item.getHeadUrl())){
			Glide.with(context).load(item.getHeadUrl()).into(holder.head);
		}else{
			Glide.with(context).load((String) null).into(holder.head);
		}
		// INVISIBLE rather than GONE keeps the pay line's space, so the row layout does not shift
		// when the value is missing.
		if(TextUtil.notNull(item.getPayStyle())){
			holder.payLayout.setVisibility(View.VISIBLE);
			holder.payStyle.setText("时间:"+item.getPayStyle());
		}else{
			holder.payLayout.setVisibility(View.INVISIBLE);
		}
		
		holder.name.setText(item.getName());
		holder.work.setText(item.getWork());
		holder.ageText.setText(item.getAge()+"岁 · "+item.getIncome()+" · "+item.getProvince()+" "+item.getCity());
		// The raw join time is set first so it stays on screen if parsing fails. A value in
		// yyyy-MM-dd HH:mm:ss form is then redrawn in the shorter MM-dd HH:mm form using the
		// default locale.
		holder.time.setText(item.getJoinTime()); 
		holder.goStyle.setText("出行方式:"+item.getTravelModel());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		SimpleDateFormat formatSec = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
		Date date = null;
		try {
			date = format.parse(item.getJoinTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (date != null) {
			holder.time.setText(formatSec.format(date));
		}
		// Gift types 1 and 2 pick their own icon; every other value uses the third drawable.
		if(item.getGiftType() == 1){
			Glide.with(context).load(R.drawable.liwu_hua).into(holder.liWuIcon);
		}else if(item.getGiftType() == 2){
			Glide.with(context).load(R.drawable.liwu_xie).into(holder.liWuIcon);
		}else {
			Glide.with(context).load(R.drawable.liwu_paoche).into(holder.liWuIcon);
		}
		// A final copy lets the click callbacks, which run later, reach this row's views.
		final ViewHolder holderCopy = holder;
		// Listeners are set again on every bind, replacing those from the view's previous item, so
		// each click acts on the item now shown.
		holder.acceptBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Accepting updates this row's views on success and records the new status so a
				// later rebind shows it.
				AcceptePresentDialog dialog = new AcceptePresentDialog(context, item.getTid(), item.getQuestionText(), item.getUid(), item.getName(), item.getHeadUrl(), item.getGiftType(),new AcceptePresentDialog.ViewHandler() {
					@Override
					public void joinSucess() {
						handledStatus.put(item, "1");
						holderCopy.acceptBtn.setVisibility(View.GONE);
						holderCopy.reduceBtn.setVisibility(View.GONE);
						holderCopy.line.setVisibility(View.GONE);
						holderCopy.resultText.setVisibility(View.VISIBLE);
						holderCopy.resultText.setText("已同意");
					}
				
				});
				dialog.show();
			}
		});
		
		holder.reduceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refusing needs confirmation, and only after confirm is the request sent with the
				// trip id. The row and the map change only on success; a failure shows the
				// returned message in a toast.
				CustonTipDialog dialog = new CustonTipDialog(context,"拒绝对方的报名,礼物将退还给对方,确定要拒绝吗？",new CustonTipDialog.SureCallBack() {
					@Override
					public void confirm() {
						new RefuseTravelRequest(new RefuseTravelRequest.ViewHandler() {
							@Override
							public void getCodeSuccess() {
								handledStatus.put(item, "-1");
								holderCopy.acceptBtn.setVisibility(View.GONE);
								holderCopy.reduceBtn.setVisibility(View.GONE);
								holderCopy.line.setVisibility(View.GONE);
								holderCopy.resultText.setVisibility(View.VISIBLE);
								holderCopy.resultText.setText("已拒绝");
							}

							@Override
							public void getCodeFailed(String errorMessage) {
								ToastUtil.show(context, errorMessage, 0);;
							}
						}).setMapPramas(item.getTid()).fire();
					}
				});
				dialog.dialogShow();
			}
		});
		// The override takes precedence over the model's status. For example, a model with status
		// "0" that was just accepted reads "1" here, so its buttons stay hidden after scrolling
		// away and back.
		final String status = handledStatus.containsKey(item) ? handledStatus.get(item) : item.getStatus();
		// "0" means pending: both buttons and the divider show and the result text hides. Any
		// other status hides the buttons and shows the result text.
		if(status.equals("0")){
			holder.acceptBtn.setVisibility(View.VISIBLE);
			holder.reduceBtn.setVisibility(View.VISIBLE);
			holder.line.setVisibility(View.VISIBLE);
			holder.resultText.setVisibility(View.GONE);
		}else {
			holder.acceptBtn.setVisibility(View.GONE);
			holder.reduceBtn.setVisibility(View.GONE);
			holder.line.setVisibility(View.GONE);
			holder.resultText.setVisibility(View.VISIBLE);
			// "1", "-1" and "-2" each get their own result text: accepted, refused, or cancelled
			// by the other party.
			if(status.equals("1")){
				holder.resultText.setText("已同意");
			}else if(status.equals("-1")){
				holder.resultText.setText("已拒绝");
			}else if(status.equals("-2")){
				holder.resultText.setText("对方已取消");
			}
		}
		return convertView;
	}

	private class ViewHolder {
		RoundedImageView head;
		TextView name;
		TextView work;
		TextView ageText;
		TextView goStyle;
		TextView payStyle;
		TextView goPlace;
		ImageView liWuIcon;
		TextView time;
		TextView acceptBtn;
		TextView reduceBtn;
		TextView resultText;
		LinearLayout payLayout;
		View line;
	}
}
