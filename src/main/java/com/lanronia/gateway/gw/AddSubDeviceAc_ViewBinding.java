/*
 * Binds AddSubDeviceAc to its layout: the constructor looks up the grid, the fail/refresh view and
 * the content container by ID into the activity's fields and hooks the back button to onClickBack,
 * and unbind undoes all of it.
 */
package com.lanronia.gateway.gw;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.gateway.R;

public class AddSubDeviceAc_ViewBinding implements Unbinder {
  private AddSubDeviceAc target;

  private View viewBack;

  @UiThread
  public AddSubDeviceAc_ViewBinding(final AddSubDeviceAc target, View source) {
    this.target = target;

    View view;
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.netFailFreshViewV1 = Utils.findRequiredViewAsType(source, R.id.net_fail_fresh, "field 'netFailFreshViewV1'", NetFailFreshViewV1.class);
    target.content = Utils.findRequiredView(source, R.id.content_container, "field 'content'");
    // The description names the method, so a missing back view is reported against onClickBack.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    // Kept so unbind can remove the listener later.
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddSubDeviceAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.netFailFreshViewV1 = null;
    target.content = null;

    // Removing the listener stops the view from holding on to the activity after unbinding.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
