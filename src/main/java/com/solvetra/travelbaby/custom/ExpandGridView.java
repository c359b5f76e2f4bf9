package com.solvetra.travelbaby.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 在ScrollView里完整展开的GridView：按全部内容的高度测量，不自己滚动。
 */
public class ExpandGridView extends GridView {

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest height a measure spec can carry, so every row is laid out.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // A spec keeps its mode in the top two bits, leaving 30 bits for size. AT_MOST lets the
        // grid take its full content height.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
