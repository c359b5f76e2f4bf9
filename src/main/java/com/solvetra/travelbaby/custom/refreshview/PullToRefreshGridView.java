/*
 * Supplies a HeaderGridView as the scrolling child of PullToRefreshAbsListViewBase, which receives
 * it from createRefreshableView; only the two-argument constructor used by XML inflation is
 * provided.
 */
package com.solvetra.travelbaby.custom.refreshview;

import android.content.Context;
import android.util.AttributeSet;

import com.solvetra.travelbaby.custom.HeaderGridView;

/**
 * 可下拉刷新、上拉加载的HeaderGridView
 */
public class PullToRefreshGridView extends PullToRefreshAbsListViewBase<HeaderGridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected HeaderGridView createRefreshableView(Context context) {
        return new HeaderGridView(context);
    }
}
