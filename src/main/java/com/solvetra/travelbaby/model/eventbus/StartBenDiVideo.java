package com.solvetra.travelbaby.model.eventbus;

/**
 * 用于通知本地视频播放类开始preView
 */
public class StartBenDiVideo {
}
