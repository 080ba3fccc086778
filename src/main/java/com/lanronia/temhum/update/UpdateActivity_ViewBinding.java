/*
 * Connects UpdateActivity's layout to its fields and click handlers. The constructor finds the
 * version label, description, failure hint and device name views by id. It installs debouncing
 * listeners on back and update that call onClickBack and onClickUpdate. unbind clears those fields
 * and listeners, and throws if called twice.
 */
package com.lanronia.temhum.update;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.temhum.R;

public class UpdateActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null here means the bindings were already
   * released.
   */
  private UpdateActivity activity;

  private View backView;
  private View updateView;

  @UiThread
  public UpdateActivity_ViewBinding(final UpdateActivity activity, View source) {
    this.activity = activity;

    View view;
    activity.updateVersionLabel = Utils.findRequiredViewAsType(source, R.id.update_version_label, "field 'updateVersionLabel'", TextView.class);
    activity.updateVersionDes = Utils.findRequiredViewAsType(source, R.id.update_version_des, "field 'updateVersionDes'", TextView.class);
    activity.failHint = Utils.findRequiredView(source, R.id.update_fail_hint, "field 'failHint'");
    activity.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
    // Back and update have no field on the activity; the backView and updateView holders exist
    // only so unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClickBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.update, "method 'onClickUpdate'");
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClickUpdate(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateActivity activity = this.activity;
    // A second unbind fails here before touching the already-cleared listener holders.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // Nulling these fields drops the activity's references to its layout views.
    activity.updateVersionLabel = null;
    activity.updateVersionDes = null;
    activity.failHint = null;
    activity.deviceName = null;

    backView.setOnClickListener(null);
    backView = null;
    updateView.setOnClickListener(null);
    updateView = null;
  }
}
