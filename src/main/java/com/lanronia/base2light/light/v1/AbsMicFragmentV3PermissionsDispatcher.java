/*
 * Routes RECORD_AUDIO requests for AbsMicFragmentV3. If access is held the granted callback runs
 * at once; if the system wants a rationale the fragment gets a request object to proceed or
 * cancel; otherwise the system prompt is raised with code 4. The result comes back through
 * onRequestPermissionsResult, which chooses the granted, denied or never-ask callback.
 */
package com.lanronia.base2light.light.v1;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AbsMicFragmentV3PermissionsDispatcher {
  /**
   * Identifies this screen's prompt results; any other code falls through the switch without
   * effect.
   */
  static final int REQUEST_RECORDAUDIO = 4;

  private static final String[] RECORD_AUDIO_PERMISSIONS = new String[] {"android.permission.RECORD_AUDIO"};

  private AbsMicFragmentV3PermissionsDispatcher() {
  }

  static void requestRecordAudioPermission(AbsMicFragmentV3 target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), RECORD_AUDIO_PERMISSIONS)) {
      target.onRecordPermissionGranted();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, RECORD_AUDIO_PERMISSIONS)) {
        target.onRecordPermissionRationale(new AbsMicFragmentV3OnRecordPerGrantedPermissionRequest(target));
      } else {
        target.requestPermissions(RECORD_AUDIO_PERMISSIONS, REQUEST_RECORDAUDIO);
      }
    }
  }

  static void onRequestPermissionsResult(AbsMicFragmentV3 target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_RECORDAUDIO:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.onRecordPermissionGranted();
      } else {
      // A refusal that leaves no rationale to show is treated as never-ask-again; a refusal that
      // still allows one counts as a plain denial.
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
   * Holds the fragment weakly so a rationale dialog left open does not keep it alive; both methods
   * do nothing once it has been collected.
   */
  private static final class AbsMicFragmentV3OnRecordPerGrantedPermissionRequest implements PermissionRequest {
    private final WeakReference<AbsMicFragmentV3> weakTarget;

    private AbsMicFragmentV3OnRecordPerGrantedPermissionRequest(AbsMicFragmentV3 target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      AbsMicFragmentV3 target = weakTarget.get();
      if (target == null) return;
      // Raises the system prompt with the same code, so its result goes through
      // onRequestPermissionsResult like a direct request.
      target.requestPermissions(RECORD_AUDIO_PERMISSIONS, REQUEST_RECORDAUDIO);
    }

    @Override
    public void cancel() {
      AbsMicFragmentV3 target = weakTarget.get();
      if (target == null) return;
      target.onRecordPermissionDenied();
    }
  }
}
