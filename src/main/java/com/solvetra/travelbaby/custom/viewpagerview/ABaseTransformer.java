package com.solvetra.travelbaby.custom.viewpagerview;

import android.view.View;

/**
 * Base of the page transformers: transformPage is called for each visible page with its position
 * relative to the current one (-1 left, 0 centre, 1 right) and hands it to onTransform.
 * The support-v4 r7 ViewPager has no PageTransformer interface, so nothing in the build calls it.
 */
public abstract class ABaseTransformer {

    /**
     * Every call is forwarded unchanged, including positions beyond -1 or 1 for pages further
     * away.
     */
    public void transformPage(View page, float position) {
        onTransform(page, position);
    }

    protected abstract void onTransform(View view, float position);
}
