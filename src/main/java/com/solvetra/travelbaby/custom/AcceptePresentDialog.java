/*
 * Full-screen dialog in which the user records a spoken answer to a question shown next to a gift
 * icon, plays it back, and sends it to accept. initView wires the buttons. Pressing the record
 * area starts MyVoiceRecorder and a one-second counter thread. Releasing it, or the counter
 * reaching 120, stops recording and turns the area into a play toggle, while the re-record button
 * discards the file and restores press-to-record. The send button needs a stored length of 3 to
 * 120 seconds; it fires AgreeTravelRequest with tid, and on success notifies the caller's
 * ViewHandler, opens ChatActivity with the voice file path and length, and dismisses. The fields
 * length, time_state, timerGeneration and mediaPlayer carry state between the touch listener, the
 * counter handler and playback.
 */
package com.solvetra.travelbaby.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.ChatActivity;
import com.solvetra.travelbaby.im.CommonUtils;
import com.solvetra.travelbaby.im.HXSDKHelper;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.network.AgreeTravelRequest;
import com.solvetra.travelbaby.utils.LogUtil;
import com.solvetra.travelbaby.utils.MyVoiceRecorder;
import com.solvetra.travelbaby.utils.ToastUtil;

import java.io.File;
import java.util.Calendar;

public class AcceptePresentDialog extends BaseFullSrcreenDialog {
	private Context c;
	private String questionText;
	private View contentView;
	private ImageView back;
	private String nickName;
	private String headUrl;
	private TextView questionTextView;
	private ImageView liWuIcon;
	private ImageView luYinLogo;
	private String uid;
	private MyVoiceRecorder voiceRecorder;
	private ViewHandler viewHandler;
	private ImageView boFangLogo;
	private String tid;
	private int giftType;
	private TextView luYinTimeShow;
	/**
	 * Holds the frame animation of luYinLogo from the moment playback starts; the stop and
	 * completion paths stop this same instance.
	 */
	private AnimationDrawable voiceAnimation = null;
	private TextView luYinTime;
	private RelativeLayout luyinBtn;
	private TextView luYinTip;
	private ImageView luYinLogoSec;
	private ImageView chongLuBtn;
	/**
	 * Length in seconds returned by the last stopRecording call. It stays 0 until a recording ends,
	 * so sending before that is rejected.
	 */
	private int length;
	private TextView answerDefault;
	private TextView answerPress;
	/**
	 * Time of the last press that came more than MIN_CLICK_DELAY_TIME ms after the one before it.
	 */
	private long lastClickTime = 0;
	/** Incremented for each counter thread; an older thread and its handler stop on a mismatch. */
	private volatile int timerGeneration = 0;
	/**
	 * Only decides when lastClickTime is refreshed; it does not block or delay a press.
	 */
	public static final int MIN_CLICK_DELAY_TIME = 1000;

	/** 播放录音的音频Player */
	MediaPlayer mediaPlayer = null;
	/** 录音时播放的麦克风音量图标 */
	private Handler micImageHandler = new Handler() {
		// handleMessage does nothing, so whatever is posted to this handler is dropped.
		@Override
		public void handleMessage(android.os.Message msg) {
		};
	};

	/** 录音与播放结束的标识 */
	private boolean time_state = false;

	/**
	 * tid goes to AgreeTravelRequest, uid to the recorder and to ChatActivity as userId, nickName
	 * and headUrl to ChatActivity as the other party, question to the text view and giftType to
	 * the icon choice. initView runs last because it looks up views inside the freshly inflated
	 * contentView.
	 */
	public AcceptePresentDialog(Context context, String tid, String question,
			String uid, String nickName, String headUrl, int giftType,ViewHandler vh) {
		super(context);
		this.c = context;
		this.uid = uid;
		this.nickName = nickName;
		this.headUrl = headUrl;
		this.questionText = question;
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		contentView = inflate.inflate(R.layout.activity_accept_gifts, null);
		setContentView(contentView);
		this.tid = tid;
		this.viewHandler = vh;
		this.giftType = giftType;
		initView();
	}

	@Override
	public void show() {
		super.show();
		// Runs after super.show so the content view is attached and has layout params to resize.
		setAreaFixSreen();
	}

	@Override
	public void setAreaFixSreen() {
		Window window = getWindow();
		WindowManager m = window.getWindowManager();
		Display d = m.getDefaultDisplay();
		// The cast assumes the view's parent is a FrameLayout; width and height become the full
		// default display size in pixels, e.g. 1080 by 1920.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView
				.getLayoutParams();
		lp.width = d.getWidth();
		lp.height = d.getHeight();
		contentView.setLayoutParams(lp);
	}

	private void initView() {

		voiceRecorder = new MyVoiceRecorder(micImageHandler);
		liWuIcon = (ImageView) contentView.findViewById(R.id.liwu_icon);
		questionTextView = (TextView) contentView
				.findViewById(R.id.question_text);
		questionTextView.setText(questionText);
		back = (ImageView) contentView.findViewById(R.id.happy_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				stopPlayVoice();
				if (voiceRecorder != null) {
					voiceRecorder.discardRecording();
				}
				dialogClose();
			}
		});

		luYinLogo = (ImageView) contentView
				.findViewById(R.id.yuyin_bofang_logo);
		luYinTimeShow = (TextView) contentView
				.findViewById(R.id.luyin_time_show);
		luYinTip = (TextView) contentView.findViewById(R.id.luyin_tip);
		chongLuBtn = (ImageView) contentView.findViewById(R.id.chonglu_btn);
		luyinBtn = (RelativeLayout) contentView.findViewById(R.id.luyin_btn);
		// Same id as luYinLogo, so both fields refer to one view and their visibility calls act on
		// it together.
		boFangLogo = (ImageView) contentView.findViewById(R.id.yuyin_bofang_logo);
		luYinTime = (TextView) contentView.findViewById(R.id.yuyin_time);
		answerDefault = (TextView) contentView.findViewById(R.id.answer_default);
		answerPress = (TextView) contentView.findViewById(R.id.answer_press);
		luYinLogoSec = (ImageView) contentView.findViewById(R.id.luyin_logo);
		chongLuBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				stopPlayVoice();
				luYinTip.setVisibility(View.VISIBLE);
				luYinLogoSec.setVisibility(View.VISIBLE);
				luYinLogo.setVisibility(View.GONE);
				boFangLogo.setVisibility(View.GONE);
				luYinTime.setVisibility(View.GONE);
				answerDefault.setVisibility(View.VISIBLE);
				answerPress.setVisibility(View.GONE);
				if (voiceRecorder != null) {
					voiceRecorder.discardRecording();
				}
				// Restores press-to-record, since a successful take cleared the touch listener.
				luyinBtn.setOnTouchListener(
						new PressToSpeakListen());
			}
		});
		
		answerPress.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// length is the value from the last stopRecording; 3 to 120 inclusive passes,
				// while 2, or 0 when nothing was recorded yet, shows the length toast.
				if(length >= 3 && length<=120){
					stopPlayVoice();
					// The request is built with its callback, given tid, then fired; the outcome
					// arrives through getCodeSuccess or getCodeFailed.
					new AgreeTravelRequest(
							new AgreeTravelRequest.ViewHandler() {

								@Override
								public void getCodeSuccess() {
									
									// The caller is notified first, then the chat with this user
									// opens, flagged by isSendAnswer and carrying the voice file
									// path and the length as a string.
									viewHandler.joinSucess();
									Intent intent = new Intent(c,ChatActivity.class);
									intent.putExtra("userId", uid);
									intent.putExtra("nickname", Account.getNicename());
									intent.putExtra("headphoto", Account.getHeadpic());
									intent.putExtra("othernickname", nickName);
									intent.putExtra("otherheadphoto", headUrl);
									intent.putExtra("isSendAnswer",true);
									intent.putExtra("filePath",voiceRecorder.getVoiceFilePath());
									intent.putExtra("length", ""+length);
									c.startActivity(intent);
									dismiss();

								}

								@Override
								public void getCodeFailed(String codeMsg) {

									// The server message is shown and the dialog stays open, so
									// the user can send again.
									ToastUtil.show(c, codeMsg,
											Toast.LENGTH_SHORT);

								}
							}).setMapPramas(tid).fire();
				}else{
					ToastUtil.show(c, "语音不得少于3秒或大于120秒",
							Toast.LENGTH_SHORT);
				}
				
			}
		});
		luyinBtn.setOnTouchListener(
				new PressToSpeakListen());

		// Types 1 and 2 each pick their own drawable; any other value, including 0, gets the
		// third.
		if (giftType == 1) {
			Glide.with(c).load(R.drawable.liwu_hua).into(liWuIcon);
		} else if (giftType == 2) {
			Glide.with(c).load(R.drawable.liwu_xie).into(liWuIcon);
		} else {
			Glide.with(c).load(R.drawable.liwu_paoche).into(liWuIcon);
		}

	}

	/**
	 * Down starts recording and the counter, up stops or discards, and any other action discards.
	 * It is replaced by a click listener once a take with positive length exists.
	 */
	class PressToSpeakListen implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				try {
					if (!CommonUtils.isExitsSdcard()) {
						String needSdcardText = c.getResources().getString(
								R.string.Send_voice_need_sdcard_support);
						Toast.makeText(c, needSdcardText, Toast.LENGTH_SHORT).show();
						return false;
					}
					v.setPressed(true);

					luYinTimeShow.setVisibility(View.VISIBLE);
					luYinTimeShow.setText("0 ″");
					long curClickTime = Calendar.getInstance()
							.getTimeInMillis();
					// Each press starts a new counter thread; an earlier one stops once a newer
					// one starts. Recording also restarts on each press.
					if (curClickTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
						// 超过点击间隔后再将lastClickTime重置为当前点击时间
						lastClickTime = curClickTime;
					}
					startRecordTimer();
					voiceRecorder.startRecording(null, uid, c
							.getApplicationContext());
				} catch (Exception e) {
					e.printStackTrace();
					v.setPressed(false);
					if (voiceRecorder != null)
						voiceRecorder.discardRecording();
					luYinTimeShow.setVisibility(View.INVISIBLE);
					Toast.makeText(c, R.string.recoding_fail, Toast.LENGTH_SHORT)
							.show();
					return false;
				}

				return true;
			// Moves are consumed without action; leaving the button is judged only at release,
			// from the y position.
			case MotionEvent.ACTION_MOVE: {
				return true;
			}
			case MotionEvent.ACTION_UP:
				v.setPressed(false);
				// Clearing time_state ends the counter loop after its current sleep.
				time_state = false;
				luYinTimeShow.setText("");
				luYinTimeShow.setVisibility(View.INVISIBLE);
				chongLuBtn.setVisibility(View.VISIBLE);
				// A negative y means the finger was released above the top edge of the button,
				// which cancels instead of keeping the take.
				if (event.getY() < 0) {
					// discard the recorded audio.
					voiceRecorder.discardRecording();

				} else {
					// stop recording
					String noPermissionText = c.getResources().getString(
							R.string.Recording_without_permission);
					String tooShortText = c.getResources().getString(
							R.string.The_recording_time_is_too_short);
					String sendFailedText = c.getResources().getString(
							R.string.send_failure_please);
					try {
						// For example, 5 switches to playback and shows 5″; 2 switches too, but
						// the send button then rejects it, since sending needs at least 3.
						length = voiceRecorder.stopRecording();

						LogUtil.v("length:" + length);
						if (length > 0) {
							luYinTip.setVisibility(View.GONE);
							boFangLogo.setVisibility(View.VISIBLE);
							luYinTime.setVisibility(View.VISIBLE);
							luYinTime.setText(Integer.toString(length) + "″");
							luYinLogoSec.setVisibility(View.GONE);
							luYinLogo.setVisibility(View.VISIBLE);
							answerPress.setVisibility(View.VISIBLE);
							answerDefault.setVisibility(View.GONE);
							// Removing the touch listener makes a further press toggle playback
							// instead of recording over the file; only the re-record button
							// restores recording.
							luyinBtn.setOnTouchListener(null);
							luyinBtn.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									LogUtil.v("点击2");
									// A tap while playing stops playback and resets the icon;
									// otherwise the animated drawable is read back from luYinLogo
									// and playback starts from the recorder's file path.
									if (mediaPlayer != null&&mediaPlayer.isPlaying()) {
										stopPlayVoice();
										voiceAnimation.stop();
										luYinLogo.setImageResource(R.drawable.yuyin_audio_3);
									} else {
										luYinLogo.setImageResource(R.anim.voice_to_white);
										voiceAnimation = (AnimationDrawable) luYinLogo.getDrawable();
										voiceAnimation.start();
										playVoice(voiceRecorder.getVoiceFilePath());
									}
								}
							});

						} else if (length == -1011) {
							// A result of -1011 gets the permission message; any other
							// non-positive result gets the length-limit message.
							Toast.makeText(c, noPermissionText, Toast.LENGTH_SHORT).show();
						} else {
							ToastUtil.show(c, "语音不得少于3秒或大于120秒",
									Toast.LENGTH_SHORT);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// The touch listener is left in place here, so the user can simply press
						// again.
						chongLuBtn.setVisibility(View.GONE);
						LogUtil.v("录音错误:" + e);
						Toast.makeText(c, sendFailedText, Toast.LENGTH_SHORT).show();
					}
				}
				return true;
			default:
				// No length is read on this path, so length keeps whatever value it held before.
				luYinTimeShow.setVisibility(View.INVISIBLE);
				if (voiceRecorder != null) {
					voiceRecorder.discardRecording();
				}
				return false;
			}
		}
	}

	/**
	 * 播放指定路径的录音文件
	 * 
	 * @param filePath
	 */
	public void playVoice(String filePath) {
		// Returns before any audio routing is changed or a player is created.
		if (!(new File(filePath).exists())) {
			return;
		}
		AudioManager audioManager = (AudioManager) c
				.getSystemService(Context.AUDIO_SERVICE);
		mediaPlayer = new MediaPlayer();
		// The speaker setting picks the route: on means normal mode with speakerphone and the ring
		// stream, off means in-call mode with the earpiece and the voice-call stream. The stream
		// type is set before prepare, as MediaPlayer requires.
		if (HXSDKHelper.getInstance().getModel().getSettingMsgSpeaker()) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(true);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
		} else {
			audioManager.setSpeakerphoneOn(false);// 关闭扬声器
			// 把声音设定成Earpiece（听筒）出来，设定为正在通话中
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
		}
		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			// The player is released and nulled first, so the following stopPlayVoice finds null
			// and never calls stop on a released player; then the animation stops and the still
			// icon returns.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (mediaPlayer != null) {
						mediaPlayer.release();
						mediaPlayer = null;
						stopPlayVoice();
						voiceAnimation.stop();
						luYinLogo.setImageResource(R.drawable.yuyin_audio_3);
					}
					
				}
			});
			mediaPlayer.start();
		} catch (Exception e) {
		}

	}

	/**
	 * Starts a background counter that posts 1, 2, 3 and so on to a UI handler once a second, as
	 * long as time_state is true and this call is still the newest. At 120 the handler stops
	 * recording and switches to playback just as a release does, which also clears time_state and
	 * ends the loop.
	 */
	private void startRecordTimer() {

		final int generation = ++timerGeneration;
		// The no-argument Handler binds to the calling thread's looper; this is called from
		// onTouch on the UI thread, so handleMessage may update views.
		Handler handler_time = new Handler() {
			// 负责更新主线程的UI
			@Override
			public void handleMessage(Message msg) {
				// Messages from a thread started by an earlier press are dropped here, because
				// their generation no longer matches.
				if (generation != timerGeneration) {
					return;
				}
				// 刷新界面上的时间TextView这样形式显示：12 ″
				int time = msg.what;
				luYinTimeShow.setText(msg.what + " ″");

				// For example, a thread started on a press posts 120 after about 120 one-second
				// sleeps.
				if (msg.what == 120) {

					ToastUtil.show(c, "语音不得大于120秒",
							Toast.LENGTH_SHORT);
					time_state = false;
					luYinTimeShow.setText("");
					luYinTimeShow.setVisibility(View.INVISIBLE);
					chongLuBtn.setVisibility(View.VISIBLE);
					String noPermissionText = c.getResources().getString(
							R.string.Recording_without_permission);
					String tooShortText = c.getResources().getString(
							R.string.The_recording_time_is_too_short);
					String sendFailedText = c.getResources().getString(
							R.string.send_failure_please);
					try {
						length = voiceRecorder.stopRecording();
						
						LogUtil.v("length:" + length);
						if (length > 0) {
							luYinTip.setVisibility(View.GONE);
							boFangLogo.setVisibility(View.VISIBLE);
							luYinTime.setVisibility(View.VISIBLE);
							luYinTime.setText(Integer.toString(length) + "″");
							luYinLogoSec.setVisibility(View.GONE);
							luYinLogo.setVisibility(View.VISIBLE);
							answerPress.setVisibility(View.VISIBLE);
							answerDefault.setVisibility(View.GONE);
							luyinBtn.setOnTouchListener(null);
							luyinBtn.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if (mediaPlayer != null&&mediaPlayer.isPlaying()) {
										stopPlayVoice();
										voiceAnimation.stop();
										luYinLogo.setImageResource(R.drawable.yuyin_audio_3);
									} else {
										luYinLogo.setImageResource(R.anim.voice_to_white);
										voiceAnimation = (AnimationDrawable) luYinLogo.getDrawable();
										voiceAnimation.start();
										playVoice(voiceRecorder.getVoiceFilePath());
									}
								}
							});

						} else if (length == -1011) {
							Toast.makeText(c, noPermissionText,
									Toast.LENGTH_SHORT).show();
						} else {
							// Unlike the release path, a non-positive length here shows the
							// too-short text.
							Toast.makeText(c, tooShortText, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						LogUtil.v("录音错误:" + e);
						Toast.makeText(c, sendFailedText,
								Toast.LENGTH_SHORT).show();
					}

				}
				super.handleMessage(msg);
			}

		};
		// Set before the thread starts so its loop condition holds on the first check.
		time_state = true;
		// 启动新线程处理时间方式
		new Thread() {
			// Starts at 1 because the first message is sent after one full second; the press
			// already showed 0.
			int time = 1;
			@Override
			public void run() {
				while (time_state && generation == timerGeneration) {

					try {
						// An interrupt is only logged; the count is still posted and advanced.
						Thread.sleep(1000);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}

					// 将time值返回
					handler_time.sendEmptyMessage(time);
					time++;
				}
			}

		}.start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.question_send_btn:

			break;
		}
	}

	/**
	 * 停止并释放当前的播放器
	 */
	public void stopPlayVoice() {
		// Does nothing when no player exists, so callers invoke it unconditionally; afterwards
		// mediaPlayer is always null.
		if(mediaPlayer!=null){
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	/**
	 * Callback for the dialog's owner, invoked only after AgreeTravelRequest reports success and
	 * before ChatActivity opens.
	 */
	public static interface ViewHandler {
		public void joinSucess();

	}

}
