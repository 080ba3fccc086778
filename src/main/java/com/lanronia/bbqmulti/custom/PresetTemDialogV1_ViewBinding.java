/*
 * Connects PresetTemDialogV1 to its inflated layout. It looks up the label and the seek bar by id
 * and assigns them to the dialog's fields, then attaches debounced click listeners that call the
 * dialog's minus, add and done handlers. Each lookup is required, so a layout missing one of these
 * ids fails at bind time instead of later. unbind() may run only once: it clears the dialog's view
 * fields and detaches every listener set here.
 */
package com.lanronia.bbqmulti.custom;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.bbqmulti.R;
import com.lanronia.ui.component.TemSeekBar;

public class PresetTemDialogV1_ViewBinding implements Unbinder {
  private PresetTemDialogV1 target;

  /**
   * The button views are kept only so that unbind() can detach their listeners; the dialog has no
   * fields for them.
   */
  private View presetTemMinusView;

  private View presetTemAddView;

  private View btnDoneView;

  @UiThread
  public PresetTemDialogV1_ViewBinding(final PresetTemDialogV1 target, View source) {
    this.target = target;

    View view;
    target.presetLabelTv = Utils.findRequiredViewAsType(source, R.id.preset_label, "field 'presetLabelTv'", TextView.class);
    target.temSeekBar = Utils.findRequiredViewAsType(source, R.id.tem_seek_bar, "field 'temSeekBar'", TemSeekBar.class);
    // The minus, add and done buttons are looked up only to wire their clicks, since the dialog
    // declares no field for them.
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
    // A second call finds target already null and throws, so an Unbinder must not be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the dialog's fields makes any later use of them inside the dialog fail fast.
    target.presetLabelTv = null;
    target.temSeekBar = null;

    presetTemMinusView.setOnClickListener(null);
    presetTemMinusView = null;
    presetTemAddView.setOnClickListener(null);
    presetTemAddView = null;
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
  }
}
