/*
 * Butter Knife binding that looks up the road map fragment's four required views by id and assigns
 * them to its fields; unbind sets those fields back to null.
 */
package com.lanronia.home.main.cs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.home.R;

public class FragmentRoadMap_ViewBinding implements Unbinder {
  private FragmentRoadMap target;

  @UiThread
  public FragmentRoadMap_ViewBinding(FragmentRoadMap target, View source) {
    this.target = target;

    target.netFailFreshView = Utils.findRequiredViewAsType(source, R.id.net_fail_container, "field 'netFailFreshView'", NetFailFreshViewV1.class);
    target.tabList = Utils.findRequiredViewAsType(source, R.id.tab_list, "field 'tabList'", RecyclerView.class);
    target.contentList = Utils.findRequiredViewAsType(source, R.id.content_list, "field 'contentList'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentRoadMap target = this.target;
    // A second unbind throws, because target was already cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.netFailFreshView = null;
    target.tabList = null;
    target.contentList = null;
    target.tvEmpty = null;
  }
}
