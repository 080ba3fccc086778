/*
 * Runs the runtime-permission flow for UserInfoAc's camera and storage actions. Each request
 * method calls the granted handler at once when every permission is held. Otherwise it shows the
 * activity's rationale with a PermissionRequest when the system advises it, or else asks the
 * system directly with a fixed request code. onPermissionResult, called from the activity, maps
 * that code back to the granted, never-ask-again or denied handler.
 */
package com.lanronia.base2home.community.user;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class UserInfoAcPermissionsDispatcher {
  /**
   * Codes 10 and 11 must stay distinct, because onPermissionResult tells the two flows apart only
   * by them.
   */
  private static final int REQUEST_CAMERAPERMISSION = 10;
  private static final String[] cameraPermissions = {"android.permission.CAMERA"};

  private static final int REQUEST_EXTERNALPERMISSION = 11;
  private static final String[] externalPermissions = {"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"};

  private UserInfoAcPermissionsDispatcher() {
  }

  static void requestCameraPermission(UserInfoAc target) {
    if (PermissionUtils.hasSelfPermissions(target, cameraPermissions)) {
      target.onCameraGranted();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions)) {
        target.onShowRationaleCamera(new UserInfoAcOnCameraPerGrantedPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, cameraPermissions, REQUEST_CAMERAPERMISSION);
      }
    }
  }

  /**
   * Passed to onShowRationaleCamera. It holds the activity weakly so a destroyed screen can be
   * collected, and then proceed or cancel does nothing.
   */
  private static final class UserInfoAcOnCameraPerGrantedPermissionRequest implements PermissionRequest {
    private final WeakReference<UserInfoAc> weakTarget;

    private UserInfoAcOnCameraPerGrantedPermissionRequest(UserInfoAc target) {
      this.weakTarget = new WeakReference<UserInfoAc>(target);
    }

    @Override
    public void proceed() {
      UserInfoAc target = weakTarget.get();
      if (target == null) return;
      // Reuses the same request code, so the answer still reaches the camera case in
      // onPermissionResult.
      ActivityCompat.requestPermissions(target, cameraPermissions, REQUEST_CAMERAPERMISSION);
    }

    @Override
    public void cancel() {
      UserInfoAc target = weakTarget.get();
      if (target == null) return;
      target.onCameraDenied();
    }
  }

  static void requestExternalPermission(UserInfoAc target) {
    if (PermissionUtils.hasSelfPermissions(target, externalPermissions)) {
      target.onExternalGranted();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, externalPermissions)) {
        // Same branching as the camera flow, with the storage pair asked together so the album
        // gets both or neither.
        target.onShowRationaleExternal(new UserInfoAcOnExternalPerGrantedPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, externalPermissions, REQUEST_EXTERNALPERMISSION);
      }
    }
  }

  private static final class UserInfoAcOnExternalPerGrantedPermissionRequest implements PermissionRequest {
    private final WeakReference<UserInfoAc> weakTarget;

    private UserInfoAcOnExternalPerGrantedPermissionRequest(UserInfoAc target) {
      this.weakTarget = new WeakReference<UserInfoAc>(target);
    }

    @Override
    public void proceed() {
      UserInfoAc target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, externalPermissions, REQUEST_EXTERNALPERMISSION);
    }

    @Override
    public void cancel() {
      UserInfoAc target = weakTarget.get();
      if (target == null) return;
      target.onExternalDenied();
    }
  }

  /**
   * After a refusal, a false shouldShowRequestPermissionRationale means the user chose never ask
   * again, so that case gets the settings dialog; true means a plain denial. Any other request
   * code is ignored.
   */
  static void onPermissionResult(UserInfoAc target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CAMERAPERMISSION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.onCameraGranted();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions)) {
          target.onCameraNeverAskAgain();
        } else {
          target.onCameraDenied();
        }
      }
      break;
      case REQUEST_EXTERNALPERMISSION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.onExternalGranted();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, externalPermissions)) {
          target.onExternalNeverAskAgain();
        } else {
          target.onExternalDenied();
        }
      }
      break;
      default:
      break;
    }
  }
}
