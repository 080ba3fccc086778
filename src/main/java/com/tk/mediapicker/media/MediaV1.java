/*
 * Drives video capture and media upload for a host activity: it checks permissions, opens the
 * album picker or the recorder, receives the activity result as an EventBus event, grabs a cover
 * frame from the video and queues the cover and the video as uploads. Each upload is wrapped in a
 * Task that pairs it with a group id and a kind, so callbacks from the one shared listener can be
 * traced back to a group through findTask. Upload outcomes are forwarded to the result listener on
 * the main thread. Callers can also queue standalone images, cancel or resume a group, and call
 * release when done.
 */
package com.tk.mediapicker.media;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.RPDialog;
import com.lanronia.base2home.custom.RPDialog2;
import com.lanronia.base2home.upload.UploadResult;
import com.lanronia.base2home.upload.UploadTask;
import com.lanronia.base2home.upload.UploaderImpV2;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.FileUtil;
import com.solritor.base2app.dyper.RPUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.permission.PermissionHandler;
import com.solritor.base2app.ui.event.EventActivityResult;
import com.tk.mediapicker.MediaPicker;
import com.tk.mediapicker.ui.activity.VideoRecorderActivity;
import com.tk.mediapicker.utils.PhotoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaV1 implements IMediaV1 {
    /**
     * Requested by requestVideoPermission before the recorder opens.
     */
    private static final String[] CAMERA_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Requested by requestPhotoPermission before the album picker opens.
     */
    private static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Callbacks to the result and record listeners are posted through this handler, because
     * activity results reach this class on an EventBus background thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Copy-on-write so the listener can scan it with findTask while entries are added or removed
     * elsewhere; entries leave only through addImageTask replacement or release.
     */
    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    private UploadTask.TaskListener uploadListener;
    private UploaderImpV2 uploader;
    private IMediaResult mediaResult;
    private IVideoRecord videoRecord;
    /**
     * Group ids handed out by generateUniqueId; it grows with every video handled until release
     * clears it.
     */
    private List<Integer> usedIds = new ArrayList<>();

    /**
     * Both limits are in milliseconds and go to the album picker and the recorder; the setters
     * keep them at or above these defaults.
     */
    private long maxRecordTime = 60 * 1000;
    private long minRecordTime = 5 * 1000;
    /**
     * When true, the picker and recorder results come back through EventBus to
     * onEventActivityResult; when false no subscription is made and the recorder intent carries
     * intent_ac_key_to_publish as true.
     */
    private boolean keepLocal = true;
    private Activity activity;

    /**
     * The upload listener built here is shared by every UploadTask this instance queues.
     */
    public MediaV1(final Activity activity, final IMediaResult resultListener, IVideoRecord videoRecord) {
        this.activity = activity;
        this.mediaResult = resultListener;
        this.videoRecord = videoRecord;
        this.uploader = new UploaderImpV2();
        this.uploadListener = new UploadTask.TaskListener() {
            @Override
            public void progressChange(UploadTask task) {
                // Callbacks for uploads not found in tasks are dropped, for example after release
                // has cleared the list.
                final Task task1 = findTask(task);
                if (task1 == null) {
                    return;
                }
                // Callbacks go to the constructor's resultListener, not the mediaResult field, so
                // nulling the field in release does not silence them; release instead clears tasks
                // so findTask returns null.
                if (resultListener != null) {
                    mainHandler.post(new CaughtRunnable() {
                        @Override
                        protected void execute() {
                            // Progress is read when the main thread runs this, so it may be newer
                            // than at the moment the callback fired.
                            int progress = task1.uploadTask.getProgress();
                            // Task type passes through as 1 for video and 2 for image; any other
                            // value is reported as 0.
                            int type = 0;
                            if (task1.type == 1) type = 1;
                            else if (task1.type == 2) type = 2;
                            resultListener.onProgress(task1.groupId, progress, type);
                        }
                    });
                }
            }

            @Override
            public void taskResult(UploadTask task) {
                final Task task1 = findTask(task);
                if (task1 == null) {
                    return;
                }
                if (resultListener != null) {
                    mainHandler.post(new CaughtRunnable() {
                        @Override
                        protected void execute() {
                            int type = 0;
                            // State 1 is reported as onPrepared with the task's type; state 2
                            // carries the uploaded url; any other state is dropped.
                            if (task1.uploadTask.state == 1) {
                                if (task1.type == 1) type = 1;
                                else if (task1.type == 2) type = 2;
                                resultListener.onPrepared(task1.groupId, type);
                            } else if (task1.uploadTask.state == 2) {
                                UploadResult result = task1.uploadTask.result;
                                // Only a video task yields type 1 here; an image task leaves type
                                // 0 and goes to onImageUploaded, so a video's cover arrives as
                                // onImageUploaded with the same group id as its video.
                                if (task1.type == 1) type = 1;
                                boolean isVideo = type != 0;
                                if (isVideo) {
                                    resultListener.onVideoUploaded(task1.groupId, result.getData().url);
                                } else {
                                    resultListener.onImageUploaded(task1.groupId, result.getData().url);
                                }
                            }
                        }
                    });
                }
            }
        };
    }

    /**
     * Handles request 10002. Unsubscribes first so one launch yields at most one result; an empty
     * path or a non-OK result becomes cancel() on the main thread.
     */
    private void handleChooseVideoResult(int resultCode, Intent data) {
        toggleEventBus(false);
        if (resultCode == Activity.RESULT_OK) {
            String filePath = MediaPicker.getFirstFilePath(data);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("MediaV1", "checkChooseVideoResult() filePath = " + filePath);
            }
            if (TextUtils.isEmpty(filePath)) {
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
            File file = new File(filePath);
            handleVideoFile(file);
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
     * Handles request 10001 the same way, reading the recorded path from the "source_path" extra.
     */
    private void handleRecordVideoResult(int resultCode, Intent data) {
        toggleEventBus(false);
        if (resultCode == Activity.RESULT_OK) {
            String filePath = data.getStringExtra("source_path");
            if (LogInfra.openLog()) {
                LogInfra.Log.i("MediaV1", "checkRecordVideoResult() filePath = " + filePath);
            }
            if (TextUtils.isEmpty(filePath) || filePath == null) {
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
            File file = new File(filePath);
            handleVideoFile(file);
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

    private int nextRandomId() {
        // Math.random() is in [0, 1), so the result spans 100 to 100099; for example 0.5 gives
        // 50100.
        return (int) (Math.random() * 100000.0 + 100.0);
    }

    /**
     * Redraws recursively until an id absent from usedIds turns up, then records it; each check is
     * a linear scan of the list.
     */
    private int generateUniqueId() {
        int id = nextRandomId();
        if (usedIds.contains(id)) {
            return generateUniqueId();
        }
        usedIds.add(id);
        return id;
    }

    private void openPhotoPicker() {
        if (activity == null) {
            return;
        }
        // Subscribing before the launch is what lets onEventActivityResult receive the picker's
        // result.
        if (keepLocal) {
            toggleEventBus(true);
        }
        // 10002: request code for choosing a video
        PhotoUtils.openAlbumFromActivity(activity, 10002, maxRecordTime, minRecordTime);
    }

    private void openVideoRecorder() {
        if (activity == null) {
            return;
        }
        if (keepLocal) {
            toggleEventBus(true);
        }
        Intent intent = new Intent(activity, VideoRecorderActivity.class);
        // Extras read by VideoRecorderActivity; the two time limits are in milliseconds.
        intent.putExtra("intent_ac_key_support_type", 2);
        intent.putExtra("intent_ac_key_support_video_record_max_time", maxRecordTime);
        intent.putExtra("intent_ac_key_support_video_record_min_time", minRecordTime);
        intent.putExtra("intent_ac_key_to_publish", keepLocal == false);
        intent.putExtra("intent_ac_key_support_compress", true);
        // 10001: request code for recording a video
        activity.startActivityForResult(intent, 10001);
    }

    /**
     * Keeps at most one image task per group: an existing type-2 task with this groupId is removed
     * and its upload cancelled before the new one is queued. A video's cover is also type 2, so
     * passing a video group's id replaces that cover. Empty paths are ignored.
     */
    public void addImageTask(int groupId, String filePath) {
        if (TextUtils.isEmpty(filePath)) return;
        Task existsImageTask = null;
        for (Task task : this.tasks) {
            if (task.type == 2 && task.groupId == groupId) {
                existsImageTask = task;
                break;
            }
        }
        if (existsImageTask != null) {
            this.tasks.remove(existsImageTask);
            UploadTask uploadTask = existsImageTask.uploadTask;
            this.uploader.cancelTask(uploadTask);
        }

        final UploadTask uploadTask = new UploadTask();
        uploadTask.filePath = filePath;
        uploadTask.listener = uploadListener;
        uploadTask.mediaType = "img";
        Task task = new Task();
        task.uploadTask = uploadTask;
        task.groupId = groupId;
        task.type = 2;
        tasks.add(task);
        this.uploader.addTask(uploadTask);
    }

    /**
     * Matches with equals on the UploadTask, so the listener's argument must be the object that
     * was registered or one equal to it.
     */
    private Task findTask(UploadTask task) {
        for (Task task1 : this.tasks) {
            if (task.equals(task1.uploadTask)) return task1;
        }
        return null;
    }

    /**
     * Walks tasks in insertion order and collects those with this groupId, stopping after a type-0
     * task or after two matches. A video group holds its cover then its video, so both are
     * returned.
     */
    private List<Task> findTasksByGroup(long groupId) {
        List<Task> filteredTasks = new ArrayList<>();
        for (Task filteredTask : this.tasks) {
            if (filteredTask.groupId != groupId) {
                continue;
            }
            filteredTasks.add(filteredTask);
            if (filteredTask.type == 0) break;
            if (filteredTasks.size() == 2) break;
        }
        return filteredTasks;
    }

    /**
     * Checks registration first, so repeated calls neither register twice nor unregister a
     * subscriber that is not registered.
     */
    private void toggleEventBus(boolean isAdd) {
        if (isAdd) {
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
     * Only cancels the uploads; the entries stay in tasks, so resumeTasks can queue them again
     * later.
     */
    public void cancelTasks(long groupId) {
        List<Task> tasks = findTasksByGroup(groupId);
        for (Task task : tasks) {
            this.uploader.cancelTask(task.uploadTask);
        }
    }

    /**
     * On grant it opens the album picker. Denial and both never-ask buttons send cancel(); the
     * never-ask confirm button also calls RPUtil.toAppDetailInfo.
     */
    public void requestPhotoPermission() {
        if (activity == null) return;
        PermissionHandler.checkAndRequestPermission(activity, STORAGE_PERMISSIONS, new PermissionHandler.IPermissionCallBack() {
            @Override
            public void onGranted() {
                openPhotoPicker();
            }

            @Override
            public void onShowRationale(PermissionHandler handler) {
                if (activity == null) return;
                RPDialog rpDialog = RPDialog.create(activity, handler::proceed);
                rpDialog.setDesRes(R.string.permission_choose_video_reason);
                rpDialog.show();
            }

            @Override
            public void onDenied(PermissionHandler handler) {
                handler.destroy();
                if (mediaResult != null) mediaResult.cancel();
            }

            @Override
            public void onNeverAskFor() {
                if (activity == null) return;
                RPDialog2 rpDialog2
                        = RPDialog2.create(activity, new RPDialog2.RPListener2() {
                    @Override
                    public void onRPCancel() {
                        if (mediaResult != null) mediaResult.cancel();
                    }

                    @Override
                    public void onRPDone() {
                        if (mediaResult != null) mediaResult.cancel();
                        RPUtil.toAppDetailInfo(activity);
                    }
                });
                rpDialog2.setButtonTexts(R.string.cancel, R.string.permission_access);
                rpDialog2.setDesRes(R.string.permission_choose_video_reason);
                rpDialog2.show();
            }
        });
    }

    /**
     * Unsubscribes first so a late activity result cannot start new uploads, then cancels every
     * upload and drops the listeners, tasks and used group ids.
     */
    public void release() {
        toggleEventBus(false);
        this.uploader.cancelAll();
        this.uploadListener = null;
        this.tasks.clear();
        this.mediaResult = null;
        this.videoRecord = null;
        this.usedIds.clear();
    }

    /**
     * BACKGROUND mode runs this off the main thread, which is why results are posted through
     * mainHandler and why handleVideoFile can read a video frame here. Request codes other than
     * 10001 and 10002 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventActivityResult(EventActivityResult event) {
        int requestCode = event.requestCode;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("MediaV1", "onEventActivityResult() requestCode = " + requestCode);
        }
        int resultCode = event.resultCode;
        Intent data = event.data;
        if (requestCode == 10001) {
            handleRecordVideoResult(resultCode, data);
        } else if (requestCode == 10002) {
            handleChooseVideoResult(resultCode, data);
        }
    }

    /**
     * Works like requestPhotoPermission, but with the camera permissions, the camera reason text
     * and the recorder opened on grant.
     */
    public void requestVideoPermission() {
        if (activity == null) return;
        PermissionHandler.checkAndRequestPermission(activity, CAMERA_PERMISSIONS, new PermissionHandler.IPermissionCallBack() {
            @Override
            public void onGranted() {
                openVideoRecorder();
            }

            @Override
            public void onShowRationale(PermissionHandler handler) {
                if (activity == null) return;
                RPDialog rpDialog = RPDialog.create(activity, handler::proceed);
                rpDialog.setDesRes(R.string.permission_camera_reason);
                rpDialog.show();
            }

            @Override
            public void onDenied(PermissionHandler handler) {
                handler.destroy();
                if (mediaResult != null) mediaResult.cancel();
            }

            @Override
            public void onNeverAskFor() {
                if (activity == null) return;
                RPDialog2 rpDialog2
                        = RPDialog2.create(activity, new RPDialog2.RPListener2() {
                    @Override
                    public void onRPCancel() {
                        if (mediaResult != null) mediaResult.cancel();
                    }

                    @Override
                    public void onRPDone() {
                        if (mediaResult != null) mediaResult.cancel();
                        RPUtil.toAppDetailInfo(activity);
                    }
                });
                rpDialog2.setButtonTexts(R.string.cancel, R.string.permission_access);
                rpDialog2.setDesRes(R.string.permission_camera_reason);
                rpDialog2.show();
            }
        });
    }

    /**
     * Queues a group's uploads again; those in state 1, the state taskResult reports as
     * onPrepared, are reset first. The same UploadTask objects are reused, so findTask still maps
     * their callbacks.
     */
    public void resumeTasks(long groupId) {
        List<Task> groupTasks = findTasksByGroup(groupId);
        for (Task task : groupTasks) {
            UploadTask uploadTask = task.uploadTask;
            if (uploadTask.state == 1) {
                uploadTask.reset();
            }
            this.uploader.addTask(uploadTask);
        }
    }

    public void setKeepLocal(boolean keepLocal) {
        this.keepLocal = keepLocal;
    }

    public void setMaxRecordTime(long maxRecordTimeMs) {
        // A floor, not a cap: 30000 becomes 60000, while 120000 stays 120000.
        this.maxRecordTime = Math.max(maxRecordTimeMs, 60 * 1000);
    }

    public void setMinRecordTime(long minRecordTimeMs) {
        // Also a floor: 2000 becomes 5000.
        this.minRecordTime = Math.max(minRecordTimeMs, 5 * 1000);
    }

    /**
     * Gives the video a fresh group id and builds its task up front, but queues it only if a cover
     * frame was read. The cover (type 2) is queued before the video (type 1) in the same group. If
     * saving the cover fails, the video is still queued but neither onVideoRecorded nor
     * onPreviewReady is posted.
     */
    public void handleVideoFile(File file) {
        final String path = file.getAbsolutePath();
        final UploadTask videoUploadTask = new UploadTask();
        videoUploadTask.filePath = path;
        videoUploadTask.listener = uploadListener;
        videoUploadTask.mediaType = "video";
        int groupId = generateUniqueId();
        final Task videoTask = new Task();
        videoTask.uploadTask = videoUploadTask;
        videoTask.groupId = groupId;
        videoTask.type = 1;
        // first extract cover image.
        Bitmap bitmap = null;
        // If no frame can be read, bitmap stays null and cancel() is sent without queuing any
        // task.
        MediaMetadataRetriever mInfo = new MediaMetadataRetriever();
        try {
            mInfo.setDataSource(path);
            // getFrameAtTime takes microseconds, so 200 is 0.2 ms into the video; errors here and
            // in release are swallowed, leaving bitmap null.
            bitmap = mInfo.getFrameAtTime(200);
        } catch (Exception e) {

        } finally {
            try {
                mInfo.release();
            } catch (Exception e) {

            }
        }
        if (bitmap != null) {
            final File coverFile = FileUtil.saveBitmapToCache(bitmap);
            if (coverFile != null) {
                UploadTask uploadTask = new UploadTask();
                uploadTask.filePath = coverFile.getAbsolutePath();
                uploadTask.listener = uploadListener;
                uploadTask.mediaType = "img";
                Task task = new Task();
                task.uploadTask = uploadTask;
                task.groupId = groupId;
                task.type = 2;
                tasks.add(task);
                this.uploader.addTask(uploadTask);

                mainHandler.post(new CaughtRunnable() {
                    @Override
                    protected void execute() {
                        if (videoRecord != null) {
                            videoRecord.onVideoRecorded(path);
                        }
                        if (mediaResult != null) {
                            // task.groupId equals groupId; type 1 marks the preview as belonging
                            // to a video.
                            mediaResult.onPreviewReady(task.groupId, 1, Uri.fromFile(coverFile));
                        }
                    }
                });
            }
            // Added after the cover, so findTasksByGroup meets the cover first.
            tasks.add(videoTask);
            this.uploader.addTask(videoUploadTask);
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
}
