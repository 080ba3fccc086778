/*
 * Butter Knife binding for FragmentTestingClub that looks up its required views by id and assigns
 * them to the fragment's fields. It also attaches debouncing click listeners that call
 * onClickSort, onClickPostVideo and onSearchSort. The three clicked views are kept in their own
 * fields because unbind must remove those listeners as well as null the fragment's fields. The
 * search view is only a click target and has no field in the fragment.
 */
package com.lanronia.home.main.cs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PullUpView;
import com.lanronia.home.R;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class FragmentTestingClub_ViewBinding implements Unbinder {
  private FragmentTestingClub target;

  /**
   * Kept only so that unbind can detach this view's listener.
   */
  private View sortView;

  private View postVideoView;

  private View searchView;

  @UiThread
  public FragmentTestingClub_ViewBinding(final FragmentTestingClub target, View source) {
    this.target = target;

    target.tabList = Utils.findRequiredViewAsType(source, R.id.tab_list, "field 'tabList'", RecyclerView.class);
    View view;
    // Found once as a plain View and then cast, so the same view serves as the ivSort field and as
    // the click target.
    view = Utils.findRequiredView(source, R.id.iv_sort, "field 'ivSort' and method 'onClickSort'");
    target.ivSort = Utils.castView(view, R.id.iv_sort, "field 'ivSort'", ImageView.class);
    sortView = view;
    // Butter Knife's DebouncingOnClickListener filters rapid repeated clicks before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSort();
      }
    });
    target.appBarSearch = Utils.findRequiredViewAsType(source, R.id.app_bar_search, "field 'appBarSearch'", AppBarLayout.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", PercentRelativeLayout.class);
    target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rv_video, "field 'rvVideo'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", PercentLinearLayout.class);
    target.tvNoVideo = Utils.findRequiredViewAsType(source, R.id.tv_no_video_hint, "field 'tvNoVideo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_post_video, "field 'ivPostVideo' and method 'onClickPostVideo'");
    target.ivPostVideo = Utils.castView(view, R.id.iv_post_video, "field 'ivPostVideo'", ImageView.class);
    postVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPostVideo();
      }
    });
    target.netFailFreshView = Utils.findRequiredViewAsType(source, R.id.net_fail_container, "field 'netFailFreshView'", NetFailFreshViewV1.class);
    target.pullUpView = Utils.findRequiredViewAsType(source, R.id.pull_up, "field 'pullUpView'", PullUpView.class);
    // The message names only the method, because no fragment field receives this view.
    view = Utils.findRequiredView(source, R.id.search, "method 'onSearchSort'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchSort();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentTestingClub target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabList = null;
    target.ivSort = null;
    target.appBarSearch = null;
    target.rlSearch = null;
    target.rvVideo = null;
    target.llEmpty = null;
    target.tvNoVideo = null;
    target.ivPostVideo = null;
    target.netFailFreshView = null;
    target.pullUpView = null;

    // Listeners are removed so that the views no longer hold the cleared fragment through their
    // anonymous callbacks.
    sortView.setOnClickListener(null);
    sortView = null;
    postVideoView.setOnClickListener(null);
    postVideoView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
