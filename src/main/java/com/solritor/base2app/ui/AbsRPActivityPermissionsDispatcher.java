/*
 * Decides which AbsRPActivity hook runs for the INTERNET permission. The check method either
 * reports the grant at once, passes the activity a rationale request it may proceed or cancel, or
 * asks the system directly; the system's answer comes back through onRequestPermissionsResult
 * under the same request code. The permission array and request code are shared by both paths, so
 * the request that goes out always matches the result that comes back.
 */
package com.solritor.base2app.ui;

import android.content.Context;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AbsRPActivityPermissionsDispatcher {

  /**
   * Code the system returns with the result; any other code reaching onRequestPermissionsResult
   * falls to the default branch and is ignored.
   */
  private static final int REQUEST_ONINTERNETPERGRANTED = 0;

  private static final String[] PERMISSION_ONINTERNETPERGRANTED = new String[]{"android.permission.INTERNET"};

  private static final class AbsRPActivityOnInternetPerGrantedPermissionRequest implements PermissionRequest {

    /**
     * Held weakly so a rationale request kept by UI code after the activity is gone does not keep
     * the activity alive; proceed and cancel then return without doing anything.
     */
    private final WeakReference<AbsRPActivity> weakTarget;

    private AbsRPActivityOnInternetPerGrantedPermissionRequest(AbsRPActivity target) {
      this.weakTarget = new WeakReference<AbsRPActivity>(target);
    }

    @Override
    public void proceed() {
      AbsRPActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_ONINTERNETPERGRANTED, REQUEST_ONINTERNETPERGRANTED);
    }

    @Override
    public void cancel() {
      AbsRPActivity target = weakTarget.get();
      if (target == null) return;
      // Cancelling the rationale is reported as a plain denial, never as never-ask-again.
      target.onPerDenied2Internet();
    }
  }

  private AbsRPActivityPermissionsDispatcher() {
  }

  static void onInternetPerGrantedWithPermissionCheck(AbsRPActivity target) {
    // Three outcomes: a permission already held runs the granted hook now; if the system asks for
    // an explanation the rationale hook gets a request object; otherwise the system dialog is
    // shown straight away.
    if (PermissionUtils.hasSelfPermissions((Context)target, PERMISSION_ONINTERNETPERGRANTED)) {
      target.onInternetPerGranted();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONINTERNETPERGRANTED)) {
        target.onShowRationale2InternetPer(new AbsRPActivityOnInternetPerGrantedPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_ONINTERNETPERGRANTED, REQUEST_ONINTERNETPERGRANTED);
      }
    }
  }

  /**
   * A result that is not a grant ends in the never-ask-again hook or the denied hook, chosen by
   * the second PermissionUtils check (shouldShowRequestPermissionRationale).
   */
  static void onRequestPermissionsResult(AbsRPActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ONINTERNETPERGRANTED:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onInternetPerGranted();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONINTERNETPERGRANTED)) {
            target.onNeverAskAgain2Internet();
          } else {
            target.onPerDenied2Internet();
          }
        }
        break;
      default:
        break;
    }
  }
}
