package com.solvetra.travelbaby.custom.refreshview;

/**
 * 头部和底部的必须实现的接口
 */
public interface ILoadingLayout {

	/**
	 * Current refresh state of this header or footer.
	 */
	public State getState();

	public void setState(State state);

	/**
	 * 测量head高度
	 *
	 * @param scale
	 *            拉动距离和head可用距离的比值
	 */
	public void onPull(float scale);

	/**
	 * 获取内容的尺寸
	 *
	 */
	public int getContentSize();

	/*
	 * 刷新状态
	 */
	public enum State {
	
		/**
		 * 不是刷新状态
		 */
		NONE,

		/**
		 * 重置
		 */
		RESET,

		/**
		 * 下拉刷新
		 */
		PULL_TO_REFRESH,

		/**
		 * 释放刷新
		 */
		RELEASE_TO_REFRESH,

		/**
		 * 正在刷新
		 */
		REFRESHING,

		/**
		 * 正在加载。等同于正在刷新状态(refreshing)
		 */
		@Deprecated
		LOADING,
        /**
         * Terminal state for a list that has nothing further to load.
         */
        NO_MORE_DATA;
	}
}
