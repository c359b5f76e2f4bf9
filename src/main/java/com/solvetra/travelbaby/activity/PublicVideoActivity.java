/*
 * Lets the user pick a local video, shows its first frame as a cover, and publishes it as a
 * dynamic with optional text and location. Publishing takes two steps: the commit click copies the
 * chosen content into a cache file and posts it, plus the cover image when one was extracted, as
 * multipart parts to the upload server. The OkHttp callback stores the parsed UploadResponseModel
 * in model and signals the main-thread handler with message 2. The handler passes the returned
 * URLs to AddDailyRequestRequest, whose success callback opens the dynamic list and closes this
 * screen. A position request fired at the end of initView fills the location label and the list
 * used by the location popup.
 */
package com.solvetra.travelbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.custom.ProgressWheel;
import com.solvetra.travelbaby.custom.SelectedSingePopupWindow;
import com.solvetra.travelbaby.model.PlaceModel;
import com.solvetra.travelbaby.model.UploadResponseModel;
import com.solvetra.travelbaby.network.AddDailyRequestRequest;
import com.solvetra.travelbaby.network.NetWorkAgent;
import com.solvetra.travelbaby.network.PositionRequest;
import com.solvetra.travelbaby.utils.ImageUtil;
import com.solvetra.travelbaby.utils.LogUtil;
import com.solvetra.travelbaby.utils.ProtocolUtil;
import com.solvetra.travelbaby.utils.ToastUtil;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 发布视频动态（type "3"）：选本地视频，连同首帧截图上传，再发布
 */
public class PublicVideoActivity extends BaseActivity {

	private TextView back, commit;
	private RelativeLayout dingWeiButton;
	private TextView dingWeiText;
	private EditText editText;
	private ImageView videoPic;
	private Uri videoUri;
	private Bitmap videoThum;
	private PositionRequest positionRequest;
	/**
	 * Stays null until the position request succeeds; once filled, slot 0 is always "不显示" and the
	 * remaining slots hold place names.
	 */
	private String[] positionArr = null;
	private AddDailyRequestRequest addDailyRequestRequest;
	private InputMethodManager imm;
	private SelectedSingePopupWindow popupWindow;
	private ProgressWheel progressWheel;
	/**
	 * Written on the OkHttp callback thread and read in handleMessage on the main thread after
	 * message 2; a null value sends the handler into its failure branch.
	 */
	private UploadResponseModel model;
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage and the
	 * runnables posted from the upload callback run where views may be touched.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Message 2 is sent by onResponse both after a successful parse and after a
			// non-success response with model cleared, so both outcomes arrive here.
			if (msg.what == 2) {
				if (model != null && model.getItems() != null && model.getItems().size() > 0) {
					// 第一项是视频地址，有截图时第二项是截图地址
					ArrayList<String> urls = model.getItems();
					// Example: items ["videoUrl", "coverUrl"] publish with "coverUrl" as the
					// cover; a single item gives null, so the dynamic is published without a
					// cover.
					String thumUrl = urls.size() > 1 ? urls.get(1) : null;
					LogUtil.v("上传成功后获取地址：" + urls);
					// "不显示" in the label means the user hid the location, so null is sent as the
					// place; otherwise the label text is sent, either the automatic
					// "province-city" or a chosen place. The spinner keeps running until the
					// publish callback stops it.
					if (dingWeiText.getText().toString().equals("不显示")) {
						addDailyRequestRequest.setMapPramas(editText.getText().toString(), null, urls.get(0), "3", thumUrl).fire();
					} else {
						addDailyRequestRequest.setMapPramas(editText.getText().toString(),
								dingWeiText.getText().toString(), urls.get(0), "3", thumUrl).fire();
					}
				} else {
					progressWheel.stopSpinning();
					ToastUtil.show(PublicVideoActivity.this, "上传失败,请稍后再试", Toast.LENGTH_SHORT);
				}
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_video);

		initData();
		initView();
	}

	private void initData() {
		imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The failure callback does nothing: the label keeps its layout text and positionArr stays
		// null, so the location button opens no popup.
		positionRequest = new PositionRequest(new PositionRequest.ViewHandler() {

			@Override
			public void getCodeFailed(String errorMessage) {
			}

			@Override
			public void getCodeSuccess(String provinceName, String city, ArrayList<PlaceModel> models) {
				// Strips the suffixes before joining, e.g. "广东省" and "深圳市" become "广东-深圳".
				dingWeiText.setText(provinceName.replace("省", "") + "-" + city.replace("市", ""));
				// One extra slot is reserved for the "不显示" entry at index 0, e.g. 4 places give an
				// array of length 5.
				positionArr = new String[models.size() + 1];
				positionArr[0] = "不显示";
				for (int i = 0; i < models.size(); i++) {
					positionArr[i + 1] = models.get(i).getName();
				}
			}
		});
		// Both publish callbacks stop the spinner that the commit click started.
		addDailyRequestRequest = new AddDailyRequestRequest(new AddDailyRequestRequest.ViewHandler() {
			@Override
			public void getCodeSuccess() {
				startActivity(new Intent(PublicVideoActivity.this, DynamicListActivity.class));
				ToastUtil.show(PublicVideoActivity.this, "发布成功", Toast.LENGTH_SHORT);
				progressWheel.stopSpinning();
				finish();
			}

			@Override
			public void getCodeFailed(String errorMessage) {
				progressWheel.stopSpinning();
				ToastUtil.show(PublicVideoActivity.this, errorMessage, Toast.LENGTH_SHORT);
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
		videoPic = (ImageView) findViewById(R.id.video_pic);
		videoPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picked content Uri comes back in onActivityResult under request code 10;
				// resolveActivity is checked first so startActivityForResult is only called when
				// some app can answer.
				Intent pickVideoIntent = new Intent(Intent.ACTION_GET_CONTENT);
				pickVideoIntent.setType("video/*");
				if (pickVideoIntent.resolveActivity(getPackageManager()) != null) {
					startActivityForResult(pickVideoIntent, 10);
				} else {
					ToastUtil.show(PublicVideoActivity.this, "找不到可以打开视频的应用", Toast.LENGTH_SHORT);
				}
			}
		});
		dingWeiButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is hidden first so it does not cover the popup shown at the bottom.
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				// 位置列表在定位请求成功后才有
				if (positionArr != null && positionArr.length > 0) {
					// A new popup is built on each click from the current positionArr; the chosen
					// string is written into dingWeiText, which handleMessage later reads as the
					// place.
					popupWindow = new SelectedSingePopupWindow(PublicVideoActivity.this, new SelectedSingePopupWindow.ViewHandler() {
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
				// Nothing is uploaded until a video has been picked in onActivityResult.
				if (videoUri == null) {
					ToastUtil.show(PublicVideoActivity.this, "请选择你要发布的视频", Toast.LENGTH_SHORT);
					return;
				}
				// The spinner covers the whole upload-and-publish chain; every failure path below
				// stops it again.
				progressWheel.spin();
				MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
				try {
					// 选到的是content地址，先拷成文件再上传
					File file = new File(getCacheDir(), "video.mp4");
					InputStream in = getContentResolver().openInputStream(videoUri);
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					in.close();
					out.close();
					// The video part is added before the cover part; handleMessage reads item 0 as
					// the video URL and item 1 as the cover URL.
					builder.addFormDataPart("filename", file.getName(), RequestBody.create(null, file));
				} catch (IOException e) {
					Log.e("TAG", "error ", e);
					progressWheel.stopSpinning();
					ToastUtil.show(PublicVideoActivity.this, "上传失败,请稍后再试", Toast.LENGTH_SHORT);
					return;
				}
				// A cover part is sent only when frame extraction succeeded; the value returned by
				// ImageUtil.savePic is used as the file path.
				if (videoThum != null) {
					File thum = new File(ImageUtil.savePic(videoThum));
					builder.addFormDataPart("filename", thum.getName(), RequestBody.create(null, thum));
				}
				Request request = new Request.Builder()
						.url(ProtocolUtil.UPLOAD_PIC_SERVER)
						.post(builder.build())
						.build();
				// enqueue runs these callbacks off the main thread, so all UI work is routed
				// through handler.
				NetWorkAgent.getInstance().newCall(request).enqueue(new Callback() {
					@Override
					public void onFailure(Request request, IOException e) {
						Log.e("TAG", "error ", e);
						handler.post(new Runnable() {
							@Override
							public void run() {
								progressWheel.stopSpinning();
								ToastUtil.show(PublicVideoActivity.this, "上传失败,请稍后再试", Toast.LENGTH_SHORT);
							}
						});
					}

					@Override
					public void onResponse(Response response) throws IOException {
						// The body is closed to release the connection, and model is cleared so
						// handleMessage shows the failure toast.
						if (!response.isSuccessful()) {
							response.body().close();
							model = null;
							handler.sendEmptyMessage(2);
							return;
						}
						String responseString = response.body().string();
						LogUtil.v("responseString:" + responseString);
						// model is assigned before the message is sent, so handleMessage sees the
						// new value.
						model = new Gson().fromJson(responseString, UploadResponseModel.class);
						Message message = new Message();
						message.what = 2;
						handler.sendMessage(message);
					}
				});
			}
		});

		// Fired after every view is bound, because its success callback writes into dingWeiText.
		positionRequest.setMapPramas().fire();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick under request code 10 that carries a Uri is taken; a cancelled
		// pick keeps the earlier videoUri.
		if (resultCode == RESULT_OK && requestCode == 10 && data != null && data.getData() != null) {
			videoUri = data.getData();
			// 取首帧作封面
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				// getFrameAtTime with no argument returns a frame near the start; a
				// RuntimeException from an unreadable source leaves videoThum null, so no cover
				// part is uploaded.
				retriever.setDataSource(this, videoUri);
				videoThum = retriever.getFrameAtTime();
			} catch (RuntimeException e) {
				videoThum = null;
			} finally {
				try {
					// Release runs in finally so the retriever is freed on both paths; an
					// exception from release itself is only printed.
					retriever.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (videoThum != null) {
				// CENTER_CROP fills the preview area with the frame.
				videoPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
				videoPic.setImageBitmap(videoThum);
			}
		}
	}
}
