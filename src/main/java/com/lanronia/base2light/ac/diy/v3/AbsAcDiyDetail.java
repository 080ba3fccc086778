/*
 * Base activity for a DIY detail screen where a subclass lets the user change the item's name,
 * group and photo. Each dialog or upload stores its outcome in a shared field (diyName,
 * selectedScenes, photoFile, uploadedUrl). It then posts a message code on the main-thread
 * handler, which passes only that code to the subclass's onHandleMessage. Photos come from the
 * album or camera after a permission check through the generated dispatcher, return in
 * onActivityResult, and are sent by uploadPhoto behind a keyed loading dialog. finish and
 * onDestroy both run a one-time cleanup that clears dialogs, pending messages and uploads.
 */
package com.lanronia.base2light.ac.diy.v3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.community.user.PhotoChooseDialog;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.RPDialog;
import com.lanronia.base2home.custom.RPDialog2;
import com.lanronia.base2home.upload.UploadResult;
import com.lanronia.base2home.upload.UploadTask;
import com.lanronia.base2home.upload.UploaderImpV2;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.diy.EventDiyApplyResult;
import com.lanronia.base2light.ac.diy.v1.EventGroupOpDiyResult;
import com.lanronia.base2light.rhythm.ui.EffectChooseDialog;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.lanronia.ui.dialog.NameEditDialog;
import com.solritor.base2app.dyper.RPUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.ResUtil;
import com.tk.mediapicker.utils.PhotoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
abstract class AbsAcDiyDetail extends AbsNetActivity {
    protected PhotoUtils photoUtils;
    protected UploaderImpV2 uploader;
    protected String diyName;
    protected File photoFile;
    /**
     * Set only by a successful upload with a non-empty URL, and cleared when a new photo is picked
     * or the state is reset.
     */
    protected String uploadedUrl;
    protected List<EffectChooseDialog.ScenesItem> scenesList = new ArrayList<>();
    /**
     * baseScenes holds the committed group and selectedScenes a pending choice from the group
     * dialog, null when none is pending.
     */
    protected EffectChooseDialog.ScenesItem baseScenes;
    protected EffectChooseDialog.ScenesItem selectedScenes;


    /**
     * A pending choice wins over the base group; the result is null only when both are null.
     */
    protected EffectChooseDialog.ScenesItem getCurrentScenes() {
        return selectedScenes == null ? baseScenes : selectedScenes;
    }

    // 子类实现：处理handler回调
    protected abstract void onHandleMessage(int what);

    // 子类实现：处理onActivityResult回调
    protected boolean handleOwnResult(int requestCode, int result, Intent data) {
        return false;
    }

    /**
     * Bound to the main looper, so onHandleMessage always runs on the UI thread; only msg.what is
     * forwarded, and arg and obj values are dropped.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            onHandleMessage(msg.what);
        }
    };

    /**
     * The result flag is only logged. For a plain apply the loading closes at once. For a group
     * apply it stays up, and EVENT_DIY_APPLY_TYPE reaches the subclass 2000 ms later, while
     * onEventGroupOpDiyResult closes the loading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDiyApplyResult(EventDiyApplyResult event) {
        boolean result = event.isSuccess();
        boolean groupOp = event.isFromApply();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventDiyApplyResult() result = " + result + " ; groupOp = " + groupOp);
        }

        if (!groupOp) {
            dismissLoading();
        } else {
            handler.sendEmptyMessageDelayed(EVENT_DIY_APPLY_TYPE, 2000L);
        }
    }

    /**
     * Closes the loading whatever the outcome; success is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventGroupOpDiyResult(EventGroupOpDiyResult event) {
        boolean result = event.success;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventGroupOpDiyResult() result = " + result);
        }
        dismissLoading();
    }

    protected abstract String getDiyName();

    @NonNull
    protected abstract String getLoadingKey();

    protected abstract void onUploadSuccess();

    protected void onReleased() {
    }

    /**
     * Guards cleanupOnce, so finish followed by onDestroy cleans up only once.
     */
    private boolean released;


    /**
     * photoUtils and uploader exist only from here on, so the photo and upload paths need onCreate
     * to have run; released starts false for this instance.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        released = false;
        this.photoUtils = new PhotoUtils(this);
        this.uploader = new UploaderImpV2();
    }

    protected void showPhotoChooser() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "toEditDiyIcon()");
        }
        // The album needs storage permission and the camera needs camera permission; the
        // dispatcher calls onExternalGranted or onCameraGranted once the permission is held.
        PhotoChooseDialog.create(this, new PhotoChooseDialog.PhotoListener() {
            @Override
            public void toAlbum() {
                AbsAcDiyDetailPermissionsDispatcher.withStoragePermission(AbsAcDiyDetail.this);
            }

            @Override
            public void toTakePhoto() {
                AbsAcDiyDetailPermissionsDispatcher.withCameraPermission(AbsAcDiyDetail.this);
            }
        }).show();
    }

    protected void showChangeGroupDialog() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "toChangeDiyGroup()");
        }

        // With no current group there is nothing to preselect, so no dialog opens.
        EffectChooseDialog.ScenesItem cur = this.getCurrentScenes();
        if (cur == null) {
            return;
        }

        EffectChooseDialog.create(this, scenesList, ResUtil.getString(R.string.b2light_change_diy_group_title),
                cur.value, cur.name,
                new EffectChooseDialog.OnDoneListener() {
                    @Override
                    public void onCancel() {
                        if (LogInfra.openLog()) {
                            LogInfra.Log.i(TAG, "onCancel()");
                        }
                    }

                    @Override
                    public void onDone(String res, int code) {
                        if (LogInfra.openLog()) {
                            LogInfra.Log.i(TAG, "onDone() res = " + res + " ; code = " + code);
                        }

                        // Picking the group that is already current changes nothing and posts no
                        // message.
                        if (code == cur.value) {
                            return;
                        }

                        // Kept as pending; it becomes the base group only in resetDiyState.
                        selectedScenes = new EffectChooseDialog.ScenesItem(res, code);
                        handler.sendEmptyMessage(EVENT_END_GROUPS_TYPE);
                    }
                }).show();
    }

    protected void showNameEditDialog() {
        String name = this.getDiyName();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "toEditDiyName() diyName = " + name);
        }
        NameEditDialog dialog = NameEditDialog.create(this, ResUtil.getString(R.string.diy_name_dialog_title), name,
                ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.confirm), new NameEditDialog.DoneListener() {
                    @Override
                    public void doDone(NameEditDialog dialog, String text) {
                        // The new name is kept in diyName and announced with DIY_NAME_TYPE;
                        // nothing checks for empty text here.
                        diyName = text;
                        handler.sendEmptyMessage(DIY_NAME_TYPE);
                        dialog.hide();
                    }
                });
        // The hint shows the same limit, 22, that setMaxLength enforces on the next line.
        dialog.setNameText(ResUtil.getStringFormat(R.string.setting_device_name_hint, "22"));
        dialog.setMaxLength(22);
        dialog.show();
    }

    /**
     * Call after a save succeeds: clears the pending name, photo and URL, and folds the pending
     * group into the base.
     */
    protected void resetDiyState() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "saveDiySuc() - 保存DIY成功-需要将更改信息重置");
        }

        diyName = null;
        photoFile = null;
        uploadedUrl = null;
        // 刷新数据重置选中项
        baseScenes = this.getCurrentScenes();
        selectedScenes = null;
    }

    protected void showUploadLoading() {
        // Passes 60 * 1000 = 60000 ms as the loading delay, with no auto-close listener.
        showLoading(60 * 1000L, null);
    }

    protected void showLoading(long delay, LoadingDialog.AutoCloseListener listener) {
        LoadingDialog dialog = LoadingDialog.createWithDelayAndListener(this, delay, listener);
        // Tagging with getLoadingKey lets dismissLoading find this dialog later, so the key must
        // stay the same for the life of the activity.
        dialog.setEventKey(this.getLoadingKey()).show();
    }

    protected void dismissLoading() {
        LoadingDialog.hideByKey(this.getLoadingKey());
    }

    /**
     * Returns false without uploading when the activity is finishing or destroyed, or when file is
     * null or not a regular file; true means only that the task was queued.
     */
    protected boolean uploadPhoto(File file) {
        if (isFinishedOrDestroyed()) {
            return false;
        }

        if (file == null || !file.isFile()) {
            return false;
        }

        // Cancels earlier tasks first, so only the newest photo's result can land in uploadedUrl.
        uploader.cancelAll();
        UploadTask task = new UploadTask();
        task.filePath = file.getPath();
        task.listener = new UploadTask.TaskListener() {
            @Override
            public void progressChange(UploadTask task) {

            }

            @Override
            public void taskResult(UploadTask task) {
                // State 2 is handled as success and 1 as failure; for any other state only the
                // loading closes.
                if (task.state == 2) {
                    // 上传成功
                    UploadResult result = task.result;
                    // A success with a null result shows no toast and leaves uploadedUrl
                    // unchanged.
                    if (result != null) {
                        String url = result.getUrl();
                        if (LogInfra.openLog()) {
                            LogInfra.Log.i(TAG, "taskResult() url = " + url);
                        }
                        // An empty URL counts as a failure, so onUploadSuccess runs only with a
                        // non-empty uploadedUrl.
                        if (TextUtils.isEmpty(url)) {
                            showToast(R.string.app_upload_fail);
                        } else {
                            uploadedUrl = url;
                            onUploadSuccess();
                        }
                    }
                } else if (task.state == 1) {
                    // 上传失败
                    showToast(R.string.app_upload_fail);
                }

                // Runs on every result, success or not, so the loading does not stay up after a
                // finished task.
                dismissLoading();
            }
        };

        uploader.addTask(task);
        // 显示loading
        showUploadLoading();

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int result, @Nullable Intent data) {
        super.onActivityResult(requestCode, result, data);

        if (LogInfra.openLog()) {
            LogInfra.Log.w(TAG, "onActivityResult result = " + result + ",request = " + requestCode);
        }

        // A subclass that returns true consumes the result, and the photo handling below is
        // skipped.
        if (handleOwnResult(requestCode, result, data)) {
            return;
        }

        if (photoUtils != null) {
            photoUtils.handleActivityResultDefaultSize(requestCode, result, data, true, new PhotoUtils.OnPhotoListener() {
                @Override
                public void onResult(int requestCode, String path) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(TAG, "onResult() requestCode = " + requestCode + " ; path = " + path);
                    }

                    // Only request code 2 is taken as a photo, and other codes are logged and
                    // ignored; a path that is not an existing file is dropped too.
                    if (requestCode == 2) {
                        File file = new File(path);
                        if (file.isFile()) {
                            // A new photo voids any earlier uploaded URL, so uploadedUrl stays
                            // null until this file is uploaded.
                            photoFile = file;
                            uploadedUrl = null;
                            handler.sendEmptyMessage(EVENT_UPLOAD_ENTITY_TYPE);
                        }
                    }
                }

                @Override
                public void onFail() {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.e(TAG, "get photo fail");
                    }

                    toast(R.string.get_photo_fail);
                }
            });
        }
    }

    /**
     * Package-private so the generated dispatcher can call it; takePhoto's result is only logged.
     */
    @NeedsPermission("android.permission.CAMERA")
    void onCameraGranted() {
        LogInfra.Log.w(TAG, "onCameraPerGranted");

        if (photoUtils != null) {
            boolean isSuc = photoUtils.takePhoto();
            LogInfra.Log.e(TAG, "isSuc:" + isSuc);
        }
    }

    @OnShowRationale("android.permission.CAMERA")
    void showCameraRationale(PermissionRequest request) {
        LogInfra.Log.w(TAG, "onShowRationaleForCameraPer");

        // request::proceed makes the confirm button ask the system for the camera permission.
        RPDialog dialog = RPDialog.create(this, request::proceed);
        dialog.setDesRes(com.lanronia.base2home.R.string.post_camera_storage_per_rationale);
        dialog.show();
    }

    @OnPermissionDenied("android.permission.CAMERA")
    void onCameraDenied() {
        LogInfra.Log.w(TAG, "onCameraPerDenied");
    }

    /**
     * Reached when the system will not prompt again; confirm calls RPUtil.toAppDetailInfo, and
     * cancel only logs.
     */
    @OnNeverAskAgain("android.permission.CAMERA")
    void onCameraNeverAskAgain() {
        LogInfra.Log.w(TAG, "onCameraPerNeverAskAgain");
        RPDialog2 dialog = RPDialog2.create(this, new RPDialog2.RPListener2() {
            @Override
            public void onRPCancel() {
                Log.w(TAG, "用户拒绝授予相机访问权限,相机预览选色功能暂不可用");
            }

            @Override
            public void onRPDone() {
                RPUtil.toAppDetailInfo(AbsAcDiyDetail.this);
            }
        });
        dialog.setButtonTexts(com.lanronia.base2home.R.string.cancel, com.lanronia.base2home.R.string.permission_access);
        dialog.setDesRes(com.lanronia.base2home.R.string.post_camera_storage_per_rationale);
        dialog.show();
    }

    /**
     * Read and write storage are requested together and treated as one group by the dispatcher.
     */
    @NeedsPermission({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    void onExternalGranted() {
        LogInfra.Log.w(TAG, "onExternalPerGranted");

        if (this.photoUtils != null) {
            photoUtils.openAlbum();
        }

    }

    @OnShowRationale({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    void showExternalRationale(PermissionRequest request) {
        LogInfra.Log.w(TAG, "onShowRationaleForExternalPer");

        RPDialog dialog = RPDialog.create(this, request::proceed);
        dialog.setDesRes(com.lanronia.base2home.R.string.post_external_storage_per_rationale);
        dialog.show();
    }

    @OnPermissionDenied({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    void onExternalDenied() {
        LogInfra.Log.w(TAG, "onExternalPerDenied");
    }

    @OnNeverAskAgain({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    void onExternalNeverAskAgain() {
        LogInfra.Log.w(TAG, "onExternalPerNeverAskAgain");
        RPDialog2 dialog = RPDialog2.create(this, new RPDialog2.RPListener2() {
            @Override
            public void onRPCancel() {
                Log.w(TAG, "用户拒绝授予外置存储访问权限");
            }

            @Override
            public void onRPDone() {
                Log.i(TAG, "点击授予；跳转到应用详情界面");
                RPUtil.toAppDetailInfo(AbsAcDiyDetail.this);
            }
        });
        dialog.setButtonTexts(R.string.cancel, R.string.permission_access);
        dialog.setDesRes(R.string.post_external_storage_per_rationale);
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, the granted, denied and never-ask callbacks would not run after
        // the system prompt.
        AbsAcDiyDetailPermissionsDispatcher.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Message codes for handler; they must differ from each other, because onHandleMessage tells
     * them apart only by value.
     */
    private static final int EVENT_UPLOAD_ENTITY_TYPE = 1000;
    private static final int DIY_NAME_TYPE = 1002;
    private static final int EVENT_END_GROUPS_TYPE = 1001;
    private static final int EVENT_DIY_APPLY_TYPE = 102;

    /**
     * Both finish() and onDestroy() call this, and the flag makes the cleanup run once. The steps
     * run in order: own loading, shared dialogs, the subclass hook, then pending messages and uploads.
     */
    private void cleanupOnce() {
        if (!released) {
            released = true;
            // 1) 自己的 Loading
            dismissLoading();
            // 2) 框架弹窗
            ConfirmDialog.dismissAll();
            EffectChooseDialog.sendHideEvent();
            // 3) 自己可能存在的其它弹窗 在子类中覆写 onReleased()
            onReleased();
            // 4) Pending messages and uploads
            handler.removeCallbacksAndMessages(null);
            if (uploader != null) {
                uploader.cancelAll();
            }
        }
    }

    @Override
    public void finish() {
        // Cleanup runs before super.finish(); onDestroy repeats the call, and the released flag
        // turns the second one into a no-op.
        cleanupOnce();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        cleanupOnce();
        super.onDestroy();
    }
}
