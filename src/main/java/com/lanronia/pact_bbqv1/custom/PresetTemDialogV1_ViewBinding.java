/*
 * Connects a PresetTemDialogV1 to its inflated layout. It looks up the label and seek bar into the
 * dialog's fields and routes the minus, add and done views to the matching handlers, each through
 * a DebouncingOnClickListener. The three clickable views are kept only so that unbind can detach
 * their listeners. The constructor is marked for the UI thread, and unbind can succeed only once.
 */
package com.lanronia.pact_bbqv1.custom;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.pact_bbqv1.R;
import com.lanronia.ui.component.TemSeekBar;

public class PresetTemDialogV1_ViewBinding implements Unbinder {
  private PresetTemDialogV1 target;

  private View presetTemMinusView;

  private View presetTemAddView;

  private View btnDoneView;

  @UiThread
  public PresetTemDialogV1_ViewBinding(final PresetTemDialogV1 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is absent or has another
    // type, so a layout change shows up here at bind time.
    target.presetLabelTv = Utils.findRequiredViewAsType(source, R.id.preset_label, "field 'presetLabelTv'", TextView.class);
    target.temSeekBar = Utils.findRequiredViewAsType(source, R.id.tem_seek_bar, "field 'temSeekBar'", TemSeekBar.class);
    view = Utils.findRequiredView(source, R.id.preset_tem_minus, "method 'onClickTemMinus'");
    presetTemMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTemMinus();
      }
    });
    view = Utils.findRequiredView(source, R.id.preset_tem_add, "method 'onClickTemAdd'");
    presetTemAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTemAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'onClickDone'");
    btnDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PresetTemDialogV1 target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.presetLabelTv = null;
    target.temSeekBar = null;

    // Listeners are removed so the views stop holding the dialog through the anonymous click
    // classes.
    presetTemMinusView.setOnClickListener(null);
    presetTemMinusView = null;
    presetTemAddView.setOnClickListener(null);
    presetTemAddView = null;
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
  }
}
