/*
 * Shows another user's profile for the uid passed in the launch intent: a swipeable photo pager,
 * profile fields, the user's travel entries, a video area, and follow, chat, greet, block and
 * report actions. onCreate binds the views, builds each network request with its result handler,
 * and fires the photo request. onResume fires the profile request, and its success handler fills
 * the views and binds the action listeners again. Photos are stored in photoItems, which the pager
 * adapter and the page listener both read. Most actions first check the stored uid and token and
 * start RegistActivity when either fails TextUtil.notNull.
 */
package com.solvetra.travelbaby.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.custom.ActionSheetDialog;
import com.solvetra.travelbaby.custom.ActionSheetDialog.OnSheetItemClickListener;
import com.solvetra.travelbaby.custom.ActionSheetDialog.SheetItemColor;
import com.solvetra.travelbaby.custom.CustonTipDialog;
import com.solvetra.travelbaby.custom.CustonTipDialog.SureCallBack;
import com.solvetra.travelbaby.custom.ViewPagerFixed;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.PersonalInfo;
import com.solvetra.travelbaby.model.PicModel;
import com.solvetra.travelbaby.model.TravelModel;
import com.solvetra.travelbaby.network.BlocksRequest;
import com.solvetra.travelbaby.network.GetUserInfoRequest;
import com.solvetra.travelbaby.network.GetUserInfoRequest.ViewHandler;
import com.solvetra.travelbaby.network.GetUserPhotosRequest;
import com.solvetra.travelbaby.network.HiUserRequest;
import com.solvetra.travelbaby.network.InviteVideoRequest;
import com.solvetra.travelbaby.network.ReportUserRequest;
import com.solvetra.travelbaby.network.StarRequest;
import com.solvetra.travelbaby.utils.LogUtil;
import com.solvetra.travelbaby.utils.SharedPreferencesStorage;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.grandcentrix.tray.TrayAppPreferences;

/**
 * Registers itself as the pager's page listener, so onPageSelected can update the photo counter
 * and hold back pages after the third from users who are not logged in.
 */
public class OldManPersonalActivity extends BaseActivity implements OnPageChangeListener {

	private ImageView videoThum, back, jubao, boFangLogo;
	private ViewPagerFixed personalPic;
	private TextView more, name, place, distance, travelTime, travelPlace;
	/**
	 * Stays null until the photo request succeeds, and each success replaces the whole list. The
	 * adapter's page count and the counter text both come from this list.
	 */
	private ArrayList<PicModel> photoItems = null;
	private TextView ageHigh, lookPhoneSec, moreTravleButton;;
	private GetUserPhotosRequest getUserPhotosRequest;
	private GetUserInfoRequest getUserInfoRequest;
	private String uid;
	private ImageBrowserAdapter mAdapter;
	private TrayAppPreferences trayAppPreferences;
	private TextView picNum;
	/**
	 * Index of the page selected most recently, set only in onPageSelected and used to build the
	 * "n/total" counter.
	 */
	private int mPosition = 0;
	private LinearLayout talkButton, moreTravelLayout;
	private RelativeLayout travelLayout, taDeTravel;
	private InviteVideoRequest inviteVideoRequest;
	private HiUserRequest hiUserRequest;
	private CheckBox checkBox;
	private String longitude, latitude; // 经度，纬度
	private String tid;
	private SharedPreferencesStorage sps;
	private TextView payStyle, goPlace;
	private TextView personPlace;
	/**
	 * Written on every profile response. The play handler reads these fields when it is tapped, so
	 * it always uses the latest response.
	 */
	private String videoUrl;
	private ReportUserRequest reportUserRequest;

	private RelativeLayout videoBtn;

	private String videoThumUrl;

	/**
	 * Becomes true when any travel entry has a nonzero status, and is forwarded to the travel list
	 * screen as the "talkbuttton" extra.
	 */
	private Boolean talkButtonStatus = false;

	private TextView timeStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_old_man_personal);
		sps = new SharedPreferencesStorage();
		trayAppPreferences = new TrayAppPreferences(this);
		// The profile owner's id. It drives both the photo and profile requests and is the target
		// of the greeting.
		uid = getIntent().getStringExtra("uid");
		tid = getIntent().getStringExtra("tid");
		// Views are bound before initDatda because the request handlers built there write into
		// them.
		iniView();
		initDatda();
	}

	private void iniView() {
		timeStatus = (TextView) findViewById(R.id.time_status);
		jubao = (ImageView) findViewById(R.id.jubao_btn);
		personPlace = (TextView) findViewById(R.id.person_place);
		lookPhoneSec = (TextView) findViewById(R.id.look_phone_btn_sec);
		talkButton = (LinearLayout) findViewById(R.id.talk_button);
		travelLayout = (RelativeLayout) findViewById(R.id.travel_layout);
		moreTravelLayout = (LinearLayout) findViewById(R.id.more_travle_layout);
		taDeTravel = (RelativeLayout) findViewById(R.id.ta_de_travel);
		moreTravleButton = (TextView) findViewById(R.id.more_travle_button);
		boFangLogo = (ImageView) findViewById(R.id.bofang_logo);
		checkBox = (CheckBox) findViewById(R.id.favirate_check_personal);
		payStyle = (TextView) findViewById(R.id.travel_pay_style);
		goPlace = (TextView) findViewById(R.id.travel_go_place);
		travelPlace = (TextView) findViewById(R.id.travel_place);
		travelTime = (TextView) findViewById(R.id.travel_publish_time);
		videoThum = (ImageView) findViewById(R.id.video_thum);
		videoBtn = (RelativeLayout) findViewById(R.id.video_btn);
		more = (TextView) findViewById(R.id.more_button);
		distance = (TextView) findViewById(R.id.personl_distance);
		ageHigh = (TextView) findViewById(R.id.personl_age_high);
		place = (TextView) findViewById(R.id.personl_place);
		name = (TextView) findViewById(R.id.personal_name);
		picNum = (TextView) findViewById(R.id.pic_num_textview);
		back = (ImageView) findViewById(R.id.personal_back);
		personalPic = (ViewPagerFixed) findViewById(R.id.personal_pic);
		// Keeps two pages on each side of the current page attached, so neighbouring photos are
		// ready when the user swipes.
		personalPic.setOffscreenPageLimit(2);
		personalPic.setOnPageChangeListener(this);

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the photo request is cancelled here. Requests fired by the action buttons
				// are left to complete.
				getUserPhotosRequest.cancelCurrent();
				finish();
			}
		});

	}

	private void initDatda() {

		// The report, greeting and invite request objects are each built once and reused on every
		// tap, with new parameters set through setMapPramas before each fire.
		reportUserRequest = new ReportUserRequest(new ReportUserRequest.ViewHandler() {

			@Override
			public void getCodeSuccess() {
				ToastUtil.show(OldManPersonalActivity.this, "举报成功", Toast.LENGTH_SHORT);
			}

			@Override
			public void getCodeFailed(String errorMessage) {
				ToastUtil.show(OldManPersonalActivity.this, errorMessage, Toast.LENGTH_SHORT);
			}
		});

		hiUserRequest = new HiUserRequest(new HiUserRequest.ViewHandler() {

			@Override
			public void getCodeSuccess() {
				ToastUtil.show(OldManPersonalActivity.this, "打招呼成功", Toast.LENGTH_SHORT);
			}

			@Override
			public void getCodeFailed(String errorMessage) {
				ToastUtil.show(OldManPersonalActivity.this, errorMessage, Toast.LENGTH_SHORT);
			}
		});
		inviteVideoRequest = new InviteVideoRequest(new InviteVideoRequest.ViewHandler() {

			@Override
			public void getCodeSuccess() {
				ToastUtil.show(OldManPersonalActivity.this, "发送邀请成功", Toast.LENGTH_SHORT);
			}

			@Override
			public void getCodeFailed(String errorMessage) {
				ToastUtil.show(OldManPersonalActivity.this, errorMessage, Toast.LENGTH_SHORT);
			}
		});
		getUserPhotosRequest = new GetUserPhotosRequest(new GetUserPhotosRequest.ViewHandler() {

			@Override
			public void getCodeSuccess(ArrayList<PicModel> photos) {
				// An empty list leaves the counter as it is but still installs an adapter with
				// zero pages.
				LogUtil.v("photos" + photos.size());
				photoItems = photos;
				if (photoItems.size() > 0) {
					picNum.setVisibility(View.VISIBLE);
					// The counter starts at the first photo. For example, 5 photos shows "1/5".
					picNum.setText(1 + "/" + photoItems.size());
				}
				// The adapter constructor sizes its view cache from photoItems, so the list has to
				// be assigned before the adapter is created.
				mAdapter = new ImageBrowserAdapter();
				personalPic.setAdapter(mAdapter);

			}

			@Override
			public void getCodeFailed(String errorMessage) {
				LogUtil.v("errorMessage" + errorMessage);
			}
		});
		// This success handler runs after every onResume. Each run sets the texts again and
		// replaces every click listener with one that captures the newest personalInfo.
		getUserInfoRequest = new GetUserInfoRequest(new ViewHandler() {

			@Override
			public void getCodeSuccess(final PersonalInfo personalInfo) {
				name.setText(personalInfo.getNickName());
				personPlace.setText(personalInfo.getCity());
				place.setText(personalInfo.getWork());
				ageHigh.setText(personalInfo.getAgeText() + "岁 · " + personalInfo.getIncome());
				// The "###" pattern prints no fraction digits and rounds half-even. For example,
				// 3.7 becomes "4km" and 2.5 becomes "2km".
				DecimalFormat format = new DecimalFormat("###");
				String temp = format.format(personalInfo.getDistance()); 
				distance.setText(temp + "km");

				videoUrl = personalInfo.getVideoUrl();
				videoThumUrl = personalInfo.getVideoThumbUrl();

				more.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Login gate: the profile details screen opens only when the stored uid
						// and token both pass TextUtil.notNull. Otherwise RegistActivity opens.
						if (TextUtil.notNull(sps.getData("uid", "")) && TextUtil.notNull(sps.getData("token", ""))) {
							Intent intent = new Intent(OldManPersonalActivity.this, CheckDataActivity.class);
							// The whole profile object is passed as the "personinfo" extra.
							intent.putExtra("personinfo", personalInfo);
							startActivity(intent);
						} else {
							startActivity(new Intent(OldManPersonalActivity.this, RegistActivity.class));
						}

					}
				});

				jubao.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (TextUtil.notNull(sps.getData("uid", "")) && TextUtil.notNull(sps.getData("token", ""))) {
							// Two-item sheet. The block item fires a fresh BlocksRequest for this
							// profile's uid on each tap. The report item opens a second sheet with
							// four categories.
							new ActionSheetDialog(OldManPersonalActivity.this).builder().setTitle("拉黑/举报")
									.setCancelable(true).setCanceledOnTouchOutside(true)
									.addSheetItem("拉黑", SheetItemColor.Red, new OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											// 拉黑请求
											new BlocksRequest(
													new com.solvetra.travelbaby.network.BlocksRequest.ViewHandler() {

														@Override
														public void getCodeSuccess() {
															ToastUtil.show(OldManPersonalActivity.this, "已成功拉黑",
																	Toast.LENGTH_SHORT);
														}

														@Override
														public void getCodeFailed(String errorMessage) {
															ToastUtil.show(OldManPersonalActivity.this, errorMessage,
																	Toast.LENGTH_SHORT);
														}
													}).setMapPramas(personalInfo.getUid()).fire();

										}
									}).addSheetItem("举报", SheetItemColor.Blue, new OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											new ActionSheetDialog(OldManPersonalActivity.this).builder()
													.setTitle("请选择举报类型,即可举报用户").setCancelable(true)
													.setCanceledOnTouchOutside(true)
													.addSheetItem("诈骗", SheetItemColor.Blue,
															new OnSheetItemClickListener() {
																@Override
																public void onClick(int which) {
																	// Each category passes its label as both of the last
																	// two parameters, using the shared
																	// reportUserRequest, whose handler shows the result
																	// toast.
																	reportUserRequest.setMapPramas(personalInfo.getUid(), "诈骗",
																			"诈骗").fire();
																}
															})
													.addSheetItem("酒托饭托", SheetItemColor.Blue,
															new OnSheetItemClickListener() {
																@Override
																public void onClick(int which) {
																	reportUserRequest.setMapPramas(personalInfo.getUid(), "酒托饭托",
																			"酒托饭托").fire();
																}
															})
													.addSheetItem("虚假资料", SheetItemColor.Blue,
															new OnSheetItemClickListener() {
																@Override
																public void onClick(int which) {
																	reportUserRequest.setMapPramas(personalInfo.getUid(), "虚假资料",
																			"虚假资料").fire();
																}
															})
													.addSheetItem("色情服务", SheetItemColor.Blue,
															new OnSheetItemClickListener() {
																@Override
																public void onClick(int which) {
																	reportUserRequest.setMapPramas(personalInfo.getUid(), "色情服务",
																			"色情服务").fire();
																}
															})
													.show();
										}
									}).show();
							;
						} else {
							startActivity(new Intent(OldManPersonalActivity.this, RegistActivity.class));
						}

					}
				});

				talkButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						if (TextUtil.notNull(sps.getData("uid", "")) && TextUtil.notNull(sps.getData("token", ""))) {
							// The chat screen gets both sides' nickname and avatar: your own from
							// Account and the other user's from the profile response.
							Intent intent = new Intent(OldManPersonalActivity.this, ChatActivity.class);
							intent.putExtra("userId", personalInfo.getUid());
							intent.putExtra("nickname", Account.getNicename());
							intent.putExtra("headphoto", Account.getHeadpic());
							intent.putExtra("othernickname", personalInfo.getNickName());// 对方的昵称
							intent.putExtra("otherheadphoto", personalInfo.getHeadUrl()); // 对方的头像
							startActivity(intent);
						} else {
							startActivity(new Intent(OldManPersonalActivity.this, RegistActivity.class));
						}

					}
				});

				lookPhoneSec.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						if (TextUtil.notNull(sps.getData("uid", "")) && TextUtil.notNull(sps.getData("token", ""))) {
							// The greeting targets the uid from the launch intent, not
							// personalInfo.getUid().
							hiUserRequest.setMapPramas(uid).fire();
						} else {
							startActivity(new Intent(OldManPersonalActivity.this, RegistActivity.class));
						}

					}
				});

				// Video-authenticated users show the play logo over their head image. Everyone
				// else gets an invite image whose tap sends a video invitation instead.
				if (personalInfo.getIsVideoAuthentication()) {
					boFangLogo.setVisibility(View.VISIBLE);
					Glide.with(OldManPersonalActivity.this).load(personalInfo.getHeadUrl()).into(videoThum);
					boFangLogo.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// A logged-in user whose Account.getIsVideo() equals "3" goes straight
							// to the player with the stored video and thumbnail URLs. Any other
							// logged-in user gets a tip dialog whose confirm opens
							// GirlVipActivity.
							if (TextUtil.notNull(sps.getData("uid", "")) && TextUtil.notNull(sps.getData("token", ""))) {
								// 判断自己是否为vip
								if (Account.getIsVideo().equals("3")) {
									// 为vip跳转到播放页
									Intent intent = new Intent(OldManPersonalActivity.this, VideoPlaerActivity.class);
									intent.putExtra("videoUrl", videoUrl);
									intent.putExtra("videoThumUrl", videoThumUrl);
									startActivity(intent);
								} else {
									// 不是vip弹出提示框
									CustonTipDialog dialog = new CustonTipDialog(OldManPersonalActivity.this,
											"您需要成为会员才能浏览此认证视频", new SureCallBack() {
												@Override
												public void confirm() {
													startActivity(new Intent(OldManPersonalActivity.this, GirlVipActivity.class));
												}
											});
									dialog.dialogShow();
								}
							} else {
								startActivity(new Intent(OldManPersonalActivity.this, RegistActivity.class));
							}

						}
					});
				} else {
					videoThum.setImageDrawable(getResources().getDrawable(R.drawable.yao_qing_man));
					videoThum.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (TextUtil.notNull(sps.getData("uid", "")) && TextUtil.notNull(sps.getData("token", ""))) {
								inviteVideoRequest.setMapPramas(personalInfo.getUid()).fire();
							} else {
								startActivity(new Intent(OldManPersonalActivity.this, RegistActivity.class));
							}

						}
					});

					// Hiding the logo also makes its earlier click listener unreachable on this
					// path.
					boFangLogo.setVisibility(View.INVISIBLE);

				}

				ArrayList<TravelModel> travels = personalInfo.getArrMale();

				// The loop does not stop early. Any entry with a nonzero status shows the talk
				// button, and nothing in this handler hides it again.
				for (int i = 0; i < travels.size(); i++) {
					if (travels.get(i).getStatus() != 0) {
						talkButton.setVisibility(View.VISIBLE);
						talkButtonStatus = true;
					}
				}

				// Three cases: no entries hides the travel section, one entry shows it without the
				// "more" link, and two or more show the first entry plus the link.
				if (travels.size() == 0) {
					taDeTravel.setVisibility(View.GONE);
					moreTravelLayout.setVisibility(View.INVISIBLE);
				} else if (travels.size() == 1) {
					travelTime.setText(travels.get(0).getTravelTime() + "发布");
					travelPlace.setText(travels.get(0).getTravelMode());
					goPlace.setText(travels.get(0).getGoPlace());
					payStyle.setText(travels.get(0).getPayStyle());
					moreTravelLayout.setVisibility(View.INVISIBLE);

					// 参数表示status
					if (travels.get(0).getStatus() == 0) {
						// Status 0 shows the ended text in gray. Any other status shows a pink day
						// count taken from the end time.
						timeStatus.setText("已结束");
						timeStatus.setTextColor(getResources().getColor(R.color.GrayThir));
					} else {
						timeStatus.setTextColor(getResources().getColor(R.color.pink));
						// Start and end times must match "yyyy-MM-dd HH:mm:ss". If parsing throws,
						// dateEnd stays null and the status text keeps whatever it showed before.
						SimpleDateFormat formatSec = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date dateStart = null;
						Date dateEnd = null;
						try {
							dateStart = formatSec.parse(travels.get(0).getTravelTime());
							dateEnd = formatSec.parse(travels.get(0).getEndTime());
						} catch (ParseException e) {
							e.printStackTrace();
						}

						if (dateEnd != null) {
							// Multiplying by 1.0 makes the division use doubles, so ceil sees the
							// fraction. An end 36 hours away gives 1.5, then 2, shown as "还有2天结束".
							// Because of abs, an end 12 hours in the past also counts as 1.
							int day = (int) Math.ceil(Math.abs(dateEnd.getTime() - System.currentTimeMillis())/(24 * 60 * 60 * 1000 * 1.0)); 
							timeStatus.setText("还有" + day + "天结束");
						}
					}
				} else {
					// Same rendering as the single-entry case, but here the "more" link is shown
					// and wired to the full list.
					travelTime.setText(travels.get(0).getTravelTime() + "发布");
					travelPlace.setText(travels.get(0).getTravelMode());
					goPlace.setText(travels.get(0).getGoPlace());
					payStyle.setText(travels.get(0).getPayStyle());
					moreTravelLayout.setVisibility(View.VISIBLE);

					// 参数表示status
					if (travels.get(0).getStatus() == 0) {
						timeStatus.setText("已结束");
						timeStatus.setTextColor(getResources().getColor(R.color.GrayThir));
					} else {
						timeStatus.setTextColor(getResources().getColor(R.color.pink));
						SimpleDateFormat formatSec = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date dateStart = null;
						Date dateEnd = null;
						try {
							dateStart = formatSec.parse(travels.get(0).getTravelTime());
							dateEnd = formatSec.parse(travels.get(0).getEndTime());
						} catch (ParseException e) {
							e.printStackTrace();
						}

						if (dateEnd != null) {
							int day = (int) Math.ceil(Math.abs(dateEnd.getTime() - System.currentTimeMillis())/(24 * 60 * 60 * 1000 * 1.0)); 
							timeStatus.setText("还有" + day + "天结束");
						}
					}

					moreTravelLayout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(OldManPersonalActivity.this, OtherTravelMaleListActivity.class);

							// previewPhone is only added when lookPhone is true, so the list
							// screen never sees previewPhone without lookPhone.
							if (personalInfo.getIsOpenPhone()) {
								intent.putExtra("lookPhone", true);
								if (personalInfo.getIsPreviewPhone()) {
									intent.putExtra("previewPhone", true);
								} else {
									intent.putExtra("previewPhone", false);
								}
							} else {
								intent.putExtra("lookPhone", false);
							}

							intent.putExtra("name", personalInfo.getNickName());
							intent.putExtra("uid", personalInfo.getUid());
							intent.putExtra("talkbuttton", talkButtonStatus);
							startActivity(intent);
						}
					});
				}

				// The old listener is detached before the state is restored, so setting the box
				// from the response does not fire a StarRequest. The new listener is attached
				// afterwards.
				checkBox.setOnCheckedChangeListener(null);
				if (personalInfo.getIsStar()) {
					checkBox.setChecked(true);
				} else {
					checkBox.setChecked(false);
				}

				// Logged-out taps put the box back to unchecked and open registration. Logged-in
				// taps do nothing here, and the change listener sends the request.
				checkBox.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (TextUtil.notNull(sps.getData("uid", "")) && TextUtil.notNull(sps.getData("token", ""))) {

						} else {
							checkBox.setChecked(false);
							startActivity(new Intent(OldManPersonalActivity.this, RegistActivity.class));
						}

					}
				});

				// Every checked-state change sends a new StarRequest for this profile's uid,
				// whether the change turns the star on or off.
				checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						new StarRequest(new StarRequest.ViewHandler() {

							@Override
							public void getCodeSuccess(int id) {
								// The toast is chosen from the box state when the response
								// arrives, not from the isChecked value captured at the change.
								if (checkBox.isChecked()) {
									ToastUtil.show(OldManPersonalActivity.this, "关注成功", Toast.LENGTH_SHORT);
								} else {
									ToastUtil.show(OldManPersonalActivity.this, "已取消关注", Toast.LENGTH_SHORT);
								}

							}

							@Override
							public void getCodeFailed(String errorMessage) {
							}

						}).setMapPramas(personalInfo.getUid()).fire();
					}
				});
			}

			@Override
			public void getCodeFailed(String errorMessage) {
			}
		});

		// The photo request fires once per screen creation. The profile request fires from
		// onResume, so it runs again each time the screen returns to the foreground.
		getUserPhotosRequest.setMapPramas(uid, null, "1", "1000000").fire();
	}

	@SuppressLint("NewApi")
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@SuppressLint("NewApi")
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@SuppressLint("NewApi")
	@Override
	public void onPageSelected(int position) {
		mPosition = position;
		// Pages at index 3 and above need login. A logged-out user is snapped back to index 2 and
		// sent to registration, so only the first three photos can be browsed without logging in.
		if (position > 2) {

			if (!(TextUtil.notNull(sps.getData("uid", "")) && TextUtil.notNull(sps.getData("token", "")))) {
				personalPic.setCurrentItem(2);
				startActivity(new Intent(OldManPersonalActivity.this, RegistActivity.class));
			}
		}
		if (photoItems.size() > 0) {
			picNum.setVisibility(View.VISIBLE);
			// Integer addition happens before the string joins. Position 2 of 5 photos gives 2 + 1
			// = 3, shown as "3/5".
			picNum.setText(mPosition + 1 + "/" + photoItems.size());
		}
	}

	/**
	 * Pages are photo views built lazily and cached per position, so a page that scrolls away and
	 * back reuses its view instead of loading the image again.
	 */
	private class ImageBrowserAdapter extends PagerAdapter {

		/**
		 * One slot per photo, filled when a page is first instantiated. The list's size is fixed
		 * when the adapter is constructed.
		 */
		private ArrayList<View> mViews;

		public ImageBrowserAdapter() {
			mViews = new ArrayList<View>();
			// Starts with a null slot for every photo, so set(position, …) in instantiateItem
			// always has an index to write.
			for (int i = 0; i < getCount(); i++) {
				mViews.add(null);
			}
		}

		@Override
		public int getCount() {
			return photoItems.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key object, so the pager can
			// match a view to its key with a plain identity check.
			return view == object;
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {

			// A cached view is added back to the container as it is. Only an empty slot inflates
			// the item layout and starts a Glide load.
			View v = mViews.get(position);

			if (v != null) {
				container.addView(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			} else {
				View layout = LayoutInflater.from(OldManPersonalActivity.this).inflate(R.layout.view_pager_pic_item,
						null);
				ImageView mImageView = (ImageView) layout.findViewById(R.id.pic_item);
				if (photoItems != null && !photoItems.isEmpty()) {
					PicModel model = photoItems.get(position);
					String lowPath = model.getUrl();
					// The image is loaded as a bitmap with every disk cache strategy on, so repeat
					// visits can be served from disk.
					Glide.with(container.getContext()).load(lowPath).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL)
							.into(mImageView);
				}

				mImageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// A logged-in tap opens the full-screen browser at this page. Otherwise
						// RegistActivity opens.
						if (TextUtil.notNull(sps.getData("uid", ""))
								&& TextUtil.notNull(sps.getData("token", ""))) {
							Intent intent = new Intent(OldManPersonalActivity.this, ImageBrowserActivity.class);
							// The browser receives the whole photo list plus the tapped index, so
							// it can start on the same photo.
							intent.putExtra("low_photos", photoItems);
							intent.putExtra("position", position);
							startActivity(intent);
						} else {
							startActivity(new Intent(OldManPersonalActivity.this, RegistActivity.class));
						}
					}
				});
				container.addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				// Caching the new view in its slot lets a later instantiateItem for this position
				// take the reuse branch.
				mViews.set(position, layout);
				v = layout;
			}

			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached from the container. It stays in mViews, so the same view
			// is added back the next time this page is needed.
			container.removeView((ViewGroup) object);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// getUserInfoRequest already exists here because onCreate builds it in initDatda, and
		// onCreate always runs before the first onResume.
		getUserInfoRequest.setMapPramas(uid, longitude, latitude).fire();
	}

}
