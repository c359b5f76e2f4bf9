/**
 * Stand-in for the Easemob chat SDK (VoiceMessageBody), which no registry here serves: a recorded
 * voice file and its length in seconds.
 */
package com.easemob.chat;

import java.io.File;

public class VoiceMessageBody extends MessageBody {

    private String localUrl;
    private int length;

    public VoiceMessageBody(File voiceFile, int length) {
        this.localUrl = voiceFile.getAbsolutePath();
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    public String getLocalUrl() {
        return localUrl;
    }
}
