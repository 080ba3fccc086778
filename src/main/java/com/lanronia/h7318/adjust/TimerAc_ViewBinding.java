/*
 * ButterKnife-style binding for TimerAc. The constructor looks up the required views in source,
 * stores the two time texts and two switch images in the activity's fields, and attaches
 * DebouncingOnClickListener handlers that call the activity's click methods. Each clicked view is
 * kept in a field so unbind can detach its listener. unbind then clears the activity fields and
 * may run only once.
 */
package com.lanronia.h7318.adjust;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.h7318.R;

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

    // The Utils.findRequiredView methods throw when the view is missing; the quoted text names the
    // field or method for that error.
    target.timerShowing1Tv = Utils.findRequiredViewAsType(source, R.id.time_showing_1, "field 'timerShowing1Tv'", TextView.class);
    View view;
    // The switch is both a bound field and a click target, so it is found once and then cast to
    // ImageView.
    view = Utils.findRequiredView(source, R.id.timer_switch_1, "field 'timerSwitch1Iv' and method 'onClickTimerSwitch1'");
    target.timerSwitch1Iv = Utils.castView(view, R.id.timer_switch_1, "field 'timerSwitch1Iv'", ImageView.class);
    timerSwitch1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTimerSwitch1();
      }
    });
    target.timerShowing2Tv = Utils.findRequiredViewAsType(source, R.id.time_showing_2, "field 'timerShowing2Tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.timer_switch_2, "field 'timerSwitch2Iv' and method 'onClickTimerSwitch2'");
    target.timerSwitch2Iv = Utils.castView(view, R.id.timer_switch_2, "field 'timerSwitch2Iv'", ImageView.class);
    timerSwitch2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTimerSwitch2();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Only the back handler receives the clicked view, which onClickBtnBack disables.
        target.onClickBtnBack(v);
      }
    });
    // The timer rows only receive clicks, which open the time picker; no activity field keeps
    // them.
    view = Utils.findRequiredView(source, R.id.timer_1, "method 'onClickTimerShwoing1'");
    timer1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTimerShwoing1();
      }
    });
    view = Utils.findRequiredView(source, R.id.timer_2, "method 'onClickTimerShwoing2'");
    timer2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTimerShwoing2();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimerAc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the exception above.
    this.target = null;

    target.timerShowing1Tv = null;
    target.timerSwitch1Iv = null;
    target.timerShowing2Tv = null;
    target.timerSwitch2Iv = null;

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
