/*
 * Routes the fragment's two permission requests to the matching handlers on BaseRPTabFragment: the
 * four Bluetooth and location permissions under code 9, and background location under code 8. Each
 * request method checks for a grant first, then for a due rationale, and otherwise asks the system
 * through the fragment's own requestPermissions. The answer therefore arrives in the fragment's
 * onRequestPermissionsResult. handlePermissionResult splits the answer by code, then into granted,
 * never ask again or denied. Two inner request objects carry a rationale dialog's accept or cancel
 * back into this flow.
 */
package com.lanronia.base2home;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BaseRPTabFragmentPermissionsDispatcher {
    /**
     * The distinct codes 8 and 9 keep the two requests apart in handlePermissionResult. A result
     * with any other code is dropped.
     */
    private static final int REQUEST_BGLOCATIONPERMISSION =8;
    private static final String[] bgLocationPermissions;
    private static final int REQUEST_LOCATIONPERMISSION =9;
    private static final String[] locationPermissions;

    static {
        bgLocationPermissions = new String[]{
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
        };
        locationPermissions = new String[]{
                android.Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
    }

    private BaseRPTabFragmentPermissionsDispatcher() {
    }

    static void requestBgLocationPermissionWithPermissionCheck(BaseRPTabFragment target) {
        // The permission check is given the host activity, while the rationale check takes the
        // fragment.
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), bgLocationPermissions)) {
            target.onBgLocationPermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, bgLocationPermissions)) {
            target.showBgLocationRationale(new BaseRPTabFragmentOnGrandBackgroundLocationPerPermissionRequest(target));
        } else {
            target.requestPermissions(bgLocationPermissions, REQUEST_BGLOCATIONPERMISSION);
        }
    }

    static void requestLocationPermissionWithPermissionCheck(BaseRPTabFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), locationPermissions)) {
            target.onLocationPermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, locationPermissions)) {
            target.showLocationRationale(new BaseRPTabFragmentOnGrantedPermissionRequest(target));
        } else {
            target.requestPermissions(locationPermissions, REQUEST_LOCATIONPERMISSION);
        }
    }

    static void handlePermissionResult(BaseRPTabFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_BGLOCATIONPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onBgLocationPermissionGranted();
                } else {
                    // No rationale due after a refusal counts as never ask again. Both background
                    // outcomes only log in the fragment.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, bgLocationPermissions)) {
                        target.onBgLocationNeverAskAgain();
                    } else {
                        target.onBgLocationPermissionDenied();
                    }
                }
                break;
            case REQUEST_LOCATIONPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // A foreground grant leads on to the background request through
                    // onRPPermissionGranted when the fragment needs it.
                    target.onLocationPermissionGranted();
                } else {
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
     * Holds the fragment weakly, so an open rationale dialog does not keep it alive. Once the
     * fragment is collected, proceed and cancel do nothing.
     */
    private static final class BaseRPTabFragmentOnGrandBackgroundLocationPerPermissionRequest implements PermissionRequest {
        private final WeakReference<BaseRPTabFragment> weakTarget;

        private BaseRPTabFragmentOnGrandBackgroundLocationPerPermissionRequest(BaseRPTabFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BaseRPTabFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(bgLocationPermissions, REQUEST_BGLOCATIONPERMISSION);
        }

        @Override
        public void cancel() {
            BaseRPTabFragment target = weakTarget.get();
            if (target == null) return;
            target.onBgLocationPermissionDenied();
        }
    }

    private static final class BaseRPTabFragmentOnGrantedPermissionRequest implements PermissionRequest {
        private final WeakReference<BaseRPTabFragment> weakTarget;

        private BaseRPTabFragmentOnGrantedPermissionRequest(BaseRPTabFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            BaseRPTabFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(locationPermissions, REQUEST_LOCATIONPERMISSION);
        }

        @Override
        public void cancel() {
            BaseRPTabFragment target = weakTarget.get();
            if (target == null) return;
            target.onLocationPermissionDenied();
        }
    }
}
