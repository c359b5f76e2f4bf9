/*
 * A FrameLayout that, once setTouchable(true), tilts its drawn children about its centre while a
 * finger is down. Each down or move sets degreeX and degreeY from the finger's offset from centre,
 * and dispatchDraw applies them through a Camera rotation. Up or cancel resets both to zero.
 * Events always reach the children too. When not touchable it behaves as a plain FrameLayout.
 */
package com.solvetra.travelbaby.custom;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 触摸时3D倾斜的布局：手指按住并移动时，内容朝手指的方向倾斜，松开后恢复平整。
 * Touches still reach the children, so the buttons in the header keep working.
 */
public class ThreeDLayout extends FrameLayout {
    private static final int MODE_X = 1;
    private static final int MODE_Y = 2;
    /** Tilt around both axes. */
    public static final int MODE_BOTH_X_Y = MODE_X | MODE_Y;
    /** Largest tilt in degrees, reached at the layout's edge. */
    private static final float MAX_DEGREE = 15;

    private Camera camera = new Camera();
    private Matrix matrix = new Matrix();
    private boolean touchable = false;
    private int touchMode = MODE_BOTH_X_Y;
    private float degreeX;
    private float degreeY;

    public ThreeDLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void setTouchMode(int touchMode) {
        this.touchMode = touchMode;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!touchable) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float centerX = getWidth() / 2f;
                float centerY = getHeight() / 2f;
                // A finger above the centre tips the top edge away, one to the right the right edge.
                degreeX = (touchMode & MODE_X) != 0
                        ? clamp((centerY - ev.getY()) / centerY) * MAX_DEGREE : 0;
                degreeY = (touchMode & MODE_Y) != 0
                        ? clamp((ev.getX() - centerX) / centerX) * MAX_DEGREE : 0;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                degreeX = 0;
                degreeY = 0;
                invalidate();
                break;
        }
        // Children get every event as usual. Their result is ignored.
        super.dispatchTouchEvent(ev);
        // Keep receiving the gesture even where no child takes it.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A flat layout skips the Camera and matrix work.
        if (degreeX == 0 && degreeY == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // save and restore stop the rotations from adding up across frames.
        camera.save();
        camera.rotateX(degreeX);
        camera.rotateY(degreeY);
        camera.getMatrix(matrix);
        camera.restore();
        // The translations move the pivot from the top-left corner to the centre.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
        // Only the children's drawing gets the matrix. The canvas is restored afterwards.
        canvas.save();
        canvas.concat(matrix);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    private static float clamp(float value) {
        // Limits the value to −1..1.
        return Math.max(-1, Math.min(1, value));
    }
}
