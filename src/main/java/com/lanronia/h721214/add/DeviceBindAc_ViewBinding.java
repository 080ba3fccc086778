/*
 * Connects DeviceBindAc's view fields and click handlers to views found under a given root view,
 * and clears them again on unbind. Each required lookup throws if its id is missing, with the
 * quoted text naming the field or method in the error.
 */
package com.lanronia.h721214.add;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.h721214.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class DeviceBindAc_ViewBinding implements Unbinder {
  private DeviceBindAc target;

  private View backView;

  private View retryView;

  @UiThread
  public DeviceBindAc_ViewBinding(final DeviceBindAc target, View source) {
    this.target = target;

    target.bindFailController = Utils.findRequiredViewAsType(source, R.id.bind_fail_controller, "field 'bindFailController'", PercentRelativeLayout.class);
    target.stepBind = Utils.findRequiredViewAsType(source, R.id.step_bind, "field 'stepBind'", PercentRelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClickBack'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // The back view is both stored in the field and given a click listener. Clicks go through a
    // debouncing listener, which drops a click that comes too soon after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBack(clickedView);
      }
    });
    target.bindSuc = Utils.findRequiredViewAsType(source, R.id.tv_bind_suc, "field 'bindSuc'", TextView.class);
    // The retry view has no field in the activity. It is kept here only so that unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.retry, "method 'onClickRetry'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRetry(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceBindAc target = this.target;
    // A second unbind throws rather than silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bindFailController = null;
    target.stepBind = null;
    target.back = null;
    target.bindSuc = null;

    backView.setOnClickListener(null);
    backView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
