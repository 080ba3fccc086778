/*
 * Connects ThemeVideoAc's annotated view fields and click methods to the inflated layout, and
 * releases them on unbind. The constructor looks up each required view by id, fills four fields,
 * and sets debounced click listeners on to_top and back. unbind clears the fields and listeners
 * and throws if it runs a second time.
 */
package com.lanronia.home.main.square;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullUpView;
import com.lanronia.home.R;

public class ThemeVideoAc_ViewBinding implements Unbinder {
  private ThemeVideoAc target;

  private View toTopView;

  private View backView;

  /**
   * Every lookup is required and throws when the id is missing. to_top is both a field and a click
   * target, so one view is cast, stored and given a listener.
   */
  @UiThread
  public ThemeVideoAc_ViewBinding(final ThemeVideoAc target, View source) {
    this.target = target;

    View view;
    target.rvVideos = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvVideos'", RecyclerView.class);
    target.netFailFreshViewV1 = Utils.findRequiredViewAsType(source, R.id.net_error_container, "field 'netFailFreshViewV1'", NetFailFreshViewV1.class);
    target.pullUpView = Utils.findRequiredViewAsType(source, R.id.pull_up, "field 'pullUpView'", PullUpView.class);
    view = Utils.findRequiredView(source, R.id.to_top, "field 'toTop' and method 'onClickToTop'");
    target.toTop = Utils.castView(view, R.id.to_top, "field 'toTop'", ImageView.class);
    toTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToTop();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeVideoAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvVideos = null;
    target.netFailFreshViewV1 = null;
    target.pullUpView = null;
    target.toTop = null;

    toTopView.setOnClickListener(null);
    toTopView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
