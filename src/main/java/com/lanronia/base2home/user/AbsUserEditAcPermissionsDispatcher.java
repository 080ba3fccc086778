/*
 * Routes the editor's camera and storage permission requests. Each check method calls the granted
 * method at once if every permission is held, shows the rationale with a request object when the
 * system suggests one, or else asks the system directly. Request code 1 means camera and 2 means
 * storage; the check methods, the request objects' proceed and handlePermissionResult must use the
 * same pairing. Results come back through the activity's onRequestPermissionsResult.
 */
package com.lanronia.base2home.user;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AbsUserEditAcPermissionsDispatcher {
    /**
     * Must match the permissions named in AbsUserEditAc's annotations.
     */
    private static final String[] CAMERA_PERMISSIONS = {"android.permission.CAMERA"};
    private static final String[] EXTERNAL_STORAGE_PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private AbsUserEditAcPermissionsDispatcher() {
    }

    static void checkCameraPermission(AbsUserEditAc target) {
        String[] PERMISSION_ONCAMERAGRANTED = CAMERA_PERMISSIONS;
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONCAMERAGRANTED)) {
            target.onCameraGranted();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONCAMERAGRANTED)) {
                target.showCameraRationale(new AbsUserEditAcOnCameraPerGrantedPermissionRequest(target));
            } else {
                // The result returns through onRequestPermissionsResult into
                // handlePermissionResult under code 1.
                ActivityCompat.requestPermissions(target, PERMISSION_ONCAMERAGRANTED, 1);
            }
        }
    }

    static void checkExternalStoragePermission(AbsUserEditAc target) {
        String[] PERMISSION_ONEXTERNALSTORAGEGRANTED = EXTERNAL_STORAGE_PERMISSIONS;
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONEXTERNALSTORAGEGRANTED)) {
            target.onExternalStorageGranted();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONEXTERNALSTORAGEGRANTED)) {
                target.showExternalStorageRationale(new AbsUserEditAcOnExternalPerGrantedPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_ONEXTERNALSTORAGEGRANTED, 2);
            }
        }
    }

    static void handlePermissionResult(AbsUserEditAc target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // verifyPermissions is true only if every result is granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onCameraGranted();
                } else {
                    // A refusal with no rationale pending means the system will not prompt again,
                    // so the settings dialog is offered instead of the plain denial callback.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
                        target.onCameraNeverAskAgain();
                    } else {
                        target.onCameraDenied();
                    }
                }
                break;
            case 2:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onExternalStorageGranted();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, EXTERNAL_STORAGE_PERMISSIONS)) {
                        target.onExternalStorageNeverAskAgain();
                    } else {
                        target.onExternalStorageDenied();
                    }
                }
                break;
            // Codes other than 1 and 2 belong to other requests and are ignored.
            default:
                break;
        }
    }

    /**
     * Handed to the rationale dialog; proceed re-issues the camera request and cancel reports a
     * denial.
     */
    private static final class AbsUserEditAcOnCameraPerGrantedPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a rationale dialog that outlives the activity does not keep it alive;
         * both methods do nothing once it has been collected.
         */
        private final WeakReference<AbsUserEditAc> weakTarget;

        private AbsUserEditAcOnCameraPerGrantedPermissionRequest(AbsUserEditAc target) {
            this.weakTarget = new WeakReference<AbsUserEditAc>(target);
        }

        @Override
        public void proceed() {
            AbsUserEditAc target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, 1);
        }

        public void cancel() {
            AbsUserEditAc target = weakTarget.get();
            if (target == null) return;
            target.onCameraDenied();
        }
    }

    /**
     * Same as the camera request, for storage under code 2.
     */
    private static final class AbsUserEditAcOnExternalPerGrantedPermissionRequest implements PermissionRequest {
        private final WeakReference<AbsUserEditAc> weakTarget;

        private AbsUserEditAcOnExternalPerGrantedPermissionRequest( AbsUserEditAc target) {
            this.weakTarget = new WeakReference<AbsUserEditAc>(target);
        }

        @Override
        public void proceed() {
            AbsUserEditAc target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, EXTERNAL_STORAGE_PERMISSIONS, 2);
        }

        public void cancel() {
            AbsUserEditAc target = weakTarget.get();
            if (target == null) return;
            target.onExternalStorageDenied();
        }
    }
}
