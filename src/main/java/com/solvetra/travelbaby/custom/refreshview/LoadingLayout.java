/*
 * A header or footer for the pull container, inflated from one of two layouts chosen by the header
 * flag. setState records the state, shows the progress bar only while refreshing, and sets a hint
 * that differs between header and footer. The container reads getState to decide what a release
 * does, and getContentSize to know how far it must scroll to reveal this view.
 */
package com.solvetra.travelbaby.custom.refreshview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvetra.travelbaby.R;

/**
 * 下拉刷新的头部（带上次更新时间）和上拉加载的底部
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {
    private boolean header;
    private State state;
    private ProgressBar progressBar;
    private TextView hintText;
    private TextView timeText;

    public LoadingLayout(Context context, boolean header) {
        super(context);
        this.header = header;
        LayoutInflater.from(context).inflate(header ? R.layout.pull_to_refresh_header : R.layout.pull_to_refresh_footer, this);
        progressBar = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
        hintText = (TextView) findViewById(R.id.pull_to_refresh_hint);
        timeText = (TextView) findViewById(R.id.pull_to_refresh_time);
        // Starting in RESET sets the hint and hides the progress bar before the view is first
        // shown.
        setState(State.RESET);
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public void setState(State state) {
        this.state = state;
        progressBar.setVisibility(state == State.REFRESHING ? VISIBLE : GONE);
        switch (state) {
            case RELEASE_TO_REFRESH:
                hintText.setText(header ? "松开刷新" : "松开加载更多");
                break;
            case REFRESHING:
                hintText.setText(header ? "正在刷新..." : "正在加载...");
                break;
            case NO_MORE_DATA:
                hintText.setText("没有更多数据了");
                break;
            // RESET and PULL_TO_REFRESH share this hint.
            default:
                hintText.setText(header ? "下拉刷新" : "上拉加载更多");
                break;
        }
    }

    /**
     * 提示文字已随状态变化，拉动比例不另外显示
     */
    @Override
    public void onPull(float scale) {
    }

    @Override
    public int getContentSize() {
        // This stays 0 until the view is measured; PullToRefreshBase measures it with an
        // unspecified height, so it is the natural height.
        return getMeasuredHeight();
    }

    public void setLastUpdatedLabel(CharSequence label) {
        timeText.setText(label);
        // A null or empty label hides the time row.
        timeText.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
    }
}
