/*
 * Tracks one attached image or video through upload in two slots, index 0 for the cover or image
 * and index 1 for the video, each holding a status and a progress value. An image is judged by
 * slot 0 alone, while a video counts as uploaded only when both slots reach 2 and as failed when
 * either slot is 0. Callers change status through the set and reset methods, read it through
 * isIdle, isUploaded and isUploading, and convert a finished item with toMediaUpload.
 */
package com.lanronia.home.main.cs;

import android.net.Uri;

import com.lanronia.base2home.community.feedback.MediaUpload;

/**
 * 管理每个上传任务的状态。
 */
public class UploadModel {
    public long id;
    public int type; // 0：图片 1：视频
    public String imgUrl;
    public String playUrl;
    public Uri uri;
    /**
     * Both slots start at 1, so a new item counts as uploading.
     */
    private int[] statusFlags = {1, 1}; // 0：上传失败 1：上传中 2：上传成功
    private int[] progressValues = {0, 0}; // 0：封面上传进度 1：视频上传进度

    MediaUpload toMediaUpload() {
        // Returns null until every part is uploaded; a video maps to MediaUpload type 2 with both
        // URLs, an image to type 1 with only imgUrl.
        if (isUploaded()) {
            MediaUpload mediaUpload = new MediaUpload();
            if (type == 1) {
                mediaUpload.type = 2;
                mediaUpload.imgUrl = imgUrl;
                mediaUpload.playUrl = playUrl;
            } else {
                mediaUpload.type = 1;
                mediaUpload.imgUrl = imgUrl;
            }
            return mediaUpload;
        }
        return null;
    }

    int getProgress() {
        if (type == 0) {
            return progressValues[0];
        }
        // Videos average the two slots with integer division, so cover 100 and video 41 give 70.
        return (progressValues[0] + progressValues[1]) / 2;
    }

    void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        statusFlags[0] = 2;
    }

    void resetImageStatus() {
        this.statusFlags[0] = 0;
    }

    void setImgProgress(int progress) {
        this.progressValues[0] = progress;
    }

    /**
     * Idle here means failed: true when any slot the type uses is 0.
     */
    boolean isIdle() {
        if (type == 0) {
            return statusFlags[0] == 0;
        }
        return statusFlags[0] == 0
                || statusFlags[1] == 0;
    }

    boolean isUploaded() {
        if (type == 1) {
            return statusFlags[0] == 2
                    && statusFlags[1] == 2;
        }
        return statusFlags[0] == 2;
    }

    /**
     * Neither failed nor finished; for example, a video with cover 2 and video 1 is still
     * uploading.
     */
    boolean isUploading() {
        return !isIdle() && !isUploaded();
    }

    void resetStatus() {
        if (type == 0) {
            // For a video, only failed slots go back to 1, so a part that already finished stays
            // at 2.
            statusFlags[0] = 1;
        } else {
            if (statusFlags[0] == 0) {
                statusFlags[0] = 1;
            }
            if (statusFlags[1] == 0) {
                statusFlags[1] = 1;
            }
        }
    }

    void resetVideoStatus() {
        statusFlags[1] = 0;
    }

    void setVideoProgress(int progress) {
        this.progressValues[1] = progress;
    }

    void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
        statusFlags[1] = 2;
    }
}
