/**
 * Stand-in for the Qupai video recorder SDK (MovieExportOptions), which no registry here serves:
 * the encoder settings of a recording, kept as they are set.
 */
package com.duanqu.qupai.engine.session;

import java.util.HashMap;
import java.util.Map;

public class MovieExportOptions {

    private String videoProfile;
    private int videoBitrate;
    private String videoPreset;
    private int videoRateCRF;
    private int outputVideoLevel;
    private String outputVideoTune;
    private Map<String, String> muxerOptions = new HashMap<>();

    public static class Builder {

        private MovieExportOptions options = new MovieExportOptions();

        public Builder setVideoProfile(String profile) {
            options.videoProfile = profile;
            return this;
        }

        public Builder setVideoBitrate(int bitrate) {
            options.videoBitrate = bitrate;
            return this;
        }

        public Builder setVideoPreset(String preset) {
            options.videoPreset = preset;
            return this;
        }

        public Builder setVideoRateCRF(int crf) {
            options.videoRateCRF = crf;
            return this;
        }

        public Builder setOutputVideoLevel(int level) {
            options.outputVideoLevel = level;
            return this;
        }

        public Builder setOutputVideoTune(String tune) {
            options.outputVideoTune = tune;
            return this;
        }

        public Builder configureMuxer(String key, String value) {
            options.muxerOptions.put(key, value);
            return this;
        }

        public MovieExportOptions build() {
            return options;
        }
    }
}
