/*
 * Binds PresetTemDialogV1's seek bar and label, and wires the minus, plus and Done views to their
 * click methods. It keeps those three views in fields so that unbind() can detach their listeners
 * and clear every reference to the dialog.
 */
package com.lanronia.tool.barbecue.custom;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.tool.barbecue.R;
import com.lanronia.ui.component.TemSeekBar;

public class PresetTemDialogV1_ViewBinding implements Unbinder {
  private PresetTemDialogV1 dialog;

  private View doneView;

  private View temAddView;

  private View temMinusView;

  @UiThread
  public PresetTemDialogV1_ViewBinding(final PresetTemDialogV1 dialog, View source) {
    this.dialog = dialog;

    View view;
    dialog.temSeekBar = Utils.findRequiredViewAsType(source, R.id.tem_seek_bar, "field 'temSeekBar'", TemSeekBar.class);
    dialog.presetLabelTv = Utils.findRequiredViewAsType(source, R.id.preset_label, "field 'presetLabelTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.preset_tem_minus, "method 'onClickTemMinus'");
    temMinusView = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier one is still
    // pending; onClickDone adds its own rapid-click check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.onClickTemMinus();
      }
    });
    view = Utils.findRequiredView(source, R.id.preset_tem_add, "method 'onClickTemAdd'");
    temAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.onClickTemAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'onClickDone'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.onClickDone();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    PresetTemDialogV1 target = dialog;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing dialog first makes a second unbind() throw rather than run twice.
    dialog = null;

    target.temSeekBar = null;
    target.presetLabelTv = null;

    // Removing the listeners drops the anonymous classes that capture the dialog, so the views no
    // longer hold it after unbinding.
    temMinusView.setOnClickListener(null);
    temMinusView = null;
    temAddView.setOnClickListener(null);
    temAddView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
