/*
 * Shows one or more image URLs either as a single fixed-size image or as a grid of cropped
 * thumbnails, and reports which thumbnail was tapped. setImageUrl is the entry point. It clears
 * old children and sends a single URL down the single-image path (setLongImageUrl →
 * addLongImageView → createLongView). Two or more URLs go to the grid path (addMultiImageView →
 * createGridView), which chooses a 2-column or 3-column layout. Every image view is tagged with
 * its position under TAG_KEY, and onClick passes that position to the registered
 * OnItemClickListener. Glide loads each image asynchronously into its view.
 */
package com.solvetra.travelbaby.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solvetra.travelbaby.BabyApplication;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.custom.glide.CustomImageSizeModel;
import com.solvetra.travelbaby.custom.glide.CustomImageSizeModelFutureStudio;
import com.solvetra.travelbaby.utils.DensityUtil;
import com.solvetra.travelbaby.utils.DisplayUtil;

import java.util.ArrayList;

public class MultiImageView extends GridLayout implements View.OnClickListener{


    /**
     * Usable row width in pixels: the screen width minus 24dp. It is set once in init and is the
     * basis for every grid cell width.
     */
    private int screenWidth;
    /**
     * Gap between cells in pixels. It is used as the left margin of cells after the first column
     * and as the bottom margin of every cell.
     */
    private int space;
    private static final float DEFAULT_SPACE_DP = 2.5f;

    private ArrayList<String> imageList;
    /**
     * Key under which each image view stores its zero-based position. onClick must read the tag
     * back with this same key.
     */
    private int TAG_KEY=0x03000000 ;
    public MultiImageView(Context context) {
        super(context);
        init();
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        screenWidth = DisplayUtil.getScreenWidth() - (int)(DisplayUtil.dpToPx(24) + 0.5f);
        // Adding 0.5f before the int cast rounds to the nearest pixel instead of truncating. For
        // example, 2.5dp at density 3 is 7.5, which becomes 8px rather than 7.
        space = (int) (DisplayUtil.dpToPx(DEFAULT_SPACE_DP) + 0.5f);
        setOrientation(HORIZONTAL);
        // With default margins turned off, only the margins set in createFourGridView and
        // createNineGridView separate the cells.
        setAlignmentMode(ALIGN_MARGINS);
        setUseDefaultMargins(false);
    }

    /**
     * Replaces imageList with a one-element list and shows it as a single image. A null or empty
     * URL leaves imageList and the children untouched and returns null. This method does not clear
     * children, and addLongImageView loads into child 0, so the layout should be empty when this
     * path runs.
     */
    public ArrayList<String> setLongImageUrl(String imageUrl, double ratio) {
        ArrayList<String> arrayList = null;
        if (!TextUtils.isEmpty(imageUrl)) {
            imageList = new ArrayList<>();
            imageList.add(imageUrl);

            arrayList = addLongImageView(ratio);
        }
        return arrayList;
    }

    /**
     * Stores the list, removes old children, then shows one URL as a single image or two or more
     * as a grid. Returns the URLs being loaded in display order. For a null or empty list it
     * returns null and leaves the existing children as they were.
     */
    public ArrayList<String> setImageUrl(ArrayList<String> imageList) {
        this.imageList = imageList;
        ArrayList<String> arrayList = null;
        if(imageList != null && !imageList.isEmpty()) {
            removeAllViews();
            if(imageList.size() == 1) {
                arrayList = setLongImageUrl(imageList.get(0), 0);
            } else {
                arrayList = addMultiImageView();
            }
        }
        return arrayList;
    }



    private ArrayList<String> addLongImageView(double ratio) {
        // The height argument is ceil(screenWidth × ratio) capped at 4096. On a 1080px screen,
        // ratio 0 gives 0, and ratio 5 gives 5400, which is held at 4096.
        int pxw = DisplayUtil.getScreenWidth();

        // height is capped at 4096px
        createLongView(ratio, (int)Math.ceil(pxw*ratio) <= 4096 ? (int)Math.ceil(pxw*ratio) : 4096);

        String url = imageList.get(0);

        // Child 0 is the view that createLongView just added, because setImageUrl emptied the
        // layout beforehand.
        ImageView imageView = (ImageView) getChildAt(0);
        Glide.with(getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);

        ArrayList<String> lowPaths = new ArrayList<>();
        lowPaths.add(url);
        return lowPaths;
    }



    /**
     * Creates cells only when the layout is empty, then walks every cell in order, pairing cell i
     * with imageList.get(i). The cell count matches the list size because createGridView received
     * that size.
     */
    private ArrayList<String> addMultiImageView() {
        int imgListSize = imageList.size();
        if (getChildCount() == 0) {
            createGridView(imgListSize);
        }

            int singleWidth = 0;
            // Example with screenWidth 1000 and space 8: two columns give (1000 − 8) / 2 = 496px,
            // and three columns give (1000 − 16) / 3 = 328px. The ≤4 threshold matches
            // createGridView.
            if (imgListSize <= 4) {
                singleWidth = (screenWidth - space) / 2;
            } else {
                singleWidth = (screenWidth - 2 * space) / 3;
            }

            int singleHeight = singleWidth*4/5;

            ArrayList<String> lowPaths = new ArrayList<>();
            for (int i = 0; i < getChildCount(); i++) {
                RelativeLayout rl=(RelativeLayout) getChildAt(i);
                ImageView ivImage = (ImageView)rl.getChildAt(0);
                TextView tvGif=(TextView)rl.getChildAt(1);
                String path = imageList.get(i);
                // The suffix check is case-sensitive. "a.gif" shows the label, but "a.GIF" does
                // not.
                if (path.endsWith("gif")) {
                    tvGif.setVisibility(View.VISIBLE);
                }else {
                    tvGif.setVisibility(View.GONE);
                }
                String lowPath;

                lowPath = path;
                lowPaths.add(lowPath);
                // asBitmap decodes a still image, so the placeholder shows until decoding finishes
                // and a GIF appears as a single frame, with the label marking it.
                CustomImageSizeModel customImageSize=new CustomImageSizeModelFutureStudio(lowPath);
                Glide.with(getContext())
                        .load(customImageSize)
                        .asBitmap()
                        .placeholder(R.drawable.shouye_man_bg)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(ivImage);
            }


            return lowPaths;
    }



    /**
     * Same cell-filling pass as the no-argument version, but it reads the given list and not
     * imageList. It leaves the GIF labels unchanged and uses DiskCacheStrategy.ALL instead of
     * RESULT.
     */
    private ArrayList<String> addMultiImageView(ArrayList<String> list) {
        int imgListSize = list.size();
        if (getChildCount() == 0) {
            createGridView(imgListSize);
        }


        int singleWidth = 0;
        if (imgListSize <= 4) {
            singleWidth = (screenWidth - space) / 2;
        } else {
            singleWidth = (screenWidth - 2 * space) / 3;
        }

        int singleHeight = singleWidth*4/5;

        ArrayList<String> lowPaths = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            RelativeLayout rl=(RelativeLayout) getChildAt(i);
            ImageView ivImage = (ImageView)rl.getChildAt(0);
            TextView childAt = (TextView) rl.getChildAt(1);
            String path;
            path = list.get(i);
            String lowPath ;

            lowPath = path;
            lowPaths.add(lowPath);


            CustomImageSizeModel customImageSize=new CustomImageSizeModelFutureStudio(lowPath);



            Glide.with(getContext())
                    .load(customImageSize)
                    .asBitmap()
                    .placeholder(R.drawable.shouye_man_bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivImage);


        }


        return lowPaths;
    }

    /**
     * Four or fewer images get a 2-column grid, and five or more get a 3-column grid.
     */
    public void createGridView(int imgListSize) {
        if (imgListSize <= 4) {
            createFourGridView(imgListSize);
        } else {
            createNineGridView(imgListSize);
        }
    }
    /**
     * Adds one clickable 180×230dp image view tagged with position 0, so a tap on the single image
     * reports index 0, just like the first grid cell.
     */
    public void createLongView(double ratio, int pxh){
        ImageView lView=new ImageView(getContext());
        lView.setBackgroundResource(R.color.white);
        lView.setClickable(true);
        lView.setOnClickListener(this);
        lView.setTag(TAG_KEY, 0);
        addView(lView, DensityUtil.dip2px(BabyApplication.getInstance().getApplicationContext(),180), DensityUtil.dip2px(BabyApplication.getInstance().getApplicationContext(),230));

    }


    /**
     * Each cell is a RelativeLayout holding the image at child 0 and a hidden GIF label at child
     * 1. addMultiImageView depends on this order when it casts the children.
     */
    private void createFourGridView(int imgListSize) {
        setColumnCount(2);
        // One row for up to two images, two rows for three or four.
        setRowCount(imgListSize > 2 ? 2 : 1);
        int singleWidth = (screenWidth - space) / 2;
        int singleHeight = singleWidth*4/5;
        for (int i = 0, len = imgListSize; i < len; i++) {
            LayoutParams lp = new LayoutParams(new MarginLayoutParams(singleWidth, singleHeight));
            // Odd indices (the right column) get a left gap, and every cell gets a bottom gap.
            // With 3 images, index 1 is indented and index 2 starts the second row flush left.
            lp.setMargins(i % 2 == 1 ? space : 0, 0, 0, space);
            lp.width = singleWidth;
            lp.height = singleHeight;
            RelativeLayout rl=new RelativeLayout(getContext());
            ImageView imageView = new ImageView(getContext());
            TextView gifTv=new TextView(getContext());
            gifTv.setText("GIF");
            gifTv.setGravity(Gravity.CENTER);
            gifTv.setTextColor(getResources().getColor(R.color.white));
            gifTv.setTextSize(12);
            gifTv.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp2.setMargins((int)DisplayUtil.dpToPx(6), (int)DisplayUtil.dpToPx(6), 0, 0);
            gifTv.setLayoutParams(lp2);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundResource(R.color.theme_c8);
            imageView.setClickable(true);
            imageView.setOnClickListener(this);
            imageView.setTag(TAG_KEY, i);
            rl.addView(imageView,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            rl.addView(gifTv);

            addView(rl, lp);
        }
    }

    private void createNineGridView(int imgListSize) {
        setColumnCount(3);
        // Two rows for five or six images, three rows for seven or more.
        setRowCount(imgListSize > 6 ? 3 : 2);
        int singleWidth = (screenWidth - 2 * space) / 3;
        int singleHeight = singleWidth*4/5;
        for (int i = 0, len = imgListSize; i < len; i++) {
            LayoutParams lp = new LayoutParams(new MarginLayoutParams(singleWidth, singleHeight));
            // Cells whose index mod 3 is 1 or 2 get a left gap. For example, index 4 falls in
            // column 1 and is indented.
            lp.setMargins(i % 3 == 1 || i % 3 == 2 ? space : 0, 0, 0, space);
            lp.width = singleWidth;
            lp.height = singleHeight;
            RelativeLayout rl=new RelativeLayout(getContext());
            ImageView imageView = new ImageView(getContext());
            TextView gifTv=new TextView(getContext());
            gifTv.setText("GIF");
            gifTv.setVisibility(View.GONE);
            gifTv.setTextColor(getResources().getColor(R.color.white));
            gifTv.setTextSize(12);
            gifTv.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The same 78dp square params object is given to both the image and the label. The
            // image therefore fills a fixed square inside the cell, and the label text is centred
            // within that square.
            lp2.width = DensityUtil.dip2px(BabyApplication.getInstance().getApplicationContext(),78);
            lp2.height = DensityUtil.dip2px(BabyApplication.getInstance().getApplicationContext(),78);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setClickable(true);
            imageView.setOnClickListener(this);
            imageView.setBackgroundResource(R.color.theme_c8);
            imageView.setTag(TAG_KEY, i);
            rl.addView(imageView,lp2);
            rl.addView(gifTv,lp2);
            addView(rl, lp);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onClick(View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, view, (Integer) view.getTag(TAG_KEY));
        }
    }

    private OnItemClickListener onItemClickListener;

    /**
     * Receives the grid itself, the tapped image view and that image's zero-based position.
     */
    public interface OnItemClickListener {
        void onItemClick(MultiImageView view, View view1, int position);
    }

}
