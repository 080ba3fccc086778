/*
 * Downloads voice message files for one sku and device at a time and deletes stored files on
 * request, driven by EventBus events handled on EventBus's background thread. Start and
 * re-download events add each target file name to pendingFiles to avoid duplicate work and post a
 * task to a single worker thread; the task only enqueues an asynchronous Retrofit call, whose
 * callback posts the body back to that thread for writing. A successful write renames a temp file
 * into place, marks the message downloaded in the database and posts DownloadCompleteEvent. init()
 * must run before any event arrives.
 */
package com.lanronia.doorbell.device.voice;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import androidx.annotation.NonNull;

import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.FileUtil;
import com.lanronia.doorbell.db.DbController;
import com.lanronia.doorbell.db.HistoryMessage;
import com.lanronia.doorbell.device.Messages;
import com.lanronia.doorbell.device.event.DeleteDeviceEvent;
import com.lanronia.doorbell.device.event.DeleteOver90Event;
import com.lanronia.doorbell.device.event.DownloadCompleteEvent;
import com.lanronia.doorbell.device.event.ReDownloadEvent;
import com.lanronia.doorbell.device.event.StartDownloadEvent;
import com.lanronia.doorbell.net.IDoorbellNet;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VoiceDownloader {

    private static final String TAG = "VoiceDownloader";
    /**
     * One background thread serves both handlers, so download enqueueing and file writes run one
     * at a time in posting order.
     */
    private HandlerThread workerThread;
    private Handler downloadHandler;
    private Handler writeHandler;

    /**
     * sku_device key of the last start event; a different key cancels the previous pair's queued
     * download tasks.
     */
    private String currentKey;
    /**
     * File names being downloaded or waiting to be; concurrent because the EventBus thread, the
     * Retrofit callback thread and the worker thread all touch it. Each entry is removed on
     * failure, on an unusable response, or after the write attempt.
     */
    private ConcurrentLinkedQueue<String> pendingFiles = new ConcurrentLinkedQueue<>();

    public static File getVoiceFile(String fileName) {
        File file = BaseApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return new File(file, fileName);
    }

    /**
     * The holder class creates the instance on the first getInstance() call, and JVM class
     * initialisation makes that thread-safe.
     */
    public static VoiceDownloader getInstance() {
        return Builder.instance;
    }

    private String makeKey(String sku, String device) {
        return sku + "_" + device;
    }

    public void init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Both handlers share this looper; removing callbacks from downloadHandler leaves writes
        // already posted to writeHandler in place.
        workerThread = new HandlerThread("VoiceDownloader", Process.THREAD_PRIORITY_BACKGROUND);
        workerThread.start();
        downloadHandler = new Handler(workerThread.getLooper());
        writeHandler = new Handler(workerThread.getLooper());
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeleteDeviceFile(DeleteDeviceEvent event) {
        LogInfra.Log.i(TAG, "onDeleteDeviceFile");
        HashSet<String> voiceFileNames = DeviceDeleteConfig.read().getVoiceFileNames();
        if (voiceFileNames == null || voiceFileNames.isEmpty()) {
            return;
        }

        List<String> deletes = new ArrayList<>();

        for (String voiceFileName : voiceFileNames) {
            File file = getVoiceFile(voiceFileName);
            // A file that no longer exists counts as deleted, so its name is dropped; a failed
            // delete keeps the name for the next event.
            boolean delete = true;
            if (file.exists()) {
                delete = file.delete();
            }
            if (delete) {
                LogInfra.Log.i(TAG, "delete:" + voiceFileName);
                deletes.add(voiceFileName);
            }
        }

        DeviceDeleteConfig.read().remove(deletes);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeleteOver90Event(DeleteOver90Event event) {
        LogInfra.Log.i(TAG, "onDeleteOver90Event()");
        HashSet<String> voiceFileNames = Over90DaysConfig.read().getVoiceFileNames();

        List<String> deletes = new ArrayList<>();

        // Same rule as device deletion: missing files count as deleted and names of failed deletes
        // stay stored.
        for (String voiceFileName : voiceFileNames) {
            File file = getVoiceFile(voiceFileName);
            boolean delete = true;
            if (file.exists()) {
                delete = file.delete();
            }
            if (delete) {
                deletes.add(voiceFileName);
            }
        }

        Over90DaysConfig.read().remove(deletes);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onReDownloadEvent(ReDownloadEvent event) {
        LogInfra.Log.i(TAG, "ReDownloadEvent()");
        Messages message = event.getMessages();

        long id = message.getId();
        String deviceId = event.getDeviceId();
        String fileName = event.getFileName();
        String voiceFileName = message.getVoiceFileName(deviceId, fileName);

        // Skips a file already being fetched or written, so repeated events do not start parallel
        // downloads to the same name.
        if (pendingFiles.contains(voiceFileName)) {
            return;
        }

        // The row is marked not downloaded before the task is queued; only a successful write
        // marks it downloaded again.
        DbController.getInstance().markNotDownloaded(deviceId, fileName, id);

        pendingFiles.add(voiceFileName);
        // The event's deviceId and fileName fill the sku and device slots, matching the arguments
        // given to getVoiceFileName above.
        VoiceDownloadRunnable runnable = new VoiceDownloadRunnable(deviceId, fileName, message.getVoiceUrl(), id, voiceFileName);
        downloadHandler.post(runnable);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onStartDownloadEvent(StartDownloadEvent event) {
        String sku = event.getSku();
        String device = event.getDevice();
        LogInfra.Log.i(TAG, "onStartDownloadEvent() sku = " + sku + " ; device = " + device);
        String key = makeKey(sku, device);
        LogInfra.Log.i(TAG, "key = " + key + " ; curKey = " + currentKey);
        // Switching pairs forgets pending names and drops download tasks not yet run; calls
        // already enqueued with Retrofit still complete and post their writes.
        if (!key.equals(currentKey)) {
            pendingFiles.clear();
            downloadHandler.removeCallbacksAndMessages(null);
            currentKey = key;
        }

        List<HistoryMessage> unfinished = DbController.getInstance().getUndownloadedMessages(sku, device);
        if (unfinished.isEmpty()) {
            return;
        }

        for (HistoryMessage message : unfinished) {
            String voiceFileName = message.getVoiceFileName(sku, device);
            if (pendingFiles.contains(voiceFileName)) {
                continue;
            }
            pendingFiles.add(voiceFileName);
            VoiceDownloadRunnable runnable = new VoiceDownloadRunnable(sku, device, message.getVoiceUrl(), message.getId(), voiceFileName);
            downloadHandler.post(runnable);
        }
    }

    /**
     * execute() returns as soon as the call is enqueued, so the worker thread is not held during
     * the transfer and several downloads can be in flight at once.
     */
    private class VoiceDownloadRunnable extends CaughtRunnable {
        private String sku;
        private String device;
        private String url;
        private long messageId;
        private String fileName;

        VoiceDownloadRunnable(String sku, String device, String url, long messageId, String fileName) {
            this.sku = sku;
            this.device = device;
            this.url = url;
            this.messageId = messageId;
            this.fileName = fileName;
        }

        @Override
        protected void execute() {
            VoiceDownloadCallback callback = new VoiceDownloadCallback(sku, device, messageId, fileName);
            Cache.get(IDoorbellNet.class).downloadVoiceFile(url).enqueue(callback);
        }
    }

    /**
     * Hands a successful non-empty body to writeHandler and keeps the name pending; every other
     * outcome frees the name so a later event can retry it.
     */
    private class VoiceDownloadCallback implements Callback<ResponseBody> {
        private String sku;
        private String device;
        private long messageId;
        private String fileName;

        VoiceDownloadCallback(String sku, String device, long messageId, String fileName) {
            this.sku = sku;
            this.device = device;
            this.messageId = messageId;
            this.fileName = fileName;
        }

        @Override
        public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
            pendingFiles.remove(fileName);
        }

        @Override
        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
            // Starting true means an exception before the post, as well as a failed or empty
            // response, still clears the pending entry in finally.
            boolean remove = true;
            try {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        remove = false;
                        WriteFileRunnable runnable = new WriteFileRunnable(sku, device, messageId, body, fileName);
                        writeHandler.post(runnable);
                    }
                }
            } finally {
                if (remove) {
                    pendingFiles.remove(fileName);
                }
            }
        }
    }

    private class WriteFileRunnable extends CaughtRunnable {
        private String sku;
        private String device;
        private long messageId;
        private ResponseBody body;
        private String fileName;

        WriteFileRunnable(String sku, String device, long messageId, ResponseBody body, String fileName) {
            this.sku = sku;
            this.device = device;
            this.messageId = messageId;
            this.body = body;
            this.fileName = fileName;
        }

        @Override
        protected void execute() {
            try {
                // The body goes to a timestamp-named temp file first, and only a write reported as
                // successful is renamed to the voice file name.
                File file = getVoiceFile(System.currentTimeMillis() + "_temp");
                boolean success = FileUtil.writeResponseToFile(body, file);
                if (success) {
                    File target = getVoiceFile(fileName);
                    success = file.renameTo(target);
                    if (success) {
                        // The database update and completion event happen only after the rename
                        // succeeds; a failed write or rename leaves the database untouched.
                        DbController.getInstance().markDownloaded(sku, device, messageId);
                        EventBus.getDefault().post(new DownloadCompleteEvent(messageId, sku, device));
                    }
                }
            } finally {
                // Frees the name in every outcome, including when writing throws.
                pendingFiles.remove(fileName);
            }
        }
    }

    private static class Builder {
        private static VoiceDownloader instance = new VoiceDownloader();
    }
}
