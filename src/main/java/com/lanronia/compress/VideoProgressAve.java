/*
 * Blends two progress sources into one reported value: a raw fraction pushed through
 * updateProgress and a playback position turned into a fraction of the start-to-end window. Each
 * update sends the listener the mean of the latest value from each source. setStartTime and
 * setEndTime must be called before positions arrive.
 */
package com.lanronia.compress;

public class VideoProgressAve {
    private float smoothedProgress;
    private float rawProgress;
    private int endTime;
    private int startTime;
    private Float speedRatio;

    private VideoProgressListener listener;

    public VideoProgressAve(VideoProgressListener listener) {
        this.listener = listener;
    }

    public void updateProgress(float progress) {
        rawProgress = progress;
        if (null != listener) {
            listener.onProgress((smoothedProgress + progress) / 2);
        }
    }

    public void onPlaybackPosition(long position) {
        if (listener == null) {
            return;
        }
        if (speedRatio != null) {
            position = (long) (position * (float) speedRatio);
        }
        // The position is divided by 1000 to match the scale of startTime and endTime, then
        // clamped to 0..1. For example, position 15000 with start 10 and end 20 gives (15 - 10) /
        // 10 = 0.5.
        smoothedProgress = (position / 1000f - startTime) / (endTime - startTime) ;
        if (smoothedProgress < 0) {
            smoothedProgress = 0f;
        }
        if (smoothedProgress > 1) {
            smoothedProgress = 1f;
        }
        listener.onProgress((smoothedProgress + rawProgress) / 2);
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }
}
