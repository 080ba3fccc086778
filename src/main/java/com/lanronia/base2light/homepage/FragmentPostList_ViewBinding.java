/*
 * Assigns the fragment's annotated view fields from the inflated layout by resource id, and unbind
 * sets them back to null. Each lookup is required, so a missing or wrongly typed view fails while
 * binding instead of leaving a field null.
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
import com.zhy.android.percent.support.PercentRelativeLayout;

public class FragmentPostList_ViewBinding implements Unbinder {
  private FragmentPostList target;

  /**
   * Runs on the UI thread after inflation. The ids here are the same resources that the fragment's
   * BindView annotations name through R2.
   */
  @UiThread
  public FragmentPostList_ViewBinding(FragmentPostList target, View source) {
    this.target = target;

    target.netFailFreshView = Utils.findRequiredViewAsType(source, R.id.net_fail_container, "field 'netFailFreshView'", NetFailFreshViewV1.class);
    target.pullScroll = Utils.findRequiredViewAsType(source, R.id.pull_up, "field 'pullScroll'", PullUpView.class);
    target.contentList = Utils.findRequiredViewAsType(source, R.id.content_list, "field 'contentList'", RecyclerView.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rlContainer, "field 'rlContainer'", PercentRelativeLayout.class);
    target.empty = Utils.findRequiredView(source, R.id.ll_empty, "field 'empty'");
    target.tvNoHint = Utils.findRequiredViewAsType(source, R.id.tv_no_video_hint, "field 'tvNoHint'", TextView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.ivEmptySearch = Utils.findRequiredViewAsType(source, R.id.iv_empty_search, "field 'ivEmptySearch'", ImageView.class);
  }

  /**
   * Clears the target first, so a second call finds null and throws IllegalStateException.
   * Afterwards, all eight view fields on the fragment are null, and code that runs later must not
   * touch them.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentPostList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.netFailFreshView = null;
    target.pullScroll = null;
    target.contentList = null;
    target.rlContainer = null;
    target.empty = null;
    target.tvNoHint = null;
    target.ivEmpty = null;
    target.ivEmptySearch = null;
  }
}
