/*
 * Routes RECORD_AUDIO requests for AbsMicFragmentV4 in the same way: granted at once if held, a
 * rationale through onShowPermissionRationale if the system wants one, otherwise the system prompt
 * with code 5. Results with that code are split into the granted, denied and never-ask callbacks.
 */
package com.lanronia.base2light.light.v1;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AbsMicFragmentV4PermissionsDispatcher {
  /**
   * Code 5 keeps this screen's results apart from the V3 screen, which uses 4.
   */
  static final int REQUEST_RECORDAUDIO = 5;

  private static final String[] RECORD_AUDIO_PERMISSIONS = new String[] {"android.permission.RECORD_AUDIO"};

  private AbsMicFragmentV4PermissionsDispatcher() {
  }

  static void requestRecordAudioPermission(AbsMicFragmentV4 target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), RECORD_AUDIO_PERMISSIONS)) {
      target.onRecordPermissionGranted();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, RECORD_AUDIO_PERMISSIONS)) {
        target.onShowPermissionRationale(new AbsMicFragmentV4OnRecordPerGrantedPermissionRequest(target));
      } else {
        target.requestPermissions(RECORD_AUDIO_PERMISSIONS, REQUEST_RECORDAUDIO);
      }
    }
  }

  static void onRequestPermissionsResult(AbsMicFragmentV4 target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_RECORDAUDIO:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.onRecordPermissionGranted();
      } else {
      // No rationale after a refusal means never-ask-again; otherwise it is a plain denial.
      if (!PermissionUtils.shouldShowRequestPermissionRationale(target, RECORD_AUDIO_PERMISSIONS)) {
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

  /**
   * The weak reference lets the fragment be collected while the rationale is shown; proceed and
   * cancel do nothing once it is gone.
   */
  private static final class AbsMicFragmentV4OnRecordPerGrantedPermissionRequest implements PermissionRequest {
    private final WeakReference<AbsMicFragmentV4> weakTarget;

    private AbsMicFragmentV4OnRecordPerGrantedPermissionRequest(AbsMicFragmentV4 target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      AbsMicFragmentV4 target = weakTarget.get();
      if (target == null) return;
      // Reuses the same request code, so the answer is handled by onRequestPermissionsResult.
      target.requestPermissions(RECORD_AUDIO_PERMISSIONS, REQUEST_RECORDAUDIO);
    }

    @Override
    public void cancel() {
      AbsMicFragmentV4 target = weakTarget.get();
      if (target == null) return;
      target.onRecordPermissionDenied();
    }
  }
}
