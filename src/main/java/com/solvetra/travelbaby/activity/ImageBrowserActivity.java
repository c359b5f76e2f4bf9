/*
 * Pages through a list of album pictures in a ViewPager with an "n/total" counter, starting at the
 * "position" extra. When opened on the user's own album, it shows a delete button that sends the
 * current picture's id to the server. Only on success is the picture removed from the local copy.
 * After that, the position is clamped, the pager is rebuilt and the counter is redrawn, or the
 * screen closes once no pictures are left.
 */
package com.solvetra.travelbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.custom.photoview.PhotoView;
import com.solvetra.travelbaby.model.PicModel;
import com.solvetra.travelbaby.network.DeltePicRequest;
import com.solvetra.travelbaby.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 相册图片浏览。看自己的相册时（comeFromMyselt）可以删除当前图片。
 */
public class ImageBrowserActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager mSvpPager;
    private TextView mTvCount;
    private ImageBrowserAdapter mAdapter;
    /**
     * The index of the shown page; onPageSelected keeps it in step with swipes, and delete uses it
     * to choose the picture.
     */
    private int mPosition = 0;
    private ArrayList<PicModel> mPhotos;
    private DeltePicRequest deltePicRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browser);
        Intent intent = getIntent();
        // The passed list is copied so removals stay local; the "low_photos" extra must be
        // present, because a null list makes the ArrayList constructor throw.
        mPhotos = new ArrayList<PicModel>((ArrayList<PicModel>) intent.getSerializableExtra("low_photos"));
        mPosition = intent.getIntExtra("position", 0);
        initView(intent.getBooleanExtra("comeFromMyselt", false));
    }

    private void initView(boolean comeFromMyselt) {
        mSvpPager = (ViewPager) findViewById(R.id.viewPager);
        mTvCount = (TextView) findViewById(R.id.tv_count);
        findViewById(R.id.browser_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (comeFromMyselt) {
            deltePicRequest = new DeltePicRequest(new DeltePicRequest.ViewHandler() {
                @Override
                public void getCodeSuccess() {
                    ToastUtil.show(ImageBrowserActivity.this, "删除成功", Toast.LENGTH_SHORT);
                    // Local removal waits for the server's success, so a failed delete leaves the
                    // pager unchanged.
                    mPhotos.remove(mPosition);
                    if (mPhotos.isEmpty()) {
                        finish();
                        return;
                    }
                    // The clamp keeps the index in range after deleting the last page: with 3
                    // pictures at index 2, removal leaves 2 and the index becomes min(2, 1) = 1.
                    mPosition = Math.min(mPosition, mPhotos.size() - 1);
                    mAdapter.notifyDataSetChanged();
                    // notifyDataSetChanged runs first so the pager already knows the new count
                    // when the page is set.
                    mSvpPager.setCurrentItem(mPosition, false);
                    mTvCount.setText((mPosition + 1) + "/" + mPhotos.size());
                }

                @Override
                public void getCodeFailed(String errMsg) {
                    ToastUtil.show(ImageBrowserActivity.this, errMsg, Toast.LENGTH_SHORT);
                }
            });
            View delete = findViewById(R.id.browser_delete);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deltePicRequest.setMapPramas(mPhotos.get(mPosition).getPicId()).fire();
                }
            });
        }
        mAdapter = new ImageBrowserAdapter(this);
        mSvpPager.setAdapter(mAdapter);
        mSvpPager.setCurrentItem(mPosition, false);
        mSvpPager.setOnPageChangeListener(this);
        // The counter is 1-based: index 0 of 5 pictures reads "1/5".
        mTvCount.setText((mPosition + 1) + "/" + mPhotos.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        mTvCount.setText((mPosition + 1) + "/" + mPhotos.size());
    }

    private class ImageBrowserAdapter extends PagerAdapter {
        private Context context;
        private LayoutInflater inflater;

        public ImageBrowserAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mPhotos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own root view, which is what instantiateItem returns.
            return view == object;
        }

        /**
         * 删除后所有页重建
         */
        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every page makes notifyDataSetChanged drop all cached
            // pages, so no page keeps showing a removed picture.
            return POSITION_NONE;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View imageLayout = inflater.inflate(R.layout.listitem_show_select_picture, container, false);
            PhotoView photoView = (PhotoView) imageLayout.findViewById(R.id.photoview);
            // DiskCacheStrategy.SOURCE keeps the downloaded source on disk, so revisiting a page
            // does not download it again.
            Glide.with(context)
                    .load(mPhotos.get(position).getUrl())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(photoView);
            container.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Clearing the Glide request on the removed page cancels any pending load into it and
            // lets its image be released.
            Glide.clear((View) ((View) object).findViewById(R.id.photoview));
        }
    }
}
