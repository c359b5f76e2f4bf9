package com.solvetra.travelbaby.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：ImageView的内容只在内切圆里显示。
 * Works for any drawable (Glide's bitmaps and its cross-fades alike): the image is drawn into a
 * layer and everything outside the circle is cleared from it.
 */
public class RoundedImageView extends ImageView {
    private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path outside = new Path();

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_OUT removes whatever the path covers from the image already in the layer.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        outside.reset();
        // A circle on the smaller side, centred: 100x60 gives radius 30 at (50, 30).
        outside.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // Inverse fill: the path covers everything but the circle.
        outside.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn in a layer so the clearing only affects this image, not what lies behind the view.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        canvas.drawPath(outside, maskPaint);
        canvas.restoreToCount(saveCount);
    }
}
