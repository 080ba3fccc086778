/*
 * Binds FirmwareUpgradeDialog's three progress views from the dialog's root view and clears them
 * again on unbind.
 */
package com.lanronia.tool.barbecue.custom;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.tool.barbecue.R;

public class FirmwareUpgradeDialog_ViewBinding implements Unbinder {
  private FirmwareUpgradeDialog dialog;

  @UiThread
  public FirmwareUpgradeDialog_ViewBinding(FirmwareUpgradeDialog dialog, View view) {
    this.dialog = dialog;

    // Each lookup must find a view of the stated type under that id, otherwise binding fails with
    // an error naming the field.
    dialog.progressHint = Utils.findRequiredViewAsType(view, R.id.ud_progress_hint, "field 'progressHint'", TextView.class);
    dialog.progressHorizontal = Utils.findRequiredViewAsType(view, R.id.ud_progress_horizontal, "field 'progressHorizontal'", ProgressBar.class);
    dialog.progressCycle = Utils.findRequiredViewAsType(view, R.id.ud_progress_cycle, "field 'progressCycle'", ProgressBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    FirmwareUpgradeDialog target = dialog;
    // Because dialog is set to null first, a second unbind() throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    dialog = null;

    target.progressHint = null;
    target.progressHorizontal = null;
    target.progressCycle = null;
  }
}
