/*
 * Holds one shared instance, created eagerly, whose model carries chat settings. The speaker
 * setting starts true, and nothing here changes it.
 */
package com.solvetra.travelbaby.im;

/**
 * 环信聊天的设置，整个应用共用一个
 */
public class HXSDKHelper {

    private static HXSDKHelper instance = new HXSDKHelper();

    private HXSDKModel model = new HXSDKModel();

    public static HXSDKHelper getInstance() {
        return instance;
    }

    public HXSDKModel getModel() {
        return model;
    }

    /**
     * 聊天设置：语音消息默认用扬声器播放
     */
    public static class HXSDKModel {

        private boolean settingMsgSpeaker = true;

        public boolean getSettingMsgSpeaker() {
            return settingMsgSpeaker;
        }
    }
}
