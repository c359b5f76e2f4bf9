/*
 * Draws a vertical picker whose rows come from a WheelViewAdapter and lets the user drag or fling
 * between them. buildItems fills an off-window LinearLayout with rows around the current item, and
 * layoutItems measures them. onDraw then shifts that layout so the current row sits in the band
 * between two lines. Finger moves and Scroller fling steps both go through doScroll, which changes
 * the current item every half row and notifies listeners. Once the fling ends with the finger up,
 * computeScroll starts a short scroll back to offset zero.
 */
package com.solvetra.travelbaby.custom.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.solvetra.travelbaby.conrtroller.WheelViewAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮：上下拖动或甩动切换当前项，停下时对齐到最近的一项，当前项变化时通知changing listeners
 */
public class WheelView extends View {
    /**
     * Duration in milliseconds of the snap-back scroll that computeScroll starts.
     */
    private static final int JUSTIFY_DURATION = 200;

    private WheelViewAdapter viewAdapter;
    /**
     * Drives both the measured height, itemHeight * visibleItems, and how many rows buildItems
     * creates around the current one.
     */
    private int visibleItems = 5;
    private int currentItem = 0;
    // 内容相对当前项被拖下的像素，正数时露出前面的项
    private int scrollingOffset;
    /**
     * Height of the first built row, 0 until layoutItems has run with at least one child; touches
     * are ignored while it is 0.
     */
    private int itemHeight;

    // 画出来的项（不挂在窗口上，只用来测量和绘制）
    private LinearLayout itemsLayout;
    /**
     * Adapter index of itemsLayout's first child, which onDraw needs to place the current row.
     */
    private int firstItem;
    /**
     * Set when the adapter, visibleItems or current item changes; only buildItems clears it.
     */
    private boolean itemsDirty = true;

    private Scroller scroller;
    /**
     * Scroller's previous Y, so computeScroll passes only the step since the last frame to
     * doScroll; reset to 0 before each fling or startScroll because both begin at 0.
     */
    private int lastScrollY;
    private VelocityTracker velocityTracker;
    private float lastTouchY;
    /**
     * True while a finger is down, which keeps computeScroll from snapping mid-drag.
     */
    private boolean touching;
    private Paint linePaint;

    private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        linePaint = new Paint();
        linePaint.setColor(0xFFCCCCCC);
        // A stroke of one density unit, so the lines are 1dp thick on any screen.
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        itemsDirty = true;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        itemsDirty = true;
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 超出范围的index不处理
     */
    public void setCurrentItem(int index) {
        // Any running fling is stopped and the offset cleared even when the index is rejected.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        if (viewAdapter != null && index >= 0 && index < viewAdapter.getItemsCount()) {
            changeCurrentItem(index);
        }
        invalidate();
    }

    private void changeCurrentItem(int index) {
        // Setting the same index notifies nobody and triggers no rebuild.
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        itemsDirty = true;
        // Listeners run synchronously in the order they were added, after currentItem already
        // holds the new value.
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    /**
     * 重建当前项上下各visibleItems/2+1项的view，旧view交给adapter复用
     */
    private void buildItems() {
        // Old rows are collected so the adapter can reuse them, handed out in their previous
        // order.
        List<View> cache = new ArrayList<View>();
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            cache.add(itemsLayout.getChildAt(i));
        }
        itemsLayout.removeAllViews();
        // With visibleItems 5, half is 3, so current item 10 builds items 7 to 13; current item 0
        // builds only 0 to 3.
        int half = visibleItems / 2 + 1;
        firstItem = Math.max(0, currentItem - half);
        // With an empty adapter, last is -1 and no rows are added.
        int last = Math.min(viewAdapter.getItemsCount() - 1, currentItem + half);
        for (int i = firstItem; i <= last; i++) {
            View cached = cache.isEmpty() ? null : cache.remove(0);
            itemsLayout.addView(viewAdapter.getItem(i, cached, itemsLayout));
        }
        itemsDirty = false;
    }

    private void layoutItems(int width) {
        // A width of 0 means no exact width, so rows take their natural width; height is always
        // unspecified, so each row gets its natural height.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
        if (itemsLayout.getChildCount() > 0) {
            // All rows are taken to be as tall as the first one.
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewAdapter != null && itemsDirty) {
            buildItems();
        }
        boolean exactWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;
        layoutItems(exactWidth ? MeasureSpec.getSize(widthMeasureSpec) : 0);
        int width = exactWidth ? MeasureSpec.getSize(widthMeasureSpec) : resolveSize(itemsLayout.getMeasuredWidth(), widthMeasureSpec);
        // For example, itemHeight 40 with 5 visible rows requests a height of 200.
        setMeasuredDimension(width, resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        if (itemsDirty) {
            buildItems();
            // A scroll that changes the current item only invalidates, so rows are rebuilt here
            // rather than in onMeasure.
            layoutItems(getWidth());
        }
        // Top edge of the centred selection band, e.g. height 200 and itemHeight 40 give 80.
        int top = getHeight() / 2 - itemHeight / 2;
        canvas.save();
        // With current 10, firstItem 7 and offset 0, this shifts by 80 - 3*40 = -40, so the fourth
        // child, item 10, lands at 80.
        canvas.translate(0, top + (firstItem - currentItem) * itemHeight + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        // 选中项上下两条线
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even here, so the events are consumed rather than passed on.
        if (viewAdapter == null || itemHeight == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // delta is truncated, and lastTouchY moves only by that amount, so fractional
                // pixels carry into the next move.
                int delta = (int) (event.getY() - lastTouchY);
                lastTouchY += delta;
                doScroll(delta);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // Velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                lastScrollY = 0;
                // Flings from 0 with very wide bounds; doScroll stops it at either end by forcing
                // it finished.
                scroller.fling(0, 0, 0, (int) velocityTracker.getYVelocity(), 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                velocityTracker.recycle();
                // Recycled and cleared, so the next touch obtains a fresh tracker.
                velocityTracker = null;
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Each step invalidates, which makes the framework call computeScroll again until the
        // scroller finishes.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollY);
            lastScrollY = y;
            invalidate();
        } else if (!touching && scrollingOffset != 0) {
            // 停下后对齐到最近的一项
            lastScrollY = 0;
            // An offset of 15 scrolls by -15 over 200 ms, ending at offset 0.
            scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
            invalidate();
        }
    }

    /**
     * 移动delta像素，每越过半项就换一次当前项；到第一项或最后一项时不再拉动
     */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int count = viewAdapter.getItemsCount();
        int item = currentItem;
        // With itemHeight 40, offset 50 and item 5, one pass gives item 4 and offset 10; the
        // threshold is 20.
        while (scrollingOffset > itemHeight / 2 && item > 0) {
            item--;
            scrollingOffset -= itemHeight;
        }
        while (scrollingOffset < -itemHeight / 2 && item < count - 1) {
            item++;
            scrollingOffset += itemHeight;
        }
        // At the first item pulled down, or the last pulled up, the offset is cleared and a fling
        // stops instead of overshooting.
        if ((item == 0 && scrollingOffset > 0) || (item == count - 1 && scrollingOffset < 0)) {
            scrollingOffset = 0;
            scroller.forceFinished(true);
        }
        changeCurrentItem(item);
        invalidate();
    }
}
