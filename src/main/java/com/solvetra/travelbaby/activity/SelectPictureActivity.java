/*
 * Lets the user pick images from the device's external media store, grouped by folder, or take a
 * new photo. A background task reads every image row with a path and a non-zero size and groups
 * the paths by parent directory. A grid shows one group, with a camera tile in its first cell. The
 * paths the user has chosen live in pickedImgs, which the grid checkboxes, the preview screen, the
 * camera result and the crop result all read and write, and which is saved across recreation. A
 * folder list slides down over a cover view to switch groups. Finishing sends the selection to a
 * crop screen when required, otherwise to a configured next activity or to a registered listener,
 * and then closes.
 */
package com.solvetra.travelbaby.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.custom.crop.CropImageActivity;
import com.solvetra.travelbaby.model.ImagePicker;
import com.solvetra.travelbaby.utils.FormatLog;
import com.solvetra.travelbaby.utils.ToastUtil;
import com.solvetra.travelbaby.utils.Util;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 相册主页
 */
public class SelectPictureActivity extends BaseActivity implements OnItemClickListener {
    private Button btnSelect;
    private TextView tvCount;
    private View cover;
    private GridView gridview;
    private ListView listview;
    /**
     * Picker options, read from the intent or from saved state. They supply the maximum count, the
     * crop flag and the destination activity. initView reads the maximum count right away, so this
     * must be set before initView runs.
     */
    private ImagePicker.ImagePickerExtra ipe;
    private ContentResolver mContentResolver;
    /**
     * Absolute paths of the chosen images, in the order they were picked. The crop step uses only
     * index 0.
     */
    private ArrayList<String> pickedImgs = new ArrayList<>();
    private PictureAdapter adapter;
    private FolderAdapter folderAdapter;
    /**
     * Entries for the folder list. Element 0 is the all-images entry added in initView. Real
     * directories follow, appended in the order they first appear in the newest-first query.
     */
    private ArrayList<ImageFloder> mDirPaths = new ArrayList<ImageFloder>();
    /**
     * Holds every loaded image path, not just those of one directory. Its name is the literal set
     * in initView.
     */
    private ImageFloder imageAll;
    /**
     * The group the grid shows. PictureAdapter and the preview launch both read it, and tapping a
     * folder row reassigns it.
     */
    private ImageFloder currentImageFolder;

    private static final int TAKE_PICTURE_REQUEST_CODE = 1;
    public static final int CROP_REQUEST_CODE = 3;
    public static final int BROWSER_MODE_REQUEST_CODE = 2;// 进入预览页面
    /**
     * Path of the file handed to the camera app. It is saved in instance state because the
     * activity may be recreated while the camera is in front, and the capture result does not
     * carry the path.
     */
    private String pickedImageAbsPath = null;

    public static final int ACTION_CHOOSE_PHOTO_REQUEST_CODE = 12340;
    /**
     * 异步线程读取
     */
    private class GetThumbnailTask extends AsyncTask<Void, Void, Pair<List<String>, List<ImageFloder>>> {

        /**
         * Returns null when read permission is missing or the query returns no cursor.
         * onPostExecute then leaves all lists unchanged. Otherwise it makes one pass over the
         * rows, newest first.
         */
        @Override
        protected Pair<List<String>, List<ImageFloder>> doInBackground(Void... params) {
            boolean hasPermission = Util.permissionCheck(SelectPictureActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (!hasPermission) {
                return null;
            } else {
                // Maps a directory path to its index in folder, so each directory gets exactly one
                // entry without scanning the list.
                HashMap<String, Integer> tmpDir = new HashMap<String, Integer>();
                // Only path and size are queried, sorted newest-added first. As a result, the
                // first path seen in a directory becomes its cover image, and every list keeps
                // that order.
                Cursor mCursor = mContentResolver.query(Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                                Images.Media.DATA, Images.Media.SIZE}, null,
                        null, "date_added DESC");
                if (mCursor == null) {
                    return null;
                } else {
                    List<String> imgList = new ArrayList<String>();
                    List<ImageFloder> folder = new ArrayList<ImageFloder>();
                    //读取图片
                    if (mCursor.moveToFirst()) {
                        // 获取图片的路径
                        int pathColumn = mCursor.getColumnIndex(Images.Media.DATA);
                        // Column indexes are looked up once, before the loop.
                        int sizeColumn = mCursor.getColumnIndex(Images.Media.SIZE);
                        do {
                            // 获取图片的路径
                            String path = mCursor.getString(pathColumn);
                            long size = mCursor.getLong(sizeColumn);
                            // Rows with a null path or zero size are skipped entirely. They appear
                            // neither in the all-images list nor in any folder.
                            if (path != null && size != 0) {
                                imgList.add(path);
                                File parentFile = new File(path).getParentFile();//图片父路径，用来获取图片所在文件夹
                                if (parentFile != null) {
                                    ImageFloder imageFloder;
                                    String dirPath = parentFile.getAbsolutePath();
                                    if (!tmpDir.containsKey(dirPath)) {
                                        // 初始化imageFloder
                                        imageFloder = new ImageFloder();
                                        imageFloder.setDir(dirPath);
                                        imageFloder.setFirstImagePath(path);
                                        folder.add(imageFloder);
                                        // The new entry was just appended, so indexOf finds it at
                                        // the last position. For example, the third new directory
                                        // is stored under index 2.
                                        tmpDir.put(dirPath, folder.indexOf(imageFloder));
                                    } else {
                                        imageFloder = folder.get(tmpDir.get(dirPath));
                                    }

                                    // Each kept path goes into both imgList and its directory's
                                    // list, so the all-images count equals the sum of the folder
                                    // counts.
                                    imageFloder.images.add(path);
                                }
                            }

                        } while (mCursor.moveToNext());
                    }
                    mCursor.close();
                    return new Pair<List<String>, List<ImageFloder>>(imgList, folder);
                }
            }
        }

        @Override
        protected void onPostExecute(Pair<List<String>, List<ImageFloder>> result) {
            super.onPostExecute(result);
            // Runs on the UI thread. It appends after the all-images entry in mDirPaths and
            // refreshes both adapters. On a null result the grid keeps only the camera cell.
            if (result != null) {
                imageAll.images.addAll(result.first);
                mDirPaths.addAll(result.second);
                adapter.notifyDataSetChanged();
                folderAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_picture);
        // On recreation, restores the options, the pending camera path and the selection. On a
        // fresh start, only the options come from the intent.
        if (savedInstanceState != null) {
            ipe = savedInstanceState.getParcelable(ImagePicker.IMAGE_PICKER_EXTRA);
            pickedImageAbsPath = savedInstanceState.getString("picked_image_abs_path");
            List<String> imageList = savedInstanceState.getStringArrayList(ImagePicker.PICKED_IMGS_LIST);
            if (imageList != null) {
                pickedImgs.addAll(imageList);
            }
        } else {
            ipe = getIntent().getParcelableExtra(ImagePicker.IMAGE_PICKER_EXTRA);
        }
        // Must be set before initView, because initView starts the task that queries through it.
        mContentResolver = getContentResolver();
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys that onCreate reads back. The literal key for the camera path must
        // match in both places.
        outState.putParcelable(ImagePicker.IMAGE_PICKER_EXTRA, ipe);
        outState.putStringArrayList(ImagePicker.PICKED_IMGS_LIST, pickedImgs);
        outState.putString("picked_image_abs_path", pickedImageAbsPath);
    }


    /**
     * 显示相册名列表
     */
    public void doSelect(View v) {
        // Ignores taps while a slide is still running, so repeated taps cannot stack animations.
        // The cover's visibility serves as the open or closed flag.
        if (listview.getAnimation() == null || listview.getAnimation().hasEnded()) {
            if (cover.getVisibility() == View.VISIBLE) {
                hideListAnimation();
            } else {
                showListAnimation();
                // Refreshes the rows so the counts and cover images reflect whatever the
                // background task has loaded since.
                folderAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 监听返回事件
     */
    @Override
    public void onBackPressed() {
        // Back closes the folder list first. Only when the list is closed does it leave the
        // screen.
        if (cover.getVisibility() == View.VISIBLE) {
            hideListAnimation();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 显示列表动画
     */
    public void showListAnimation() {
        // The cover appears at once. The list then slides down over 400 ms from one height above
        // its own position.
        cover.setVisibility(View.VISIBLE);
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        ta.setDuration(400);
        listview.startAnimation(ta);

    }

    /**
     * 隐藏列表动画
     */
    public void hideListAnimation() {
        // Reverses the show slide over 400 ms. The cover is hidden only when the slide ends, so
        // the list stays visible while it moves.
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        ta.setDuration(400);
        listview.startAnimation(ta);
        ta.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the cover also makes the next doSelect tap open the list again.
                cover.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 完成选择，进入下一步
     */
    public void doNext(View v) {
        // Nothing proceeds without a selection.
        if (pickedImgs.isEmpty()) {
            ToastUtil.show(this, "请选一张图片", Toast.LENGTH_SHORT);
            return;
        }

        // Cropping takes only the first picked path. This screen stays open, and the result is
        // handled in the crop branch of onActivityResult.
        if (ipe.isNeedCrop()) {
            Intent intent = new Intent(this, CropImageActivity.class);
            intent.putExtra(ImagePicker.IMAGE_PICKER_EXTRA, ipe);
            intent.putExtra(ImagePicker.CROP_IMAGE_PATH, pickedImgs.get(0));
            startActivityForResult(intent, CROP_REQUEST_CODE);
        } else {
            // 跳到下一个页面
            if (ipe.getGoActivityClass() != null) {
                // The destination activity receives both the picked paths and the options.
                Intent intent = new Intent();
                intent.putExtra(ImagePicker.PICKED_IMGS_LIST, pickedImgs);
                intent.putExtra(ImagePicker.IMAGE_PICKER_EXTRA, ipe);
                intent.setClass(this, ipe.getGoActivityClass());
                startActivity(intent);
            } else {
                // Without a destination activity, the paths go to the listener registered on the
                // picker singleton. If none is registered, nothing receives them and the screen
                // still closes.
                ImagePicker.OnImagePickListener onImagePickListener = ImagePicker.getInstance().getOnImagePickerListener();
                if (onImagePickListener != null) {
                    onImagePickListener.onImagePicked(pickedImgs, ipe);
                }
            }
            // Reached only in the non-crop branch. The crop branch must keep this activity alive
            // to receive the cropped path.
            finish();
        }


    }


    /**
     * 初始化view
     */
    private void initView() {
        btnSelect = (Button) findViewById(R.id.btn_select);
        tvCount = (TextView) findViewById(R.id.tv_count);
        cover = findViewById(R.id.fl_cover);
        gridview = (GridView) findViewById(R.id.gridview);
        listview = (ListView) findViewById(R.id.lv_listview);

        // The counter reads picked/max, starting at zero picked.
        tvCount.setText("0/" + ipe.getMaxCount());

        // This synthetic entry's dir contains no slash, so setDir makes its name the whole string.
        imageAll = new ImageFloder();
        imageAll.setDir("所有图片");
        // The grid starts out showing all images.
        currentImageFolder = imageAll;
        mDirPaths.add(imageAll);

        adapter = new PictureAdapter();
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(this);

        folderAdapter = new FolderAdapter();
        listview.setAdapter(folderAdapter);
        listview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes mDirPaths directly, because FolderAdapter renders that
                // list in order.
                currentImageFolder = mDirPaths.get(position);
                hideListAnimation();
                adapter.notifyDataSetChanged();
                // The button shows the chosen folder's name, which is the last segment of its
                // path.
                btnSelect.setText(currentImageFolder.getName());
            }
        });
        //异步线程读取缩略图
        new GetThumbnailTask().execute();
    }

    /**
     * 调用相机
     */
    protected void goCamera() {
        // When the camera permission check returns false, nothing happens here.
        boolean hasPermission = Util.permissionCheck(SelectPictureActivity.this, Manifest.permission.CAMERA);
        if (hasPermission) {
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                Intent viaCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Checks that some installed app can handle the capture intent before launching
                // it.
                if (viaCameraIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoStoredFile = null;
                    try {
                        // If the file cannot be created, the failure is logged and no camera is
                        // launched.
                        photoStoredFile = createImageFile();
                    } catch (IOException ex) {
                        FormatLog.e("WaysToPickImageFragment", ex.getMessage(), ex);
                    }
                    // Continue only if the File was successfully created
                    if (photoStoredFile != null) {
                        // The path is remembered before launch because the camera writes to the
                        // EXTRA_OUTPUT file and the result intent does not return it.
                        pickedImageAbsPath = photoStoredFile.getAbsolutePath();
                        viaCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(photoStoredFile));
                        startActivityForResult(viaCameraIntent, TAKE_PICTURE_REQUEST_CODE);
                    }
                } else {
                    ToastUtil.show(this, "蛋疼！你手机都没有装拍照应用", Toast.LENGTH_LONG);
                }
            } else {
                ToastUtil.show(this, "擦！你手机居然都没有摄像头", Toast.LENGTH_LONG);
            }
        }

    }


    /**
     * Uses the public Pictures directory on FROYO and later, or a dcim folder under the storage
     * root on older versions. It falls back to the storage root when the chosen directory is
     * missing and cannot be created.
     */
    private File getAlbumStorageDir() {
        File albumDir = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            albumDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);
        } else {
            albumDir = new File(Environment.getExternalStorageDirectory() + "/dcim/");
        }
        if (!albumDir.exists() && !albumDir.mkdirs()) {
            return Environment.getExternalStorageDirectory();
        }

        return albumDir;
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JUJU_" + timeStamp + "_";
        File storageDir = getAlbumStorageDir();
        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than OK are ignored, but super is called in every case.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                // A captured photo replaces the whole selection. doNext then proceeds exactly as
                // if that single image had been picked.
                case TAKE_PICTURE_REQUEST_CODE:
                    if (pickedImageAbsPath != null) {
                        pickedImgs.clear();
                        pickedImgs.add(pickedImageAbsPath);
                        doNext(null);
                    }
                    break;
                // The preview screen returns its edited selection, which replaces this one.
                case BROWSER_MODE_REQUEST_CODE:
                    ArrayList<String> selectedList = data.getStringArrayListExtra(ImagePicker.PICKED_IMGS_LIST);
                    if (selectedList != null) {
                        pickedImgs.clear();
                        pickedImgs.addAll(selectedList);
                        tvCount.setText(pickedImgs.size() + "/" + ipe.getMaxCount());

                        // A true completion flag means the user finished inside the preview
                        // screen, so the picker proceeds straight to the next step.
                        boolean hasSend = data.getBooleanExtra(ImagePicker.INTENT_COMPELTE, false);
                        if (hasSend) {
                            doNext(null);
                            return;
                        }
                        // Unchecks every visible grid cell, then rechecks the visible cells whose
                        // paths are still picked in the current folder.
                        for (int i = 0; i < gridview.getChildCount(); i++) {
                            CheckBox cbSelect = (CheckBox) gridview.getChildAt(i).findViewById(R.id.cb_check);
                            cbSelect.setChecked(false);
                        }

                        for (int i = 0; i < pickedImgs.size(); i++) {
                            if (currentImageFolder != null) {
                                // The +1 accounts for the camera cell at grid position 0. For
                                // example, folder index 4 is grid position 5 and child index 5
                                // minus the first visible position. A path outside this folder
                                // gives 0, the camera cell, whose checkbox is invisible.
                                int index = currentImageFolder.getImages().indexOf(pickedImgs.get(i)) + 1;
                                // Only visible positions have child views. Cells scrolled in later
                                // take their state from getView.
                                if (gridview.getFirstVisiblePosition() <= index
                                        && index <= gridview.getLastVisiblePosition() && gridview.getChildAt(index - gridview.getFirstVisiblePosition()) != null) {
                                    CheckBox cbSelect = (CheckBox) gridview.getChildAt(index - gridview.getFirstVisiblePosition()).findViewById(R.id.cb_check);
                                    if (cbSelect != null) {
                                        cbSelect.setChecked(true);
                                    }
                                }
                            }
                        }
                    }
                    break;
                case CROP_REQUEST_CODE:
                    // The cropped file replaces the first picked path and the other paths are
                    // kept. Dispatch then follows the same rules as doNext.
                    String cropPath = data.getStringExtra(ImagePicker.CROP_IMAGE_PATH);
                    pickedImgs.set(0, cropPath);
                    // 跳到下一个页面
                    if (ipe.getGoActivityClass() != null) {
                        Intent intent = new Intent();
                        intent.putExtra(ImagePicker.PICKED_IMGS_LIST, pickedImgs);
                        intent.putExtra(ImagePicker.IMAGE_PICKER_EXTRA, ipe);
                        intent.setClass(this, ipe.getGoActivityClass());
                        startActivity(intent);
                    } else {
                        ImagePicker.OnImagePickListener onImagePickListener = ImagePicker.getInstance().getOnImagePickerListener();
                        if (onImagePickListener != null) {
                            onImagePickListener.onImagePicked(pickedImgs, ipe);
                        }
                    }
                    finish();
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Caches the views of a recycled grid cell.
     */
    class ViewHolder {
        ImageView iv;
        CheckBox checkBox;
    }

    class PictureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell for the camera tile at position 0.
            return currentImageFolder.images.size() + 1;
        }

        @Override
        public String getItem(int position) {
            // Indexes the folder's images directly, so callers pass the grid position minus one,
            // as getView does.
            return currentImageFolder.getImages().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(SelectPictureActivity.this, R.layout.griditem_picture, null);
                holder = new ViewHolder();
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_photo);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The camera tile hides its checkbox, so it can never be selected.
            if (position == 0) {
                holder.iv.setScaleType(ScaleType.CENTER_INSIDE);
                holder.iv.setImageResource(R.drawable.camera);
                holder.iv.setBackground(getResources().getDrawable(R.color.pink));
                holder.checkBox.setVisibility(View.INVISIBLE);
            } else {
                holder.iv.setScaleType(ScaleType.CENTER_CROP);
                final String path = getItem(position - 1);
                // Clears the image before loading, so a recycled cell does not briefly show the
                // previous picture.
                holder.iv.setImageResource(R.color.darkGray);// 防止复用view显示同一张图片

                // Shows a 10% thumbnail first, with the gray placeholder until the load completes.
                Glide.with(SelectPictureActivity.this).load(path).asBitmap().thumbnail(0.1f).placeholder(R.color.darkGray).into(holder.iv);
                holder.checkBox.setVisibility(View.VISIBLE);
                // Read before the listeners are set. setChecked at the end runs after them, but it
                // does not invoke the click listener, so binding a cell does not toggle the
                // selection.
                boolean isSelected = pickedImgs.contains(path);
                final ViewHolder holderRef = holder;
                // The listeners are replaced on every bind because cells are recycled, and each
                // closure captures this cell's path.
                holder.checkBox.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click toggles the path in or out of the selection and refreshes the
                        // counter.
                        if (!pickedImgs.contains(path)) {
                            pickedImgs.add(path);
                        } else {
                            pickedImgs.remove(path);
                        }
                        tvCount.setText(pickedImgs.size() + "/" + ipe.getMaxCount());
                    }
                });
                // Vetoes on ACTION_DOWN before any click happens. Returning true consumes the
                // gesture, so the box does not toggle. The veto applies when the file is missing,
                // when it exceeds 8×1024×1024 = 8,388,608 bytes, or when checking it would exceed
                // the maximum. For example, with max 9 and 9 picked, an unchecked box is blocked
                // because 9+1>9, while a checked box can still be unchecked.
                holder.checkBox.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            File file = new File(path);
                            if (!file.exists()) {
                                ToastUtil.show(SelectPictureActivity.this, "图片不存在！", Toast.LENGTH_SHORT);
                                return true;
                            } else if (file.length() > 8 * 1024 * 1024) {
                                ToastUtil.show(SelectPictureActivity.this, "请选择小于8M的图片！", Toast.LENGTH_SHORT);
                                return true;
                            } else if (!holderRef.checkBox.isChecked() && pickedImgs.size() + 1 > ipe.getMaxCount()) {
                                ToastUtil.show(SelectPictureActivity.this, "最多只能选择" + ipe.getMaxCount() + "张图片", Toast.LENGTH_SHORT);
                                return true;
                            }
                        }
                        // Returning false lets the checkbox handle the touch normally.
                        return false;
                    }
                });
                holder.checkBox.setChecked(isSelected);
            }
            return convertView;
        }
    }

    class FolderViewHolder {
        ImageView ivPhoto;
        TextView tvName;
        TextView tvCount;

    }

    class FolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count includes the all-images entry at position 0.
            return mDirPaths.size();
        }

        @Override
        public ImageFloder getItem(int position) {
            return mDirPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FolderViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(SelectPictureActivity.this, R.layout.listitem_dir_item, null);
                holder = new FolderViewHolder();
                holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
                convertView.setTag(holder);
            } else {
                holder = (FolderViewHolder) convertView.getTag();
            }

            ImageFloder item = mDirPaths.get(position);
            // Only the all-images entry lacks a cover, because real folders get one when created.
            // Its cover is set lazily to its first (newest) image, or to an empty string when it
            // has none.
            if (item.getFirstImagePath() == null) {
                item.setFirstImagePath(item.getImages().size() > 0 ? item.getImages().get(0) : "");
            }
            Glide.with(SelectPictureActivity.this).load(item.getFirstImagePath()).asBitmap().thumbnail(0.1f).into(holder.ivPhoto);
            // The count shown is the number of paths in that group.
            holder.tvCount.setText(item.images.size() + "张");
            holder.tvName.setText(item.getName());
            return convertView;
        }

    }

    /**
     * 一个文件夹实体类（封装文件夹下的图片路径）
     */
    class ImageFloder {
        /**
         * Public because the loading task appends to it directly.
         */
        public ArrayList<String> images = new ArrayList<String>();
        private String name;
        private String dir;
        private String firstImagePath;//第一张图片的路径，用来显示此文件夹的图标

        public String getDir() {
            return dir;
        }

        /**
         * The name is the text after the last slash. For example,
         * "/storage/emulated/0/DCIM/Camera" gives "Camera". A string with no slash gives
         * lastIndexOf −1 and substring(0), which is the whole string.
         */
        public void setDir(String dir) {
            this.dir = dir;
            int lastIndexOf = this.dir.lastIndexOf("/");
            this.name = this.dir.substring(lastIndexOf + 1);
        }

        public String getFirstImagePath() {
            return firstImagePath;
        }

        public void setFirstImagePath(String firstImagePath) {
            this.firstImagePath = firstImagePath;
        }

        public String getName() {
            return name;
        }

        public ArrayList<String> getImages() {
            return images;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 opens the camera. Any other position opens the preview on the current
        // folder's full list, scaling up from the tapped cell's center.
        if (position == 0) {
            goCamera();
        } else {
            Intent intent = new Intent(this, SelectPictureBrowserActivity.class);
            intent.putStringArrayListExtra(ImagePicker.PICTURE_GALLERY, currentImageFolder.getImages());
            intent.putExtra(ImagePicker.PICKED_IMGS_LIST, pickedImgs);
            // Subtracting one undoes the camera-cell offset, giving the image's index in the
            // folder list.
            intent.putExtra(ImagePicker.PICKED_POSITION, position - 1);
            intent.putExtra(ImagePicker.IMAGE_PICKER_EXTRA, ipe);
            ActivityCompat.startActivityForResult(this, intent, BROWSER_MODE_REQUEST_CODE, ActivityOptionsCompat.makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2, 0, 0).toBundle());
        }
    }

    public void doBack(View v) {
        // Closes the screen without sending the selection anywhere.
        finish();
    }

    public void doPreview(View v) {
        // Previews only the picked paths, starting at the first, by passing the selection as both
        // the gallery and the picked list. With an empty selection, nothing happens.
        if (!pickedImgs.isEmpty()) {
            Intent intent = new Intent(this, SelectPictureBrowserActivity.class);
            intent.putExtra(ImagePicker.PICKED_IMGS_LIST, pickedImgs);
            intent.putExtra(ImagePicker.PICTURE_GALLERY, pickedImgs);
            intent.putExtra(ImagePicker.PICKED_POSITION, 0);
            intent.putExtra(ImagePicker.IMAGE_PICKER_EXTRA, ipe);
            startActivityForResult(intent, BROWSER_MODE_REQUEST_CODE);
        }
    }
}
