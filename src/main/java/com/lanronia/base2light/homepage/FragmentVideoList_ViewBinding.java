/*
 * Looks up each required view of FragmentVideoList by resource id in the inflated root and assigns
 * it to the matching fragment field. unbind sets the same fields back to null, so the fragment
 * holds no view references after its view is gone.
 */
package com.lanronia.base2light.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullUpView;
import com.lanronia.base2light.R;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class FragmentVideoList_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind, and is null afterwards.
   */
  private FragmentVideoList target;

  @UiThread
  public FragmentVideoList_ViewBinding(FragmentVideoList target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view is missing or has the wrong type, naming the field
    // in the message.
    target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rv_video, "field 'rvVideo'", RecyclerView.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rlContainer, "field 'rlContainer'", PercentRelativeLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", PercentLinearLayout.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.ivEmptySearch = Utils.findRequiredViewAsType(source, R.id.iv_empty_search, "field 'ivEmptySearch'", ImageView.class);
    target.tvNoVideo = Utils.findRequiredViewAsType(source, R.id.tv_no_video_hint, "field 'tvNoVideo'", TextView.class);
    target.netFailFreshView = Utils.findRequiredViewAsType(source, R.id.net_fail_container, "field 'netFailFreshView'", NetFailFreshViewV1.class);
    target.pullUpView = Utils.findRequiredViewAsType(source, R.id.pull_up, "field 'pullUpView'", PullUpView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentVideoList target = this.target;
    // Calling unbind a second time throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvVideo = null;
    target.rlContainer = null;
    target.llEmpty = null;
    target.ivEmpty = null;
    target.ivEmptySearch = null;
    target.tvNoVideo = null;
    target.netFailFreshView = null;
    target.pullUpView = null;
  }
}
