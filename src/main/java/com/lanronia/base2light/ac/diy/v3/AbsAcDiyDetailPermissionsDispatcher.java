/*
 * Routes the two permission groups used by AbsAcDiyDetail: camera, and read plus write storage.
 * Each with* method calls the granted callback at once if the permission is held. Otherwise it
 * shows the activity's rationale when the platform says to, or else asks the system with request
 * code 0 or 1. handlePermissionResult matches the code back to its group and picks granted,
 * never-ask-again or denied. The PermissionRequest classes carry a rationale dialog's proceed or
 * cancel back to the activity.
 */
package com.lanronia.base2light.ac.diy.v3;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AbsAcDiyDetailPermissionsDispatcher {
    private static final String[] PERMISSION_ONCAMERAGRANTED = new String[]{"android.permission.CAMERA"};
    private static final String[] PERMISSION_ONEXTERNALGRANTED = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};


    private AbsAcDiyDetailPermissionsDispatcher() {
    }

    /**
     * The order matters: an existing grant wins, then the rationale, then a direct system request.
     */
    static void withCameraPermission(AbsAcDiyDetail target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONCAMERAGRANTED)) {
            target.onCameraGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONCAMERAGRANTED)) {
            target.showCameraRationale(new AbsAcDiyDetailOnCameraPerGrantedPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONCAMERAGRANTED, PERMISSION_ONCAMERAGRANTED_REQUEST_CODE);
        }
    }

    /**
     * Any other request code is ignored. When the grants fail and no rationale should be shown,
     * the user has blocked further prompts, so the never-ask-again path runs instead of plain
     * denial.
     */
    static void handlePermissionResult(AbsAcDiyDetail target, final int requestCodes, final int[] grantResults) {
        switch (requestCodes) {
            case PERMISSION_ONCAMERAGRANTED_REQUEST_CODE:
                // verifyPermissions passes only if every result is granted, so for storage one
                // denial out of two fails the whole group.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onCameraGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONCAMERAGRANTED)) {
                    target.onCameraNeverAskAgain();
                } else {
                    target.onCameraDenied();
                }
                break;
            case PERMISSION_ONEXTERNALGRANTED_REQUEST_CODE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onExternalGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONEXTERNALGRANTED)) {
                    target.onExternalNeverAskAgain();
                } else {
                    target.onExternalDenied();
                }
                break;
            default:
                break;
        }
    }

    static void withStoragePermission(AbsAcDiyDetail target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONEXTERNALGRANTED)) {
            target.onExternalGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONEXTERNALGRANTED)) {
            target.showExternalRationale(new AbsAcDiyDetailOnExternalPerGrantedPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONEXTERNALGRANTED, PERMISSION_ONEXTERNALGRANTED_REQUEST_CODE);
        }
    }

    /**
     * Codes 0 and 1 must match those passed to requestPermissions, or handlePermissionResult drops
     * the result.
     */
    private static final int PERMISSION_ONCAMERAGRANTED_REQUEST_CODE = 0;
    private static final int PERMISSION_ONEXTERNALGRANTED_REQUEST_CODE = 1;

    /**
     * Holds the activity weakly, so a dialog kept alive does not keep a destroyed activity; once
     * the activity is collected, proceed and cancel do nothing.
     */
    private static final class AbsAcDiyDetailOnCameraPerGrantedPermissionRequest implements PermissionRequest {
        private final WeakReference<AbsAcDiyDetail> weakTarget;

        private AbsAcDiyDetailOnCameraPerGrantedPermissionRequest(AbsAcDiyDetail target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            AbsAcDiyDetail target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_ONCAMERAGRANTED, PERMISSION_ONCAMERAGRANTED_REQUEST_CODE);
        }

        /**
         * Cancelling the rationale counts as a plain denial, not never-ask-again.
         */
        @Override
        public void cancel() {
            AbsAcDiyDetail target = weakTarget.get();
            if (target == null) return;
            target.onCameraDenied();
        }
    }

    private static final class AbsAcDiyDetailOnExternalPerGrantedPermissionRequest implements PermissionRequest {
        private final WeakReference<AbsAcDiyDetail> weakTarget;

        private AbsAcDiyDetailOnExternalPerGrantedPermissionRequest(AbsAcDiyDetail target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            AbsAcDiyDetail target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_ONEXTERNALGRANTED, PERMISSION_ONEXTERNALGRANTED_REQUEST_CODE);
        }

        @Override
        public void cancel() {
            AbsAcDiyDetail target = weakTarget.get();
            if (target == null) return;
            target.onExternalDenied();
        }
    }
}
