/*
 * Shows one post, identified by the "did" intent extra: a header with the author, text, photos and
 * praise and reply counts, a grid of praising users, and the comment list below it. initData
 * builds the request objects and their callbacks. initView inflates the header into the ListView,
 * wires the widgets and fires the first detail request. Every successful detail load refills the
 * header and rebinds its click listeners against the newly loaded model. The detail is fetched
 * again after a comment, praise, unpraise or paid unlock succeeds, and when a ManPersonFresh event
 * arrives; a ReplyEventModel event turns the next comment into a reply.
 */
package com.solvetra.travelbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.conrtroller.CommentAdapter;
import com.solvetra.travelbaby.conrtroller.HeadGridAdapter;
import com.solvetra.travelbaby.custom.CollapsibleTextViewThird;
import com.solvetra.travelbaby.custom.ExpandGridView;
import com.solvetra.travelbaby.custom.MultiImageView;
import com.solvetra.travelbaby.custom.ProgressWheel;
import com.solvetra.travelbaby.custom.PubilcRedDialogSec;
import com.solvetra.travelbaby.custom.RoundedImageView;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.DynamicDetailModel;
import com.solvetra.travelbaby.model.PraiseModel;
import com.solvetra.travelbaby.model.ReplyModel;
import com.solvetra.travelbaby.model.eventbus.GirlPersonFresh;
import com.solvetra.travelbaby.model.eventbus.ManPersonFresh;
import com.solvetra.travelbaby.model.eventbus.ReplyEventModel;
import com.solvetra.travelbaby.network.DeleteDynamicRequest;
import com.solvetra.travelbaby.network.GetDynamicDetailRequest;
import com.solvetra.travelbaby.network.GetRandRequest;
import com.solvetra.travelbaby.network.PraiseRequest;
import com.solvetra.travelbaby.network.PublicCommentRequest;
import com.solvetra.travelbaby.network.RechargeRedRequest;
import com.solvetra.travelbaby.network.UnPraiseRequest;
import com.solvetra.travelbaby.utils.LogUtil;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * The class is registered as both the ListView's item-click and long-click listener; both handlers
 * at the bottom leave the event unhandled.
 */
public class DynamicDetailActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private ListView listView;
	private TextView publicBtn;
	private ImageView back;
	private PublicCommentRequest publicCommentRequest;
	private EditText editText;

	private CollapsibleTextViewThird dynamicContent;
	private RoundedImageView headImageView;
	private MultiImageView multiImageView;

	private ImageView checkNormal;
	private ImageView checkPress;

	private ArrayList<PraiseModel> praiseModels;

	private TextView dingNum;
	private TextView talkNum;
	private TextView dingNumSec;
	private TextView replyNumSec;

	private View headView;
	private ArrayList<ReplyModel> replyModels;
	private String did;
	private GetDynamicDetailRequest getDynamicDetailRequest;
	private TextView dynamicName;
	private TextView dynamicTime;
	private TextView positionText;
	private ExpandGridView headGrid;
	private HeadGridAdapter headGridAdapter;
	/**
	 * A null toUid sends a plain comment. A reply event sets it, and every successful detail load
	 * clears it again.
	 */
	private String toUid = null;
	/**
	 * Maximum comment length enforced by the text watcher in initView; the toast text there spells
	 * out 1000 separately, so change both together.
	 */
	private int limitNum = 1000;
	private TextView piblicBtn;
	private RelativeLayout dingCheck;
	/**
	 * Read from the intent; only when true does tapping the author's avatar open a profile.
	 */
	private Boolean goUser = false;
	private DeleteDynamicRequest deleteDynamicRequest;
	private ProgressWheel progressWheel;
	private TextView dynamicDeleteBtn;
	private TextView lookRedNum;
	private CommentAdapter commentAdapter;
	private InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynamic_detail_activity);
		// initData must run first: initView builds adapters over praiseModels and replyModels and
		// fires getDynamicDetailRequest, and all three are created in initData.
		initData();
		initView();

	}

	/**
	 * The callbacks created here use views that initView assigns later. That works because they
	 * run only after a request fires, and the first request fires at the end of initView.
	 */
	private void initData() {
		goUser = getIntent().getBooleanExtra("goUser", false);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		deleteDynamicRequest = new DeleteDynamicRequest(
				new DeleteDynamicRequest.ViewHandler() {

					@Override
					public void getCodeSuccess() {
						// Stops the spinner that the delete button started before it fired this
						// request.
						progressWheel.stopSpinning();
						finish();

					}

					@Override
					public void getCodeFailed(String errorMessage) {
						ToastUtil.show(DynamicDetailActivity.this,
								errorMessage, 0);
						progressWheel.stopSpinning();
					}
				});
		// Registration is what routes the onEventMainThread methods below; onDestroy undoes it.
		EventBus.getDefault().register(this);
		did = getIntent().getStringExtra("did");
		praiseModels = new ArrayList<PraiseModel>();
		replyModels = new ArrayList<ReplyModel>();
		publicCommentRequest = new PublicCommentRequest(
				new PublicCommentRequest.ViewHandler() {

					@Override
					public void getCodeSuccess() {
						// Hides the keyboard opened for typing the comment before clearing the
						// input.
						imm.hideSoftInputFromWindow(
								editText.getWindowToken(), 0);
						listView.setSelection(listView.getBottom());
						ToastUtil.show(DynamicDetailActivity.this, "评论成功", 0);
						editText.setText("");
						// Also reloads the comment count and list so the new comment shows up.
						// The reload resets toUid, so a later comment is a reply only when a new
						// reply target is picked.
						getDynamicDetailRequest.setMapPramas(did).fire();// 评论成功后重新获取动态详情。
					}

					@Override
					public void getCodeFailed(String errorMessage) {
						ToastUtil.show(DynamicDetailActivity.this,
								errorMessage, 0);
					}
				});
		// Runs on every reload, not just the first. Each listener bound below is replaced on the
		// next load and captures that load's model, so clicks always act on the most recent data.
		getDynamicDetailRequest = new GetDynamicDetailRequest(
				new GetDynamicDetailRequest.ViewHandler() {

					@Override
					public void getCodeSuccess(
							final DynamicDetailModel dynamicDetailModel) {
						// Clearing the reply target here means a reload, including the one after
						// posting, drops any pending reply.
						toUid = null;
						// The hint depends on whether the signed-in account published the post:
						// its owner sees a plain hint, others see a private-comment hint.
						if (dynamicDetailModel.getPublicUid().equals(
								Account.getId())) {
							editText.setHint("评论");
						} else {
							editText.setHint("私密评论，仅您和她可见");
						}
						if (TextUtil.notNull(dynamicDetailModel
								.getPublicHeadUrl())) {
							Glide.with(DynamicDetailActivity.this)
									.load(dynamicDetailModel.getPublicHeadUrl())
									.into(headImageView);
						}
						// When goUser is false no listener is set, so tapping the avatar does
						// nothing.
						if (goUser) {
							headImageView
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent = new Intent(
													DynamicDetailActivity.this,
													GirlPersonalActivity.class);
											intent.putExtra("uid",
													dynamicDetailModel
															.getPublicUid());

											startActivity(intent);
										}
									});
						}
						dynamicName.setText(dynamicDetailModel
								.getPublicNickName());
						dynamicTime
								.setText(dynamicDetailModel.getCreatedTime());
						dynamicContent.setDesc(dynamicDetailModel.getContent(),
								dynamicContent, TextView.BufferType.NORMAL);
						talkNum.setText(dynamicDetailModel.getReplyCount());
						dingNum.setText(dynamicDetailModel.getPraiseCount()
								+ "");
						dingNumSec.setText("共"
								+ dynamicDetailModel.getPraiseCount() + "个赞");
						replyNumSec.setText("共"
								+ dynamicDetailModel.getReplyCount() + "条评论");
						if (TextUtil.notNull(dynamicDetailModel.getPosition())) {
							positionText.setText(dynamicDetailModel
									.getPosition());
						}
						if (dynamicDetailModel.getPraise()) {
							checkNormal.setVisibility(View.GONE);
							checkPress.setVisibility(View.VISIBLE);
						} else {
							checkNormal.setVisibility(View.VISIBLE);
							checkPress.setVisibility(View.GONE);
						}
						// Only the publisher of the post sees the delete button.
						if (Account.getId().equals(
								dynamicDetailModel.getPublicUid()))
							dynamicDeleteBtn.setVisibility(View.VISIBLE);
						else
							dynamicDeleteBtn.setVisibility(View.GONE);

						dynamicDeleteBtn
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										progressWheel.spin();
										deleteDynamicRequest
												.setMapPramas(
														dynamicDetailModel
																.getDid())
												.fire();
									}
								});
						// Type "0" hides the photo area. Types "1" and "2" show photos, and type
						// "2" also gates full viewing behind the paid flow below. Any other type
						// leaves the photo area as the layout or an earlier load set it.
						if (dynamicDetailModel.getType().equals("0")) {
							multiImageView.setVisibility(View.GONE);
						} else if (dynamicDetailModel.getType().equals("1")
								|| dynamicDetailModel.getType().equals("2")) {
							// The URL field is comma separated, e.g. "a.jpg,b.jpg" gives two
							// entries. split drops trailing empty strings, so only a value made
							// entirely of commas yields length 0, and then the raw string is added
							// as a single entry.
							String[] urlStrings = dynamicDetailModel.getUrl()
									.split(",");

							final ArrayList<String> urlArr = new ArrayList<String>();
							if (urlStrings.length == 0) {
								urlArr.add(dynamicDetailModel.getUrl());
							} else {
								for (int i = 0; i < urlStrings.length; i++) {
									LogUtil.v("URL:" + urlStrings[0]);
									urlArr.add(urlStrings[i]);
								}
							}
							multiImageView.setVisibility(View.VISIBLE);
							multiImageView.setImageUrl(urlArr);
							// For type "2" the tip shows how many accounts viewed the photos;
							// tapping it opens RedPakageActivity only for accounts where
							// Account.getIsMan() is false.
							if (dynamicDetailModel.getType().equals("2")) {
								lookRedNum.setText(dynamicDetailModel
										.getChargeCount() + "个人看了红包照片");
								lookRedNum
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												if (!Account.getIsMan()) {
													Intent intent = new Intent(
															DynamicDetailActivity.this,
															RedPakageActivity.class);
													intent.putExtra(
															"did",
															dynamicDetailModel
																	.getDid());
													startActivity(intent);
												}
											}
										});
							} else {
								lookRedNum.setText("");
							}
							multiImageView
									.setOnItemClickListener(new MultiImageView.OnItemClickListener() {

										@Override
										public void onItemClick(
												MultiImageView parent,
												View view, int position) {
											// For type "2", getCharge() true opens the browser
											// straight away. Otherwise GetRandRequest fetches a
											// price num, a dialog shows it, and confirming fires
											// RechargeRedRequest for this post.
											if (dynamicDetailModel.getType()
													.equals("2")) {
												if (dynamicDetailModel
														.getCharge()) {// 是否付费
													Intent intent = new Intent(
															DynamicDetailActivity.this,
															ImageBrowserLocalActivity.class);
													intent.putExtra(
															"low_photos",
															urlArr);
													intent.putExtra("position",
															position);
													intent.putExtra(
															"comeFromMyselt",
															false);
													startActivity(intent);
												} else {
													new GetRandRequest(
															new com.solvetra.travelbaby.network.GetRandRequest.ViewHandler() {

																@Override
																public void getCodeSuccess(
																		final String num) {
																	PubilcRedDialogSec dialog = new PubilcRedDialogSec(
																			DynamicDetailActivity.this,
																			num,
																			new PubilcRedDialogSec.SureCallBack() {
																				@Override
																				public void confirm() {
																					new RechargeRedRequest(
																							new RechargeRedRequest.ViewHandler() {

																								@Override
																								public void getCodeSuccess(
																										String url) {
																									// After an unlock succeeds, the detail is reloaded
																									// so getCharge() turns true, other screens are told
																									// via GirlPersonFresh, and the local gold balance
																									// drops by num, e.g. 50 - "10" = 40. parseInt throws
																									// if num is not a plain integer.
																									getDynamicDetailRequest
																											.setMapPramas(
																													did)
																											.fire();
																									EventBus.getDefault().post(
																											new GirlPersonFresh());
																									Account.setGoldNum(Account
																											.getGoldNum()
																											- Integer
																													.parseInt(num));

																								}

																								@Override
																								public void getCodeFailed(
																										String errorMessage,
																										String code) {
																									// Code "105" means too little gold: the toast says
																									// so and the recharge screen opens. Any other code
																									// just shows the server message.
																									if (code.equals("105")) {
																										ToastUtil
																												.show(DynamicDetailActivity.this,
																														"对不起,您的金币不足,请充值再操作",
																														0);
																										startActivity(new Intent(
																												DynamicDetailActivity.this,
																												RechargeActivity.class));
																									} else {
																										ToastUtil
																												.show(DynamicDetailActivity.this,
																														errorMessage,
																														0);
																									}

																								}
																							})
																							.setMapPramas(
																									dynamicDetailModel
																											.getDid())
																							.fire();
																				}
																			});
																	dialog.dialogShow();
																}

																@Override
																public void getCodeFailed(
																		String errorMessage) {
																	ToastUtil
																			.show(DynamicDetailActivity.this,
																					errorMessage,
																					0);
																}
															})
															.setMapPramas(
																	dynamicDetailModel
																			.getDid())
															.fire();
												}
											} else {
												// Type "1" photos need no payment and open the
												// browser at the tapped position.
												Intent intent = new Intent(
														DynamicDetailActivity.this,
														ImageBrowserLocalActivity.class);
												intent.putExtra("low_photos",
														urlArr);
												intent.putExtra("position",
														position);
												intent.putExtra(
														"comeFromMyselt", false);
												startActivity(intent);
											}
										}
									});
						}
						// 设置点赞按钮的点击事件
						dingCheck
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// The count starts from the model of the last load, not
										// from the label, and the tapped state is read from the
										// icon visibility. E.g. model count "5" and not yet
										// praised: the label shows 6 and the icons flip before the
										// request returns. The reload on success then replaces
										// both. The failure callbacks are empty, so on failure the
										// flipped state stays until the next load.
										int praiseCount = Integer
												.parseInt(dynamicDetailModel
														.getPraiseCount());
										if (checkNormal.getVisibility() == View.VISIBLE) {
											dingNum.setText(++praiseCount + "");
											checkNormal.setVisibility(View.GONE);
											checkPress
													.setVisibility(View.VISIBLE);
											new PraiseRequest(
													new PraiseRequest.ViewHandler() {

														@Override
														public void getCodeSuccess() {
															getDynamicDetailRequest
																	.setMapPramas(
																			did)
																	.fire();

														}

														@Override
														public void getCodeFailed(
																String errorMessage) {

														}
													})
													.setMapPramas(
															dynamicDetailModel
																	.getDid())
													.fire();
										} else {
											// Same pattern for unpraising: count "5" shows 4 right
											// away, and the reload after success brings back the
											// server values.
											dingNum.setText(--praiseCount + "");
											checkNormal
													.setVisibility(View.VISIBLE);
											checkPress.setVisibility(View.GONE);
											new UnPraiseRequest(
													new UnPraiseRequest.ViewHandler() {

														@Override
														public void getCodeSuccess() {
															getDynamicDetailRequest
																	.setMapPramas(
																			did)
																	.fire();

														}

														@Override
														public void getCodeFailed(
																String errorMessage) {

														}
													})
													.setMapPramas(
															dynamicDetailModel
																	.getDid())
													.fire();
										}
									}
								});
						// praiseModels is the list given to HeadGridAdapter and indexed by the
						// grid's click handler, so it must match what the grid shows. A null list
						// from the model adds nothing.
						headGridAdapter.clear();
						if (dynamicDetailModel.getPraiseModels() != null) {
							praiseModels.addAll(dynamicDetailModel
									.getPraiseModels());
						}
						headGridAdapter.notifyDataSetChanged();

						// Same handling for replyModels, which backs the comment list under the
						// header.
						commentAdapter.clear();
						if (dynamicDetailModel.getReplyModels() != null) {
							replyModels.addAll(dynamicDetailModel
									.getReplyModels());
						}
						commentAdapter.notifyDataSetChanged();
					}

					@Override
					public void getCodeFailed(String errorMessage) {
						ToastUtil.show(DynamicDetailActivity.this,
								errorMessage, 0);
					}
				});

	}

	/**
	 * Finds the views, attaches the header, wires the input and buttons, then fires the first
	 * detail load. The header is inflated with listView as parent but not attached, so it gets
	 * list layout params and is added later through addHeaderView.
	 */
	private void initView() {

		progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
		listView = (ListView) findViewById(R.id.commet_listView);
		headView = LayoutInflater.from(this).inflate(
				R.layout.dynamic_detail_header, listView, false);
		positionText = (TextView) headView.findViewById(R.id.dynamic_position);
		 dynamicTime = (TextView) headView.findViewById(R.id.dynamic_time);
		  dynamicName = (TextView) headView.findViewById(R.id.dynamic_name);
		editText = (EditText) findViewById(R.id.edit_comment);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Truncates any text longer than limitNum and keeps the cursor in range. E.g. a
				// paste that makes 1005 chars with the cursor at 1005 becomes the first 1000 chars
				// with the cursor at 1000. The setText call runs this watcher again, but the
				// length is then 1000, not above the limit, so it does not loop.
				Editable editable = editText.getText();
				int len = editable.length();
				if (len > limitNum) {
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					// 截取新字符串
					String newStr = str.substring(0, limitNum);
					editText.setText(newStr);
					editable = editText.getText();
					// 新字符串的长度
					int newLen = editable.length();
					// 旧光标位置超过字符串长度
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					ToastUtil.show(DynamicDetailActivity.this, "评论最多1000字哦", 0);
					// 设置新光标所在的位置
					Selection.setSelection(editable, selEndIndex);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		publicBtn = (TextView) findViewById(R.id.public_comment_btn);
		dynamicContent = (CollapsibleTextViewThird) headView
				.findViewById(R.id.dynamic_content);
		headImageView = (RoundedImageView) headView.findViewById(R.id.riv_avatar);
		multiImageView = (MultiImageView) headView.findViewById(R.id.miv_photo);
		checkNormal = (ImageView) headView.findViewById(R.id.ding_check_normal);
		checkPress = (ImageView) headView.findViewById(R.id.ding_check_press);
		dingNum = (TextView) headView.findViewById(R.id.ding_num);
		talkNum = (TextView) headView.findViewById(R.id.talk_num);
		dingNumSec = (TextView) headView.findViewById(R.id.dingNumSec);
		headGrid = (ExpandGridView) headView.findViewById(R.id.head_grid);
		dingCheck = (RelativeLayout) headView.findViewById(R.id.ding_check);
		lookRedNum = (TextView) headView.findViewById(R.id.look_red_num_tip);
		dynamicDeleteBtn = (TextView) headView
				.findViewById(R.id.dynamic_delete_btn);
		// 替换GridView默认的选中背景
		headGrid.setSelector(R.drawable.hide_listview_yellow_selector);
		headGridAdapter = new HeadGridAdapter(this, praiseModels);
		headGrid.setAdapter(headGridAdapter);
		headGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens a praiser's profile only for accounts where getIsMan() is false, and never
				// for the account's own entry. The grid has no header, so position indexes
				// praiseModels directly.
				if (!Account.getIsMan()
						&& !Account.getId().equals(
								praiseModels.get(position).getUid())) {
					Intent intent = new Intent(DynamicDetailActivity.this,
							OldManPersonalActivity.class);
					intent.putExtra("uid", praiseModels.get(position).getUid());
					startActivity(intent);
				}
			}
		});
		replyNumSec = (TextView) headView.findViewById(R.id.replyNumSec);
		back = (ImageView) findViewById(R.id.dynamic_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		publicBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// toUid is passed as is: null for a plain comment, or the uid set by the last
				// reply event.
				if (TextUtil.notNull(editText.getText().toString())) {
					publicCommentRequest.setMapPramas(did,
							editText.getText().toString(), toUid).fire();

				} else {
					ToastUtil.show(DynamicDetailActivity.this, "评论不能为空！", 0);
				}
			}
		});

		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// The header is added before setAdapter, which ListView required before API 19. As a
		// result, list positions in the handlers below are offset by one header row.
		listView.addHeaderView(headView);
		// The post id goes to the adapter together with the shared reply list.
		commentAdapter = new CommentAdapter(this, replyModels, did);
		listView.setAdapter(commentAdapter);
		// First load of the post; it runs last so every view and adapter the success callback
		// touches already exists.
		getDynamicDetailRequest.setMapPramas(did).fire();

	}

	/**
	 * Position 0 here is the header row; the handler ignores every position.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Called on the main thread when a comment row posts a ReplyEventModel. It marks the next
	 * comment as a reply to that uid and shows the name in the hint until a reload clears it.
	 */
	public void onEventMainThread(ReplyEventModel replyEventModel) {

		toUid = replyEventModel.getUid();
		editText.setHint("回复" + replyEventModel.getReplyName());

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initData so the bus stops delivering events to a
		// destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning false leaves long clicks unconsumed.
		return false;
	}
	/**
	 * A ManPersonFresh event reloads the post so its counts and lists show the latest data.
	 */
	public void onEventMainThread(ManPersonFresh event) {
			getDynamicDetailRequest.setMapPramas(did).fire();
	
}
}
