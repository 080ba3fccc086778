/*
 * Binds the on_off_switch view to SettingAc.onSwitchOnOffMemory through a debouncing click
 * listener, on top of the base class bindings, and undoes this in unbind.
 */
package com.lanronia.bulblightstringv2.adjust.setting;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.ui.ac.AbsBulbSettingAcV2_ViewBinding;

public class SettingAc_ViewBinding extends AbsBulbSettingAcV2_ViewBinding {
  private SettingAc target;

  private View onOffSwitchView;

  @UiThread
  public SettingAc_ViewBinding(final SettingAc target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.on_off_switch, "method 'onSwitchOnOffMemory'");
    onOffSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitchOnOffMemory(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first one clears target; the click listener is removed
    // before the base bindings are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    onOffSwitchView.setOnClickListener(null);
    onOffSwitchView = null;

    super.unbind();
  }
}
