/*
 * Gates the camera (camera, audio and write-storage permissions) and the gallery (read-storage
 * permission) behind runtime permissions, using PermissionsDispatcher annotations. requestCamera
 * and requestGallery go through the dispatcher class. Subclasses supply openCamera and
 * openGallery, and these run only after the permissions are held. A plain refusal is only logged.
 * A never-ask-again refusal shows an RPDialog2 that can open the app detail screen, and nothing
 * requests again when the user comes back.
 */
package com.lanronia.base2home;

import android.util.Log;

import androidx.annotation.NonNull;

import com.lanronia.base2home.custom.RPDialog2;
import com.solritor.base2app.dyper.RPUtil;
import com.solritor.base2app.infra.LogInfra;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public abstract class BaseMediaPickerActivity extends AbsNetActivity {
    /**
     * Called only from onCameraPermission, after all three camera permissions are held.
     */
    protected abstract void openCamera();

    /**
     * Opens the camera once its permissions are granted (asked for when not held).
     */
    protected void requestCamera() {
        BaseMediaPickerActivityPermissionsDispatcher.requestCameraWithCheck(this);
    }

    /**
     * Opens the gallery once read-storage permission is held, asking for it first when it is
     * missing.
     */
    protected void requestGallery() {
        BaseMediaPickerActivityPermissionsDispatcher.requestGalleryWithCheck(this);
    }
    @NeedsPermission({"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"})
    void onCameraPermission() {
        openCamera();
    }

    /**
     * Cancel only logs. Done opens the app detail screen, where the user can grant the permission
     * by hand.
     */
    @OnNeverAskAgain({"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"})
    void onNeverAskForCamera() {
        RPDialog2 dialog = RPDialog2.create(this, new RPDialog2.RPListener2() {
            @Override
            public void onRPCancel() {
                Log.w(tag, "用户拒绝授予相机访问权限，拍摄功能暂不可用");
            }
            @Override
            public void onRPDone() {
                Log.i(tag, "点击授予；跳转到应用详情界面");
                RPUtil.toAppDetailInfo(BaseMediaPickerActivity.this);
            }
        });
        // Button labels are the cancel string and the grant-access string.
        dialog.setButtonTexts(R.string.cancel,R.string.permission_access);
        dialog.setDesRes(R.string.permission_camera_reason);
        dialog.show();
    }
    /**
     * 权限被拒
     */
    @OnPermissionDenied({"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE"})
    void onDeniedForUseCamera() {
        // Logging is the only effect, and only when LogInfra has logging enabled.
        if(LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onDeniedForUseCamera()");
        }
    }

    /**
     * Called only from onGalleryPermission, after read-storage permission is held.
     */
    protected abstract void openGallery();
    @OnPermissionDenied("android.permission.READ_EXTERNAL_STORAGE")
    void onDeniedForUseGallery() {
        if(LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onDeniedForUseGallery()");
        }
    }
    /**
     * Same dialog as the camera case, but with the gallery reason text.
     */
    @OnNeverAskAgain("android.permission.READ_EXTERNAL_STORAGE")
    void onNeverAskForGallery() {
        RPDialog2 dialog = RPDialog2.create(this, new RPDialog2.RPListener2() {
            @Override
            public void onRPCancel() {
                Log.w(tag, "用户拒绝授予外置存储访问权限，照片选择功能暂不可用");
            }
            @Override
            public void onRPDone() {
                Log.i(tag, "点击授予；跳转到应用详情界面");
                RPUtil.toAppDetailInfo(BaseMediaPickerActivity.this);
            }
        });
        dialog.setButtonTexts(R.string.cancel,R.string.permission_access);
        dialog.setDesRes(R.string.permission_gallery_reason);
        dialog.show();
    }

    @NeedsPermission("android.permission.READ_EXTERNAL_STORAGE")
    void onGalleryPermission() {
        openGallery();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Every result is passed on without a permission filter. The dispatcher handles only
        // request codes 4 and 5.
        BaseMediaPickerActivityPermissionsDispatcher.handleRequestPermissionsResult(this,requestCode,grantResults);
    }
}
