/*
 * Forwards each call to one RetrieverProcessThread, which the constructor creates and starts. All
 * calls except stop are queued on that thread and run later, in the order they were made. stop
 * sets its flag at once, so it can end an extraction that is already running.
 */
package com.lanronia.base2home.community.video.yuv;

public class MediaMetadataRetrieverWrapper {
    private RetrieverProcessThread processThread;


    public MediaMetadataRetrieverWrapper() {
        processThread = new RetrieverProcessThread();
    }

    /**
     * 在setDataSource之前调用
     * @param isUseMediaMetadataRetriever
     *        true: 使用MediaMetadataRetriever
     *        false: 使用MediaExtractor
     */
    public void initialize(boolean isUseMediaMetadataRetriever){
        processThread.initialize(isUseMediaMetadataRetriever);

    }

    public void extractFrames(long frameIntervalMs, int scale, RetrieverProcessThread.BitmapCallBack callBack) {
        processThread.extractFrames(frameIntervalMs,scale,callBack);

    }

    public void release() {
        processThread.release();
    }

    public void setDataSource(String filePath) {
        processThread.setDataSource(filePath);
    }

    public void stop() {
        processThread.stopExtracting();
    }
}
