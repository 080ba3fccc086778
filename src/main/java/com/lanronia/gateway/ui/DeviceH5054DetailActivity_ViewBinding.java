/*
 * Connects DeviceH5054DetailActivity's view fields and click methods to its inflated layout, and
 * undoes this in unbind. The constructor looks up each required view by id, stores it in the
 * activity's fields and wraps taps in debouncing listeners that call onClickRead, onClickSetting
 * and onClickBack. unbind clears those fields, detaches the listeners and can succeed only once
 * per binding.
 */
package com.lanronia.gateway.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.gateway.R;

public class DeviceH5054DetailActivity_ViewBinding implements Unbinder {
  private DeviceH5054DetailActivity target;

  /**
   * These views are kept so unbind can detach their listeners after the activity's fields are
   * cleared.
   */
  private View btnReadView;
  private View settingView;
  private View backView;

  @UiThread
  public DeviceH5054DetailActivity_ViewBinding(DeviceH5054DetailActivity target, View source) {
    this.target = target;

    // The lookup fails when the id is missing or the view has the wrong type, and the quoted text
    // names the field in that error.
    target.add_title = Utils.findRequiredViewAsType(source, R.id.add_title, "field 'add_title'", TextView.class);
    target.history = Utils.findRequiredViewAsType(source, R.id.history, "field 'history'", RecyclerView.class);
    View view;
    // btn_read is both a field and a click target, so the one view is stored in the activity and
    // here.
    view = Utils.findRequiredView(source, R.id.btn_read, "field 'btnRead' and method 'onClickRead'");
    target.btnRead = view;
    btnReadView = view;
    // DebouncingOnClickListener ignores taps that follow too quickly after one already handled, so
    // rapid taps don't start several requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRead(clickedView);
      }
    });
    target.history_empty = Utils.findRequiredView(source, R.id.history_empty, "field 'history_empty'");
    target.netFailFreshViewV1 = Utils.findRequiredViewAsType(source, R.id.net_fail_fresh, "field 'netFailFreshViewV1'", NetFailFreshViewV1.class);
    view = Utils.findRequiredView(source, R.id.setting, "method 'onClickSetting'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSetting(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBack(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceH5054DetailActivity target = this.target;
    // A second unbind throws, because target is set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.add_title = null;
    target.history = null;
    target.btnRead = null;
    target.history_empty = null;
    target.netFailFreshViewV1 = null;

    // Removing the listeners drops the views' references to this binding and, through it, to the
    // activity.
    btnReadView.setOnClickListener(null);
    btnReadView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
