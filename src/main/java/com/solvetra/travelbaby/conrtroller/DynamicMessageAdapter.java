/*
 * Builds the rows of a list of activity notices, one row per DynamicMessageModel. getView inflates
 * dynamic_message_item only when no recycled row is given, keeps that row's child views in a
 * ViewHolder stored as the view's tag, and then fills the row according to the model's type string
 * "0", "1" or "2". The constructor keeps the caller's list without copying it, so clear and addAll
 * change that same list. Neither method calls notifyDataSetChanged, so the caller has to do that
 * afterwards. All images are loaded with Glide through the adapter's context.
 */
package com.solvetra.travelbaby.conrtroller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.custom.RoundedImageView;
import com.solvetra.travelbaby.model.DynamicMessageModel;
import com.solvetra.travelbaby.utils.TextUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DynamicMessageAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<DynamicMessageModel> groups;

	/**
	 * Holds the child views found once per inflated row, so a recycled row can be rebound without
	 * calling findViewById again.
	 */
	private class ViewHolder {
		RoundedImageView head;
		TextView talkName;
		ImageView talkPraise;
		TextView talkPublicContent;
		TextView talkContent;
		TextView talkTime;
		ImageView talkPic;
		ImageView videoPic;
		RelativeLayout videoLayout;
	}

	/**
	 * The caller must pass an ArrayList. Later changes made by either side are seen by both.
	 */
	public DynamicMessageAdapter(Context context,
			ArrayList<DynamicMessageModel> groups) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.groups = groups;
	}

	/**
	 * Empties the shared list but does not refresh the list widget.
	 */
	public void clear() {
		groups.clear();
	}

	public void addAll(List<DynamicMessageModel> items) {
		groups.addAll(items);
	}

	@Override
	public DynamicMessageModel getItem(int position) {
		return groups.get(position);
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	/**
	 * The ID is just the position, so an item's ID changes whenever clear or addAll shifts the
	 * list.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no row is available for reuse. The row is inflated with
		// attachToRoot false, so it picks up the parent's layout params while the list widget
		// stays the one that attaches it.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dynamic_message_item,
					parent, false);
			holder = new ViewHolder();
			holder.head = (RoundedImageView) convertView
					.findViewById(R.id.riv_avatar);
			holder.talkName = (TextView) convertView
					.findViewById(R.id.talk_name);
			holder.talkPraise = (ImageView) convertView
					.findViewById(R.id.talk_praise);
			holder.talkContent = (TextView) convertView
					.findViewById(R.id.talk_content);
			holder.talkTime = (TextView) convertView.findViewById(R.id.talk_time);
			holder.talkPic = (ImageView) convertView
					.findViewById(R.id.talk_pic);
			holder.videoLayout = (RelativeLayout) convertView
					.findViewById(R.id.video_layout);
			holder.videoPic = (ImageView) convertView.findViewById(R.id.video_pic);
			holder.talkPublicContent = (TextView)convertView.findViewById(R.id.talk_public_content);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries the holder that setTag stored when it was first
			// inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		DynamicMessageModel model = getItem(position);
		// Type "0" shows the praise icon and hides the text line. Type "1" shows the model's own
		// content instead. Type "2" shows a fixed line plus a picture. For any other type nothing
		// is bound, so a recycled row keeps what it showed before.
		if (model.getType().equals("0")) {
			// With no head URL the avatar is cleared, so a recycled row does not keep the
			// previous item's picture.
			if(TextUtil.notNull(model.getHeadUrl())){
				Glide.with(context).load(model.getHeadUrl()).into(holder.head);
			} else {
				Glide.with(context).load((String) null).into(holder.head);
			}
			holder.talkName.setText(model.getNickName());
			holder.talkPraise.setVisibility(View.VISIBLE);
			holder.talkContent.setVisibility(View.GONE);
			// The created value is parsed with the full pattern and printed again without the year
			// and seconds. A string in yyyy-MM-dd HH:mm:ss form becomes MM-dd HH:mm.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			SimpleDateFormat sdfSec = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
			Date dt = null;
			try {
				dt = sdf.parse(model.getCreated());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (dt != null) {
				holder.talkTime.setText(sdfSec.format(dt));
			}
			// The nested item's type chooses the attachment: "0" shows its text, "1" or "2" load a
			// picture from getUrl, and "3" loads a video thumbnail from getVideoPic. Each of these
			// branches sets the visibility of all three areas, so no stale area stays visible. Any
			// other value leaves all three as they were.
			if (model.getDynamicModel().getType().equals("0")) {
				holder.talkPublicContent.setVisibility(View.VISIBLE);
				holder.talkPublicContent.setText(model.getDynamicModel().getContent());
				holder.talkPic.setVisibility(View.GONE);
				holder.videoLayout.setVisibility(View.GONE);
			}else if(model.getDynamicModel().getType().equals("1") || model.getDynamicModel().getType().equals("2")){
				holder.talkPublicContent.setVisibility(View.GONE);
				holder.talkPic.setVisibility(View.VISIBLE);
				Glide.with(context).load(model.getDynamicModel().getUrl())
						.into(holder.talkPic);
				holder.videoLayout.setVisibility(View.GONE);
			}else if(model.getDynamicModel().getType().equals("3")){
				holder.talkPublicContent.setVisibility(View.GONE);
				holder.talkPic.setVisibility(View.GONE);
				holder.videoLayout.setVisibility(View.VISIBLE);
				Glide.with(context).load(model.getDynamicModel().getVideoPic())
						.into(holder.videoPic);
			}
		} else if (model.getType().equals("1")) {
			// This branch matches the type "0" branch except for the praise icon and the text
			// line. It uses the same date handling and the same choice of attachment.
			if(TextUtil.notNull(model.getHeadUrl())){
				Glide.with(context).load(model.getHeadUrl()).into(holder.head);
			} else {
				Glide.with(context).load((String) null).into(holder.head);
			}
			holder.talkName.setText(model.getNickName());
			holder.talkPraise.setVisibility(View.GONE);
			holder.talkContent.setVisibility(View.VISIBLE);
			holder.talkContent.setText(model.getContent());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			SimpleDateFormat sdfSec = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
			Date dt = null;
			try {
				dt = sdf.parse(model.getCreated());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (dt != null) {
				holder.talkTime.setText(sdfSec.format(dt));
			}
			if (model.getDynamicModel().getType().equals("0")) {
				holder.talkPublicContent.setVisibility(View.VISIBLE);
				holder.talkPublicContent.setText(model.getDynamicModel().getContent());
				holder.talkPic.setVisibility(View.GONE);
				holder.videoLayout.setVisibility(View.GONE);
			}else if(model.getDynamicModel().getType().equals("1") || model.getDynamicModel().getType().equals("2")){
				holder.talkPublicContent.setVisibility(View.GONE);
				holder.talkPic.setVisibility(View.VISIBLE);
				Glide.with(context).load(model.getDynamicModel().getUrl())
						.into(holder.talkPic);
				holder.videoLayout.setVisibility(View.GONE);
			}else if(model.getDynamicModel().getType().equals("3")){
				holder.talkPublicContent.setVisibility(View.GONE);
				holder.talkPic.setVisibility(View.GONE);
				holder.videoLayout.setVisibility(View.VISIBLE);
				Glide.with(context).load(model.getDynamicModel().getVideoPic())
						.into(holder.videoPic);
			}
		} else if (model.getType().equals("2")) {
			if(TextUtil.notNull(model.getHeadUrl())){
				Glide.with(context).load(model.getHeadUrl()).into(holder.head);
			} else {
				Glide.with(context).load((String) null).into(holder.head);
			}
			holder.talkName.setText(model.getNickName());
			// For type "2" the praise icon is hidden and a fixed message replaces the content. The
			// picture always comes from the nested item's getUrl, whatever that item's type is.
			holder.talkPraise.setVisibility(View.GONE);
			holder.talkContent.setVisibility(View.VISIBLE);
			holder.talkContent.setText("查看了您的红包照片");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			SimpleDateFormat sdfSec = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
			Date dt = null;
			try {
				dt = sdf.parse(model.getCreated());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (dt != null) {
				holder.talkTime.setText(sdfSec.format(dt));
			}
			holder.talkPublicContent.setVisibility(View.GONE);
			holder.talkPic.setVisibility(View.VISIBLE);
			Glide.with(context).load(model.getDynamicModel().getUrl()).into(holder.talkPic);
			holder.videoLayout.setVisibility(View.GONE);
		}

		// The returned row is either new or the recycled one, now bound to this position.
		return convertView;
	}
}
