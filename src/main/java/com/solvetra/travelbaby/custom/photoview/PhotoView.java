/*
 * An ImageView that draws its drawable through two matrices: baseMatrix fits the drawable into the
 * padded view, and suppMatrix carries the user's zoom and pan. Touches go to ScaleDragDetector,
 * which calls onScale, onDrag and onFling back on this view; each callback changes suppMatrix, and
 * checkAndApplyMatrix then centres or clamps it and hands the combined matrix to the view. A new
 * drawable or a new frame size resets both matrices. On touch down the parent is asked not to
 * intercept, and onDrag gives the touch back when the picture sits at an edge.
 */
package com.solvetra.travelbaby.custom.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.solvetra.travelbaby.custom.photoview.gestures.GestureDetector;
import com.solvetra.travelbaby.custom.photoview.gestures.OnGestureListener;

/**
 * 可缩放的图片：双指缩放（1到3倍），放大后可拖动和甩动。
 * The picture starts fitted to the view. Inside a ViewPager a drag that reaches the picture's
 * edge goes back to the pager, so an unzoomed picture still pages.
 */
public class PhotoView extends ImageView implements OnGestureListener {
    /**
     * Upper bound for suppMatrix's scale; the lower bound of 1 lives in onScale, so the picture is
     * never smaller than its fitted size.
     */
    private static final float MAX_SCALE = 3f;

    /** Fits the drawable into the view. */
    private final Matrix baseMatrix = new Matrix();
    /** The user's zoom and pan on top of baseMatrix. */
    private final Matrix suppMatrix = new Matrix();
    /**
     * baseMatrix followed by suppMatrix, rebuilt by getDisplayRect; this is the matrix given to
     * setImageMatrix.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Shared result of getDisplayRect; onDrag and onFling read it right after a call.
     */
    private final RectF displayRect = new RectF();
    /**
     * Scratch array for getScale, kept as a field so each read does not allocate.
     */
    private final float[] matrixValues = new float[9];
    private GestureDetector gestureDetector;
    private OverScroller scroller;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // super is called directly to set MATRIX, because the image matrix is used only in that
        // scale type.
        super.setScaleType(ScaleType.MATRIX);
        gestureDetector = new ScaleDragDetector(context);
        gestureDetector.setOnGestureListener(this);
        scroller = new OverScroller(context);
        // The width is still 0 here, so this only resets the matrices; the real fit happens when
        // setFrame gives a size.
        updateBaseMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor may set a drawable before this class's fields exist.
        if (gestureDetector != null) {
            updateBaseMatrix();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // A changed frame refits the drawable and throws away any zoom and pan.
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            updateBaseMatrix();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new touch stops a running fling, and FlingRunnable then stops reposting because
            // the scroller reports finished.
            scroller.forceFinished(true);
            disallowParentIntercept(true);
        }
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onDrag(float dx, float dy) {
        // checkAndApplyMatrix may undo part of the move at an edge, so displayRect afterwards
        // holds the final position.
        suppMatrix.postTranslate(dx, dy);
        checkAndApplyMatrix();
        // Hand the gesture back to a pager once the picture can't move further that way.
        if (!gestureDetector.isScaling()) {
            // The 0.5px margin absorbs rounding; an unzoomed picture already has its left at 0 or
            // beyond, so any drag to the right goes back to the parent.
            if ((dx > 0 && displayRect.left >= -0.5f)
                    || (dx < 0 && displayRect.right <= getWidth() + 0.5f)) {
                disallowParentIntercept(false);
            }
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // Refreshes displayRect from the current matrices before the scroll range is read from it.
        getDisplayRect();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // The scroller works in "scroll" units: how far the picture's left/top edge is left of
        // or above the view's.
        int startScrollX = Math.round(-displayRect.left);
        int startScrollY = Math.round(-displayRect.top);
        // The range runs from 0 to how much the picture overhangs the view; a 2160-wide picture at
        // left -500 in a 1080 view starts at 500 with range 0 to 1080. Velocities are negated
        // because scroll grows opposite to finger movement, and the min/max with the start keep
        // the start inside the range.
        int maxX = Math.max(0, Math.round(displayRect.width() - viewWidth));
        int maxY = Math.max(0, Math.round(displayRect.height() - viewHeight));
        scroller.fling(startScrollX, startScrollY, Math.round(-velocityX), Math.round(-velocityY),
                Math.min(startScrollX, 0), Math.max(startScrollX, maxX),
                Math.min(startScrollY, 0), Math.max(startScrollY, maxY));
        // The runnable replays the scroller's positions as translations, one step per frame.
        post(new FlingRunnable(startScrollX, startScrollY));
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // Only the user's zoom from suppMatrix, not the fit scale in baseMatrix.
        float scale = getScale();
        // For a current zoom of 2.5 and a factor of 1.5, target is clamped to 3, so the post below
        // scales by 1.2 about the focus.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * scaleFactor));
        suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        checkAndApplyMatrix();
    }

    private float getScale() {
        // Only scales and translations are ever posted to suppMatrix, so MSCALE_X is its uniform
        // scale.
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        suppMatrix.reset();
        baseMatrix.reset();
        // With no drawable, no intrinsic size, or no width yet, both matrices stay identity;
        // CENTER scales uniformly to fit inside the padded area and centres the result.
        if (drawable != null && getWidth() > 0 && drawable.getIntrinsicWidth() > 0
                && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        checkAndApplyMatrix();
    }

    /** The drawable's bounds as drawn now, in view coordinates, in displayRect. */
    private RectF getDisplayRect() {
        // Base first, then supp, so the user's zoom and pan act in view coordinates after the fit.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        Drawable drawable = getDrawable();
        if (drawable == null) {
            displayRect.setEmpty();
        } else {
            displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(displayRect);
        }
        return displayRect;
    }

    /**
     * Keeps the picture on screen: centred on an axis where it is smaller than the view, and with
     * no gap at the edges where it is larger.
     */
    private void checkAndApplyMatrix() {
        RectF rect = getDisplayRect();
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float deltaX = 0;
        float deltaY = 0;
        // A picture narrower than the view is centred: 800 wide at left 100 in a 1080 view gives
        // deltaX = 140 - 100 = 40. A wider one is only pulled in at the edge that shows a gap,
        // such as -50 for a left edge at 50.
        if (rect.width() <= viewWidth) {
            deltaX = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
        }
        if (rect.height() <= viewHeight) {
            deltaY = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }
        suppMatrix.postTranslate(deltaX, deltaY);
        // Recomputing after the correction makes drawMatrix and displayRect include it before they
        // are applied.
        getDisplayRect();
        setImageMatrix(drawMatrix);
    }

    /**
     * Each run moves the picture by the scroller's change since the last run, then posts itself
     * again.
     */
    private class FlingRunnable implements Runnable {
        private int currentX;
        private int currentY;

        FlingRunnable(int startX, int startY) {
            currentX = startX;
            currentY = startY;
        }

        @Override
        public void run() {
            // The fling ends when the scroller is finished or has no further offset.
            if (scroller.isFinished() || !scroller.computeScrollOffset()) {
                return;
            }
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            // Scroll and picture move in opposite directions: going from 500 to 520 translates the
            // picture by -20.
            suppMatrix.postTranslate(currentX - newX, currentY - newY);
            checkAndApplyMatrix();
            currentX = newX;
            currentY = newY;
            // Posted about every 16ms, roughly one step per frame.
            postDelayed(this, 16);
        }
    }

    /**
     * Turns touches into the gestures listener calls: pinch into onScale, movement of the fingers'
     * centre into onDrag, and a fast release into onFling.
     */
    private static class ScaleDragDetector implements GestureDetector {
        private final ScaleGestureDetector scaleDetector;
        /**
         * Distance the fingers' centre must travel before a drag starts.
         */
        private final int touchSlop;
        /**
         * Minimum fling speed in pixels per second, compared with the velocities computed per
         * 1000ms below.
         */
        private final int minimumVelocity;
        private OnGestureListener listener;
        private VelocityTracker velocityTracker;
        private boolean dragging;
        private float lastX;
        private float lastY;

        ScaleDragDetector(Context context) {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            minimumVelocity = configuration.getScaledMinimumFlingVelocity();
            scaleDetector = new ScaleGestureDetector(context,
                    new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                        @Override
                        public boolean onScale(ScaleGestureDetector detector) {
                            listener.onScale(detector.getScaleFactor(), detector.getFocusX(),
                                    detector.getFocusY());
                            return true;
                        }
                    });
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            scaleDetector.onTouchEvent(ev);
            // The centre of the fingers that stay down; a lifting finger is left out.
            int skip = ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
            float sumX = 0;
            float sumY = 0;
            int count = 0;
            for (int i = 0; i < ev.getPointerCount(); i++) {
                if (i != skip) {
                    sumX += ev.getX(i);
                    sumY += ev.getY(i);
                    count++;
                }
            }
            // After a finger lifts, the centre used is that of the remaining fingers, so the
            // baseline set below matches the next move.
            float x = sumX / count;
            float y = sumY / count;

            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);
                    dragging = false;
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    // Adding or lifting a finger shifts the centre, so the baseline resets here
                    // and the shift is not taken as a drag.
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = x - lastX;
                    float dy = y - lastY;
                    // Once past the slop, dragging stays true until the next ACTION_DOWN; the
                    // first onDrag delta includes the whole slop distance.
                    if (!dragging) {
                        dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                    }
                    if (dragging) {
                        listener.onDrag(dx, dy);
                        // The baseline moves only while dragging, so small moves add up until the
                        // slop is reached.
                        lastX = x;
                        lastY = y;
                        velocityTracker.addMovement(ev);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        velocityTracker.addMovement(ev);
                        velocityTracker.computeCurrentVelocity(1000);
                        float vx = velocityTracker.getXVelocity();
                        float vy = velocityTracker.getYVelocity();
                        // A fling is reported only if either axis reaches the system minimum, with
                        // the last centre and the velocity in pixels per second.
                        if (Math.max(Math.abs(vx), Math.abs(vy)) >= minimumVelocity) {
                            listener.onFling(lastX, lastY, vx, vy);
                        }
                    }
                    // The tracker is recycled and cleared at every gesture end; the next
                    // ACTION_DOWN obtains a new one.
                    velocityTracker.recycle();
                    velocityTracker = null;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    velocityTracker.recycle();
                    velocityTracker = null;
                    break;
            }
            return true;
        }

        @Override
        public boolean isScaling() {
            return scaleDetector.isInProgress();
        }

        @Override
        public boolean isDragging() {
            return dragging;
        }

        @Override
        public void setOnGestureListener(OnGestureListener listener) {
            this.listener = listener;
        }
    }
}
