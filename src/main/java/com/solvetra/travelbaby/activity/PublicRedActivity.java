/*
 * Lets the user compose a post from up to nine local photos, some text and an optional place, then
 * uploads and publishes it. At startup a position request fills the place label and the list of
 * places to choose from. The grid shows the chosen photos plus an add tile: the add tile opens the
 * image picker, and a photo opens a browser that can send back paths to delete. Commit uploads
 * every photo in one multipart request on a background thread, stores the parsed reply in a field
 * and sends message 2 to the handler. The handler joins the returned URLs and fires the publish
 * request, whose success opens the dynamic list and closes this screen.
 */
package com.solvetra.travelbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.custom.CustonRedTipDialog;
import com.solvetra.travelbaby.custom.ProgressWheel;
import com.solvetra.travelbaby.custom.SelectedSingePopupWindow;
import com.solvetra.travelbaby.model.ImagePicker;
import com.solvetra.travelbaby.model.PlaceModel;
import com.solvetra.travelbaby.model.UploadResponseModel;
import com.solvetra.travelbaby.network.AddDailyRequestRequest;
import com.solvetra.travelbaby.network.NetWorkAgent;
import com.solvetra.travelbaby.network.PositionRequest;
import com.solvetra.travelbaby.utils.ImageUtil;
import com.solvetra.travelbaby.utils.LogUtil;
import com.solvetra.travelbaby.utils.ProtocolUtil;
import com.solvetra.travelbaby.utils.SharedPreferencesStorage;
import com.solvetra.travelbaby.utils.ToastUtil;
import com.solvetra.travelbaby.utils.Util;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PublicRedActivity extends BaseActivity implements  AdapterView.OnItemClickListener, ImagePicker.OnImagePickListener {

	/**
	 * Order here is both the grid order and the upload order; the grid's cell count is derived
	 * from its size.
	 */
	public ArrayList<String> images = new ArrayList<String>();// 本地选取的图片图片集合

	private TextView back, commit;
	private RelativeLayout dingWeiButton;
	private TextView dingWeiText;
	private EditText editText;
	private GridView gridView;
	private PictureAdapter pictureAdapter;
	private Boolean picTag = false;

	/**
	 * onImagePicked only appends results while this equals ACTION_SELECT_PIC_CODE, so a pick
	 * result is used only after the add tile has been tapped.
	 */
	private int pickImageFlag = 0;// 0为默认状态,8为选取图片
	private static final int ACTION_SELECT_PIC_CODE = 8;
	private int addTag = 0;
	private PositionRequest positionRequest;
	/**
	 * Stays null until the position request succeeds, and while null the place button does
	 * nothing; slot 0 always holds the "不显示" option.
	 */
	private String[] positionArr = null;
	private AddDailyRequestRequest addDailyRequestRequest;
	private InputMethodManager imm;
	private SharedPreferencesStorage sps;
	private SelectedSingePopupWindow popupWindow;
	private ProgressWheel progressWheel;
	/**
	 * Written by the OkHttp callback on a worker thread and read in the handler on the main
	 * thread; the message sent after each write carries the handoff.
	 */
	private UploadResponseModel model;
	/**
	 * Built during activity construction without an explicit looper, so it binds to the main
	 * thread and its callback may touch views.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			int i;
			// Code 2 is the only message sent, once after each upload reply, whether it succeeded
			// or not.
			if (msg.what == 2) {
				if (model!=null && model.getItems() != null && model.getItems().size() > 0) {
					ArrayList<String> pics = model.getItems();
					StringBuffer buffer=new StringBuffer();
					// Joins URLs with commas and no trailing comma, e.g. ["a","b","c"] gives
					// "a,b,c".
					for (i = 0; i < pics.size(); i++) {
						if(i+1 ==pics.size()){
							buffer.append(pics.get(i));
						}else{
							buffer.append(pics.get(i)+",");
						}

					}
					LogUtil.v("上传成功后获取地址："+buffer.toString());
					// The place label equals "不显示" when the user chose the first option, and then
					// no place is sent.
					if (dingWeiText.getText().toString().equals("不显示")) {
						addDailyRequestRequest.setMapPramas(editText.getText().toString(), null, buffer.toString(), "2",null).fire();
					} else {
						addDailyRequestRequest.setMapPramas(editText.getText().toString(),
								dingWeiText.getText().toString(), buffer.toString(), "2",null).fire();

					}
				} else {
					// Reached when the upload returned a non-2xx status, unparsable JSON or no
					// URLs; the spinner stops here because no publish request is fired.
					progressWheel.stopSpinning();
					ToastUtil.show(PublicRedActivity.this, "上传失败,请稍后再试", Toast.LENGTH_SHORT);
				}
			}
			// Returning false lets the Handler fall through to its own handleMessage, which does
			// nothing here.
			return false;
		}
	});


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_red);

		initData();
		initView();
	}

	private void initData() {
		imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		pictureAdapter = new PictureAdapter();
		sps=new SharedPreferencesStorage();
		positionRequest = new PositionRequest(new PositionRequest.ViewHandler() {

			@Override
			public void getCodeFailed(String errorMessage) {
			}

			@Override
			public void getCodeSuccess(String provinceName, String city, ArrayList<PlaceModel> models) {
				// Strips the province and city suffixes, e.g. "广东省" and "广州市" give "广东-广州".
				dingWeiText.setText(provinceName.replace("省", "") + "-" + city.replace("市", ""));
				// One slot longer than the place list, because index 0 is reserved for the hide
				// option.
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
				// Finishing after the list opens keeps Back from returning to the submitted form.
				startActivity(new Intent(PublicRedActivity.this, DynamicListActivity.class));
				ToastUtil.show(PublicRedActivity.this, "发布成功", Toast.LENGTH_SHORT);
				progressWheel.stopSpinning();
				finish();
			}

			@Override
			public void getCodeFailed(String errorMessage) {
				progressWheel.stopSpinning();
				ToastUtil.show(PublicRedActivity.this, errorMessage, Toast.LENGTH_SHORT);

			}
		});
	}

	private void initView() {

		progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
		// The tip shows only once: the flag defaults to true and is stored as false right after
		// the dialog is shown.
		if(sps.getData("redtip", true)){
			CustonRedTipDialog dialog = new CustonRedTipDialog(PublicRedActivity.this, "您可以选择一些私密照片发布，男性朋友只有给您发红包才能查看。此外禁止发布过于裸露的照片哦。", new CustonRedTipDialog.SureCallBack() {

				@Override
				public void confirm() {

				}
			});
			dialog.dialogShow();
			sps.startEdit().putData("redtip", false).commit();
		}
		dingWeiButton = (RelativeLayout) findViewById(R.id.dingwei_button);
		dingWeiText = (TextView) findViewById(R.id.dingwei_text);
		back = (TextView) findViewById(R.id.edit_back);
		commit = (TextView) findViewById(R.id.commit_btn);
		gridView = (GridView) findViewById(R.id.pic_grid);
		gridView.setSelector(R.drawable.hide_listview_yellow_selector);
		gridView.setAdapter(pictureAdapter);
		gridView.setOnItemClickListener(this);
		editText = (EditText) findViewById(R.id.public_text_edittext);
		dingWeiButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The keyboard is hidden first so it does not cover the popup anchored at the
				// bottom.
				imm.hideSoftInputFromWindow(editText.getWindowToken(),
						0);

				// 位置列表在定位请求成功后才有
				if(positionArr != null && positionArr.length>0){
					popupWindow = new SelectedSingePopupWindow(PublicRedActivity.this, new SelectedSingePopupWindow.ViewHandler() {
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
				// At least one photo is required; the text may be empty.
				if(images.size()==0){
					ToastUtil.show(PublicRedActivity.this,"请选择你要发布的红包照片", Toast.LENGTH_SHORT);
				}else{
					progressWheel.spin();
					BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
					// Applies only to rotated photos, which are decoded smaller (each side divided
					// by the sample size, which the decoder may round down to a power of two);
					// unrotated files are sent unchanged.
					bitmapOptions.inSampleSize = 6;
					MultipartBuilder builder=new MultipartBuilder().type(MultipartBuilder.FORM);
					for (int i = 0; i < images.size(); i++) {

						File file = new File(images.get(i));
						int degree = Util.readPictureDegree(file.getAbsolutePath());
						if (degree > 0) {
							// 有旋转角度的照片先转正再上传
							Bitmap bitmap = BitmapFactory.decodeFile(images.get(i), bitmapOptions);

							bitmap = Util.rotaingImageView(degree, bitmap);
							// The straightened bitmap is saved to a new file, and that file is
							// uploaded in place of the original.
							file = new File(ImageUtil.savePic(bitmap));
							builder.addFormDataPart("filename", file.getName(), RequestBody.create(null, file));
						} else {
							// Every part uses the same form field name, so the server receives the
							// photos as one repeated field.
							builder.addFormDataPart("filename", file.getName(), RequestBody.create(null, file));
						}
					}
					RequestBody requestBody = builder.build();
					Request request = new Request.Builder()
							.url(ProtocolUtil.UPLOAD_PIC_SERVER)
							.post(requestBody)
							.build();
					// enqueue returns at once and the callbacks run on an OkHttp thread, which is
					// why both paths go through the handler before touching views.
					NetWorkAgent.getInstance().newCall(request).enqueue(new Callback() {
						@Override
						public void onFailure(Request request, IOException e) {
							Log.e("TAG", "error ", e);

							handler.post(new Runnable() {
								@Override
								public void run() {
									progressWheel.stopSpinning();
									ToastUtil.show(PublicRedActivity.this, "上传失败,请稍后再试", Toast.LENGTH_SHORT);
								}
							});
						}

						@Override
						public void onResponse(Response response) throws IOException {
							// On a non-2xx status the body is closed and model is cleared, so the
							// handler takes its failure branch.
							if (!response.isSuccessful()) {
								response.body().close();
								model = null;
								handler.sendEmptyMessage(2);
								return;
							}
							String responseString = response.body().string();
							LogUtil.v("responseString:"+responseString);
							Gson mGson = new Gson();
							try {
								model = mGson.fromJson(responseString, UploadResponseModel.class);
							} catch (JsonParseException e) {
								// Malformed JSON is handled the same way as a failed status.
								model = null;
							}
							Message message = new Message();
							message.what = 2;
							handler.sendMessage(message);
						}
					});
				}
			}
		});

		positionRequest.setMapPramas().fire();

	}

	class ViewHolder {
		ImageView iv;
	}

	class PictureAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			LogUtil.v("size::"+images.size() + "1");
			// The extra cell is the add tile, which always sits last at index images.size().
			return images.size() + 1;
		}

		@Override
		public String getItem(int position) {
			// Only valid for positions below images.size(); getView calls it only for photo cells,
			// never for the add tile.
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(PublicRedActivity.this,
						R.layout.griditem_picture_sec, null);
				holder = new ViewHolder();
				holder.iv = (ImageView) convertView.findViewById(R.id.iv_photo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (position == images.size()) {

					LogUtil.v("进来好 " + position);

					// With nine photos the add tile is hidden, matching the picker limit of 9
					// minus the count.
					if (images.size() > 8) {
						holder.iv.setVisibility(View.GONE);
					} else {
						holder.iv.setVisibility(View.VISIBLE);
						holder.iv.setScaleType(ImageView.ScaleType.FIT_XY);
						holder.iv.setImageResource(R.drawable.public_pic_bg);
						// The add tile is also loaded through Glide, so Glide replaces any photo
						// request left on this recycled view.
						Glide.with(PublicRedActivity.this).load(R.drawable.public_pic_bg).into(holder.iv);
					}

			} else if(position != images.size()) {
				LogUtil.v("进来好2 " + position);
				holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					String path = getItem(position);
					Glide.with(PublicRedActivity.this).load(path).asBitmap().thumbnail(0.1f).placeholder(R.drawable.shouye_man_bg).into(holder.iv);
			}
			return convertView;
		}


	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The last cell is the add tile; with 3 photos, tapping position 3 lets the picker return
		// up to 6 more.
		if (position == images.size()) {
			picTag = false;
			ImagePicker
					.getInstance()
					.pickMutiple(9 - images.size())
					.start(this, this);
			pickImageFlag = ACTION_SELECT_PIC_CODE;
		} else {
			Intent intent = new Intent(PublicRedActivity.this,
					ImageBrowserLocalActivity.class);

			intent.putExtra("low_photos", images);
			intent.putExtra("position", position);
			intent.putExtra("comeFromMyselt", true);
			// Request code 10 is matched in onActivityResult, where deleted paths are removed.
			startActivityForResult(intent,10);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode){
				case 10:
					// Every path listed under "deleteTag" is removed, including duplicate copies,
					// and the grid is redrawn.
					ArrayList<String> deleteArray = data.getStringArrayListExtra("deleteTag");
					images.removeAll(deleteArray);
					pictureAdapter.notifyDataSetChanged();
					break;
			}
		}
	}

	@Override
	public void onImagePicked(ArrayList<String> imagePathList,
			ImagePicker.ImagePickerExtra ipExtra) {

		// An empty or null pick leaves the list unchanged.
		if (imagePathList != null && !imagePathList.isEmpty()) {
			switch (pickImageFlag) {
			case ACTION_SELECT_PIC_CODE:// 选择图片
				images.addAll(imagePathList);
				// addTag records the count after adding but is not read anywhere in this class.
				addTag = images.size();
				pictureAdapter.notifyDataSetChanged();
				break;
			case 0:
				break;
			default:
				break;
			}
		}

	}
}
