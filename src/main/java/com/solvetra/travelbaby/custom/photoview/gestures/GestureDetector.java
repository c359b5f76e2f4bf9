/*
 * Contract for a detector that takes MotionEvents, reports scaling or dragging, and notifies one
 * OnGestureListener.
 */
package com.solvetra.travelbaby.custom.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);

}
