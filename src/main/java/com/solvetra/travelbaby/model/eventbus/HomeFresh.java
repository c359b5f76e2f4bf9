package com.solvetra.travelbaby.model.eventbus;

/**
 * 列表下拉刷新时调用--更新数据
 */
public class HomeFresh {

}
