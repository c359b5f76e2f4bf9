package com.solvetra.travelbaby.model.eventbus;

/**
 * 有可用的问答红包后通知TravelMessageFragment更新
 */
public class QuestionRed {
}
