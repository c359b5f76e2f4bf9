package com.solvetra.travelbaby.model.eventbus;

/**
 * 城市界面更新通知--更新页数
 */
public class HomePageFresh {
}
