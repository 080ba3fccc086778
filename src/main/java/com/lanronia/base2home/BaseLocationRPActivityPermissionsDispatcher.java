/*
 * Starts and resolves the location permission request for BaseLocationRPActivity.
 * requestLocationPermissionsWithCheck picks one of three paths: the permission is already held, a
 * rationale is needed, or the system is asked directly. The system's answer comes back through
 * handleRequestPermissionsResult and maps to the activity's granted, never-ask-again or denied
 * callback. Both halves must use the same request code.
 */
package com.lanronia.base2home;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BaseLocationRPActivityPermissionsDispatcher {
    /**
     * Ties the system request to the matching case in handleRequestPermissionsResult; results with
     * any other code are ignored.
     */
    private static final int REQUEST_ONNEEDSLOCATIONPERMISSION = 3;
    private static final String[] locationPermissions = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    private BaseLocationRPActivityPermissionsDispatcher() {
    }

    /**
     * Held goes straight to the grant callback; a needed rationale goes to the dialog, with a
     * request object for Done; otherwise the system is asked directly.
     */
    static void requestLocationPermissionsWithCheck(BaseLocationRPActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, locationPermissions)) {
            target.onNeedsLocationPermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, locationPermissions)) {
            target.showRationalePermission(new BaseLocationRPActivityOnGrantedPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, locationPermissions, REQUEST_ONNEEDSLOCATIONPERMISSION);
        }
    }

    static void handleRequestPermissionsResult(BaseLocationRPActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ONNEEDSLOCATIONPERMISSION:
                // PermissionUtils.verifyPermissions requires every entry in grantResults to be
                // granted. After a refusal, the absence of any rationale means the user chose
                // "don't ask again".
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onNeedsLocationPermission();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, locationPermissions)) {
                    target.onNeverAskForPermission();
                } else {
                    target.onDeniedPermission();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the activity through a WeakReference so a pending rationale dialog does not hold it in
     * memory. Both methods do nothing once the activity has been collected.
     */
    private static final class BaseLocationRPActivityOnGrantedPermissionRequest implements PermissionRequest {
        private final WeakReference<BaseLocationRPActivity> weakTarget;

        private BaseLocationRPActivityOnGrantedPermissionRequest(BaseLocationRPActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BaseLocationRPActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, BaseLocationRPActivityPermissionsDispatcher.locationPermissions, REQUEST_ONNEEDSLOCATIONPERMISSION);
            }

        }

        @Override
        public void cancel() {
            BaseLocationRPActivity target = this.weakTarget.get();
            if (target != null) {
                target.onDeniedPermission();
            }

        }
    }
}
