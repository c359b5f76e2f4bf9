/*
 * Callbacks for a drag offset, a fling's start point and velocity, and a scale around a focus.
 */
package com.solvetra.travelbaby.custom.photoview.gestures;

public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

}
