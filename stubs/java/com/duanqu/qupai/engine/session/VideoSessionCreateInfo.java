/**
 * Stand-in for the Qupai video recorder SDK (VideoSessionCreateInfo), which no registry here
 * serves: the settings of a recording session, kept as they are set.
 */
package com.duanqu.qupai.engine.session;

public class VideoSessionCreateInfo {

    private float outputDurationLimit;
    private float outputDurationMin;
    private MovieExportOptions movieExportOptions;
    private int beautyProgress;
    private int cameraFacing;
    private int videoWidth;
    private int videoHeight;
    private float captureHeight;
    private boolean beautySkinViewOn;
    private boolean flashLightOn;
    private boolean timelineTimeIndicator;
    private boolean hasEditorPage;
    private boolean hasImporter;

    public static class Builder {

        private VideoSessionCreateInfo info = new VideoSessionCreateInfo();

        public Builder setOutputDurationLimit(float seconds) {
            info.outputDurationLimit = seconds;
            return this;
        }

        public Builder setOutputDurationMin(float seconds) {
            info.outputDurationMin = seconds;
            return this;
        }

        public Builder setMovieExportOptions(MovieExportOptions options) {
            info.movieExportOptions = options;
            return this;
        }

        public Builder setBeautyProgress(int progress) {
            info.beautyProgress = progress;
            return this;
        }

        public Builder setCameraFacing(int facing) {
            info.cameraFacing = facing;
            return this;
        }

        public Builder setVideoSize(int width, int height) {
            info.videoWidth = width;
            info.videoHeight = height;
            return this;
        }

        public Builder setCaptureHeight(float height) {
            info.captureHeight = height;
            return this;
        }

        public Builder setBeautySkinViewOn(boolean on) {
            info.beautySkinViewOn = on;
            return this;
        }

        public Builder setFlashLightOn(boolean on) {
            info.flashLightOn = on;
            return this;
        }

        public Builder setTimelineTimeIndicator(boolean on) {
            info.timelineTimeIndicator = on;
            return this;
        }

        public Builder setHasEditorPage(boolean has) {
            info.hasEditorPage = has;
            return this;
        }

        public Builder setHasImporter(boolean has) {
            info.hasImporter = has;
            return this;
        }

        public VideoSessionCreateInfo build() {
            return info;
        }
    }
}
