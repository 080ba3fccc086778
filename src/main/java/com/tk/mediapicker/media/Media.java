/*
 * Lets a host activity pick images or videos from an album picker, or record them, then uploads
 * each chosen file and reports previews, progress and results through IMediaResult. A public pick
 * or record call first asks for runtime permissions, then launches a picker or recorder under a
 * fixed request code and registers on the default EventBus. The matching EventActivityResult is
 * routed by request code, the bus is unregistered, and each returned file becomes a Task queued on
 * the shared uploader. An image forms its own group, while a video and its thumbnail share one
 * random group id. Upload callbacks and activity-result callbacks reach IMediaResult through a
 * handler on the main looper.
 */
package com.tk.mediapicker.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.RPDialog;
import com.lanronia.base2home.custom.RPDialog2;
import com.lanronia.base2home.upload.UploadResult;
import com.lanronia.base2home.upload.UploadTask;
import com.lanronia.base2home.upload.UploaderImpV2;
import com.lanronia.base2home.util.CaughtRunnable;
import com.solritor.base2app.dyper.RPUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.permission.PermissionHandler;
import com.solritor.base2app.ui.event.EventActivityResult;
import com.tk.mediapicker.MediaPicker;
import com.tk.mediapicker.request.AlbumRequest;
import com.tk.mediapicker.ui.activity.VideoRecorderActivity;
import com.tk.mediapicker.utils.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Media implements IMediaChooser {
    /**
     * Requested before any album picker opens, whatever the picker type.
     */
    private final static String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Used by requestRecordPermission for every record type except 0, which uses photoPermissions
     * and so skips audio.
     */
    private final static String[] videoPermissions = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private final static String[] photoPermissions = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private UploaderImpV2 uploader;
    private UploadTask.TaskListener taskListener;
    private Activity activity;
    private IMediaResult mediaResult;
    /**
     * Upload callbacks and BACKGROUND EventBus deliveries run off the main thread, so IMediaResult
     * calls are posted here.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write so listener callbacks can scan the list while picks add to it, without
     * ConcurrentModificationException; each scan sees a snapshot.
     */
    private List<Task> tasks = new CopyOnWriteArrayList<>();
    /**
     * Milliseconds. setVideoMaxTime floors it at 60000 and pickVideos at 5000. It is passed to the
     * album pickers and to the recorder.
     */
    private long videoMaxTime = 60_000L;
    /**
     * Picker selection limit; each picker raises values below 1 to 1 when it opens.
     */
    private int maxCount;


    public Media(final Activity activity, IMediaResult iMediaResult) {
        this.activity = activity;
        this.mediaResult = iMediaResult;
        this.uploader = new UploaderImpV2();
        // One listener is shared by every UploadTask made here; each callback maps the UploadTask
        // back to its Task to learn the group and kind.
        this.taskListener = new UploadTask.TaskListener() {
            @Override
            public void progressChange(final UploadTask task) {
                // Uploads not in the task list are ignored, for example after release cleared it.
                final Task find = findTask(task);
                if (find == null) {
                    return;
                }
                if (mediaResult != null) {
                    mainHandler.post(new CaughtRunnable() {
                        @Override
                        protected void execute() {
                            // Progress is read when the runnable runs on the main thread, so it
                            // can be newer than the value that triggered the callback.
                            int progress = find.uploadTask.getProgress();
                            int type;
                            // Task types are 0 for an image, 1 for a video and 2 for a video
                            // thumbnail; any other value reports as 0.
                            switch (find.type) {
                                case 1:
                                    type = 1;
                                    break;
                                case 2:
                                    type = 2;
                                    break;
                                default:
                                    type = 0;
                            }
                            mediaResult.onProgress(find.groupId, progress, type);
                        }
                    });
                }
            }

            @Override
            public void taskResult(UploadTask task) {
                final Task find = findTask(task);
                if (find == null) {
                    return;
                }
                if (mediaResult != null) {
                    mainHandler.post(new CaughtRunnable() {
                        @Override
                        protected void execute() {
                            UploadTask uploadTask = find.uploadTask;
                            // State 1 reports onPrepared, and state 2 reports the uploaded URL;
                            // any other state produces no callback.
                            final int state = uploadTask.state;
                            int type = 0;
                            if (state == 1) {
                                switch (find.type) {
                                    case 1:
                                        type = 1;
                                        break;
                                    case 2:
                                        type = 2;
                                        break;
                                }
                                mediaResult.onPrepared(find.groupId, type);
                            } else if (state == 2) {
                                UploadResult result = uploadTask.result;
                                // Thumbnail tasks (type 2) fall into the image branch, so a video
                                // group reports its thumbnail URL through onImageUploaded under
                                // the same group id.
                                if (find.type == 1) {//video task
                                    mediaResult.onVideoUploaded(find.groupId, result.getData().url);
                                } else {//image task
                                    mediaResult.onImageUploaded(find.groupId, result.getData().url);
                                }
                            }
                        }
                    });
                }
            }
        };
    }

    /**
     * Linear scan that matches by equals on the UploadTask; it returns null when nothing matches.
     */
    private Task findTask(UploadTask task) {
        for (Task model : tasks) {
            if (task.equals(model.uploadTask)) {
                return model;
            }
        }
        return null;
    }

    /**
     * An image group holds one task, so the scan stops at the first type-0 match. A video group
     * holds at most a thumbnail and a video, so it stops after two. Example: thumbnail and video
     * added in that order give [thumbnail, video].
     */
    private List<Task> findTasksById(long groupId) {
        List<Task> found = new ArrayList<>();
        for (Task task : tasks) {
            if (task.groupId == groupId) {
                found.add(task);
                if (task.type == 0 || found.size() == 2) {
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Every group id issued since the last release, so nextTaskId never hands out the same id
     * twice in that span.
     */
    private List<Integer> usedTaskIds = new ArrayList<>();

    /**
     * Both directions check isRegistered first, because EventBus throws when an already registered
     * subscriber is registered again.
     */
    private void registerEventBus(boolean isRegister) {
        if (isRegister) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * Handles an album image. The task is listed before rotation runs, so progress callbacks can
     * already find it. When the image has a nonzero rotation, the rotated copy's path goes into
     * compressedPath while filePath keeps info.name. The preview always uses the picked uri.
     */
    private void addImageTask(final FileInfo info) {
        String imagePath = info.name;
        UploadTask uploadTask = new UploadTask();
        uploadTask.filePath = imagePath;
        uploadTask.listener = taskListener;
        uploadTask.mediaType = "img";
        final Task task = new Task();
        task.uploadTask = uploadTask;
        task.type = 0;
        // Each image gets a fresh group id of its own.
        task.groupId = nextTaskId();
        tasks.add(task);
        int degree = com.solritor.base2app.util.FileUtil.getImgDegree(info.uri, info.name);
        if (degree != 0) {
            File compressed = com.lanronia.base2home.util.FileUtil.copyAndRotatePicture(true, degree, info.name, info.uri);
            if (compressed != null) {
                uploadTask.compressedPath = compressed.getAbsolutePath();
            }
        }
        if (mediaResult != null) {
            mainHandler.post(new CaughtRunnable() {
                @Override
                protected void execute() {
                    mediaResult.onPreviewReady(task.groupId, 0, info.uri);
                }
            });
        }
        uploader.addTask(uploadTask);
    }

    /**
     * Handles a photo returned by the recorder. Unlike addImageTask, the preview shows the rotated
     * copy whenever a rotation was needed.
     */
    private void addImageFile(final File file) {
        String absolutePath = file.getAbsolutePath();
        UploadTask uploadTask = new UploadTask();
        uploadTask.filePath = absolutePath;
        uploadTask.listener = taskListener;
        uploadTask.mediaType = "img";
        final Task task = new Task();
        task.uploadTask = uploadTask;
        task.type = 0;
        task.groupId = nextTaskId();
        tasks.add(task);
        int degree = com.solritor.base2app.util.FileUtil.getImgDegree(null, absolutePath);
        if (degree != 0) {
            final File compressed = com.lanronia.base2home.util.FileUtil.copyAndRotatePicture(true, degree, absolutePath, null);
            if (compressed != null) {
                uploadTask.compressedPath = compressed.getAbsolutePath();
            }
            if (mediaResult != null) {
                mainHandler.post(new CaughtRunnable() {
                    @Override
                    protected void execute() {
                        mediaResult.onPreviewReady(task.groupId, 0, Uri.fromFile(compressed));
                    }
                });
            }
        } else {
            if (mediaResult != null) {
                mainHandler.post(new CaughtRunnable() {
                    @Override
                    protected void execute() {
                        mediaResult.onPreviewReady(task.groupId, 0, Uri.fromFile(file));
                    }
                });
            }
        }
        uploader.addTask(uploadTask);
    }

    /**
     * Builds a video group. A frame is grabbed as the thumbnail, saved to cache, and uploaded as
     * its own image task beside the video upload.
     */
    private void addVideoTask(final File file) {
        String videoPath = file.getAbsolutePath();
        UploadTask uploadTask = new UploadTask();
        uploadTask.filePath = videoPath;
        uploadTask.listener = taskListener;
        uploadTask.mediaType = "video";
        // One id is shared by the video and its thumbnail so that findTasksById, startUploads and
        // cancelTasks treat them together.
        final int groupId = nextTaskId();
        final Task task = new Task();
        task.uploadTask = uploadTask;
        task.groupId = groupId;
        task.type = 1;
        Bitmap videoThumb = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            videoThumb = retriever.getFrameAtTime((long) 200); //unit in microsecond
        } catch (Exception e) {
        } finally {
            try {
                // Runs in finally so the retriever is released on both success and failure.
                retriever.release();
            } catch (Exception e) {
            }
        }
        // The video task is listed and queued only when a frame was read; the thumbnail is added
        // only when the cached file was written as well.
        if (videoThumb != null) {
            final File thumb = com.lanronia.base2home.util.FileUtil.saveBitmapToCache(videoThumb);
            if (thumb != null) {
                UploadTask imageTask = new UploadTask();
                imageTask.filePath = thumb.getAbsolutePath();
                imageTask.listener = taskListener;
                imageTask.mediaType = "img";
                final Task thumbTask = new Task();
                thumbTask.uploadTask = imageTask;
                thumbTask.groupId = groupId;
                thumbTask.type = 2;
                // The thumbnail is listed and queued before the video, so it comes first in
                // findTasksById and reaches the uploader first.
                tasks.add(thumbTask);
                uploader.addTask(imageTask);

                // Preview type 1 marks a video group; the uri points at the cached thumbnail, not
                // the video.
                mainHandler.post(new CaughtRunnable() {
                    @Override
                    protected void execute() {
                        if (mediaResult != null) {
                            mediaResult.onPreviewReady(thumbTask.groupId, 1, Uri.fromFile(thumb));
                        }
                    }
                });
            }
            tasks.add(task);
            uploader.addTask(uploadTask);
        }
    }

    /**
     * Math.random() is in [0, 1), so after truncation the result runs from 100 to 100099. For
     * example, 0.5 gives 50100.
     */
    private int randomId() {
        return (int) ((Math.random() * 100000) + 100);
    }

    /**
     * On a collision it retries recursively, so the expected number of retries grows as more of
     * the 100000 ids are used.
     */
    private int nextTaskId() {
        int id = randomId();
        if (usedTaskIds.contains(id)) {
            return nextTaskId();
        } else {
            usedTaskIds.add(id);
        }
        return id;
    }

    /**
     * Reached from pickMixed (type 2). It opens the picker under request code 10002 with only
     * videos shown, compression on, and the durations videoMaxTime and 5000.
     */
    private void openAlbum() {
        if (activity == null) {
            return;
        }
        registerEventBus(true);
        MediaPicker.setThemeColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        // For example, maxCount 0 from a caller gives a limit of 1.
        int max = Math.max(1, maxCount);
        AlbumRequest.Builder builder = new AlbumRequest.Builder(activity, 10002);
        builder.setShowLimit(max);
        builder.setVideoDurations(videoMaxTime, 5000);
        builder.setOnlyShowVideo(true);
        builder.setCompressVideo(true);
        MediaPicker.startForResult(builder.build());
    }

    /**
     * Result of request 10003. The bus is unregistered first because each picker launch registers
     * it again.
     */
    private void onMixedPickResult(int resultCode, Intent data) {
        registerEventBus(false);
        if (resultCode == Activity.RESULT_OK) {
            // MediaPicker hands the picked FileInfo list to the callback; addPickedMixed treats
            // selected as the video flag.
            MediaPicker.onResult(resultCode, data, fileInfos -> addPickedMixed(fileInfos));
        } else {
            mainHandler.post(new CaughtRunnable() {
                @Override
                protected void execute() {
                    if (mediaResult != null) {
                        mediaResult.cancel();
                    }
                }
            });
        }
    }

    private void onVideoPickResult(int resultCode, Intent data) {
        registerEventBus(false);
        if (resultCode == Activity.RESULT_OK) {
            MediaPicker.onResult(resultCode, data, fileInfos -> addPickedVideos(fileInfos));
        } else {
            mainHandler.post(new CaughtRunnable() {
                @Override
                protected void execute() {
                    if (mediaResult != null) {
                        mediaResult.cancel();
                    }
                }
            });
        }
    }

    private void addPickedImages(ArrayList<FileInfo> fileInfos) {
        for (FileInfo info : fileInfos) {
            addImageTask(info);
        }
    }

    /**
     * Only entries whose selected flag is true are uploaded, as videos; the rest are dropped.
     */
    private void addPickedVideos(ArrayList<FileInfo> fileInfos) {
        for (FileInfo info : fileInfos) {
            boolean video = info.selected;
            if (video) {
                addVideoTask(new File(info.name));
            }
        }
    }

    /**
     * An entry whose selected flag is true becomes a video group built from its path, and any
     * other entry goes through addImageTask with its uri.
     */
    private void addPickedMixed(ArrayList<FileInfo> fileInfos) {
        for (FileInfo info : fileInfos) {
            boolean video = info.selected;
            if (video) {
                addVideoTask(new File(info.name));
            } else {
                addImageTask(info);
            }
        }
    }

    /**
     * Result of request 10001 from VideoRecorderActivity. A missing or empty source_path is
     * reported as cancel even when the result code is OK.
     */
    private void onRecordResult(int resultCode, Intent data) {
        registerEventBus(false);
        if (resultCode == Activity.RESULT_OK) {
            String path = data.getStringExtra("source_path");
            if (path == null || TextUtils.isEmpty(path)) {
                mainHandler.post(new CaughtRunnable() {
                    @Override
                    protected void execute() {
                        if (mediaResult != null) {
                            mediaResult.cancel();
                        }
                    }
                });
                return;
            }
            File file = new File(path);
            // When source_type is 0 or absent the file is treated as a photo; any other value
            // means video.
            int type = data.getIntExtra("source_type", 0);
            if (type == 0) {
                addImageFile(file);
            } else {
                addVideoTask(file);
            }
        } else {
            mainHandler.post(new CaughtRunnable() {
                @Override
                protected void execute() {
                    if (mediaResult != null) {
                        mediaResult.cancel();
                    }
                }
            });
        }
    }

    /**
     * After permission is granted, type 1 opens the image picker, 2 the video-only album and 3 the
     * mixed picker; other values open nothing.
     */
    private void requestPickPermission(final int type) {
        Activity activity = this.activity;
        if (activity == null) {
            return;
        }
        PermissionHandler.checkAndRequestPermission(activity, storagePermissions, new PermissionHandler.IPermissionCallBack() {
            @Override
            public void onShowRationale(PermissionHandler permissionHandler) {
                if (Media.this.activity == null) {
                    return;
                }
                // The dialog's confirm action calls proceed, which continues the pending request.
                RPDialog rpDialog = RPDialog.create(Media.this.activity, permissionHandler::proceed);
                rpDialog.setDesRes(R.string.post_external_storage_per_rationale);
                rpDialog.show();
            }

            @Override
            public void onGranted() {
                if (type == 1) {
                    openImagePicker();
                } else if (type == 2) {
                    openAlbum();
                } else if (type == 3) {
                    openMixedPicker();
                }
            }

            @Override
            public void onDenied(PermissionHandler permissionHandler) {
                // Here cancel is called directly on the permission callback's thread, not through
                // mainHandler.
                permissionHandler.destroy();
                if (mediaResult != null) {
                    mediaResult.cancel();
                }
            }

            @Override
            public void onNeverAskFor() {
                if (Media.this.activity == null) {
                    return;
                }
                // Both buttons report cancel; the done button then passes the activity to
                // RPUtil.toAppDetailInfo.
                RPDialog2 rpDialog2 = RPDialog2.create(Media.this.activity, new RPDialog2.RPListener2() {
                    @Override
                    public void onRPCancel() {
                        if (mediaResult != null) {
                            mediaResult.cancel();
                        }
                    }

                    @Override
                    public void onRPDone() {
                        if (mediaResult != null) {
                            mediaResult.cancel();
                        }
                        RPUtil.toAppDetailInfo(Media.this.activity);
                    }
                });
                rpDialog2.setButtonTexts(R.string.cancel, R.string.permission_access);
                rpDialog2.setDesRes(R.string.post_external_storage_per_rationale);
                rpDialog2.show();
            }
        });
    }

    /**
     * Record type 0 asks only for camera and storage; any other type also asks for audio.
     */
    private void requestRecordPermission(final int type) {
        Activity activity = this.activity;
        if (activity == null) {
            return;
        }
        PermissionHandler.checkAndRequestPermission(activity, type == 0 ? photoPermissions : videoPermissions, new PermissionHandler.IPermissionCallBack() {
            @Override
            public void onShowRationale(PermissionHandler permissionHandler) {
                if (Media.this.activity == null) {
                    return;
                }
                RPDialog rpDialog = RPDialog.create(Media.this.activity, permissionHandler::proceed);
                rpDialog.setDesRes(R.string.permission_camera_reason);
                rpDialog.show();
            }

            @Override
            public void onGranted() {
                startVideoRecord(type);
            }

            @Override
            public void onDenied(PermissionHandler permissionHandler) {
                permissionHandler.destroy();
                if (mediaResult != null) {
                    mediaResult.cancel();
                }
            }

            @Override
            public void onNeverAskFor() {
                if (Media.this.activity == null) {
                    return;
                }
                RPDialog2 rpDialog2 = RPDialog2.create(Media.this.activity, new RPDialog2.RPListener2() {
                    @Override
                    public void onRPCancel() {
                        if (mediaResult != null) {
                            mediaResult.cancel();
                        }
                    }

                    @Override
                    public void onRPDone() {
                        if (mediaResult != null) {
                            mediaResult.cancel();
                        }
                        RPUtil.toAppDetailInfo(Media.this.activity);
                    }
                });
                rpDialog2.setButtonTexts(R.string.cancel, R.string.permission_access);
                rpDialog2.setDesRes(R.string.permission_camera_reason);
                rpDialog2.show();
            }
        });
    }

    /**
     * Reached from pickImages. It opens request code 10000 with GIFs hidden; results go through
     * addPickedImages.
     */
    private void openImagePicker() {
        if (activity == null) {
            return;
        }
        registerEventBus(true);
        MediaPicker.setThemeColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        int max = Math.max(1, maxCount);
        AlbumRequest.Builder builder = new AlbumRequest.Builder(activity, 10000);
        builder.setShowLimit(max);
        builder.setShowGif(false);
        MediaPicker.startForResult(builder.build());
    }

    /**
     * Reached from pickVideos (type 3). It opens request code 10003 with videos shown alongside
     * images, using the same duration and compression settings as openAlbum.
     */
    private void openMixedPicker() {
        if (activity == null) {
            return;
        }
        registerEventBus(true);
        MediaPicker.setThemeColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        int max = Math.max(1, maxCount);
        AlbumRequest.Builder builder = new AlbumRequest.Builder(activity, 10003);
        builder.setShowLimit(max);
        builder.setVideoDurations(videoMaxTime, 5000);
        builder.setShowVideo(true);
        builder.setCompressVideo(true);
        MediaPicker.startForResult(builder.build());
    }

    /**
     * Re-queues every task in the group. A task in state 1 is reset before it is added again;
     * other states are re-added as they are.
     */
    public void startUploads(long groupId) {
        List<Task> task = findTasksById(groupId);
        for (Task found : task) {
            UploadTask uploadTask = found.uploadTask;
            if (uploadTask.state == 1) {
                uploadTask.reset();
            }
            uploader.addTask(uploadTask);
        }
    }

    /**
     * Floors at 60000 ms. For example, 30000 becomes 60000 and 90000 stays 90000.
     */
    public void setVideoMaxTime(long videoMaxTime) {
        this.videoMaxTime = Math.max(videoMaxTime, 60_000L);
    }

    /**
     * Cancels the group's image task, or its thumbnail and video tasks; the tasks stay listed, so
     * startUploads can queue them again.
     */
    public void cancelTasks(long groupId) {
        List<Task> list = findTasksById(groupId);
        for (Task task : list) {
            uploader.cancelTask(task.uploadTask);
        }
    }

    public void pickImages(int count) {
        maxCount = count;
        requestPickPermission(1);
    }

    /**
     * Seconds are turned into milliseconds with a floor of 5000. For example, 3 gives 5000 and 30
     * gives 30000; the 1000L keeps the multiplication in long. It then requests picker type 3, the
     * mixed picker.
     */
    public void pickVideos(int count, int maxSeconds) {
        videoMaxTime = Math.max(maxSeconds * 1000L, 5000L);
        maxCount = count;
        requestPickPermission(3);
    }

    /**
     * Requests picker type 2, which opens the video-only album under request code 10002.
     */
    public void pickMixed(int count) {
        maxCount = count;
        requestPickPermission(2);
    }

    /**
     * Type 0 maps to record type 1, with no time or compress extras; type 2 maps to 2; every other
     * value maps to 3. The result comes back under request code 10001.
     */
    private void startVideoRecord(int type) {
        if (activity == null) {
            return;
        }
        registerEventBus(true);
        Intent intent = new Intent(activity, VideoRecorderActivity.class);
        int recordType = 3;
        if (type == 0) {
            recordType = 1;
        } else if (type == 2) {
            recordType = 2;
        }
        intent.putExtra("intent_ac_key_support_type", recordType);
        if (recordType != 1) {
            intent.putExtra("intent_ac_key_support_video_record_max_time", videoMaxTime);
            intent.putExtra("intent_ac_key_support_compress", true);
        }
        activity.startActivityForResult(intent, 10001);
    }

    public void recordVideo(int type) {
        requestRecordPermission(type);
    }

    /**
     * BACKGROUND mode delivers off the main thread, which is why the result handlers post their
     * callbacks to mainHandler.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventActivityResult(EventActivityResult activityResult) {
        int requestCode = activityResult.requestCode;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("Media", "onEventActivityResult() requestCode = " + requestCode);
        }
        int resultCode = activityResult.resultCode;
        Intent data = activityResult.data;
        // Unknown request codes are ignored and leave the bus registered; each known code's
        // handler unregisters it.
        if (requestCode == 10000) {
            onAlbumResult(resultCode, data);
        } else if (requestCode == 10001) {
            onRecordResult(resultCode, data);
        } else if (requestCode == 10002) {
            onVideoPickResult(resultCode, data);
        } else if (requestCode == 10003) {
            onMixedPickResult(resultCode, data);
        }
    }

    /**
     * Result of request 10000. Unlike the other handlers, it posts nothing when mediaResult is
     * null.
     */
    private void onAlbumResult(int resultCode, Intent data) {
        registerEventBus(false);
        if (resultCode == Activity.RESULT_OK) {
            MediaPicker.onResult(resultCode, data, fileInfos -> addPickedImages(fileInfos));
        } else if (mediaResult != null) {
            mainHandler.post(new CaughtRunnable() {
                @Override
                protected void execute() {
                    mediaResult.cancel();
                }
            });
        }
    }

    /**
     * Cancels all uploads and forgets every task and id. Uploads created earlier keep their own
     * listener reference but no longer match any task. Tasks created afterwards get a null
     * listener.
     */
    public void release() {
        registerEventBus(false);
        uploader.cancelAll();
        taskListener = null;
        tasks.clear();
        usedTaskIds.clear();
    }

}
