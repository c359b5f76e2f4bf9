package com.solvetra.travelbaby.model.eventbus;

/**
 * 有可用的红包时，通知TravelMessageFragment更新
 */
public class ComeRed {

}
