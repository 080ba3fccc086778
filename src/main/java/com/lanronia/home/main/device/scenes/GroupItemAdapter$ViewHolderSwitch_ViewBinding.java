/*
 * Connects a ViewHolderSwitch to its item layout. Each id is looked up once and assigned to the
 * holder. The open and close buttons get debounced listeners that call onClickSwitchOn and
 * onClickSwitchOff with the clicked view. unbind clears the holder fields and detaches both
 * listeners; it must follow the constructor and may be called only once.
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

public class GroupItemAdapter$ViewHolderSwitch_ViewBinding implements Unbinder {
  private GroupItemAdapter.ViewHolderSwitch target;

  private View ivOpenView;

  private View ivCloseView;

  @UiThread
  public GroupItemAdapter$ViewHolderSwitch_ViewBinding(
      final GroupItemAdapter.ViewHolderSwitch target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // findRequiredView throws if the layout lacks the id, so every layout inflated for this holder
    // must contain iv_open, iv_close and all the other ids looked up below.
    view = Utils.findRequiredView(source, R.id.iv_open, "field 'ivOpen' and method 'onClickSwitchOn'");
    target.ivOpen = Utils.castView(view, R.id.iv_open, "field 'ivOpen'", ImageView.class);
    ivOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSwitchOn(p0);
      }
    });
    // The local view variable is reused for the close button. The open button was already saved in
    // ivOpenView, so its reference is not lost.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClickSwitchOff'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSwitchOff(p0);
      }
    });
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvDevice = Utils.findRequiredViewAsType(source, R.id.tv_device, "field 'tvDevice'", TextView.class);
    target.noSupport = Utils.findRequiredView(source, R.id.no_support, "field 'noSupport'");
    target.noSupportTitle = Utils.findRequiredViewAsType(source, R.id.no_support_tile, "field 'noSupportTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupItemAdapter.ViewHolderSwitch target = this.target;
    // Checking target makes a second unbind fail at once instead of touching the already cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivOpen = null;
    target.ivClose = null;
    target.ivIcon = null;
    target.tvDevice = null;
    target.noSupport = null;
    target.noSupportTitle = null;

    ivOpenView.setOnClickListener(null);
    ivOpenView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
