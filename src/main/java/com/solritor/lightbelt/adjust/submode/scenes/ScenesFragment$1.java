package com.solritor.lightbelt.adjust.submode.scenes;

import com.solritor.base2app.dialog.BaseDialog;

/**
 * Records the scene hint as shown as soon as the dialog appears; dismissing does nothing.
 */
class ScenesFragment$1 implements BaseDialog.DialogLifeCycle {
  ScenesFragment fragment;

  @Override public void onDialogShow(String tag) {
    fragment.markHintShown();
  }

  @Override public void onDialogDismiss(String tag) {

  }
}
