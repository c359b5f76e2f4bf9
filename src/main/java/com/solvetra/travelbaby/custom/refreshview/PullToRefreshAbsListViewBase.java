/*
 * Adapts PullToRefreshBase to any AbsListView: it answers the top and bottom checks from the
 * positions of the list's children and installs itself as the list's scroll listener. When
 * scrolling goes idle or flings while the last item is fully shown, it starts loading more if
 * scroll loading is on, more data remains and nothing is loading. Every scroll callback is then
 * forwarded to the listener set through setOnScrollListener.
 */
package com.solvetra.travelbaby.custom.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;

/**
 * ListView、GridView共用：判断是否到顶/到底，滑到底部停下时自动加载更多
 */
public abstract class PullToRefreshAbsListViewBase<T extends AbsListView> extends PullToRefreshBase<T> implements AbsListView.OnScrollListener {
    private AbsListView.OnScrollListener mScrollListener;

    public PullToRefreshAbsListViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This takes the list's own scroll listener slot; other code must go through
        // setOnScrollListener below, or automatic loading stops.
        getRefreshableView().setOnScrollListener(this);
    }

    /**
     * 列表自己的滚动监听由这里转发
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loading starts on idle or fling, not while a finger is still scrolling the list.
        if (isScrollLoadEnabled() && hasMoreData() && !isLoading()
                && (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) && isReadyForPullUp()) {
            startLoading();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        AbsListView listView = getRefreshableView();
        // An empty list counts as being at the top, so it can still be pulled to refresh.
        if (listView.getChildCount() == 0) {
            return true;
        }
        // The first child's top at or below the top padding means the list is not scrolled; with
        // padding 10, a top of 10 is ready and a top of 5 is not.
        return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        AbsListView listView = getRefreshableView();
        Adapter adapter = listView.getAdapter();
        // An empty list is never at the bottom, so it never loads more.
        if (adapter == null || adapter.isEmpty() || listView.getChildCount() == 0) {
            return false;
        }
        int lastPosition = listView.getLastVisiblePosition();
        View lastChild = listView.getChildAt(listView.getChildCount() - 1);
        // The last adapter item must be visible and its bottom within the bottom padding.
        return lastPosition >= adapter.getCount() - 1 && lastChild.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }
}
