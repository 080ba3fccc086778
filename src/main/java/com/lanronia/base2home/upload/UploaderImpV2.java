/*
 * Runs each UploadTask as its own multipart POST through Retrofit and reports back through the
 * task's state methods. startUpload marks the task uploading, wraps the file or its compressedPath
 * in a progress-reporting body, picks an endpoint, enqueues the call and records it in
 * pendingCalls. FileUploadCallback drops that record when the call ends, closes the stream, parses
 * the JSON reply into task.result and calls finish or fail. Cancelling removes records and cancels
 * calls, and cancelAll also deletes the recorded compressedPath files on a background pool.
 */
package com.lanronia.base2home.upload;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanronia.base2home.util.FileUtil;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.config.LocalConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 只负责数据调用接口，不负责结果转换（接口是通用的，不同取值要自己处理）
 * 注意，不要多次使用这个实例，它在cancelAll()之后，数据就会被清空！！！
 */
public class UploaderImpV2 implements IUploader {
    /**
     * Holds the calls still in flight, keyed by task; an entry is added after enqueue and removed
     * by the callback or by cancellation.
     */
    private Map<UploadTask, Call<ResponseBody>> pendingCalls = new HashMap<>();
    private IUploadNet uploadApi;
    /**
     * Lists the compressedPath files that were actually wrapped for upload; only cancelAll deletes
     * them.
     */
    private List<String> tempFilePaths = new ArrayList<>();

    public UploaderImpV2() {
        uploadApi = Network.getNoTimeoutRetrofit().create(IUploadNet.class);
    }

    /**
     * 删除清单列表文件
     * @param filePaths 删除列表
     */
    private void deleteFiles(final List<String> filePaths) {
        if (filePaths == null || filePaths.isEmpty()) return;

        // The list is copied because cancelAll clears it right after this returns, while the
        // deletion runs later on the pool.
        final List<String> fileList = new ArrayList<>(filePaths);
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                for (String path : fileList) {
                    FileUtil.deleteFileByPath(path);
                }
            }
        });
    }

    /**
     * Bridges one call to its task: byte progress goes to updateProgress, and the end of the call
     * closes the stream that createFilePart stored in inputStream.
     */
    private class FileUploadCallback extends RetrofitProgressCallback<ResponseBody> {
        private UploadTask task;
        private InputStream inputStream;

        private FileUploadCallback(UploadTask task) {
            this.task = task;
        }

        @Override
        protected void onProgress(long contentLength, long currentLength) {
            task.updateProgress(contentLength, currentLength);
        }

        @Override
        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
            removeCall(task);
            Util.closeQuietly(inputStream);
            // Calls cancelled here belong to tasks already marked 4, so only other failures reach
            // fail().
            if (!call.isCanceled()) {
                task.fail();
            }
        }

        @Override
        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
            removeCall(task);
            Util.closeQuietly(inputStream);

            // A non-2xx reply or an unreadable body leaves task.result as it was (null for a new
            // task), so finish() records state 1.
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        String responseJson = body.string();
                        if (LogInfra.openLog()) {
                            LogInfra.Log.i("UploaderImpV2", "task = " + task.filePath + " ; responseJson = " + responseJson);
                        }
                        task.result = JsonUtil.fromJson(responseJson, UploadResult.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            task.finish();
        }
    }
    /**
     * 生成上传任务的body
     * @param isVideo 上传的是否为视频
     * @param file 上传的文件
     * @param progressCallback 上传进度回调
     * @return body
     */
    private MultipartBody.Part createFilePart(boolean isVideo, File file,
                                              RetrofitProgressCallback<ResponseBody> progressCallback) {
        MultipartBody.Part filePart = null;
        InputStream fileInputStream = null;
        try {
            // A path that contains the app's package name counts as the app's own directory and is
            // read directly.
            boolean isSelfDirFile = file.getAbsolutePath().contains(BaseApplication.getContext().getPackageName());
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UploaderImpV2","getFilePart() isSelfDirFile = "+isSelfDirFile);
            }
            // On Android 10 and later, files outside that directory are opened through the shared
            // helper; a null from it falls back to a plain FileInputStream below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q&&!isSelfDirFile) {
                fileInputStream = com.solritor.base2app.util.FileUtil.getFileInputStream(isVideo,file.getPath());
            }
            if (fileInputStream==null){
                fileInputStream = new FileInputStream(file);
            }
            if (progressCallback instanceof FileUploadCallback) {
                ((FileUploadCallback) progressCallback).inputStream = fileInputStream;
            }
            //包装请求体 带进度
            FileRequestBodyV2 requestBody = new FileRequestBodyV2(fileInputStream,
                    new FileUploadProgressListener() {
                        int lastPercent = -1;

                        @Override
                        public void progress(long totalByte, long uploadedByte) {
                            // The divisor is clamped to 1 so a total of 0 cannot divide by zero;
                            // 512 of 2048 bytes gives 25.
                            int percent = (int) (uploadedByte * 100 / Math.max(1L, totalByte));

                            // Progress is forwarded only when the whole percent changes, so small
                            // chunks on a large file do not flood the callback.
                            if (lastPercent != percent) {
                                if (LogInfra.openLog()) {
                                    LogInfra.Log.i("UploaderImpV2", "progress() percent = " + percent);
                                }
                                lastPercent = percent;
                                progressCallback.onProgress(totalByte, uploadedByte);
                            }
                        }
                    });
            //Multipart
            String filename = file.getName();
            String uploadName = URLEncoder.encode(filename, "UTF-8");//文件名编码后有变化时，改用时间戳加随机数的文件名
            // Names that URL-encode unchanged are kept; others, such as "photo 1.jpg", which
            // encodes to "photo+1.jpg", become the current milliseconds, a random number below
            // 10000 and the file's extension.
            if (!TextUtils.isEmpty(uploadName)&&!uploadName.equals(filename)){
                String fileExtension = FileUtil.getFileExtension(filename);
                uploadName = System.currentTimeMillis()+(""+ (int)(Math.random()*10000))+fileExtension;
            }
            filePart = MultipartBody.Part.createFormData("file", uploadName, requestBody);
        } catch (Exception e) {
            e.printStackTrace();
            // A missing file or any other error closes the stream and returns null; startUpload
            // then fails the task.
            Util.closeQuietly(fileInputStream);
        }
        return filePart;
    }

    private void startUpload(UploadTask task){
        // This is set first because fail() and finish() only act on state 3, including the fail()
        // just below.
        task.state = 3;
        Call<ResponseBody> notifyCall = null;

        //包装需要上传的文件
        FileUploadCallback progressCallback = new FileUploadCallback(task);
        boolean useTempFile = !TextUtils.isEmpty(task.compressedPath);

        String uploadPath = useTempFile ? task.compressedPath : task.filePath;
        File uploadFile = new File(uploadPath);
        MultipartBody.Part filePart = createFilePart("video".equals(task.mediaType),
                uploadFile, progressCallback);
        if (filePart == null) {
            task.fail();
            return;
        }
        //记录该文件路径，cancelAll()时删除
        if (useTempFile) tempFilePaths.add(uploadPath);

        //封装上传参数
        HashMap<String, RequestBody> params = createParams(task.mediaType);

        // Test endpoints are chosen only when logging is open and LocalConfig reports upload-test
        // mode; otherwise notifyCall stays null and the regular endpoint is used.
        if (LogInfra.openLog()) {
            boolean uploadTest = LocalConfig.isUploadTest();
            if (LogInfra.openLog()) {
                LogInfra.Log.i("UploaderImpV2", "inUploadQueue() uploadTest = " + uploadTest);
            }
            if (uploadTest) {
                notifyCall = params == null ? uploadApi.upload_test(filePart) : uploadApi.uploadV2_test(filePart, params);

            }
        }

        // Without a media type, createParams returns null and the single-part call is used.
        if (notifyCall == null) {
            notifyCall = params == null ? uploadApi.upload(filePart) : uploadApi.uploadV2(filePart, params);
        }

        //请求接口回去response
        notifyCall.enqueue(progressCallback);
        pendingCalls.put(task, notifyCall);
    }

    private HashMap<String, RequestBody> createParams(String mediaType) {
        // Null here selects the call without a part map; otherwise the media type goes out as a
        // text/plain "type" part.
        if (TextUtils.isEmpty(mediaType)) return null;

        HashMap<String, RequestBody> paramMap = new HashMap<>();
        paramMap.put("type", createTextBody(mediaType));

        return paramMap;
    }

    private void removeCall(UploadTask task) {
        pendingCalls.remove(task);
    }

    private RequestBody createTextBody(String text) {
        return RequestBody.create(MediaType.parse("text/plain"), text);
    }

    @Override
    public void addTask(UploadTask... tasks) {
        if (tasks == null || tasks.length == 0) return;

        for (UploadTask task : tasks) {
            startUpload(task);
        }
    }

    @Override
    public void cancelTask(UploadTask... tasks) {
        if (tasks == null || tasks.length == 0) return;

        for (UploadTask task : tasks) {
            // The task is marked first, which drops its listener and moves it out of state 3, so
            // neither finish() nor fail() can alter it afterwards.
            task.cancel();

            // A task that has already finished has no entry and is only marked cancelled.
            Call<ResponseBody> call = pendingCalls.remove(task);
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
    }

    @Override
    public void cancelAll() {
        //这部分是还在上传过程中的（数据回调参数被清空，避免回调中出现问题）
        for (UploadTask task : pendingCalls.keySet()) {
            // Listeners are dropped before the calls are cancelled, so no cancelled call reports
            // back.
            task.cancel();
        }
        //取消进行中的请求
        for (Call<ResponseBody> call : pendingCalls.values()) {
            if (!call.isCanceled()) call.cancel();
        }
        pendingCalls.clear();

        //删除记录的文件
        deleteFiles(tempFilePaths);
        // The list is cleared so the same paths are not queued for deletion again on the next
        // cancelAll.
        tempFilePaths.clear();
    }
}
