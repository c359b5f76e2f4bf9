/*
 * Backs a list of question messages with two row layouts: items whose type is 1 get a text-only
 * row, and all others get a row with a voice-playback button. getItemViewType picks the layout.
 * getView then inflates or recycles a row through a matching holder kept as the view tag, and
 * fills in the avatar, name, content, time and key. Voice rows share one MediaPlayer field and one
 * AnimationDrawable field. A tap on any row's button while something is playing therefore stops
 * and releases that player instead of starting a new clip.
 */
package com.solvetra.travelbaby.conrtroller;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.custom.RoundedImageView;
import com.solvetra.travelbaby.model.QuestionMessageModel;
import com.solvetra.travelbaby.utils.TextUtil;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class QuestionMessageAdapter extends BaseAdapter{

	/**
	 * Shared by all voice rows. It is null before the first start tap and after a tap stops
	 * playback, and each start tap replaces it with a fresh instance.
	 */
	private MediaPlayer player;
	/**
	 * Holds the icon animation of the row whose playback began last. The stop branch and the
	 * completion listener stop this animation, whichever row was tapped.
	 */
	private AnimationDrawable voiceAnimation = null;

	private LayoutInflater inflater;
	private Context context;
	/**
	 * This is the list passed in, not a copy, so clear and addAll change the caller's list too.
	 * Neither method notifies observers, so the list shows changes only after
	 * notifyDataSetChanged.
	 */
	private List<QuestionMessageModel> groups;
	/**
	 * These are the view type values returned by getItemViewType. The switches in getView test the
	 * literals 0 and 1, which match these values.
	 */
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;

	public QuestionMessageAdapter(Context context, ArrayList<QuestionMessageModel> users, MediaPlayer mediaPlayer) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		groups = users;
	}

	public void clear() {
		groups.clear();
	}

	public void addAll(List<QuestionMessageModel> items) {
		groups.addAll(items);
	}

	@Override
	public QuestionMessageModel getItem(int position) {
		return groups.get(position);
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public int getItemViewType(int position) {
		QuestionMessageModel model = getItem(position);
		// For example, type 1 gives 1 (the text-only row), while type 0, 2 or any other value
		// gives 0 (the voice row).
		return model.getType() != 1 ? TYPE_1 : TYPE_2;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// This count must cover both values getItemViewType returns. The list then only hands back
		// a recycled view of the same type, so the tag cast in getView matches.
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ViewNoVoiceHolder noVoiceHolder = null;
		final int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case 0:
				convertView = inflater.inflate(R.layout.question_message_item, parent, false);
				holder = new ViewHolder();
				holder.head = (RoundedImageView) convertView.findViewById(R.id.riv_avatar);
				holder.talkName = (TextView) convertView.findViewById(R.id.talk_name);
				holder.questionContent = (TextView) convertView.findViewById(R.id.question_content);
				holder.questionTime = (TextView) convertView.findViewById(R.id.question_time);
				holder.questionChanel = (TextView) convertView.findViewById(R.id.question_chanel);
				holder.voiveLength = (TextView) convertView.findViewById(R.id.answer_time);
				holder.voiceBtnLayout = (LinearLayout) convertView.findViewById(R.id.bofang_btn);
				holder.yuYinLogo = (ImageView) convertView.findViewById(R.id.yuyin_logo);
				convertView.setTag(holder);
				break;
			case 1:
				convertView = inflater.inflate(R.layout.question_message_no_voice_item, parent, false);
				noVoiceHolder = new ViewNoVoiceHolder();
				noVoiceHolder.head = (RoundedImageView) convertView.findViewById(R.id.riv_avatar);
				noVoiceHolder.talkName = (TextView) convertView.findViewById(R.id.talk_name);
				noVoiceHolder.questionContent = (TextView) convertView.findViewById(R.id.question_content);
				noVoiceHolder.questionTime = (TextView) convertView.findViewById(R.id.question_time);
				noVoiceHolder.questionChanel = (TextView) convertView.findViewById(R.id.question_chanel);
				convertView.setTag(noVoiceHolder);
				break;

			default:
				break;
			}
		} else {
			switch (type) {
			case 0:
				holder = (ViewHolder) convertView.getTag();
				break;
			case 1:
				noVoiceHolder = (ViewNoVoiceHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}

		final QuestionMessageModel item = getItem(position);

		switch (type) {
		case 0:
			if(TextUtil.notNull(item.getHeadUrl())){
				Glide.with(context).load(item.getHeadUrl()).into(holder.head);
			} else {
				// Loading null still binds Glide to the view, which replaces the avatar a recycled
				// row was showing.
				Glide.with(context).load((String) null).into(holder.head);
			}
			holder.talkName.setText(item.getName());

			// The created string is parsed with the first pattern and shown again with the second,
			// which drops the year and the seconds.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			SimpleDateFormat formatSec = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

			Date date = null;
			try {
				// On a parse failure date stays null and the raw created string is shown instead.
				date = format.parse(item.getCreated());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			holder.questionContent.setText(item.getContent());
			holder.questionTime.setText(date != null ? formatSec.format(date) : item.getCreated());
			holder.questionChanel.setText(item.getKey());
			// The duration is shown followed by a closing quote mark, so 12 becomes 12“.
			holder.voiveLength.setText(item.getDuration()+"“");
			// A final copy lets the anonymous listener capture the holder. The listener is set
			// again on every bind, so a recycled row always plays its current item.
			final ViewHolder finalHolder = holder;
			holder.voiceBtnLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap on any row stops the shared player if it is playing, even when that
					// playback was started from another row.
					if (player != null && player.isPlaying()) {
						voiceAnimation.stop();
						finalHolder.yuYinLogo.setImageResource(R.drawable.yuyin_audio_3);
						if (player != null) {
							player.stop();
							player.release();
							player = null;
						}
					} else {
						try {
							player = new MediaPlayer();
							player.setDataSource(item.getUrl());

							// prepare blocks until the source at the item's URL is ready, so start
							// can follow it directly. An IOException from setDataSource or prepare
							// is only printed.
							player.prepare();
							player.start();
							player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									// When playback ends on its own, the animation stops and the
									// static icon returns. The player stays in the field but is no
									// longer playing, so the next tap takes the start branch.
									voiceAnimation.stop();
									finalHolder.yuYinLogo.setImageResource(R.drawable.yuyin_audio_3);

								}
							});
						} catch (IOException e) {
							e.printStackTrace();
						}
						// The icon switches to an animation drawable, which starts after the
						// playback attempt, outside the try.
						finalHolder.yuYinLogo.setImageResource(R.anim.voice_to_white);
						voiceAnimation = (AnimationDrawable) finalHolder.yuYinLogo.getDrawable();
						voiceAnimation.start();
					}

				}
			});
			break;
		case 1:
			if(TextUtil.notNull(item.getHeadUrl())){
				Glide.with(context).load(item.getHeadUrl()).into(noVoiceHolder.head);
			} else {
				Glide.with(context).load((String) null).into(noVoiceHolder.head);
			}
			noVoiceHolder.talkName.setText(item.getName());

			SimpleDateFormat formatNo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			SimpleDateFormat formatSecNo = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

			Date dateSec = null;
			try {
				dateSec = formatNo.parse(item.getCreated());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			noVoiceHolder.questionContent.setText(item.getContent());
			noVoiceHolder.questionTime.setText(dateSec != null ? formatSecNo.format(dateSec) : item.getCreated());
			noVoiceHolder.questionChanel.setText(item.getKey());
			break;

		default:
			break;
		}

		return convertView;
	}

	private class ViewHolder {
		RoundedImageView head;
		TextView talkName;
		TextView questionContent;
		TextView questionTime;
		TextView voiveLength;
		TextView questionChanel;
		LinearLayout voiceBtnLayout;
		ImageView yuYinLogo;
	}

	private class ViewNoVoiceHolder {
		RoundedImageView head;
		TextView talkName;
		TextView questionContent;
		TextView questionTime;
		TextView questionChanel;
	}

}
