/*
 * Follows the same pattern as the grid variant, but createRefreshableView hands
 * PullToRefreshAbsListViewBase a plain ListView built with the given context.
 */
package com.solvetra.travelbaby.custom.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的ListView
 */
public class PullToRefreshListView extends PullToRefreshAbsListViewBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }
}
