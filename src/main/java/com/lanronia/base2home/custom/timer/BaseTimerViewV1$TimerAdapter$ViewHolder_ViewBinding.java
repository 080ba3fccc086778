/*
 * Binds a timer row's views to its view holder. The constructor looks up each required view in the
 * inflated row by id and stores it in the matching holder field, and unbind clears all of them
 * again. The holder fields have to be filled before bind runs, because bind writes into them
 * without checking for null.
 */
package com.lanronia.base2home.custom.timer;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class BaseTimerViewV1$TimerAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It becomes null once unbind has run, which is how a second unbind call is
   * detected.
   */
  private BaseTimerViewV1.TimerAdapter.ViewHolder target;

  @UiThread
  public BaseTimerViewV1$TimerAdapter$ViewHolder_ViewBinding(
      BaseTimerViewV1.TimerAdapter.ViewHolder target, View source) {
    this.target = target;

    // The lookup throws, naming the field, if the row layout lacks this id or the view has a
    // different type.
    target.tv_cmd = Utils.findRequiredViewAsType(source, R.id.tv_cmd, "field 'tv_cmd'", TextView.class);
    target.tv_repeat_msg = Utils.findRequiredViewAsType(source, R.id.tv_repeat_msg, "field 'tv_repeat_msg'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.switch_timer = Utils.findRequiredViewAsType(source, R.id.switch_timer, "field 'switch_timer'", SwitchCompat.class);
    target.view1 = Utils.findRequiredView(source, R.id.view_1, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.view_2, "field 'view2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseTimerViewV1.TimerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_cmd = null;
    target.tv_repeat_msg = null;
    target.tv_time = null;
    target.switch_timer = null;
    target.view1 = null;
    target.view2 = null;
  }
}
