/*
 * Draws a 48dp-by-default spinner: a faint full ring with a rounded 90-degree arc on top. While
 * spinning, each onDraw moves the arc 10 degrees and posts the next frame 16 ms later. The
 * animation is therefore a self-repeating draw loop, which stops when onDraw returns early.
 */
package com.solvetra.travelbaby.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 转圈的进度提示：spin()开始转动，stopSpinning()停止；不转时不画任何东西。
 * Both may be called from a background thread (the upload callbacks do), so they only post a
 * redraw.
 */
public class ProgressWheel extends View {
    private Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF circleBounds = new RectF();
    /**
     * volatile so a value written on another thread is seen by onDraw on the UI thread.
     */
    private volatile boolean spinning = false;
    /** Start angle of the arc in degrees; moves 10 degrees per frame. */
    private float angle = 0;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(4 * density);
        rimPaint.setColor(0x33000000);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(4 * density);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(0xFFFF6A8D);
    }

    public void spin() {
        spinning = true;
        postInvalidate();
    }

    public void stopSpinning() {
        spinning = false;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        // resolveSize applies the parent's limit: an exact spec wins, and an at-most spec takes
        // the smaller value.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!spinning) {
            return;
        }
        float stroke = barPaint.getStrokeWidth();
        // Shrinks the diameter by the stroke width so the stroke stays inside the padded area. A
        // 96 px square with stroke 8 gives diameter 88 and offset 4.
        float diameter = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - stroke;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - diameter) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - diameter) / 2;
        circleBounds.set(left, top, left + diameter, top + diameter);
        canvas.drawArc(circleBounds, 0, 360, false, rimPaint);
        canvas.drawArc(circleBounds, angle, 90, false, barPaint);
        // The modulo keeps the angle within 0..350. The angle is not reset on stop, so the arc
        // resumes where it was.
        angle = (angle + 10) % 360;
        // Schedules the next frame. When stopped, no frame is posted, so spin() restarts the loop
        // through postInvalidate.
        postInvalidateDelayed(16);
    }
}
