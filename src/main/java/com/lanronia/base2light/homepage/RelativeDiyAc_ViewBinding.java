/*
 * Wires RelativeDiyAc's views through ButterKnife: the constructor finds each required view under
 * source, fills the activity's fields and sends taps on the OK and back buttons to onClickOk and
 * onClickBack through debouncing listeners. unbind nulls those fields, detaches both listeners and
 * marks the binding as used.
 */
package com.lanronia.base2light.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2light.R;

public class RelativeDiyAc_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private RelativeDiyAc target;

  /**
   * Kept only so unbind can remove the listeners.
   */
  private View btnOkView;

  private View btnBackView;

  @UiThread
  public RelativeDiyAc_ViewBinding(final RelativeDiyAc target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClickOk'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", ImageView.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on so onClickOk can disable it.
        target.onClickOk(p0);
      }
    });
    target.rvVideos = Utils.findRequiredViewAsType(source, R.id.rv_videos, "field 'rvVideos'", RecyclerView.class);
    target.netFailFreshViewV1 = Utils.findRequiredViewAsType(source, R.id.net_error_container, "field 'netFailFreshViewV1'", NetFailFreshViewV1.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    // The back button only needs a listener, so no activity field holds it.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
    btnBackView = view;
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
    RelativeDiyAc target = this.target;
    // The target is cleared before the fields, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;
    target.rvVideos = null;
    target.netFailFreshViewV1 = null;
    target.ivEmpty = null;
    target.tvEmpty = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
