/*
 * Butter Knife binding for SetAutoTimeDialog. The constructor finds the six views behind the
 * dialog's fields and attaches debouncing click listeners that pass taps on the start area, end
 * area, cancel and done views to the matching dialog handlers. unbind undoes all of this by
 * clearing the fields and listeners, and it works only once.
 */
package com.solritor.lightbelt.adjust.sku.bulb;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.solritor.lightbelt.R;

public class SetAutoTimeDialog_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; a later call to unbind checks this to detect that it was already
   * called.
   */
  private SetAutoTimeDialog target;

  /**
   * The clicked views are kept so that unbind can remove their listeners.
   */
  private View startTimeAreaView;

  private View endTimeAreaView;

  private View cancelView;

  private View doneView;

  @UiThread
  public SetAutoTimeDialog_ViewBinding(final SetAutoTimeDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has a different type, and
    // the quoted description names the field in the message.
    target.startTimeTag = Utils.findRequiredViewAsType(source, R.id.start_time_tag, "field 'startTimeTag'", TextView.class);
    target.endTimeTag = Utils.findRequiredViewAsType(source, R.id.end_time_tag, "field 'endTimeTag'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    target.hourPicker = Utils.findRequiredViewAsType(source, R.id.hour_picker, "field 'hourPicker'", NumberPickerView.class);
    target.minutePicker = Utils.findRequiredViewAsType(source, R.id.min_picker, "field 'minutePicker'", NumberPickerView.class);
    view = Utils.findRequiredView(source, R.id.start_time_area, "method 'onClickStartArea'");
    startTimeAreaView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach the dialog handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickStartArea(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_time_area, "method 'onClickEndArea'");
    endTimeAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickEndArea(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickCancel(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.done, "method 'onClickDone'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickDone(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetAutoTimeDialog target = this.target;
    // A second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the dialog from holding on to views from the old layout.
    target.startTimeTag = null;
    target.endTimeTag = null;
    target.startTime = null;
    target.endTime = null;
    target.hourPicker = null;
    target.minutePicker = null;

    // Removing each listener drops its reference to the dialog, so the views no longer keep it
    // reachable.
    startTimeAreaView.setOnClickListener(null);
    startTimeAreaView = null;
    endTimeAreaView.setOnClickListener(null);
    endTimeAreaView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
