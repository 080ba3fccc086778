/*
 * Provides an IMediaResult whose callbacks all do nothing, so a caller can extend it and override
 * only the events it needs.
 */
package com.tk.mediapicker.media;

import android.net.Uri;

public class RPMediaResult implements IMediaResult{
    @Override
    public void onPrepared(long groupId, int type) {

    }

    @Override
    public void onProgress(long groupId, int progress, int type) {

    }

    @Override
    public void onPreviewReady(long groupId, int type, Uri previewImageUri) {

    }

    @Override
    public void onImageUploaded(long groupId, String imgUrl) {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void onVideoUploaded(long groupId, String folderUrl) {

    }
}
