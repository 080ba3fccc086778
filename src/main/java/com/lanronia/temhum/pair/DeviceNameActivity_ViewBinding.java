/*
 * Binds the device-name screen: the name EditText and the done view become activity fields, while
 * done and skip get debounced listeners that call onClickDone and onClickSkip. unbind() nulls
 * those two fields, detaches both listeners, and throws if it is called twice.
 */
package com.lanronia.temhum.pair;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.temhum.R;

public class DeviceNameActivity_ViewBinding implements Unbinder {
  private DeviceNameActivity target;

  private View doneView;

  private View skipView;

  @UiThread
  public DeviceNameActivity_ViewBinding(final DeviceNameActivity target, View source) {
    this.target = target;

    View view;
    target.sensorNameEdit = Utils.findRequiredViewAsType(source, R.id.sensor_name_edit, "field 'sensorNameEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onClickDone'");
    // done is kept twice, in the activity field and in doneView, because unbind() nulls the
    // activity field and still needs a reference to remove the listener.
    target.done = view;
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDone(p0);
      }
    });
    // skip has no field on the target. skipView is the only reference left for clearing its listener
    // later.
    view = Utils.findRequiredView(source, R.id.skip, "method 'onClickSkip'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSkip(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceNameActivity target = this.target;
    // Nulling target before the cleanup means a repeated unbind() stops here instead of calling
    // setOnClickListener on already-nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sensorNameEdit = null;
    target.done = null;

    doneView.setOnClickListener(null);
    doneView = null;
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
