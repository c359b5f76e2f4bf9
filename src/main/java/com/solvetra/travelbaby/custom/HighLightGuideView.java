/*
 * Builds a full-window overlay that dims the screen and shows chosen views through cut-outs.
 * show() adds the overlay to the activity's decor view. onDraw fills an offscreen layer with a
 * translucent dark colour, clears a padded rectangle or circle around each target, and draws that
 * target's guide picture beside it. Each touch is consumed, and lifting the finger removes the
 * overlay. The context given to builder must be an Activity, since show casts it.
 */
package com.solvetra.travelbaby.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 首次使用的引导层：盖住整个界面，把指定的控件挖空高亮，并在旁边画出说明图；点击任意处关闭。
 * Built in a chain: builder(activity), addHighLightGuidView for each view, setHighLightStyle,
 * show().
 */
public class HighLightGuideView extends View {
    /** Style 2 cuts a circle around each view; any other style a rectangle. */
    private static final int STYLE_CIRCLE = 2;

    /**
     * Parallel lists filled together by addHighLightGuidView. Entry i of one belongs to entry i of
     * the other.
     */
    private ArrayList<View> targetViews = new ArrayList<View>();
    private ArrayList<Drawable> guideDrawables = new ArrayList<Drawable>();
    private int highLightStyle = 1;
    private Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF hole = new RectF();
    private int[] location = new int[2];

    private HighLightGuideView(Context context) {
        super(context);
        // CLEAR erases the dimmed pixels inside the layer, so the UI underneath shows through the
        // hole.
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public static HighLightGuideView builder(Context context) {
        return new HighLightGuideView(context);
    }

    public HighLightGuideView addHighLightGuidView(View targetView, int guideDrawableRes) {
        targetViews.add(targetView);
        guideDrawables.add(getResources().getDrawable(guideDrawableRes));
        return this;
    }

    public HighLightGuideView setHighLightStyle(int style) {
        highLightStyle = style;
        return this;
    }

    /** Lays the guide over the whole window of the activity it was built with. */
    public void show() {
        // Throws ClassCastException if the builder context was not an Activity.
        ViewGroup decorView = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        decorView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes all events so nothing underneath reacts. The overlay goes away only on finger
        // up.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ((ViewGroup) getParent()).removeView(this);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // location is reused: first for this view's screen origin, then for each target.
        getLocationOnScreen(location);
        int originX = location[0];
        int originY = location[1];
        float padding = 6 * getResources().getDisplayMetrics().density;

        // The separate layer makes CLEAR erase only the dimmed fill, not what the window already
        // drew.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(0xB3000000);
        for (int i = 0; i < targetViews.size(); i++) {
            View target = targetViews.get(i);
            target.getLocationOnScreen(location);
            // Converts screen coordinates into this view's coordinates and grows the box by 6dp,
            // which is 12 px at density 2.
            hole.set(location[0] - originX - padding, location[1] - originY - padding,
                    location[0] - originX + target.getWidth() + padding,
                    location[1] - originY + target.getHeight() + padding);
            if (highLightStyle == STYLE_CIRCLE) {
                // The circle covers the longer side. A 100×40 hole gets radius 50.
                float radius = Math.max(hole.width(), hole.height()) / 2;
                canvas.drawCircle(hole.centerX(), hole.centerY(), radius, holePaint);
                // The negative inset grows the box to the circle's bounding square, e.g. 100×40
                // becomes 100×100, so the guide is placed beside the circle.
                hole.inset(hole.width() / 2 - radius, hole.height() / 2 - radius);
            } else {
                canvas.drawRect(hole, holePaint);
            }
            // The guide picture goes below a view in the upper half and above one in the lower
            // half, centred on it but kept on screen.
            Drawable guide = guideDrawables.get(i);
            int guideWidth = guide.getIntrinsicWidth();
            int guideHeight = guide.getIntrinsicHeight();
            // Centred on the hole but kept within 0..width−guideWidth. With width 1080, guide 400
            // and centre 1000, left = min(680, 800) = 680.
            int left = (int) Math.max(0, Math.min(getWidth() - guideWidth, hole.centerX() - guideWidth / 2));
            // A hole whose centre is above mid-height gets the picture under its bottom edge.
            // Otherwise the picture ends at its top edge.
            int top = hole.centerY() < getHeight() / 2 ? (int) hole.bottom : (int) hole.top - guideHeight;
            guide.setBounds(left, top, left + guideWidth, top + guideHeight);
            guide.draw(canvas);
        }
        canvas.restoreToCount(saveCount);
    }
}
