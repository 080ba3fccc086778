/*
 * Starts and resolves the Bluetooth-plus-location permission request for BaseRPActivity.
 * requestPermissionsWithCheck either reports a grant straight away, shows the rationale dialog, or
 * asks the system. handleRequestPermissionsResult maps the system's answer to grant,
 * never-ask-again or denial. BaseRPActivity calls requestPermissionsWithCheck again after a denial
 * and after returning from settings.
 */
package com.lanronia.base2home;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BaseRPActivityPermissionsDispatcher {
    /**
     * Its value is 6, while the location dispatcher uses 3; the system request and the result
     * switch must share it.
     */
    private static final int REQUEST_ONNEEDSLOCATIONPERMISSION = 6;

    /**
     * All four must be held at once; missing any one of them starts the request flow.
     */
    private static final String[] bluetoothAndLocationPermissions = new String[]{Manifest.permission.BLUETOOTH,Manifest.permission.BLUETOOTH_ADMIN,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION};

    private BaseRPActivityPermissionsDispatcher() {
    }

    /**
     * Held leads to the grant callback; a due rationale leads to the dialog, with a request object
     * for its button; otherwise the system is asked directly.
     */
    static void requestPermissionsWithCheck(BaseRPActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, bluetoothAndLocationPermissions)) {
            target.onNeedsPermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target,bluetoothAndLocationPermissions)) {
            target.showRationalePermission(new BaseRPActivityOnGrantedPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, bluetoothAndLocationPermissions, REQUEST_ONNEEDSLOCATIONPERMISSION);
        }
    }

    static void handleRequestPermissionsResult(BaseRPActivity target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case REQUEST_ONNEEDSLOCATIONPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onNeedsPermission();
                }else if(!PermissionUtils.shouldShowRequestPermissionRationale(target, bluetoothAndLocationPermissions)){
                    target.onNeverAskForPermission();
                }else {
                    target.onDeniedPermission();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the activity through a WeakReference so a shown rationale dialog does not hold it in
     * memory. Both methods do nothing once it has been collected.
     */
    private static final class BaseRPActivityOnGrantedPermissionRequest implements PermissionRequest {
        private final WeakReference<BaseRPActivity> weakTarget;

        private BaseRPActivityOnGrantedPermissionRequest(BaseRPActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BaseRPActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, BaseRPActivityPermissionsDispatcher.bluetoothAndLocationPermissions, REQUEST_ONNEEDSLOCATIONPERMISSION);
            }

        }

        @Override
        public void cancel() {
            BaseRPActivity target = this.weakTarget.get();
            if (target != null) {
                target.onDeniedPermission();
            }

        }
    }
}
