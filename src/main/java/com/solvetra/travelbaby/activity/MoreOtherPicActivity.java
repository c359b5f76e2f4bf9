/*
 * Shows the photos of the user whose uid arrives in the launching intent, in a three-column grid
 * loaded 20 at a time. initData builds the request callback and an adapter that wraps the shared
 * photosOut list, then fires page 1. initView wires the grid with scroll-to-bottom loading only.
 * Each load-more raises pageId and fires the same request, and the callback appends results and
 * ends the loading state. Tapping a cell opens ImageBrowserActivity with the whole loaded list and
 * the tapped index.
 */
package com.solvetra.travelbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.custom.HeaderGridView;
import com.solvetra.travelbaby.custom.glide.CustomImageSizeModel;
import com.solvetra.travelbaby.custom.glide.CustomImageSizeModelFutureStudio;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshBase;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshGridView;
import com.solvetra.travelbaby.model.PicModel;
import com.solvetra.travelbaby.network.GetUserPhotosRequest;
import com.solvetra.travelbaby.utils.DisplayUtil;
import com.solvetra.travelbaby.utils.LogUtil;
import com.solvetra.travelbaby.utils.ToastUtil;
import com.solvetra.travelbaby.utils.ViewHolder;

import java.util.ArrayList;

/**
 * @description 查看他人照片集的查看更多页面
 */
public class MoreOtherPicActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<HeaderGridView> {
    private PullToRefreshGridView prView;
    private GridView albumView;
    private AlbumGridAdapter adapter;
    private ImageView back;
    private String uid;
    private ArrayList<PicModel> photosOut;
    /**
     * Pages start at 1 and advance by one before each further request. The third request sends
     * pageId "3" with number "20".
     */
    private int pageId = 1;
    private int number = 20;
    private GetUserPhotosRequest getUserPhotosRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_other_pic);
        uid = getIntent().getStringExtra("uid");
        initData();
        initView();
    }

    private void initData() {
        photosOut = new ArrayList<PicModel>();
        getUserPhotosRequest = new GetUserPhotosRequest(new GetUserPhotosRequest.ViewHandler() {
            @Override
            public void getCodeSuccess(ArrayList<PicModel> photos) {
                LogUtil.v("photos" + (photos == null ? 0 : photos.size()));
                // A null or empty page turns off further scroll loading and tells the user there
                // is no more data. A non-empty page keeps loading enabled.
                if (photos != null && photos.size() > 0) {
                    adapter.addAll(photos);
                    prView.setHasMoreData(true);
                } else {
                    prView.setHasMoreData(false);
                    prView.onPullUpRefreshComplete();
                    ToastUtil.show(MoreOtherPicActivity.this, "没有更多数据咯~", Toast.LENGTH_SHORT);
                }
                // This runs in both branches, and the loading indicators are cleared either way.
                adapter.notifyDataSetChanged();
                prView.onPullUpRefreshComplete();
                prView.onPullDownRefreshComplete();
            }

            @Override
            public void getCodeFailed(String errorMessage) {
                // A failed request also turns off further loading, so scrolling down no longer
                // triggers requests.
                prView.setHasMoreData(false);
                prView.onPullUpRefreshComplete();
                prView.onPullDownRefreshComplete();
            }
        });
        // The adapter holds the same list instance as photosOut, so appended pages are also what
        // the image browser later receives.
        adapter = new AlbumGridAdapter(this, photosOut);
        getUserPhotosRequest.setMapPramas(uid, null, pageId + "", number + "").fire();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.more_pic_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        prView = (PullToRefreshGridView) findViewById(R.id.album_gridview);
        albumView = prView.getRefreshableView();
        // The padding is 6dp on the left, top and right and 0 at the bottom. With clipping off,
        // cells scroll through the padded area instead of being cut at it.
        albumView.setClipToPadding(false);
        albumView.setPadding(
                (int) DisplayUtil.dpToPx(6),
                (int) DisplayUtil.dpToPx(6),
                (int) DisplayUtil.dpToPx(6),
                0);
        albumView.setHorizontalSpacing((int) DisplayUtil.dpToPx(6));
        albumView.setVerticalSpacing((int) DisplayUtil.dpToPx(6));
        albumView.setNumColumns(3);
        albumView.setOnItemClickListener(itemListener);
        albumView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

        // Only scroll-to-end loading is active, which is why onPullDownToRefresh does nothing.
        prView.setPullRefreshEnabled(false);
        prView.setScrollLoadEnabled(true);
        prView.setPullLoadEnabled(false);
        prView.setOnRefreshListener(this);
        albumView.setAdapter(adapter);
    }

    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(
                    MoreOtherPicActivity.this, ImageBrowserActivity.class);
            // An ArrayList is passed through the Serializable overload of putExtra, so every
            // PicModel in it must be serializable.
            intent.putExtra("low_photos", photosOut);
            // No header views are added to the grid here, so the click position indexes photosOut
            // directly.
            intent.putExtra("position", position);
            intent.putExtra("comeFromMyselt", false);
            startActivity(intent);
        }

    };
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
        // The page number is raised before the request.
        pageId++;
        getItemsInfo();
    }

    /**
     * @description 请求数据
     */
    private void getItemsInfo() {
        getUserPhotosRequest.setMapPramas(uid, null, pageId + "", number + "").fire();
    }

    public class AlbumGridAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<PicModel> list;

        public AlbumGridAdapter(Context context, ArrayList<PicModel> imageItems) {
            this.context = context;
            list = imageItems;
        }

        /**
         * This does not notify the view; the caller must call notifyDataSetChanged, as the success
         * callback does.
         */
        public void addAll(ArrayList<PicModel> models) {
            list.addAll(models);
        }

        public int getCount() {
            return list.size();
        }

        public PicModel getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_album_gird, parent, false);
            }
            PicModel item = getItem(position);

            ImageView album = ViewHolder.get(convertView, R.id.album_photo);
            // Clearing the image stops a recycled cell from briefly showing the previous photo
            // while Glide loads the new one.
            album.setImageBitmap(null);

            CustomImageSizeModel customImageSizeModel =
                    new CustomImageSizeModelFutureStudio(item.getUrl());
            // Glide keeps both source and resized images on disk and shows a placeholder while
            // loading. It skips animation and transformation, so the image appears as loaded.
            Glide.with(context)
                    .load(customImageSizeModel)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.moren_bg)
                    .dontAnimate()
                    .dontTransform()
                    .into(album);
            return convertView;
        }
    }
}
