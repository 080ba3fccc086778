/*
 * Wires TimerAc's view fields and click handlers from the inflated layout. Four fields are
 * assigned, and five views each get a DebouncingOnClickListener that forwards to the matching
 * TimerAc method. The clickable views are kept in fields so unbind can detach each listener and
 * clear the target's references.
 */
package com.lanronia.h700123.adjust;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.h700123.R;

public class TimerAc_ViewBinding implements Unbinder {
  private TimerAc target;

  private View timerSwitch1View;

  private View timerSwitch2View;

  private View backView;

  private View timer1View;

  private View timer2View;

  @UiThread
  public TimerAc_ViewBinding(TimerAc target, View source) {
    this.target = target;

    target.timerShowing1Tv = Utils.findRequiredViewAsType(source, R.id.time_showing_1, "field 'timerShowing1Tv'", TextView.class);
    View view;
    // The same view supplies both the timerSwitch1Iv field and the onClickTimerSwitch1 handler;
    // the description string is used in the error raised if the id is missing or has the wrong
    // type.
    view = Utils.findRequiredView(source, R.id.timer_switch_1, "field 'timerSwitch1Iv' and method 'onClickTimerSwitch1'");
    target.timerSwitch1Iv = Utils.castView(view, R.id.timer_switch_1, "field 'timerSwitch1Iv'", ImageView.class);
    timerSwitch1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTimerSwitch1();
      }
    });
    target.timerShowing2Tv = Utils.findRequiredViewAsType(source, R.id.time_showing_2, "field 'timerShowing2Tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.timer_switch_2, "field 'timerSwitch2Iv' and method 'onClickTimerSwitch2'");
    target.timerSwitch2Iv = Utils.castView(view, R.id.timer_switch_2, "field 'timerSwitch2Iv'", ImageView.class);
    timerSwitch2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTimerSwitch2();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so onClickBtnBack can disable it.
        target.onClickBtnBack(p0);
      }
    });
    // timer_1 and timer_2 are only click areas; no field on TimerAc holds them.
    view = Utils.findRequiredView(source, R.id.timer_1, "method 'onClickTimerShwoing1'");
    timer1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTimerShwoing1();
      }
    });
    view = Utils.findRequiredView(source, R.id.timer_2, "method 'onClickTimerShwoing2'");
    timer2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTimerShwoing2();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimerAc target = this.target;
    // A second unbind throws instead of running on already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached first so the binding keeps no reference to the activity afterwards.
    this.target = null;

    target.timerShowing1Tv = null;
    target.timerSwitch1Iv = null;
    target.timerShowing2Tv = null;
    target.timerSwitch2Iv = null;

    // Removing the listeners stops these views from calling back into the released activity.
    timerSwitch1View.setOnClickListener(null);
    timerSwitch1View = null;
    timerSwitch2View.setOnClickListener(null);
    timerSwitch2View = null;
    backView.setOnClickListener(null);
    backView = null;
    timer1View.setOnClickListener(null);
    timer1View = null;
    timer2View.setOnClickListener(null);
    timer2View = null;
  }
}
