/*
 * Connects a ViewHolderSwitchV1 to the views of its item layout. The constructor looks up each
 * view by id and stores it on the holder's fields, then gives the open button a debounced click
 * listener that forwards to onClickSwitchOn. unbind reverses this: it must follow the constructor
 * and may run only once.
 */
package com.lanronia.home.main.device.scenes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class GroupItemAdapter$ViewHolderSwitchV1_ViewBinding implements Unbinder {
  private GroupItemAdapter.ViewHolderSwitchV1 target;

  private View ivOpenView;

  @UiThread
  public GroupItemAdapter$ViewHolderSwitchV1_ViewBinding(
      final GroupItemAdapter.ViewHolderSwitchV1 target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_open, "field 'ivOpen' and method 'onClickSwitchOn'");
    target.ivOpen = Utils.castView(view, R.id.iv_open, "field 'ivOpen'", ImageView.class);
    // Kept here as well as on the holder so that unbind can still detach the listener after the
    // holder field has been cleared.
    ivOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSwitchOn(p0);
      }
    });
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.noSupport = Utils.findRequiredView(source, R.id.no_support, "field 'noSupport'");
    target.noSupportTitle = Utils.findRequiredViewAsType(source, R.id.no_support_tile, "field 'noSupportTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupItemAdapter.ViewHolderSwitchV1 target = this.target;
    // A second call to unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivOpen = null;
    target.ivIcon = null;
    target.noSupport = null;
    target.noSupportTitle = null;

    ivOpenView.setOnClickListener(null);
    ivOpenView = null;
  }
}
