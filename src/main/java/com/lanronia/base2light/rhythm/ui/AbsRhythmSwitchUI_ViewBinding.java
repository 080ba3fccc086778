/*
 * Connects an AbsRhythmSwitchUI to the views inside its root view. It looks up the open, close,
 * select and switch views, stores them in the target's fields, and routes their clicks to the
 * target's handlers. The "open" image and the "open" text both call onClickOpen, and the two
 * "close" views both call onClickClose, so either one of a pair can be tapped. The rl_view
 * container is never stored on the target; only its click is wired, to onClickSwitch. unbind
 * undoes all of this and may run only once.
 */
package com.lanronia.base2light.rhythm.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class AbsRhythmSwitchUI_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private AbsRhythmSwitchUI target;

  /**
   * Kept so unbind can detach the listener from this view; the other view fields below serve the
   * same purpose.
   */
  private View ivOpenView;

  private View ivCloseView;

  private View tvOpenView;

  private View tvCloseView;

  private View rlViewView;

  @UiThread
  public AbsRhythmSwitchUI_ViewBinding(final AbsRhythmSwitchUI target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, so a layout without iv_open
    // cannot be bound.
    view = Utils.findRequiredView(source, R.id.iv_open, "field 'ivOpen' and method 'onClickOpen'");
    target.ivOpen = Utils.castView(view, R.id.iv_open, "field 'ivOpen'", ImageView.class);
    ivOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOpen();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClickClose'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open, "field 'tvOpen' and method 'onClickOpen'");
    target.tvOpen = Utils.castView(view, R.id.tv_open, "field 'tvOpen'", TextView.class);
    tvOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOpen();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onClickClose'");
    target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
    tvCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    // These two views get no click handler, so unbind needs no saved reference to them.
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.rlSwitch = Utils.findRequiredViewAsType(source, R.id.rl_switch, "field 'rlSwitch'", PercentRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_view, "method 'onClickSwitch'");
    rlViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSwitch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsRhythmSwitchUI target = this.target;
    // A second call fails here instead of touching views that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivOpen = null;
    target.ivClose = null;
    target.tvOpen = null;
    target.tvClose = null;
    target.ivSelect = null;
    target.rlSwitch = null;

    // Removing the listeners stops later clicks from reaching a target whose view fields are now
    // null.
    ivOpenView.setOnClickListener(null);
    ivOpenView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvOpenView.setOnClickListener(null);
    tvOpenView = null;
    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
    rlViewView.setOnClickListener(null);
    rlViewView = null;
  }
}
