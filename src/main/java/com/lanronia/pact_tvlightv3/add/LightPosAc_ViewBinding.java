/*
 * Connects LightPosAc to its layout. The constructor looks up six required ImageViews by id into
 * the activity's fields and attaches debouncing click listeners that call the activity's five
 * click methods. It keeps each clicked view so unbind can detach it. unbind nulls the activity's
 * view fields and removes every listener, and a second call throws.
 */
package com.lanronia.pact_tvlightv3.add;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.pact_tvlightv3.R;

public class LightPosAc_ViewBinding implements Unbinder {
  private LightPosAc target;

  private View viewSwitch1;

  private View viewSwitch2;

  private View viewSwap;

  private View viewDone;

  private View viewSkip;

  @UiThread
  public LightPosAc_ViewBinding(final LightPosAc target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, so a layout lacking any of
    // these views fails at bind time rather than on first use.
    target.ivLight1 = Utils.findRequiredViewAsType(source, R.id.iv_light_1, "field 'ivLight1'", ImageView.class);
    target.ivLight2 = Utils.findRequiredViewAsType(source, R.id.iv_light_2, "field 'ivLight2'", ImageView.class);
    // Each switch view is both a field and a click target, so one lookup feeds the cast, the
    // stored reference and the listener.
    view = Utils.findRequiredView(source, R.id.iv_switch_1, "field 'ivSwitch1' and method 'onClickSwitch1'");
    target.ivSwitch1 = Utils.castView(view, R.id.iv_switch_1, "field 'ivSwitch1'", ImageView.class);
    viewSwitch1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSwitch1();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_2, "field 'ivSwitch2' and method 'onClickSwitch2'");
    target.ivSwitch2 = Utils.castView(view, R.id.iv_switch_2, "field 'ivSwitch2'", ImageView.class);
    viewSwitch2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSwitch2();
      }
    });
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.hintGif = Utils.findRequiredViewAsType(source, R.id.hint_gif, "field 'hintGif'", ImageView.class);
    // Swap, done and skip are bound only for clicks; the activity holds no field for them.
    view = Utils.findRequiredView(source, R.id.tv_swap, "method 'onClickSwap'");
    viewSwap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSwap();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_done, "method 'onClickDone'");
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.skip, "method 'onClickSkip'");
    viewSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSkip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LightPosAc target = this.target;
    // Clearing target right after this check is what makes a repeated call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLight1 = null;
    target.ivLight2 = null;
    target.ivSwitch1 = null;
    target.ivSwitch2 = null;
    target.ivBg = null;
    target.hintGif = null;

    // The anonymous listeners capture target, so removing them stops the views from holding the
    // activity.
    viewSwitch1.setOnClickListener(null);
    viewSwitch1 = null;
    viewSwitch2.setOnClickListener(null);
    viewSwitch2 = null;
    viewSwap.setOnClickListener(null);
    viewSwap = null;
    viewDone.setOnClickListener(null);
    viewDone = null;
    viewSkip.setOnClickListener(null);
    viewSkip = null;
  }
}
