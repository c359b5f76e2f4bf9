/*
 * Shrinks pages as they leave the centre, scaling each about its outer vertical edge.
 */
package com.solvetra.travelbaby.custom.viewpagerview;

import android.view.View;

/**
 * ScaleAnimtionTrans
 */
public class ScaleInOutTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {

        view.setPivotX(position < 0f ? 0f : view.getWidth());
        view.setPivotY(view.getHeight() / 2.0f);

        // Scale is 1 minus the distance from centre: -0.25 gives 0.75, 1 gives 0.
        float scale = position < 0f ? position + 1f : 1f - position;

        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
