/*
 * Routes the RECORD_AUDIO request for MicFragment to its annotated callbacks. A permission already
 * held goes straight to onRecordPermissionGranted, a needed rationale goes to showRecordRationale
 * with a request object, and otherwise the system prompt opens with request code 2. The answer
 * returns through onRequestPermissionsResult, which tells a never-ask-again refusal from a plain
 * denial by checking whether a rationale would still be shown.
 */
package com.solritor.lightbelt.adjust.submode.mic;

import android.content.Context;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MicFragmentPermissionsDispatcher {

  private static final String[] RECORD_AUDIO_PERMISSIONS = new String[]{"android.permission.RECORD_AUDIO"};

  /**
   * Only this request code is handled in onRequestPermissionsResult; results with any other code
   * are ignored.
   */
  private static final int REQUEST_RECORD_PER_GRANTED = 2;

  private MicFragmentPermissionsDispatcher() {
  }

  static void requestRecordPermissionWithCheck(MicFragment target) {
    if (PermissionUtils.hasSelfPermissions((Context) target.getActivity(), RECORD_AUDIO_PERMISSIONS)) {
      target.onRecordPermissionGranted();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, RECORD_AUDIO_PERMISSIONS)) {
        target.showRecordRationale(new MicFragmentOnRecordPerGrantedPermissionRequest(target));
      } else {
        target.requestPermissions(RECORD_AUDIO_PERMISSIONS, REQUEST_RECORD_PER_GRANTED);
      }
    }
  }

  static void onRequestPermissionsResult(MicFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_RECORD_PER_GRANTED:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onRecordPermissionGranted();
        } else {
          // After a refusal, Android reports that no rationale is needed when the user has chosen
          // not to be asked again, and that is how the never-ask-again case is detected here.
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
   * Handed to the rationale dialog; it holds the fragment only weakly, so the dialog does not keep
   * it alive, and both actions do nothing once the fragment has been collected.
   */
  private static final class MicFragmentOnRecordPerGrantedPermissionRequest implements PermissionRequest {
    private final WeakReference<MicFragment> weakTarget;

    private MicFragmentOnRecordPerGrantedPermissionRequest(MicFragment target) {
      this.weakTarget = new WeakReference<MicFragment>(target);
    }

    @Override
    public void proceed() {
      MicFragment target = weakTarget.get();
      if (target== null ) return;
      target.requestPermissions(RECORD_AUDIO_PERMISSIONS, REQUEST_RECORD_PER_GRANTED);
    }

    @Override
    public void cancel() {
      MicFragment target = weakTarget.get();
      if (target == null) return;
      target.onRecordPermissionDenied();
    }
  }
}
