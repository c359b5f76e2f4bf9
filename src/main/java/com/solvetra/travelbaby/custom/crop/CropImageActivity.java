/*
 * Lets the user choose a region of a picture at a fixed aspect ratio and saves that region as a
 * JPEG. onCreate decodes the file named in the intent, wires the buttons and touch handling, and
 * posts initFrame so the frame size and first fit are worked out after layout. The gesture
 * handlers change scale, transX and transY, and every change goes through applyMatrix, which
 * clamps them so the picture covers the frame. crop maps the frame back into bitmap pixels with
 * those same three values, shrinks the result to the max size if needed, writes the file and
 * returns its path.
 */
package com.solvetra.travelbaby.custom.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.model.ImagePicker;
import com.solvetra.travelbaby.utils.DensityUtil;
import com.solvetra.travelbaby.utils.ToastUtil;
import com.solvetra.travelbaby.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片：框的比例取ImagePickerExtra的aspectX:aspectY，拖动、双指缩放图片选区域，
 * 结果不大于maxX*maxY，写到缓存目录，路径以CROP_IMAGE_PATH交回。
 */
public class CropImageActivity extends BaseActivity {
    private ImageView cropImage;
    private View cropFrame;
    /**
     * Decoded and upright picture; initFrame, applyMatrix and crop all measure against its pixel
     * size.
     */
    private Bitmap bitmap;
    private ImagePicker.ImagePickerExtra ipe;
    /**
     * 图片在view中的缩放和左上角位置
     */
    private float scale, transX, transY, minScale;
    /**
     * Frame rectangle in image-view coordinates, set once by initFrame and then read by
     * applyMatrix and crop.
     */
    private float frameLeft, frameTop, frameWidth, frameHeight;
    /**
     * Previous single-finger position, used to turn each ACTION_MOVE into a delta.
     */
    private float lastX, lastY;
    private ScaleGestureDetector scaleDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        // ipe must be read before decode, because decode takes its max sizes from it.
        ipe = getIntent().getParcelableExtra(ImagePicker.IMAGE_PICKER_EXTRA);
        String path = getIntent().getStringExtra(ImagePicker.CROP_IMAGE_PATH);
        bitmap = decode(path);
        // decode gives null for a missing path or a file that will not decode; finishing and
        // returning keeps the rest of onCreate from using a null bitmap.
        if (bitmap == null) {
            ToastUtil.show(this, "图片不存在！", Toast.LENGTH_SHORT);
            finish();
            return;
        }
        cropImage = (ImageView) findViewById(R.id.crop_image);
        cropFrame = findViewById(R.id.crop_frame);
        // A 2dp white outline with no fill, so the picture shows through the frame.
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(DensityUtil.dip2px(this, 2), Color.WHITE);
        cropFrame.setBackgroundDrawable(frame);
        cropImage.setImageBitmap(bitmap);
        findViewById(R.id.crop_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.crop_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
        // The frame and the first fit need the view's size.
        cropImage.post(new Runnable() {
            @Override
            public void run() {
                initFrame();
            }
        });
        scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scale stays between minScale, where the picture just covers the frame, and four
                // times that; with minScale 0.64 the range is 0.64 to 2.56.
                float newScale = Math.max(minScale, Math.min(minScale * 4, scale * detector.getScaleFactor()));
                // Keeps the point under the fingers in place.
                transX = detector.getFocusX() - (detector.getFocusX() - transX) * newScale / scale;
                transY = detector.getFocusY() - (detector.getFocusY() - transY) * newScale / scale;
                scale = newScale;
                // applyMatrix may move transX/transY back after the focus adjustment so the frame
                // stays covered.
                applyMatrix();
                return true;
            }
        });
        cropImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The scale detector sees every event first so it can track a pinch across the
                // whole gesture.
                scaleDetector.onTouchEvent(event);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getX();
                        lastY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Panning happens only with one finger and no pinch, so two-finger
                        // movement only zooms.
                        if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                            transX += event.getX() - lastX;
                            transY += event.getY() - lastY;
                            applyMatrix();
                        }
                        // The last position is updated even when no pan happened, so the first
                        // single-finger move after a pinch does not jump.
                        lastX = event.getX();
                        lastY = event.getY();
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // The finger left on screen goes on dragging from where it is.
                        int index = event.getActionIndex() == 0 ? 1 : 0;
                        lastX = event.getX(index);
                        lastY = event.getY(index);
                        break;
                }
                // Returning true keeps the rest of the gesture coming to this listener.
                return true;
            }
        });
    }

    /**
     * 按maxX/maxY降采样读图，并按EXIF转正
     */
    private Bitmap decode(String path) {
        // A null path or a file that does not exist gives null, which onCreate reports with a
        // toast.
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the size into options and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The target is at least 1080 pixels even when both max sizes are smaller or zero.
        int max = Math.max(Math.max(ipe.getMaxX(), ipe.getMaxY()), 1080);
        int sample = 1;
        // The sample doubles while both halved sides stay at or above max; for 4000x3000 with max
        // 1080, sample 1 passes (2000, 1500), sample 2 fails (1000), so the picture decodes at
        // 2000x1500.
        while (options.outWidth / (sample * 2) >= max && options.outHeight / (sample * 2) >= max) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        // When Util.readPictureDegree gives a nonzero angle, the bitmap is replaced by
        // Util.rotaingImageView's result, so the width and height used later belong to the turned
        // picture.
        int degree = Util.readPictureDegree(path);
        if (decoded != null && degree != 0) {
            decoded = Util.rotaingImageView(degree, decoded);
        }
        return decoded;
    }

    private void initFrame() {
        // 20dp of margin is kept on each side of the frame.
        int margin = DensityUtil.dip2px(this, 20);
        float viewWidth = cropImage.getWidth();
        float viewHeight = cropImage.getHeight();
        // The frame first fills the width; for a 1080x1920 view with a 60px margin and aspect 1:1
        // it is 960x960.
        frameWidth = viewWidth - 2 * margin;
        frameHeight = frameWidth * ipe.getAspectY() / ipe.getAspectX();
        // When the width-based height does not fit, the frame fits the height instead and takes
        // its width from the aspect.
        if (frameHeight > viewHeight - 2 * margin) {
            frameHeight = viewHeight - 2 * margin;
            frameWidth = frameHeight * ipe.getAspectX() / ipe.getAspectY();
        }
        frameLeft = (viewWidth - frameWidth) / 2;
        frameTop = (viewHeight - frameHeight) / 2;
        // The frame view's parent must be a FrameLayout for this cast to hold.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cropFrame.getLayoutParams();
        params.width = Math.round(frameWidth);
        params.height = Math.round(frameHeight);
        cropFrame.setLayoutParams(params);
        // The picture starts just covering the frame, centred.
        minScale = Math.max(frameWidth / bitmap.getWidth(), frameHeight / bitmap.getHeight());
        scale = minScale;
        transX = (viewWidth - bitmap.getWidth() * scale) / 2;
        transY = (viewHeight - bitmap.getHeight() * scale) / 2;
        applyMatrix();
    }

    /**
     * 图片始终盖住裁剪框
     */
    private void applyMatrix() {
        // transX stays between the value that puts the picture's right edge on the frame's right
        // edge and frameLeft; with frameLeft 60, frame width 960 and a scaled width of 1280 the
        // range is -260 to 60. scale is never below minScale, so the range is never empty.
        transX = Math.min(frameLeft, Math.max(frameLeft + frameWidth - bitmap.getWidth() * scale, transX));
        transY = Math.min(frameTop, Math.max(frameTop + frameHeight - bitmap.getHeight() * scale, transY));
        // Scale then translate, so transX/transY are the picture's top-left corner in view
        // coordinates.
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(transX, transY);
        cropImage.setImageMatrix(matrix);
    }

    private void crop() {
        // The frame in picture pixels.
        int x = Math.max(0, Math.round((frameLeft - transX) / scale));
        int y = Math.max(0, Math.round((frameTop - transY) / scale));
        // Width and height are cut at the bitmap's edge so rounding cannot reach past it.
        int width = Math.min(bitmap.getWidth() - x, Math.round(frameWidth / scale));
        int height = Math.min(bitmap.getHeight() - y, Math.round(frameHeight / scale));
        Matrix matrix = new Matrix();
        // The shrink applies only when both max sizes are positive and the region exceeds either;
        // the smaller ratio keeps the aspect, so 1500x1500 with max 800x600 gives min(0.533, 0.4)
        // = 0.4 and a 600x600 result.
        if (ipe.getMaxX() > 0 && ipe.getMaxY() > 0 && (width > ipe.getMaxX() || height > ipe.getMaxY())) {
            float shrink = Math.min((float) ipe.getMaxX() / width, (float) ipe.getMaxY() / height);
            matrix.postScale(shrink, shrink);
        }
        // createBitmap applies the shrink matrix with filtering while cutting the region.
        Bitmap cropped = Bitmap.createBitmap(bitmap, x, y, width, height, matrix, true);
        // The timestamp in the name keeps each crop in its own file in the cache directory.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // finally closes the stream even when compress throws.
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            ToastUtil.show(this, "图片保存失败", Toast.LENGTH_SHORT);
            return;
        }
        // The saved path goes back under the same extra key the input path came in.
        Intent data = new Intent();
        data.putExtra(ImagePicker.CROP_IMAGE_PATH, file.getAbsolutePath());
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
