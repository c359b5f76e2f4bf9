/**
 * Stand-in for the Qupai video recorder SDK (EditorCreateInfo), which no registry here serves:
 * where the recorder would write the video and its thumbnail, kept as set.
 */
package com.duanqu.qupai.recorder;

import android.content.Intent;

import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;

public class EditorCreateInfo {

    private VideoSessionCreateInfo sessionCreateInfo;
    private Intent nextIntent;
    private int outputThumbnailWidth;
    private int outputThumbnailHeight;
    private String outputVideoPath;
    private String outputThumbnailPath;

    public void setSessionCreateInfo(VideoSessionCreateInfo info) {
        this.sessionCreateInfo = info;
    }

    public void setNextIntent(Intent intent) {
        this.nextIntent = intent;
    }

    public void setOutputThumbnailSize(int width, int height) {
        this.outputThumbnailWidth = width;
        this.outputThumbnailHeight = height;
    }

    public void setOutputVideoPath(String path) {
        this.outputVideoPath = path;
    }

    public void setOutputThumbnailPath(String path) {
        this.outputThumbnailPath = path;
    }
}
