/*
 * Permission glue for ImgShowAc. checkStoragePermission either calls saveCurrentImage directly,
 * shows the rationale with a pending request, or asks the system with request code 0.
 * handlePermissionResult then routes the answer back to the activity's annotated methods.
 */
package com.lanronia.h5026.detail;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ImgShowAcPermissionsDispatcher {
  private static final String[] PERMISSIONS =
      new String[] {
        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"
      };

  private ImgShowAcPermissionsDispatcher() {}

  static void checkStoragePermission(ImgShowAc target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
      target.saveCurrentImage();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
        target.showSaveRationale(new ImgShowAcOnPermissionGrantedPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSIONS, 0);
      }
    }
  }


  static void handlePermissionResult(ImgShowAc target, int requestCode,
    int[] grantResults) {
    switch (requestCode) {
      case 0:
        // verifyPermissions needs every entry granted. On refusal with no rationale to show, the
        // user chose not to be asked again; otherwise the refusal counts as a plain denial.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.saveCurrentImage();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
            target.onStoragePermissionNeverAskAgain();
          } else {
            target.onStoragePermissionDenied();
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Holds the activity weakly, so a rationale dialog that outlives the activity makes proceed and
   * cancel do nothing.
   */
  private static final class ImgShowAcOnPermissionGrantedPermissionRequest
      implements PermissionRequest {
    private final WeakReference<ImgShowAc> activityRef;

    private ImgShowAcOnPermissionGrantedPermissionRequest(ImgShowAc target) {
      this.activityRef = new WeakReference<ImgShowAc>(target);
    }

    @Override
    public void proceed() {
      ImgShowAc activity = activityRef.get();
      if (activity == null) return;
      ActivityCompat.requestPermissions(activity, PERMISSIONS, 0);
    }

    @Override
    public void cancel() {
      ImgShowAc activity = activityRef.get();
      if (activity == null) return;
      activity.onStoragePermissionDenied();
    }
  }
}
