/*
 * Finds the name field, the Done view and the Skip view, and routes Done and Skip clicks through
 * debouncing listeners to onClickDone and onClickSkip. Done is stored both in the activity's done
 * field and in doneView, while Skip is kept only in skipView. On unbind, the listeners are removed
 * through doneView and skipView after the target is nulled.
 */
package com.lanronia.base2home.device;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class AbsDeviceNameActivity_ViewBinding implements Unbinder {
  private AbsDeviceNameActivity target;

  private View skipView;

  private View doneView;

  @UiThread
  public AbsDeviceNameActivity_ViewBinding(final AbsDeviceNameActivity target, View source) {
    this.target = target;

    View view;
    target.sensorNameEdit = Utils.findRequiredViewAsType(source, R.id.sensor_name_edit, "field 'sensorNameEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onClickDone'");
    target.done = view;
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDone(p0);
      }
    });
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
    AbsDeviceNameActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sensorNameEdit = null;
    target.done = null;

    // Removing the listeners keeps clicks from reaching an activity whose bindings are cleared.
    doneView.setOnClickListener(null);
    doneView = null;
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
