/*
 * Fills the square tab fragment's six view fields by id from the inflated layout and clears them
 * again on unbind.
 */
package com.lanronia.home.main.square;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullDownView;
import com.lanronia.home.R;

public class TabSquareFragment_ViewBinding implements Unbinder {
  private TabSquareFragment target;

  @UiThread
  public TabSquareFragment_ViewBinding(TabSquareFragment target, View source) {
    this.target = target;

    target.netFailFreshViewV1 = Utils.findRequiredViewAsType(source, R.id.net_error_container, "field 'netFailFreshViewV1'", NetFailFreshViewV1.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.pullDownView = Utils.findRequiredViewAsType(source, R.id.pull_down, "field 'pullDownView'", PullDownView.class);
    target.bgView = Utils.findRequiredView(source, R.id.bg_view, "field 'bgView'");
    target.topFlag = Utils.findRequiredView(source, R.id.top_flag, "field 'topFlag'");
    target.ivTopBar = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'ivTopBar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabSquareFragment target = this.target;
    // Calling unbind twice throws, as the first call drops the target; after it, the fragment's
    // view fields are all null and must not be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.netFailFreshViewV1 = null;
    target.rvData = null;
    target.pullDownView = null;
    target.bgView = null;
    target.topFlag = null;
    target.ivTopBar = null;
  }
}
