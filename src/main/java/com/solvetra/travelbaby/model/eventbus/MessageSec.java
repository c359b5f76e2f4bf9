package com.solvetra.travelbaby.model.eventbus;

/**
 * 关于其他模块的消息通知,主要是告诉message_list界面在有新通知的时候重新刷新界面
 */
public class MessageSec {
}
