/*
 * Connects SettingAcV2's views. The constructor looks up the switch and hint views, which must
 * exist, stores the switch in ivSwitch, and attaches debouncing click listeners that call
 * onClickNighMode and onClickHint. unbind() undoes this and may run only once; a second call
 * throws. The superclass binds and unbinds the base screen's views.
 */
package com.lanronia.plugv1.adjust.v2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.plugv1.R;
import com.lanronia.ui.ac.AbsWifiSettingAcV1_ViewBinding;

public class SettingAcV2_ViewBinding extends AbsWifiSettingAcV1_ViewBinding {
  private SettingAcV2 target;
  private View viewSwitch;
  private View viewHint;

  @UiThread
  public SettingAcV2_ViewBinding(SettingAcV2 target, View source) {
    super(target, source);

    this.target = target;
    int id = R.id.iv_switch;
    View view = Utils.findRequiredView(source, id, "field 'ivSwitch' and method 'onClickNighMode'");
    target.ivSwitch = Utils.castView(view, id, "field 'ivSwitch'", ImageView.class);
    this.viewSwitch = view;
    viewSwitch.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNighMode();
      }
    });
    this.viewHint = Utils.findRequiredView(source, R.id.iv_direction_hint, "method 'onClickHint'");
    viewHint.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHint();
      }
    });
  }

  @Override
  public void unbind() {
    SettingAcV2 target = this.target;
    // A null target means unbind already ran.
    if (target==null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ivSwitch = null;

    // The anonymous listeners capture target, so removing them drops the views' references to the
    // screen.
    this.viewSwitch.setOnClickListener(null);
    this.viewSwitch = null;
    this.viewHint.setOnClickListener(null);
    this.viewHint = null;

    // This class clears its own bindings before the superclass clears its own.
    super.unbind();
  }
}
