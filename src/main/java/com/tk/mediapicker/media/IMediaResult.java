/*
 * Callbacks through which Media reports previews, upload progress, preparation, finished upload
 * URLs and cancellation, keyed by group id.
 */
package com.tk.mediapicker.media;

import android.net.Uri;

public interface IMediaResult {

    void onPreviewReady(long groupId, int type, Uri uri);

    void onPrepared(long groupId, int type);

    void onProgress(long groupId, int progress, int type);

    void onImageUploaded(long groupId, String url);

    void onVideoUploaded(long groupId, String url);

    void cancel();
}
