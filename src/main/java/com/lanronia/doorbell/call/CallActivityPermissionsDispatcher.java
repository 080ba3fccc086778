/*
 * Runs the record-audio permission flow for CallActivity. A held permission goes straight to
 * onRecordPermissionAllowed; a due rationale shows the rationale dialog with a request object;
 * otherwise the system prompt is shown. handlePermissionResult maps the result for request code 0
 * to allowed, never-ask or denied and ignores other codes. The request object holds the activity
 * weakly, so proceed or cancel does nothing once the activity is gone.
 */
package com.lanronia.doorbell.call;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CallActivityPermissionsDispatcher {
  private static final String[] PERMISSION_RECORDAUDIOPERMISSION = new String[] {"android.permission.RECORD_AUDIO"};

  /**
   * The system echoes this code back to onRequestPermissionsResult so the result can be matched to
   * this request.
   */
  private static final int REQUEST_RECORDAUDIOPERMISSION = 0;

  private CallActivityPermissionsDispatcher() {
  }

  static void requestRecordAudioPermission(CallActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_RECORDAUDIOPERMISSION)) {
      target.onRecordPermissionAllowed();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_RECORDAUDIOPERMISSION)) {
      target.onRecordPermissionRationale(new CallActivityOnGrantedPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_RECORDAUDIOPERMISSION, REQUEST_RECORDAUDIOPERMISSION);
    }
  }

  static void handlePermissionResult(CallActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_RECORDAUDIOPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onRecordPermissionAllowed();
        } else {
          // No rationale after a denial means the user chose not to be asked again, so the
          // settings dialog is shown instead of a retry.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_RECORDAUDIOPERMISSION)) {
            target.onRecordPermissionNeverAsk();
          } else {
            target.onRecordPermissionDenied();
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Passed to the rationale dialog. proceed shows the system prompt and cancel counts as a denial.
   */
  private static final class CallActivityOnGrantedPermissionRequest implements PermissionRequest {
    private final WeakReference<CallActivity> weakTarget;

    private CallActivityOnGrantedPermissionRequest(CallActivity target) {
      this.weakTarget = new WeakReference<CallActivity>(target);
    }

    @Override
    public void proceed() {
      CallActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_RECORDAUDIOPERMISSION, REQUEST_RECORDAUDIOPERMISSION);
    }

    @Override
    public void cancel() {
      CallActivity target = weakTarget.get();
      if (target == null) return;
      target.onRecordPermissionDenied();
    }
  }
}
