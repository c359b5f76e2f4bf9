package com.solvetra.travelbaby.model.eventbus;

/**
 * 有同行加入公选模式下的刷新通知类
 */
public class JoinSucess {
}
