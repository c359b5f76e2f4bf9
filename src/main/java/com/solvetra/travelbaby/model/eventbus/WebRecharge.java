package com.solvetra.travelbaby.model.eventbus;

/**
 * 关于其他模块的消息通知和消息跳转,主要是阅读时的充值跳转
 */
public class WebRecharge {
}
