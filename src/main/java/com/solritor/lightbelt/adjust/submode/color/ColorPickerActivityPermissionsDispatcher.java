/*
 * Runs the camera and storage permission checks for ColorPickerActivity through
 * PermissionsDispatcher helpers. Each showXWithCheck either calls the granted callback at once,
 * hands the activity a PermissionRequest so it can show a rationale, or asks the system directly.
 * Request code 0 means camera and 1 means storage. The activity must forward its permission
 * results to onRequestPermissionsResult, where the code picks which callbacks run. Rationale
 * requests hold the activity weakly, so proceed and cancel do nothing once it has been collected.
 */
package com.solritor.lightbelt.adjust.submode.color;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ColorPickerActivityPermissionsDispatcher {
    /**
     * Filled by the static block below. Storage counts as granted only when both read and write
     * are granted, since the helpers check the whole set.
     */
    private static final String[] CAMERA_PERMISSIONS;
    private static final String[] STORAGE_PERMISSIONS;

    private ColorPickerActivityPermissionsDispatcher() {
    }

    static void showCameraWithCheck(ColorPickerActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.onCameraPermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
            target.onCameraRationale(new ColorPickerActivityPermissionsDispatcher.ColorPickerActivityOnCameraPerGrantedPermissionRequest(target));
        } else {
            // Code 0 must match case 0 in onRequestPermissionsResult and the code used by the
            // camera request's proceed.
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, 0);
        }

    }

    static void showStorageWithCheck(ColorPickerActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.onExternalPermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
            target.onExternalRationale(new ColorPickerActivityPermissionsDispatcher.ColorPickerActivityOnExternalPerGrantedPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, 1);
        }

    }

    /**
     * A refusal counts as never-ask-again when the system no longer offers a rationale after it;
     * otherwise it is a plain denial. Codes other than 0 and 1 run no callback.
     */
    static void onRequestPermissionsResult(ColorPickerActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onCameraPermissionGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
                    target.onCameraPermissionNeverAskAgain();
                } else {
                    target.onCameraPermissionDenied();
                }
                break;
            case 1:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onExternalPermissionGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
                    target.onExternalPermissionNeverAskAgain();
                } else {
                    target.onExternalPermissionDenied();
                }
        }

    }

    static {
        CAMERA_PERMISSIONS = new String[]{"android.permission.CAMERA"};
        STORAGE_PERMISSIONS = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    private static final class ColorPickerActivityOnCameraPerGrantedPermissionRequest implements PermissionRequest {
        /**
         * Weak so an open rationale prompt does not keep a finished activity reachable.
         */
        private final WeakReference<ColorPickerActivity> weakTarget;

        private ColorPickerActivityOnCameraPerGrantedPermissionRequest(ColorPickerActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ColorPickerActivity target = this.weakTarget.get();
            if (target != null) {
                // Re-issues the request with code 0 so the result lands in the camera branch.
                ActivityCompat.requestPermissions(target, ColorPickerActivityPermissionsDispatcher.CAMERA_PERMISSIONS, 0);
            }

        }

        @Override
        public void cancel() {
            ColorPickerActivity target = this.weakTarget.get();
            if (target != null) {
                // Declining the rationale reports a plain denial, not never-ask-again.
                target.onCameraPermissionDenied();
            }
        }
    }

    private static final class ColorPickerActivityOnExternalPerGrantedPermissionRequest implements PermissionRequest {
        private final WeakReference<ColorPickerActivity> weakTarget;

        private ColorPickerActivityOnExternalPerGrantedPermissionRequest(ColorPickerActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ColorPickerActivity target = this.weakTarget.get();
            if (target != null) {
                // Uses code 1 so the result reaches the storage branch.
                ActivityCompat.requestPermissions(target, ColorPickerActivityPermissionsDispatcher.STORAGE_PERMISSIONS, 1);
            }

        }

        @Override
        public void cancel() {
            ColorPickerActivity target = this.weakTarget.get();
            if (target != null) {
                // Same as the camera case: a declined rationale reports a plain denial.
                target.onExternalPermissionDenied();
            }
        }
    }
}
