/*
 * Binds GwListAc to its layout: the constructor fills the activity's fail/refresh, list,
 * pull-down, content and empty-label fields by ID and routes back-button clicks to onClickBack
 * through a debouncing listener. unbind nulls those fields, detaches the back listener, and throws
 * if called twice.
 */
package com.lanronia.gateway.gw;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullDownView;
import com.lanronia.gateway.R;

public class GwListAc_ViewBinding implements Unbinder {
  private GwListAc target;

  private View viewBack;

  @UiThread
  public GwListAc_ViewBinding(final GwListAc target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field when the ID is missing or the view
    // has another type, so a layout mismatch fails at bind time.
    target.netFailFresh = Utils.findRequiredViewAsType(source, R.id.net_fail_fresh, "field 'netFailFresh'", NetFailFreshViewV1.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.pullDownView = Utils.findRequiredViewAsType(source, R.id.pull_down, "field 'pullDownView'", PullDownView.class);
    target.content = Utils.findRequiredView(source, R.id.content_container, "field 'content'");
    target.emptyLabel = Utils.findRequiredViewAsType(source, R.id.tv_empty_label, "field 'emptyLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    viewBack = view;
    // DebouncingOnClickListener drops rapid repeat clicks, and onClickBack adds its own ClickUtil
    // check on top.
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
    GwListAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind fail at the check above.
    this.target = null;

    target.netFailFresh = null;
    target.rvList = null;
    target.pullDownView = null;
    target.content = null;
    target.emptyLabel = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
