/*
 * Pages through image URLs or local paths passed as strings, with an "n/total" counter. When the
 * images are the user's own picks, a delete button removes the current one from the local list at
 * once and records it in deleteTag. The back button, the system back and deleting the last image
 * all go through onBackPressed, which returns the removed entries to the caller.
 */
package com.solvetra.travelbaby.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.custom.photoview.PhotoView;

import java.util.ArrayList;

/**
 * 图片浏览（地址或本地路径）。自己选的图片（comeFromMyselt）可删除，
 * 删掉的路径以deleteTag交回调用方。
 */
public class ImageBrowserLocalActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager mSvpPager;
    private TextView mTvCount;
    private ImageBrowserAdapter mAdapter;
    private int mPosition = 0;
    private ArrayList<String> mPhotos;
    /**
     * Removed entries, in the order they were deleted.
     */
    private ArrayList<String> deleteTag = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browser);
        Intent intent = getIntent();
        // The "low_photos" extra must be present; the copy keeps deletions from touching the list
        // that was passed in.
        mPhotos = new ArrayList<String>(intent.getStringArrayListExtra("low_photos"));
        mPosition = intent.getIntExtra("position", 0);
        initView(intent.getBooleanExtra("comeFromMyselt", false));
    }

    private void initView(boolean comeFromMyselt) {
        mSvpPager = (ViewPager) findViewById(R.id.viewPager);
        mTvCount = (TextView) findViewById(R.id.tv_count);
        findViewById(R.id.browser_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This goes through onBackPressed rather than finish so the deleted entries are
                // returned either way.
                onBackPressed();
            }
        });
        if (comeFromMyselt) {
            View delete = findViewById(R.id.browser_delete);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion is local and immediate; the removed string itself is recorded, so
                    // the caller gets back the exact values it passed.
                    deleteTag.add(mPhotos.remove(mPosition));
                    if (mPhotos.isEmpty()) {
                        // Deleting the last image closes the screen with the result set.
                        onBackPressed();
                        return;
                    }
                    // Deleting index 1 of 2 leaves one image, and the index becomes min(1, 0) = 0;
                    // deleting from the middle keeps the index, which now points at the following
                    // image.
                    mPosition = Math.min(mPosition, mPhotos.size() - 1);
                    mAdapter.notifyDataSetChanged();
                    mSvpPager.setCurrentItem(mPosition, false);
                    mTvCount.setText((mPosition + 1) + "/" + mPhotos.size());
                }
            });
        }
        mAdapter = new ImageBrowserAdapter(this);
        mSvpPager.setAdapter(mAdapter);
        mSvpPager.setCurrentItem(mPosition, false);
        mSvpPager.setOnPageChangeListener(this);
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

    /**
     * 有删除时才以RESULT_OK交回deleteTag
     */
    @Override
    public void onBackPressed() {
        // Without deletions no result is set, so the caller gets RESULT_CANCELED.
        if (!deleteTag.isEmpty()) {
            Intent data = new Intent();
            data.putStringArrayListExtra("deleteTag", deleteTag);
            setResult(Activity.RESULT_OK, data);
        }
        finish();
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
            return view == object;
        }

        /**
         * 删除后所有页重建
         */
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every cached page rebuild on notifyDataSetChanged, so a deleted
            // image is not left on screen.
            return POSITION_NONE;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View imageLayout = inflater.inflate(R.layout.listitem_show_select_picture, container, false);
            PhotoView photoView = (PhotoView) imageLayout.findViewById(R.id.photoview);
            // The string goes straight to Glide, which accepts both URLs and local file paths.
            Glide.with(context)
                    .load(mPhotos.get(position))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(photoView);
            container.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // This cancels the page's pending Glide load and lets its image be released.
            Glide.clear((View) ((View) object).findViewById(R.id.photoview));
        }
    }
}
