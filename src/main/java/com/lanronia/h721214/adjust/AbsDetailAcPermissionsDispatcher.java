/*
 * Routes a record-audio permission request for an AbsDetailAc and turns the outcome into calls
 * back on that activity. requestRecordAudio starts listening at once when the permission is
 * already held. When the system says a rationale is due, it lets the activity explain first;
 * otherwise it asks the system directly. The activity must pass its permission result into
 * onRecordAudioPermissionResult, which starts listening on a grant or reports denial or
 * never-ask-again.
 */
package com.lanronia.h721214.adjust;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AbsDetailAcPermissionsDispatcher {
  private static final String[] recordAudioPermissions =
      new String[] {"android.permission.RECORD_AUDIO"};

  /**
   * Both request paths use this request code, and results carrying any other code are ignored.
   */
  private static final int REQUEST_RECORDAUDIO = 0;

  private AbsDetailAcPermissionsDispatcher() {
  }

  static void requestRecordAudio(@NonNull AbsDetailAc target) {
    if (PermissionUtils.hasSelfPermissions(target, recordAudioPermissions)) {
      target.startListen();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, recordAudioPermissions)) {
      // The activity gets a request object and decides the outcome by calling proceed or cancel on
      // it.
      target.onRecordPermissionRationale(new AbsDetailAcOnRecordAudioGrantedPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, recordAudioPermissions, REQUEST_RECORDAUDIO);
    }
  }

  static void onRecordAudioPermissionResult(@NonNull AbsDetailAc target,
      int requestCode, @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_RECORDAUDIO:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startListen();
      } else {
        // A denial after which the system no longer asks for a rationale is treated as never ask
        // again.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, recordAudioPermissions)) {
          target.onRecordPermissionNeverAskAgain();
        } else {
          target.onRecordPermissionDenied();
        }
      }
      break;
      default:
      break;
    }
  }

  private static final class AbsDetailAcOnRecordAudioGrantedPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending request does not keep a closed activity alive; proceed and cancel
     * do nothing once it is gone.
     */
    private final WeakReference<AbsDetailAc> weakTarget;

    private AbsDetailAcOnRecordAudioGrantedPermissionRequest(@NonNull AbsDetailAc target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      AbsDetailAc target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, recordAudioPermissions, REQUEST_RECORDAUDIO);
    }

    @Override
    public void cancel() {
      AbsDetailAc target = weakTarget.get();
      if (target == null) return;
      target.onRecordPermissionDenied();
    }
  }
}
