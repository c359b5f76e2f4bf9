/*
 * A vertical container holding a header, the scrollable content and a footer, laid out so the
 * header sits above and the footer below the visible area; pulling scrolls the whole container to
 * reveal one of them. onInterceptTouchEvent takes a vertical drag only when the content is at the
 * matching end, onTouchEvent turns finger movement at half speed into scrollY through pull, and a
 * release either starts a refresh or load or springs back to 0. The header's and footer's states
 * are the only record of a running refresh or load, and the caller ends them with
 * onPullDownRefreshComplete and onPullUpRefreshComplete. Subclasses supply the content view and
 * the two end checks.
 */
package com.solvetra.travelbaby.custom.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.solvetra.travelbaby.custom.refreshview.ILoadingLayout.State;

/**
 * 下拉刷新、上拉加载的容器：头部在内容上方、底部在内容下方，拉动时滚动整个容器把它们露出来
 */
public abstract class PullToRefreshBase<T extends View> extends ViewGroup {

    public interface OnRefreshListener<V extends View> {
        /**
         * 下拉刷新
         */
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        /**
         * 上拉加载更多
         */
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    // 手指移动距离和头部移动距离的比
    private static final float FRICTION = 2.0f;
    /**
     * Length in milliseconds of each smoothScrollTo animation.
     */
    private static final int SCROLL_DURATION = 250;

    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private T mRefreshableView;
    private OnRefreshListener<T> mRefreshListener;
    private boolean mPullRefreshEnabled = true;
    /**
     * Pulling up to load and loading on scroll are both off until enabled.
     */
    private boolean mPullLoadEnabled = false;
    private boolean mScrollLoadEnabled = false;
    private boolean mHasMoreData = true;

    private int mTouchSlop;
    private float mLastMotionY;
    private boolean mIsBeingDragged;
    private Scroller mScroller;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        // This runs before the subclass constructor body, so createRefreshableView must not rely
        // on subclass fields.
        mRefreshableView = createRefreshableView(context);
        // onLayout places each child directly, so the order of these calls does not decide where
        // they appear.
        addView(mHeaderLayout);
        addView(mRefreshableView);
        addView(mFooterLayout);
    }

    protected abstract T createRefreshableView(Context context);

    /**
     * 内容是否已在顶部
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * 内容是否已在底部
     */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    /**
     * 滑到底部时自动加载更多
     */
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        mScrollLoadEnabled = scrollLoadEnabled;
    }

    protected boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    /**
     * 没有更多数据时不再上拉加载
     */
    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
    }

    protected boolean hasMoreData() {
        return mHasMoreData;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mHeaderLayout.setLastUpdatedLabel(label);
    }

    protected boolean isRefreshing() {
        // The header's state is the refreshing flag; isLoading reads the footer's state the same
        // way.
        return mHeaderLayout.getState() == State.REFRESHING;
    }

    protected boolean isLoading() {
        return mFooterLayout.getState() == State.REFRESHING;
    }

    /**
     * delayMillis后显示头部并开始下拉刷新
     */
    public void doPullRefreshing(final boolean smoothScroll, long delayMillis) {
        // smoothScroll true animates the header into view; false jumps straight to it.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing(smoothScroll);
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        // A call while not refreshing leaves the header and the scroll as they are.
        if (isRefreshing()) {
            mHeaderLayout.setState(State.RESET);
            smoothScrollTo(0);
        }
    }

    public void onPullUpRefreshComplete() {
        // The footer state is set either way, so setHasMoreData must come before this call for the
        // "no more data" hint to show.
        if (isLoading()) {
            smoothScrollTo(0);
        }
        mFooterLayout.setState(mHasMoreData ? State.RESET : State.NO_MORE_DATA);
    }

    private void startRefreshing(boolean smoothScroll) {
        mHeaderLayout.setState(State.REFRESHING);
        if (smoothScroll) {
            // A negative scrollY moves the content down and shows the header; scrolling to minus
            // its height shows all of it.
            smoothScrollTo(-mHeaderLayout.getContentSize());
        } else {
            scrollTo(0, -mHeaderLayout.getContentSize());
        }
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    /**
     * 露出底部并开始加载更多
     */
    protected void startLoading() {
        mFooterLayout.setState(State.REFRESHING);
        // A positive scrollY of the footer's height shows the footer below the content.
        smoothScrollTo(mFooterLayout.getContentSize());
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The content fills the container exactly; header and footer get an unspecified height so
        // they take their natural height.
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int wrapSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mHeaderLayout.measure(widthSpec, wrapSpec);
        mRefreshableView.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        mFooterLayout.measure(widthSpec, wrapSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // The header spans from minus its height to 0, outside the bounds, and shows only while
        // scrollY is negative.
        mHeaderLayout.layout(0, -mHeaderLayout.getMeasuredHeight(), width, 0);
        mRefreshableView.layout(0, 0, width, height);
        // The footer starts at the bottom edge and shows only while scrollY is positive.
        mFooterLayout.layout(0, height, width, height + mFooterLayout.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // getAction is not masked, so pointer down/up events match no case and the current
        // decision stands.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - mLastMotionY;
                // No new drag starts while a refresh or load is running.
                if (!mIsBeingDragged && Math.abs(deltaY) > mTouchSlop && !isRefreshing() && !isLoading()) {
                    // 在顶部往下拉，或在底部往上拉（还有数据时）
                    mIsBeingDragged = (deltaY > 0 && mPullRefreshEnabled && isReadyForPullDown())
                            || (deltaY < 0 && mPullLoadEnabled && mHasMoreData && isReadyForPullUp());
                    if (mIsBeingDragged) {
                        // The baseline resets where the slop was crossed, so the first pull step
                        // leaves out the slop distance.
                        mLastMotionY = event.getY();
                    }
                }
                break;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = event.getY();
                // Returning true on down keeps the gesture here when no child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - mLastMotionY;
                mLastMotionY = event.getY();
                // Moves during a refresh or load leave the scroll as it is and return false.
                if (isRefreshing() || isLoading()) {
                    break;
                }
                if (getScrollY() < 0 || (deltaY > 0 && mPullRefreshEnabled && isReadyForPullDown())) {
                    // While the header is partly shown, moves either way keep moving it, and the
                    // min with 0 stops at 0 so pushing back cannot reveal the footer. With scrollY
                    // -40 and the finger moving down 20, the new scrollY is -40 - 10 = -50.
                    pull(mHeaderLayout, Math.min(0, (int) (getScrollY() - deltaY / FRICTION)));
                } else if (getScrollY() > 0 || (deltaY < 0 && mPullLoadEnabled && mHasMoreData && isReadyForPullUp())) {
                    // The footer case mirrors the header's, with a max of 0 so it cannot pass into
                    // the header.
                    pull(mFooterLayout, Math.max(0, (int) (getScrollY() - deltaY / FRICTION)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                // The header is checked first; a release with neither past its threshold and
                // nothing running springs back to 0.
                if (mHeaderLayout.getState() == State.RELEASE_TO_REFRESH) {
                    startRefreshing(true);
                } else if (mFooterLayout.getState() == State.RELEASE_TO_REFRESH) {
                    startLoading();
                } else if (!isRefreshing() && !isLoading()) {
                    smoothScrollTo(0);
                }
                return true;
        }
        return false;
    }

    /**
     * 拉到scrollY，超过头部（底部）高度时松手即刷新
     */
    private void pull(LoadingLayout layout, int scrollY) {
        scrollTo(0, scrollY);
        // Pulling past the layout's height arms a refresh on release: with a 150px header, scrollY
        // -160 gives RELEASE_TO_REFRESH and -140 gives PULL_TO_REFRESH.
        if (Math.abs(scrollY) > layout.getContentSize()) {
            layout.setState(State.RELEASE_TO_REFRESH);
        } else {
            layout.setState(State.PULL_TO_REFRESH);
        }
    }

    private void smoothScrollTo(int y) {
        // Animates from the current scroll to y; computeScroll applies each step as the view
        // redraws.
        mScroller.startScroll(0, getScrollY(), 0, y - getScrollY(), SCROLL_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Called while drawing; invalidate keeps frames coming until the scroller reports it is
        // done.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            invalidate();
        }
    }
}
