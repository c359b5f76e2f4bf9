/*
 * Collects feedback text and up to nine local photos, then submits them. With no photos, submit
 * sends the text straight through FeedBackRequest. With photos, submit uploads them as one
 * multipart POST on OkHttp's background thread, stores the parsed reply in model and sends message
 * 2 to handler, which joins the returned items with commas and sends them with the text. The
 * images list is shared by the grid adapter, the picker callback, the browser result and the
 * upload, and its size also sets where the trailing "add" tile sits. FeedBackRequest's callbacks
 * stop the spinner and either close the screen or show the error.
 */
package com.solvetra.travelbaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.custom.ExpandGridView;
import com.solvetra.travelbaby.custom.ProgressWheel;
import com.solvetra.travelbaby.model.ImagePicker;
import com.solvetra.travelbaby.model.UploadResponseModel;
import com.solvetra.travelbaby.network.FeedBackRequest;
import com.solvetra.travelbaby.network.NetWorkAgent;
import com.solvetra.travelbaby.utils.ImageUtil;
import com.solvetra.travelbaby.utils.LogUtil;
import com.solvetra.travelbaby.utils.TextUtil;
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

public class FeedBackActivity extends BaseActivity implements ImagePicker.OnImagePickListener, AdapterView.OnItemClickListener{
    private ExpandGridView gridView;
    private PictureAdapter pictureAdapter;
    private TextView submmitBtn;
    private ImageView feedBack;
    private EditText feedEdit;
    private String picUrl = null;
    private ProgressWheel progressWheel;
    /**
     * Local file paths of the chosen photos, in pick order; adding or removing entries must be
     * followed by notifyDataSetChanged so the grid's extra tile moves.
     */
    public ArrayList<String> images = new ArrayList<String>();
    /**
     * Set just before the picker is started so onImagePicked knows the returned paths are to be
     * appended.
     */
    private int pickImageFlag = 0;
    private static final int ACTION_SELECT_PIC_CODE = 8;
    private static final int ACTION_EDIT_AVATAR_CODE = 9;
    private FeedBackRequest feedBackRequest;
    /**
     * Written on OkHttp's worker thread just before message 2 is sent and read in handleMessage;
     * null means the upload or its parsing failed.
     */
    private UploadResponseModel model;
    private int addTag = 0;
    private TextView feedText;
    private Boolean picTag = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        // initDatda has to run first because iniView hands pictureAdapter to the grid, and the
        // adapter is created in initDatda.
        initDatda();
        iniView();
    }

    private void iniView() {
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        gridView = (ExpandGridView) findViewById(R.id.grid);
        gridView.setSelector(R.drawable.hide_listview_yellow_selector);
        gridView.setAdapter(pictureAdapter);
        gridView.setOnItemClickListener(this);
        feedEdit = (EditText) findViewById(R.id.feed_back_edit);
        feedBack = (ImageView) findViewById(R.id.feed_back);
        submmitBtn = (TextView) findViewById(R.id.submit_btn);
        submmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed text is tested so whitespace-only input is refused, but the untrimmed
                // text is what gets sent, here and in handleMessage.
                if(!TextUtil.notNull(feedEdit.getText().toString().trim())){
                    ToastUtil.show(FeedBackActivity.this,"请输入您要反馈的内容",0);
                }else if(images.size() == 0) {
                    feedBackRequest.setMapPramas(feedEdit.getText().toString(), null).fire();
                }else{
                    progressWheel.spin();
                    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                    bitmapOptions.inSampleSize = 6 ;//图片压缩尺寸,长宽设为原来的六分之一
                    MultipartBuilder multipartBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);
                    // Every path becomes one form part named "filename"; only rotated photos pass
                    // through bitmapOptions, so unrotated ones are sent at full size.
                    for (int i = 0;i<images.size();i++){
                        File file = new File(images.get(i));
                        int degree = Util.readPictureDegree(file.getAbsolutePath());
                        File fileSec;
                        if(degree > 0){
                            // 有旋转角度的图片先缩小并转正，另存后再上传
                            Bitmap bm = BitmapFactory.decodeFile(images.get(i), bitmapOptions);
                            Bitmap createbp = Util.rotaingImageView(degree, bm);
                            fileSec = new File(ImageUtil.savePic(createbp));
                            // A null media type sends the file part without a Content-Type.
                            multipartBuilder.addFormDataPart("filename", fileSec.getName(), RequestBody.create(null, fileSec));
                        }else {
                            multipartBuilder.addFormDataPart("filename", file.getName(), RequestBody.create(null, file));
                        }
                    }
                    RequestBody requestBody = multipartBuilder.build();
                    Request request = new Request.Builder()
                            .url("http://img2.example/upload/picture")
                            .post(requestBody)
                            .build();
                    // Both callbacks run on OkHttp's worker thread, not the UI thread, so both
                    // pass their work to the main thread through handler.
                    NetWorkAgent.getInstance().newCall(request).enqueue(new Callback() {
                        @Override public void onFailure(Request request, IOException e) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressWheel.stopSpinning();
                                    ToastUtil.show(FeedBackActivity.this,"提交失败,请稍后再试",0);
                                }
                            });
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            // A non-2xx status closes the body and clears model, so handleMessage
                            // takes the failure branch.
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
                                // Unparseable JSON also leaves model null, which gives the same
                                // failure toast as a network error.
                                model = mGson.fromJson(responseString,UploadResponseModel.class);
                            } catch (JsonParseException e) {
                                model = null;
                            }
                            // Code 2 is the only message handleMessage acts on.
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                        }
                    });
                }
            }
        });

        feedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initDatda() {
        pictureAdapter = new PictureAdapter();
        feedBackRequest = new FeedBackRequest(new FeedBackRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {
                progressWheel.stopSpinning();
                ToastUtil.show(FeedBackActivity.this,"您的意见反馈成功，谢谢",0);
                finish();
            }

            @Override
            public void getCodeFailed(String errorMessage) {
                progressWheel.stopSpinning();
                ToastUtil.show(FeedBackActivity.this,errorMessage,0);
            }
        });
    }

    /**
     * The grid shows one cell more than there are photos, and the last cell is the add tile; with
     * 3 photos there are 4 cells, positions 0–2 are photos and position 3 is the tile.
     */
    class PictureAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            LogUtil.v("size::"+images.size()+"1");
            return images.size()+1;
        }

        @Override
        public String getItem(int position) {
            // Valid only for photo positions below images.size(); getView calls it only there.
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the holder stored in the view's tag when the grid recycles a cell, so
            // findViewById runs once per inflated view.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(FeedBackActivity.this, R.layout.griditem_picture_sec, null);
                viewHolder = new ViewHolder();
                viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_photo);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (position == images.size()) {
                // Once 9 photos are chosen the add tile is hidden, matching the 9 − size limit
                // passed to the picker.
                if(images.size()>8){
                    viewHolder.iv.setVisibility(View.GONE);
                }else{
                    viewHolder.iv.setVisibility(View.VISIBLE);
                    viewHolder.iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    viewHolder.iv.setImageResource(R.drawable.public_pic_bg);
                    Glide.with(FeedBackActivity.this).load(R.drawable.public_pic_bg).into(viewHolder.iv);
                }
            } else if (position != images.size()) {
                viewHolder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String path = getItem(position);
                // Glide first shows a tenth-size thumbnail, with the placeholder drawable until
                // any image arrives.
                Glide.with(FeedBackActivity.this).load(path).asBitmap().thumbnail(0.1f).placeholder(R.drawable.shouye_man_bg).into(viewHolder.iv);
            }
            return convertView;
        }
    }

    class ViewHolder {
        ImageView iv;
    }


    /**
     * Built without a Looper, so it binds to the thread creating the activity (the main thread),
     * which makes the UI calls in handleMessage run there.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == 2) {
                // If the upload failed, could not be parsed or returned no items, the spinner
                // stops and a toast is shown.
                if (null != model) {
                    if (model.getItems() != null && model.getItems().size() > 0) {
                        ArrayList<String> pics = model.getItems();
                        // Puts commas only between items, so ["a","b","c"] becomes "a,b,c" and a
                        // single item gets no comma.
                        StringBuffer buffer = new StringBuffer();
                        for (int i = 0; i < pics.size(); i++) {
                            if ((i + 1) == pics.size()) {
                                buffer.append(pics.get(i));
                            } else {
                                buffer.append(pics.get(i)+",");
                            }
                        }
                        feedBackRequest.setMapPramas(feedEdit.getText().toString(),buffer.toString()).fire();
                    } else {
                        progressWheel.stopSpinning();
                        ToastUtil.show(FeedBackActivity.this,"提交失败,请稍后再试",0);
                    }
                } else {
                    progressWheel.stopSpinning();
                    ToastUtil.show(FeedBackActivity.this,"提交失败,请稍后再试",0);
                }
            }
            return false;
        }
    });

    @Override
    public void onImagePicked(ArrayList<String> imagePathList, ImagePicker.ImagePickerExtra ipExtra) {
        // A cancelled or empty pick changes nothing.
        if (null == imagePathList || imagePathList.isEmpty()) {
            return;
        }
        switch (pickImageFlag) {

            case ACTION_SELECT_PIC_CODE:
                images.addAll(imagePathList);
                addTag = images.size();
                pictureAdapter.notifyDataSetChanged();
                break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the add tile asks for at most 9 − current count photos, e.g. 4 chosen allows 5
        // more.
        if (position == images.size()) {
            picTag = false;
            ImagePicker.getInstance().pickMutiple(9 - images.size()).start(FeedBackActivity.this, this);
            pickImageFlag = ACTION_SELECT_PIC_CODE;
        }else {
            // Any other cell opens the browser on the full list at the tapped index; request code
            // 10 ties its result to onActivityResult.
            Intent intent = new Intent(this, ImageBrowserLocalActivity.class);
            intent.putExtra("low_photos",images);
            intent.putExtra("position",position);
            intent.putExtra("comeFromMyselt",true);
            startActivityForResult(intent,10);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 10 is handled; every path listed under "deleteTag" is
        // removed from images and the grid is redrawn.
        if(resultCode==Activity.RESULT_OK&&requestCode==10){
            ArrayList<String> deleteArray = data.getStringArrayListExtra("deleteTag");
            images.removeAll(deleteArray);
            pictureAdapter.notifyDataSetChanged();
        }
    }

}
