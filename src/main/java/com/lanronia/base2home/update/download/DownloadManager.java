/*
 * Downloads one file at a time through a streaming Retrofit GET. The body is written to a
 * temporary file in the target folder on a single background thread. The method then checks a
 * 16-character MD5 slice against the expected value and renames the temporary file to the final
 * name. Each path that finishes the download clears isDownloading and posts a DownloadEvent.
 * Invalid arguments and a second start while busy return silently. cancelDownload cancels both the
 * HTTP call and the background task, and after that no event is posted for the call it cancelled.
 */
package com.lanronia.base2home.update.download;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Keep;

import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.FileUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.Md5Util;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

@Keep
public class DownloadManager implements IDownloadManager {
    static final String TAG = DownloadManager.class.getName();

    ExecutorService service = Executors.newSingleThreadExecutor();
    /**
     * Volatile because the background task compares its own call with this field to learn whether
     * that download was cancelled or replaced.
     */
    private volatile Call call;
    Future submit;
    /**
     * Read on the caller's thread and cleared on callback or executor threads, so it is volatile.
     */
    volatile boolean isDownloading;

    @Override
    public void startDownload(final String url, final String md5, final File dir, final String fileName) {
        // Bad arguments end the call with no DownloadEvent at all.
        if (TextUtils.isEmpty(url)
                || TextUtils.isEmpty(md5)
                || TextUtils.isEmpty(fileName)
                || dir == null || !dir.isDirectory()) {
            return;
        }
        if (isDownloading) {
            LogInfra.Log.i(TAG, "isDownloading");
            return;
        }
        isDownloading = true;
        Retrofit retrofit = Network.getDownloadRetrofit();
        IDownload iDownloadManager = retrofit.create(IDownload.class);
        call = iDownloadManager.downloadFile(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull final Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Moves the body write off the callback thread and onto the single-thread
                    // executor. The returned Future is kept so that cancelDownload can interrupt
                    // it.
                    submit = service.submit(new CaughtRunnable() {
                        @Override
                        public void execute() {
                            LogInfra.Log.i(TAG, "下载请求响应成功--> 开始下载");
                            // The data goes to a separate temporary name, so the destination name
                            // appears only after the MD5 check and the rename succeed.
                            final String tempFileName = System.currentTimeMillis() + "_temp";
                            final File tempFile = new File(dir, tempFileName);
                            ResponseBody responseBody = response.body();
                            if (responseBody == null) {
                                isDownloading = false;
                                DownloadEvent.post(false);
                                return;
                            }
                            boolean writeResponseBodyToDisk = FileUtil.writeResponseToFile(responseBody, tempFile);
                            LogInfra.Log.i(TAG, "writeResponseBodyToDisk = " + writeResponseBodyToDisk);
                            File destFile = new File(dir, fileName);
                            boolean result = checkDownloadFile(tempFile, writeResponseBodyToDisk, md5, destFile);
                            // Here call is the callback's own parameter. If cancelDownload has
                            // nulled the field, or a newer download has replaced it, the result is
                            // dropped without an event.
                            if (DownloadManager.this.call != call) {
                                return;
                            }
                            isDownloading = false;
                            DownloadEvent.post(result);
                        }
                    });
                    // Returns so that the error branch below does not run for a successful
                    // response.
                    return;
                }
                isDownloading = false;
                LogInfra.Log.i(TAG, "下载请求响应成功--> 请求出现错误");
                DownloadEvent.post(false);
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                LogInfra.Log.w(TAG, "下载请求响应失败", t);
                isDownloading = false;
                DownloadEvent.post(false);
            }
        });
    }

    /**
     * Returns true only when the write succeeded, the MD5 slice equals md5 exactly, and the rename
     * worked. A temporary file that fails the MD5 check is deleted.
     */
    final boolean checkDownloadFile(File tempFile, boolean writeResponseBodyToDisk, String md5, File destFile) {
        if (writeResponseBodyToDisk) {
            LogInfra.Log.i(TAG, "文件下载成功,校验文件md5");
            // Passes the same 8 and 24 bounds that CheckVersion.checkDownloadFile uses for its
            // substring.
            String tempFileMd5 = Md5Util.getFileMd5(tempFile, 8, 24);
            LogInfra.Log.i(TAG, "Net_fileMd5 = " + md5 + " ; tempFileMd5 = " + tempFileMd5);
            if (md5.equals(tempFileMd5)) {
                LogInfra.Log.i(TAG, "文件md5校验成功");
                boolean renameSuccess = tempFile.renameTo(destFile);
                LogInfra.Log.i(TAG, "重命名文件成功? = " + renameSuccess);
                return renameSuccess;
            } else {
                LogInfra.Log.i(TAG, "文件md5校验失败；删除临时文件");
                LogInfra.Log.i(TAG, "delete = " + tempFile.delete());
                return false;
            }
        } else {
            LogInfra.Log.i(TAG, "文件下载失败");
            return false;
        }
    }

    @Override
    public void cancelDownload() {
        try {
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
            call = null;
            if (submit != null && !submit.isCancelled()) {
                submit.cancel(true);
            }
            submit = null;
        } catch (Exception e) {
        }
        isDownloading = false;
    }
}
