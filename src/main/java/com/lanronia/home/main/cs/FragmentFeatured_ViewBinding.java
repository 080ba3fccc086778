/*
 * Binds FragmentFeatured's five view fields from its inflated root with type-checked lookups and
 * clears them again in unbind; no click listeners are set.
 */
package com.lanronia.home.main.cs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.home.R;

public class FragmentFeatured_ViewBinding implements Unbinder {
  private FragmentFeatured target;

  @UiThread
  public FragmentFeatured_ViewBinding(FragmentFeatured source, View view) {
    this.target = source;

    source.list = Utils.findRequiredViewAsType(view, R.id.list, "field 'list'", RecyclerView.class);
    source.emptyIconIv = Utils.findRequiredViewAsType(view, R.id.empty_icon, "field 'emptyIconIv'", ImageView.class);
    source.emptyDesTv = Utils.findRequiredViewAsType(view, R.id.empty_des, "field 'emptyDesTv'", TextView.class);
    source.netFailFreshView = Utils.findRequiredViewAsType(view, R.id.net_fail_container, "field 'netFailFreshView'", NetFailFreshViewV1.class);
    source.magicView = Utils.findRequiredView(view, R.id.magic_view, "field 'magicView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentFeatured target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.emptyIconIv = null;
    target.emptyDesTv = null;
    target.netFailFreshView = null;
    target.magicView = null;
  }
}
