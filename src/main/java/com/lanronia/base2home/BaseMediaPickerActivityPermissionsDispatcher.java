/*
 * Starts and resolves the camera and gallery permission requests for BaseMediaPickerActivity. Each
 * request*WithCheck method either opens the target at once or asks the system. The system's answer
 * comes back through handleRequestPermissionsResult, and its request code picks the branch. Each
 * branch ends in the grant, never-ask-again or denied callback. No rationale step sits between the
 * check and the system request.
 */
package com.lanronia.base2home;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BaseMediaPickerActivityPermissionsDispatcher {
    /**
     * Request codes 4 and 5 link each system request to its own case in
     * handleRequestPermissionsResult.
     */
    private static final int REQUEST_ONCAMERAPERMISSION = 4;
    /**
     * All three must be held for the camera path; holding only some of them still triggers a
     * request.
     */
    private static final String[] cameraPermissions = new String[]{Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int REQUEST_ONGALLERYPERMISSION = 5;
    private static final String[] galleryPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    private BaseMediaPickerActivityPermissionsDispatcher() {
    }

    /**
     * Opens the camera at once when its permissions are held, else asks for them (the answer comes
     * back through handleRequestPermissionsResult).
     */
    static void requestCameraWithCheck(BaseMediaPickerActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, cameraPermissions)) {
            target.onCameraPermission();
        } else {
            // The request object's proceed is called at once, so a missing permission goes
            // straight to the system dialog.
            new BaseMediaPickerActivityOnCameraGrantedPermissionRequest(target).proceed();
        }
    }

    /**
     * Same flow as the camera one, for the single read-storage permission.
     */
    static void requestGalleryWithCheck(BaseMediaPickerActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, galleryPermissions)) {
            target.onGalleryPermission();
        } else {
            new BaseMediaPickerActivityOnGalleryGrantedPermissionRequest(target).proceed();
        }
    }
    /**
     * A request code other than 4 or 5 falls to default, so results from other requests in the
     * activity are ignored here.
     */
    static void handleRequestPermissionsResult(BaseMediaPickerActivity target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case REQUEST_ONCAMERAPERMISSION:
            {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onCameraPermission();
                }else if(!PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions)){
                    target.onNeverAskForCamera();
                }else {
                    target.onDeniedForUseCamera();
                }
                break;
            }
            case REQUEST_ONGALLERYPERMISSION:
            {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onGalleryPermission();
                }else if(!PermissionUtils.shouldShowRequestPermissionRationale(target, galleryPermissions)){
                    target.onNeverAskForGallery();
                }else {
                    target.onDeniedForUseGallery();
                }
                break;
            }
            default:
                break;
        }
    }
    /**
     * Holds the activity weakly; proceed and cancel do nothing once it is gone.
     */
    private static final class BaseMediaPickerActivityOnCameraGrantedPermissionRequest implements PermissionRequest {
        private WeakReference<BaseMediaPickerActivity> weakTarget;

        private BaseMediaPickerActivityOnCameraGrantedPermissionRequest(BaseMediaPickerActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BaseMediaPickerActivity target = weakTarget.get();
            if (target == null) return;
            // The result returns to handleRequestPermissionsResult under request code 4.
            ActivityCompat.requestPermissions(target, cameraPermissions, REQUEST_ONCAMERAPERMISSION);
        }

        @Override
        public void cancel() {
            BaseMediaPickerActivity target = weakTarget.get();
            if (target == null) return;
            target.onDeniedForUseCamera();
        }
    }

    private static final class BaseMediaPickerActivityOnGalleryGrantedPermissionRequest implements PermissionRequest {
        private WeakReference<BaseMediaPickerActivity> weakTarget;

        private BaseMediaPickerActivityOnGalleryGrantedPermissionRequest(BaseMediaPickerActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BaseMediaPickerActivity target = weakTarget.get();
            if (target == null) return;
            // The result returns under request code 5.
            ActivityCompat.requestPermissions(target, galleryPermissions, REQUEST_ONGALLERYPERMISSION);
        }

        @Override
        public void cancel() {
            BaseMediaPickerActivity target = weakTarget.get();
            if (target == null) return;
            target.onDeniedForUseGallery();
        }
    }
}
