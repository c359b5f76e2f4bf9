/*
 * Records microphone audio into an AMR-NB file through one MediaRecorder kept between calls, which
 * is null whenever nothing records. startRecording first discards any recording under way, then
 * prepares and starts a new one. stopRecording stops and releases it, returns the length in whole
 * seconds, and deletes a file that is missing, empty or under a second long.
 */
package com.solvetra.travelbaby.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

/**
 * 录音：用MediaRecorder录成amr文件，放在应用files目录下，以对方用户命名
 */
public class MyVoiceRecorder {

    private MediaRecorder recorder;
    private String voiceFilePath;
    /**
     * Wall-clock time taken right after start(), from which stopRecording measures the length.
     */
    private long startTime;

    /** The dialog's handler shows no volume level, so nothing is sent to it. */
    public MyVoiceRecorder(Handler handler) {
    }

    /** 开始录音，返回文件路径；正在录的先丢弃 */
    public String startRecording(String appKey, String toUser, Context context) throws IOException {
        // voiceFilePath still names the last file here, so even a file kept by an earlier
        // stopRecording is deleted once the next recording starts.
        discardRecording();
        voiceFilePath = new File(context.getFilesDir(), toUser + System.currentTimeMillis() + ".amr").getAbsolutePath();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(voiceFilePath);
        recorder.prepare();
        recorder.start();
        startTime = System.currentTimeMillis();
        return voiceFilePath;
    }

    /**
     * 停止录音，返回秒数。文件没写出来(没有录音权限)返回-1011；不到1秒返回0并删掉文件。
     */
    public int stopRecording() {
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 刚开始就停止时没有数据，stop会抛异常
            new File(voiceFilePath).delete();
            return 0;
        } finally {
            // Runs on every path, the early return included, so the recorder is released and the
            // field cleared before the file checks.
            recorder.release();
            recorder = null;
        }
        File file = new File(voiceFilePath);
        if (!file.exists() || file.length() == 0) {
            file.delete();
            return -1011;
        }
        // Integer division truncates: 1999 ms gives 1 second, while 999 ms gives 0 and the file is
        // deleted.
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        if (seconds == 0) {
            file.delete();
            return 0;
        }
        return seconds;
    }

    /** 停止并删掉录音文件 */
    public void discardRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // 刚开始就停止时没有数据，stop会抛异常
            }
            recorder.release();
            recorder = null;
        }
        if (voiceFilePath != null) {
            new File(voiceFilePath).delete();
        }
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }
}
