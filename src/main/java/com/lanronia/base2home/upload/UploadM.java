/*
 * Exposes one shared uploader through the singleton held in Builder, and turns a file path into an
 * UploadTask whose result is reduced to a URL string for the caller.
 */
package com.lanronia.base2home.upload;

public class UploadM {
    public static UploadM instance = Builder.instance;
    private UploaderImpV2 uploader = new UploaderImpV2();

    public void cancelAll() {
        uploader.cancelAll();
    }

    private static class Builder {
        private static UploadM instance = new UploadM();
    }

    private UploadM() {
    }

    /**
     * Progress is ignored; the listener gets the parsed url only when the task reached state 2
     * with a result, and null otherwise.
     */
    public void upload(String path, final UploadResultListener listener) {
        UploadTask uploadTask = new UploadTask();
        uploadTask.filePath = path;
        uploadTask.listener = new UploadTask.TaskListener() {
            @Override
            public void progressChange(UploadTask task) {

            }

            @Override
            public void taskResult(UploadTask task) {
                String imgUrl = null;
                //2：上传成功
                if (task.state == 2 && task.result != null) {
                    UploadResult.Result result = task.result.getData();
                    if (result != null) imgUrl = result.url;
                }
                if (listener != null) listener.uploadResult(imgUrl);
            }
        };
        // The upload starts right away inside addTask.
        uploader.addTask(uploadTask);
    }

    public interface UploadResultListener {
        /**
         * 返回上传是否成功（非null：成功）
         */
        void uploadResult(String imgUrl);
    }
}
