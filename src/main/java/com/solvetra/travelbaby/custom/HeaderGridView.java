/*
 * A plain GridView with both usual constructors. getHeaderViewCount always returns zero because
 * the class holds no header views.
 */
package com.solvetra.travelbaby.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可加头部的GridView；本应用里没有地方给它加头部，所以头部数为0
 */
public class HeaderGridView extends GridView {

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getHeaderViewCount() {
        return 0;
    }
}
