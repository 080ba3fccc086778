/*
 * Maps BaseRPNetActivity's request for the four Bluetooth and location permissions onto its
 * handlers, under request code 7. requestLocationPermissionWithPermissionCheck chooses between
 * granted, rationale and system prompt. handlePermissionResult sorts the system's answer into
 * granted, never ask again or denied.
 */
package com.lanronia.base2home;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BaseRPNetActivityPermissionsDispatcher {
    private static final String[] locationPermissions;
    /**
     * handlePermissionResult ignores any other code.
     */
    private static final int REQUEST_LOCATIONPERMISSION =7;

    static {
        locationPermissions = new String[]{
                android.Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
    }

    private BaseRPNetActivityPermissionsDispatcher() {
    }

    static void requestLocationPermissionWithPermissionCheck(BaseRPNetActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, locationPermissions)) {
            target.onLocationPermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, locationPermissions)) {
            target.showLocationRationale(new BaseRPNetActivityOnGrantedPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, locationPermissions, REQUEST_LOCATIONPERMISSION);
        }
    }

    static void handlePermissionResult(BaseRPNetActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATIONPERMISSION:
                // True only when every entry is granted, so one refusal among the four counts as a
                // denial.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onLocationPermissionGranted();
                } else {
                    // After a refusal, no rationale due means the system will not prompt again. A
                    // user who chose not to be asked again reaches onLocationNeverAskAgain, while
                    // a plain refusal reaches onLocationPermissionDenied.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, locationPermissions)) {
                        target.onLocationNeverAskAgain();
                    } else {
                        target.onLocationPermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity weakly, so an open rationale dialog does not keep it alive. Once the
     * activity is collected, both methods do nothing.
     */
    private static final class BaseRPNetActivityOnGrantedPermissionRequest implements PermissionRequest {
        private final WeakReference<BaseRPNetActivity> weakTarget;

        private BaseRPNetActivityOnGrantedPermissionRequest(BaseRPNetActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BaseRPNetActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, locationPermissions, REQUEST_LOCATIONPERMISSION);
        }

        @Override
        public void cancel() {
            BaseRPNetActivity target = weakTarget.get();
            if (target == null) return;
            target.onLocationPermissionDenied();
        }
    }
}
