/*
 * Routes ColorPickerActivity's camera and external-storage permission checks. Each check method
 * calls the granted callback directly when all its permissions are held. Otherwise it hands the
 * activity a PermissionRequest to show a rationale when the system advises one, or else asks the
 * system at once. The activity must forward its onRequestPermissionsResult here, where request
 * codes 6 and 7 map back to the granted, never-ask-again or denied callbacks.
 */
package com.lanronia.base2light.ac.camera;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ColorPickerActivityPermissionsDispatcher {
    /**
     * The two request codes must differ so the result handler can tell the flows apart. Any other
     * code falls to default and is ignored.
     */
    private static final int REQUEST_CAMERAPREVIEW = 6;

    private static final String[] PERMISSION_CAMERAPREVIEW = new String[]{"android.permission.CAMERA"};

    private static final int REQUEST_PICKIMG = 7;

    private static final String[] PERMISSION_PICKIMG = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private ColorPickerActivityPermissionsDispatcher() {
    }

    static void startCameraWithPermissionCheck(ColorPickerActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAMERAPREVIEW)) {
            target.onCameraPermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAMERAPREVIEW)) {
            target.showCameraRationale(new ColorPickerActivityOnCameraPerGrantedPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_CAMERAPREVIEW, REQUEST_CAMERAPREVIEW);
        }
    }

    static void pickImgWithPermissionCheck(ColorPickerActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PICKIMG)) {
            target.onExternalPermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PICKIMG)) {
            target.showExternalRationale(new ColorPickerActivityOnExternalPerGrantedPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_PICKIMG, REQUEST_PICKIMG);
        }
    }

    static void onRequestPermissionsResult(ColorPickerActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERAPREVIEW:
                // verifyPermissions needs every entry of grantResults to be granted, so for the
                // image pick both storage permissions must be granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onCameraPermissionGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAMERAPREVIEW)) {
                    target.onCameraPermissionNeverAskAgain();
                } else {
                    target.onCameraPermissionDenied();
                }
                break;
            case REQUEST_PICKIMG:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onExternalPermissionGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PICKIMG)) {
                    target.onExternalPermissionNeverAskAgain();
                } else {
                    target.onExternalPermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    private static final class ColorPickerActivityOnCameraPerGrantedPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale doesn't keep a finished activity alive. proceed and
         * cancel do nothing once the activity has been collected.
         */
        private final WeakReference<ColorPickerActivity> activityRef;

        private ColorPickerActivityOnCameraPerGrantedPermissionRequest(ColorPickerActivity target) {
            this.activityRef = new WeakReference<ColorPickerActivity>(target);
        }

        @Override
        public void proceed() {
            ColorPickerActivity target = this.activityRef.get();
            if (target == null) return;
            // The same request code is reused so the answer lands in the REQUEST_CAMERAPREVIEW
            // branch of onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, PERMISSION_CAMERAPREVIEW, REQUEST_CAMERAPREVIEW);
        }

        @Override
        public void cancel() {
            ColorPickerActivity target = this.activityRef.get();
            if (target == null) return;
            // Cancelling the rationale reports a plain denial, never the never-ask-again callback.
            target.onCameraPermissionDenied();
        }
    }

    private static final class ColorPickerActivityOnExternalPerGrantedPermissionRequest implements PermissionRequest {
        private final WeakReference<ColorPickerActivity> activityRef;

        private ColorPickerActivityOnExternalPerGrantedPermissionRequest(ColorPickerActivity target) {
            this.activityRef = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ColorPickerActivity target = this.activityRef.get();
            if (target == null) return;
            // The same storage permissions and code are reused, so the outcome is handled in the
            // REQUEST_PICKIMG branch.
            ActivityCompat.requestPermissions(target, PERMISSION_PICKIMG, REQUEST_PICKIMG);
        }

        @Override
        public void cancel() {
            ColorPickerActivity target = this.activityRef.get();
            if (target == null) return;
            target.onExternalPermissionDenied();
        }
    }
}
