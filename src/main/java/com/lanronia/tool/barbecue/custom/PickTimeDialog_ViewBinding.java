/*
 * Binds PickTimeDialog's annotated fields to views found by id in the inflated layout and installs
 * debouncing click listeners that call btn_red or btn_blue. Both btn_blue and btn_done route to
 * btn_blue. unbind releases the fields and listeners again.
 */
package com.lanronia.tool.barbecue.custom;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.tool.barbecue.R;
import cn.carbswang.android.numberpickerview.library.NumberPickerView;

public class PickTimeDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and a null value marks the binding as already released.
   */
  private PickTimeDialog target;

  /**
   * The clicked views are kept so that unbind can remove their listeners.
   */
  private View viewBtnRed;
  private View viewBtnBlue;
  private View viewBtnDone;

  @UiThread
  public PickTimeDialog_ViewBinding(PickTimeDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field when the id is missing from the
    // layout, so the layout must contain every bound view.
    target.picker_hour = Utils.findRequiredViewAsType(source, R.id.picker_hour, "field 'picker_hour'", NumberPickerView.class);
    target.picker_minute = Utils.findRequiredViewAsType(source, R.id.picker_minute, "field 'picker_minute'", NumberPickerView.class);
    target.picker_seconds = Utils.findRequiredViewAsType(source, R.id.picker_seconds, "field 'picker_seconds'", NumberPickerView.class);
    target.btn_layout = Utils.findRequiredView(source, R.id.btn_layout, "field 'btn_layout'");
    view = Utils.findRequiredView(source, R.id.btn_red, "field 'btn_red' and method 'btn_red'");
    target.btn_red = Utils.castView(view, R.id.btn_red, "field 'btn_red'", TextView.class);
    viewBtnRed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_red(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_blue, "field 'btn_blue' and method 'btn_blue'");
    target.btn_blue = Utils.castView(view, R.id.btn_blue, "field 'btn_blue'", TextView.class);
    viewBtnBlue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_blue(v);
      }
    });
    // The done button reuses btn_blue, so it confirms the picked time exactly as the blue button
    // does.
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btn_done' and method 'btn_blue'");
    target.btn_done = Utils.castView(view, R.id.btn_done, "field 'btn_done'", TextView.class);
    viewBtnDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_blue(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PickTimeDialog target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picker_hour = null;
    target.picker_minute = null;
    target.picker_seconds = null;
    target.btn_layout = null;
    target.btn_red = null;
    target.btn_blue = null;
    target.btn_done = null;

    // Removing the listeners stops late clicks from reaching a dialog whose fields are now null.
    viewBtnRed.setOnClickListener(null);
    viewBtnRed = null;
    viewBtnBlue.setOnClickListener(null);
    viewBtnBlue = null;
    viewBtnDone.setOnClickListener(null);
    viewBtnDone = null;
  }
}
