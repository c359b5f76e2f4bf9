package com.solvetra.travelbaby.model.eventbus;

/**
 * 个人界面状态更新通知,赠送现金后
 */
public class RefreshGivePresenMoney {
}
