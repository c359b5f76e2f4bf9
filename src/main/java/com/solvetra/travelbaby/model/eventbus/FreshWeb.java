package com.solvetra.travelbaby.model.eventbus;

/**
 * 公选模式下的刷新通知类
 */
public class FreshWeb {
}
