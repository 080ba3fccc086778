/*
 * Holds one upload's paths, parsed result, state code and percent progress. finish and fail act
 * only while the state is 3, so a task that was cancelled or already ended ignores later outcomes.
 */
package com.lanronia.base2home.upload;

/**
 * 单条上传的任务类
 */
public class UploadTask {
    public String mediaType;
    public String filePath;
    /** 非空时代替filePath上传，cancelAll()时会删除该文件 */
    public String compressedPath;

    public UploadResult result;
    /** 0：初始 1：失败 2：成功 3：上传中 4：已取消 */
    public int state = 0;

    public TaskListener listener;

    private int progress;

    public void reset() {
        state = 0;
        result = null;
    }

    public int getProgress() {
        return progress;
    }

    public void updateProgress(long total, long uploaded) {
        if (total > 0) {
            // Scales to getTotal(): 300 of 1200 bytes gives 300*100/1200 = 25; a non-positive
            // total leaves progress unchanged.
            progress = (int) (uploaded * getTotal() / total);
        }
        if (listener != null && 3 == state && total > 0) {
            listener.progressChange(this);
        }
    }

    public void cancel() {
        state = 4;
        listener = null;
    }

    public void finish() {
        if (3 == state) {
            // A parsed result with non-null data means success (2); a missing result or missing
            // data means failure (1).
            state = result == null ? 1 : result.getData() != null ? 2 : 1;
            if (listener != null) listener.taskResult(this);
        }
    }

    public void fail() {
        if (state == 3) {
            state = 1;
            if (listener != null) listener.taskResult(this);
        }
    }

    public int getTotal() {
        return 100;
    }

    public interface TaskListener {
        void progressChange(UploadTask task);
        void taskResult(UploadTask task);
    }
}
