/*
 * Routes RECORD_AUDIO checks for AbsMicFragmentV2. If the permission is already held,
 * checkRecordPermission calls the grant handler at once. If the system says a rationale is due, it
 * shows the rationale with a PermissionRequest; otherwise it asks with request code 3.
 * onRequestPermissionsResult maps results for that code to granted, never-ask-again or denied.
 */
package com.lanronia.base2light.light.v1;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AbsMicFragmentV2PermissionsDispatcher {
    /**
     * The same one-permission array is used for every check and every request.
     */
    private static final String[] RECORD_AUDIO_PERMISSIONS = new String[]{"android.permission.RECORD_AUDIO"};

    private AbsMicFragmentV2PermissionsDispatcher() {
    }

    static void checkRecordPermission(AbsMicFragmentV2 micFragmentV2) {
        FragmentActivity activity = micFragmentV2.getActivity();
        if (PermissionUtils.hasSelfPermissions(activity, RECORD_AUDIO_PERMISSIONS)) {
            micFragmentV2.onRecordPermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(micFragmentV2, RECORD_AUDIO_PERMISSIONS)) {
            micFragmentV2.showRecordPermissionRationale(new AbsMicFragmentV2OnRecordPerGrantedPermissionRequest(micFragmentV2));
        } else {
            // Code 3 links this request to the result handling in onRequestPermissionsResult.
            micFragmentV2.requestPermissions(RECORD_AUDIO_PERMISSIONS, 3);
        }
    }

    static void onRequestPermissionsResult(AbsMicFragmentV2 micFragmentV2, int requestCode, int[] grantResults) {
        if (requestCode == 3) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                micFragmentV2.onRecordPermissionGranted();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(micFragmentV2, RECORD_AUDIO_PERMISSIONS)) {
                micFragmentV2.onRecordPermissionNeverAskAgain();
            } else {
                micFragmentV2.onRecordPermissionDenied();
            }
        }
    }

    /**
     * The request handed to the rationale dialog holds the fragment only weakly, so a pending
     * dialog does not keep the fragment from being collected.
     */
    private static final class AbsMicFragmentV2OnRecordPerGrantedPermissionRequest implements PermissionRequest {
        private final WeakReference<AbsMicFragmentV2> weakTarget;

        private AbsMicFragmentV2OnRecordPerGrantedPermissionRequest(AbsMicFragmentV2 micFragmentV2) {
            this.weakTarget = new WeakReference<>(micFragmentV2);
        }

        @Override
        public void proceed() {
            Fragment fragment = weakTarget.get();
            // If the fragment has already been collected, proceed does nothing.
            if (fragment == null) {
                return;
            }
            fragment.requestPermissions(RECORD_AUDIO_PERMISSIONS, 3);
        }

        @Override
        public void cancel() {
            AbsMicFragmentV2 micFragmentV2 = weakTarget.get();
            if (micFragmentV2 == null) {
                return;
            }
            micFragmentV2.onRecordPermissionDenied();
        }
    }
}
