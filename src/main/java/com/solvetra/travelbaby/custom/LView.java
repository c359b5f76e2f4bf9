/*
 * View that displays a long image scaled to its width: Glide fetches the image as bytes, and a
 * background thread decodes them. When the scaled height would exceed 2048 view pixels, the worker
 * cuts the image into horizontal slices so that no single bitmap is too tall to draw. The worker
 * writes mBitmapSlices, scaleRate and sliceOffset, then posts an invalidate so onDraw stacks the
 * slices under a single canvas scale. setHeightRatio can fix the height as a multiple of the
 * width, and detaching recycles the bitmaps and forgets the current URL.
 */
package com.solvetra.travelbaby.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;

/**
 * 加载长图的View
 */
public class LView extends View {
    /**
     * Limit, in view pixels, on the drawn height of one bitmap; a taller scaled image is sliced.
     */
    private static final int SLICE_MAX_HEIGHT = 2048;

    private ArrayList<Bitmap> mBitmapSlices;
    /**
     * View width divided by image width, applied to the canvas so slices drawn at their own pixel
     * size fill the width.
     */
    private float scaleRate;
    /**
     * Height of each slice in image rows, which is also the distance between slice tops on the
     * scaled canvas.
     */
    private float sliceOffset;

    /**
     * Zero means no ratio is set and normal measuring applies.
     */
    private double heightRatio;

    private String currentUrl;


    public LView(Context context) {
        super(context);
        initLView();
    }

    public LView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLView();
    }

    public LView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLView();
    }

    private void initLView() {
        mBitmapSlices = new ArrayList<Bitmap>();
        scaleRate = 1;
        sliceOffset = 0;
    }

    public void setHeightRatio(double ratio) {
        // Layout is requested only on a real change.
        if (ratio != heightRatio) {
            heightRatio = ratio;
            requestLayout();
        }
    }

    public double getHeightRatio() {
        return heightRatio;
    }

    /**
     * Null or empty URLs are ignored, and the same URL as the current one is skipped. The callback
     * drops bytes whose URL is no longer current, so a slow earlier load cannot overwrite a newer
     * one.
     */
    public void setImageUrl(final String url) {
        if (!TextUtils.isEmpty(url)) {
            // 不重复加载同一张图片
            if (currentUrl != null && currentUrl.equals(url)) {
                return;
            }
            currentUrl = url;
            mBitmapSlices.clear();

            // 使用Glide框架加载大图
            Glide.with(getContext())
                    .load(url)
                    .asBitmap()
                    .toBytes()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(new SimpleTarget<byte[]>() {

                        @Override
                        public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                            if (resource != null && url.equals(currentUrl)) {
                                new Thread(new CutBitmapRunnable(resource)).start();
                            }

                        }
                    });
        }
    }

    /**
     * With a width of 1080 and a ratio of 1.5, the measured height is ceil(1620.0) = 1620.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 计算View的高等于View的宽乘以给定的高宽比例
        if (heightRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) Math.ceil(width * heightRatio);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制长图
        if (mBitmapSlices != null && !mBitmapSlices.isEmpty() && mBitmapSlices.size() != 0) {
            canvas.save();
            canvas.scale(scaleRate, scaleRate);
            int l = mBitmapSlices.size();
            for (int i = 0; i < l; i++) {
                if (i > 0) {
                    // 将画布向下平移
                    canvas.translate(0, sliceOffset);
                }
                Bitmap b = mBitmapSlices.get(i);
                if (b != null && !b.isRecycled()) {
                    try {
                        canvas.drawBitmap(b, 0, 0, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            canvas.restore();
        }
    }

    /**
     * 切图的线程，防止占用绘图的资源
     */
    private class CutBitmapRunnable implements Runnable {
        private byte[] rawByte;

        public CutBitmapRunnable(byte[] raw) {
            rawByte = raw;
        }

        @Override
        public void run() {
            try {
                // The first decode only reads the image's size and allocates no pixels.
                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                bitmapOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(rawByte, 0, rawByte.length, bitmapOptions);

                // 长图的宽和高
                int bWidth = bitmapOptions.outWidth;
                int bHeight = bitmapOptions.outHeight;

                // 而高必须支持最大值2048像素,如果不能满足,那么切割这张图片
                int vWidth = getWidth();
                int vHeight;
                // If the view has no height yet, the height is derived from width and aspect
                // ratio; for example, a 1080-wide view showing a 720×4800 image gives ceil(1.5 ×
                // 4800) = 7200.
                if (getHeight() == 0) {
                    // 最后修正高度
                    vHeight = (int) Math.ceil((double) vWidth / bWidth * bHeight);
                } else {
                    vHeight = getHeight();
                }

                // For the same example, 1080 / 720 = 1.5.
                scaleRate = (float) vWidth / (float) bWidth;
                if (vHeight <= SLICE_MAX_HEIGHT) {
                    // 不需要切图就可以直接绘制它
                    mBitmapSlices.add(BitmapFactory.decodeByteArray(rawByte, 0, rawByte.length));
                } else {
                    // 启用切片加载
                    BitmapRegionDecoder brd = BitmapRegionDecoder.newInstance(rawByte, 0, rawByte.length, false);

                    // floor(2048 / 1.5) = 1365 image rows per slice, which is 2047.5 view pixels
                    // after scaling.
                    sliceOffset = (float) Math.floor((float) SLICE_MAX_HEIGHT / scaleRate);

                    Bitmap slice;
                    // For 4800 rows, slices start at 0, 1365, 2730 and 4095, and the last one is
                    // clamped to end at row 4800, giving four slices.
                    for (int top = 0, bottom = (int) sliceOffset;
                         top < bHeight; top += sliceOffset, bottom += sliceOffset) {
                        if (bottom > bHeight) {
                            bottom = bHeight;
                        }
                        Rect rect = new Rect(0, top, bWidth, bottom);
                        slice = brd.decodeRegion(rect, null);
                        mBitmapSlices.add(slice);
                    }
                }
                // Asks for a redraw from the worker thread once the slices are in the list.
                postInvalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Recycles every slice and clears currentUrl, so setting the same URL after reattaching
        // loads it again instead of being skipped.
        super.onDetachedFromWindow();
        // 销毁对象
        if (mBitmapSlices != null && !mBitmapSlices.isEmpty() && mBitmapSlices.size() > 0) {
            for (Bitmap b : mBitmapSlices) {
                if (b != null) {
                    b.recycle();
                }
            }
            mBitmapSlices.clear();
        }
        currentUrl = null;
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Accessibility services see this view's own class name.
        event.setClassName(LView.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(LView.class.getName());
    }
}
