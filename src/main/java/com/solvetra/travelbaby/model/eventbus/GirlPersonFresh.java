package com.solvetra.travelbaby.model.eventbus;

/**
 * 进入聊天会话界面后重新请求个人信息
 */
public class GirlPersonFresh {
}
