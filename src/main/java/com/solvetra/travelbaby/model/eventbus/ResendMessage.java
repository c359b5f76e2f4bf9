package com.solvetra.travelbaby.model.eventbus;

/**
 * Message界面状态更新通知,消息重发
 */
public class ResendMessage {
}
