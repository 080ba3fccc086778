/*
 * Binds TimerUIV4's five view fields and three click handlers from a source view, and clears them
 * in unbind. Views that only fill a field get no listener. Views with a handler are also kept in
 * this class's own fields, so unbind can remove their listeners after the target's fields are
 * nulled. A second unbind throws.
 */
package com.lanronia.ui.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class TimerUIV4_ViewBinding implements Unbinder {
  private TimerUIV4 target;

  private View showing1View;

  private View container2View;

  private View switch2View;

  @UiThread
  public TimerUIV4_ViewBinding(TimerUIV4 target, View source) {
    this.target = target;

    View view;
    // timerContainer1 is a plain View, so the lookup result is assigned without a cast.
    target.timerContainer1 = Utils.findRequiredView(source, R.id.timer_container_1, "field 'timerContainer1'");
    view = Utils.findRequiredView(source, R.id.timer_showing_1, "field 'timerShowing1Tv' and method 'onClickTimerShowing'");
    target.timerShowing1Tv = Utils.castView(view, R.id.timer_showing_1, "field 'timerShowing1Tv'", TextView.class);
    showing1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTimerShowing();
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call and fails if the view is
    // missing or of another type.
    target.timerSwitch1Iv = Utils.findRequiredViewAsType(source, R.id.timer_switch_1, "field 'timerSwitch1Iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.timer_container_2, "field 'timerContainer2' and method 'onClickTimerContainer2'");
    // The container's field is a plain View, so the looked-up view is stored directly.
    target.timerContainer2 = view;
    container2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTimerContainer2();
      }
    });
    target.timerShowing2Tv = Utils.findRequiredViewAsType(source, R.id.timer_showing_2, "field 'timerShowing2Tv'", TextView.class);
    // Only the method is named because no field is bound to timer_switch_2; the view is kept
    // solely in switch2View.
    view = Utils.findRequiredView(source, R.id.timer_switch_2, "method 'onClickTimerSwitch'");
    switch2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTimerSwitch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimerUIV4 target = this.target;
    // Guards against a second unbind, when target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timerContainer1 = null;
    target.timerShowing1Tv = null;
    target.timerSwitch1Iv = null;
    target.timerContainer2 = null;
    target.timerShowing2Tv = null;

    showing1View.setOnClickListener(null);
    showing1View = null;
    container2View.setOnClickListener(null);
    container2View = null;
    switch2View.setOnClickListener(null);
    switch2View = null;
  }
}
