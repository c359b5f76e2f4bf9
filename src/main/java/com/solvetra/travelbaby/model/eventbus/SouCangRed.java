package com.solvetra.travelbaby.model.eventbus;

/**
 * 收藏后通知TravelMessageFragment更新
 */
public class SouCangRed {

}
