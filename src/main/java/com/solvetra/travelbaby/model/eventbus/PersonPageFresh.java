package com.solvetra.travelbaby.model.eventbus;

/**
 * 个人界面更新，跳编辑完成后，刷新个人界面
 */
public class PersonPageFresh {
}
