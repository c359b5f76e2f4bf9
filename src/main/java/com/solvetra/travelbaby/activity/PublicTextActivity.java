/*
 * Composes and publishes a text post, sent with type "0". onCreate builds an input manager and two
 * requests first, then wires the views; the position request fires last. On success, the position
 * request fills the location label and the option list for the picker, and the first option means
 * no location. Commit checks that the text is not blank, starts the spinner and posts the text
 * with the chosen place or null. Success opens the post list and finishes; failure stops the
 * spinner and shows the message.
 */
package com.solvetra.travelbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.custom.ProgressWheel;
import com.solvetra.travelbaby.custom.SelectedSingePopupWindow;
import com.solvetra.travelbaby.model.PlaceModel;
import com.solvetra.travelbaby.network.AddDailyRequestRequest;
import com.solvetra.travelbaby.network.PositionRequest;
import com.solvetra.travelbaby.utils.TextUtil;
import com.solvetra.travelbaby.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 发布文字动态（type "0"）
 */
public class PublicTextActivity extends BaseActivity {

	private TextView back, commit;
	private RelativeLayout dingWeiButton;
	private TextView dingWeiText;
	private EditText editText;
	private PositionRequest positionRequest;
	/**
	 * Stays null until the position request succeeds. Index 0 is always "不显示" and the nearby place
	 * names follow.
	 */
	private String[] positionArr = null;
	private AddDailyRequestRequest addDailyRequestRequest;
	private InputMethodManager imm;
	private SelectedSingePopupWindow popupWindow;
	private ProgressWheel progressWheel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_text);

		initData();
		initView();
	}

	private void initData() {
		imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Its callbacks write to dingWeiText, which initView sets before the request is fired at
		// its end.
		positionRequest = new PositionRequest(new PositionRequest.ViewHandler() {

			@Override
			public void getCodeFailed(String errorMessage) {
			}

			@Override
			public void getCodeSuccess(String provinceName, String city, ArrayList<PlaceModel> models) {
				// Drops the province and city suffixes and joins the names with "-". For example,
				// "广东省" and "广州市" become "广东-广州".
				dingWeiText.setText(provinceName.replace("省", "") + "-" + city.replace("市", ""));
				// One extra slot holds the leading "不显示". For example, 3 nearby places give an
				// array of 4 options.
				positionArr = new String[models.size() + 1];
				positionArr[0] = "不显示";
				for (int i = 0; i < models.size(); i++) {
					positionArr[i + 1] = models.get(i).getName();
				}
			}
		});
		addDailyRequestRequest = new AddDailyRequestRequest(new AddDailyRequestRequest.ViewHandler() {
			@Override
			public void getCodeSuccess() {
				// The post list is opened before this screen finishes, so the user lands on their
				// posts.
				startActivity(new Intent(PublicTextActivity.this, DynamicListActivity.class));
				ToastUtil.show(PublicTextActivity.this, "发布成功", Toast.LENGTH_SHORT);
				progressWheel.stopSpinning();
				finish();
			}

			@Override
			public void getCodeFailed(String errorMessage) {
				progressWheel.stopSpinning();
				ToastUtil.show(PublicTextActivity.this, errorMessage, Toast.LENGTH_SHORT);
			}
		});
	}

	private void initView() {
		progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
		dingWeiButton = (RelativeLayout) findViewById(R.id.dingwei_button);
		dingWeiText = (TextView) findViewById(R.id.dingwei_text);
		back = (TextView) findViewById(R.id.edit_back);
		commit = (TextView) findViewById(R.id.commit_btn);
		editText = (EditText) findViewById(R.id.public_text_edittext);
		dingWeiButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				// 位置列表在定位请求成功后才有
				if (positionArr != null && positionArr.length > 0) {
					popupWindow = new SelectedSingePopupWindow(PublicTextActivity.this, new SelectedSingePopupWindow.ViewHandler() {
						@Override
						public void getDada(String mCurrentProviceName) {
							dingWeiText.setText(mCurrentProviceName);
						}
					}, positionArr, null, 0);
					popupWindow.showAtLocation((View) findViewById(R.id.fill_in_layout),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The trimmed text must be non-empty, but the text is sent untrimmed.
				if (!TextUtil.notNull(editText.getText().toString().trim())) {
					ToastUtil.show(PublicTextActivity.this, "请输入你要发布的内容", Toast.LENGTH_SHORT);
				} else {
					progressWheel.spin();
					// Choosing "不显示" sends a null location. Any other label text, whether the
					// located name or a picked place, is sent as the location.
					if (dingWeiText.getText().toString().equals("不显示")) {
						addDailyRequestRequest.setMapPramas(editText.getText().toString(), null, null, "0", null).fire();
					} else {
						addDailyRequestRequest.setMapPramas(editText.getText().toString(),
								dingWeiText.getText().toString(), null, "0", null).fire();
					}
				}
			}
		});

		// Fired only after every listener and view above is set, because its success callback
		// writes to dingWeiText.
		positionRequest.setMapPramas().fire();
	}
}
