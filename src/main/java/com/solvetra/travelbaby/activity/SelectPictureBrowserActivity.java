/*
 * Full-screen pager for browsing a list of photos and toggling which ones are picked, then
 * returning the picked paths to the caller. The gallery, the initial selection, the picker options
 * and the start index come from the launching intent, or from the saved state after recreation,
 * and onSaveInstanceState writes them back under the same keys. mPosition follows the visible
 * page, and every checkbox action works on the photo at that index. The touch listener checks each
 * toggle before the click listener applies it to mSelectedPhotos. The result goes back through
 * doNext, which also flags completion, or through onBackPressed, which returns the list only after
 * a change.
 */
package com.solvetra.travelbaby.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.custom.photoview.PhotoView;
import com.solvetra.travelbaby.model.ImagePicker;
import com.solvetra.travelbaby.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

public class SelectPictureBrowserActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Set by any toggle of the checkbox; onBackPressed returns the selection only when this is
     * true.
     */
    private boolean isEdited = false;
    private ViewPager mSvpPager;
    private TextView mTvCount;
    private ImageBrowserAdapter mAdapter;
    /**
     * Index into mPhotos of the page on screen; every toggle and every pre-toggle check reads the
     * photo at this index.
     */
    private int mPosition = 0;
    private ArrayList<String> mPhotos;
    /**
     * Paths picked so far, in pick order; its size against ipe.getMaxCount() drives both the
     * counter text and the limit check.
     */
    private ArrayList<String> mSelectedPhotos = new ArrayList<String>();
    private ImagePicker.ImagePickerExtra ipe;
    private CheckBox mCbSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_picture_browser);
        if (savedInstanceState != null) {
            // onSaveInstanceState is what writes this state, so the same four keys are read back
            // here.
            mSelectedPhotos = savedInstanceState.getStringArrayList(ImagePicker.PICKED_IMGS_LIST);
            mPhotos = savedInstanceState.getStringArrayList(ImagePicker.PICTURE_GALLERY);
            ipe = savedInstanceState.getParcelable(ImagePicker.IMAGE_PICKER_EXTRA);
            mPosition = savedInstanceState.getInt(ImagePicker.PICKED_POSITION, 0);
        } else {
            Intent intent = getIntent();
            mSelectedPhotos = intent.getStringArrayListExtra(ImagePicker.PICKED_IMGS_LIST);
            mPhotos = intent.getStringArrayListExtra(ImagePicker.PICTURE_GALLERY);
            ipe = intent.getParcelableExtra(ImagePicker.IMAGE_PICKER_EXTRA);
            // Without photos or picker options there is nothing to page through and no limit to
            // enforce, so the activity closes before any view is set up.
            if (mPhotos == null || mPhotos.isEmpty() || ipe == null) {
                finish();
                return;
            }
            mPosition = intent.getIntExtra(ImagePicker.PICKED_POSITION, 0);
        }
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(ImagePicker.PICKED_IMGS_LIST, mSelectedPhotos);
        outState.putStringArrayList(ImagePicker.PICTURE_GALLERY, mPhotos);
        outState.putParcelable(ImagePicker.IMAGE_PICKER_EXTRA, ipe);
        outState.putInt(ImagePicker.PICKED_POSITION, mPosition);
    }

    private void initView() {
        mSvpPager = (ViewPager) findViewById(R.id.viewPager);
        mCbSelect = (CheckBox) findViewById(R.id.cb_check);
        mTvCount = (TextView) findViewById(R.id.tv_count);
        mAdapter = new ImageBrowserAdapter(this);
        mSvpPager.setAdapter(mAdapter);
        // Passing false jumps straight to the start page without a scroll animation.
        mSvpPager.setCurrentItem(mPosition, false);
        // The checkbox shows whether this page's photo is already selected; onPageSelected keeps
        // it in step afterwards.
        mCbSelect.setChecked(mSelectedPhotos.contains(mPhotos.get(mPosition)));
        mSvpPager.setOnPageChangeListener(this);
        // The counter reads picked/limit, e.g. 3 picked with a limit of 9 shows "3/9".
        mTvCount.setText(mSelectedPhotos.size() + "/" + ipe.getMaxCount());
        mCbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only when the touch listener let the press through; it flips membership of
                // the current photo, so a second tap removes it again.
                isEdited = true;
                String path = mPhotos.get(mPosition);
                if (!mSelectedPhotos.contains(path)) {
                    mSelectedPhotos.add(mPhotos.get(mPosition));
                } else {
                    mSelectedPhotos.remove(mPhotos.get(mPosition));
                }
                mTvCount.setText(mSelectedPhotos.size() + "/" + ipe.getMaxCount());
            }
        });
        // Rejects the toggle before it happens if the file is missing, too large or the limit is reached
        mCbSelect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The checks run on the press. Returning true consumes the gesture, so the
                // checkbox never toggles and the click listener never runs. In order: the file
                // must exist, be at most 8388608 bytes (8 × 1024 × 1024) and, when adding, fit
                // under the limit.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    File file = new File(mPhotos.get(mPosition));
                    if (!file.exists()) {
                        ToastUtil.show(SelectPictureBrowserActivity.this, "图片不存在！", Toast.LENGTH_SHORT);
                        return true;
                    }
                    if (file.length() > 8388608) {
                        ToastUtil.show(SelectPictureBrowserActivity.this, "请选择小于8M的图片！", Toast.LENGTH_SHORT);
                        return true;
                    }
                    // Only an add can exceed the limit: with a limit of 9 and 9 picked, an
                    // unchecked box gives 9 + 1 > 9 and is refused, while unchecking still works.
                    if (!mCbSelect.isChecked() && mSelectedPhotos.size() + 1 > ipe.getMaxCount()) {
                        ToastUtil.show(SelectPictureBrowserActivity.this, "最多只能选择" + ipe.getMaxCount() + "张图片", Toast.LENGTH_SHORT);
                        return true;
                    }
                }
                // Returning false lets the checkbox handle the touch normally, which leads on to
                // the click listener.
                return false;
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps mPosition in step so the checkbox and its listeners act on the page now shown.
        mPosition = position;
        mCbSelect.setChecked(mSelectedPhotos.contains(mPhotos.get(mPosition)));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View imageLayout = inflater.inflate(R.layout.listitem_show_select_picture, container, false);
            final PhotoView photoView = (PhotoView) imageLayout.findViewById(R.id.photoview);
            String imgUrl = mPhotos.get(position);
            Glide.with(context)
                    .load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(photoView);
            container.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Clearing the view cancels its pending load and releases its resources once the page
            // leaves the pager.
            Glide.clear((View) object);
        }

    }


    public void doBack(View view) {
        onBackPressed();
    }


    public void doNext(View view) {
        Intent data = new Intent();
        // When nothing is picked, the photo on screen is picked so the result is never empty.
        // performClick goes straight to the click listener without a touch event, so the
        // touch-time checks are not run.
        if (mSelectedPhotos.isEmpty()) {
            mCbSelect.performClick();
        }
        data.putStringArrayListExtra(ImagePicker.PICKED_IMGS_LIST, mSelectedPhotos);
        // Flags that the user finished picking, which separates this result from the one sent by
        // back navigation.
        data.putExtra(ImagePicker.INTENT_COMPELTE, true);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // Without any toggle no result is set, so the caller gets the default cancelled result.
        // super is not called because finish() already closes the screen.
        if (isEdited) {
            data.putStringArrayListExtra(ImagePicker.PICKED_IMGS_LIST, mSelectedPhotos);
            setResult(Activity.RESULT_OK, data);
        }
        finish();
    }
}
