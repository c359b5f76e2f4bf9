/*
 * Draws a toggle: a rounded track coloured between grey and pink by knobFraction, and a white knob
 * sliding along it. opened is the logical state and knobFraction the drawn one. setOpened sets
 * both at once. toggleSwitch sets opened at once and animates knobFraction over 200 ms. A finger
 * lifted on the view calls performClick, which switches directly or hands the decision to the
 * listener.
 */
package com.solvetra.travelbaby.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 开关按钮。点击不直接切换：它询问监听器（toggleToOn / toggleToOff），由调用方决定是否调用
 * toggleSwitch。Without a listener a tap switches at once.
 */
public class SwitchView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();
    private boolean opened = false;
    /** Knob position: 0 at the off side, 1 at the on side. */
    private float knobFraction = 0;
    /**
     * At most one running slide. Cancelling the old one first stops two animators fighting over
     * knobFraction.
     */
    private ValueAnimator animator;
    private OnStateChangedListener listener;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isOpened() {
        return opened;
    }

    /** Sets the state without animation, e.g. when the screen shows stored values. */
    public void setOpened(boolean isOpened) {
        if (animator != null) {
            animator.cancel();
        }
        opened = isOpened;
        knobFraction = isOpened ? 1 : 0;
        invalidate();
    }

    /** Sets the state with the knob sliding across. */
    public void toggleSwitch(boolean isOpened) {
        // opened changes before the slide ends, so isOpened and the next tap already see the new
        // state.
        opened = isOpened;
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current knob position, so reversing mid-slide continues from where the
        // knob is.
        animator = ValueAnimator.ofFloat(knobFraction, isOpened ? 1 : 0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                knobFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed, and a click fires on finger up even if the finger has left the
        // view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        // Runs any OnClickListener and the accessibility click event before the state logic.
        super.performClick();
        if (listener == null) {
            toggleSwitch(!opened);
        } else if (opened) {
            listener.toggleToOff(this);
        } else {
            listener.toggleToOn(this);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 52×32dp when the parent allows it.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2;
        // Track: grey when off, pink when on, blended while the knob moves.
        paint.setColor(blend(0xFFDDDDDD, 0xFFFF6A8D, knobFraction));
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        float gap = height / 16;
        // The knob centre runs from radius to width − radius. With width 104 and height 64 that is
        // x 32 when off and 72 when on.
        float knobX = radius + (width - 2 * radius) * knobFraction;
        paint.setColor(0xFFFFFFFF);
        // The knob is inset by height/16, e.g. radius 32 − 4 = 28 at height 64.
        canvas.drawCircle(knobX, radius, radius - gap, paint);
    }

    private static int blend(int from, int to, float fraction) {
        int result = 0xFF000000;
        // Shifts 0, 8 and 16 blend blue, green and red, with alpha fixed at 0xFF. For red at
        // fraction 0.5: 221 + (255 − 221) × 0.5 = 238.
        for (int shift = 0; shift <= 16; shift += 8) {
            int a = (from >> shift) & 0xFF;
            int b = (to >> shift) & 0xFF;
            result |= ((int) (a + (b - a) * fraction)) << shift;
        }
        return result;
    }

    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }
}
