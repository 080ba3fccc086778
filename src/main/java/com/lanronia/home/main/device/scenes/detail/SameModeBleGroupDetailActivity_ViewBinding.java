/*
 * Connects the detail activity's annotated fields to views found by id in the given root view, and
 * routes taps on the delete and back buttons to its handler methods through debouncing listeners.
 * unbind reverses this by clearing the activity's fields and the two click listeners, and it can
 * run only once.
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

public class SameModeBleGroupDetailActivity_ViewBinding implements Unbinder {
  private SameModeBleGroupDetailActivity target;

  private View btnDeleteView;

  private View btnBackView;

  @UiThread
  public SameModeBleGroupDetailActivity_ViewBinding(SameModeBleGroupDetailActivity target,
      View source) {
    // Keeps the activity so unbind can clear its fields later.
    this.target = target;

    // Each lookup fails at once if the id is missing from the layout, and the quoted text names
    // the field in that error.
    target.areaTitle = Utils.findRequiredView(source, R.id.area_title, "field 'areaTitle'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.areaFucContainer = Utils.findRequiredView(source, R.id.area_fuc_container, "field 'areaFucContainer'");
    target.areaContainer = Utils.findRequiredViewAsType(source, R.id.area_container, "field 'areaContainer'", PercentRelativeLayout.class);
    target.functionList = Utils.findRequiredViewAsType(source, R.id.function_list, "field 'functionList'", PercentRelativeLayout.class);
    target.netFailFreshViewV1 = Utils.findRequiredViewAsType(source, R.id.area_net_error, "field 'netFailFreshViewV1'", NetFailFreshViewV1.class);
    target.bleUnableContainer = Utils.findRequiredView(source, R.id.ble_unable_container, "field 'bleUnableContainer'");
    View view;
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClickBtnDelete'");
    target.btnDelete = view;
    btnDeleteView = view;
    // The debouncing listener ignores a second tap that arrives right after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SameModeBleGroupDetailActivity target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.areaTitle = null;
    target.titleTv = null;
    target.areaFucContainer = null;
    target.areaContainer = null;
    target.functionList = null;
    target.netFailFreshViewV1 = null;
    target.bleUnableContainer = null;
    target.btnDelete = null;

    // Removing the listeners stops the old views from calling into the activity after unbinding.
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
