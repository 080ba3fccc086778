/*
 * Routes the single record-audio permission for AbsMicFragmentV1 through request code 2.
 * requestPermissionsWithCheck calls the granted callback at once when the permission is held.
 * Otherwise it shows the rationale with a request object that can ask later, or asks the system
 * directly. onRequestPermissionsResultCheck turns the system's answer into the granted,
 * never-ask-again or denied callback.
 */
package com.lanronia.base2light.light.v1;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AbsMicFragmentV1PermissionsDispatcher {
    /**
     * The same one-element array is used for the check, the system request and the rationale test.
     */
    private static final String[] recordPermissions = new String[]{"android.permission.RECORD_AUDIO"};

    private AbsMicFragmentV1PermissionsDispatcher() {
    }

    static void requestPermissionsWithCheck(AbsMicFragmentV1 target) {
        FragmentActivity activity = target.getActivity();
        if (PermissionUtils.hasSelfPermissions(activity, recordPermissions)) {
            target.onRecordPermissionGranted();
        } else {
            //给用户提醒需要赋予权限之后再询问
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, recordPermissions)) {
                target.onRecordPermissionRationale(new AbsMicFragmentV1OnRecordPerGrantedPermissionRequest(target));
            } else {
                target.requestPermissions(recordPermissions, 2);
            }
        }
    }

    static void onRequestPermissionsResultCheck(AbsMicFragmentV1 target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 2:
                //成功情况 全部成功
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onRecordPermissionGranted();
                } else {
                    // After a refusal, a false rationale flag means the user chose not to be asked
                    // again, so the fragment offers the settings dialog instead.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, recordPermissions)) {
                        //点击不在询问
                        target.onRecordPermissionNeverAskAgain();
                    } else {
                        //未授权权限
                        target.onRecordPermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class AbsMicFragmentV1OnRecordPerGrantedPermissionRequest implements PermissionRequest {
        /**
         * A weak reference, so a pending rationale does not keep the fragment alive. If the
         * fragment is gone, proceed and cancel do nothing.
         */
        private final WeakReference<AbsMicFragmentV1> viewRef;

        @Override
        public void proceed() {
            AbsMicFragmentV1 target = this.viewRef.get();
            if (target == null) {
                return;
            }
            // Uses request code 2, so the answer reaches the case handled in
            // onRequestPermissionsResultCheck.
            target.requestPermissions(AbsMicFragmentV1PermissionsDispatcher.recordPermissions, 2);
        }

        @Override
        public void cancel() {
            AbsMicFragmentV1 target = this.viewRef.get();
            if (target == null) {
                return;
            }
            target.onRecordPermissionDenied();
        }

        private AbsMicFragmentV1OnRecordPerGrantedPermissionRequest(AbsMicFragmentV1 target) {
            this.viewRef = new WeakReference<>(target);
        }
    }
}
