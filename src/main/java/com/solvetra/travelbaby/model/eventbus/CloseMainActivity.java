package com.solvetra.travelbaby.model.eventbus;

/**
 * 用于关闭MainActivity界面
 */
public class CloseMainActivity {
}
