/*
 * Shows the signed-in user's photos in a three-column grid, loads them 20 at a time as the user
 * scrolls, and lets the user pick up to nine images to add. getUserPhotosRequest fills photosOut
 * through AlbumGridAdapter, and pageId decides whether a result replaces the list or extends it.
 * Picked images are turned upright when needed, compressed one at a time, gathered into one
 * multipart body and posted. The parsed upload response is stored in model and sent to the
 * main-thread handler, which passes the returned addresses to uploadPicRequest; when that
 * succeeds, page 1 is loaded again. The Intent's "title" chooses the flag "1" or "0" that is sent
 * with both the listing call and the registration call.
 */
package com.solvetra.travelbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.custom.HeaderGridView;
import com.solvetra.travelbaby.custom.glide.CustomImageSizeModel;
import com.solvetra.travelbaby.custom.glide.CustomImageSizeModelFutureStudio;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshBase;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshGridView;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.ImagePicker;
import com.solvetra.travelbaby.model.PicModel;
import com.solvetra.travelbaby.model.UploadResponseModel;
import com.solvetra.travelbaby.network.GetUserPhotosRequest;
import com.solvetra.travelbaby.network.NetWorkAgent;
import com.solvetra.travelbaby.network.UploadPicRequest;
import com.solvetra.travelbaby.utils.DisplayUtil;
import com.solvetra.travelbaby.utils.ImageUtil;
import com.solvetra.travelbaby.utils.LogUtil;
import com.solvetra.travelbaby.utils.ToastUtil;
import com.solvetra.travelbaby.utils.Util;
import com.solvetra.travelbaby.utils.ViewHolder;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class MorePicActivity extends BaseActivity implements ImagePicker.OnImagePickListener, PullToRefreshBase.OnRefreshListener<HeaderGridView>{

    /**
     * Set to ACTION_SELECT_PIC_CODE when the add button opens the picker. onImagePicked acts only
     * while it holds that code, and nothing resets it afterwards.
     */
    private int pickImageFlag = 0;

    private static final int ACTION_SELECT_PIC_CODE = 8;
    private TextView addPhoto;
    private GridView albumView;
    /**
     * Pages are numbered from 1. A result that arrives while pageId is 1 replaces the grid instead
     * of being appended. number is the page size sent with every listing call.
     */
    private int pageId = 1;
    private int number = 20;
    /**
     * Written on the OkHttp callback thread and read by the handler on the main thread once the
     * message arrives.
     */
    private UploadResponseModel model;
    private ArrayList<PicModel> photosOut;
    private UploadPicRequest uploadPicRequest;
    /**
     * Used only as a counter of compressed files in the current batch. The objects themselves
     * carry no data.
     */
    private ArrayList<Object> files = new ArrayList<>();
    private ImageView back;
    private AlbumGridAdapter adapter;
    private PullToRefreshGridView prView;
    private GetUserPhotosRequest getUserPhotosRequest;
    private TextView headTitle;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_pic);
        // Every branch below calls title.equals, so the launching Intent is expected to supply
        // this extra.
        title = getIntent().getStringExtra("title");
        // initData runs first because it creates the adapter that initView hands to the grid.
        initData();
        initView();
    }

    private void initData() {
        photosOut = new ArrayList<>();
        // A successful registration resets to page 1 and reloads, so the newly added photos appear
        // at the top of a fresh list.
        uploadPicRequest = new UploadPicRequest(new UploadPicRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {
                pageId=1;
                // Either of the two album titles sends flag "1"; any other title sends "0". For
                // example, "个人相册" requests page 1 of 20 with "1".
                if (title.equals("公开相册") || title.equals("个人相册")) {
                    getUserPhotosRequest.setMapPramas( Account.getId(),"1",""+pageId,""+number).fire();
                }else {
                    getUserPhotosRequest.setMapPramas( Account.getId(),"0",""+pageId,""+number).fire();
                }
            }

            @Override
            public void getCodeFailed(String errorMessage) {
                ToastUtil.show(MorePicActivity.this, "上传失败,请稍后再试", 0);
            }
        });
        getUserPhotosRequest = new GetUserPhotosRequest(new GetUserPhotosRequest.ViewHandler() {
            @Override
            public void getCodeSuccess(ArrayList<PicModel> photos) {
                // Page 1 clears the shared list before the new items are added, so a reload never
                // duplicates rows.
                if (pageId == 1) {
                    adapter.clear();
                }
                LogUtil.v("photos" + photos.size());
                // A null or empty page stops loading on scroll and tells the user that there is no
                // more data.
                if (photos != null && photos.size() > 0) {
                    adapter.addAll(photos);
                }else {
                    prView.setHasMoreData(false);
                    prView.onPullUpRefreshComplete();
                    ToastUtil.show(MorePicActivity.this, "没有更多数据咯~", 0);
                }
                adapter.notifyDataSetChanged();
                // Recomputed from this page alone. Any non-empty page keeps scroll loading on,
                // even if it holds fewer than 20 items.
                prView.setHasMoreData(photos != null && photos.size() > 0);
                prView.onPullUpRefreshComplete();
                prView.onPullDownRefreshComplete();
            }

            @Override
            public void getCodeFailed(String errorMessage) {
                // A failure turns scroll loading off and leaves pageId at the page that failed.
                prView.setHasMoreData(false);
                prView.onPullUpRefreshComplete();
                prView.onPullDownRefreshComplete();
            }
        });
        // The adapter wraps photosOut itself. Its clear and addAll therefore change the same list
        // that is later passed to the image browser.
        adapter = new AlbumGridAdapter(this, photosOut);
        // Fetches the first page as soon as the data objects exist.
        if (title.equals("公开相册") || title.equals("个人相册")) {
            getUserPhotosRequest.setMapPramas( Account.getId(),"1",""+pageId,""+number).fire();
        }else {
            getUserPhotosRequest.setMapPramas( Account.getId(),"0",""+pageId,""+number).fire();
        }
    }
    private void initView() {
        addPhoto = ((TextView) findViewById(R.id.add_photo));
        headTitle = ((TextView) findViewById(R.id.pic_title));
        headTitle.setText(getIntent().getStringExtra("title"));
        back = ((ImageView) findViewById(R.id.more_pic_back));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        prView = ((PullToRefreshGridView) findViewById(R.id.album_gridview));
        albumView = prView.getRefreshableView();
        albumView.setClipToPadding(false);
        // Gives 6dp of padding and spacing with three stretched columns. There is no bottom
        // padding, and clipToPadding is false so items scroll under the padding.
        albumView.setPadding((int) DisplayUtil.dpToPx(6), (int) DisplayUtil.dpToPx(6), (int) DisplayUtil.dpToPx(6), 0);
        albumView.setHorizontalSpacing((int) DisplayUtil.dpToPx(6));
        albumView.setVerticalSpacing((int) DisplayUtil.dpToPx(6));
        albumView.setNumColumns(3);
        albumView.setOnItemClickListener(itemListener);
        albumView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        // Only loading at the bottom of the scroll is enabled. Because pull-down refresh is off,
        // onPullDownToRefresh stays empty.
        prView.setPullRefreshEnabled(false);
        prView.setScrollLoadEnabled(true);
        prView.setPullLoadEnabled(false);
        prView.setOnRefreshListener(this);
        addPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows up to nine images. The flag marks the result that comes back through
                // onImagePicked as an add-photo pick.
                ImagePicker.getInstance().pickMutiple(9).start(MorePicActivity.this, MorePicActivity.this);
                pickImageFlag = ACTION_SELECT_PIC_CODE;
            }
        });
        albumView.setAdapter(adapter);
    }

    /**
     * Left empty because pull-down refresh is disabled in initView.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
        // Moves to the next page before fetching. For example, after the first page a scroll to
        // the bottom asks for page 2 with 20 items.
        pageId++;
        getItemsInfo();
    }

    private void getItemsInfo() {
        if (title.equals("公开相册") || title.equals("个人相册")) {
            getUserPhotosRequest.setMapPramas( Account.getId(),"1",""+pageId,""+number).fire();
        }else {
            getUserPhotosRequest.setMapPramas( Account.getId(),"0",""+pageId,""+number).fire();
        }
    }

    @Override
    public void onImagePicked(final ArrayList<String> imagePathList, ImagePicker.ImagePickerExtra ipExtra) {
        // A cancelled or empty pick leaves the screen unchanged.
        if(imagePathList == null || imagePathList.isEmpty()){
            return;
        }
        switch (pickImageFlag){
            case ACTION_SELECT_PIC_CODE:
                BitmapFactory.Options options = new BitmapFactory.Options();
                File picFile;
                // One builder is shared by every compression callback below, and each callback
                // adds one "filename" part to it.
                final MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
                for (int i = 0; i < imagePathList.size(); i++) {
                    picFile = new File(imagePathList.get(i));
                    int degree = Util.readPictureDegree(picFile.getAbsolutePath());
                    if (degree > 0) {
                        Bitmap decodedBitmap = BitmapFactory.decodeFile(imagePathList.get(i), options);
                        Bitmap rotatedBitmap = Util.rotaingImageView(degree, decodedBitmap);
                        String picPath = ImageUtil.savePic(rotatedBitmap);
                        picFile = new File(picPath);
                    }

                }
                // For each picked path, an upright copy is made if needed, and then Luban
                // compresses it at its first gear asynchronously.
                for (int i = 0; i < imagePathList.size(); i++) {
                    picFile = new File(imagePathList.get(i));
                    int degree = Util.readPictureDegree(picFile.getAbsolutePath());
                    // A positive angle from readPictureDegree, for example 90, means the image is
                    // decoded, rotated by 90, and saved. The saved copy is compressed instead of
                    // the original.
                    if (degree > 0) {
                        Bitmap decodedBitmap = BitmapFactory.decodeFile(imagePathList.get(i), options);
                        Bitmap rotatedBitmap = Util.rotaingImageView(degree, decodedBitmap);
                        String picPath = ImageUtil.savePic(rotatedBitmap);
                        picFile = new File(picPath);
                    }

                    Luban.get(this)
                            .load(picFile)
                            .putGear(Luban.FIRST_GEAR)
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    // Each finished compression adds one entry. When the count
                                    // equals the number of picked paths, every part is in the
                                    // builder; with three images, the third onSuccess builds and
                                    // sends the request.
                                    files.add(new Object());
                                    builder.addFormDataPart("filename", file.getName(), RequestBody.create(null, file));
                                    if (files.size() == imagePathList.size()) {

                                        RequestBody requestBody = builder.build();
                                        Request request = new Request.Builder()
                                                .url("http://img2.photohost.example/upload/picture")
                                                .post(requestBody)
                                                .build();
                                        // enqueue delivers its callbacks off the main thread, so
                                        // all UI work is posted through handler.
                                        NetWorkAgent.getInstance().newCall(request).enqueue(new com.squareup.okhttp.Callback() {
                                            @Override
                                            public void onFailure(Request request, IOException e) {
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ToastUtil.show(MorePicActivity.this, "上传失败,请稍后再试", 0);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onResponse(Response response) throws IOException {
                                                // A non-success status closes the body and returns
                                                // without showing the user anything.
                                                if (!response.isSuccessful()) {
                                                    response.body().close();
                                                    return;
                                                }
                                                String responseString = response.body().string();
                                                LogUtil.v("responseString:" + responseString);
                                                Gson mGson = new Gson();
                                                try {
                                                    // Malformed JSON leaves model null, and the handler
                                                    // then skips registration.
                                                    model = mGson.fromJson(responseString, UploadResponseModel.class);
                                                } catch (JsonParseException e) {
                                                    model = null;
                                                }
                                                // what 2 stands for the album titles and becomes
                                                // flag "1"; what 3 becomes flag "0". The handler
                                                // reads model when it processes this message.
                                                Message message = new Message();
                                                if (title.equals("公开相册") || title.equals("个人相册")) {
                                                    message.what = 2;
                                                }else {
                                                    message.what = 3;
                                                }
                                                handler.sendMessage(message);
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ToastUtil.show(MorePicActivity.this, "正在上传中...", 0);
                                                    }
                                                });
                                            }

                                        });
                                        // The counter is reset right after the request is queued,
                                        // so the next pick starts counting from zero.
                                        files.clear();

                                    }// 压缩成功后调用，返回压缩后的图片文件
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A compression error clears the counter and tells the user
                                    // the upload failed.
                                    files.clear();
                                    ToastUtil.show(MorePicActivity.this, "上传失败,请稍后再试", 0);
                                }
                            }).launch();
                }
                break;
            default:
                break;
        }

    }
    /**
     * Built as a field, so it is tied to the looper of the thread that creates the activity. It
     * joins the returned addresses with a trailing comma, so ["a","b"] becomes "a,b,". It returns
     * false in every case.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Registration runs only when the upload response parsed and listed at least one
            // address.
            if ((msg.what == 2 || msg.what == 3) &&model != null && model.getItems() != null && model.getItems().size() > 0) {

                ArrayList<String> pics = model.getItems();
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < pics.size(); i++) {
                    buffer.append(pics.get(i) + ",");
                }
                LogUtil.v("上传成功后获取地址：" + buffer.toString());
                if (msg.what == 2) {
                    uploadPicRequest.setMapPramas(buffer.toString(), "1").fire();
                }else {
                    uploadPicRequest.setMapPramas(buffer.toString(), "0").fire();
                }

            }
            return false;
        }
    });

    /**
     * Holds a reference to the activity's list instead of a copy, so the activity and the adapter
     * always see the same items.
     */
    public class AlbumGridAdapter extends BaseAdapter{
        private Context context;
        private ArrayList<PicModel> list;

        public AlbumGridAdapter(Context context, ArrayList<PicModel> imageItems){
            this.context=context;
            list = imageItems;
        }
        public void addAll(ArrayList<PicModel> models){
            list.addAll(models);
        }
        public void clear(){
            list.clear();
        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public PicModel getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new cell is inflated only when no recycled view is supplied.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_album_gird, parent, false);
            }

            PicModel item = getItem(position);
            ImageView album = ViewHolder.get(convertView, R.id.album_photo);
            // Clears the bitmap left from a recycled cell before Glide starts its load.
            album.setImageBitmap(null);
            // Wraps the URL in a size model and caches every variant on disk. A placeholder shows
            // while loading, with no animation or transform.
            CustomImageSizeModel customImageSizeModel = new CustomImageSizeModelFutureStudio(item.getUrl());
            Glide.with(context).load(customImageSizeModel).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.moren_bg).dontAnimate().dontTransform().into(album);
            return convertView;
        }
    }

    /**
     * Passes the whole loaded list and the tapped index to the browser, then finishes this screen.
     */
    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            Intent intent = new Intent(MorePicActivity.this,ImageBrowserActivity.class);
            intent.putExtra("low_photos", photosOut);
            intent.putExtra("position", position);
            intent.putExtra("comeFromMyselt", true);
            startActivity(intent);
            finish();
        }
    };
}
