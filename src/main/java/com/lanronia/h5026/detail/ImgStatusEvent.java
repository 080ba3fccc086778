/*
 * EventBus message carrying one status poll's results keyed by image id: the images that failed
 * and the images now downloadable.
 */
package com.lanronia.h5026.detail;

import androidx.collection.LongSparseArray;

import org.greenrobot.eventbus.EventBus;

public class ImgStatusEvent {
    private LongSparseArray<Img> failedImgs;
    private LongSparseArray<Img> downloadableImgs;

    private ImgStatusEvent() {
    }

    /**
     * Only this package can create and post it, and each call posts a new instance to the default
     * bus.
     */
    static void post(LongSparseArray<Img> failedImgs, LongSparseArray<Img> downloadableImgs) {
        ImgStatusEvent event = new ImgStatusEvent();
        event.failedImgs = failedImgs;
        event.downloadableImgs = downloadableImgs;
        EventBus.getDefault().post(event);
    }

    public LongSparseArray<Img> getFailedImgs() {
        return failedImgs;
    }

    public LongSparseArray<Img> getDownloadableImgs() {
        return downloadableImgs;
    }
}
