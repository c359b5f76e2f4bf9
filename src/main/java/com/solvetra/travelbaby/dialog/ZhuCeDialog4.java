/*
 * Dialog that lets the user attach a video, either by posting StartBenDiVideo for a local pick or
 * by opening the Qupai recorder, and then shows the cover image. The constructor sizes the window
 * and sets the content before initView, which registers the dialog on the default EventBus, fires
 * RegisterStepRequest with "3" and wires the buttons. startRecordActivity stores the cover path
 * under "videopic" in SharedPreferencesStorage. When a NotifyDialogPic event arrives,
 * onEventMainThread reads that path back, fires "4" and locks the video button. The close and
 * finish buttons post CloseDialog and HomeFresh, and dismiss drops the EventBus registration.
 */
package com.solvetra.travelbaby.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.duanqu.qupai.android.app.QupaiServiceImpl;
import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.recorder.EditorCreateInfo;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.MainActivity;
import com.solvetra.travelbaby.model.eventbus.CloseDialog;
import com.solvetra.travelbaby.model.eventbus.HomeFresh;
import com.solvetra.travelbaby.model.eventbus.NotifyDialogPic;
import com.solvetra.travelbaby.model.eventbus.StartBenDiVideo;
import com.solvetra.travelbaby.network.RegisterStepRequest;
import com.solvetra.travelbaby.utils.ConfigUtil;
import com.solvetra.travelbaby.utils.FileUtils;
import com.solvetra.travelbaby.utils.LogUtil;
import com.solvetra.travelbaby.utils.SharedPreferencesStorage;

import de.greenrobot.event.EventBus;

public class ZhuCeDialog4 extends Dialog implements View.OnClickListener {

	private View zhuCeDialog4;
	private RelativeLayout backAndCloseLayout;
	private Button backToDialog3;//向前域键
	private Button closeDialog4;//关闭键
	private Button zhuCeFinish;
	/**
	 * Built once in initView with empty callbacks, so the outcome of each fire() is not acted on
	 * here.
	 */
	private RegisterStepRequest registerStepRequest;

	private RelativeLayout videoBtn;
	private ImageView videoPicBg;
	private ImageView videoIcon;
	private SharedPreferencesStorage sps;//本地存储
	/**
	 * Final and reused: each startRecordActivity call overwrites its session info, output paths
	 * and next intent.
	 */
	private final EditorCreateInfo _CreateInfo = new EditorCreateInfo();
	private String videoPath;
	/**
	 * Kept because startRecordActivity casts it to MainActivity, so the dialog must be built with
	 * a MainActivity context.
	 */
	private Context mContext;


	public ZhuCeDialog4(Context context) {
		super(context);
		mContext=context;
		zhuCeDialog4= LayoutInflater.from(context).inflate(R.layout.zhucetanchuang4,null);
		Window window = this.getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);	// 使黑边消失
		WindowManager manager = window.getWindowManager();
		Display display = manager.getDefaultDisplay();
		WindowManager.LayoutParams para = window.getAttributes();
		para.height = (int) (display.getHeight()*0.9);		// 设置dialog高度
		para.width = (int) (display.getWidth()*0.6);		// 设置dialog宽度

		// The percentages only apply once the changed attributes are set back; a 1920 by 1080
		// display gives 1728 by 648 after int truncation.
		window.setAttributes(para);
		zhuCeDialog4.setAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_bottom_to_top));
		this.setContentView(zhuCeDialog4);
		// Must follow setContentView, since most lookups in initView use the dialog's
		// findViewById, which finds nothing before content is set.
		initView();

	}

	/*
    初始化控件
     */
	private void initView(){

		// Registered once per dialog; dismiss() unregisters, and cancel() also ends in dismiss(),
		// so every close path in onClick releases it.
		EventBus.getDefault().register(this);
		registerStepRequest=new RegisterStepRequest(new RegisterStepRequest.ViewHandler() {
			@Override
			public void getCodeSuccess() {
			}

			@Override
			public void getCodeFailed(String message) {

			}
		});


		sps= new SharedPreferencesStorage();
		//按钮联系本地视频与拍摄视频
		videoBtn= (RelativeLayout) zhuCeDialog4.findViewById(R.id.video_btn);
		videoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				String[] items = {"本地视频", "视频拍摄"};
				builder.setItems(items,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Index 0 leaves the local pick to any StartBenDiVideo subscriber;
								// index 1 opens the recorder directly.
								switch (which) {
									case 0:
										EventBus.getDefault().post(new StartBenDiVideo());
										break;
									case 1:
										startRecordActivity();
										break;
								}
								dialog.dismiss();
							}


						});
				builder.create().show();
			}
		});

		videoPicBg= (ImageView) findViewById(R.id.video_pic_bg);
		videoIcon= (ImageView) findViewById(R.id.video_icon);

		backAndCloseLayout= (RelativeLayout) findViewById(R.id.zhuce_dialog4_back_close);
		backToDialog3= (Button) backAndCloseLayout.findViewById(R.id.dialog_icon_back);
		closeDialog4= (Button) backAndCloseLayout.findViewById(R.id.zhuce_dialog_close);
		zhuCeFinish= (Button) findViewById(R.id.zhuce_finish);
		backToDialog3.setOnClickListener(this);
		closeDialog4.setOnClickListener(this);
		zhuCeFinish.setOnClickListener(this);

		// Fired as soon as the dialog opens; onEventMainThread repeats the call with "4" once a
		// cover arrives.
		registerStepRequest.setMapPramas("3","0","1").fire();

	}

	/**
	 * Opens the Qupai recorder with export settings from ConfigUtil, a 480 by 480 capture on
	 * camera facing 1 and beauty level 50.
	 */
	private void startRecordActivity(){
        /*设置导出选项*/
		MovieExportOptions movie_options = new MovieExportOptions.Builder()
				.setVideoProfile("main") //视频档次
				.setVideoBitrate(ConfigUtil.DEFAULT_BITRATE) //视频码率
				.setVideoPreset(ConfigUtil.DEFAULT_VIDEO_Preset) //视频质量
				.setVideoRateCRF(ConfigUtil.DEFAULT_VIDEO_RATE_CRF) //码率控制因子
				.setOutputVideoLevel(ConfigUtil.DEFAULT_VIDEO_LEVEL) //视频等级
				.setOutputVideoTune(ConfigUtil.DEFAULT_VIDEO_TUNE) //视频调整
				.configureMuxer(ConfigUtil.DEFAULT_VIDEO_MOV_FLAGS_KEY,ConfigUtil.DEFAULT_VIDEO_MOV_FLAGS_VALUE) //封装器
				.build();

        /*配置视频拍摄选项*/
		VideoSessionCreateInfo create_info = new VideoSessionCreateInfo.Builder()
				.setOutputDurationLimit(ConfigUtil.DEFAULT_DURATION_MAX_LIMIT) //拍摄的最大时长
				.setOutputDurationMin(ConfigUtil.DEFAULT_DURATION_LIMIT_MIN) //拍摄的最小时长
				.setMovieExportOptions(movie_options)
				.setBeautyProgress(50)
				.setCameraFacing(1) //默认打开的摄像头
				.setVideoSize(480, 480)
				.setCaptureHeight(mContext.getResources().getDimension(R.dimen.qupai_recorder_capture_height_size))
				.setBeautySkinViewOn(false)
				.setFlashLightOn(false)
				.setTimelineTimeIndicator(true)
				.build();
		_CreateInfo.setSessionCreateInfo(create_info);
		//设置拍摄界面下一步的跳转页面，
		_CreateInfo.setNextIntent(null);//设置拍摄界面下一步的跳转页面
		_CreateInfo.setOutputThumbnailSize(360, 640); //设置封面的大小
		// The video and its .png cover share this base path.
		videoPath = FileUtils.newOutgoingFilePath(mContext);
		LogUtil.v("输出视频路径"+videoPath);
		_CreateInfo.setOutputVideoPath(videoPath);
		_CreateInfo.setOutputThumbnailPath(videoPath + ".png"); //设置输出封面的路径
		// Saved before the recorder opens, so the NotifyDialogPic handler can find the cover path
		// after this method has returned.
		sps.startEdit().putData("videopic",videoPath+".png").commit();

        // 1、创建Service
        QupaiServiceImpl qupaiService = new QupaiServiceImpl.Builder()
                .setEditorCreateInfo(_CreateInfo)
                .build();

        // 2、显示录制界面
		qupaiService.showRecordPage((MainActivity)mContext,ConfigUtil.QUPAI_RECORD_REQUEST);

	}

	/*监听事件接口
	 */
	@Override
	public void onClick(View v) {
		// Only the back and close buttons sit in zhuce_dialog4_back_close, so the first switch
		// handles just those two.
		ViewGroup viewGroup= (ViewGroup) v.getParent();
		switch (viewGroup.getId()){
			case R.id.zhuce_dialog4_back_close:
				switch (v.getId()){
					case R.id.dialog_icon_back:
						// Back closes this dialog without posting any event, unlike close and
						// finish.
						dismiss();
						break;
					case R.id.zhuce_dialog_close:
						EventBus.getDefault().post(new CloseDialog());
						EventBus.getDefault().post(new HomeFresh());
						cancel();
						break;
				}
				break;

		}
		// Runs for every click whatever the first switch did; only the finish button matches here.
		switch (v.getId()){
			case R.id.zhuce_finish:
				EventBus.getDefault().post(new HomeFresh());
				EventBus.getDefault().post(new CloseDialog());
				cancel();
				break;
		}

	}
	@Override
	public void dismiss() {
		// Overriding dismiss puts the unregister on the path that back, close, finish and cancel
		// all reach.
		super.dismiss();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this on the main thread for each posted NotifyDialogPic, going by the
	 * onEventMainThread naming convention.
	 */
	public void onEventMainThread(NotifyDialogPic s){
		LogUtil.v("上传完毕，刷新+"+sps.getData("videopic",""));
		registerStepRequest.setMapPramas("4","0","1").fire();
		videoPicBg.setVisibility(View.VISIBLE);
		// Once a cover shows, the video button takes no more clicks, so no second video can be
		// attached from this dialog.
		videoBtn.setClickable(false);
		// Loads the cover from the path that startRecordActivity stored under "videopic".
		Glide.with(mContext).load(sps.getData("videopic","")).into(videoPicBg);
		videoIcon.setVisibility(View.GONE);

	}


}
