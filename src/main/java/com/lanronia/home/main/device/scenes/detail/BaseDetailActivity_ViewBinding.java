/*
 * Wires BaseDetailActivity's annotated fields and click handlers to views found under the given
 * source view, in the form of ButterKnife's Unbinder contract. The constructor looks up each
 * required view by id, casts it where the field type needs it, and attaches
 * DebouncingOnClickListener wrappers that forward to onClickNetError, onBtnDelete and onBtnBack.
 * unbind reverses this: it nulls the activity's fields, detaches the three listeners and drops the
 * stored views, and it may run only once.
 */
package com.lanronia.home.main.device.scenes.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.home.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class BaseDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value marks the bindings as already cleared.
   */
  private BaseDetailActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View netErrorView;

  private View deleteView;

  private View backView;

  @UiThread
  public BaseDetailActivity_ViewBinding(final BaseDetailActivity target, View source) {
    this.target = target;

    View view;
    target.function_list = Utils.findRequiredViewAsType(source, R.id.function_list, "field 'function_list'", PercentRelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.area_container = Utils.findRequiredViewAsType(source, R.id.area_container, "field 'area_container'", PercentRelativeLayout.class);
    target.area_title = Utils.findRequiredViewAsType(source, R.id.area_title, "field 'area_title'", PercentRelativeLayout.class);
    target.area_normal = Utils.findRequiredView(source, R.id.area_normal, "field 'area_normal'");
    // area_net_error is both a field and a click target, so it is looked up once as a plain View
    // and then cast to NetFailFreshViewV1.
    view = Utils.findRequiredView(source, R.id.area_net_error, "field 'area_net_error' and method 'onClickNetError'");
    target.area_net_error = Utils.castView(view, R.id.area_net_error, "field 'area_net_error'", NetFailFreshViewV1.class);
    netErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNetError();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onBtnDelete'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnDelete(p0);
      }
    });
    // btn_back has no field, only a click handler, so only the view reference is kept.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBtnBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseDetailActivity target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the work so that any later call hits the check above.
    this.target = null;

    target.function_list = null;
    target.tv_title = null;
    target.area_container = null;
    target.area_title = null;
    target.area_normal = null;
    target.area_net_error = null;
    target.btnDelete = null;

    netErrorView.setOnClickListener(null);
    netErrorView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
